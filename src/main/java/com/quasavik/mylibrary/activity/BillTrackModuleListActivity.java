/*
 * Shows a three-column grid of bill-tracking records, with tabs that set a day filter and a footer
 * link that switches between hiding and including archived records. onCreate builds the view
 * binding, wires the adapter and throttled click handlers, then applies the current filter.
 * refreshArchiveState reloads the list from the database and checks whether any archived row
 * exists. It runs on every resume, after any launched activity returns a result, and on each
 * footer tap, so the list and footer follow database changes. The fields dayFilter and
 * showArchived hold the screen state that those refreshes read.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import app.adapter.BillTrackAdapter;
import binding.LayoutBinding;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

public class BillTrackModuleListActivity extends AppCompatActivity {

    /**
     * The initial value of dayFilter; it selects the "today" tab, which is also the only filter
     * that shows the sort icon.
     */
    public static final int DEFAULT_FILTER = 0;
    public LayoutBinding binding;
    public BillTrackAdapter adapter;
    public TextView emptyView;
    public boolean showArchived = false;
    public int dayFilter = DEFAULT_FILTER;
    /**
     * Must be registered as a field initializer, before the activity starts; any activity launched
     * through it triggers a full reload when it returns, whatever its result.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> refreshArchiveState());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dark-font flag is the negation of the night-mode check, so status-bar icons stay
        // readable against either theme.
        ImmersionBar.with(this).statusBarDarkFont(!app.disposal.HabitUtils.isNightMode(getApplicationContext())).init();

        View root = getLayoutInflater().inflate(R.layout.activity_bill_track_module_list, null, false);
        // Each required view is looked up in order; the first missing one is reported
        int missingId = R.id.iv_add;
        ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_add);
        if (ivAdd != null) {
            missingId = R.id.iv_back;
            ImageView ivBack = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_back);
            if (ivBack != null) {
                missingId = R.id.iv_refresh;
                ImageView ivRefresh = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_refresh);
                if (ivRefresh != null) {
                    missingId = R.id.iv_sort;
                    ImageView ivSort = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_sort);
                    if (ivSort != null) {
                        missingId = R.id.recycler_view;
                        RecyclerView recycler = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_view);
                        if (recycler != null) {
                            missingId = R.id.tv_favorite;
                            TextView tvFavorite = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_favorite);
                            if (tvFavorite != null) {
                                missingId = R.id.tv_fifteen_day;
                                TextView tvFifteenDay = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                        R.id.tv_fifteen_day);
                                if (tvFifteenDay != null) {
                                    missingId = R.id.tv_five_day;
                                    TextView tvFiveDay = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_five_day);
                                    if (tvFiveDay != null) {
                                        missingId = R.id.tv_thirty_day;
                                        TextView tvThirtyDay = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                R.id.tv_thirty_day);
                                        if (tvThirtyDay != null) {
                                            missingId = R.id.tv_today;
                                            TextView tvToday = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                    R.id.tv_today);
                                            if (tvToday != null) {
                                                binding = new LayoutBinding((LinearLayout) root, ivAdd, ivBack,
                                                        ivRefresh, ivSort, recycler, tvFavorite, tvFifteenDay,
                                                        tvFiveDay, tvThirtyDay, tvToday, 3);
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
        // binding stays null unless all ten views were found, so reaching this branch means one
        // was absent, and the exception names it by resource name.
        if (binding == null) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        setContentView(binding.getRoot());

        RecyclerView recyclerView = binding.recyclerView;
        // The span count of 3 must match the layout's grid design; the footer is added through the
        // adapter rather than the layout manager.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new BillTrackAdapter();
        adapter.setEmptyView(R.layout.empty_bill_invest);
        emptyView = new TextView(this);
        // Converts 12 dp to pixels and truncates; for example, a density of 2.0 gives 24 px and
        // 1.5 gives 18 px.
        int dp12 = (int) (12 * getResources().getDisplayMetrics().density);
        emptyView.setPadding(0, dp12, 0, dp12);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(14f);
        emptyView.setTextColor(getResources().getColor(R.color.color_title_3));
        // ORs the underline flag into the existing paint flags so other flags, such as
        // anti-aliasing, are kept.
        emptyView.getPaint().setFlags(emptyView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Each tap flips the archive mode and reloads at once, so the footer text always describes
        // the action the next tap will take.
        emptyView.setOnClickListener(v -> {
            showArchived = !showArchived;
            refreshArchiveState();
        });
        adapter.addFooterView(emptyView);
        recyclerView.setAdapter(adapter);
        // Each listener gets its own integer code, which tells the handlers apart; the same
        // listener type serves item taps, long presses and every button.
        adapter.setOnItemClickListener(new BillTrackModuleListListener(this, 1));
        adapter.setOnItemLongClickListener(new BillTrackModuleListListener(this, 2));

        // throttleFirst passes the first click and drops any further clicks in the next 300 ms, so
        // a quick double tap opens or toggles only once.
        int interval = 300;
        app.disposal.HabitUtils.clicks(binding.ivBack).throttleFirst(interval, TimeUnit.MILLISECONDS)
                .subscribe(new BillTrackModuleListListener(this, 3));
        app.disposal.HabitUtils.clicks(binding.ivAdd).throttleFirst(interval, TimeUnit.MILLISECONDS)
                .subscribe(new BillTrackModuleListListener(this, 4));
        app.disposal.HabitUtils.clicks(binding.ivSort).throttleFirst(interval, TimeUnit.MILLISECONDS)
                .subscribe(new BillTrackModuleListListener(this, 5));
        app.disposal.HabitUtils.clicks(binding.ivRefresh).throttleFirst(interval, TimeUnit.MILLISECONDS)
                .subscribe(new BillTrackModuleListListener(this, 6));
        app.disposal.HabitUtils.clicks(binding.tvFavorite).throttleFirst(interval, TimeUnit.MILLISECONDS)
                .subscribe(new BillTrackModuleListListener(this, 7));
        app.disposal.HabitUtils.clicks(binding.tvToday).throttleFirst(interval, TimeUnit.MILLISECONDS)
                .subscribe(new BillTrackModuleListListener(this, 8));
        app.disposal.HabitUtils.clicks(binding.tvFiveDay).throttleFirst(interval, TimeUnit.MILLISECONDS)
                .subscribe(new BillTrackModuleListListener(this, 9));
        app.disposal.HabitUtils.clicks(binding.tvFifteenDay).throttleFirst(interval, TimeUnit.MILLISECONDS)
                .subscribe(new BillTrackModuleListListener(this, 10));
        app.disposal.HabitUtils.clicks(binding.tvThirtyDay).throttleFirst(interval, TimeUnit.MILLISECONDS)
                .subscribe(new BillTrackModuleListListener(this, 11));

        // Runs after the adapter and binding exist, because setDayFilter reads both; the list
        // itself is filled later by onResume.
        setDayFilter(dayFilter);
    }

    /**
     * Accepted values are -1, 0, 5, 15 and 30, one per tab; any other value leaves every tab
     * unselected but is still passed to the adapter.
     */
    public final void setDayFilter(int day) {
        dayFilter = day;
        // Rebinding only when the period actually changes avoids redrawing the whole grid when the
        // same tab is tapped again.
        if (adapter.period != day) {
            adapter.period = day;
            adapter.notifyDataSetChanged();
        }
        styleFilterTab(binding.tvFavorite, dayFilter == -1);
        styleFilterTab(binding.tvToday, dayFilter == 0);
        styleFilterTab(binding.tvFiveDay, dayFilter == 5);
        styleFilterTab(binding.tvFifteenDay, dayFilter == 15);
        styleFilterTab(binding.tvThirtyDay, dayFilter == 30);
        // INVISIBLE rather than GONE keeps the icon's space, so the header does not shift when
        // switching tabs.
        binding.ivSort.setVisibility(dayFilter == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public final void styleFilterTab(TextView tab, boolean selected) {
        tab.setBackground(selected ? getDrawable(R.drawable.bg_bg1_color_corner_3) : null);
        tab.setTextColor(getColor(selected ? R.color.white : R.color.color_title_3));
    }

    public final void refreshArchiveState() {
        // The adapter gets a fresh list on each call, so records added, edited or archived
        // elsewhere appear after a resume or result.
        adapter.setList(app.data3.AppDatabaseQueries.loadAllBillTrackSecurities(getApplicationContext(), showArchived));
        // Resyncs the period in case the adapter's value differs from dayFilter, so the new list
        // is drawn with the current filter.
        if (adapter.period != dayFilter) {
            adapter.period = dayFilter;
            adapter.notifyDataSetChanged();
        }
        boolean anyArchived;
        Context applicationContext = getApplicationContext();
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(applicationContext);
        // A LIMIT 1 query on archived rows only tests for existence: moveToFirst returns true when
        // at least one archived row exists and false on an empty result.
        try (Cursor c = dbHelper.getReadableDatabase()
                .query("bill_track_security", new String[]{"id"}, "is_archived = 1", null, null, null, "id DESC",
                        "1")) {
            anyArchived = c.moveToFirst();
        }
        dbHelper.close();
        // The toggle is only offered when archived records exist
        if (emptyView != null) {
            emptyView.setVisibility(anyArchived ? View.VISIBLE : View.GONE);
            if (anyArchived) {
                // The text is set only while the footer is visible; with no archived rows it is
                // hidden and the old text is left as is.
                emptyView.setText(showArchived ? "不显示归档数据" : "显示全部数据");
            }
        }
    }

    @Override
    public final void onResume() {
        // The first list load happens here, and later ones on each return to this screen, so the
        // grid and footer reflect any changes made elsewhere.
        super.onResume();
        refreshArchiveState();
    }
}
