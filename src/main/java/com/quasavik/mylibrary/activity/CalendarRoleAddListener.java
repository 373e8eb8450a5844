/*
 * Receives callbacks for the calendar role edit screen and writes the results onto the activity.
 * These are color picks from the list or from a color value, the role list load result, and a
 * reset action. execute() turns on the editing role's autonomous behavior and saves it through the
 * repository, passing the role's current name.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.SelectionListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.data2.OperationCallback;
import app.data2.RoleStore;

import java.util.ArrayList;
import java.util.List;

public final class CalendarRoleAddListener implements Resettable, OperationCallback, SelectionListener, OnItemClickListener {
    public final CalendarRoleAddActivity activity;
    public CalendarRoleAddListener(CalendarRoleAddActivity calendarRoleAddActivity) {
        this.activity = calendarRoleAddActivity;
    }

    @Override
    public void execute() {
        CalendarRoleAddActivity calendarRoleAddActivity = this.activity;
        calendarRoleAddActivity.editingRole.setAutonomousBehavior(true);
        RoleStore roleStore = calendarRoleAddActivity.repository;
        CalendarRoleBean roleBean = calendarRoleAddActivity.editingRole;
        roleStore.updateRole(roleBean, roleBean.getName(), new UiCallback(this, 21));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        CalendarRoleAddActivity calendarRoleAddActivity = this.activity;
        // The tapped entry's title is used as the color string. Color.parseColor throws
        // IllegalArgumentException when it is not a valid color, for example an empty title.
        calendarRoleAddActivity.selectedColor = ((SelectionState) calendarRoleAddActivity.colorAdapter.getData().get(i)).title;
        ((TextView) calendarRoleAddActivity.binding.item).setTextColor(Color.parseColor(calendarRoleAddActivity.selectedColor));
    }

    @Override
    public void onSuccess(Object obj) {
        List list = (List) obj;
        CalendarRoleAddActivity calendarRoleAddActivity = this.activity;
        // A successful load replaces weekBeans with the returned list.
        calendarRoleAddActivity.weekBeans = list;
    }

    @Override
    public void onError3(String message) {
        // On failure, weekBeans becomes an empty list instead of keeping its old value, and the
        // message is shown.
        ArrayList arrayList = new ArrayList();
        CalendarRoleAddActivity calendarRoleAddActivity = this.activity;
        calendarRoleAddActivity.weekBeans = arrayList;
        AppDataUtils.showLongToast(calendarRoleAddActivity.getApplicationContext(), message);
    }

    @Override
    public void onPositionSelected(int i) {
    }

    @Override
    public void onValueChanged(int i, String str) {
        CalendarRoleAddActivity calendarRoleAddActivity = this.activity;
        // The string is stored while the text color comes from the int argument; the two are not
        // checked against each other.
        calendarRoleAddActivity.selectedColor = str;
        ((TextView) calendarRoleAddActivity.binding.item).setTextColor(i);
    }
}
