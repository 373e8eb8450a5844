/*
 * Handles the two buttons of the project task detail popup: type 0 opens the task's edit screen,
 * and any other type confirms deletion through the MultiTaskHandler. Both branches dismiss the
 * popup first.
 */
package com.quasavik.mylibrary.pop;

import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.activity.ActionDispatcher3;
import com.quasavik.mylibrary.activity.ProjectActivity;
import com.quasavik.mylibrary.activity.ProjectTaskAddActivity;
import com.quasavik.mylibrary.bean.project.ProjectTaskBean;

import app.dispatch.MultiTaskHandler;

import razerdp.basepopup.BasePopupWindow;

public final class ProjectTaskDetailClickListener implements View.OnClickListener {
    public final int type;
    public final ProjectTaskDetailPop pop;
    public final MultiTaskHandler handler;

    public ProjectTaskDetailClickListener(ProjectTaskDetailPop projectTaskDetailPop, MultiTaskHandler taskDispatchLogic, int type) {
        this.type = type;
        this.pop = projectTaskDetailPop;
        this.handler = taskDispatchLogic;
    }

    @Override
    public final void onClick(View view) {
        MultiTaskHandler handler = this.handler;
        BasePopupWindow basePopupWindow = this.pop;
        switch (this.type) {
            case 0: {
                basePopupWindow.dismiss(true);
                // handler.holder must be an ActionDispatcher3 whose target is a ProjectActivity;
                // otherwise one of the two casts fails.
                ProjectActivity activity = (ProjectActivity) ((ActionDispatcher3) handler.holder).target;
                com.chad.library.adapter.base.BaseQuickAdapter adapter = activity.adapter;
                // The task is looked up by handler.position in the adapter's current data, so that
                // position must still be valid there, or get throws IndexOutOfBoundsException.
                ProjectTaskBean bean = (ProjectTaskBean) adapter.getData().get(handler.position);
                Intent intent = new Intent(activity, ProjectTaskAddActivity.class);
                // Passed under the key "bean" for the add screen to edit.
                intent.putExtra("bean", bean);
                activity.startActivity(intent);
                return;
            }
            default:
                basePopupWindow.dismiss(true);
                handler.onDeleteConfirmed();
                return;
        }
    }
}
