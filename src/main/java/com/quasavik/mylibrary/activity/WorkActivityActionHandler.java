/*
 * Carries out toolbar actions and breadcrumb clicks for WorkActivity. For accept, kind chooses the
 * action; onItemClick works the same for every kind. The activity's mode field drives the flow.
 * Adding opens a group screen in mode 0 or a task edit popup in mode 1, and the task center action
 * switches to mode 4. A breadcrumb click reloads the project or shows the default fragment,
 * depending on the entry key and the mode. All state read and written here, namely mode,
 * projectId, items and the adapter, lives on the activity.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.WorkTaskEditPop;
import com.lxj.xpopup.core.BasePopupView;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import app.dispatch.UiHelper;
import app.work.ui.WorkTaskCenterFragment;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public final class WorkActivityActionHandler implements ObjectConsumer, OnItemClickListener {

    // Selects which of the handled actions this instance performs
    public final int kind;
    public final WorkActivity activity;

    public WorkActivityActionHandler(WorkActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int kind = this.kind;
        WorkActivity workActivity = this.activity;
        // Kind 0 opens the home popup, 2 adds, 3 opens the task center, and any other value,
        // including 1, queries the current project.
        switch (kind) {
            case 0:
                kotlin.Unit openSignal = (kotlin.Unit) obj;
                int defaultValue = WorkActivity.DEFAULT_VALUE;
                razerdp.basepopup.BasePopupWindow basePopupWindow = new HomeOpenPop(workActivity, "project");
                // Gravity 80 equals android.view.Gravity.BOTTOM.
                basePopupWindow.setPopupGravity(80);
                basePopupWindow.showPopupWindow((TextView) workActivity.binding.i);
                return;
            case 2:
                kotlin.Unit addSignal = (kotlin.Unit) obj;
                int mode = workActivity.mode;
                // Mode 0 starts WorkGroupAddActivity for a result with request code 1001, mode 1
                // opens a task edit popup for projectId, and other modes do nothing.
                if (mode == 0) {
                    workActivity.startActivityForResult(new Intent(workActivity, WorkGroupAddActivity.class), 1001);
                    return;
                } else if (mode != 1) {
                    return;
                } else {
                    PopupInfo popupOptions = new XPopup.Builder().popupInfo;
                    // The popupInfo of a fresh XPopup builder is reused as the options, with
                    // isDestroyOnDismiss so the popup is released when dismissed.
                    popupOptions.isDestroyOnDismiss = true;
                    BasePopupView popupView = new WorkTaskEditPop(workActivity, workActivity.projectId, new DelayedRunnable(workActivity, 23));
                    popupView.popupInfo = popupOptions;
                    popupView.show();
                    return;
                }
            case 3:
                kotlin.Unit taskCenterSignal = (kotlin.Unit) obj;
                // Mode 4 marks the task center. projectId is cleared, so the default query branch
                // does nothing until a project is chosen again.
                workActivity.mode = 4;
                workActivity.projectId = null;
                ((RecyclerView) workActivity.binding.h).setVisibility(View.VISIBLE);
                ((FrameLayout) workActivity.binding.c).setVisibility(View.GONE);
                ((ImageView) workActivity.binding.g).setVisibility(View.GONE);
                ((ImageView) workActivity.binding.f).setVisibility(View.GONE);
                ArrayList items = workActivity.items;
                // The breadcrumb list is reset to the single taskCenter entry, and the adapter
                // receives a copy of it, so later edits to items do not change the shown list
                // until it is set again.
                UiHelper.resetToSingleEntry(items, "taskCenter", "任务中心");
                workActivity.adapter.setNewInstance(new ArrayList(items));
                FragmentManager supportFragmentManager = workActivity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // The center frame is replaced with a new WorkTaskCenterFragment; commit schedules
                // the change rather than applying it at once.
                transaction.replace(R.id.fl_center, new WorkTaskCenterFragment());
                transaction.commit();
                return;
            default:
                kotlin.Unit querySignal = (kotlin.Unit) obj;
                String projectId = workActivity.projectId;
                // With no project selected, the query is skipped.
                if (projectId != null) {
                    workActivity.getRepository().onRecordSaved(new CallbackDispatcher6(workActivity, 27), projectId);
                    return;
                }
                return;
        }
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        WorkActivity workActivity = this.activity;
        // Each breadcrumb is a StringPair whose first value is a key such as "project", "status",
        // "stage" or "taskCenter"; the click acts on that key and the current mode.
        StringPair stringPair = (StringPair) workActivity.adapter.getData().get(position);
        if (stringPair != null) {
            if ("project".equals(stringPair.first)) {
                int mode = workActivity.mode;
                // A project crumb reloads projectId in modes 2 and 3 and shows the default
                // fragment in mode 1; all other modes ignore it.
                if (mode == 2 || mode == 3) {
                    workActivity.loadProject(workActivity.projectId);
                    return;
                } else if (mode != 1) {
                    return;
                } else {
                    workActivity.showDefaultFragment();
                    return;
                }
            } else if ("status".equals(stringPair.first)) {
                // A status crumb acts only in mode 2, and a stage crumb never acts.
                if (workActivity.mode == 2) {
                    workActivity.loadProject(workActivity.projectId);
                    return;
                }
                return;
            } else if ("stage".equals(stringPair.first)) {
                return;
            } else {
                // The taskCenter crumb returns to the default fragment only while mode 4 is
                // active.
                if ("taskCenter".equals(stringPair.first) && workActivity.mode == 4) {
                    workActivity.showDefaultFragment();
                    return;
                }
                return;
            }
        }
        return;
    }
}
