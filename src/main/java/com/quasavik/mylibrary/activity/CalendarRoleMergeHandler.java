/*
 * Handles repository callbacks for the role being edited in CalendarRoleAddActivity. execute
 * deletes that role, onError3 shows the message as a long toast, and onSuccess turns a list of
 * CalendarRoleBean into the names offered in a merge popup. Deletion results go to a
 * DispatchListener built with code 20, and popup picks go to one built with code 19; both share
 * this handler.
 */
package com.quasavik.mylibrary.activity;

import app.data2.OperationCallback;

import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.Resettable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CalendarRoleMergeHandler implements OperationCallback, Resettable {
    public final CalendarRoleAddActivity activity;

    public CalendarRoleMergeHandler(CalendarRoleAddActivity calendarRoleAddActivity) {
        this.activity = calendarRoleAddActivity;
    }

    @Override
    public final void onError3(String message) {
        AppDataUtils.showLongToast(this.activity.getApplicationContext(), message);
    }

    @Override
    public final void execute() {
        CalendarRoleAddActivity calendarRoleAddActivity = this.activity;
        // The role deleted is read from activity.editingRole when execute runs, so that field must
        // be set before then.
        calendarRoleAddActivity.repository.deleteRole(calendarRoleAddActivity.editingRole, new DispatchListener(this, 20));
    }

    @Override
    public final void onSuccess(Object obj) {
        // The result must be a List of CalendarRoleBean. Names are compared with equals, so any
        // role with the edited role's name is left out, even if it is a different bean.
        List list = (List) obj;
        ArrayList arrayList = new ArrayList<>();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            CalendarRoleBean calendarRoleBean = (CalendarRoleBean) it.next();
            // Only other roles with autonomous behavior can be merged
            if (!calendarRoleBean.getName().equals(this.activity.editingRole.getName()) && calendarRoleBean.isAutonomousBehavior()) {
                arrayList.add(calendarRoleBean.getName());
            }
        }
        CalendarRoleAddActivity calendarRoleAddActivity = this.activity;
        GetListPop getListPop = new GetListPop(calendarRoleAddActivity.getApplicationContext(), "点击选择合并的角色", arrayList);
        getListPop.itemListener = new DispatchListener(this, 19);
        getListPop.showPop();
    }
}
