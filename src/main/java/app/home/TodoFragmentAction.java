/*
 * Runs one of two actions on the fragment, chosen by the int code given at construction.
 */
package app.home;

import com.quasavik.mylibrary.utils.AppPreferences;

public final class TodoFragmentAction implements Runnable {
    public final TodoAggregationFragment fragment;
    public final int action;

    public TodoFragmentAction(TodoAggregationFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int action = this.action;
        TodoAggregationFragment fragment = this.fragment;
        // 0 clears the calendar timing state; any other action refreshes the header while the view exists
        switch (action) {
            case 0:
                // Role fields and saved calendar time are cleared before refreshData, so the
                // reload no longer sees the old role; FragmentListener.onConfirm performs the same
                // steps.
                fragment.roleActive = false;
                fragment.roleId = "";
                fragment.roleName = "";
                fragment.roleIndex = null;
                AppPreferences.saveCalendarTimeData(fragment.getAppContext(), "");
                fragment.refreshData();
                return;
            default:
                if (fragment.binding == null) {
                    return;
                }
                fragment.updateHeaderScroll();
                return;
        }
    }
}
