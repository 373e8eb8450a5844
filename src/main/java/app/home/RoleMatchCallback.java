/*
 * Creates a new week entry when the role query found none. It handles the store's lookup of the
 * role. A failure or a null role skips this item through syncNextItem with the next index. A found
 * role leads to a new CalendarWeekBean holding the slot's position, inserted through the
 * WeekStore. The insert is answered by a TaggedCallback with tag 14 that wraps the query callback.
 */
package app.home;

import callback.TaggedCallback;
import app.data2.OperationCallback;

import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.TimeSlot;

public final class RoleMatchCallback implements OperationCallback {
    public RoleMatchCallback(RoleQueryCallback callback2) {
        this.callback2 = callback2;
    }

    public final RoleQueryCallback callback2;

    @Override
    public final void onError3(final String msg) {
        RoleQueryCallback callback2 = this.callback2;
        if (!callback2.fragment.isAdded()) return;
        AppDataUtils.showLongToast(callback2.fragment.getAppContext(), msg);
        // Errors still advance to index + 1, so one bad item does not halt the sequence.
        callback2.fragment.syncNextItem(callback2.callback, callback2.role, callback2.weeks, callback2.index + 1, callback2.onDone);
    }

    @Override
    public final void onSuccess(final Object msg) {
        CalendarRoleBean results2 = (CalendarRoleBean) msg;
        RoleQueryCallback callback2 = this.callback2;
        if (!callback2.fragment.isAdded()) return;
        TodoAggregationFragment fragment = callback2.fragment;
        CalendarRoleInfo role = callback2.role;
        if (results2 == null) {
            AppDataUtils.showLongToast(fragment.getAppContext(), "没有匹配上任务" + role.role + "-" + role.name);
            callback2.fragment.syncNextItem(callback2.callback, callback2.role, callback2.weeks, callback2.index + 1, callback2.onDone);
            return;
        }

        CalendarWeekBean newWeek = new CalendarWeekBean();
        newWeek.setName(role.name);
        newWeek.setRole(role.role);
        newWeek.setDescription("");
        TimeSlot thisPosBean = callback2.position;

        newWeek.setDate(thisPosBean.date);
        newWeek.getPositions().add(new CalendarWeekBean.PositionBean(thisPosBean.week, thisPosBean.hourPosition, thisPosBean.hour));
        // Only entries for the week currently shown are mirrored into rolePopItems.
        if (thisPosBean.date.equals(fragment.weekStartDate)) {
            fragment.rolePopItems.add(newWeek);
        }

        TaggedCallback callback3 = new TaggedCallback(callback2, 14);
        callback2.callback.insertWeek(newWeek, callback3);
    }
}
