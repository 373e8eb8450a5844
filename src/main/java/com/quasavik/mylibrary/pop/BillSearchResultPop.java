/*
 * Shows bill search results in a bottom popup, with chips above the list that describe the filters
 * in use. onCreate reads the filter values from queryUrl's query parameters and turns the
 * non-empty ones into chips. It then fills the list in one of two ways. If latestQuery parses as
 * summary JSON, the rows come from that JSON. Otherwise it runs a query on the cache store or the
 * cloud repository, chosen by fromCache. updateLayout resizes the popup to fit the row count, and
 * it runs after rows are set.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LabeledFlag;
import app.bill.cloud.BillPayApi;
import app.dispatch.UiHelper;
import app.net.AppUtils;
import app.sync.CloudRepository;
import app.family.TaskRunnable;
import app.habit.ui.ClickDispatcher;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupStatus;

import java.util.ArrayList;
import java.util.List;

public class BillSearchResultPop extends BottomPopupView {
    public static final int DEFAULT_TYPE;
    public final String queryUrl;
    public final String latestQuery;
    public final boolean fromCache;
    // 解析后的查询参数
    public String type = "";
    public String book = "";
    public String category = "";
    public String subcategory = "";
    public String account = "";
    public String startDate = "";
    public String endDate = "";
    public String remark = "";
    public String minPrice = "";
    public String maxPrice = "";
    /**
     * -1 means the count is unknown. It stays -1 when queryUrl is empty, and it returns to -1 when
     * the count parameter is missing or is not an integer.
     */
    public int count = -1;

    public MultiItemAdapter filterAdapter;
    public MultiItemAdapter mainAdapter;
    public RecyclerView recyclerView;
    public TextView emptyText;

    static {
        DEFAULT_TYPE = 0;
    }

    public BillSearchResultPop(Activity activity, String queryUrl, String latestQuery, boolean fromCache) {
        super(activity);
        this.queryUrl = queryUrl;
        this.latestQuery = latestQuery;
        this.fromCache = fromCache;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_bill_search_result;
    }

    @Override
    public final void onCreate() {
        // 关闭按钮
        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new ClickDispatcher(this, 14));

        emptyText = findViewById(R.id.tv_empty);
        // 初始化结果列表
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mainAdapter = new MultiItemAdapter(R.layout.item_bill_pay_small_no_bg, 17);
        recyclerView.setAdapter(mainAdapter);

        // 初始化筛选器展示列表, 使用 Flexbox 布局
        RecyclerView rvFilter = findViewById(R.id.rv_filter);
        FlexboxLayoutManager flexbox = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(flexbox, 0, 1, 0);
        rvFilter.setLayoutManager(flexbox);
        filterAdapter = new MultiItemAdapter(21);
        rvFilter.setAdapter(filterAdapter);

        // 解析 URL 参数
        if (!TextUtils.isEmpty(queryUrl)) {
            Uri uri = Uri.parse(queryUrl);
            // getQueryParameter returns null for an absent key, so each value is reset to an empty
            // string. The chip checks and the queryPays call therefore never get null. The "class"
            // and "subclass" keys fill category and subcategory.
            type = uri.getQueryParameter("type");
            if (type == null) type = "";

            book = uri.getQueryParameter("book");
            if (book == null) book = "";

            category = uri.getQueryParameter("class");
            if (category == null) category = "";

            subcategory = uri.getQueryParameter("subclass");
            if (subcategory == null) subcategory = "";

            account = uri.getQueryParameter("account");
            if (account == null) account = "";

            startDate = uri.getQueryParameter("startDate");
            if (startDate == null) startDate = "";

            endDate = uri.getQueryParameter("endDate");
            if (endDate == null) endDate = "";

            remark = uri.getQueryParameter("remark");
            if (remark == null) remark = "";

            minPrice = uri.getQueryParameter("minPrice");
            if (minPrice == null) minPrice = "";

            maxPrice = uri.getQueryParameter("maxPrice");
            if (maxPrice == null) maxPrice = "";

            // 读取总数参数（结果未使用）
            uri.getQueryParameter("total");

            // 解析查询结果数量
            try {
                String countStr = uri.getQueryParameter("count");
                // A missing count becomes "", which makes parseInt throw and sets count to -1. For
                // example, "count=120" gives 120 and "count=abc" gives -1.
                count = Integer.parseInt(countStr != null ? countStr : "");
            } catch (Exception e) {
                count = -1;
            }
        }

        // 填充筛选器数据
        List<LabeledFlag> filters = new ArrayList<>();
        // Chips are added in this order: book, type, category, account, date range, remark, price
        // range. A type of "1" adds the income label and "0" adds the expense label; any other
        // type adds no chip.
        if (!TextUtils.isEmpty(book)) filters.add(new LabeledFlag(book, false));
        if ("1".equals(type))
            filters.add(new LabeledFlag("收入", false));
        else if ("0".equals(type))
            filters.add(new LabeledFlag("支出", false));
        if (!TextUtils.isEmpty(category)) {
            // A subcategory is shown only together with a category; for example, "Food" and
            // "Lunch" give "Food-Lunch". A subcategory alone adds no chip.
            String text = TextUtils.isEmpty(subcategory) ? category : category + "-" + subcategory;
            filters.add(new LabeledFlag(text, false));
        }
        if (!TextUtils.isEmpty(account)) filters.add(new LabeledFlag(account, false));
        if (!TextUtils.isEmpty(startDate) || !TextUtils.isEmpty(endDate)) {
            // One chip covers both dates, and a missing side stays blank; with only a start date
            // the chip reads "start ~ ".
            filters.add(new LabeledFlag(startDate + " ~ " + endDate, false));
        }
        if (!TextUtils.isEmpty(remark)) filters.add(new LabeledFlag(remark, false));
        if (!TextUtils.isEmpty(minPrice) || !TextUtils.isEmpty(maxPrice)) {
            // A missing minimum is shown as 0 and a missing maximum as ∞; for example, only
            // maxPrice=50 gives "0 ~ 50".
            filters.add(new LabeledFlag((TextUtils.isEmpty(minPrice) ? "0" : minPrice) + " ~ " + (TextUtils.isEmpty(maxPrice) ? "∞" : maxPrice), false));
        }
        filterAdapter.setNewInstance(filters);

        // 数据加载逻辑
        if (AppDataUtils.parseSummaryJson(latestQuery) != null) {
            List resultBills = AppUtils.parseBillItems(latestQuery);
            mainAdapter.setNewInstance(resultBills);
            // The chip appears only when count is larger than the number of rows held. For
            // example, count 120 with 50 parsed rows adds a chip with flag true saying only the
            // first 50 are cached. An empty result or an unknown count (-1) adds nothing.
            if (count > resultBills.size() && !resultBills.isEmpty()) {
                filterAdapter.addData(new LabeledFlag("已缓存前 " + resultBills.size() + " 条数据", true));
            }
            emptyText.setVisibility(resultBills.isEmpty() ? View.VISIBLE : View.GONE);
            updateLayout();
        } else {
            BillPayApi dataSource;
            // The choice of source is made only here. Results from either source come back through
            // PopupCallbacks with code 8.
            if (fromCache)
                dataSource = AppDataUtils.createCacheStore(getContext());
            else
                dataSource = new CloudRepository(getContext(), 3);
            dataSource.queryPays(type, book, category, subcategory, account,
                    startDate, endDate, remark, minPrice, maxPrice, new PopupCallbacks(this, 8));
        }
    }

    public final void updateLayout() {
        View llRoot = findViewById(R.id.ll_root);
        // If the layout has no ll_root view, the popup keeps its current size.
        if (llRoot == null) return;
        int dataSize = mainAdapter.getData().size();
        ViewGroup.LayoutParams rootParams = llRoot.getLayoutParams();
        LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // With more than five rows, the root is fixed at 80% of the screen height and the list
        // fills the rest through height 0 and weight 1. A 2400 px tall screen gives 1920 px. With
        // five rows or fewer, both the root and the list wrap their content.
        if (dataSize > 5) {
            rootParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.8f);
            listParams.height = 0;
            listParams.weight = 1;
        } else {
            rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            listParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            listParams.weight = 0;
        }
        llRoot.setLayoutParams(rootParams);
        recyclerView.setLayoutParams(listParams);
        // The TaskRunnable is posted only while the popup is showing, so it runs after the new
        // layout params take effect. Calls made before the popup shows post nothing.
        if (popupStatus == PopupStatus.Showing) {
            llRoot.post(new TaskRunnable(this, 23));
        }
    }

    /** PopupCallbacks case 8's name: the same relayout once the queried rows are in. */
    public final void loadFilterData() {
        updateLayout();
    }
}
