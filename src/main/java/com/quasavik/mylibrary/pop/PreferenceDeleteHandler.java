package com.quasavik.mylibrary.pop;

import com.chad.library.adapter.base.g_2;
import com.quasavik.mylibrary.activity.SelfCognitionActivity;
import com.quasavik.mylibrary.activity.SelfCognitionSaveCallback;

import function.ObjectConsumer;
import kotlin.m_2;

/**
 * Same confirm-then-delete pattern as the notification handler. execute() removes the stored
 * preference before touching the adapter rows.
 */
public final class PreferenceDeleteHandler implements ObjectConsumer, Resettable {
    public final PreferenceAddPop pop;
    public final SelfCognitionSaveCallback item;

    public PreferenceDeleteHandler(PreferenceAddPop preferenceAddPop, SelfCognitionSaveCallback selfCognitionSaveCallback) {
        this.pop = preferenceAddPop;
        this.item = selfCognitionSaveCallback;
    }

    @Override
    public final void accept(Object obj) {
        m_2 event = (m_2) obj;
        int i = PreferenceAddPop.DEFAULT_ZERO;
        PreferenceAddPop preferenceAddPop = this.pop;
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(preferenceAddPop.d, "确定删除吗？");
        okOrCancelPop.setOnConfirmListener(new PreferenceDeleteHandler(preferenceAddPop, this.item));
        okOrCancelPop.r();
    }

    @Override
    public final void execute() {
        int i = PreferenceAddPop.DEFAULT_ZERO;
        PreferenceAddPop preferenceAddPop = this.pop;
        preferenceAddPop.getClass();
        SelfCognitionSaveCallback selfCognitionSaveCallback = this.item;
        SelfCognitionActivity.deletePreference(selfCognitionSaveCallback.owner.activity, selfCognitionSaveCallback.bean);
        g_2 adapter = selfCognitionSaveCallback.adapter;
        // The position comes from the saved callback and must still match the row when the user
        // confirms.
        int i2 = selfCognitionSaveCallback.position;
        adapter.O(i2);
        adapter.g(i2);
        preferenceAddPop.e(true);
    }
}
