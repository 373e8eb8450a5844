/*
 * Routes clicks on the health home screen. accept switches the host HealthActivity to the diet,
 * supplement, drink or workout page, chosen by the code given at construction. onItemChildClick
 * opens a 24-hour time picker for a record's time field. The picker passes the fragment, the
 * record and its old time string to a TimeSetHandler.
 */
package com.quasavik.mylibrary.fragment.health;

import android.app.TimePickerDialog;
import android.view.View;

import androidx.annotation.NonNull;

import app.family.TimeSetHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.HealthActivity;
import com.quasavik.mylibrary.bean.StatItemBean;

import java.util.Calendar;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public final class HealthFragmentClickListener implements ObjectConsumer, OnItemChildClickListener {
    /**
     * Page code: 1 diet, 2 supplement, 3 drink, and any other value workout.
     */
    public final int kind;
    public final HealthHomeFragment fragment;

    public HealthFragmentClickListener(HealthHomeFragment healthHomeFragment, int kind) {
        this.kind = kind;
        this.fragment = healthHomeFragment;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        final HealthHomeFragment healthHomeFragment = this.fragment;
        // Each branch does nothing when the fragment returns no HealthActivity, so a click that
        // arrives without one is dropped.
        switch (kind) {
            case 1: {
                HealthActivity healthActivity = healthHomeFragment.getHealthActivity();
                if (healthActivity != null) {
                    healthActivity.showDietPage();
                }
                return;
            }
            case 2: {
                final HealthActivity healthActivity = healthHomeFragment.getHealthActivity();
                if (healthActivity != null) {
                    // The supplement and drink pages open on the date held in the activity's own
                    // field for each page.
                    healthActivity.showSupplementPage(healthActivity.supplementDate);
                }
                return;
            }
            case 3: {
                final HealthActivity healthActivity = healthHomeFragment.getHealthActivity();
                if (healthActivity != null) {
                    healthActivity.showDrinkPage(healthActivity.drinkDate);
                }
                return;
            }
            default: {
                final HealthActivity healthActivity = healthHomeFragment.getHealthActivity();
                if (healthActivity != null) {
                    healthActivity.showWorkoutPage();
                }
                return;
            }
        }
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, @NonNull View view, int position) {
        // 只处理 TIME 视图的点击
        final HealthHomeFragment fragment1 = fragment;
        if (view.getId() == R.id.tv_time) {
            StatItemBean item = (StatItemBean) fragment1.adapter.getData().get(position);

            // Only records of item type 1 get a picker, and only while the fragment has both a
            // context and an activity to host the dialog.
            if (item != null && item.itemType == 1 && fragment1.getContext() != null && fragment1.getActivity() != null) {
                String time = item.time;
                int hour;
                int minute;
                // time is expected as "yyyy-MM-dd HH:mm"; otherwise start from the current time
                if (time != null && time.length() >= 16) {
                    // Hour and minute are read at fixed offsets, characters 11–12 and 14–15, so a
                    // string ending in "07:45" gives hour 7 and minute 45. Non-digits at those
                    // places make parseInt throw.
                    hour = Integer.parseInt(time.substring(11, 13));
                    minute = Integer.parseInt(time.substring(14, 16));
                } else {
                    Calendar instance = Calendar.getInstance();
                    hour = instance.get(Calendar.HOUR_OF_DAY);
                    minute = instance.get(Calendar.MINUTE);
                }
                // The final true selects 24-hour mode. TimeSetHandler gets the original string and
                // the item, along with code 1.
                new TimePickerDialog(fragment1.getActivity(), new TimeSetHandler(fragment1, time, item, 1), hour, minute, true).show();
            }
        }
    }


}
