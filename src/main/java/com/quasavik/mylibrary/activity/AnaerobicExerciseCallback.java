/*
 * Handles three actions for the exercise screen, chosen by a mode fixed at construction. Mode 0
 * closes the activity. Mode 1 clears the adapter's secondMode flag and highlights the left tab.
 * Any other mode sets the flag and highlights the right tab. The emitted value is ignored, so one
 * instance can be subscribed to any click stream.
 */
package com.quasavik.mylibrary.activity;

import io.reactivex.rxjava3.functions.Consumer;
import app.adapter.MultiItemAdapter2;

import com.quasavik.mylibrary.R;

public final class AnaerobicExerciseCallback implements Consumer {
    public final int mode;
    public final AnaerobicExerciseActivity activity;

    public AnaerobicExerciseCallback(AnaerobicExerciseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object p0) {
        switch (this.mode) {
            case 0:
                this.activity.finish();
                return;
            case 1: {
                MultiItemAdapter2 listAdapter = this.activity.adapter;
                listAdapter.secondMode = false;
                // The flag only affects rows as they are bound, so the full refresh makes rows
                // already on screen redraw in the new mode.
                listAdapter.notifyDataSetChanged();
                // The two tabs swap the rounded blue background and the transparent colour, so
                // exactly one of them looks selected after each switch.
                this.activity.binding.leftTab.setBackground(this.activity.getDrawable(R.drawable.bg_blue_color_corner_30));
                this.activity.binding.rightTab.setBackgroundColor(this.activity.getColor(R.color.color_translate));
                return;
            }
            default: {
                MultiItemAdapter2 listAdapter = this.activity.adapter;
                listAdapter.secondMode = true;
                listAdapter.notifyDataSetChanged();
                this.activity.binding.leftTab.setBackgroundColor(this.activity.getColor(R.color.color_translate));
                this.activity.binding.rightTab.setBackground(this.activity.getDrawable(R.drawable.bg_blue_color_corner_30));
                return;
            }
        }
    }
}
