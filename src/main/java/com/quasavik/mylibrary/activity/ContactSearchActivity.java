/*
 * Searches the contacts held in allContacts by keyword and by the options in a TransformParams
 * filter, and lists the matches. onCreate checks the required views, builds the remote API object,
 * focuses the search field, and sets up the list. It also connects throttled clicks on three image
 * views, plus editor-action and text-change listeners, and each of these receives this activity.
 * fetchAccount is called with an ActivityCallback2 at the end of setup and again on every resume,
 * so it runs twice when the screen first appears. applyFilter turns the current query and filter
 * into the adapter's items, and updateFilterIcon tints the filter icon while filter.hasChanges()
 * is true.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SixViewBinding;
import androidx.appcompat.widget.FilterTextWatcher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.TransformParams;

import app.adapter.RecordListAdapter;
import app.disposal.HabitUtils;
import org.slf4j.helpers.g_2;
import app.sync2.ContactRemoteApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 联系人搜索页：支持关键词搜索与筛选排序。
 */
public class ContactSearchActivity extends AppCompatActivity {
    public static final int NO_TYPE = 0;

    public SixViewBinding binding;

    public RecordListAdapter adapter;
    public ContactRemoteApi remoteApi;
    /**
     * Starts empty. applyFilter always filters from this list and never from the adapter's current
     * items.
     */
    public List<ContactBean> allContacts = new ArrayList<>();
    /**
     * Read by applyFilter and updateFilterIcon. rotation picks which comparator is used, and scale
     * decides whether its order is reversed.
     */
    public TransformParams filter = new TransformParams();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();

