/*
 * Handles actions on the work stage editing screen. As a consumer of Unit events, code 0 closes
 * the screen and any other code opens WorkStageAddActivity with only the current group_id, so a
 * new stage is added. As a child click listener on the stage list, the edit icon opens the same
 * screen with the stage bean and group_id, and the delete icon asks for confirmation. After
 * confirmation, deletion is left to MultiActionCallback kind 11, which receives the entity and its
 * position.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WorkStageBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;

import app.callbacks.MultiActionCallback;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public final class WorkStageEditListener implements ObjectConsumer, OnItemChildClickListener {
    public final int action;
    public final WorkStageEditActivity activity;

    public WorkStageEditListener(WorkStageEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object event) {
        int action = this.action;
        WorkStageEditActivity activity = this.activity;
        switch (action) {
            case 0:
                kotlin.Unit activityResult = (kotlin.Unit) event;
                    int i = WorkStageEditActivity.DEFAULT_MODE;
                    activity.finish();break;
            default:
                kotlin.Unit event2 = (kotlin.Unit) event;
                    String groupId = activity.groupId;
                    Intent intent = new Intent(activity, WorkStageAddActivity.class);
                    // Without a bean extra, unlike the edit path below.
                    intent.putExtra("group_id", groupId);
                    activity.startActivity(intent);
        }
    }

    @Override
    public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        WorkStageEditActivity activity = this.activity;
        WorkStageBean entity = (WorkStageBean) activity.adapter.getData().get(position);
        // A null entry in the list is ignored.
        if (entity == null) {
            return;
        }
        // Clicks on child views other than the edit and delete icons do nothing.
        if (view.getId() == R.id.iv_edit) {
            String groupId = activity.groupId;
            Intent intent = new Intent(activity, WorkStageAddActivity.class);
            // The bean goes in as an extra, so WorkStageBean has to be Serializable or Parcelable
            // for this putExtra call to compile.
            intent.putExtra("bean", entity);
            intent.putExtra("group_id", groupId);
            activity.startActivity(intent);
            return;
        }
        if (view.getId() == R.id.iv_del) {
            OkOrCancelPop okOrCancelPop =
                    new OkOrCancelPop(activity, "确认删除该阶段？");
            okOrCancelPop.setOkCallback(
                    new MultiActionCallback(activity, entity, position, 11));
            okOrCancelPop.showPopupWindow();
        }
    }
}
