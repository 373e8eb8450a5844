/*
 * Receives a work group result and, by mode, either builds the work screen or starts a further
 * query. Mode 0 resets the activity's items to a project row and a status row, turns the filter
 * label into a status key and replaces the fragment in fl_center with a WorkTaskListFragment. Any
 * other mode passes the group to a CallbackDispatcher3 and queries the repository again with the
 * same filter. Both modes skip all work when the activity is finishing or destroyed or the group
 * is null, and both report errors with the same toast.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.WorkGroupBean;

import java.util.ArrayList;

import app.work.ui.WorkTaskListFragment;

import app.work.ResultListener;

public final class WorkCallback implements ResultListener {
    public final int mode;
    public final WorkActivity activity;
    /**
     * Status label; mode 0 maps it to a stored key, and other modes pass it to queryWorkGroup as
     * it is.
     */
    public final String filter;
    /**
     * Passed as newInstance's first argument; the local variable in showWorkGroup that is also
     * named status is a different value and never touches this field.
     */
    public final String status;

    public WorkCallback(WorkActivity activity,
                        String filter, String status, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.filter = filter;
        this.status = status;
    }

    @Override
    public final void onError3(String message) {
        switch (mode) {
            case 0:
                // Both modes show the same message with the error text appended.
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "读取项目失败: " + message);
                break;
            default:
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "读取项目失败: " + message);
                break;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (mode) {
            case 0:
                showWorkGroup((WorkGroupBean) result);
                break;
            default:
                showWorkGroup((WorkGroupBean) result);
                break;
        }
    }

    public final void showWorkGroup(WorkGroupBean groupbean) {
        switch (mode) {
            case 0:
                WorkActivity workActivity = this.activity;
                if (!workActivity.isFinishing() && !workActivity.isDestroyed() && groupbean != null) {
                    ((RecyclerView) workActivity.binding.h).setVisibility(View.VISIBLE);
                    ((FrameLayout) workActivity.binding.c).setVisibility(View.GONE);
                    ((ImageView) workActivity.binding.g).setVisibility(View.GONE);
                    ((ImageView) workActivity.binding.f).setVisibility(View.GONE);
                    // items is cleared first, so each result leaves exactly two rows, and the
                    // adapter gets a copy of the list rather than items itself.
                    workActivity.items.clear();
                    workActivity.items.add(new StringPair("project", groupbean.getName()));
                    workActivity.items.add(new StringPair("status", "任务"));
                    workActivity.adapter.setList(new ArrayList(workActivity.items));
                    // map the shown status label to its stored key; "全部" means no filter
                    String status = this.filter;
                    if (status != null && !"全部".equals(status)) {
                        // The local status now holds the filter label; for example "已完成" becomes
                        // "done", and null or any label not listed becomes null, as the all label
                        // does.
                        switch (status) {
                            case "可能会":
                                status = "maybe";
                                break;
                            case "已取消":
                                status = "cancelled";
                                break;
                            case "已完成":
                                status = "done";
                                break;
                            case "已暂停":
                                status = "paused";
                                break;
                            case "计划中":
                                status = "planned";
                                break;
                            case "进行中":
                                status = "in_progress";
                                break;
                            default:
                                status = null;
                                break;
                        }
                    } else {
                        status = null;
                    }
                    // The field this.status goes first and the remapped local status last, with
                    // null in between.
                    WorkTaskListFragment fragment = WorkTaskListFragment.newInstance(this.status, null, status);
                    FragmentManager fragmentManager = workActivity.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fl_center, fragment);
                    transaction.commit();
                }
                break;
            default:
                WorkActivity workActivity2 = this.activity;
                if (!workActivity2.isFinishing() && !workActivity2.isDestroyed() && groupbean != null) {
                    int h = WorkActivity.DEFAULT_INDEX;
                    // The dispatcher receives this callback, the group and code 25, and the query
                    // is repeated with the filter label left unmapped.
                    workActivity2.getRepository().queryWorkGroup(new CallbackDispatcher3(this, groupbean, 25), this.filter);
                }
                break;
        }
    }

}
