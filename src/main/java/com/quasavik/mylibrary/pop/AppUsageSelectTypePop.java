/*
 * Popup menu with four type choices. The constructor inflates the given layout, marks the current
 * type's label in blue, and sends throttled taps on each of the four rows to
 * AppUsageTypeSelectHandler with the watcher and that row's index.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import app.dispatch2.ActionHandler;
import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class AppUsageSelectTypePop extends BasePopupWindow {

    public static final int DEFAULT_VALUE = 0;

    public AppUsageSelectTypePop(Context context, int layoutId, int type, ActionHandler watcher) {
        super(context);
        setContentView(layoutId);

        // Only types 0 to 3 get a highlight; any other value leaves every label in its layout
        // color.
        switch (type) {
            case 0:
                ((TextView) findViewById(R.id.tv_type_0)).setTextColor(getContext().getColor(R.color.color_blue));
                break;
            case 1:
                ((TextView) findViewById(R.id.tv_type_1)).setTextColor(getContext().getColor(R.color.color_blue));
                break;
            case 2:
                ((TextView) findViewById(R.id.tv_type_2)).setTextColor(getContext().getColor(R.color.color_blue));
                break;
            case 3:
                ((TextView) findViewById(R.id.tv_type_3)).setTextColor(getContext().getColor(R.color.color_blue));
                break;
        }

        // Each row passes its own index 0 to 3, so the handler can tell which one was tapped.
        // Repeat taps within 300 ms are dropped.
        HabitUtils.clicksOf(findViewById(R.id.fl_type_0)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AppUsageTypeSelectHandler(this, watcher, 0));
        HabitUtils.clicksOf(findViewById(R.id.fl_type_1)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AppUsageTypeSelectHandler(this, watcher, 1));
        HabitUtils.clicksOf(findViewById(R.id.fl_type_2)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AppUsageTypeSelectHandler(this, watcher, 2));
        HabitUtils.clicksOf(findViewById(R.id.fl_type_3)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AppUsageTypeSelectHandler(this, watcher, 3));
    }
}
