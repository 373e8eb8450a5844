/*
 * Selection callback for one self-cognition entry: the chosen score and text go into the held
 * SelfCognitionBean, which SelfCognitionActivity.saveCognition saves using the callback's
 * activity. Only the row at the position captured at construction is redrawn.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.pop.IntStringCallback;

public final class SelfCognitionScoreCallback implements IntStringCallback {

    public final int position;

    public final SelfCognitionCallback callback;

    public final SelfCognitionBean bean;

    public final BaseQuickAdapter adapter;

    public SelfCognitionScoreCallback(SelfCognitionCallback selfCognitionCallback, SelfCognitionBean selfCognitionBean, BaseQuickAdapter baseQuickAdapter, int i) {
        this.callback = selfCognitionCallback;
        this.bean = selfCognitionBean;
        this.adapter = baseQuickAdapter;
        this.position = i;
    }

    @Override
    public final void onItemSelected(int i, String str) {
        // The bean is updated before saving, so the stored record carries the new content and
        // score.
        this.bean.setContent(str);
        this.bean.setScore(i);
        SelfCognitionActivity selfCognitionActivity = this.callback.activity;
        SelfCognitionBean selfCognitionBean = this.bean;
        SelfCognitionActivity.saveCognition(selfCognitionActivity, selfCognitionBean);
        // position is fixed when the callback is built, not looked up again at selection time.
        this.adapter.notifyItemChanged(this.position);
    }
}
