/*
 * Popup for adding a record, with a content field and three score tiles. initViews looks up views
 * by id, so a content view must already be in place. It binds cancel to PointAddClickHandler with
 * code 0 and the tiles with codes 1 to 3, shows the keyboard on the input and enables back press.
 * updateScoreColors paints the tile that matches selectedScore blue and the others with the
 * background color.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.disposal.HabitUtils;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/** 新增记录的弹窗，包含内容输入和分数选择。 */
public class PointAddPop extends BasePopupWindow {
    public static final int DEFAULT_ZERO = 0;
    /** 内容输入。 */
    public EditText contentInput;
    /** 当前选中的分数。 */
    public int selectedScore;
    /**
     * The ids fl_score_0 to fl_score_2 line up with selectedScore values 0 to 2 in
     * updateScoreColors, even though their click handlers get codes 1 to 3.
     */
    public FrameLayout scoreOneLayout;
    public FrameLayout scoreTwoLayout;
    public FrameLayout scoreThreeLayout;

    /** 创建新增弹窗。 */
    public PointAddPop(Context context) {
        super(context);
    }

    /** 初始化输入框、取消按钮和三个分数入口的点击事件。 */
    public final void initViews() {
        HabitUtils.clicks(findViewById(R.id.tv_cancel)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PointAddClickHandler(this, 0));
        contentInput = (EditText) findViewById(R.id.et_content);
        setAutoShowKeyboard(contentInput, true);
        setBackPressEnable(true);
        scoreOneLayout = (FrameLayout) findViewById(R.id.fl_score_0);
        scoreTwoLayout = (FrameLayout) findViewById(R.id.fl_score_1);
        scoreThreeLayout = (FrameLayout) findViewById(R.id.fl_score_2);
        // The fields above must be assigned before these calls, since HabitUtils.clicks receives
        // the references as they are now.
        HabitUtils.clicks(scoreOneLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PointAddClickHandler(this, 1));
        HabitUtils.clicks(scoreTwoLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PointAddClickHandler(this, 2));
        HabitUtils.clicks(scoreThreeLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PointAddClickHandler(this, 3));
    }

    /**
     * Only one tile is highlighted at a time. selectedScore starts as the int default 0, so the
     * first tile is blue before any choice, and a value outside 0 to 2 leaves all colors as they
     * were.
     */
    public final void updateScoreColors() {
        if (selectedScore == 0) {
            scoreOneLayout.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreTwoLayout.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
            scoreThreeLayout.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
        } else if (selectedScore == 1) {
            scoreOneLayout.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
            scoreTwoLayout.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreThreeLayout.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
        } else if (selectedScore == 2) {
            scoreOneLayout.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
            scoreTwoLayout.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
            scoreThreeLayout.setBackgroundColor(getContext().getColor(R.color.color_blue));
        }
    }
}
