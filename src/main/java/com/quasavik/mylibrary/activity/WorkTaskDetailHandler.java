/*
 * Receives the results of the work task detail page's repository calls, with kind choosing which
 * call. Kind 0 loads the task, kind 1 deletes it, and any other value loads its activity log.
 * Success for kind 0 fills the page and starts the follow-up loads for the parent, subtasks and
 * log. Each error shows a toast with the failure message. Results for kind 0 and the log touch the
 * page only while it is neither finishing nor destroyed.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.List;

import app.work.ResultListener;

public final class WorkTaskDetailHandler implements ResultListener {

    public final int kind;
    public final WorkTaskDetailActivity activity;

    public WorkTaskDetailHandler(WorkTaskDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onError3(String message) {
        switch (kind) {
            case 0:
                AppDataUtils.showLongToast(activity.getApplicationContext(), "读取任务失败: " + message);
                // A task that cannot be read leaves nothing to show, so the page closes unless it
                // is already closing.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
                return;
            case 1:
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "删除失败: " + message);
                return;
            default:
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "读取任务动态失败: " + message);
        }
    }

    @Override
    public void onSuccess(Object o) {
        switch (kind) {
            case 0: {
                WorkTaskBean bean = (WorkTaskBean) o;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // The task is stored before the null check, so a missing task also sets
                    // activity.task to null before the page closes.
                    activity.task = bean;
                    if (bean == null) {
                        activity.finish();
                    } else {
                        ((TextView) activity.binding.pieChart).setText(bean.getTitle());
                        ((TextView) activity.binding.pieChart2).setText(activity.task.getTitle());
                        activity.bindState();
                        activity.bindDueDate();
                        activity.bindPriority();
                        activity.bindDescription();
                        if (activity.task.getCreated_at() != null) {
                            activity.binding.incomeExpenseBalanceView.setText("创建于 " + activity.task.getCreated_at());
                        }
                        // A parent id that is null or empty hides the parent section instead of
                        // requesting the parent record.
                        if (activity.task.getParent_id() != null && !activity.task.getParent_id().isEmpty()) {
                            activity.getTaskRepository().submitRecord(new WorkTaskCallback(activity, 0),
                                    activity.task.getParent_id());
                        } else {
                            ((LinearLayout) activity.binding.showType0Layout).setVisibility(View.GONE);
                        }
                        // Subtasks are requested by the page's taskId rather than an id from the
                        // loaded bean, once the fields are bound.
                        activity.getTaskRepository().getSubtasks(new WorkTaskDetailCallback2(activity, 0), activity.taskId);
                        WorkTaskDetailActivity.loadDynamics(activity);
                    }
                }
                return;
            }
            case 1:
                // Deleting is a second step here. After this delete call succeeds, the task's
                // records are deleted by taskId through a CallbackHub wrapping this handler.
                activity.getTaskRepository().deleteTaskRecords(new CallbackHub(this, 29), activity.taskId);
                return;
            default: {
                List list = (List) o;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // The empty-state view is shown only when the log list is empty, and is hidden
                    // otherwise.
                    activity.logAdapter.setList(list);
                    ((TextView) activity.binding.showType1View).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

}
