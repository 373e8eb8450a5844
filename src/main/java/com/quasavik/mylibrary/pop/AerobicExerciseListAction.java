/*
 * Handles the events of one aerobic exercise list popup, with the int type chosen at construction
 * picking the action. Type 0 only closes the popup. Type 1 opens a custom exercise popup whose
 * values go back through the popup's callback. Any other type starts AerobicExerciseActivity with
 * the callback's count as the "weight" extra. Types 1 and above skip their work when the popup has
 * no callback, but they still close the list popup afterwards.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.content.Intent;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AerobicExerciseActivity;
import com.quasavik.mylibrary.activity.FitnessPlanActivity;
import com.quasavik.mylibrary.activity.GoodsCountCallback;
import com.quasavik.mylibrary.activity.MultiCallback;
import function.ObjectConsumer;
import kotlin.Unit;

public final class AerobicExerciseListAction implements ObjectConsumer {
    public final int type;
    public final AerobicExerciseListPop pop;

    public AerobicExerciseListAction(AerobicExerciseListPop aerobicExerciseListPop, int i10) {
        this.type = i10;
        this.pop = aerobicExerciseListPop;
    }

    @Override
    public final void accept(Object obj) {
        // Each case casts the event to Unit and never reads it, so any other object throws
        // ClassCastException before the popup is touched.
        switch (this.type) {
            case 0:
                Unit event = (Unit) obj;
                int i10 = AerobicExerciseListPop.DEFAULT_VALUE;
                this.pop.dismiss(true);
                return;
            case 1:
                Unit event2 = (Unit) obj;
                GoodsCountCallback goodsCountCallback = this.pop.callback;
                if (goodsCountCallback != null) {
                    // The callback's pop field must hold a FitnessPlanActivity, or this cast
                    // throws. The new popup is built on the application context, not on the
                    // activity itself.
                    Context applicationContext = ((FitnessPlanActivity) goodsCountCallback.pop).getApplicationContext();
                    MultiCallback multiCallback = new MultiCallback(goodsCountCallback, 22);
                    AerobicExerciseCustomPop aerobicExerciseCustomPop = new AerobicExerciseCustomPop(applicationContext);
                    int i14 = R.layout.pop_aerobic_exercise_custom;
                    // The popup is fully configured before it is shown: content view first, then
                    // value callback, then setupViews, then showPopupWindow.
                    aerobicExerciseCustomPop.setContentView(i14);
                    aerobicExerciseCustomPop.valueCallback = multiCallback;
                    aerobicExerciseCustomPop.setupViews();
                    aerobicExerciseCustomPop.showPopupWindow();
                }
                this.pop.dismiss(true);
                return;
            default:
                Unit event3 = (Unit) obj;
                GoodsCountCallback goodsCountCallback3 = this.pop.callback;
                if (goodsCountCallback3 != null) {
                    FitnessPlanActivity fitnessPlanActivity = (FitnessPlanActivity) goodsCountCallback3.pop;
                    int i16 = AerobicExerciseActivity.DEFAULT_VALUE;
                    Intent intent = new Intent(fitnessPlanActivity, (Class<?>) AerobicExerciseActivity.class);
                    // The count the callback holds at tap time is passed as the "weight" extra.
                    intent.putExtra("weight", goodsCountCallback3.count);
                    fitnessPlanActivity.startActivity(intent);
                }
                this.pop.dismiss(true);
                return;
        }
    }
}
