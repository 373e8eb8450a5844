/*
 * Shows the card-note home page: totals, a horizontal list of movies, a wrapping list of tag chips
 * and the latest note. It binds its views when the view is created, builds the repository and both
 * adapters in onViewCreated, then fills all four areas there and again on every onResume. Taps and
 * clicks go to CardNoteItemListener instances, one kind per control, and those swap the activity
 * to a filtered CardNoteListFragment or act on the latest note. Each loader exits early when the
 * binding is null or the fragment is detached, so late callbacks after onDestroyView change
 * nothing.
 */
package com.quasavik.mylibrary.fragment.cardnote;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter3;
import app.holder.TaggedCallback;
import app.cloud.MovieDataSource;
import app.localdata.LocalDataUtils;
import databinding.ActivityCardNoteAddBinding;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.net.AppUtils;
import app.cardnote.CardNoteTags;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ListFilterPredicate2;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CardNoteHomeFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; every loader checks it before touching
     * views.
     */
    public ActivityCardNoteAddBinding binding;
    /**
     * The latest note as last loaded by showCurrentNote; CardNoteItemListener reads it to open
     * details and build filters.
     */
    public CardNoteBean currentNote;
    public MultiItemAdapter3 movieAdapter;
    public MultiTypeItemAdapter tagAdapter;
    public MovieDataSource repository;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_note_home, container, false);
        // id always holds the view being looked up, so when a lookup returns null the exception
        // below names that exact view.
        int id = R.id.fl_movie;
        FrameLayout flMovie = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_movie);
        if (flMovie != null) {
            id = R.id.fl_stats;
            FrameLayout flStats = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_stats);
            if (flStats != null) {
                id = R.id.iv_refresh;
                ImageView ivRefresh = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_refresh);
                if (ivRefresh != null) {
                    id = R.id.ll_stats;
                    LinearLayout llStats = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_stats);
                    if (llStats != null) {
                        id = R.id.rv_movie_list;
                        RecyclerView rvMovieList = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_movie_list);
                        if (rvMovieList != null) {
                            id = R.id.rv_tags;
                            RecyclerView rvTags = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_tags);
                            if (rvTags != null) {
                                id = R.id.tv_content;
                                TextView tvContent = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_content);
                                if (tvContent != null) {
                                    id = R.id.tv_from;
                                    TextView tvFrom = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_from);
                                    if (tvFrom != null) {
                                        id = R.id.tv_movie_title;
                                        TextView tvMovieTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_movie_title);
                                        if (tvMovieTitle != null) {
                                            id = R.id.tv_total_count;
                                            TextView tvTotalCount = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                    R.id.tv_total_count);
                                            if (tvTotalCount != null) {
                                                id = R.id.tv_week_count;
                                                TextView tvWeekCount = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                        R.id.tv_week_count);
                                                if (tvWeekCount != null) {
                                                    // Binding is built only when all eleven views exist;
                                                    // the root is cast to LinearLayout.
                                                    binding = new ActivityCardNoteAddBinding((LinearLayout) view, flMovie,
                                                            flStats, ivRefresh, llStats, rvMovieList, rvTags, tvContent,
                                                            tvFrom, tvMovieTitle, tvTotalCount, tvWeekCount, 14);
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
        // Reached only if some required view is missing, and it fails at once rather than leaving
        // null fields.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        // Dropped here so loaders that run later see null and return instead of writing to a dead
        // view.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The view is shown again on resume, so the data is reloaded to reflect notes or tags
        // changed elsewhere.
        if (!isAdded()) return;

        // On first display these loads run twice, once in onViewCreated and once here, because
        // onResume follows onViewCreated.
        updateStats();
        loadMovies();
        loadTags();
        showCurrentNote();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // 初始化 Repository（传入上下文）
        repository = AppUtils.createMovieDataSource(requireContext());

        // 影视作品 RecyclerView
        movieAdapter = new MultiItemAdapter3(CardNoteHomeFragment.this);
        // Horizontal layout, not reversed, so movies scroll sideways in one row.
        binding.rvMovieList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.rvMovieList.setAdapter(movieAdapter);
        // Kind 0 opens a list filtered by the tapped movie's title.
        movieAdapter.setOnItemClickListener(new CardNoteItemListener(CardNoteHomeFragment.this, 0));

        // 标签 RecyclerView
        tagAdapter = new MultiTypeItemAdapter(CardNoteHomeFragment.this);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(requireContext());
        // Tag chips flow left to right and wrap onto new lines.
        UiHelper.applyFlexSettings(manager, FlexDirection.ROW, FlexWrap.WRAP, JustifyContent.FLEX_START);
        binding.rvTags.setLayoutManager(manager);
        binding.rvTags.setAdapter(tagAdapter);
        // Kind 1 opens a list filtered by the tapped tag.
        tagAdapter.setOnItemClickListener(new CardNoteItemListener(CardNoteHomeFragment.this, 1));

        // 初始化数据
        updateStats();
        loadMovies();
        loadTags();
        showCurrentNote();

        // throttleFirst passes the first click and drops any others within the next 300 ms, so a
        // double tap opens only one screen or popup.
        HabitUtils.clicks(binding.llStats)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CardNoteItemListener(CardNoteHomeFragment.this, 2));

        HabitUtils.clicks(binding.tvContent)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CardNoteItemListener(CardNoteHomeFragment.this, 3));

        HabitUtils.clicks(binding.ivRefresh)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CardNoteItemListener(CardNoteHomeFragment.this, 4));

    }

    public final void updateStats() {
        if (binding == null || !isAdded()) return;
        // Uses the application context so the data stores hold no reference to this fragment.
        Context context = getContext() != null ? getContext().getApplicationContext() : null;
        if (context == null) return;
        int total = LocalDataUtils.getInstance(context).getNoteTotal();
        int week = LocalDataUtils.getInstance(context).getWeekCount();
        // For example a total of 120 shows "总条数 120".
        binding.tvTotalCount.setText("总条数 " + total);
        binding.tvWeekCount.setText("本周 " + week);
    }

    /**
     * 加载影视作品数据
     */
    public final void loadMovies() {
        if (binding == null || !isAdded()) return;
        Context context = getContext() != null ? getContext().getApplicationContext() : null;
        if (context == null) return;

        // With no media type stored, the movie area is hidden and no query is made.
        String mediaType = PrefsStore.getInstance(context).prefs.getString("cardNoteMovieMediaType", "");
        if (TextUtils.isEmpty(mediaType)) {
            binding.flMovie.setVisibility(View.GONE);
            return;
        }
        // The first two filters are passed as empty strings; TaggedCallback receives the results
        // along with the media type and context.
        repository.queryMoviesFiltered("", "", mediaType,
                new TaggedCallback(this, mediaType, context, 9));
    }

    public final void loadTags() {
        if (binding == null || !isAdded()) return;
        Context context = getContext() != null ? getContext().getApplicationContext() : null;
        if (context == null) return;

        ArrayList<String> tags = CardNoteTags.loadTagNames(context);
        // Removes the tags that ListFilterPredicate2 matches before deciding visibility.
        tags.removeIf(new ListFilterPredicate2(20));
        // The chip list is hidden when no tags are left rather than shown empty.
        if (tags.isEmpty()) {
            binding.rvTags.setVisibility(View.GONE);
        } else {
            binding.rvTags.setVisibility(View.VISIBLE);
            // Passes a fresh copy so the adapter does not share the list that was filtered here.
            tagAdapter.setList(new ArrayList<>(tags));
        }
    }

    /**
     * 显示当前笔记
     */
    public final void showCurrentNote() {
        if (binding == null || !isAdded()) return;
        Context context = getContext() != null ? getContext().getApplicationContext() : null;
        if (context == null) return;
        // Stored in the field so the click listeners act on the same note that is shown.
        currentNote = LocalDataUtils.getInstance(context).getLatestNote();
        if (currentNote != null) {
            binding.tvContent.setText(currentNote.getContent());
            // 显示来源信息
            if (TextUtils.isEmpty(currentNote.getSource())) {
                binding.tvFrom.setVisibility(View.GONE);
            } else {
                // For example source "S" and author "A" give "——《S》 A"; the author is only shown
                // when a source exists.
                String source = "——《" + currentNote.getSource() + "》";
                if (!TextUtils.isEmpty(currentNote.getAuthor())) {
                    source = source + " " + currentNote.getAuthor();
                }
                binding.tvFrom.setVisibility(View.VISIBLE);
                binding.tvFrom.setText(source);
            }
        } else {
            // With no note, the text is cleared and the source line hidden, so nothing from a
            // previous note remains.
            binding.tvContent.setText("");
            binding.tvFrom.setVisibility(View.GONE);
        }
    }

}
