package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.pop.TodoDetailPop;

/**
 * A tap on a to-do of TodoActivity: while selecting it toggles the to-do's selection, otherwise
 * it opens the to-do's detail pop, after whose changes the list reloads.
 */
public final class TodoItemClickListener implements OnItemClickListener {
    public final TodoActivity activity;

    public TodoItemClickListener(TodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TodoBean todo = (TodoBean) adapter.getData().get(position);
        if (activity.selectMode) {
            todo.setSelect(!todo.isSelect());
            adapter.notifyItemChanged(position);
            activity.updateStatusLabel();
            activity.updateLabelText();
            activity.updateTagButton();
        } else {
            new TodoDetailPop(activity.getApplicationContext(), todo, () -> activity.loadData(true, true)).showPopupWindow();
        }
    }
}
