/*
 * Handles taps in the project fragment's two lists: index 0 is the stage list, any other value the
 * recent-task list. A stage tap switches the host WorkActivity to mode 3 for that stage. A
 * recent-task tap opens the task's detail screen. Items are read from the fragment's own adapters
 * by position, not from the adapter argument.
 */
package app.work.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.WorkActivity;
import com.quasavik.mylibrary.activity.WorkTaskDetailActivity;
import com.quasavik.mylibrary.bean.WorkStageBean;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.bean.TaskListItem;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class WorkProjectItemClickListener implements OnItemClickListener {

    public final int index;
    public final WorkProjectFragment fragment;

    public WorkProjectItemClickListener(final WorkProjectFragment fragment, final int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final BaseQuickAdapter adapter, final View view, final int index) {
        final int index1 = this.index;
        final WorkProjectFragment fragment = this.fragment;
        switch (index1) {
            default: {
                final TaskListItem taskListItem = (TaskListItem) fragment.recentTaskAdapter.getData().get(index);
                if (taskListItem != null) {
                    final WorkTaskBean task = taskListItem.task;
                    // Rows without a task, or a detached fragment, are skipped.
                    if (task != null && fragment.getActivity() != null) {
                        final FragmentActivity activity = fragment.getActivity();
                        final String id = task.getId();
                        final String projectId = fragment.projectId;
                        // The fragment's projectId is used as the group id, not a group id read
                        // from the task.
                        WorkTaskDetailActivity.start(activity, id, projectId);
                    }
                    break;
                }
                break;
            }
            case 0: {
                final WorkStageBean workStageBean = (WorkStageBean) fragment.stageAdapter.getData().get(index);
                // instanceof is false for a null activity, so a detached fragment does nothing.
                if (workStageBean != null && fragment.getActivity() instanceof WorkActivity) {
                    final WorkActivity workActivity = (WorkActivity)fragment.getActivity();
                    final String projectId2 = fragment.projectId;
                    final String id2 = workStageBean.getId();
                    // Mode 3 is the stage view, where the status lists use mode 2. The stage id
                    // and flag 1 go into the callback, and the project id goes to the repository
                    // request.
                    workActivity.mode = 3;
                    workActivity.projectId = projectId2;
                    workActivity.getRepository().onRecordSaved(new com.quasavik.mylibrary.activity.WorkCallback(workActivity, id2, projectId2, 1), projectId2);
                    break;
                }
                break;
            }
        }
    }
}
