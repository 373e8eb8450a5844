/*
 * Lists the active investment items of one wallet and lets the user narrow the list by type.
 * onCreate checks that every required view is present, wraps them in a binding, and reads the
 * wallet id from the launching intent. It then prepares the adapter and tab styling and hands each
 * click, the pull-to-refresh and item taps to a BillInvestItemListListener built with its own
 * integer code before loading data. loadItems fills allItems from the database and calls
 * applyFilter, which derives the shown list from allItems and filterType. updateFilterTabs
 * repaints the tabs from the same filterType, so both must run after filterType changes for the
 * list and tabs to agree.
 */
package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.BillAdapter;
import app.disposal.HabitUtils;
import com.bumptech.glide.NineViewBinding;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillInvestItemBean;
import com.quasavik.mylibrary.data.BillInvestDao;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import androidx.activity.result.contract.ActivityResultContracts;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BillInvestItemListActivity extends AppCompatActivity {
    public static final int defaultCode = 0;

    public NineViewBinding binding;
    public BillAdapter adapter;
    /**
     * Holds the full unfiltered result of the last load; applyFilter only reads it, so switching
     * type needs no new database query.
     */
    public final ArrayList<BillInvestItemBean> allItems = new ArrayList<>();
    /**
     * Stays "" when the intent has no wallet_id extra or the extra is null, and is passed as is to
     * the item query.
     */
    public String walletId = "";
    /**
     * The value "全部" lets every item through applyFilter and marks the tab styled with that label
     * as selected; any other value must equal an item's type exactly.
     */
    public String filterType = "全部";
    public boolean hasData;

    /**
     * Registered in a field initializer so the launcher exists before the activity is started, as
     * registerForActivityResult requires; results reach the listener built with code 0.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new BillInvestItemListListener(this, 0)
    );

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // Inflated without a parent; the root must be a FrameLayout, because the binding
        // constructor below casts it to one.
        View root = getLayoutInflater().inflate(R.layout.activity_bill_invest_item_list, null, false);
        // missingId is set before each lookup, so if a lookup returns null the exception at the
        // end of the method names the view that was not found.
        int missingId = R.id.iv_add;
        ImageView addButton = (ImageView) g_2.findDescendantById(root, R.id.iv_add);
        if (addButton != null) {
            missingId = R.id.iv_back;
            ImageView backButton = (ImageView) g_2.findDescendantById(root, R.id.iv_back);
            if (backButton != null) {
                missingId = R.id.iv_switch;
                ImageView switchButton = (ImageView) g_2.findDescendantById(root, R.id.iv_switch);
                if (switchButton != null) {
                    missingId = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(root, R.id.recycler_view);
                    if (recyclerView != null) {
                        missingId = R.id.swipe_refresh;
                        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) g_2.findDescendantById(root, R.id.swipe_refresh);
                        if (swipeRefresh != null) {
                            missingId = R.id.tv_filter_all;
                            TextView filterAllTab = (TextView) g_2.findDescendantById(root, R.id.tv_filter_all);
                            if (filterAllTab != null) {
                                missingId = R.id.tv_filter_finance;
                                TextView filterFinanceTab = (TextView) g_2.findDescendantById(root, R.id.tv_filter_finance);
                                if (filterFinanceTab != null) {
                                    missingId = R.id.tv_filter_fund;
                                    TextView filterFundTab = (TextView) g_2.findDescendantById(root, R.id.tv_filter_fund);
                                    if (filterFundTab != null) {
                                        missingId = R.id.tv_filter_stock;
                                        TextView filterStockTab = (TextView) g_2.findDescendantById(root, R.id.tv_filter_stock);
                                        if (filterStockTab != null) {
                                            // Reached only after all nine lookups succeeded.
                                            binding = new NineViewBinding((FrameLayout) root, addButton, backButton,
                                                    switchButton, recyclerView, swipeRefresh, filterAllTab,
                                                    filterFinanceTab, filterFundTab, filterStockTab, 2);
                                            setContentView(binding.getRoot());

                                            // getStringExtra can still return null when the extra
                                            // holds null or a non-String value; the following
                                            // check turns that back into "".
                                            if (getIntent().hasExtra("wallet_id")) {
                                                walletId = getIntent().getStringExtra("wallet_id");
                                            }
                                            if (walletId == null) walletId = "";

                                            ((RecyclerView) binding.f).setLayoutManager(new LinearLayoutManager(this));
                                            adapter = new BillAdapter(0);
                                            // The adapter shows this layout when its list is
                                            // empty, which also covers a type filter that matches
                                            // no item.
                                            adapter.setEmptyView(R.layout.empty_bill_invest);
                                            ((RecyclerView) binding.f).setAdapter(adapter);
                                            adapter.setOnItemClickListener(new BillInvestItemListListener(this, 9));

                                            // Styles the tabs before any data loads, so the tab
                                            // for the initial "全部" filter appears selected at
                                            // once.
                                            updateFilterTabs();

                                            // throttleFirst passes only the first click in each
                                            // 300 ms window, 200 ms for the tabs below. Codes 1 to
                                            // 3 cover the image buttons, 4 refresh, 5 to 8 the
                                            // tabs, 9 item taps and 0 activity results, so each
                                            // source gets its own case in the listener.
                                            HabitUtils.clicks((ImageView) binding.d).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                    .subscribe(new BillInvestItemListListener(this, 1));
                                            HabitUtils.clicks((ImageView) binding.e).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                    .subscribe(new BillInvestItemListListener(this, 2));
                                            HabitUtils.clicks((ImageView) binding.c).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                    .subscribe(new BillInvestItemListListener(this, 3));
                                            ((SwipeRefreshLayout) binding.g)
                                                    .setOnRefreshListener(new BillInvestItemListListener(this, 4));

                                            HabitUtils.clicks((TextView) binding.h).throttleFirst(200L, TimeUnit.MILLISECONDS)
                                                    .subscribe(new BillInvestItemListListener(this, 5));
                                            HabitUtils.clicks((TextView) binding.j).throttleFirst(200L, TimeUnit.MILLISECONDS)
                                                    .subscribe(new BillInvestItemListListener(this, 6));
                                            HabitUtils.clicks((TextView) binding.i).throttleFirst(200L, TimeUnit.MILLISECONDS)
                                                    .subscribe(new BillInvestItemListListener(this, 7));
                                            HabitUtils.clicks((TextView) binding.k).throttleFirst(200L, TimeUnit.MILLISECONDS)
                                                    .subscribe(new BillInvestItemListListener(this, 8));

                                            // Runs last because applyFilter writes to adapter,
                                            // which must already exist.
                                            loadItems();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into its
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(missingId)));
    }

    public final void loadItems() {
        // Clearing first means repeated calls replace the items instead of appending duplicates.
        allItems.clear();
        SQLiteOpenHelper helper = new AppDatabaseHelper(getApplicationContext());
        ArrayList<BillInvestItemBean> items = BillInvestDao.listActiveItems(helper.getReadableDatabase(), walletId);
        // The helper is closed as soon as the query returns, so no database stays open between
        // loads.
        helper.close();
        allItems.addAll(items);
        applyFilter();
    }

    /**
     * An item passes when filterType is "全部" or equals the item's type. For example, filterType
     * "基金" with items typed "基金", "股票" and "基金" yields two items. An item with a null type never
     * equals filterType, so it appears only under "全部".
     */
    public final void applyFilter() {
        ArrayList<BillInvestItemBean> filtered = new ArrayList<>();
        for (BillInvestItemBean item : allItems) {
            if ("全部".equals(filterType) || filterType.equals(item.getType())) {
                filtered.add(item);
            }
        }
        adapter.showExtra = hasData;
        adapter.notifyDataSetChanged();
        // The adapter receives a new list object on each call, never allItems itself.
        adapter.setList(filtered);
    }

    /**
     * Each label is the exact filterType value for which that tab looks selected. Because
     * applyFilter compares types exactly, the "其他" tab shows only items whose type is literally
     * "其他".
     */
    public final void updateFilterTabs() {
        styleFilterTab((TextView) binding.h, "全部");
        styleFilterTab((TextView) binding.k, "股票");
        styleFilterTab((TextView) binding.j, "基金");
        styleFilterTab((TextView) binding.i, "其他");
    }

    public final void styleFilterTab(TextView tab, String type) {
        // A tab is selected only when its label equals filterType; otherwise it gets the normal
        // background and the title colour.
        boolean selected = type.equals(filterType);
        tab.setBackgroundResource(selected ? R.drawable.bg_invest_filter_selected : R.drawable.bg_invest_filter_normal);
        tab.setTextColor(getColor(selected ? R.color.white : R.color.color_title_3));
    }
}
