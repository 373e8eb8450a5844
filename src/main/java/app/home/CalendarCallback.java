package app.home;

import android.graphics.Color;

import app.data2.OperationCallback;
import app.data2.WeekResultCallback;

import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.List;

/**
 * {@link TodoAggregationFragment} 内的回调合并。
 */
public final class CalendarCallback implements WeekResultCallback, OperationCallback {
    /**
     * 0 selects the role-list path; every other value takes the default single-role path in both
     * switches.
     */
    public final int type;

    public CalendarCallback(TodoAggregationFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    public final TodoAggregationFragment owner;

    @Override
    public final void onError3(final String msg) {
        TodoAggregationFragment owner = this.owner;
        switch (type) {

            case 0:
                if (owner.isAdded()) AppDataUtils.showLongToast(owner.getAppContext(), msg);
                break;

            default:
                if (owner.isAdded()) {
                    AppDataUtils.showLongToast(owner.getAppContext(), msg);
                    // The sync still proceeds after a failed role lookup, with roleIndex left as
                    // it was.
                    owner.tryAutoSync();
                }
                break;
        }
    }

    @Override
    public final void onSuccess(final Object msg) {
        TodoAggregationFragment owner = this.owner;
        switch (type) {

            case 0:
                List results3 = (List) msg;
                if (owner.isAdded()) {
                    owner.rolePopItems = TodoAggregationFragment.sortRolesByFirstSeen(owner, results3);
                    owner.rolePop.setCalendarList(owner.rolePopItems);
                }
                break;

            default:
                CalendarRoleBean results2 = (CalendarRoleBean) msg;
                if (owner.isAdded()) {
                    if (results2 != null) {
                        // The stored color lacks the leading '#', so it is prepended: "4285F4"
                        // becomes "#4285F4", which Color.parseColor turns into an opaque color
                        // int.
                        owner.roleIndex = Color.parseColor("#" + results2.getColor());
                    }
                    // Runs even when no role was found (null bean), so the sync continues either
                    // way.
                    owner.tryAutoSync();
                }
                break;
        }
    }
}
