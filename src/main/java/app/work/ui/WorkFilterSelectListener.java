/*
 * Turns a position picked in a task-center choice pop-up into a key stored in the fragment, then
 * asks the fragment to refilter. Codes 2 to 5 are set by WorkFilterClickListener: 2 grouping, 3
 * status, 4 due, and 5 or any other value priority. For status, due and priority, position 0 is
 * the "all" entry and stores the empty string. The same class also handles taps on the task list,
 * opening a task's detail.
 */
package app.work.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.WorkTaskDetailActivity;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.bean.TaskListItem;
import com.quasavik.mylibrary.pop.ContentSwitchListener;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class WorkFilterSelectListener implements OnItemClickListener, ContentSwitchListener {

    public final int index;
    public final WorkTaskCenterFragment fragment;

    public WorkFilterSelectListener(final WorkTaskCenterFragment fragment, final int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void select(final int index) {
        final int index2 = this.index;
        String value = "";
        final WorkTaskCenterFragment workTaskCenterFragment = this.fragment;
        switch (index2) {
            case 2: {
                // The grouping list has no "all" entry, so the position indexes GROUP_KEYS
                // directly. Filter labels are not refreshed on this path.
                workTaskCenterFragment.groupBy = WorkTaskCenterFragment.GROUP_KEYS[index];
                workTaskCenterFragment.applyFilters();
                return;
            }
            case 3: {
                if (index > 0) {
                    // Shifts by one past the "all" entry: position 3 stores STATUS_OPTIONS[2][0].
                    final String[] array = WorkTaskCenterFragment.STATUS_OPTIONS[index - 1];
                    value = array[0];
                }
                workTaskCenterFragment.statusFilterValue = value;
                workTaskCenterFragment.updateFilterLabels();
                workTaskCenterFragment.applyFilters();
                return;
            }
            case 4: {
                if (index > 0) {
                    value = WorkTaskCenterFragment.DUE_KEYS[index - 1];
                }
                workTaskCenterFragment.dueFilterValue = value;
                workTaskCenterFragment.updateFilterLabels();
                workTaskCenterFragment.applyFilters();
                return;
            }
            // Code 5 and any unrecognised code land here.
            default: {
                if (index > 0) {
                    value = WorkTaskCenterFragment.PRIORITY_KEYS[index - 1];
                }
                workTaskCenterFragment.priorityFilterValue = value;
                workTaskCenterFragment.updateFilterLabels();
                workTaskCenterFragment.applyFilters();
                return;
            }
        }
    }

    @Override
    public final void onItemClick(final BaseQuickAdapter adapter, final View view, final int index) {
        final WorkTaskCenterFragment workTaskCenterFragment = this.fragment;
        // The item comes from the fragment's adapter by position; the adapter argument is ignored.
        final TaskListItem taskListItem = (TaskListItem) workTaskCenterFragment.adapter.getData().get(index);
        if (taskListItem != null) {
            // Only rows of type 1 open a detail screen; other row types are ignored.
            if (taskListItem.itemType != 1) return;
            if (workTaskCenterFragment.getActivity() != null) {
                final FragmentActivity activity = workTaskCenterFragment.getActivity();
                final WorkTaskBean task = taskListItem.task;
                final String id = task.getId();
                final String group_id = task.getGroup_id();
                // The task's own group id is passed, not a fragment-level project id.
                WorkTaskDetailActivity.start(activity, id, group_id);
            }
        }
    }
}
