/*
 * Sets up a popup with eight tool entries and wires each entry view, during construction, to its
 * own ToolSelectPopClickConsumer. Each entry's stream is throttled so only the first item per 300
 * ms goes through. The consumer gets this popup and an index from 0 to 7, in the order the entries
 * are wired below.
 */
package com.quasavik.mylibrary.pop;

import androidx.fragment.app.b0_2;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class ToolSelectPop extends BasePopupWindow {
    public static final int DEFAULT_INDEX = 0;

    public ToolSelectPop(b0_2 context) {
        super(context);
        // The content view must be set before the findViewById calls below, which look the entries
        // up in this layout.
        setContentView(R.layout.pop_tool_select);

        // throttleFirst drops items that arrive within 300 ms of the one it let through, so rapid
        // repeats on one entry count once.
        com.bumptech.glide.c_2.v(findViewById(R.id.ll_calc))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ToolSelectPopClickConsumer(this, 0));
        com.bumptech.glide.c_2.v(findViewById(R.id.ll_notification))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ToolSelectPopClickConsumer(this, 1));
        com.bumptech.glide.c_2.v(findViewById(R.id.ll_sms))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ToolSelectPopClickConsumer(this, 2));
        com.bumptech.glide.c_2.v(findViewById(R.id.ll_price_pk))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ToolSelectPopClickConsumer(this, 3));
        com.bumptech.glide.c_2.v(findViewById(R.id.ll_work_timer))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ToolSelectPopClickConsumer(this, 4));
        com.bumptech.glide.c_2.v(findViewById(R.id.ll_hot_pot))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ToolSelectPopClickConsumer(this, 5));
        com.bumptech.glide.c_2.v(findViewById(R.id.ll_picture_clear))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ToolSelectPopClickConsumer(this, 6));
        // Index 7 is the highest used here; a new entry would take the next one.
        com.bumptech.glide.c_2.v(findViewById(R.id.ll_trend_log))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ToolSelectPopClickConsumer(this, 7));
    }
}
