/*
 * Writes a user's edit of one self-cognition entry back to its bean, saves it and redraws that
 * entry's row. It answers two popup types: an index pick sets content and score, and a text input
 * sets content and attr. Both paths save through SelfCognitionActivity.saveCognition, using the
 * activity reached through the stored SelfCognitionItemListener, before refreshing the row at
 * position.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.pop.IndexPickCallback;
import com.quasavik.mylibrary.pop.InputListener;

public final class SelfCognitionCallback3 implements IndexPickCallback, InputListener {
    public final SelfCognitionItemListener activity;
    public final SelfCognitionBean bean;
    public final com.chad.library.adapter.base.BaseQuickAdapter adapter;
    public final int position;

    public SelfCognitionCallback3(SelfCognitionItemListener activity, SelfCognitionBean bean,
                                  com.chad.library.adapter.base.BaseQuickAdapter adapter, int position) {
        this.activity = activity;
        this.bean = bean;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onPick(int type, String text) {
        bean.setContent(text);
        bean.setScore(type);
        SelfCognitionActivity.saveCognition(activity.activity, bean);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onInput(String attr, String text) {
        bean.setContent(text);
        bean.setAttr(attr);
        SelfCognitionActivity.saveCognition(activity.activity, bean);
        adapter.notifyItemChanged(position);
    }
}
