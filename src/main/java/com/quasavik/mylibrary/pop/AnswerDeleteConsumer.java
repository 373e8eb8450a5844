/*
 * Handles deleting one self-cognition entry from its add pop in two steps: accept shows a
 * confirmation pop, and that pop's OK button runs execute on a fresh copy holding the same pop and
 * item. execute removes the stored entry first, then drops the row at the item's saved position
 * from the list, then closes the pop.
 */
package com.quasavik.mylibrary.pop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.SelfCognitionActivity;
import com.quasavik.mylibrary.activity.SelfCognitionCallback3;

import function.ObjectConsumer;

public final class AnswerDeleteConsumer implements ObjectConsumer, Resettable {
    public final SelfCognitionCallback3 item;
    public final AnswerAddPop pop;

    public AnswerDeleteConsumer(AnswerAddPop answerAddPop, SelfCognitionCallback3 selfCognitionCallback3) {
        this.pop = answerAddPop;
        this.item = selfCognitionCallback3;
    }

    /**
     * The copy passed as the OK callback keeps this pop and item, so cancelling the confirmation
     * leaves the entry, the list and the pop untouched.
     */
    @Override
    public final void accept(Object obj) {
        AnswerAddPop answerAddPop = this.pop;
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(answerAddPop.getContext(), "确定删除吗？");
        okOrCancelPop.setOkCallback(new AnswerDeleteConsumer(answerAddPop, this.item));
        okOrCancelPop.showPopupWindow();
    }

    @Override
    public final void execute() {
        SelfCognitionCallback3 selfCognitionCallback3 = this.item;
        SelfCognitionActivity.deleteCognition(selfCognitionCallback3.activity.activity, selfCognitionCallback3.bean);
        BaseQuickAdapter baseQuickAdapter = selfCognitionCallback3.adapter;
        int position = selfCognitionCallback3.position;
        baseQuickAdapter.removeAt(position);
        this.pop.dismiss(true);
    }
}
