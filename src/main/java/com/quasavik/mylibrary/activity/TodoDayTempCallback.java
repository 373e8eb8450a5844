package com.quasavik.mylibrary.activity;

import android.content.Intent;

public final class TodoDayTempCallback implements io.reactivex.rxjava3.functions.Consumer {
    public final int type;
    public final TodoDayTempActivity activity;

    public TodoDayTempCallback(TodoDayTempActivity todoDayTempActivity, int i) {
        this.type = i;
        this.activity = todoDayTempActivity;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                this.activity.finish();
                return;
            default:
                TodoDayTempActivity todoDayTempActivity = this.activity;
                todoDayTempActivity.getClass();
                // The current screen stays open underneath, so it is still there when the add
                // screen closes.
                todoDayTempActivity.startActivity(new Intent(todoDayTempActivity, TodoDayTempAddActivity.class));
                return;
        }
    }
}
