/*
 * Chooser for a type value from 0 to 3. The option matching the type passed in is painted blue.
 * Each option's throttled click goes to a HabitTempTypeClickListener built with this popup, the
 * caller's listener and that option's index.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

public class HabitTempTypePop extends BasePopupWindow {
    public HabitTempTypePop(Context context, int type, OnOptionSelectedListener listener) {
        super(context);
        setContentView(R.layout.pop_habit_temp_type);
        int blueColor = getContext().getColor(R.color.color_blue);
        // A type outside 0..3 leaves every option in the layout's own text color.
        if(type == 0){
            ((TextView) findViewById(R.id.tv_type_0)).setTextColor(blueColor);
        }else if(type == 1){
            ((TextView) findViewById(R.id.tv_type_1)).setTextColor(blueColor);
        }else if(type == 2){
            ((TextView) findViewById(R.id.tv_type_2)).setTextColor(blueColor);
        }else if(type == 3){
            ((TextView) findViewById(R.id.tv_type_3)).setTextColor(blueColor);
        }
        // The indexes passed here match the ids tv_type_0 through tv_type_3, so the listener gets
        // the same numbering the highlight uses. Clicks within 300 ms of the first are dropped.
        HabitUtils.clicksOf(findViewById(R.id.tv_type_0))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new HabitTempTypeClickListener(this, listener, 0));
        HabitUtils.clicksOf(findViewById(R.id.tv_type_1))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new HabitTempTypeClickListener(this, listener, 1));
        HabitUtils.clicksOf(findViewById(R.id.tv_type_2))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new HabitTempTypeClickListener(this, listener, 2));
        HabitUtils.clicksOf(findViewById(R.id.tv_type_3))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new HabitTempTypeClickListener(this, listener, 3));
    }
}
