package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class ToolListPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;


    /**
     * Subscribes one click stream per tool entry, each passing this popup and a fixed code to its
     * own listener.
     */
    public ToolListPop(androidx.fragment.app.b0_2 activity) {
        super(activity);

        o(R.layout.pop_tool_list);

        // 各入口点击 300 毫秒内只响应一次，按编号分发
        com.bumptech.glide.d_2.r(h(R.id.ll_bg)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,0));

        com.bumptech.glide.d_2.r(h(R.id.cl_cognition)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,1));

        com.bumptech.glide.d_2.r(h(R.id.cl_project_50)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,5));

        com.bumptech.glide.d_2.r(h(R.id.cl_mood)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,6));

        com.bumptech.glide.d_2.r(h(R.id.cl_travel_plan)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,7));

        com.bumptech.glide.d_2.r(h(R.id.cl_cook_book)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,8));

        com.bumptech.glide.d_2.r(h(R.id.cl_movie)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,9));

        com.bumptech.glide.d_2.r(h(R.id.cl_calc)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,10));

        com.bumptech.glide.d_2.r(h(R.id.cl_notification)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,11));

        com.bumptech.glide.d_2.r(h(R.id.cl_sms)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,12));

        com.bumptech.glide.d_2.r(h(R.id.cl_price_pk)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,13));

        // Codes 2 to 4 are registered after 13. The code passed, not the order of registration,
        // tells the listener which entry fired. The streams are independent, so reordering these
        // lines changes nothing, but every code must stay distinct.
        com.bumptech.glide.d_2.r(h(R.id.cl_work_timer)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,2));

        com.bumptech.glide.d_2.r(h(R.id.cl_hot_pot)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,3));

        com.bumptech.glide.d_2.r(h(R.id.cl_picture_clear)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new
                ToolClickListener(this,4));

    }
}
