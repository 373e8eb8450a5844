/*
 * Receives the result of a week query for CalendarRoleAddActivity and, depending on kind, rewrites
 * the week entries tied to a role. With kind 0, each entry whose role equals the edited role's
 * name gets a copy whose role and name are both set to roleName. With any other kind, each entry
 * already having roleName as its role gets a copy whose name is set to roleName. The originals and
 * copies go as two parallel lists to saveBeansRecursively, starting at index 0, together with a
 * completion runnable. Errors show a toast; a kind other than 0 also posts SyncRequest and
 * finishes the activity.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import app.data2.WeekResultCallback;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.SyncRequest;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CalendarRoleCallback implements WeekResultCallback {

    // Selects which of the handled actions this instance performs
    public final int kind;
    public final CalendarRoleAddActivity activity;
    public final String roleName;

    public CalendarRoleCallback(CalendarRoleAddActivity activity, String roleName, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.roleName = roleName;
    }

    @Override // app.data2.WeekResultCallback
    public final void onError3(String message) {
        int kind = this.kind;
        CalendarRoleAddActivity calendarRoleAddActivity = this.activity;
        switch (kind) {
            case 0:
                AppDataUtils.showLongToast(calendarRoleAddActivity.getApplicationContext(), message);
                return;
            default:
                AppDataUtils.showLongToast(calendarRoleAddActivity.getApplicationContext(), message);
                SyncRequest event = new SyncRequest();
                EventBus instance = EventBus.getDefault();
                instance.post(event);
                calendarRoleAddActivity.finish();
                return;
        }
    }

    /**
     * The two lists are filled in step: each matching original and its edited copy land at the
     * same index, so position i in both lists refers to the same entry.
     */
    public final void updateWeekBeans(List list) {
        int kind = this.kind;
        String roleName = this.roleName;
        CalendarRoleAddActivity calendarRoleAddActivity = this.activity;
        switch (kind) {
            case 0:
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                // Kind 0 matches on the current name of the activity's editingRole, while
                // roleName, given at construction, is the value written into the copies.
                String name = calendarRoleAddActivity.editingRole.getName();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    CalendarWeekBean calendarWeekBean = (CalendarWeekBean) it.next();
                    if (name.equals(calendarWeekBean.getRole())) {
                        CalendarWeekBean calendarWeekBeanCopyWeekBean = CalendarRoleAddActivity.copyWeekBean(calendarRoleAddActivity, calendarWeekBean);
                        calendarWeekBeanCopyWeekBean.setRole(roleName);
                        calendarWeekBeanCopyWeekBean.setName(roleName);
                        arrayList.add(calendarWeekBean);
                        arrayList2.add(calendarWeekBeanCopyWeekBean);
                    }
                }
                androidx.activity.d_2 onDone = new androidx.activity.d_2(this, 23);
                // With no matching entries, the completion runnable runs at once instead of
                // starting the save chain.
                if (arrayList.isEmpty()) {
                    onDone.run();
                } else {
                    calendarRoleAddActivity.saveBeansRecursively(0, onDone, arrayList, arrayList2);
                }
                return;
            default:
                ArrayList arrayList3 = new ArrayList();
                ArrayList arrayList4 = new ArrayList();
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    CalendarWeekBean calendarWeekBean2 = (CalendarWeekBean) it2.next();
                    if (roleName.equals(calendarWeekBean2.getRole())) {
                        CalendarWeekBean calendarWeekBeanCopyWeekBean2 = CalendarRoleAddActivity.copyWeekBean(calendarRoleAddActivity, calendarWeekBean2);
                        calendarWeekBeanCopyWeekBean2.setName(roleName);
                        arrayList3.add(calendarWeekBean2);
                        arrayList4.add(calendarWeekBeanCopyWeekBean2);
                    }
                }
                // With nothing to update, this kind skips saving and goes straight to posting
                // SyncRequest and finishing, the same ending as its error path.
                if (arrayList3.isEmpty()) {
                    SyncRequest event = new SyncRequest();
                    EventBus instance = EventBus.getDefault();
                    instance.post(event);
                    calendarRoleAddActivity.finish();
                } else {
                    androidx.activity.d_2 onDone2 = new androidx.activity.d_2(this, 25);
                    int defaultZero = CalendarRoleAddActivity.DEFAULT_ZERO;
                    // The save chain starts at index 0 with onDone2 as its completion.
                    calendarRoleAddActivity.saveBeansRecursively(0, onDone2, arrayList3, arrayList4);
                }
                return;
        }
    }

    @Override // app.data2.WeekResultCallback
    public final void onSuccess(Object v) {
        // Both branches do the same thing; the choice by kind happens inside updateWeekBeans,
        // which expects the result to be a List of CalendarWeekBean.
        switch (this.kind) {
            case 0:
                updateWeekBeans((List) v);
                break;
            default:
                updateWeekBeans((List) v);
                break;
        }
    }
}
