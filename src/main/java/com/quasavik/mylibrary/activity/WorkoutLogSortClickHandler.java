/*
 * Handles two clicks on the workout log sort screen: accept closes the screen, and a tap on an
 * item's delete icon asks for confirmation first. The OK callback of the confirm popup is a
 * MultiActionCallback built with the activity, the log bean, its position and 12, so the removal
 * is left to that callback.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WorkoutActionBean;
import com.quasavik.mylibrary.bean.WorkoutActionLogBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import app.callbacks.MultiActionCallback;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

/** 训练记录排序页的返回与删除点击回调。 */
public final class WorkoutLogSortClickHandler implements ObjectConsumer, OnItemChildClickListener {
    public final WorkoutLogSortActivity activity;

    public WorkoutLogSortClickHandler(WorkoutLogSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        WorkoutLogSortActivity activity = this.activity;
        activity.finish();
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View v, int position) {
        WorkoutLogSortActivity activity = this.activity;
        // Clicks on any other child view are ignored.
        if (v.getId() == R.id.iv_delete) {
            // position must be within the adapter's data, or get throws.
            WorkoutActionLogBean bean = (WorkoutActionLogBean) activity.logAdapter.getData().get(position);
            if (bean != null) {
                // The action is looked up by id only to name it in the prompt. If no action is
                // found, the prompt shows an empty name.
                WorkoutActionBean action = kotlin.reflect.w_2.getWorkoutActionById(activity.getApplicationContext(), bean.getActionId());
                String name = action != null ? action.getName() : "";
                // 删除前弹窗确认
                OkOrCancelPop pop = new OkOrCancelPop(activity, app.store.StringUtils.concat("\u662f\u5426\u5220\u9664\"", name, "\"\uff1f"));
                // The bean and its position are passed along so the callback can act on this exact
                // row after confirmation.
                pop.setOkCallback(new MultiActionCallback(activity, bean, position, 12));
                pop.showPopupWindow();
            }
        }
    }
}
