/*
 * Shows a filterable list of card notes: it inflates and checks the layout, wires a RecyclerView
 * to a MultiTypeAdapter4, and fills four filter boxes (search key, author, source, page) from the
 * launching intent and then from the fragment arguments. With a non-empty "tag" argument the list
 * is loaded by tag and the filter boxes are hidden. Otherwise refreshList queries two local data
 * sources with the four filter texts and shows the combined result. The fragment registers with
 * EventBus in onViewCreated and unregisters in onDestroyView. In between, a StubBean event reloads
 * the list using the same tag-or-filter choice.
 */
package com.quasavik.mylibrary.fragment.cardnote;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StubBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import databinding.ActivityCardNoteAddBinding;

import app.adapter.MultiTypeAdapter4;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.helpers.g_2;

public class CardNoteListFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Created in onCreateView and set to null in onDestroyView; refreshList, onMessageEvent and
     * onViewCreated read it, so they only work while the view exists.
     */
    public ActivityCardNoteAddBinding binding;
    /**
     * Created in onViewCreated; refreshList and onMessageEvent call into it, so neither may run
     * before that point.
     */
    public MultiTypeAdapter4 adapter;


    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_card_note_list, container, false);
        // Tracks the id of the first required child that could not be found
        int missingId = R.id.rcf_ai;
        // Each lookup runs only after the previous one succeeded, and missingId is set before
        // every lookup. On failure it therefore holds the id of the first view that was not found,
        // which the exception message reports.
        RoundedCornerFrameLayout rcfAi = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.rcf_ai);
        if (rcfAi != null) {
            missingId = R.id.rcf_author;
            RoundedCornerFrameLayout rcfAuthor = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.rcf_author);
            if (rcfAuthor != null) {
                missingId = R.id.rcf_page;
                RoundedCornerFrameLayout rcfPage = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.rcf_page);
                if (rcfPage != null) {
                    missingId = R.id.rcf_quick_action;
                    RoundedCornerFrameLayout rcfQuickAction = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.rcf_quick_action);
                    if (rcfQuickAction != null) {
                        missingId = R.id.rcf_search_key;
                        RoundedCornerFrameLayout rcfSearchKey = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.rcf_search_key);
                        if (rcfSearchKey != null) {
                            missingId = R.id.rcf_source;
                            RoundedCornerFrameLayout rcfSource = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.rcf_source);
                            if (rcfSource != null) {
                                missingId = R.id.recycler_view;
                                RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                                if (recyclerView != null) {
                                    missingId = R.id.tv_author;
                                    TextView tvAuthor = (TextView) g_2.findDescendantById(view, R.id.tv_author);
                                    if (tvAuthor != null) {
                                        missingId = R.id.tv_page;
                                        TextView tvPage = (TextView) g_2.findDescendantById(view, R.id.tv_page);
                                        if (tvPage != null) {
                                            missingId = R.id.tv_search_key;
                                            TextView tvSearchKey = (TextView) g_2.findDescendantById(view, R.id.tv_search_key);
                                            if (tvSearchKey != null) {
                                                missingId = R.id.tv_source;
                                                TextView tvSource = (TextView) g_2.findDescendantById(view, R.id.tv_source);
                                                if (tvSource != null) {
                                                    // The root is cast to LinearLayout, so the layout's
                                                    // root element must be a LinearLayout or this line
                                                    // throws ClassCastException.
                                                    binding = new ActivityCardNoteAddBinding((LinearLayout) view, rcfAi,
                                                            rcfAuthor, rcfPage, rcfQuickAction, rcfSearchKey, rcfSource,
                                                            recyclerView, tvAuthor, tvPage, tvSearchKey, tvSource, 15);
                                                    return binding.getRoot();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if every view up to tv_page was
        // found, missingId is R.id.tv_page.
        String resourceName = view.getResources().getResourceName(missingId);
        // Ends view creation with an error instead of returning a partly bound layout, so later
        // code can use every binding field without null checks.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Reads the four filter texts from the boxes, queries queryByKeys and the data source's search
     * with the same values, and appends the second result to the first. The list returned by
     * queryByKeys must therefore be modifiable. Binding and adapter must both be set, so this only
     * works between onViewCreated and onDestroyView.
     */
    public final void refreshList() {
        List data = LocalDataUtils.queryByKeys(getContext(), binding.tvSearchKey.getText().toString(),
                binding.tvAuthor.getText().toString(),
                binding.tvSource.getText().toString()
                , binding.tvPage.getText().toString());
        data.addAll(LocalDataUtils.createDataSource(getContext()).search(binding.tvSearchKey.getText().toString(),
                binding.tvAuthor.getText().toString(),
                binding.tvSource.getText().toString()
                , binding.tvPage.getText().toString()));
        // The adapter also gets the current search-key text, alongside the list built from it.
        adapter.setKeyword(binding.tvSearchKey.getText().toString());
        adapter.setList(data);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Registration happens in onViewCreated, so the check avoids unregistering a subscriber
        // that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unregistering comes first, so no further event can reach onMessageEvent and dereference
        // the now-null binding.
        binding = null;
    }


    /**
     * Runs on the main thread because it changes adapter contents. A non-empty "tag" argument
     * reloads the tag list without resetting the adapter keyword; otherwise it reruns refreshList
     * with whatever the filter boxes currently show.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StubBean message) {
        Bundle args = getArguments();
        String tag = args != null ? args.getString("tag", "") : "";
        if (!TextUtils.isEmpty(tag)) {
            adapter.setList(LocalDataUtils.createDataSource(getContext()).listByTag(tag));
            return;
        }
        refreshList();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so each new view registers exactly once;
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter4(3);
        adapter.setOnItemClickListener(new CardNoteChapterListener(this));
        binding.recyclerView.setAdapter(adapter);
        Activity context = getActivity();

        // Filters can be prefilled from the launching intent, either as "key:value" lines or as a URI query
        if (context != null && context.getIntent() != null) {
            Intent intent = context.getIntent();
            if (intent.hasExtra("message")) {
                String message = intent.getStringExtra("message");
                // Each line is checked for one of four prefixes, and lines with any other prefix
                // are ignored. For example, "author:A\npage:12" sets the author box to "A" and the
                // page box to "12" and turns both backgrounds blue. A later line with the same
                // prefix overwrites an earlier one. replace removes every occurrence of the
                // prefix, not only the leading one.
                String[] lines = message.split("\n");
                for (String s : lines) {
                    if (s.startsWith("author:")) {
                        String author = s.replace("author:", "");
                        binding.tvAuthor.setText(author);
                        binding.rcfAuthor.setBackgroundColor(getResources().getColor(R.color.color_blue));
                    } else if (s.startsWith("source:")) {
                        String source = s.replace("source:", "");
                        binding.tvSource.setText(source);
                        binding.rcfSource.setBackgroundColor(getResources().getColor(R.color.color_blue));
                    } else if (s.startsWith("page:")) {
                        String page = s.replace("page:", "");
                        binding.tvPage.setText(page);
                        binding.rcfPage.setBackgroundColor(getResources().getColor(R.color.color_blue));
                    } else if (s.startsWith("searchKey:")) {
                        String searchKey = s.replace("searchKey:", "");
                        binding.tvSearchKey.setText(searchKey);
                        binding.rcfSearchKey.setBackgroundColor(getResources().getColor(R.color.color_blue));
                    }
                }

            } else if (intent.hasExtra("quickAction")) {
                Uri data = Uri.parse(intent.getStringExtra("quickAction"));
                String author = data.getQueryParameter("author");
                String source = data.getQueryParameter("source");
                String page = data.getQueryParameter("page");
                String searchKey = data.getQueryParameter("searchKey");
                if (!TextUtils.isEmpty(author)) {
                    binding.tvAuthor.setText(author);
                    binding.rcfAuthor.setBackgroundColor(getResources().getColor(R.color.color_blue));
                }
                if (!TextUtils.isEmpty(source)) {
                    binding.tvSource.setText(source);
                    binding.rcfSource.setBackgroundColor(getResources().getColor(R.color.color_blue));
                }
                if (!TextUtils.isEmpty(page)) {
                    binding.tvPage.setText(page);
                    binding.rcfPage.setBackgroundColor(getResources().getColor(R.color.color_blue));
                }
                if (!TextUtils.isEmpty(searchKey)) {
                    binding.tvSearchKey.setText(searchKey);
                    binding.rcfSearchKey.setBackgroundColor(getResources().getColor(R.color.color_blue));
                }
            }
            // The quick-action box is made visible only when this flag is true; with no flag its
            // visibility stays as the layout defines it.
            if (intent.hasExtra("showMessage") && intent.getBooleanExtra("showMessage", false)) {
                binding.rcfQuickAction.setVisibility(View.VISIBLE);
            }
        }


        // Arguments are applied after the intent, so a non-empty "source" or "author" argument
        // overwrites the same box filled from the intent.
        Bundle args = this.getArguments();
        if (args != null) {
            String tag = args.getString("tag", "");
            // Tag mode hides the four filter boxes, clears the keyword and lists by tag without
            // calling refreshList. Filter text prefilled from the intent is therefore ignored in
            // this mode.
            if (!TextUtils.isEmpty(tag)) {
                binding.rcfAuthor.setVisibility(View.GONE);
                binding.rcfSource.setVisibility(View.GONE);
                binding.rcfPage.setVisibility(View.GONE);
                binding.rcfSearchKey.setVisibility(View.GONE);
                List data = LocalDataUtils.createDataSource(getContext()).listByTag(tag);
                adapter.setKeyword("");
                adapter.setList(data);
            } else {
                String source = args.getString("source", "");
                boolean hideSource = args.getBoolean("hideSource", false);
                if (!TextUtils.isEmpty(source)) {
                    binding.tvSource.setText(source);
                    binding.rcfSource.setBackgroundColor(getResources().getColor(R.color.color_blue));
                }
                // Hiding the source box does not clear its text, so a source set above still
                // filters the list in refreshList.
                if (hideSource) {
                    binding.rcfSource.setVisibility(View.GONE);
                }
                String author = args.getString("author", "");
                if (!TextUtils.isEmpty(author)) {
                    binding.tvAuthor.setText(author);
                    binding.rcfAuthor.setBackgroundColor(getResources().getColor(R.color.color_blue));
                }
                refreshList();
            }

        } else {
            // Without arguments the list uses only the filter text taken from the intent, or empty
            // strings if there was none.
            refreshList();
        }


        // Each box passes only the first click in any 300 ms window. The listener receives an
        // index for the box: search key 0, author 1, source 2, page 3, quick action 4 and AI 5.
        HabitUtils.clicks(binding.rcfSearchKey)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CardNoteActionListener(this, DEFAULT_VALUE));
        HabitUtils.clicks(binding.rcfAuthor)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CardNoteActionListener(this, DEFAULT_VALUE + 1));
        HabitUtils.clicks(binding.rcfSource)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CardNoteActionListener(this, DEFAULT_VALUE + 2));
        HabitUtils.clicks(binding.rcfPage)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CardNoteActionListener(this, DEFAULT_VALUE + 3));
        HabitUtils.clicks(binding.rcfQuickAction)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CardNoteActionListener(this, DEFAULT_VALUE + 4));
        HabitUtils.clicks(binding.rcfAi)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CardNoteActionListener(this, DEFAULT_VALUE + 5));

    }
}
