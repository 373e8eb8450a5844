/*
 * Builds a tool list popup from the pop_tool_list layout and subscribes each entry view to a
 * ToolClickListener that receives this popup and a numeric code. Clicks are turned into a stream
 * by HabitUtils.clicks and thinned by throttleFirst before reaching the listener.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.R;
import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class ToolListPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;


    /**
     * The activity is passed straight to the base popup as its context.
     */
    public ToolListPop(androidx.fragment.app.b0_2 activity) {
        super(activity);

        // The content view has to be set first, because each findViewById below looks up its entry
        // inside this layout.
        setContentView(R.layout.pop_tool_list);

        // 各入口点击 300 毫秒内只响应一次，按编号分发
        HabitUtils.clicks(findViewById(R.id.ll_bg)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,0));

        HabitUtils.clicks(findViewById(R.id.cl_cognition)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,1));

        HabitUtils.clicks(findViewById(R.id.cl_project_50)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,5));

        HabitUtils.clicks(findViewById(R.id.cl_mood)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,6));

        HabitUtils.clicks(findViewById(R.id.cl_travel_plan)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,7));

        HabitUtils.clicks(findViewById(R.id.cl_cook_book)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,8));

        HabitUtils.clicks(findViewById(R.id.cl_movie)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,9));

        HabitUtils.clicks(findViewById(R.id.cl_calc)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,10));

        HabitUtils.clicks(findViewById(R.id.cl_notification)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,11));

        HabitUtils.clicks(findViewById(R.id.cl_sms)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,12));

        HabitUtils.clicks(findViewById(R.id.cl_price_pk)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,13));

        // The work timer, hot pot and picture clear entries are wired last but get codes 2, 3 and
        // 4. So the listener's codes are independent of the order of these subscriptions.
        HabitUtils.clicks(findViewById(R.id.cl_work_timer)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,2));

        HabitUtils.clicks(findViewById(R.id.cl_hot_pot)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,3));

        HabitUtils.clicks(findViewById(R.id.cl_picture_clear)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,4));

    }
}
