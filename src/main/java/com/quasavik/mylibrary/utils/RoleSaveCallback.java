/*
 * Second step for a role that had no matching week entry. It receives the role looked up by id
 * and, if the role exists, inserts a new week entry for it holding the parent's time slot. If the
 * role is missing or the lookup fails, it shows a message and continues the parent's list at index
 * + 1.
 */
package com.quasavik.mylibrary.utils;

import app.data2.OperationCallback;
import app.net.AppUtils;
import app.reflection.CallbackDispatcher;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;

public final class RoleSaveCallback implements OperationCallback {
    public final RoleAssignCallback parent;

    public RoleSaveCallback(RoleAssignCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError3(String errorMessage) {
        AppDataUtils.showLongToast(parent.context, errorMessage);
        AppUtils.sendContactsRecursively(parent.context, parent.callback, parent.nextStep, parent.roleBean, parent.list, parent.index + 1, parent.pop);

    }

    @Override
    public void onSuccess(Object data) {
        CalendarRoleBean newRole = (CalendarRoleBean) data;
        CalendarRoleInfo roleBean = parent.roleBean;
        TimeSlot position = parent.position;
        if (newRole != null) {
            // The new entry takes the role's name and role, an empty description and the slot's
            // date. Its only position is built from the slot's week, hour position and hour.
            CalendarWeekBean newBean = new CalendarWeekBean();
            newBean.setName(roleBean.name);
            newBean.setRole(roleBean.role);
            newBean.setDescription("");
            newBean.setDate(position.date);
            newBean.getPositions().add(
                    new CalendarWeekBean.PositionBean(position.week, position.hourPosition, position.hour));

            CallbackDispatcher insertCallback = new CallbackDispatcher(this, 19);

            parent.callback.insertWeek(newBean, insertCallback);
        } else {
            // No role came back, so nothing is written for this entry before the chain moves on to
            // the next index.
            AppDataUtils.showLongToast(parent.context, "没有匹配上任务"+roleBean.role+"-"+roleBean.name);
            AppUtils.sendContactsRecursively(parent.context, parent.callback, parent.nextStep,
                    parent.roleBean, parent.list, parent.index + 1, parent.pop);
        }
    }
}
