/*
 * Receives the result of an edit popup for one SelfCognitionBean in a list. It writes the content,
 * score and attribute into the bean, saves the bean through SelfCognitionActivity, and then
 * refreshes only that item's row.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.pop.TripleResultCallback;

public final class SelfCognitionSaveCallback implements TripleResultCallback
{
    public final SelfCognitionCallback2 owner;
    public final SelfCognitionBean bean;
    public final com.chad.library.adapter.base.BaseQuickAdapter adapter;
    public final int position;

    public SelfCognitionSaveCallback(SelfCognitionCallback2 owner, SelfCognitionBean bean, com.chad.library.adapter.base.BaseQuickAdapter adapter, int position)
    {
        this.owner = owner;
        this.bean = bean;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onResultWithExtra(int value, String s1, String s2)
    {
        // Mapping: s1 becomes the content, value the score and s2 the attribute. The save runs
        // before notifyItemChanged, so the row is redrawn after the bean has been written.
        bean.setContent(s1);
        bean.setScore(value);
        bean.setAttr(s2);
        SelfCognitionActivity.saveCognition(owner.activity, bean);
        adapter.notifyItemChanged(position);
    }
}
