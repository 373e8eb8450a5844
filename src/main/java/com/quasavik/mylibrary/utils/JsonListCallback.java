/*
 * Turns an asynchronous list load into an ActionResult stored in result[0], then counts down the
 * latch so a waiting thread can read it. kind 0 handles drink templates (WaterTempBean, reported
 * as water/water_temp), and any other kind handles calendar roles (CalendarRoleBean, reported as
 * calendar/calendar_role). On success, each bean becomes a JSON object in an items array and the
 * message reports the count. Both error entry points record a failure with the error message
 * appended. tag is passed unchanged into every result.
 */
package com.quasavik.mylibrary.utils;

import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.data.SyncListener;

import app.data2.OperationCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonListCallback implements SyncListener, OperationCallback {
    public final int kind;
    /**
     * One-element holder shared with the caller; only index 0 is written.
     */
    public final ActionResult[] result;
    public final String tag;
    public final CountDownLatch latch;

    public JsonListCallback(ActionResult[] arg1, String arg2, CountDownLatch arg3, int arg4) {
        kind = arg4;
        result = arg1;
        tag = arg2;
        latch = arg3;
    }

    /**
     * Delegates so both error interfaces produce the same failure result.
     */
    @Override
    public final void onError3(String errorMessage) {
        onError(errorMessage);
    }

    @Override
    public final void onError(String errorMessage) {
        // Any nonzero kind is treated as the calendar-role case, not only 1.
        if (kind != 0) {
            result[0] = ActionResult.createFailure("calendar", "calendar_role", tag, "获取角色列表失败：" + errorMessage);
            latch.countDown();
        } else {
            result[0] = ActionResult.createFailure("water", "water_temp", tag, "获取饮水模板失败：" + errorMessage);
            latch.countDown();
        }
    }

    /**
     * The element type is chosen by kind, so a list of the other bean type throws
     * ClassCastException inside the loop, before the latch is counted down.
     */
    public final void handleList(List arg6) {
        if (kind != 0) {
            JSONArray array = new JSONArray();

            for (CalendarRoleBean item : (List<CalendarRoleBean>) arg6) {
                JSONObject data = new JSONObject();
                UriCommandHandlers.putJson(data, "name", item.getName());
                UriCommandHandlers.putJson(data, "color", item.getColor());
                // The boolean is written as the number 1 or 0 rather than true or false.
                UriCommandHandlers.putJson(data, "autonomous_behavior", item.isAutonomousBehavior() ? 1 : 0);
                array.put(data);
            }

            JSONObject data = new JSONObject();
            UriCommandHandlers.putJson(data, "items", array);
            // The count is the input list size, so three roles put 3 into the message.
            String message = "已获取日程角色列表，共 " + arg6.size() + " 个角色";
            result[0] = ActionResult.createSuccess("calendar", "calendar_role", tag, message, "", data);
            latch.countDown();
        } else {
            JSONArray array = new JSONArray();

            for (WaterTempBean item : (List<WaterTempBean>) arg6) {
                JSONObject data = new JSONObject();
                UriCommandHandlers.putJson(data, "id", item.getId());
                UriCommandHandlers.putJson(data, "name", item.getName());
                UriCommandHandlers.putJson(data, "value", item.getValue());
                UriCommandHandlers.putJson(data, "type", item.getType());
                // type_name adds a readable label derived from the numeric type by
                // UriCommandHandlers.waterTypeName.
                UriCommandHandlers.putJson(data, "type_name", UriCommandHandlers.waterTypeName(item.getType()));
                array.put(data);
            }

            JSONObject data = new JSONObject();
            UriCommandHandlers.putJson(data, "items", array);
            String message = "已获取饮水模板列表，共 " + arg6.size() + " 个饮品";
            result[0] = ActionResult.createSuccess("water", "water_temp", tag, message, "", data);
            latch.countDown();
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // Both branches call handleList, which picks the bean type from kind itself.
        if (kind != 0) {
            handleList((List) result);
        } else {
            handleList((List) result);
        }
    }
}
