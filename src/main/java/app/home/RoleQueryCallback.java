/*
 * Handles one item of a sequential sync that places roles into time slots. It receives the loaded
 * week entries and looks for one with the same role and name. If one exists, the slot's position
 * is added to it and it is updated; if not, the RoleStore is asked for the role through
 * RoleMatchCallback so a new entry can be created. Failures and a missing RoleStore move on
 * through syncNextItem with index + 1, passing callback, weeks and onDone along unchanged.
 */
package app.home;

import callback.TaggedCallback;
import app.data2.RoleStore;
import app.data2.WeekResultCallback;
import app.data2.WeekStore;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.TimeSlot;

import java.util.ArrayList;
import java.util.List;

public final class RoleQueryCallback implements WeekResultCallback {
    /**
     * Holds the whole sync state, so every outcome can call syncNextItem for the next index; index
     * is this item's position in the sequence.
     */
    public RoleQueryCallback(TodoAggregationFragment fragment, TimeSlot position, CalendarRoleInfo role, WeekStore callback, List weeks, int index, Runnable onDone) {
        this.fragment = fragment;
        this.position = position;
        this.role = role;
        this.callback = callback;
        this.weeks = weeks;
        this.index = index;
        this.onDone = onDone;
    }

    public final TodoAggregationFragment fragment;
    public final TimeSlot position;
    public final CalendarRoleInfo role;
    public final WeekStore callback;
    public final List weeks;
    public final int index;
    public final Runnable onDone;

    @Override
    public final void onError3(final String msg) {
        if (!fragment.isAdded()) return;
        AppDataUtils.showLongToast(fragment.getAppContext(), msg);
        fragment.syncNextItem(callback, role, weeks, index + 1, onDone);
    }

    @Override
    public final void onSuccess(final Object msg) {
        List<CalendarWeekBean> loadedWeeks = (List<CalendarWeekBean>) msg;
        if (!fragment.isAdded()) return;
        final TodoAggregationFragment fragment = this.fragment;
        CalendarRoleInfo role = this.role;
        ArrayList<CalendarWeekBean> sortedWeeks = TodoAggregationFragment.sortRolesByFirstSeen(fragment, loadedWeeks);

        TimeSlot thisBean = position;
        // rolePopItems is replaced only when the slot's date equals weekStartDate, so results for
        // other weeks do not overwrite the displayed list.
        if (thisBean.date.equals(fragment.weekStartDate)) {
            fragment.rolePopItems = sortedWeeks;
        }

        CalendarWeekBean found = null;
        for (CalendarWeekBean weekBean : sortedWeeks) {
            // The first entry matching both role and name wins; later duplicates are ignored.
            if (weekBean.getRole().equals(role.role) && weekBean.getName().equals(role.name)) {
                found = weekBean;
                break;
            }
        }

        if (found != null) {
            List<CalendarWeekBean.PositionBean> positions = found.getPositions();
            positions.add(new CalendarWeekBean.PositionBean(thisBean.week, thisBean.hourPosition, thisBean.hour));

            // found is passed as both arguments to updateWeek, and the tag-14 callback wraps this
            // object.
            TaggedCallback callback3 = new TaggedCallback(this, 14);
            callback.updateWeek(found, found, callback3);
        } else {
            RoleStore roleStore = fragment.getHabitRepo();
            if (roleStore == null) {
                fragment.syncNextItem(callback, this.role, weeks, index + 1, onDone);
                return;
            }
            roleStore.getRole(new RoleMatchCallback(this), role.role);
        }
    }
}
