/*
 * Handles taps on the rows of WorkTaskListFragment; the fragment registers one instance for
 * whole-row clicks and another for child-view clicks. Each row is read by position from the
 * fragment's own adapter, where itemType 1 is a task row and 0 is a group header. Tapping a task
 * opens its detail screen. Tapping a header's add icon opens a create form, and the state or
 * priority icons open the fragment's property picker.
 */
package app.work.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.WorkTaskDetailActivity;
import com.quasavik.mylibrary.bean.TaskListItem;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.pop.WorkTaskEditPop;

import java.util.ArrayList;

import com.lxj.xpopup.core.PopupInfo;

public final class WorkTaskItemListener
        implements com.chad.library.adapter.base.listener.OnItemClickListener, com.chad.library.adapter.base.listener.OnItemChildClickListener {

    public final WorkTaskListFragment fragment;

    public WorkTaskItemListener(WorkTaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        WorkTaskListFragment frag = fragment;
        // Reads from the fragment's adapter, which is the same adapter this listener was
        // registered on.
        TaskListItem taskItem = (TaskListItem) frag.adapter.getData().get(position);
        if (taskItem != null && taskItem.itemType == 1) {
            WorkTaskDetailActivity.start(frag.getActivity(), taskItem.task.getId(), frag.projectId);
        }
    }

    @Override
    public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        WorkTaskListFragment frag = fragment;
        TaskListItem taskItem = (TaskListItem) frag.adapter.getData().get(position);
        if (taskItem != null) {
            if (view.getId() == R.id.iv_add && taskItem.itemType == 0) {
                // A detached fragment has no activity to host the form.
                if (frag.getActivity() == null) return;
                FragmentActivity activity = frag.getActivity();
                String projectId = frag.projectId;
                RefreshRunnable refresh = new RefreshRunnable(frag, 0);
                WorkTaskEditPop formPopup = new WorkTaskEditPop(activity);
                // A new task starts with medium priority, empty text fields, the list's stage (none
                // when the list has no stage) and no tags, in create mode.
                formPopup.priority = "medium";
                formPopup.state = "planned";
                formPopup.taskId = "";
                formPopup.title = "";
                formPopup.description = "";
                formPopup.dueDate = "";
                formPopup.editMode = false;
                formPopup.stageId = frag.stageId == null ? "" : frag.stageId;
                formPopup.tags = new ArrayList<>();
                formPopup.selectedTags = new ArrayList<>();
                formPopup.projectId = projectId;
                // Overrides the "planned" set above, so the new task's state comes from the header
                // row's note.
                formPopup.state = taskItem.note;
                // After a save, the form runs this to call loadTasks so the new task appears.
                formPopup.onSaved = refresh;
                frag.getActivity();
                PopupInfo options = new com.lxj.xpopup.XPopup.Builder().popupInfo;
                // A fresh form is built on each tap, and it is destroyed when dismissed rather
                // than kept for reuse.
                options.isDestroyOnDismiss = true;
                formPopup.popupInfo = options;
                formPopup.show();
            } else if (taskItem.itemType == 1) {
                int childId = view.getId();
                WorkTaskBean task = taskItem.task;
                // true asks for the status options and false for the priority options.
                if (childId == R.id.iv_state_icon) {
                    frag.showPropertyPicker(task, view, true);
                } else if (view.getId() == R.id.iv_priority_icon) {
                    frag.showPropertyPicker(task, view, false);
                }
            }
        }
    }
}
