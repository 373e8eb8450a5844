/*
 * Handles two events of the self-cognition screen: adding a new entry from a popup result, and
 * opening a tapped group in a popup for editing or deletion.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.pop.GroupAddPop;
import com.quasavik.mylibrary.pop.TripleResultCallback;

public final class SelfCognitionHandler implements TripleResultCallback, com.chad.library.adapter.base.listener.OnItemClickListener {

    public final SelfCognitionActivity activity;

    public SelfCognitionHandler(SelfCognitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultWithExtra(int selection, String tag, String content) {
        // Each new entry gets a UUID with dashes removed as its id and the fixed value 3. It is
        // saved through the activity before it appears in preferenceAdapter.
        SelfCognitionBean selfCognition = new SelfCognitionBean(CommonHelper.randomUuidReplace("-", ""), 3, tag, selection, content);
        SelfCognitionActivity.saveCognition(activity, selfCognition);
        activity.preferenceAdapter.addData(selfCognition);
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        final SelfCognitionBean selfCognitionBean = (SelfCognitionBean) activity.groupAdapter.getData().get(position);

        GroupAddPop groupAddPop = new GroupAddPop(activity, selfCognitionBean);
        // The ok and delete listeners are separate SelfCognitionEditListener instances built with
        // the same bean, adapter and position.
        groupAddPop.setOkListener(new SelfCognitionEditListener(SelfCognitionHandler.this, selfCognitionBean, baseQuickAdapter, position));
        groupAddPop.setDeleteListener(new SelfCognitionEditListener(SelfCognitionHandler.this, selfCognitionBean, baseQuickAdapter, position));
        groupAddPop.showPopupWindow();
    }
}
