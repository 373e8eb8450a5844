/*
 * Popup for entering text with a four-segment score picker. initViews looks views up by id, and
 * the constructor sets no content view, so a layout must be set before initViews runs. initViews
 * wires the cancel button and the four score rows to BeliefAddClickHandler with codes 0 to 4, and
 * opens the keyboard on the text field. score holds the current choice, and updateScoreColors
 * repaints the segments from it.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class BeliefAddPop extends BasePopupWindow {

    public EditText contentEdit;
    public static final int DEFAULT_VALUE = 0;

    public FrameLayout scoreLayout0, scoreLayout1, scoreLayout2, scoreLayout3;
    public View scoreView0, scoreView1, scoreView2, scoreView3;

    /**
     * Read by updateScoreColors, which handles 0 to 3. For example, 2 colors segments 0, 1 and 2
     * blue and leaves segment 3 grey.
     */
    public int score;

    public BeliefAddPop(Context context) {
        super(context);
    }

    public final void initViews() {
        HabitUtils.clicksOf(findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BeliefAddClickHandler(this, 0));

        this.contentEdit = (EditText) findViewById(R.id.et_content);
        // The keyboard opens for contentEdit when the popup shows.
        setAutoShowKeyboard(contentEdit, true);

        setBackPressEnable(true);

        scoreView0 = findViewById(R.id.view_score_0);
        scoreView1 = findViewById(R.id.view_score_1);
        scoreView2 = findViewById(R.id.view_score_2);
        scoreView3 = findViewById(R.id.view_score_3);

        scoreLayout0 = (FrameLayout) findViewById(R.id.fl_score_0);
        scoreLayout1 = (FrameLayout) findViewById(R.id.fl_score_1);
        scoreLayout2 = (FrameLayout) findViewById(R.id.fl_score_2);
        scoreLayout3 = (FrameLayout) findViewById(R.id.fl_score_3);

        // Codes 1 to 4 tell the handler which score row was tapped; code 0 above is cancel.
        HabitUtils.clicksOf(scoreLayout0).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BeliefAddClickHandler(this, 1));
        HabitUtils.clicksOf(scoreLayout1).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BeliefAddClickHandler(this, 2));
        HabitUtils.clicksOf(scoreLayout2).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BeliefAddClickHandler(this, 3));
        HabitUtils.clicksOf(scoreLayout3).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BeliefAddClickHandler(this, 4));
    }

    /**
     * Score 0 leaves all four segments grey. A score n from 1 to 3 colors the first n + 1 segments
     * blue. Any other value changes nothing.
     */
    public final void updateScoreColors() {
        if (score == 0) {
            scoreView0.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
            scoreView1.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
            scoreView2.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
            scoreView3.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
        } else if (score == 1) {
            scoreView0.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreView1.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreView2.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
            scoreView3.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
        } else if (score == 2) {
            scoreView0.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreView1.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreView2.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreView3.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
        } else if (score == 3) {
            scoreView0.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreView1.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreView2.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreView3.setBackgroundColor(getContext().getColor(R.color.color_blue));
        }
    }
}
