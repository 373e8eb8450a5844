/*
 * Handles the self-cognition list. onItemSelected adds a new entry built from a popup's score and
 * content. onItemClick opens the same add popup, prefilled with the tapped entry, for editing or
 * deleting it. The OK and delete buttons are wired to separate SelfCognitionScoreCallback
 * instances bound to that entry, its adapter and its position.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.pop.PointAddPop;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;

/**
 * 自我认知页面的回调：添加条目与点击条目编辑
 */
public final class SelfCognitionCallback implements com.quasavik.mylibrary.pop.IntStringCallback,
        com.chad.library.adapter.base.listener.OnItemClickListener {

    public final SelfCognitionActivity activity;

    public SelfCognitionCallback(SelfCognitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int score, String content) {
        // 弹窗确认后添加一条新的自我认知
        SelfCognitionBean bean = new SelfCognitionBean(CommonHelper.randomUuidReplace("-", ""), 1, content, score, "");
        SelfCognitionActivity.saveCognition(activity, bean);
        activity.pointAdapter.addData(bean);
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        // 点击某一条自我认知，弹窗编辑
        final SelfCognitionBean dataDTO = (SelfCognitionBean) activity.pointAdapter.getData().get(i);
        PointAddPop selfCognitionScorePop = new PointAddPop(activity);
        selfCognitionScorePop.selectedScore = 0;
        // The popup is assembled by hand: the layout is set and initViews runs first, so
        // contentInput exists before the content, cursor position and score are written into it.
        selfCognitionScorePop.setContentView(R.layout.pop_point_add);
        selfCognitionScorePop.initViews();
        selfCognitionScorePop.contentInput.setText(dataDTO.getContent());
        selfCognitionScorePop.contentInput.setSelection(dataDTO.getContent().length());
        selfCognitionScorePop.selectedScore = dataDTO.getScore();
        // Recolours the score options to match the entry's score, which replaces the 0 set above.
        selfCognitionScorePop.updateScoreColors();

        SelfCognitionScoreCallback selfCognitionScoreCallback =
                new SelfCognitionScoreCallback(this, dataDTO, adapter, i);

        // Taps on OK are throttled to one per 300 ms, so a quick double tap does not save twice.
        HabitUtils.clicks(selfCognitionScorePop.findViewById(R.id.tv_ok)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new com.quasavik.mylibrary.pop.PopActionListener3(selfCognitionScorePop, selfCognitionScoreCallback, 15));

        SelfCognitionScoreCallback selfCognitionScoreCallback2 =
                new SelfCognitionScoreCallback(this, dataDTO, adapter, i);
        ((TextView) selfCognitionScorePop.findViewById(R.id.tv_del)).setVisibility(View.VISIBLE);
        HabitUtils.clicks(selfCognitionScorePop.findViewById(R.id.tv_del)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new com.quasavik.mylibrary.pop.PointAddCallbacks(selfCognitionScorePop, selfCognitionScoreCallback2));

        selfCognitionScorePop.showPopupWindow();
    }
}
