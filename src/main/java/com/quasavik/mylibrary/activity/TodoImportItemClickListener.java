/*
 * Toggles the selected flag of the tapped import row and keeps activity.showDetail and the
 * select-all label colour in step with it. showDetail becomes true, and the label blue, only when
 * every item is selected; otherwise the label uses color_title_2.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoImportBean;

import java.util.List;

public final class TodoImportItemClickListener implements OnItemClickListener {
    public final TodoImportActivity activity;

    public TodoImportItemClickListener(TodoImportActivity todoImportActivity) {
        this.activity = todoImportActivity;
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int n) {
        TodoImportActivity activity = this.activity;
        // The flag is flipped in the adapter's own data, and notifyItemChanged redraws only row n.
        boolean selected = !((TodoImportBean.TodoImportDataBean) activity.importAdapter.getData().get(n)).isSelected();
        ((TodoImportBean.TodoImportDataBean) activity.importAdapter.getData().get(n)).setSelected(selected);
        activity.importAdapter.notifyItemChanged(n);
        int defaultColor = R.color.color_title_2;
        // A selection may complete the set, so every item is scanned. For example, with 3 rows of
        // which 2 are now selected, showDetail ends false. A deselection can never leave all rows
        // selected, so it resets the flag directly.
        if (selected) {
            // The select-all label is highlighted only when every item is selected
            activity.showDetail = true;
            for (TodoImportBean.TodoImportDataBean bean : (List<TodoImportBean.TodoImportDataBean>) activity.importAdapter.getData()) {
                if (!bean.isSelected()) {
                    activity.showDetail = false;
                    break;
                }
            }
            activity.binding.textView.setTextColor(activity.getColor(activity.showDetail ? R.color.color_blue : defaultColor));
            return;
        }
        activity.binding.textView.setTextColor(activity.getColor(R.color.color_title_2));
        activity.showDetail = false;
    }
}
