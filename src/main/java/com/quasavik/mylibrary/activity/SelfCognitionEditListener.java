/*
 * Ties one SelfCognitionBean to its adapter row so that one popup can act on it through two
 * callbacks. execute deletes the entry through SelfCognitionActivity and then removes the row.
 * onItemChosen writes the chosen score, content and attr into the same bean, saves it and redraws
 * that row.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.pop.PopConfirmListener;
import com.quasavik.mylibrary.pop.SelectionCallback2;

public final class SelfCognitionEditListener implements SelectionCallback2, PopConfirmListener {
    public final SelfCognitionHandler host;
    public final SelfCognitionBean bean;
    public final BaseQuickAdapter adapter;
    /**
     * This is the row index captured at construction, and both callbacks use it unchanged.
     */
    public final int position;

    public SelfCognitionEditListener(SelfCognitionHandler host, SelfCognitionBean bean, BaseQuickAdapter adapter, int position) {
        this.host = host;
        this.bean = bean;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void execute() {
        SelfCognitionActivity.deleteCognition(host.activity, bean);
        adapter.removeAt(position);
    }

    @Override
    public final void onItemChosen(int score, String content, String attr) {
        // The bean is changed in place, so every holder of this object sees the new values once it
        // has been saved.
        bean.setContent(content);
        bean.setScore(score);
        bean.setAttr(attr);
        SelfCognitionActivity.saveCognition(host.activity, bean);
        adapter.notifyItemChanged(position);
    }
}
