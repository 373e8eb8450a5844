/*
 * Second step of a syncRoles entry, used when no week item matched. If the role exists, a new week
 * item is built from the task's name and role and the slot's date, weekday, offset and length,
 * then inserted. A missing role or an error shows a toast and moves syncRoles on to index + 1, so
 * one unmatched entry does not stop the rest.
 */
package calendar;

import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.TimeSlot;

import app.data2.OperationCallback;

public final class RoleFetchCallback implements OperationCallback {
    public final PositionSaveCallback parent;

    public RoleFetchCallback(PositionSaveCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError3(String s) {
        AppDataUtils.showLongToast(parent.context, s);
        parent.fragment.syncRoles(
                parent.context, parent.task, parent.list, parent.index + 1);
    }

    @Override
    public void onSuccess(Object o) {
        CalendarRoleBean roleBean = (CalendarRoleBean) o;
        // As in PositionSaveCallback, a detached fragment ends the chain here without moving to
        // the next index.
        if (!parent.fragment.isAdded()) return;

        CalendarRoleInfo t = parent.task;
        if (roleBean != null) {
            CalendarWeekBean b = new CalendarWeekBean();

            b.setName(t.name);
            b.setRole(t.role);
            b.setDescription("");

            TimeSlot s = parent.positionInfo;
            b.setDate(s.date);
            b.getPositions().add(
                    new CalendarWeekBean.PositionBean(
                            s.week, s.hourPosition, s.hour));

            parent.fragment.dataStore.insertWeek(b,
                    new CardNoteCallbackHub(this, 16));
        } else {
            AppDataUtils.showLongToast(parent.context, "没有匹配上任务" + t.role + "-" + t.name);
            parent.fragment.syncRoles(
                    parent.context, t, parent.list, parent.index + 1);
        }
    }
}
