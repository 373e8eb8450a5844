/*
 * Handles the actions of the water settings screen, picking a branch by the action code given at
 * construction. The branches close the screen, load goods categories into a WaterSettingCallback,
 * save the daily goal to PrefsStore before closing, or, for any other code, build and show a
 * WaterTempAddPop.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.widget.EditText;

import app.localdata.LocalDataUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.WaterTempAddPop;
import com.quasavik.mylibrary.pop.WaterTempAddSizeListener;
import com.quasavik.mylibrary.utils.PrefsStore;
import function.ObjectConsumer;

public final class WaterSettingActionListener implements ObjectConsumer {
    public final WaterSettingActivity activity;
    public final int action;

    public WaterSettingActionListener(WaterSettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        final WaterSettingActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                // finishActivity
                activity.finish();
                return;
            }
            case 1: {
                // Uses the application context, and the loaded categories are delivered to a
                // WaterSettingCallback bound to this activity.
                LocalDataUtils.loadGoodsCategories(
                    activity.getApplicationContext(),
                    new WaterSettingCallback(activity));
                return;
            }
            case 2: {
                // saveDailyGoal
                String goalText = ((EditText) activity.binding.c).getText().toString();
                // Blank or non-numeric text, or a value of zero or below, leaves the stored goal
                // unchanged, but the screen finishes in every case. For example, "1500" stores
                // 1500 under waterTarget, while "-5" and "abc" store nothing.
                if (!goalText.isEmpty()) {
                    try {
                        int goal = Integer.parseInt(goalText);
                        if (goal > 0) {
                            PrefsStore.getInstance(activity.getApplicationContext())
                                .putInt(goal, "waterTarget");
                        }
                    } catch (Exception ignored) {
                    }
                }
                activity.finish();
                return;
            }
            default: {
                // showWaterTempAddPop
                Context context = activity.getApplicationContext();
                WaterTempAddPop pop = new WaterTempAddPop(context);
                pop.selectedType = 0;
                // The content view has to be set before findViewById can return the amount and
                // note inputs. The keyboard listener, auto-show and bindViews all come after those
                // inputs are assigned.
                pop.setContentView(R.layout.pop_water_temp);
                pop.amountInput = (EditText) pop.findViewById(R.id.et_name);
                pop.noteInput = (EditText) pop.findViewById(R.id.et_value);
                pop.setOnKeyboardChangeListener(new WaterTempAddSizeListener(pop, context, 0));
                pop.setAutoShowKeyboard(pop.amountInput, true);
                pop.setOutSideDismiss(true);
                pop.bindViews();
                // The pop's value callback is a CallbackDispatcher6 for this activity with action
                // 25, set before the pop is shown.
                pop.valueCallback = new CallbackDispatcher6(activity, 25);
                pop.showPopupWindow();
                return;
            }
        }
    }
}
