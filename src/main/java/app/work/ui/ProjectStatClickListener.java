/*
 * Routes a click on one of six project-view controls, chosen by the index fixed at construction.
 * WorkProjectFragment builds instances with 0 to 5. Index 0 opens the stage editor for the
 * project. Index 1 and the status tiles (2 to 5, plus any other value) switch the host
 * WorkActivity to a task list for a fixed status string. The fragment's projectId is read at click
 * time, so a project changed after the listener was built is still the one used.
 */
package app.work.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.dispatch.UiHelper;

import com.quasavik.mylibrary.activity.WorkActivity;
import com.quasavik.mylibrary.activity.WorkCallback;
import com.quasavik.mylibrary.activity.WorkStageEditActivity;

public final class ProjectStatClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 and 1 have their own cases, 2 to 4 map to fixed status
     * strings, and every other value, including the 5 given by the fragment, falls to the default.
     */
    public final int index;
    public final WorkProjectFragment fragment;

    public ProjectStatClickListener(final WorkProjectFragment fragment, final int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final int index = this.index;
        final WorkProjectFragment fragment = this.fragment;
        switch (index) {
            // The default covers index 5 and any out-of-range index.
            default: {
                fragment.openStatusTasks("\u5df2\u5b8c\u6210");
                break;
            }
            case 4: {
                fragment.openStatusTasks("\u8fdb\u884c\u4e2d");
                break;
            }
            case 3: {
                fragment.openStatusTasks("\u8ba1\u5212\u4e2d");
                break;
            }
            case 2: {
                fragment.openStatusTasks("\u5168\u90e8");
                break;
            }
            case 1: {
                // Performs the same steps as openStatusTasks with the same string as case 2: it
                // sets mode 2 and the project id on the activity, then issues the repository
                // request. It does nothing unless the host is a WorkActivity.
                if (fragment.getActivity() instanceof WorkActivity) {
                    final WorkActivity workActivity = (WorkActivity)fragment.getActivity();
                    final String projectId = fragment.projectId;
                    workActivity.mode = 2;
                    workActivity.projectId = projectId;
                    workActivity.getRepository().onRecordSaved(new WorkCallback(workActivity, "\u5168\u90e8", projectId, 0), projectId);
                    break;
                }
                break;
            }
            case 0: {
                // Detached from its activity, the click does nothing.
                if (fragment.getActivity() != null) {
                    final FragmentActivity activity = fragment.getActivity();
                    final String projectId2 = fragment.projectId;
                    // The project id travels under the extra key "group_id".
                    UiHelper.startFragmentActivityWithExtra(activity, WorkStageEditActivity.class, "group_id", projectId2);
                    break;
                }
                break;
            }
        }
    }
}
