package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.activity.TodoDayActivity;

public final class TodoDaySettingClickListener implements View.OnClickListener {
    public final TodoDaySettingBottomPop pop;

    public TodoDaySettingClickListener(TodoDaySettingBottomPop pop) {
        this.pop = pop;
    }

    @Override
    public final void onClick(View v) {
        Context ctx = pop.getContext();
        // The start is skipped unless the popup's context is an Activity, and the popup itself is
        // never dismissed here.
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            int i = TodoDayActivity.DEFAULT_VALUE;
            Intent intent = new Intent(activity, TodoDayActivity.class);
            intent.putExtra("forceLocal", true);
            activity.startActivity(intent);
        }
    }
}
