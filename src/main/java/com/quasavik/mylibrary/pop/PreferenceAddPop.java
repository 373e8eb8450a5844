/*
 * Popup for adding a preference, with a content field, a three-level score and a good, middle or
 * bad feeling choice. initViews finds every view first. It then binds cancel to
 * PreferenceAddClickListener code 0, the score tiles to codes 1 to 3, and the good, middle and bad
 * rows to codes 4, 5 and 6. updateScoreColors and updateFeelingColors repaint the indicators from
 * scoreLevel and selectedFeeling, so those fields must be set before either is called.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.disposal.HabitUtils;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/** 偏好记录新增弹窗，接收内容、评分和偏好态度。 */
public class PreferenceAddPop extends BasePopupWindow {
    public static final int DEFAULT_ZERO = 0;
    /** 偏好内容输入。 */
    public EditText contentInput;
    /** 当前选中的偏好评分。 */
    public int scoreLevel;
    /** 当前选中的偏好态度。 */
    public String selectedFeeling;
    /**
     * The layouts are the click targets, while the matching scoreIndicator views are what
     * updateScoreColors recolors.
     */
    public FrameLayout scoreLayout1;
    public FrameLayout scoreLayout2;
    public FrameLayout scoreLayout3;
    public View scoreIndicator1;
    public View scoreIndicator2;
    public View scoreIndicator3;
    /**
     * Same split for feeling: these rows take the clicks, and badIndicator, goodIndicator and
     * middleIndicator carry the color.
     */
    public LinearLayout badLayout;
    public LinearLayout goodLayout;
    public LinearLayout middleLayout;
    public View badIndicator;
    public View goodIndicator;
    public View middleIndicator;

    /** 创建偏好新增弹窗。 */
    public PreferenceAddPop(Context context) {
        super(context);
    }

    /** 初始化偏好评分和态度选择区。 */
    public final void initViews() {
        HabitUtils.clicks(findViewById(R.id.tv_cancel)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PreferenceAddClickListener(this, 0));
        contentInput = (EditText) findViewById(R.id.et_content);
        setAutoShowKeyboard(contentInput, true);
        setBackPressEnable(true);
        // All view fields are assigned before the subscriptions below, because HabitUtils.clicks
        // receives the references as they are at that point.
        scoreIndicator1 = findViewById(R.id.view_score_1);
        scoreIndicator2 = findViewById(R.id.view_score_2);
        scoreIndicator3 = findViewById(R.id.view_score_3);
        scoreLayout1 = (FrameLayout) findViewById(R.id.fl_score_1);
        scoreLayout2 = (FrameLayout) findViewById(R.id.fl_score_2);
        scoreLayout3 = (FrameLayout) findViewById(R.id.fl_score_3);
        badIndicator = findViewById(R.id.view_bad);
        goodIndicator = findViewById(R.id.view_good);
        middleIndicator = findViewById(R.id.view_middle);
        badLayout = (LinearLayout) findViewById(R.id.ll_bad);
        goodLayout = (LinearLayout) findViewById(R.id.ll_good);
        middleLayout = (LinearLayout) findViewById(R.id.ll_middle);
        HabitUtils.clicks(scoreLayout1).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PreferenceAddClickListener(this, 1));
        HabitUtils.clicks(scoreLayout2).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PreferenceAddClickListener(this, 2));
        HabitUtils.clicks(scoreLayout3).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PreferenceAddClickListener(this, 3));
        // The codes follow good, middle, bad (4, 5, 6), which is not the field order bad, good,
        // middle used above.
        HabitUtils.clicks(goodLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PreferenceAddClickListener(this, 4));
        HabitUtils.clicks(middleLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PreferenceAddClickListener(this, 5));
        HabitUtils.clicks(badLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PreferenceAddClickListener(this, 6));
    }

    /**
     * selectedFeeling must be non-null, since equals is called on it. "0" shows middle in blue,
     * "1" shows good in green, and any other string shows bad in red.
     */
    public final void updateFeelingColors() {
        if (selectedFeeling.equals("0")) {
            goodIndicator.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
            middleIndicator.setBackgroundColor(getContext().getColor(R.color.color_blue));
            badIndicator.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
        } else if (selectedFeeling.equals("1")) {
            goodIndicator.setBackgroundColor(getContext().getColor(R.color.color_green));
            middleIndicator.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
            badIndicator.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
        } else {
            goodIndicator.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
            middleIndicator.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
            badIndicator.setBackgroundColor(getContext().getColor(R.color.color_red));
        }
    }

    /**
     * Fills cumulatively: level 2 colors the first two indicators blue and the third with the
     * background. Level 0, the default, or any value outside 1 to 3 changes nothing.
     */
    public final void updateScoreColors() {
        if (scoreLevel == 1) {
            scoreIndicator1.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreIndicator2.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
            scoreIndicator3.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
        } else if (scoreLevel == 2) {
            scoreIndicator1.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreIndicator2.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreIndicator3.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
        } else if (scoreLevel == 3) {
            scoreIndicator1.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreIndicator2.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreIndicator3.setBackgroundColor(getContext().getColor(R.color.color_blue));
        }
    }
}
