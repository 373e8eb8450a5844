/*
 * Handles the water temp detail pop's buttons: action 0 saves the record through pop.saveRecord,
 * and any other action closes the pop and opens DrinkAddActivity.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.activity.DrinkAddActivity;

//WaterTempDetailPop 的点击事件
public final class WaterTempDetailClickListener implements View.OnClickListener {
    public final WaterTempDetailPop pop;
    public final int action;

    public WaterTempDetailClickListener(WaterTempDetailPop pop, int action) {
        this.pop = pop;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                int i = WaterTempDetailPop.DEFAULT_TYPE;
                pop.saveRecord();
                break;
            }
            default: { // Open DrinkAddActivity
                int i = WaterTempDetailPop.DEFAULT_TYPE;
                // The pop is dismissed even when there is no activity to start from; a null
                // activity only skips the launch.
                pop.dismiss();

                if (pop.getActivity() != null) {
                    Activity activity = pop.getActivity();
                    int type = DrinkAddActivity.DEFAULT_VALUE;
                    Intent intent = new Intent(activity, DrinkAddActivity.class);
                    // The target unit value, the date text and the temp bean go along as extras
                    // under "target", "date" and "temp".
                    intent.putExtra("target", pop.unitValue);
                    intent.putExtra("date", pop.dateText);
                    intent.putExtra("temp", pop.tempBean);
                    activity.startActivity(intent);
                }
                break;
            }
        }
    }
}
