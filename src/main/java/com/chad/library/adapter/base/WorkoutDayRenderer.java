package com.chad.library.adapter.base;

import android.content.Context;
import android.graphics.Color;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.adapter.RoundedCardRenderer;

/**
 * The app's (not BRVAH's) small renderer, kind telling its use. Kind 9: the workout year's day
 * cell (WorkoutYearFragment): a day without sets keeps the plain cell colour, a day with sets is
 * green, the deeper the more sets it has against the year's busiest day (block.alarmCount).
 */
public final class WorkoutDayRenderer implements RoundedCardRenderer {
    public final int kind;

    public WorkoutDayRenderer(int kind) {
        this.kind = kind;
    }

    @Override
    public void render(RoundedCornerFrameLayout container, ScheduleBlock model, Context context) {
        if (model.dotCount <= 0 || model.alarmCount <= 0) {
            container.setBackgroundColor(context.getColor(R.color.color_bg_2));
            return;
        }
        int green = context.getColor(R.color.color_green);
        int alpha = 77 + 178 * Math.min(model.dotCount, model.alarmCount) / model.alarmCount;
        container.setBackgroundColor(Color.argb(alpha, Color.red(green), Color.green(green), Color.blue(green)));
    }
}
