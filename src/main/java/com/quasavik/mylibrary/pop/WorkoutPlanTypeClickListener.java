/*
 * Applies a frequency choice from WorkoutPlanTypePop to the WorkoutPlanAddActivity held by a
 * WorkoutPlanAddHandler, then closes the popup. The index fixed at construction picks frequency
 * type 0, 1 or 2. The activity's frequencyType is written, and its labels refreshed, only when the
 * value actually changes. The popup is dismissed in every branch.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.WorkoutPlanAddActivity;
import com.quasavik.mylibrary.activity.WorkoutPlanAddHandler;

import razerdp.basepopup.BasePopupWindow;

import function.ObjectConsumer;

public final class WorkoutPlanTypeClickListener implements ObjectConsumer {
    public final int index;
    public final WorkoutPlanTypePop pop;
    /**
     * Its activity field is read on each click rather than cached here, so it must be non-null by
     * the time a click arrives.
     */
    public final WorkoutPlanAddHandler host;

    public WorkoutPlanTypeClickListener(WorkoutPlanTypePop pop, WorkoutPlanAddHandler host, int index) {
        this.index = index;
        this.pop = pop;
        this.host = host;
    }

    @Override
    public final void accept(Object obj) {
        int index = this.index;
        WorkoutPlanAddHandler host = this.host;
        BasePopupWindow popupWindow = this.pop;
        // Index 0 selects type 0 and index 1 selects type 1; any other index, such as 7, selects
        // type 2.
        switch (index) {
            case 0:
                // The cast throws ClassCastException unless obj is a kotlin.Unit; the event value
                // is never read.
                kotlin.Unit event = (kotlin.Unit) obj;
                int i2 = WorkoutPlanTypePop.DEFAULT_TYPE;
                ((WorkoutPlanTypePop) popupWindow).getClass();
                WorkoutPlanAddActivity activity = host.activity;
                // An unchanged value skips the label refresh. Picking the current type, such as 1
                // when frequencyType is already 1, only closes the popup.
                if (activity.frequencyType != 0) {
                    activity.frequencyType = 0;
                    activity.updateFrequencyLabels();
                }
                ((WorkoutPlanTypePop) popupWindow).dismiss(true);
                break;
            case 1:
                kotlin.Unit event2 = (kotlin.Unit) obj;
                int i3 = WorkoutPlanTypePop.DEFAULT_TYPE;
                ((WorkoutPlanTypePop) popupWindow).getClass();
                WorkoutPlanAddActivity activity2 = host.activity;
                if (activity2.frequencyType != 1) {
                    activity2.frequencyType = 1;
                    activity2.updateFrequencyLabels();
                }
                ((WorkoutPlanTypePop) popupWindow).dismiss(true);
                break;
            default:
                kotlin.Unit event3 = (kotlin.Unit) obj;
                int i4 = WorkoutPlanTypePop.DEFAULT_TYPE;
                ((WorkoutPlanTypePop) popupWindow).getClass();
                WorkoutPlanAddActivity activity3 = host.activity;
                if (activity3.frequencyType != 2) {
                    activity3.frequencyType = 2;
                    activity3.updateFrequencyLabels();
                }
                ((WorkoutPlanTypePop) popupWindow).dismiss(true);
                break;
        }
    }
}
