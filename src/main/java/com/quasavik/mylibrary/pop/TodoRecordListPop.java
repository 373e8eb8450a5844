package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TodoAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupStatus;

import java.util.List;

/**
 * 待办记录列表弹窗
 */
public class TodoRecordListPop extends BottomPopupView {

    public TodoRecordListPop(Context context, String content, String statusFilter) {
        super(context);
        // content is stored as the tag name and statusFilter as the status name; both reach
        // parseTodoList unchanged.
        this.tagName = content;
        this.statusName = statusFilter;
    }

    public final String tagName;

    public final String statusName;

    public static final int DEFAULT_FLAG = 0;

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_todo_record_list;
    }

    @Override
    public final void onCreate() {
        // 关闭按钮
        findViewById(R.id.iv_close).setOnClickListener(new PopButtonClickListener(this, 6));

        // 空消息提示
        emptyView = findViewById(R.id.tv_empty);

        // 初始化 RecyclerView
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recordAdapter = new TodoAdapter();
        recordAdapter.setDisplayOptions(AppPreferences.isHideDescription(getContext()), AppPreferences.isStrikethrough(getContext()), AppPreferences.isShowCreateTime(getContext()));
        recyclerView.setAdapter(recordAdapter);

        // 初次解析并加载任务列表
        List<TodoBean> records = AppDataUtils.parseTodoList(tagName, statusName);

        // 判断是否为空并设置提示显示
        recordAdapter.setNewInstance(records);
        // The list is loaded synchronously just above, so the empty check sees the full result.
        emptyView.setVisibility(records.isEmpty() ? VISIBLE : GONE);

        // 动态调整弹窗高度：超过5条固定高度（80%屏幕高度），否则使用 wrap_content
        View llRoot = findViewById(R.id.ll_root);
        // Without an ll_root view the list still shows, but the height adjustment below is
        // skipped.
        if (llRoot == null) {
            return;
        }

        int itemCount = recordAdapter.getData().size();
        ViewGroup.LayoutParams rootParams = llRoot.getLayoutParams();
        // The cast requires the RecyclerView's parent to be a LinearLayout, which is what lets the
        // weight below be set.
        LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();

        // Example: seven items on a 2000 px tall screen give the root a height of 1600 px, and
        // height 0 with weight 1 lets the list fill whatever space the root's other children
        // leave. Five or fewer items let both the root and the list wrap their content.
        if (itemCount > 5) {
            // 超过5条：使用固定高度（80%屏幕高度）
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int targetHeight = (int) (screenHeight * 0.8f);
            rootParams.height = targetHeight;
            listParams.height = 0;
            listParams.weight = 1f;
        } else {
            // 不超过5条：使用 wrap_content，让列表自然高度
            rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            listParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            listParams.weight = 0f;
        }

        llRoot.setLayoutParams(rootParams);
        recyclerView.setLayoutParams(listParams);

        // 只有在弹窗已显示时才强制刷新布局
        if (popupStatus == PopupStatus.Showing) {
            // Posting defers PopActionRunner code 3 until the current message finishes, so it runs
            // after the new layout params are set.
            llRoot.post(new PopActionRunner(this, 3));
        }

    }

    public TextView emptyView;

    public RecyclerView recyclerView;

    public TodoAdapter recordAdapter;

}
