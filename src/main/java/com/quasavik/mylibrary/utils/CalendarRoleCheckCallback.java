/*
 * Receives the result of a role-existence check made before a calendar week add. An error or a
 * false result puts a failure ActionResult for calendar / calendar_week_add into results[0] and
 * counts down the latch, so a waiting caller can read it. A true result instead starts a week
 * lookup on a remote WeekStore. That lookup's callback gets this object, which carries the rest of
 * the request.
 */
package com.quasavik.mylibrary.utils;

import android.content.Context;

import app.data2.OperationCallback;
import app.data2.WeekStore;
import app.localdata.LocalDataUtils;

import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.pop.ContactLookupCallback;

import java.util.concurrent.CountDownLatch;

public final class CalendarRoleCheckCallback implements OperationCallback {
    public final ActionResult[] results;
    public final String userId;
    public final String roleName;
    public final CountDownLatch latch;
    public final Context context;
    public final String calendarId;
    public final String roleId;
    public final CalendarWeekBean weekBean;
    public final double hour;
    public final String startTime;
    public final String endTime;
    public final String remark;

    public CalendarRoleCheckCallback(ActionResult[] results, String userId, String roleName,
                           CountDownLatch latch, Context context, String calendarId,
                           String roleId, CalendarWeekBean weekBean, double hour,
                           String startTime, String endTime, String remark) {
        this.results = results;
        this.userId = userId;
        this.roleName = roleName;
        this.latch = latch;
        this.context = context;
        this.calendarId = calendarId;
        this.roleId = roleId;
        this.weekBean = weekBean;
        this.hour = hour;
        this.startTime = startTime;
        this.endTime = endTime;
        this.remark = remark;
    }

    @Override
    public final void onError3(String error) {
        String message = "校验角色失败：" + error;
        ActionResult result = ActionResult.createFailure("calendar", "calendar_week_add",
                userId, message);
        results[0] = result;
        latch.countDown();
    }

    @Override
    public final void onSuccess(Object value) {
        // value must be a non-null Boolean, because unboxing null throws here.
        boolean checkPassed = (Boolean) value;
        String roleName = this.roleName;
        if (!checkPassed) {
            // The failure message quotes the missing role name and points to calendar_role for
            // listing the roles that exist.
            String message = CommonHelper.concatThree("角色 \"", roleName, "\" 不存在，请先通过 calendar_role 查询已有角色");
            ActionResult result = ActionResult.createFailure("calendar", "calendar_week_add",
                    userId, message);
            results[0] = result;
            latch.countDown();
            return;
        }
        // 角色存在，查询周数据
        WeekStore weekStore = LocalDataUtils.createRemoteClient(context, false);
        ContactLookupCallback queryCallback = new ContactLookupCallback(this, weekStore, 18);
        weekStore.getWeek(calendarId, roleName, roleId, queryCallback);
    }
}
