package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.Resettable;

public final class TodoDayCallback implements Resettable {
    public final TodoDayActivity activity;

    public TodoDayCallback(TodoDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        int i = TodoDayActivity.ZERO;
        activity.cancelEdit();
    }
}
