/*
 * Runs as the listener for two storage calls, one after the other: first the load of all habits,
 * then the save of the new one. The same instance serves both, and kind tells onSuccess which
 * reply it is getting. holder and latch are shared with the code that started the load, and each
 * path ends in finish, which writes the result there.
 */
package com.quasavik.mylibrary.utils;

import android.content.Context;

import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.HabitV2Bean;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.habit.task.ResultListener;

/**
 * habit_add (UriCommandHandlers.handleHabitAdd): kind 0 receives all habits and, unless one has
 * the same title, saves the new habit at the end of the list; kind 1 receives that save. Every path
 * ends with the outcome in holder[0] and the latch counted down.
 */
public final class HabitAddTask implements ResultListener {
    public final String name;
    public final ActionResult[] holder;
    public final String uriString;
    public final CountDownLatch latch;
    public final int multiple;
    public final int showType;
    public final int tempType;
    public final String tempValue;
    public final String color;
    public final Context context;
    /**
     * Null until the habit list arrives; the kind-1 branch reads its id, so it relies on the
     * kind-0 branch having set it.
     */
    public HabitV2Bean habit;
    /**
     * Starts at 0 by default, so the first reply is treated as the habit list.
     */
    public int kind;

    public HabitAddTask(String name, ActionResult[] holder, String uriString, CountDownLatch latch, int multiple,
            int showType, int tempType, String tempValue, String color, Context context) {
        this.name = name;
        this.holder = holder;
        this.uriString = uriString;
        this.latch = latch;
        this.multiple = multiple;
        this.showType = showType;
        this.tempType = tempType;
        this.tempValue = tempValue;
        this.color = color;
        this.context = context;
    }

    @Override
    public void onSuccess(Object result) {
        if (kind == 0) {
            List<HabitV2Bean> habits = (List<HabitV2Bean>) result;
            if (habits != null) {
                for (HabitV2Bean item : habits) {
                    // The title match is exact and case-sensitive; a habit with a null title never
                    // matches.
                    if (name.equals(item.getTitle())) {
                        finish(ActionResult.createFailure("habit", "habit_add", uriString, "习惯「" + name + "」已存在"));
                        return;
                    }
                }
            }
            // The new habit's position is the current count, so it lands after the existing ones:
            // 3 habits give position 3, and a null list gives 0.
            habit = new HabitV2Bean(CommonHelper.randomUuidReplace("-", ""), name, "", multiple, showType, tempType,
                    tempValue, habits == null ? 0 : habits.size(), color, 0);
            // kind must flip before the save call, because this same object receives the save's
            // reply and would otherwise rerun the duplicate check on it.
            kind = 1;
            com.bumptech.glide.c_2.t(context.getApplicationContext()).saveHabitV2(habit, this);
            return;
        }
        JSONObject item = new JSONObject();
        UriCommandHandlers.putJson(item, "id", habit.getId());
        UriCommandHandlers.putJson(item, "name", name);
        UriCommandHandlers.putJson(item, "multiple", multiple);
        UriCommandHandlers.putJson(item, "show_type", showType);
        UriCommandHandlers.putJson(item, "temp_type", tempType);
        UriCommandHandlers.putJson(item, "temp_value", tempValue);
        UriCommandHandlers.putJson(item, "color", color);
        JSONObject data = new JSONObject();
        UriCommandHandlers.putJson(data, "habit", item);
        finish(ActionResult.createSuccess("habit", "habit_add", uriString, "已添加习惯：" + name, habit.getId(), data));
    }

    @Override
    public void onError3(String message) {
        // Both a failed load and a failed save end here, with the same message prefix.
        finish(ActionResult.createFailure("habit", "habit_add", uriString, "添加习惯失败：" + message));
    }

    private void finish(ActionResult result) {
        // The result is stored before the countdown, so whoever waits on the latch sees it once
        // the latch opens.
        holder[0] = result;
        latch.countDown();
    }
}
