/*
 * Receives results from work-task operations for the task detail screen. Mode 0 handles loading
 * subtasks and any other mode handles saving. Errors show a long toast with a prefix chosen by
 * mode. A successful load replaces the subtask list and toggles `typeView`, while a successful
 * save does nothing.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.TaskListItem;
import com.quasavik.mylibrary.bean.WorkTaskBean;

import java.util.ArrayList;
import java.util.List;

import app.work.ResultListener;

public final class WorkTaskDetailCallback2 implements ResultListener {
    public final WorkTaskDetailActivity activity;
    public final int mode;

    public WorkTaskDetailCallback2(WorkTaskDetailActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onError3(String error) {
        Context _this = activity;
        switch (mode) {
            case 0: {
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(_this.getApplicationContext(), "读取子任务失败: " + error);
                break;
            }
            default: {
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(_this.getApplicationContext(), "保存失败: " + error);
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        switch (mode) {
            case 0: {
                List<WorkTaskBean> subList = (List<WorkTaskBean>) obj;
                WorkTaskDetailActivity _this = activity;
                // Skips UI updates once the activity is finishing or destroyed, because the result
                // can arrive after the screen has closed.
                if (!_this.isFinishing() && !_this.isDestroyed()) {
                    ArrayList<TaskListItem> items = new ArrayList<>();
                    // A null result is treated like an empty one, giving an empty adapter list.
                    if (subList != null) {
                        for (WorkTaskBean sub : subList) {
                            items.add(new TaskListItem(sub));
                        }
                    }
                    // Each `WorkTaskBean` is wrapped in a `TaskListItem` in the same order before
                    // the adapter's data is replaced.
                    _this.subtaskAdapter.setNewInstance((java.util.List) items);
                    ((TextView) _this.binding.typeView).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                }
                break;
            }
            default: {
                // 保存成功后无需额外处理
                break;
            }
        }
    }
}
