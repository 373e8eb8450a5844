/*
 * Relays a week query's result to ReviewModuleFragment.runOnUi as a DispatchTask: an error message
 * goes with code 13, and a successful list goes with code 12.
 */
package app.habit;

import java.util.List;

import app.data2.WeekResultCallback;
import app.family.DispatchTask;

public final class CalendarWeekFragment implements WeekResultCallback {
    public final ReviewModuleFragment fragment;

    public CalendarWeekFragment(ReviewModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError3(String s) {
        DispatchTask task = new DispatchTask(this, s, 13);
        ReviewModuleFragment.runOnUi(fragment, task);
    }

    @Override
    public final void onSuccess(Object obj) {
        // The result must be a List. Any other object fails here with a ClassCastException before
        // anything is dispatched.
        List heatmapData = (List) obj;
        DispatchTask task = new DispatchTask(this, heatmapData, 12);
        ReviewModuleFragment.runOnUi(fragment, task);
    }
}
