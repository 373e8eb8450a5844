/*
 * Handles the two menu entries of a GalraRiaMenuPop, working on the ProgressController held as the
 * dispatcher's target. Action 0 starts GalraRiaAddActivity with that controller's ruleId as the
 * rule_id extra. Any other action shows an OkOrCancelPop whose OK callback is a MultiCallback
 * built on the same dispatcher. Both paths close the menu after starting their next step.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;

import com.quasavik.mylibrary.activity.GalraRiaAddActivity;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import app.contact.CallbackDispatcher;
import function.ObjectConsumer;
import app.galraria.ProgressController;

public final class GalraRiaMenuClickHandler implements ObjectConsumer {
    public final int action;

    public final GalraRiaMenuPop pop;

    public final CallbackDispatcher dispatcher;

    public GalraRiaMenuClickHandler(GalraRiaMenuPop pop, CallbackDispatcher dispatcher, int action) {
        this.action = action;
        this.pop = pop;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void accept(Object _objectValue) {
        switch (action) {
            case 0: {
                // The cast assumes the dispatcher's target is a ProgressController; any other
                // target throws ClassCastException here.
                ProgressController controller = (ProgressController) dispatcher.target;
                Activity activity = controller.getActivity();
                int ruleId = controller.ruleId;
                Intent intent = new Intent(activity, GalraRiaAddActivity.class);
                intent.putExtra("rule_id", ruleId);
                activity.startActivity(intent);
                pop.dismiss(true);
                return;
            }
            default: {
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(((ProgressController) dispatcher.target).getContext(),
                        "\u786e\u5b9a\u5220\u9664\u8be5\u89c4\u5219\uff1f\u6a21\u677f\u548c\u65e5\u5fd7\u4f1a\u4e00\u8d77\u5220\u9664");
                okOrCancelPop.setOkCallback(new MultiCallback(dispatcher, 3));
                okOrCancelPop.showPopupWindow();
                pop.dismiss(true);
                return;
            }
        }
    }
}
