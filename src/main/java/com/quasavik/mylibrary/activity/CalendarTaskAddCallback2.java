/*
 * Serves the calendar task add screen as two callbacks. execute asks the activity's repository to
 * delete its editingBean and passes a new b_2 built from this object. The week result callbacks
 * fill the activity's tag adapter: on success it receives a list of names with those already used
 * by the activity's beans removed, and on error it gets an empty list after a long toast of the
 * message.
 */
package com.quasavik.mylibrary.activity;

import app.data2.WeekResultCallback;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.Resettable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CalendarTaskAddCallback2 implements Resettable, WeekResultCallback {
    public final CalendarTaskAddActivity activity;

    public CalendarTaskAddCallback2(CalendarTaskAddActivity activity) {
        this.activity = activity;
    }

    @Override // app.data2.WeekResultCallback
    public final void onError3(String message) {
        CalendarTaskAddActivity calendarTaskAddActivity = this.activity;
        AppDataUtils.showLongToast(calendarTaskAddActivity.getApplicationContext(), message);
        // An empty list replaces any tags shown before, so none remain after a failure.
        calendarTaskAddActivity.tagAdapter.setList(new ArrayList<>());
    }

    @Override // com.quasavik.mylibrary.pop.Resettable
    public final void execute() {
        CalendarTaskAddActivity calendarTaskAddActivity = this.activity;
        calendarTaskAddActivity.repository.deleteWeek(calendarTaskAddActivity.editingBean, new com.google.android.material.internal.b_2(this, 23));
    }

    @Override // app.data2.WeekResultCallback
    public final void onSuccess(Object obj) {
        List list = (List) obj;
        CalendarTaskAddActivity calendarTaskAddActivity = this.activity;
        Iterator<CalendarWeekBean> it = ((ArrayList<CalendarWeekBean>) calendarTaskAddActivity.beanList).iterator();
        while (it.hasNext()) {
            // List.remove(Object) drops only the first equal entry for each bean, so [A, B, B]
            // with one bean named B leaves [A, B] for the adapter.
            list.remove(it.next().getName());
        }
        calendarTaskAddActivity.tagAdapter.setList(list);
    }
}
