/*
 * Handles the week list loaded for one role while a list of roles is worked through one index at a
 * time. On success it looks for the week entry with the same role and name. If it finds one, it
 * adds the target time slot to it and saves through updateWeek. If not, it asks the role store for
 * the role and passes this object to a RoleSaveCallback. On error it shows the message and
 * continues the chain at index + 1 through AppUtils.sendContactsRecursively, so one failure does
 * not stop the remaining entries.
 */
package com.quasavik.mylibrary.utils;

import android.content.Context;

import app.data2.RoleStore;
import app.data2.WeekResultCallback;
import app.data2.WeekStore;
import app.net.AppUtils;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.tododay.TodoDayCallback;
import com.quasavik.mylibrary.pop.MultiActionHandler;

import java.util.List;

public final class RoleAssignCallback implements WeekResultCallback {
    public final CalendarRoleInfo roleBean;
    public final TimeSlot position;
    public final WeekStore callback;
    public final Context context;
    public final RoleStore nextStep;
    public final List list;
    public final int index;
    public final MultiActionHandler pop;
    /** The same values under the names app.reflection.CallbackDispatcher reads for the next step. */
    public final WeekStore items;
    public final RoleStore options;
    public final CalendarRoleInfo settings;
    public final List extras;
    public final MultiActionHandler listener;

    public RoleAssignCallback(CalendarRoleInfo roleBean, TimeSlot timeSlot, WeekStore callback, Context context, RoleStore nextStep, List list, int index, MultiActionHandler pop) {
        this.roleBean = roleBean;
        this.position = timeSlot;
        this.callback = callback;
        this.context = context;
        this.nextStep = nextStep;
        this.list = list;
        this.index = index;
        this.pop = pop;
        this.items = callback;
        this.options = nextStep;
        this.settings = roleBean;
        this.extras = list;
        this.listener = pop;
    }

    @Override
    public void onError3(String errorMessage) {
        AppDataUtils.showLongToast(context, errorMessage);

        AppUtils.sendContactsRecursively(context, callback, nextStep, roleBean, list, index + 1, pop);
    }

    @Override
    public void onSuccess(Object data) {
        // The data is cast unchecked to a week list, and a null list goes straight to the
        // not-found branch.
        List<CalendarWeekBean> weekBean = (List<CalendarWeekBean>) data;
        CalendarWeekBean taskToUpdate = null;
        CalendarRoleInfo roleBean = this.roleBean;
        if (weekBean != null) {
            for (CalendarWeekBean task : weekBean) {
                // An entry matches only when both role and name are equal. The first match wins,
                // and the task's role and name must be non-null because equals is called on them.
                if (task.getRole().equals(roleBean.role) && task.getName().equals(roleBean.name)) {
                    taskToUpdate = task;
                    break;
                }
            }
        }

        if (taskToUpdate != null) {
            TimeSlot position = this.position;
            // The position is added to the found entry's list in place, and that same object is
            // passed as both arguments to updateWeek.
            taskToUpdate.getPositions().add(new CalendarWeekBean.PositionBean(position.week, position.hourPosition, position.hour));
            TodoDayCallback nextCallback = new TodoDayCallback(this, 9);
            this.callback.updateWeek(taskToUpdate, taskToUpdate, nextCallback);
        } else {
            String roleId = roleBean.role;
            // RoleSaveCallback keeps this object as its parent so it can reach the slot, the
            // stores, the list and the index.
            RoleSaveCallback insertCallback = new RoleSaveCallback(this);

            this.nextStep.getRole(insertCallback, roleId);
        }

    }
}
