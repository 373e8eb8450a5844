/*
 * Asks for confirmation before deleting a group. accept opens an ok/cancel dialog and gives it a
 * second instance as its ok callback. That instance's execute runs the caller's callback and then
 * closes the group popup.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class GroupAddDeleteHandler implements ObjectConsumer, Resettable {
    public GroupAddDeleteHandler(GroupAddPop groupAddPop, PopConfirmListener callback) {
        groupAddPop_ =  groupAddPop;
        callback_ = callback;
    }

    public final GroupAddPop groupAddPop_;
    public final PopConfirmListener callback_;

    @Override
    public final void accept(Object arg) {
        kotlin.Unit it = (kotlin.Unit) arg;
        GroupAddPop groupAddPop = groupAddPop_;
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(groupAddPop.getContext(), "确定删除吗？");
        okOrCancelPop.setOkCallback(new GroupAddDeleteHandler(groupAddPop, callback_));
        okOrCancelPop.showPopupWindow();
    }

    @Override
    public final void execute() {
        GroupAddPop groupAddPop = groupAddPop_;
        // The callback runs before dismiss, while the group popup is still showing.
        callback_.execute();
        groupAddPop.dismiss(true);
    }
}
