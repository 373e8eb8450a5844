/*
 * Runnable and save listener in one object: run hands a WaterBean to
 * LocalDataUtils.saveWaterRecord with itself as the listener. onSuccess then builds the water JSON
 * and success text, and onError stores a failure. value and type are one-element arrays shared
 * with the creator, so whatever they hold when run starts is what gets saved.
 */
package com.quasavik.mylibrary.utils;

import android.content.Context;

import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.QueryListener;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;

import app.localdata.LocalDataUtils;

/**
 * Saves the water record of water_add (UriCommandHandlers.handleWaterAdd). type and value are
 * read when it runs, so a template found first (MultiStepCallback kind 1) has already set the
 * type. The outcome lands in holder[0] and the latch is counted down on both paths.
 */
public final class WaterAddTask implements Runnable, QueryListener {
    public final String recordId;
    public final String name;
    public final int[] value;
    public final String time;
    public final int[] type;
    public final Context context;
    public final boolean userSpecified;
    public final ActionResult[] holder;
    public final String uriString;
    public final CountDownLatch latch;

    public WaterAddTask(String recordId, String name, int[] value, String time, int[] type, Context context,
            boolean userSpecified, ActionResult[] holder, String uriString, CountDownLatch latch) {
        this.recordId = recordId;
        this.name = name;
        this.value = value;
        this.time = time;
        this.type = type;
        this.context = context;
        this.userSpecified = userSpecified;
        this.holder = holder;
        this.uriString = uriString;
        this.latch = latch;
    }

    @Override
    public void run() {
        // value[0] and type[0] are read at this moment, not when the task was built, so a template
        // lookup that ran earlier has already filled in the type.
        LocalDataUtils.saveWaterRecord(context, new WaterBean(recordId, name, value[0], time, type[0]), this);
    }

    @Override
    public void onSuccess(Object saved) {
        JSONObject item = new JSONObject();
        UriCommandHandlers.putJson(item, "id", recordId);
        UriCommandHandlers.putJson(item, "name", name);
        // The JSON rereads the shared arrays rather than the saved bean, and the saved argument is
        // not used.
        UriCommandHandlers.putJson(item, "value", value[0]);
        UriCommandHandlers.putJson(item, "type", type[0]);
        // The type's display name comes from waterTypeName, the same lookup used for the message
        // below.
        UriCommandHandlers.putJson(item, "type_name", UriCommandHandlers.waterTypeName(type[0]));
        UriCommandHandlers.putJson(item, "create_time", time);
        UriCommandHandlers.putJson(item, "user_specified", userSpecified);
        JSONObject data = new JSONObject();
        UriCommandHandlers.putJson(data, "water", item);
        // With name 茶 and value 250, the message reads "已记录饮水：茶 250ml（" followed by the type's
        // name and "）".
        holder[0] = ActionResult.createSuccess("water", "water_add", uriString,
                "已记录饮水：" + name + " " + value[0] + "ml（" + UriCommandHandlers.waterTypeName(type[0]) + "）", recordId, data);
        // Counted down only after holder[0] is set, as on the error path.
        latch.countDown();
    }

    @Override
    public void onError(String errorText) {
        holder[0] = ActionResult.createFailure("water", "water_add", uriString, "记录饮水失败：" + errorText);
        latch.countDown();
    }
}
