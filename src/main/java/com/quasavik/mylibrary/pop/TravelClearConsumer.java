/*
 * RxJava click consumer for a TravelPlanClearSelectPop offering two ways to clear a plan. Kinds 0
 * and 1 each dismiss the popup and open a GetTextPop that asks for a typed confirmation phrase.
 * That GetTextPop is built on the activity of the fragment held by the popup's listener. Kind 0
 * sets a PlanDataCallback as its OK listener and kind 1 a PlanActionCallback. Any other kind only
 * dismisses.
 */
package com.quasavik.mylibrary.pop;

import travel.plan.ClearDataCallback;
import travel.plan.PlanActionCallback;
import travel.plan.PlanDataCallback;
import travel.plan.TravelPlanHomeFragment;

public final class TravelClearConsumer implements io.reactivex.rxjava3.functions.Consumer {

    public final TravelPlanClearSelectPop pop;
    public final int kind;

    public TravelClearConsumer(TravelPlanClearSelectPop pop, int kind) {
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                pop.dismiss(true);
                // pop.listener must be set before either clearing choice is clicked, because it is
                // read without a null check.
                ClearDataCallback callback = pop.listener;
                TravelPlanHomeFragment fragment = callback.fragment;
                GetTextPop subPop = new GetTextPop(fragment.requireActivity(), "输入「确认删除」清空该计划的事件");
                subPop.setOkListener(new PlanDataCallback(fragment, 0));
                subPop.showPopupWindow();
                break;
            }
            case 1: {
                pop.dismiss(true);
                ClearDataCallback callback = pop.listener;
                TravelPlanHomeFragment fragment = callback.fragment;
                GetTextPop subPop = new GetTextPop(fragment.requireActivity(), "输入「确认删除」清空该计划所有数据");
                subPop.setOkListener(new PlanActionCallback(fragment, 0));
                subPop.showPopupWindow();
                break;
            }
            default:
                pop.dismiss(true);
                break;
        }
    }
}
