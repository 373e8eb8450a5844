/*
 * Searches the bills kept in local storage and lists them grouped by day. The filter widgets held
 * in `binding` are turned into a SQL query on `bill_pay`, which is run through
 * `LocalDataUtils.queryBills`. The query's results are given day headers and per-day totals, then
 * handed to `BillPayAdapter`, with a count and an income/expense summary. Launch extras fill the
 * filters and trigger searches, or supply a ready-made list through `data`, in which case no query
 * is run. The activity registers with EventBus in `onCreate` and unregisters in `onDestroy`; while
 * registered, every `BillDataChangedEvent` re-runs `search` unless the list came from `data`.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BillPayAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.pop.FlowLayoutPop;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.holder.DrinkAddBinding;
import app.localdata.LocalDataUtils;
import model.BillDataChangedEvent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class BillSearchActivity extends AppCompatActivity {

    /**
     * Type filter meaning all bills: `search` adds no type condition for it, and it is the
     * fallback when the `type` extra is read.
     */
    public static final int DEFAULT_TYPE = 0;

    public DrinkAddBinding binding;
    public BillPayAdapter adapter;
    public FlowLayoutPop flowPop;

    public int type = DEFAULT_TYPE; // 0:全部, 1:收入, 2:支出
    public int sortType = 0;   // 0:日期降序, 1:日期升序, 2:金额降序, 3:金额升序
    /**
     * A non-empty value keeps the bottom bar hidden in `updateEmptyState`; it is set only from the
     * `goods_id` extra.
     */
    public String goodsId = "";
    /**
     * Compared with the start of each bill's date string in `search`, so that day headers of the
     * current year leave the year out.
     */
    public String currentYear;

    /**
     * The `type` extra uses its own coding here (0 means expense); `onCreate` remaps it to the
     * activity's `type` only when `month_or_year` is also present.
     */
    public static void startBillSearch(Activity activity, int type, int periodType) {
        Intent intent = new Intent(activity, BillSearchActivity.class);
        intent.putExtra("type", type); // 0:支出 其他:收入
        intent.putExtra("month_or_year", periodType);  // 1:按月搜索 其他:按年搜索
        activity.startActivity(intent);
    }

    /**
     * Both extras must be present, because `onCreate` applies the range only when it finds both
     * `start_date` and `end_date`.
     */
    public static void startByDateRange(FragmentActivity fragment, String startDate, String endDate) {
        Intent intent = new Intent(fragment, BillSearchActivity.class);
        intent.putExtra("start_date", startDate);
        intent.putExtra("end_date", endDate);
        fragment.startActivity(intent);
    }

    /**
     * The message is stored under `message_2`, which `onCreate` parses as a URI whose query
     * parameters fill the filters.
     */
    public static void startWithMessage(Activity activity, String message) {
        UiHelper.startActivityWithExtra(activity, BillSearchActivity.class, "message_2", message);
    }


    /** A bill_search link of a quick action (app.home.QuickActionHandler): as startWithMessage. */
    public static void start(Activity activity, String link) {
        startWithMessage(activity, link);
    }

    /** The week review's bills of a date range (app.reflection.SectionResultCollector): as startByDateRange. */
    public static void startWithDateRange(FragmentActivity activity, String startDate, String endDate) {
        startByDateRange(activity, startDate, endDate);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any search runs, so a data-change event can reach `onMessageEvent` as
        // soon as the screen exists; `onDestroy` undoes this.
        EventBus.getDefault().register(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View root = getLayoutInflater().inflate(R.layout.activity_bill_search, null, false);
        // Each lookup goes through `requireView`, so a layout missing any of these IDs fails here
        // with the resource name instead of failing later in `search`.
        EditText etMaxPrice = (EditText) requireView(root, R.id.et_max_price);
        EditText etMinPrice = (EditText) requireView(root, R.id.et_min_price);
        EditText etRemark = (EditText) requireView(root, R.id.et_remark);
        FrameLayout flBook = (FrameLayout) requireView(root, R.id.fl_book);
        ImageView ivAnalysis = (ImageView) requireView(root, R.id.iv_analysis);
        ImageView ivClose = (ImageView) requireView(root, R.id.iv_close);
        ImageView ivMonth = (ImageView) requireView(root, R.id.iv_month);
        ImageView ivMore = (ImageView) requireView(root, R.id.iv_more);
        ImageView ivSearch = (ImageView) requireView(root, R.id.iv_search);
        ScrollView llSearch = (ScrollView) requireView(root, R.id.ll_search);
        RoundedCornerFrameLayout rcfBottomBar = (RoundedCornerFrameLayout) requireView(root, R.id.rcf_bottom_bar);
        RoundedCornerFrameLayout rcfMessage = (RoundedCornerFrameLayout) requireView(root, R.id.rcf_message);
        RecyclerView recyclerView = (RecyclerView) requireView(root, R.id.recycler_view);
        TextView tvAccount = (TextView) requireView(root, R.id.tv_account);
        TextView tvBook = (TextView) requireView(root, R.id.tv_book);
        TextView tvClass = (TextView) requireView(root, R.id.tv_class);
        TextView tvCount = (TextView) requireView(root, R.id.tv_count);
        TextView tvDateLastMonth = (TextView) requireView(root, R.id.tv_date_last_month);
        TextView tvDateNowMonth = (TextView) requireView(root, R.id.tv_date_now_month);
        TextView tvDateThreeMonth = (TextView) requireView(root, R.id.tv_date_three_month);
        TextView tvDateYear = (TextView) requireView(root, R.id.tv_date_year);
        TextView tvEndDate = (TextView) requireView(root, R.id.tv_end_date);
        TextView tvIncomeExpense = (TextView) requireView(root, R.id.tv_income_expense);
        TextView tvShare = (TextView) requireView(root, R.id.tv_share);
        TextView tvSort = (TextView) requireView(root, R.id.tv_sort);
        TextView tvStartDate = (TextView) requireView(root, R.id.tv_start_date);
        TextView tvSubclass = (TextView) requireView(root, R.id.tv_subclass);
        TextView tvSubmit = (TextView) requireView(root, R.id.tv_submit);
        TextView tvTitle = (TextView) requireView(root, R.id.tv_title);
        TextView tvTypeAll = (TextView) requireView(root, R.id.tv_type_all);
        TextView tvTypeExpenditure = (TextView) requireView(root, R.id.tv_type_expenditure);
        TextView tvTypeIncome = (TextView) requireView(root, R.id.tv_type_income);
        View vSearchDim = requireView(root, R.id.v_search_dim);
        LinearLayout rootLayout = (LinearLayout) root;
        // `binding` is the single holder of these views; `search`, `updateTypeTabs`,
        // `updateSummary` and `updateEmptyState` all read from it or write to it afterwards.
        binding = new DrinkAddBinding(rootLayout, etMaxPrice, etMinPrice, etRemark, flBook, ivAnalysis,
                ivClose, ivMonth, ivMore, ivSearch, llSearch, rcfBottomBar, rcfMessage, recyclerView,
                tvAccount, tvBook, tvClass, tvCount, tvDateLastMonth, tvDateNowMonth, tvDateThreeMonth,
                tvDateYear, tvEndDate, tvIncomeExpense, tvShare, tvSort, tvStartDate, tvSubclass,
                tvSubmit, tvTitle, tvTypeAll, tvTypeExpenditure, tvTypeIncome, vSearchDim);
        setContentView(rootLayout);

        // 初始化列表适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        BillPayAdapter adapter = new BillPayAdapter(this);
        this.adapter = adapter;
        binding.recyclerView.setAdapter(adapter);
        // Only `iv_cover` is registered as a clickable child, so the child-click listener fires
        // just for that view, while taps elsewhere on a row go to the item-click handler.
        this.adapter.addChildClickViewIds(R.id.iv_cover);
        this.adapter.setOnItemChildClickListener(new CallbackDispatcher7(this, 18));
        this.adapter.setOnItemClickListener(new BillSearchHandler(this));

        // Set before any extra can trigger `search`, because building the day headers reads it.
        currentYear = AppUtils.currentYear();
        // 获取传入的类型筛选

        if (getIntent().hasExtra("type")) {
            // Raw value under the field's coding (0 all, 1 income, 2 expense). If `month_or_year`
            // is also present, the value is overwritten further down. For example,
            // `startBillSearch(a, 0, 1)` first yields 0 (all) here, then 2 (expense) below.
            type = getIntent().getIntExtra("type", DEFAULT_TYPE);
        }
        updateTypeTabs();

        // 监听goodsId
        if (getIntent().hasExtra("goods_id")){
            goodsId = getIntent().getStringExtra("goods_id");
            // A goods search never shows the bottom bar, and `updateEmptyState` keeps it hidden
            // while `goodsId` is non-empty.
            binding.rcfBottomBar.setVisibility(View.GONE);
            // Builds the first day of the current month as `yyyy-MM` plus `-01`, which matches the
            // `yyyy-MM-dd` text that `search` pads with ` 00:00:00`.
            binding.tvStartDate.setText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date()) + "-01");
            // Each extra block below runs `search` right after applying its filter. When several
            // extras are present, the later searches run with all the filters set so far, and the
            // last one decides the list.
            search();
        }

        // 处理传入的搜索关键词
        if (getIntent().hasExtra("search_key")) {
            binding.etRemark.setText(getIntent().getStringExtra("search_key"));
            search();
        }

        // 设置钱包选择
        if (getIntent().hasExtra("wallet")) {
            binding.tvAccount.setText(getIntent().getStringExtra("wallet"));
            search();
        }

        // 设置账本选择
        if (getIntent().hasExtra("book")) {
            binding.tvBook.setText(getIntent().getStringExtra("book"));
            search();
        }

        if (getIntent().hasExtra("start_date") && getIntent().hasExtra("end_date")) {
            binding.tvStartDate.setText(getIntent().getStringExtra("start_date"));
            binding.tvEndDate.setText(getIntent().getStringExtra("end_date"));
            search();
        }

        if (getIntent().hasExtra("type") && getIntent().hasExtra("month_or_year")) {
            // Converts the launcher's coding (0 expense, anything else income) into the field's
            // coding: 0 becomes 2, and any other value becomes 1.
            type = getIntent().getIntExtra("type", 0) == 0 ? 2 : 1;
            updateTypeTabs();
            if (getIntent().getIntExtra("month_or_year", 1) == 1) {
                // Month range: day 1 up to `getActualMaximum`, for example 30 for a 30-day month
                // and 28 for February in a common year. The time of day does not matter, because
                // `search` pads the bounds to the whole day.
                Calendar monthStart = Calendar.getInstance();
                monthStart.set(Calendar.DAY_OF_MONTH, 1);
                binding.tvStartDate.setText(dateFormat.format(monthStart.getTime())); // 本月第一天
                Calendar monthEnd = Calendar.getInstance();
                monthEnd.set(Calendar.DAY_OF_MONTH, monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                binding.tvEndDate.setText(dateFormat.format(monthEnd.getTime())); // 本月最后一天
            }else {
                // Year range: day 1 up to day 365, or 366 in a leap year.
                Calendar yearStart = Calendar.getInstance();
                yearStart.set(Calendar.DAY_OF_YEAR, 1);
                binding.tvStartDate.setText(dateFormat.format(yearStart.getTime())); // 本年第一天
                Calendar yearEnd = Calendar.getInstance();
                yearEnd.set(Calendar.DAY_OF_YEAR, yearEnd.getActualMaximum(Calendar.DAY_OF_YEAR));
                binding.tvEndDate.setText(dateFormat.format(yearEnd.getTime())); // 本年最后一天
            }
            search();
        }

        if (getIntent().hasExtra("share")){
            binding.tvShare.setVisibility(View.VISIBLE);
        }
        // 列表数据传值兼容
        if (getIntent().hasExtra("data")){
            // The list is shown as given, without querying storage, and `onMessageEvent` skips
            // refreshes for this case.
            ArrayList<BillPayBean> data = getIntent().getParcelableArrayListExtra("data");
            this.adapter.setList(data);
            // The count covers every entry, including those left out of the totals below.
            binding.tvCount.setText("共 " + data.size() + " 条");
            BigDecimal totalIncome = BigDecimal.ZERO;  // 收入总额
            BigDecimal totalExpense = BigDecimal.ZERO; // 支出总额

            for (BillPayBean item : data) {
                // Income adds the plain price, while expense adds `getFinalPriceBigDecimal`, the
                // same rule `search` uses.
                if (item == null || item.isNotCalculate()) continue;  // 忽略 null 或不计统计的账单

                if ("1".equals(item.getType())) { // 收入
                    totalIncome = totalIncome.add(BigDecimal.valueOf(item.getPrice()));
                } else if ("0".equals(item.getType())) { // 支出
                    totalExpense = totalExpense.add(item.getFinalPriceBigDecimal());
                }
            }
            updateSummary(totalIncome, totalExpense);
            updateEmptyState();
            hideKeyboard();
            // The search entry and panel are hidden, so this list cannot be re-filtered.
            binding.ivSearch.setVisibility(View.GONE);
            binding.llSearch.setVisibility(View.GONE);
            binding.tvTitle.setText("账本展示");
        }

        if (getIntent().hasExtra("add_message") && getIntent().getBooleanExtra("add_message", false)) {
            binding.rcfMessage.setVisibility(View.VISIBLE);
        }

        if (getIntent().hasExtra("showNFC")) {
            getIntent().getBooleanExtra("showNFC", false);
        }

        // 兼容通过message跳转，按行解析搜索条件
        if (getIntent().hasExtra("message")) {
            String message = getIntent().getStringExtra("message");
            // Each line is one `key:value` filter; lines that start with none of the known keys
            // are ignored, and filters without a line keep their current text.
            String[] split = message.split("\n");
            for (String s : split) {
                // class
                if (s.startsWith("class:")) {
                    binding.tvClass.setText(s.replace("class:", ""));
                }
                //subClass
                else if (s.startsWith("subclass:")) {
                    binding.tvSubclass.setText(s.replace("subclass:", ""));
                }
                //account
                else if (s.startsWith("account:")) {
                    binding.tvAccount.setText(s.replace("account:", ""));
                }
                //startDate
                else if (s.startsWith("startDate:")) {
                    binding.tvStartDate.setText(s.replace("startDate:", ""));
                }
                //endDate
                else if (s.startsWith("endDate:")) {
                    binding.tvEndDate.setText(s.replace("endDate:", ""));
                }
                //remark
                else if (s.startsWith("remark:")) {
                    binding.etRemark.setText(s.replace("remark:", ""));
                }
                //minPrice
                else if (s.startsWith("minPrice:")) {
                    binding.etMinPrice.setText(s.replace("minPrice:", ""));
                }
                //maxPrice
                else if (s.startsWith("maxPrice:")) {
                    binding.etMaxPrice.setText(s.replace("maxPrice:", ""));
                }

            }
            search();
        }
        // Filters come from the query parameters of a URI string. An empty or missing parameter
        // leaves the widget unchanged, and a `type` other than "1" or "0" leaves `type` as it was.
        if (getIntent().hasExtra("message_2")){
            String message2 = getIntent().getStringExtra("message_2");

            if (!TextUtils.isEmpty(message2)){
                Uri uri2 = Uri.parse(message2);
                String typeValue = uri2.getQueryParameter("type");
                if("1".equals(typeValue)) {
                    type = 1; // 表示收入
                    updateTypeTabs();
                } else if ("0".equals(typeValue)) {
                    type = 2; // 表示支出
                    updateTypeTabs();
                }
                String book = uri2.getQueryParameter("book");
                if (!TextUtils.isEmpty(book)) binding.tvBook.setText(book);
                String clazz = uri2.getQueryParameter("class");
                if (!TextUtils.isEmpty(clazz)) binding.tvClass.setText(clazz);
                String subclass = uri2.getQueryParameter("subclass");
                if (!TextUtils.isEmpty(subclass)) binding.tvSubclass.setText(subclass);
                String account = uri2.getQueryParameter("account");
                if (!TextUtils.isEmpty(account)) binding.tvAccount.setText(account);
                String startDate = uri2.getQueryParameter("startDate");
                if (!TextUtils.isEmpty(startDate)) binding.tvStartDate.setText(startDate);
                String endDate = uri2.getQueryParameter("endDate");
                if (!TextUtils.isEmpty(endDate)) binding.tvEndDate.setText(endDate);
                String remark = uri2.getQueryParameter("remark");
                if (!TextUtils.isEmpty(remark)) binding.etRemark.setText(remark);
                String minPrice = uri2.getQueryParameter("minPrice");
                if (!TextUtils.isEmpty(minPrice)) binding.etMinPrice.setText(minPrice);
                String maxPrice = uri2.getQueryParameter("maxPrice");
                if (!TextUtils.isEmpty(maxPrice)) binding.etMaxPrice.setText(maxPrice);
            }
            // Runs even when the message is empty, in which case the search uses whatever filters
            // are already set.
            search();
        }

        // 绑定点击事件
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // `throttleFirst` lets the first click through and drops further clicks on the same view
        // for 300 ms. Each view goes to `UiHelper.subscribeBillSearch` with its own integer, 0 to
        // 22, and no two views share one.
        UiHelper.subscribeBillSearch(this, 0, HabitUtils.clicks(binding.ivClose).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 11, HabitUtils.clicks(binding.flBook).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 15, HabitUtils.clicks(binding.ivMore).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 16, HabitUtils.clicks(binding.tvTypeAll).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 17, HabitUtils.clicks(binding.tvTypeIncome).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 18, HabitUtils.clicks(binding.tvTypeExpenditure).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 19, HabitUtils.clicks(binding.tvClass).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 20, HabitUtils.clicks(binding.tvSubclass).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 21, HabitUtils.clicks(binding.tvAccount).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 22, HabitUtils.clicks(binding.tvStartDate).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 1, HabitUtils.clicks(binding.tvEndDate).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 2, HabitUtils.clicks(binding.tvSubmit).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 3, HabitUtils.clicks(binding.ivSearch).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 4, HabitUtils.clicks(binding.vSearchDim).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 5, HabitUtils.clicks(binding.ivAnalysis).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 6, HabitUtils.clicks(binding.tvSort).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 7, HabitUtils.clicks(binding.ivMonth).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 8, HabitUtils.clicks(binding.tvDateNowMonth).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 9, HabitUtils.clicks(binding.tvDateLastMonth).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 10, HabitUtils.clicks(binding.tvDateThreeMonth).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 12, HabitUtils.clicks(binding.tvDateYear).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 13, HabitUtils.clicks(binding.tvShare).throttleFirst(300L, unit));
        UiHelper.subscribeBillSearch(this, 14, HabitUtils.clicks(binding.rcfMessage).throttleFirst(300L, unit));
    }

    @Override
    public final void onDestroy() {
        // Guarded so that unregistering is skipped when this instance is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // 收到事件后刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillDataChangedEvent event) {
        // A list passed through `data` is not backed by the query, so a refresh would replace it
        // with stored bills.
        if (getIntent().hasExtra("data")) return;
        search();
    }

    /**
     * 查找布局中必需的控件，缺失时抛出异常
     */
    private static View requireView(View root, int id) {
        // Searches the whole inflated tree under `root` for `id`.
        View view = org.slf4j.helpers.g_2.findDescendantById(root, id);
        if (view == null) {
            // The message uses the resource name of `id` rather than its number, so the missing
            // view can be found in the layout.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    /**
     * 隐藏键盘
     */
    public final void hideKeyboard() {
        // Does nothing when no view has focus, since there is no window token to hide the keyboard
        // from.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Doubles each single quote so the text can sit inside a single-quoted SQL literal; for
     * example, `it's` becomes `it''s`.
     */
    public static String escapeQuotes(String input) {
        return input.replace("'", "''");
    }

    //搜索
    public final void search() {
        // Closes the keyboard before searching, because the search is usually submitted from one
        // of the text fields.
        hideKeyboard();


        // The trailing space lets `WHERE` or `ORDER BY` be appended directly.
        StringBuilder sql = new StringBuilder("SELECT * FROM bill_pay ");

        // 排序
        String orderBy;
        // Values outside 0 to 3 fall back to the newest-first order of case 0.
        switch (sortType) {
            case 0: // 日期从新到旧
                orderBy = "ORDER BY date DESC";
                break;
            case 1: // 日期从旧到新
                orderBy = "ORDER BY date ASC";
                break;
            case 2: // 金额从高到低
                orderBy = "ORDER BY price DESC";
                break;
            case 3: // 金额从低到高
                orderBy = "ORDER BY price ASC";
                break;
            default:
                orderBy = "ORDER BY date DESC";
        }
        // 添加类型条件
        String query = "";
        // Maps the tab state to the stored type codes: tab 1 to '1', tab 2 to '0', and tab 0 adds
        // no condition.
        if (type == 1) { // 收入
            query = "type == '1' ";
        } else if (type == 2) { // 支出
            query = "type == '0' ";
        }
        // 添加账本条件
        String bookName = binding.tvBook.getText().toString();
        if (!bookName.isEmpty()) {
            if(!query.isEmpty()) query += "AND ";
            query += "book == '" + escapeQuotes(bookName) + "' ";
        }

        // 添加分类条件
        String className = binding.tvClass.getText().toString();
        if (!className.isEmpty()) {
            if(!query.isEmpty()) query += "AND ";
            query += "class == '" + escapeQuotes(className) + "' ";
        }

        // 添加子分类条件
        String subClassName = binding.tvSubclass.getText().toString();
        if (!subClassName.isEmpty()) {
            if(!query.isEmpty()) query += "AND ";
            query += "subclass == '" + escapeQuotes(subClassName) + "' ";
        }

        // 添加钱包条件
        String accountName = binding.tvAccount.getText().toString();
        if (!accountName.isEmpty()) {
            if(!query.isEmpty()) query += "AND ";
            query += "account == '" + escapeQuotes(accountName) + "' ";
        }

        // 添加日期范围条件
        String startDate = binding.tvStartDate.getText().toString();
        if (!startDate.isEmpty()) {
            if(!query.isEmpty()) query += "AND ";
            // Dates are compared as text, so the bounds are padded to cover whole days. For
            // example, a start of `yyyy-MM-dd` becomes `date >= 'yyyy-MM-dd 00:00:00'`, and the
            // end bound gets ` 23:59:59`.
            query += "date >= '" + escapeQuotes(startDate) + " 00:00:00' ";
        }

        String endDate = binding.tvEndDate.getText().toString();
        if (!endDate.isEmpty()) {
            if(!query.isEmpty()) query += "AND ";
            query += "date <= '" + escapeQuotes(endDate) + " 23:59:59' ";
        }

        // 添加备注搜索条件
        String remarkText = binding.etRemark.getText().toString();
        if (!remarkText.isEmpty()) {
            if(!query.isEmpty()) query += "AND ";
            // Matches the remark text anywhere in the stored remark.
            query += "remark like '%" + escapeQuotes(remarkText) + "%' ";
        }

        // 添加金额范围条件 - 最低金额
        try {
            String minPriceStr = binding.etMinPrice.getText().toString();
            if (!minPriceStr.isEmpty()) {
                // Used only as a check: if parsing fails, the exception skips the condition; if it
                // succeeds, the original text is inserted. For example, `12.5` adds `price >=
                // 12.5`, while `abc` adds nothing.
                Double.parseDouble(minPriceStr);
                if(!query.isEmpty()) query += "AND ";
                query += "price >= " + minPriceStr + " ";
            }
        } catch (Exception ignored) {
        }

        // 添加金额范围条件 - 最高金额
        try {
            String maxPriceStr = binding.etMaxPrice.getText().toString();
            if (!maxPriceStr.isEmpty()) {
                Double.parseDouble(maxPriceStr);
                if(!query.isEmpty()) query += "AND ";
                query += "price <= " + maxPriceStr + " ";
            }
        } catch (Exception ignored) {
        }

        // 组装最终的SQL查询
        if (query.isEmpty()) {
            sql.append(orderBy);
        } else {
            // The extra space before `orderBy` only doubles the space after the last condition.
            sql.append("WHERE ").append(query).append(" ").append(orderBy);
        }

        // 执行查询
        String sqlStr = sql.toString();
        ArrayList<BillPayBean> data = LocalDataUtils.queryBills(getApplicationContext(), sqlStr, null);

        // 初始化收入总额和支出总额
        BigDecimal totalIncome = BigDecimal.ZERO;
        BigDecimal totalExpense = BigDecimal.ZERO;

        // 用于跟踪每一天的总收入和总支出
        HashSet<String> billPayDates = new HashSet<>(); // 用来记录已经处理过的日期
        BillPayBean previousItem = null;  // 记录上一个账单项

        // 遍历账单数据，收集每天的支出和收入，并设置账单项的收入支出总和
        HashMap<String, BigDecimal> dailyIncome = new HashMap<>();
        HashMap<String, BigDecimal> dailyExpense = new HashMap<>();

        // A day is the first 10 characters of the date, as in `yyyy-MM-dd`. A bill starts a new
        // group only when its full date is longer than 10 characters and its day has not been seen
        // before. Under a price sort, one day's bills may be spread out, and only the first one
        // met gets the header.
        for (BillPayBean item : data) {
            // 获取日期的前10个字符，通常是"yyyy-MM-dd"部分
            String date = item.getDate().substring(0, 10);  // 提取日期部分

            // 如果当前日期还没有记录过，说明这个账单项是新的一天
            if (item.getDate().length() > 10 && !billPayDates.contains(date)) {
                // 设置上一个账单项是某一天的结束
                if (previousItem != null) {
                    // The bill just before a new day's first bill closes the previous group.
                    previousItem.setLastOfDate(true); // 设置isLastOfDate为true
                }

                // 这是新的一天的第一项，初始化当天的总收入和总支出
                billPayDates.add(date);  // 记录当前日期
                // Starts the day's running totals at zero; the accumulation below reads them with
                // `get(date)`.
                dailyIncome.put(date, BigDecimal.ZERO);
                dailyExpense.put(date, BigDecimal.ZERO);
                try {
                    // 尝试解析字符串为Date对象
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Parses the full date as `yyyy-MM-dd HH:mm:ss` only to find the weekday. On a
                    // parse failure the stack trace is printed and the header stays unset, but the
                    // day is still counted.
                    Date dateObj = sdf.parse(item.getDate());

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateObj);

                    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                    String[] weekDays = {"日", "一", "二", "三", "四", "五", "六"};
                    // `DAY_OF_WEEK` runs from 1 (Sunday) to 7, so subtracting 1 indexes the array;
                    // for example, 1 gives `周日`.
                    String weekDayStr = "周" + weekDays[dayOfWeek - 1];
                    // The header drops the year for bills dated in `currentYear`, using characters
                    // 5 to 10 (month, day and the following space); bills from other years keep
                    // the full `yyyy-MM-dd`.
                    if (item.getDate().startsWith(currentYear)) {
                        item.setFirstDate(item.getDate().substring(5, 11) + " " + weekDayStr);
                    } else {
                        item.setFirstDate(item.getDate().substring(0, 11) + " " + weekDayStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Bills marked as not calculated stay in the list and the count, but add nothing to
            // the daily or overall totals.
            if (!item.isNotCalculate()) {
                // 累加收入和支出
                if (item.getType().equals("1")) {  // 收入
                    // Income is summed from the plain price, while the expense branch uses
                    // `getFinalPriceBigDecimal`, so the two kinds of bill are totalled from
                    // different values.
                    dailyIncome.put(date, dailyIncome.get(date).add(BigDecimal.valueOf(item.getPrice())));
                    totalIncome = totalIncome.add(BigDecimal.valueOf(item.getPrice()));
                } else if (item.getType().equals("0")) {  // 支出
                    dailyExpense.put(date, dailyExpense.get(date).add(item.getFinalPriceBigDecimal()));
                    totalExpense = totalExpense.add(item.getFinalPriceBigDecimal());
                }
            }
            // 更新上一个账单项
            previousItem = item;
        }

        // 最后一项的 isLastOfDate 也要设置为 true
        if (previousItem != null) {
            // The last bill has no following day to close its group, so it is marked here.
            previousItem.setLastOfDate(true);
        }

        // 遍历账单数据，设置每一项账单的每日总收入和总支出
        for (BillPayBean item : data) {
            // Removing each day after its first match gives the daily totals only to the first
            // bill met for that day, which is the same bill that received the header.
            String date = item.getDate().substring(0, 10);  // 提取日期部分
            if (billPayDates.contains(date)) {
                // 设置每一天的总收入和支出
                item.setTotalIncome(dailyIncome.get(date).doubleValue());
                item.setTotalExpense(dailyExpense.get(date).doubleValue());

                // 标记该日期已处理
                billPayDates.remove(date);
            }
        }
        // The totals are converted to `double` for the items, while the summary line keeps the
        // exact `BigDecimal` sums.
        adapter.setList(data);

        // 更新统计信息
        binding.tvCount.setText("共 " + data.size() + " 条");
        updateSummary(totalIncome, totalExpense);

        // 关闭搜索视图
        binding.llSearch.setVisibility(View.GONE);
        // A finished search closes the filter panel and its dim overlay.
        binding.vSearchDim.setVisibility(View.GONE);

        // 更新底栏显示状态
        updateEmptyState();
    }

    // 有数据且不是按商品搜索时显示底栏
    public final void updateEmptyState() {
        // An adapter that does not exist yet, or that is empty, counts as having no data.
        boolean hasData = adapter != null && !adapter.getData().isEmpty();
        // The bar is shown only when results exist and this is not a goods search.
        binding.rcfBottomBar.setVisibility(!hasData || !goodsId.isEmpty() ? View.GONE : View.VISIBLE);
    }

    // 更新选项卡状态
    public final void updateTypeTabs() {
        // Exactly one of the three tabs is highlighted for types 0 to 2; any other value leaves
        // the tab styles as they were.
        if (type == DEFAULT_TYPE) {
            binding.tvTypeAll.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            binding.tvTypeAll.setTextColor(getColor(R.color.white));
            binding.tvTypeIncome.setBackground(null);
            binding.tvTypeIncome.setTextColor(getColor(R.color.color_title_3));
            binding.tvTypeExpenditure.setBackground(null);
            binding.tvTypeExpenditure.setTextColor(getColor(R.color.color_title_3));
        } else if (type == 1) {
            binding.tvTypeAll.setBackground(null);
            binding.tvTypeAll.setTextColor(getColor(R.color.color_title_3));
            binding.tvTypeIncome.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            binding.tvTypeIncome.setTextColor(getColor(R.color.white));
            binding.tvTypeExpenditure.setBackground(null);
            binding.tvTypeExpenditure.setTextColor(getColor(R.color.color_title_3));
        } else if (type == 2) {
            binding.tvTypeAll.setBackground(null);
            binding.tvTypeAll.setTextColor(getColor(R.color.color_title_3));
            binding.tvTypeIncome.setBackground(null);
            binding.tvTypeIncome.setTextColor(getColor(R.color.color_title_3));
            binding.tvTypeExpenditure.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            binding.tvTypeExpenditure.setTextColor(getColor(R.color.white));
        }
    }

    // 更新收入支出汇总
    public final void updateSummary(BigDecimal income, BigDecimal expense) {
        // Uses `decimalFormat`, so the numbers always have two decimals and no grouping; for
        // example, 1234.5 is shown as `1234.50`.
        binding.tvIncomeExpense.setText("收入：" + decimalFormat.format(income) + "  支出：" + decimalFormat.format(expense));
    }

    /**
     * Field initializers run while the instance is constructed, before `onCreate`, so this format
     * is ready when `onCreate` fills the month and year ranges.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * `DecimalFormat` rounds half-even by default, so an exact 2.345 is shown as `2.34`.
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("0.00");
}
