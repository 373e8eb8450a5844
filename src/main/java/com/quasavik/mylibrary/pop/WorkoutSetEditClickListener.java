/*
 * Routes clicks of the workout set editor popup by action. Actions 0 and 1 move currentValue down
 * or up by step and refresh its text, and 2 closes the popup. Any other action commits the value
 * to WorkoutFragment and closes. The commit updates every set when applyAll is on and onConfirm
 * exists, otherwise the one set through onValueChange; each listener's kind picks the argument
 * slot.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import com.quasavik.mylibrary.bean.WorkoutSetRow;
import com.quasavik.mylibrary.bean.StatItem;
import com.quasavik.mylibrary.fragment.health.WorkoutFragment;
import com.quasavik.mylibrary.fragment.health.WorkoutSetEditListener;

public final class WorkoutSetEditClickListener implements View.OnClickListener {
    public final int action;
    public final WorkoutSetEditBottomPop pop;

    public WorkoutSetEditClickListener(WorkoutSetEditBottomPop pop, int action) {
        this.action = action;
        this.pop = pop;
    }

    @Override
    public final void onClick(View v) {
        WorkoutSetEditBottomPop p = this.pop;
        switch (action) {
            case 0:
                // The floor is 0 when decimals are allowed and 1 otherwise. In whole-number mode,
                // with step 1 and value 1, the value stays at 1.
                double minValue = p.allowDecimal ? 0.0 : 1.0;
                p.currentValue = Math.max(minValue, p.currentValue - p.step);
                p.updateValueText();
                break;
            case 1:
                p.currentValue += p.step;
                p.updateValueText();
                break;
            case 2:
                p.dismiss();
                break;
            default:
                if (p.applyAll && p.onConfirm != null) {
                    // Applies the value to every set of the exercise
                    double value = p.currentValue;
                    WorkoutSetEditListener callback = p.onConfirm;
                    StatItem row = callback.listItem;
                    WorkoutFragment fragment = callback.fragment;
                    // Kind 2 passes the value as a double, with -1 in the int slot. Other kinds
                    // truncate it to int and pass -1.0 instead, so 7.9 becomes 7.
                    switch (callback.kind) {
                        case 2:
                            fragment.updateLogSets(row.id, -1, value);
                            break;
                        default:
                            fragment.updateLogSets(row.id, (int) value, -1.0);
                            break;
                    }
                } else if (p.onValueChange != null) {
                    // Applies the value to the single edited set
                    double value = p.currentValue;
                    WorkoutSetEditListener callback = p.onValueChange;
                    StatItem row = callback.listItem;
                    WorkoutFragment fragment = callback.fragment;
                    // Kind 1 passes the value as a double with -1 for the int. Other kinds pass
                    // -1.0 and the value cast to int.
                    switch (callback.kind) {
                        case 1:
                            fragment.updateSetInLog(row.id, row.setIndex, value, -1);
                            break;
                        default:
                            fragment.updateSetInLog(row.id, row.setIndex, -1.0, (int) value);
                            break;
                    }
                }
                // Runs whether or not a listener was called, so the popup closes even when nothing
                // is saved.
                p.dismiss();
                break;
        }
    }
}
