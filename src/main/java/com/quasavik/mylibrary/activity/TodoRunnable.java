package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.TodoBean;

public final class TodoRunnable implements Runnable {

    public final int mode;
    public final TodoListHandler presenter;
    public final com.chad.library.adapter.base.BaseQuickAdapter adapter;
    public final int position;

    public TodoRunnable(TodoListHandler presenter, com.chad.library.adapter.base.BaseQuickAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                adapter.notifyItemChanged(position);

                int i = TodoActivity.NONE;
                presenter.activity.refreshWidgets();

                break;
            default:
                // The item is read when run executes, not when the runnable is built, so position
                // must still point at the intended row at that moment.
                TodoBean item = (TodoBean) adapter.getData().get(position);

                presenter.activity.todoRepository.deleteTodo(item, new ActivityHolder(this, item, 29));

                break;
        }
    }
}
