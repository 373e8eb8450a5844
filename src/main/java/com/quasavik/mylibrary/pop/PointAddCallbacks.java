/*
 * Deletes a self-cognition entry from a point popup in two steps. accept() opens a confirm popup
 * whose OK callback is a fresh instance holding the same popup and item. On confirm, execute()
 * deletes the entry through SelfCognitionActivity, removes its row from the item's adapter at the
 * stored position, and closes the point popup.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;

import com.quasavik.mylibrary.activity.SelfCognitionActivity;
import com.quasavik.mylibrary.activity.SelfCognitionScoreCallback;

public final class PointAddCallbacks implements io.reactivex.rxjava3.functions.Consumer, Resettable {
    public final PointAddPop pop;
    public final SelfCognitionScoreCallback item;

    public PointAddCallbacks(PointAddPop pointAddPop, SelfCognitionScoreCallback selfCognitionScoreCallback) {
        this.pop = pointAddPop;
        this.item = selfCognitionScoreCallback;
    }

    @Override
    public final void accept(Object obj) {
        Activity activity = this.pop.getContext();
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(activity, "\u786e\u5b9a\u5220\u9664\u5417\uff1f");
        okOrCancelPop.setOkCallback(new PointAddCallbacks(this.pop, this.item));
        okOrCancelPop.showPopupWindow();
    }

    @Override
    public final void execute() {
        PointAddPop pointAddPop = this.pop;
        SelfCognitionScoreCallback selfCognitionScoreCallback = this.item;
        SelfCognitionActivity.deleteCognition(selfCognitionScoreCallback.callback.activity, selfCognitionScoreCallback.bean);
        com.chad.library.adapter.base.BaseQuickAdapter adapter = selfCognitionScoreCallback.adapter;
        int position = selfCognitionScoreCallback.position;
        // removeAt uses the position captured in the item, so that position must still point at
        // this row when the user confirms.
        adapter.removeAt(position);
        pointAddPop.dismiss(true);
    }
}
