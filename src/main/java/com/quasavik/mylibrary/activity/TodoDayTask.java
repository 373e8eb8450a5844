package com.quasavik.mylibrary.activity;

/**
 * TodoDayActivity 中使用的 Runnable，按 type 区分
 */
public final class TodoDayTask implements Runnable {

    public final int type;
    public final TodoDayActivity activity;

    public TodoDayTask(TodoDayActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                int i = TodoDayActivity.ZERO;
                TodoDayActivity activity = this.activity;
                activity.refreshTitle();
                return;
            }
            default: {
                // Every type other than 0 lands here.
                TodoDayActivity activity = this.activity;
                // 清空输入框
                activity.binding.etContent.setText("");
                return;
            }
        }
    }
}
