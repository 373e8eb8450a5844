/*
 * Handles the three entries of WorkoutAddTypePop. Each entry dismisses the popup and then starts
 * one add screen from the stored context: plan add for type 0, action add for type 1, and the AI
 * screen for any other type.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.content.Intent;

import com.quasavik.mylibrary.activity.WorkoutAIActivity;
import com.quasavik.mylibrary.activity.WorkoutActionAddActivity;
import com.quasavik.mylibrary.activity.WorkoutPlanAddActivity;

/**
 * WorkoutAddTypePop 回调处理器：
 * 计划新增入口 / 动作新增入口 / AI 入口。
 * <p>
 * ▸ type=0：计划新增入口 → pop.e(true)，启动 WorkoutPlanAddActivity
 * ▸ type=1：动作新增入口 → pop.e(true)，启动 WorkoutActionAddActivity
 * ▸ 其他：AI 入口 → pop.e(true)，启动 WorkoutAIActivity
 * </p>
 */
public final class WorkoutAddTypeClickListener implements function.ObjectConsumer {

    public final WorkoutAddTypePop pop;
    public final Context context;
    public final int type;

    public WorkoutAddTypeClickListener(WorkoutAddTypePop pop, Context context, int type) {
        this.pop = pop;
        this.context = context;
        this.type = type;
    }

    @Override
    public void accept(Object unit) {
        switch (type) {
            case 0:
                // The popup is dismissed before the new screen is started.
                pop.dismiss(true);
                // No FLAG_ACTIVITY_NEW_TASK is added, so context must be an Activity; from a
                // non-Activity context startActivity throws.
                context.startActivity(new Intent(context, WorkoutPlanAddActivity.class));
                break;
            case 1:
                pop.dismiss(true);
                context.startActivity(new Intent(context, WorkoutActionAddActivity.class));
                break;
            default:
                pop.dismiss(true);
                // Negative and other unexpected type values also land here.
                context.startActivity(new Intent(context, WorkoutAIActivity.class));
                break;
        }
    }
}
