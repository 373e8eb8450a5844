/*
 * Handles the results of two requests made by WorkTaskDetailActivity, chosen by kind. For kind 0,
 * a successful result shows the type-0 layout with the returned task's title, and an error hides
 * it. For any other kind, success clears the top input and calls fetchTask again, and an error
 * shows a long toast with the message.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.WorkTaskBean;

import app.work.ResultListener;

public final class WorkTaskCallback implements ResultListener {
    public final int kind;
    public final WorkTaskDetailActivity activity;

    public WorkTaskCallback(WorkTaskDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onError3(String errorMessage) {
        switch (kind) {
            case 0:
                ((LinearLayout) activity.binding.showType0Layout).setVisibility(View.GONE);
                return;
            default:
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "发送失败: " + errorMessage);
                return;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0:
                {
                    WorkTaskBean bean = (WorkTaskBean) result;
                    // The result can arrive after the activity has begun closing, so views are
                    // only touched while it is alive; a null bean leaves the layout unchanged.
                    if (!activity.isFinishing() && !activity.isDestroyed() && bean != null) {
                        ((LinearLayout) activity.binding.showType0Layout).setVisibility(View.VISIBLE);
                        ((TextView) activity.binding.showType2View).setText(bean.getTitle());
                    }
                    return;
                }
            default:
                ((EditText) activity.binding.topLayout).setText("");
                // Reloads the task after the input is cleared, so the screen shows the state after
                // sending.
                WorkTaskDetailActivity.fetchTask(activity);
                return;
        }
    }
}
