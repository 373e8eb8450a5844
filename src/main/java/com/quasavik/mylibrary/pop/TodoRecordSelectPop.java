package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TodoAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择待办事项的弹窗
 */
public class TodoRecordSelectPop extends BottomPopupView {

    /**
     * offline becomes fromCache, which is final, so the data source is fixed for the popup's life.
     */
    public TodoRecordSelectPop(Context context, ListCallback listener, boolean offline) {
        super(context);
        selectListener = listener;
        fromCache = offline;
    }

    // 回调接口：弹窗确认后返回选中的待办记录数据
    public final ListCallback selectListener;

    /** 数据来源标记，决定待办列表的加载方式 */
    public final boolean fromCache;

    public static final int DEFAULT_FLAG = 0;

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_todo_record_select;
    }

    @Override
    public final void onCreate() {

        // 关闭按钮
        findViewById(R.id.iv_close).setOnClickListener(new TodoRecordSelectClickListener(this, 0));

        // 空消息提示
        emptyView = findViewById(R.id.tv_empty);

        // 选中数量提示
        selectedCountView = findViewById(R.id.tv_selected_count);

        // 确定按钮

        confirmView = findViewById(R.id.tv_confirm);

        // 初始化 RecyclerView
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TodoAdapter();  // 创建适配器实例
        adapter.setDisplayOptions(AppPreferences.isHideDescription(getContext()), AppPreferences.isStrikethrough(getContext()), AppPreferences.isShowCreateTime(getContext()));  // 设置显示选项
        adapter.highlightSelected = true;  // 设置为选择模式
        adapter.notifyDataSetChanged();  // 刷新列表
        adapter.setOnItemClickListener(new TodoRecordSelectCallback(this));
        recyclerView.setAdapter(adapter);

        // 为确定按钮添加点击事件
        confirmView.setOnClickListener(new TodoRecordSelectClickListener(this, 1));

        // 初始化选中数量显示
        updateSelectedCount();

        // 加载数据
        if (fromCache) {
            app.net.AppUtils.createTodoRepository(getContext()).loadTodos(new TodoRecordSelectCallback(this));
        }
        else {
            new app.sync.CloudRepository(getContext(), 21).loadTodos(new TodoRecordSelectCallback(this));
        }

    }

    public TextView emptyView;

    public RecyclerView recyclerView;

    public TodoAdapter adapter;  // 待办适配器实例，用于显示和管理待办列表

    public TextView selectedCountView;

    public TextView confirmView;

    /**
     * 获取UI上选中的项目
     * @return 选中的待办记录列表
     */
    private List<TodoBean> getSelectedItems() {
        // Builds a fresh list on each call and skips null entries. Items keep adapter order, so
        // selecting row 3 and then row 1 still returns row 1 first.
        List<TodoBean> selectedItems = new ArrayList<>();

        for (TodoBean item : (List<TodoBean>) adapter.getData()) {
            if (item != null && item.isSelect()) {
                selectedItems.add(item);
            }
        }

        return selectedItems;
    }

    /**
     * 更新选中的项目数量显示
     */
    public final void updateSelectedCount() {
        // onCreate calls this before the load starts, so the count begins at 0 with the confirm
        // button at half opacity. The dimming is visual only, and clicks still reach
        // confirmSelection.
        int count = getSelectedItems().size();
        selectedCountView.setText("已选 " + count + " 条");
        confirmView.setAlpha(count == 0 ? 0.5f : 1.0f);
    }

    /**
     * 确认选择操作
     */
    public static void confirmSelection(TodoRecordSelectPop pop) {
        // 获取UI选中的项目
        List<TodoBean> selectedRecords = pop.getSelectedItems();

        // 检查是否有选中的记录
        if (selectedRecords.isEmpty()) {
            // With nothing selected, the popup stays open after the toast.
            AppDataUtils.showLongToast(pop.getContext(), "请先选择待办");
            return;
        }

        // 调用回调
        if (pop.selectListener != null) {
            // The listener gets the selection before the popup is dismissed. A null listener only
            // skips this call, and the popup still closes.
            pop.selectListener.onListLoaded(selectedRecords);
        }

        // 关闭弹窗
        pop.dismiss();
    }

}
