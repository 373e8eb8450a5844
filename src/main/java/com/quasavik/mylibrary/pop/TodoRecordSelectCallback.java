package com.quasavik.mylibrary.pop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.lxj.xpopup.enums.PopupStatus;

import java.util.ArrayList;
import java.util.List;

public final class TodoRecordSelectCallback implements com.chad.library.adapter.base.listener.OnItemClickListener, todo.data.DataCallback {
    public final TodoRecordSelectPop pop;

    public TodoRecordSelectCallback(TodoRecordSelectPop todoRecordSelectPop) {
        this.pop = todoRecordSelectPop;
    }

    @Override
    public void onError3(String message) {
        AppDataUtils.showLongToast(this.pop.getContext(), message);
    }

    @Override
    public void onSuccess(Object obj) {
        List<TodoBean> list = (List) obj;
        TodoRecordSelectPop todoRecordSelectPop = this.pop;
        // A null result is treated as an empty list, which shows the empty view and uses the
        // wrap-content layout.
        if (list == null) {
            list = new ArrayList();
        }
        todoRecordSelectPop.adapter.setList(list);
        todoRecordSelectPop.emptyView.setVisibility(todoRecordSelectPop.adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        View findViewById = todoRecordSelectPop.findViewById(R.id.ll_root);
        if (findViewById != null) {
            int size = todoRecordSelectPop.adapter.getData().size();
            ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
            // The cast requires the recycler view's parent to be a LinearLayout, since weight is
            // set on its params.
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) todoRecordSelectPop.recyclerView.getLayoutParams();
            if (size > 5) {
                // For example, a 2000-pixel-high screen with six entries gives a 1600-pixel root;
                // height 0 with weight 1 lets the list take the remaining space.
                layoutParams.height = (int) (((float) todoRecordSelectPop.getResources().getDisplayMetrics().heightPixels) * 0.8f);
                layoutParams2.height = 0;
                layoutParams2.weight = 1.0f;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams2.weight = 0.0f;
            }
            findViewById.setLayoutParams(layoutParams);
            todoRecordSelectPop.recyclerView.setLayoutParams(layoutParams2);
            // The mode 4 PopActionRunner is posted only while the popup is showing, after the new
            // params are applied.
            if (todoRecordSelectPop.popupStatus == PopupStatus.Showing) {
                findViewById.post(new PopActionRunner(todoRecordSelectPop, 4));
            }
        }
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        TodoRecordSelectPop todoRecordSelectPop = this.pop;
        TodoBean todoBean = (TodoBean) todoRecordSelectPop.adapter.getData().get(i);
        if (todoBean != null) {
            todoBean.setSelect(!todoBean.isSelect());
            // Only the tapped row is redrawn before the count is refreshed.
            todoRecordSelectPop.adapter.notifyItemChanged(i);
            todoRecordSelectPop.updateSelectedCount();
        }
    }
}
