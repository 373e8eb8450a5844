/*
 * Builds a bottom popup window for adding a water entry, with three type tabs and close, save and
 * delete buttons. bindViews must run before updateTypeTabs, since it assigns the tab views that
 * the highlighting code uses. It also sends tab taps through throttled click streams to
 * WaterTempTypeListener with indices 0 to 2. The close, save and delete buttons go to
 * WaterTempAddClickListener with indices 0, 1 and 2. Showing and dismissing slide the content
 * vertically by its own height over 500 ms.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import app.disposal.HabitUtils;
import app.dispatch.MultiTaskHandler;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class WaterTempAddPop extends BasePopupWindow {
    public static final int DEFAULT_TYPE = 0;
    public EditText amountInput;

    public TextView tvType0;
    public TextView tvType1;
    public TextView tvType2;


    /**
     * Starts at DEFAULT_TYPE, so the first tab is the highlighted one until this field is changed
     * and updateTypeTabs runs again.
     */
    public int selectedType = DEFAULT_TYPE;

    @Override
    public final Animation onCreateDismissAnimation() {
        // The Y offsets are relative to the view itself, so this moves the content from its
        // resting position down by one full height of its own.
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        translateAnimation.setDuration(500);
        // Keeps the end position after the animation, so the content stays out of view instead of
        // snapping back while the window closes.
        translateAnimation.setFillAfter(true);

        return translateAnimation;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // Starts one own height below the resting spot and rises to it, the reverse of the dismiss
        // animation.
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);

        return translateAnimation;
    }


    public MultiTaskHandler valueSelector;

    public OnYearMonthChosenListener valueCallback;
    public EditText noteInput;


    /**
     * Highlights exactly the tab matching selectedType and dims the other two. A value outside 0–2
     * leaves the tab colors unchanged. The tab views must already be bound by bindViews.
     */
    public final void updateTypeTabs() {
        if (selectedType == 0) {
            tvType0.setBackgroundColor(getContext().getColor(R.color.color_blue));
            tvType0.setTextColor(getContext().getColor(R.color.color_title_2));
            tvType1.setBackgroundColor(getContext().getColor(R.color.color_translate));
            tvType1.setTextColor(getContext().getColor(R.color.color_title_3));
            tvType2.setBackgroundColor(getContext().getColor(R.color.color_translate));
            tvType2.setTextColor(getContext().getColor(R.color.color_title_3));
        } else if (selectedType == 1) {
            tvType0.setBackgroundColor(getContext().getColor(R.color.color_translate));
            tvType0.setTextColor(getContext().getColor(R.color.color_title_3));
            tvType1.setBackgroundColor(getContext().getColor(R.color.color_blue));
            tvType1.setTextColor(getContext().getColor(R.color.color_title_2));
            tvType2.setBackgroundColor(getContext().getColor(R.color.color_translate));
            tvType2.setTextColor(getContext().getColor(R.color.color_title_3));
        } else if (selectedType == 2) {
            tvType0.setBackgroundColor(getContext().getColor(R.color.color_translate));
            tvType0.setTextColor(getContext().getColor(R.color.color_title_3));
            tvType1.setBackgroundColor(getContext().getColor(R.color.color_translate));
            tvType1.setTextColor(getContext().getColor(R.color.color_title_3));
            tvType2.setBackgroundColor(getContext().getColor(R.color.color_blue));
            tvType2.setTextColor(getContext().getColor(R.color.color_title_2));
        }
    }


    public final void bindViews() {
        // Each id must resolve in the popup's content, or updateTypeTabs later dereferences a null
        // field.
        tvType0 = (TextView) findViewById(R.id.tv_type_0);
        tvType1 = (TextView) findViewById(R.id.tv_type_1);
        tvType2 = (TextView) findViewById(R.id.tv_type_2);
        // Throttling turns a quick burst of taps into one event, the first tap's, on the main thread. The index given to the listener selects the type.
        HabitUtils.clicks(tvType0)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WaterTempTypeListener(this, 0));
        HabitUtils.clicks(tvType1)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WaterTempTypeListener(this, 1));

        HabitUtils.clicks(tvType2)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WaterTempTypeListener(this, 2));


        // Unlike the tabs, these buttons use plain click listeners without throttling, so a rapid
        // double tap reaches the listener twice.
        findViewById(R.id.iv_close).setOnClickListener(new WaterTempAddClickListener(this, 0));
        findViewById(R.id.iv_save).setOnClickListener(new WaterTempAddClickListener(this, 1));
        findViewById(R.id.iv_del).setOnClickListener(new WaterTempAddClickListener(this, 2));


    }


    public WaterTempAddPop(Context context) {
        super(context);
    }
}
