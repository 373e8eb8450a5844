/*
 * Popup for adding or editing a self-cognition entry, made of a text field, a four-segment score
 * bar and four attribute tabs. Taps on the tabs and score frames write the public score and attr
 * fields, then repaint through applyScoreColors and applyAttrColors, so the highlight follows the
 * fields. The edit constructor copies a SelfCognitionBean in and repaints once. Callers attach
 * actions with setOkListener and setDeleteListener, which hand this popup to PopActionListener and
 * GroupAddDeleteHandler. Every click stream keeps only the first click per 300 ms, so a double tap
 * fires once.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelfCognitionBean;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

public class GroupAddPop extends BasePopupWindow {
    public EditText contentInput;
    public View scoreView0, scoreView1, scoreView2, scoreView3;
    public View statementView, unknownView, badView, goodView;
    public FrameLayout scoreFrame0, scoreFrame1, scoreFrame2, scoreFrame3;
    public LinearLayout scoreLayout, statementLayout, unknownLayout, badLayout, goodLayout;
    /**
     * Selected score from 0 to 3. A value of 0 lights no segment, and any value outside 0..3
     * leaves the bar's colors unchanged.
     */
    public int score = 0;
    /**
     * Attribute code kept as a string: "0" is set by goodLayout, "1" by badLayout, "2" by
     * statementLayout and "3" by unknownLayout. The default "2" hides the score row once colors
     * are applied.
     */
    public String attr = "2";
    public GroupAddPop(androidx.fragment.app.FragmentActivity activity) {
        super(activity);
        setContentView(R.layout.pop_group_add);
        initViews();
    }

    /**
     * Editing path: the same views are set up as for a new entry, then the bean's content, score
     * and attribute are loaded. The cursor is placed after the existing text, and the content must
     * be non-null because its length is read.
     */
    public GroupAddPop(androidx.fragment.app.FragmentActivity activity, SelfCognitionBean ec) {
        super(activity);
        setContentView(R.layout.pop_group_add);
        initViews();
        contentInput.setText(ec.getContent());
        contentInput.setSelection(ec.getContent().length());
        score = ec.getScore();
        attr = ec.getAttr();
        // Both repaints are needed because initViews only wires listeners, so without them the
        // views keep the layout's initial colors.
        applyScoreColors();
        applyAttrColors();
    }

    /**
     * Each throttled OK click goes to a PopActionListener built with this popup, the caller's
     * callback and the value 28.
     */
    public final void setOkListener(SelectionCallback2 listener) {
        HabitUtils.clicksOf(findViewById(R.id.tv_ok))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener(this, listener, 28));
    }

    /**
     * Called by both constructors right after setContentView, because every lookup here needs the
     * inflated layout. The keyboard opens on the content field when the popup shows, and the back
     * key is allowed to close it.
     */
    public final void initViews() {
        HabitUtils.clicksOf(findViewById(R.id.tv_cancel))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(event -> dismiss());
        contentInput = (EditText) findViewById(R.id.et_content);
        setAutoShowKeyboard(contentInput, true);
        setBackPressEnable(true);

        // 初始化选项卡
        scoreView0 = findViewById(R.id.view_score_0);
        scoreView1 = findViewById(R.id.view_score_1);
        scoreView2 = findViewById(R.id.view_score_2);
        scoreView3 = findViewById(R.id.view_score_3);
        scoreFrame0 = (FrameLayout) findViewById(R.id.fl_score_0);
        scoreFrame1 = (FrameLayout) findViewById(R.id.fl_score_1);
        scoreFrame2 = (FrameLayout) findViewById(R.id.fl_score_2);
        scoreFrame3 = (FrameLayout) findViewById(R.id.fl_score_3);
        statementView = findViewById(R.id.view_statement);
        unknownView = findViewById(R.id.view_unknown);
        badView = findViewById(R.id.view_bad);
        goodView = findViewById(R.id.view_good);
        scoreLayout = (LinearLayout) findViewById(R.id.ll_score);
        statementLayout = (LinearLayout) findViewById(R.id.ll_statement);
        unknownLayout = (LinearLayout) findViewById(R.id.ll_unknown);
        badLayout = (LinearLayout) findViewById(R.id.ll_bad);
        goodLayout = (LinearLayout) findViewById(R.id.ll_good);
        // 选项点击事件
        HabitUtils.clicksOf(scoreFrame0)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(event -> {
                    score = 0;
                    applyScoreColors();
                });
        HabitUtils.clicksOf(scoreFrame1)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(event -> {
                    score = 1;
                    applyScoreColors();
                });
        HabitUtils.clicksOf(scoreFrame2)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(event -> {
                    score = 2;
                    applyScoreColors();
                });
        HabitUtils.clicksOf(scoreFrame3)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(event -> {
                    score = 3;
                    applyScoreColors();
                });
        // The tab listeners change only attr and the colors. The chosen score is kept even while
        // the statement or unknown tab hides the score row.
        HabitUtils.clicksOf(badLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(event -> {
                    attr = "1";
                    applyAttrColors();
                });
        HabitUtils.clicksOf(goodLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(event -> {
                    attr = "0";
                    applyAttrColors();
                });
        HabitUtils.clicksOf(statementLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(event -> {
                    attr = "2";
                    applyAttrColors();
                });
        HabitUtils.clicksOf(unknownLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(event -> {
                    attr = "3";
                    applyAttrColors();
                });
    }

    public final void applyAttrColors() {
        // The good and bad codes show the score row, while statement and unknown remove it with
        // GONE. In each case one indicator gets its accent color (green, red, blue or yellow) and
        // the other three get the plain background color. Any other attr value changes nothing.
        switch (attr) {
            case "0":
                scoreLayout.setVisibility(View.VISIBLE);
                unknownView.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                badView.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                statementView.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                goodView.setBackgroundColor(getContext().getColor(R.color.color_green));
                break;
            case "1":
                scoreLayout.setVisibility(View.VISIBLE);
                statementView.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                unknownView.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                badView.setBackgroundColor(getContext().getColor(R.color.color_red));
                goodView.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                break;
            case "2":
                scoreLayout.setVisibility(View.GONE);
                statementView.setBackgroundColor(getContext().getColor(R.color.color_blue));
                unknownView.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                badView.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                goodView.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                break;
            case "3":
                scoreLayout.setVisibility(View.GONE);
                statementView.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                unknownView.setBackgroundColor(getContext().getColor(R.color.color_yellow));
                badView.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                goodView.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                break;
        }
    }

    public final void applyScoreColors() {
        // Segments fill from the left as a cumulative run. Score 1 lights views 0 and 1, score 2
        // adds view 2, score 3 lights all four, and score 0 resets all four to the background
        // color.
        if(score == 0){
            scoreView0.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
            scoreView1.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
            scoreView2.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
            scoreView3.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
        }else if(score == 1){
            scoreView0.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreView1.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreView2.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
            scoreView3.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
        }else if(score == 2){
            scoreView0.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreView1.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreView2.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreView3.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
        }else if(score == 3){
            scoreView0.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreView1.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreView2.setBackgroundColor(getContext().getColor(R.color.color_blue));
            scoreView3.setBackgroundColor(getContext().getColor(R.color.color_blue));
        }
    }

    /**
     * Makes the delete button visible, then routes its throttled clicks to a GroupAddDeleteHandler
     * holding this popup and the listener.
     */
    public final void setDeleteListener(PopConfirmListener listener) {
        ((TextView) findViewById(R.id.tv_del)).setVisibility(View.VISIBLE);
        HabitUtils.clicksOf(findViewById(R.id.tv_del))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new GroupAddDeleteHandler(this, listener));
    }

    /** GroupAddConsumer's names for applyScoreColors and applyAttrColors. */
    public final void refreshScore() {
        applyScoreColors();
    }

    public final void refreshAttr() {
        applyAttrColors();
    }
}
