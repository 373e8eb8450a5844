/*
 * Serves one BillRecordSelectPop both as the result callback for loading its bill payment list and
 * as its row click listener. onSuccess fills the pop's selectAdapter, shows or hides the empty
 * view, and sizes the ll_root layout by row count. onError3 shows the message as a long toast. A
 * row click flips that item's selected flag, redraws the row and has the pop recount its
 * selections.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.bill.cloud.BillPayCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.lxj.xpopup.enums.PopupStatus;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.family.TaskRunnable;

import java.util.ArrayList;
import java.util.List;

public final class BillRecordSelectListener implements OnItemClickListener, BillPayCallback {

    public final BillRecordSelectPop pop;

    public BillRecordSelectListener(BillRecordSelectPop pop){
        this.pop = pop;
    }

    @Override
    public void onSuccess(Object data) {
        List<BillPayBean> list = (List<BillPayBean>) data;
        // A null result becomes an empty list, so the adapter never receives null and the empty
        // view below turns visible.
        pop.selectAdapter.setList(list == null ? new ArrayList<>() : list);
        pop.emptyView.setVisibility(pop.selectAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        View root = pop.findViewById(R.id.ll_root);
        if (root != null) {
            int dataSize = pop.selectAdapter.getData().size();
            ViewGroup.LayoutParams rootParams = root.getLayoutParams();
            LinearLayout.LayoutParams recyclerParams = (LinearLayout.LayoutParams) pop.recyclerView.getLayoutParams();

            // With more than five rows the root is capped at 80% of screen height: a 2400 px
            // screen gives (int)(2400 * 0.8) = 1920 px.
            if (dataSize > 5) {
                // 设置根布局高度为屏幕高度的80%
                int screenHeight = pop.getResources().getDisplayMetrics().heightPixels;
                rootParams.height = (int) (screenHeight * 0.8f);

                // RecyclerView使用剩余空间
                recyclerParams.height = 0;
                // Height 0 with weight 1 gives the RecyclerView whatever height the fixed root
                // leaves, so it scrolls instead of growing.
                recyclerParams.weight = 1;
            } else {
                // 数据少于等于5项时使用自适应高度
                rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                recyclerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Weight is reset to 0 so a weight left from an earlier large list cannot still
                // stretch the short one.
                recyclerParams.weight = 0;
            }

            // The changed params objects only take effect once they are set back on their views.
            root.setLayoutParams(rootParams);
            pop.recyclerView.setLayoutParams(recyclerParams);

            // The follow-up task is posted only while the popup is showing, and it runs after the
            // current main-thread work.
            if (pop.popupStatus == PopupStatus.Showing) {
                root.post(new TaskRunnable(pop, 22));
            }
        }
    }

    @Override
    public void onError3(String message) {
        AppDataUtils.showLongToast(pop.getContext(), message);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The position indexes the pop's own adapter data, and a null entry ends the click with no
        // change.
        BillPayBean item = (BillPayBean) pop.selectAdapter.getData().get(position);
        if (item == null) return;

        boolean isSelected = !item.isSelected();
        item.setSelected(isSelected);

        // 更新选中状态
        pop.selectAdapter.notifyItemChanged(position);

        // The recount runs after the flag flip, so it includes this click.
        pop.updateSelectedCount();
    }
}
