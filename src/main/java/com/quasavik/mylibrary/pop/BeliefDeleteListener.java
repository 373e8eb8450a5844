/*
 * Handles deleting one item from a BeliefAddPop in two steps. accept shows a delete confirmation
 * whose OK callback is a new instance of this class built from the same pop and holder. That
 * instance's execute deletes the entry through SelfCognitionActivity, removes its row from the
 * holder's adapter, then dismisses the pop. The holder must still describe the same row when OK is
 * pressed.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.SelfCognitionActivity;
import com.quasavik.mylibrary.activity.SelfCognitionCallback3;

import function.ObjectConsumer;

import razerdp.basepopup.BasePopupWindow;

public final class BeliefDeleteListener implements ObjectConsumer, Resettable {

    public final BeliefAddPop pop;

    public final SelfCognitionCallback3 holder;

    public BeliefDeleteListener(BeliefAddPop pop, SelfCognitionCallback3 holder) {
        this.pop = pop;
        this.holder = holder;
    }

    @Override
    public final void execute() {
        final int defaultValue = BeliefAddPop.DEFAULT_VALUE;
        BeliefAddPop pop = this.pop;
        BasePopupWindow pop2 = pop;
        // getClass() throws NullPointerException when pop is null, before the entry is deleted.
        pop2.getClass();
        SelfCognitionCallback3 holder = this.holder;
        SelfCognitionActivity.deleteCognition(holder.activity.activity, holder.bean);
        com.chad.library.adapter.base.BaseQuickAdapter adapter = holder.adapter;
        int position = holder.position;
        // removeAt uses the position saved in holder, so the row must not have moved since the
        // holder was filled.
        adapter.removeAt(position);
        pop2.dismiss(true);
    }

    @Override
    public final void accept(Object o) {
        kotlin.Unit event = (kotlin.Unit) o;
        final int defaultValue = BeliefAddPop.DEFAULT_VALUE;
        BeliefAddPop pop = this.pop;
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(pop.getContext(), "确定删除吗？");
        okOrCancelPop.setOkCallback(new BeliefDeleteListener(pop, holder));
        okOrCancelPop.showPopupWindow();
    }
}
