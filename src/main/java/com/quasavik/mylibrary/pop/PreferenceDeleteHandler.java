/*
 * Deletes a self-cognition entry from its preference popup after confirmation. accept shows a
 * confirmation popup holding a new handler with the same popup and item. execute deletes the
 * stored bean through SelfCognitionActivity, removes its row at the saved adapter position and
 * closes the popup.
 */
package com.quasavik.mylibrary.pop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.SelfCognitionActivity;
import com.quasavik.mylibrary.activity.SelfCognitionSaveCallback;

import function.ObjectConsumer;
import kotlin.Unit;

public final class PreferenceDeleteHandler implements ObjectConsumer, Resettable {
    public final PreferenceAddPop pop;
    public final SelfCognitionSaveCallback item;

    public PreferenceDeleteHandler(PreferenceAddPop preferenceAddPop, SelfCognitionSaveCallback selfCognitionSaveCallback) {
        this.pop = preferenceAddPop;
        this.item = selfCognitionSaveCallback;
    }

    @Override
    public final void accept(Object obj) {
        Unit event = (Unit) obj;
        int i = PreferenceAddPop.DEFAULT_ZERO;
        PreferenceAddPop preferenceAddPop = this.pop;
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(preferenceAddPop.getContext(), "确定删除吗？");
        okOrCancelPop.setOkCallback(new PreferenceDeleteHandler(preferenceAddPop, this.item));
        okOrCancelPop.showPopupWindow();
    }

    @Override
    public final void execute() {
        int i = PreferenceAddPop.DEFAULT_ZERO;
        PreferenceAddPop preferenceAddPop = this.pop;
        preferenceAddPop.getClass();
        SelfCognitionSaveCallback selfCognitionSaveCallback = this.item;
        // The stored entry is deleted before its row leaves the list. The position saved in the
        // callback must still point at that row when confirmation arrives.
        SelfCognitionActivity.deleteCognition(selfCognitionSaveCallback.owner.activity, selfCognitionSaveCallback.bean);
        BaseQuickAdapter adapter = selfCognitionSaveCallback.adapter;
        int position = selfCognitionSaveCallback.position;
        adapter.removeAt(position);
        preferenceAddPop.dismiss(true);
    }
}
