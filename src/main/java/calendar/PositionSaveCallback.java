/*
 * Handles one entry of fragment.syncRoles, which passes its list and the entry's index. From the
 * loaded week items it takes the first with the task's role and name, appends the time slot and
 * updates that item. With no match it asks settings for the role and lets RoleFetchCallback build
 * a new item. An error shows a toast and calls syncRoles with index + 1, so the remaining entries
 * still run.
 */
package calendar;

import android.content.Context;

import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.TimeSlot;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CardNoteActionHandler;
import app.data2.WeekResultCallback;

/**
 * Adds the time slot to the matching week item, or looks up the role when none matches.
 */
public final class PositionSaveCallback implements WeekResultCallback {
    public final CalendarMainFragment fragment;
    public final CalendarRoleInfo task;
    public final TimeSlot positionInfo;
    public final Context context;
    public final List list;
    public final int index;

    public PositionSaveCallback(
            CalendarMainFragment fragment,
            CalendarRoleInfo task,
            TimeSlot positionInfo,
            Context context,
            List list,
            int index) {
        this.fragment = fragment;
        this.task = task;
        this.positionInfo = positionInfo;
        this.context = context;
        this.list = list;
        this.index = index;
    }

    @Override
    public void onError3(String s) {
        AppDataUtils.showLongToast(context, s);
        fragment.syncRoles(context, task, list, index + 1);
    }

    @Override
    public void onSuccess(Object o) {
        List<CalendarWeekBean> weekBeans = (ArrayList<CalendarWeekBean>) o;
        // When the fragment is no longer attached, nothing is saved and syncRoles is not called
        // for the next index.
        if (!fragment.isAdded()) return;

        // Find the corresponding task
        CalendarWeekBean bean = null;
        for (CalendarWeekBean local : weekBeans) {
            if (local.getRole().equals(task.role) && local.getName().equals(task.name)) {
                bean = local;
                break;
            }
        }

        if (bean != null) {
            // Add the time slot and save
            bean.getPositions().add(new CalendarWeekBean.PositionBean(
                    positionInfo.week,
                    positionInfo.hourPosition,
                    positionInfo.hour));

            // The mutated item is passed as both arguments, since no copy of its earlier state is
            // made here.
            fragment.dataStore.updateWeek(bean, bean,
                    new CardNoteActionHandler(this, 17));
        } else {
            // No matching task: look up its role
            fragment.settings.getRole(
                    new RoleFetchCallback(this), task.role);
        }
    }
}