        View view = getLayoutInflater().inflate(R.layout.activity_contact_search, null, false);
        // missingId is moved forward before each lookup, so the exception at the end names the
        // view that was not found.
        int missingId = R.id.et_search;
        EditText etSearch = (EditText) g_2.findDescendantById(view, R.id.et_search);
        if (etSearch != null) {
            missingId = R.id.iv_back;
            ImageView ivBack = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
            if (ivBack != null) {
                missingId = R.id.iv_filter;
                ImageView ivFilter = (ImageView) g_2.findDescendantById(view, R.id.iv_filter);
                if (ivFilter != null) {
                    missingId = R.id.iv_search;
                    ImageView ivSearch = (ImageView) g_2.findDescendantById(view, R.id.iv_search);
                    if (ivSearch != null) {
                        missingId = R.id.recycler_view;
                        RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                        if (recyclerView != null) {
                            missingId = R.id.tv_empty;
                            TextView tvEmpty = (TextView) g_2.findDescendantById(view, R.id.tv_empty);
                            if (tvEmpty != null) {
                                LinearLayout root = (LinearLayout) view;
                                binding = new SixViewBinding(root, etSearch, ivBack, ivFilter,
                                        ivSearch, recyclerView, tvEmpty, 10);
                                setContentView(binding.getRoot());

                                // Created before the list is set up. onResume calls it without a
                                // null check.
                                remoteApi = com.bumptech.glide.c_2.u(this, false);
                                ((EditText) binding.c).requestFocus();

                                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                layoutManager.setOrientation(RecyclerView.VERTICAL);
                                ((RecyclerView) binding.g).setLayoutManager(layoutManager);
                                adapter = new RecordListAdapter(2);
                                adapter.setOnItemClickListener(new AdapterClickListener(this, 1));
                                ((RecyclerView) binding.g).setAdapter(adapter);

                                // Makes the icon match the filter's starting state before any
                                // interaction.
                                updateFilterIcon();

                                remoteApi.fetchAccount(new ActivityCallback2(this, 1));

                                // There are three throttled click streams with codes 0 to 2, on
                                // binding.d, binding.f and binding.e. binding.e is also the icon
                                // that updateFilterIcon tints.
                                HabitUtils.clicks((ImageView) binding.d)
                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                        .subscribe(new ContactSearchConsumer(this, 0));

                                HabitUtils.clicks((ImageView) binding.f)
                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                        .subscribe(new ContactSearchConsumer(this, 1));

                                HabitUtils.clicks((ImageView) binding.e)
                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                        .subscribe(new ContactSearchConsumer(this, 2));

                                ((EditText) binding.c).setOnEditorActionListener(new SearchEditorActionListener(this, 1));
                                ((EditText) binding.c).addTextChangedListener(new FilterTextWatcher(this, 4));
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        remoteApi.fetchAccount(new ActivityCallback2(this, 1));
    }

    /**
     * 执行搜索+筛选组合。
     */
    public final void applyFilter() {
        // The query is trimmed and lowercased with the default locale. For example, "  Ann "
        // becomes "ann", and a field of only spaces counts as no query.
        String query = ((EditText) binding.c).getText().toString().trim().toLowerCase();
        boolean hasQuery = !TextUtils.isEmpty(query);
        boolean hasFilter = filter.hasChanges();

        List<ContactBean> filtered;
        // With neither a query nor a filter, the result is empty rather than the whole contact
        // list, and the empty text stays hidden.
        if (!hasQuery && !hasFilter) {
            filtered = new ArrayList<>();
        } else {
            // The filters apply in order for each contact: the keyword test runs first, and the
            // filter test sees only contacts that passed it.
            Stream<ContactBean> stream = allContacts.stream();

            if (hasQuery) {
                stream = stream.filter(new ListFilterPredicate(this, query, 3));
            }
            if (hasFilter) {
                stream = stream.filter(new FilterPredicate(this, 4));
            }

            filtered = stream.collect(Collectors.toList());

            // 排序
            if (hasFilter) {
                // Only an active filter sorts the results. Results from a keyword alone keep
                // allContacts order. rotation 1 uses ContactComparator 0 and any other value uses
                // 1. scale 1 keeps that order and any other scale reverses it, so rotation 2 with
                // scale 0 gives comparator 1 reversed.
                Comparator<ContactBean> comparator;
                if (filter.rotation == 1) {
                    comparator = new ContactComparator(this, 0);
                } else {
                    comparator = new ContactComparator(this, 1);
                }
                if (filter.scale != 1) {
                    comparator = comparator.reversed();
                }
                filtered.sort(comparator);
            }
        }

        // MappingFunction(15) maps each contact in order, and the result is cast to List<Object>
        // for setNewInstance.
        List<Object> displayItems = (List<Object>) filtered.stream()
                .map(new MappingFunction(15))
                .collect(Collectors.toList());

        // setNewInstance replaces the whole list. The empty text shows only when a search or
        // filter is active and nothing matched. For example, the query "zz" with no match shows
        // it, while a blank field with an unchanged filter hides it even though the list is empty.
        adapter.setNewInstance(displayItems);
        ((TextView) binding.h).setVisibility((!displayItems.isEmpty() || (!hasQuery && !hasFilter)) ? View.GONE : View.VISIBLE);
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService can return null, and hiding is skipped in that case.
        if (imm != null) {
            imm.hideSoftInputFromWindow(((EditText) binding.c).getWindowToken(), 0);
        }
    }

    public final void updateFilterIcon() {
        if (filter.hasChanges()) {
            ((ImageView) binding.e).setColorFilter(getColor(R.color.color_blue));
        } else {
            ((ImageView) binding.e).clearColorFilter();
        }
    }

    /**
     * Reads a numeric string as a long. Otherwise it parses the "yyyy-MM-dd HH:mm:ss" pattern in
     * the default locale and time zone and returns epoch milliseconds. Null, empty or unparseable
     * text gives 0, so "1500" gives 1500 and "abc" gives 0.
     */
    public static long parseTimestamp(String timestamp) {
        if (timestamp == null || timestamp.isEmpty()) return 0;
        try {
            return Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            try {
                // parse throws on text that does not match the pattern, and the catch below turns
                // that into 0.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(timestamp).getTime();
            } catch (Exception ignored) {
                return 0;
            }
        }
    }
}
