/*
 * Handles clicks in a DrinkQuickPop. Kinds 0 to 2 switch the pop to that tab. Any other kind
 * closes the quick popup through the WaterFragment held by pop.callback and opens DrinkAddActivity
 * for the fragment's date. That screen opens only when a positive drink target is set; otherwise a
 * toast asks the user to set one.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;

import com.quasavik.mylibrary.activity.DrinkAddActivity;
import com.quasavik.mylibrary.data.AppDataUtils;
import function.ObjectConsumer;
import app.water.WaterFragment;

public final class DrinkQuickClickHandler implements ObjectConsumer {

    public final int kind;
    public final DrinkQuickPop pop;

    public DrinkQuickClickHandler(DrinkQuickPop pop, int kind){
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public void accept(Object o) {
        switch (kind){
            case 0:
                int i = DrinkQuickPop.DEFAULT_VALUE;
                pop.selectTab(0);
                break;
            case 1:
                i = DrinkQuickPop.DEFAULT_VALUE;
                pop.selectTab(1);
                break;
            case 2:
                i = DrinkQuickPop.DEFAULT_VALUE;
                pop.selectTab(2);
                break;
            default:
                // With no callback the click does nothing.
                if (pop.callback != null) {
                    int i_1 = WaterFragment.DEFAULT_CODE;
                    final WaterFragment fragment = pop.callback.fragment;
                    fragment.dismissQuickPop();
                    // A targetMl of 0 or less stops here, after the popup is already dismissed:
                    // targetMl 0 shows the toast and opens no screen.
                    if (fragment.targetMl <= 0) {
                        AppDataUtils.showLongToast(fragment.requireContext(), "请先在设置中设置饮水目标");
                        return;
                    }
                    final Activity activity = fragment.requireActivity();
                    final int target = fragment.targetMl;
                    final String date = fragment.date;
                    int i_2 = DrinkAddActivity.DEFAULT_VALUE;
                    Intent intent = new Intent(activity, DrinkAddActivity.class);
                    // The new screen receives the target in ml, the fragment's date string and
                    // show_keyboard set to true.
                    intent.putExtra("target", target);
                    intent.putExtra("date", date);
                    intent.putExtra("show_keyboard", true);
                    activity.startActivity(intent);
                }
                break;
        }
    }
}
