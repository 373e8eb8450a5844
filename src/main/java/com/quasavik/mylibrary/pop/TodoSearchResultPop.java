package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LabeledFlag;
import app.adapter.TodoAdapter;
import app.dispatch.UiHelper;
import com.bumptech.glide.d_2;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupStatus;

import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.w_2;

/**
 * 查询结果弹窗：显示筛选标签和筛选后的待办列表。
 */
public class TodoSearchResultPop extends BottomPopupView {

    public final String query;
    public final String cacheKey;
    public final boolean remote;

    /**
     * Empty strings mean no filter, and countLimit -1 means no known total. onCreate overwrites
     * all four fields only when query is non-empty.
     */
    public String statusFilter = "";
    public String tagFilter = "";
    public String nameFilter = "";
    public int countLimit = -1;

    public static final int DEFAULT_FLAG = 0;

    public TodoSearchResultPop(Activity context, String queryString, String cacheKey, boolean remote) {
        super(context);
        this.query = queryString;
        this.cacheKey = cacheKey;
        this.remote = remote;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_todo_search_result;
    }

    @Override
    public final void onCreate() {
        // 关闭按钮
        findViewById(R.id.iv_close).setOnClickListener(new PopButtonClickListener(this, 7));

        // 空消息提示
        emptyView = findViewById(R.id.tv_empty);

        // 结果消息列表
        resultRecyclerView = findViewById(R.id.recycler_view);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        resultAdapter = new TodoAdapter();
        resultAdapter.setDisplayOptions(AppPreferences.isHideDescription(getContext()), AppPreferences.isStrikethrough(getContext()), AppPreferences.isShowCreateTime(getContext()));
        resultRecyclerView.setAdapter(resultAdapter);

        // 筛选标签
        RecyclerView filterRecyclerView = findViewById(R.id.rv_filter);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());

        // 设置 Flexbox 排列方式
        UiHelper.applyFlexSettings(layoutManager, 0, 1, 0);
        filterRecyclerView.setLayoutManager(layoutManager);
        filterAdapter = new MultiItemAdapter(21);
        filterRecyclerView.setAdapter(filterAdapter);

        // 初始化筛选条件（同时覆盖 statusFilter / tagFilter / nameFilter / countLimit 字段）
        if (!TextUtils.isEmpty(query)) {

            Uri uri = Uri.parse(query);
            statusFilter = uri.getQueryParameter("status");
            if (statusFilter == null) statusFilter = "";
            tagFilter = uri.getQueryParameter("tag");
            if (tagFilter == null) tagFilter = "";
            nameFilter = uri.getQueryParameter("name");
            if (nameFilter == null) nameFilter = "";
            try {
                // A missing count is replaced by "", so parseInt throws, and the catch turns that,
                // or any non-numeric value, into -1.
                countLimit = Integer.parseInt(uri.getQueryParameter("count") != null ? uri.getQueryParameter("count") : "");
            } catch (Exception e) {
                countLimit = -1;
            }
        }

        // 构建标签列表用于展示
        List<LabeledFlag> filterItems = new ArrayList<>();

        if (!TextUtils.isEmpty(statusFilter)) {
            int statusValue;
            try {
                // A non-numeric or negative status adds no chip, though statusFilter keeps the raw
                // text.
                statusValue = Integer.parseInt(statusFilter);
            } catch (Exception e) {
                statusValue = -1;
            }
            if (statusValue >= 0) {
                String statusText = TodoBean.statusToString(statusValue);
                filterItems.add(new LabeledFlag(statusText, false));
            }
        }
        if (!TextUtils.isEmpty(tagFilter)) {
            filterItems.add(new LabeledFlag("清单：" + tagFilter, false));
        }
        if (!TextUtils.isEmpty(nameFilter)) {
            filterItems.add(new LabeledFlag("搜索：" + nameFilter, false));
        }
        // setNewInstance replaces the chip list, so the cache notice added below is appended after
        // these chips.
        filterAdapter.setNewInstance(filterItems);

        // 缓存有数据时从缓存加载，否则从另外两个来源加载
        String json = cacheKey;

        // A non-null parse result selects the cache path, which returns early, so neither the
        // repository nor the local list is read.
        if (d_2.parseTodoJson(json) != null) {

            ArrayList<TodoBean> cached = d_2.parseTodoItems(json);
            resultAdapter.setNewInstance(cached);

            // 总数超过已缓存数量时，追加提示标签
            if (countLimit > cached.size() && !cached.isEmpty()) {
                // Example: countLimit 30 with 20 cached items adds "已缓存前 20 条待办". The default -1,
                // or an empty cache, adds nothing. This is the only chip built with true.
                filterAdapter.addData(new LabeledFlag("已缓存前 " + cached.size() + " 条待办", true));
            }

            emptyView.setVisibility(cached.isEmpty() ? VISIBLE : GONE);

            updateLayoutHeight();

            return;
        }

        if (remote) {
            app.net.AppUtils.createTodoRepository(getContext()).loadTodos(new TodoPopCallbacks(this, 4));
        }
        else {
            ArrayList<TodoBean> todos = w_2.getAllTodos(getContext());
            // Only the status, tag and name filters are applied; countLimit plays no part.
            ArrayList<TodoBean> filtered = d_2.filterTodos(statusFilter, tagFilter, nameFilter, todos);
            resultAdapter.setNewInstance(filtered);

            emptyView.setVisibility(filtered.isEmpty() ? VISIBLE : GONE);

            updateLayoutHeight();
        }
    }

    public TextView emptyView;

    public RecyclerView resultRecyclerView;

    public TodoAdapter resultAdapter;

    public MultiItemAdapter filterAdapter;

    /**
     * 动态调整弹窗高度：超过5条固定高度（80%屏幕高度），否则 wrap_content
     */
    public final void updateLayoutHeight() {
        // Reads the adapter's current item count, so calling it again after the results change
        // resizes the popup to match.
        View llRoot = findViewById(R.id.ll_root);
        if (llRoot == null) {
            return;
        }

        int itemCount = resultAdapter.getData().size();
        ViewGroup.LayoutParams rootParams = llRoot.getLayoutParams();
        LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) resultRecyclerView.getLayoutParams();

        // More than five items pin the root to 80% of the screen height, with the list at height 0
        // and weight 1 filling the rest; otherwise the root and the list both wrap their content.
        if (itemCount > 5) {
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int targetHeight = (int) (screenHeight * 0.8f);
            rootParams.height = targetHeight;
            listParams.height = 0;
            listParams.weight = 1f;
        } else {
            rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            listParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            listParams.weight = 0f;
        }

        llRoot.setLayoutParams(rootParams);
        resultRecyclerView.setLayoutParams(listParams);

        if (popupStatus == PopupStatus.Showing) {
            // Only a popup that is already showing gets PopActionRunner code 5, posted so that it
            // runs after the new params are set.
            llRoot.post(new PopActionRunner(this, 5));
        }
    }
}
