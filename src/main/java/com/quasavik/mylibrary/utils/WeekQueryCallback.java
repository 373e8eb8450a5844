/*
 * Handles the result of a week-plan search and turns it into a calendar_week_search ActionResult
 * stored in slot 0 of a shared array, then counts down a latch. The constructor chosen sets the
 * mode: the one taking results first gives mode 0 and the one taking role first gives mode 1. Both
 * modes build the result with the same helper and pass it the role, user, date, token and label.
 */
package com.quasavik.mylibrary.utils;

import app.data2.WeekResultCallback;

import com.quasavik.mylibrary.bean.CalendarWeekBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 周计划查询异步回调，结果写入 results[0] 后释放 latch。
 * 通过 mode 区分两种使用场景：
 * <ul>
 *   <li>mode=0：汇总查询到的全部周计划。</li>
 *   <li>mode=1：只汇总角色与 role 相同的周计划。</li>
 * </ul>
 */
public final class WeekQueryCallback implements WeekResultCallback {
    public final int mode;
    public final CountDownLatch latch;
    public final ActionResult[] results;
    public final String role;
    public final String userId;
    public final String scheduleDate;
    public final String token;
    public final String label;

    public WeekQueryCallback(ActionResult[] results, String role, String userId, String scheduleDate, String token, String label, CountDownLatch latch) {
        // Mode 0 is chosen by passing results before role.
        mode = 0;
        this.results = results;
        this.role = role;
        this.userId = userId;
        this.scheduleDate = scheduleDate;
        this.token = token;
        this.label = label;
        this.latch = latch;
    }

    public WeekQueryCallback(String role, ActionResult[] results, String userId, String scheduleDate, String token, String label, CountDownLatch latch) {
        // Mode 1 is chosen by passing role before results.
        mode = 1;
        this.role = role;
        this.results = results;
        this.userId = userId;
        this.scheduleDate = scheduleDate;
        this.token = token;
        this.label = label;
        this.latch = latch;
    }

    @Override
    public final void onError3(String err) {
        // Both modes report the same failure under the label and release the latch.
        switch (mode) {
            case 0:
                results[0] = ActionResult.createFailure("calendar", "calendar_week_search", label, "查询日程失败：" + err);
                latch.countDown();
                break;
            default:
                results[0] = ActionResult.createFailure("calendar", "calendar_week_search", label, "查询日程失败：" + err);
                latch.countDown();
        }
    }

    @Override
    public final void onSuccess(Object data) {
        switch (mode) {
            case 0:
                // data must be a List of CalendarWeekBean. Any other type throws before the latch
                // is counted down.
                dispatchResult((List<CalendarWeekBean>) data);
                break;
            default:
                dispatchResult((List<CalendarWeekBean>) data);
        }
    }

    public final void dispatchResult(List<CalendarWeekBean> allPlans) {
        switch (mode) {
            case 0: {
                results[0] = UriCommandHandlers.buildCalendarWeekSearchResult(allPlans, role, userId, scheduleDate, token, label);
                latch.countDown();
                break;
            }
            default: {
                // Uses role.equals, so role must be non-null in this mode; plans whose role is
                // null never match.
                ArrayList<CalendarWeekBean> matchedRolePlans = new ArrayList<>();
                for (CalendarWeekBean plan : allPlans) {
                    String planRole = plan.getRole();
                    if (role.equals(planRole)) {
                        matchedRolePlans.add(plan);
                    }
                }
                results[0] = UriCommandHandlers.buildCalendarWeekSearchResult(matchedRolePlans, role, userId, scheduleDate, token, label);
                latch.countDown();
            }
        }
    }

}
