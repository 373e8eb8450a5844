/*
 * Shows a bottom popup listing bill records for the range dateFrom to dateTo. onCreate wires the
 * close button, fills a MultiItemAdapter from parseItemsList, and toggles an empty-state text. It
 * then resizes the root to wrap five or fewer records, or to 80% of the screen height for more.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.quasavik.mylibrary.bean.BillPayBean;
import app.habit.ui.ClickDispatcher;
import app.family.TaskRunnable;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupStatus;

import java.util.List;

/**
 * 账单记录查看弹窗
 * 显示逻辑：
 *   - 记录 ≤ 5 条：根据条目数自适应高度
 *   - 记录 > 5 条：高度为屏幕的 80%，RecyclerView 内部滚动
 */
public class BillRecordListPop extends BottomPopupView {

    public final String dateFrom;
    public final String dateTo;

    public MultiItemAdapter recordAdapter;
    public RecyclerView recyclerView;
    public TextView emptyView;

    /**
     * 打开账单记录查看弹窗
     * @param dateFrom 起始日期
     * @param dateTo   结束日期
     */
    public BillRecordListPop(Context context, String dateFrom, String dateTo) {
        super(context);
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_bill_record_list;
    }

    @Override
    public final void onCreate() {
        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new ClickDispatcher(this, 12));

        emptyView = findViewById(R.id.tv_empty);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recordAdapter = new MultiItemAdapter(R.layout.item_bill_pay_small_no_bg, 17);
        recyclerView.setAdapter(recordAdapter);

        // The records are loaded synchronously here, so the count used for sizing below is already
        // final.
        List<BillPayBean> items = com.bumptech.glide.d_2.parseItemsList(dateFrom, dateTo);
        recordAdapter.setNewInstance(items);

        // The empty text is shown only when the loaded list has no items.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);

        // 根据 item 数量重计算高度：≤5 自适应，>5 占屏幕 80%，RecyclerView 滚动
        View llRoot = findViewById(R.id.ll_root);
        if (llRoot != null) {
            int count = recordAdapter.getData().size();
            ViewGroup.LayoutParams rootParams = llRoot.getLayoutParams();
            LinearLayout.LayoutParams rvParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();

            // Example: with 6 records on a screen 2400 px tall the root becomes 1920 px; the list
            // gets height 0 and weight 1, so it fills the leftover space and scrolls inside it.
            if (count > 5) {
                rootParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.8f);
                rvParams.height = 0;
                rvParams.weight = 1;
            } else {
                // Five or fewer records: both the root and the list wrap their content, and the
                // weight is cleared so it does not stretch the list.
                rootParams.height = LayoutParams.WRAP_CONTENT;
                rvParams.height = LayoutParams.WRAP_CONTENT;
                rvParams.weight = 0;
            }
            llRoot.setLayoutParams(rootParams);
            recyclerView.setLayoutParams(rvParams);

            // If the popup is already showing, a task is posted to the root view, so it runs on a
            // later pass of the main thread's queue after these layout params are set.
            if (popupStatus == PopupStatus.Showing) {
                llRoot.post(new TaskRunnable(this, 21));
            }
        }
    }

    public static final int DEFAULT_CODE = 0;
}
