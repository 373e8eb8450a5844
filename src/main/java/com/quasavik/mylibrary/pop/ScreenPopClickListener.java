/*
 * Handles the screen pop's buttons: action 0 only closes it, action 1 reports 0 to pop.listener
 * and any other action reports 1, then the pop closes.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

//ScreenPop 的点击事件
public final class ScreenPopClickListener implements View.OnClickListener {
    public final ScreenPop pop;
    public final int action;

    public ScreenPopClickListener(ScreenPop pop, int action) {
        this.pop = pop;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                int i = ScreenPop.DEFAULT_VALUE;
                pop.dismiss(true);
                break;
            }
            case 1: {
                // pop.listener must be set for these actions, and it is called before the pop is
                // dismissed.
                pop.listener.onClick(0);
                pop.dismiss(true);
                break;
            }
            default: {
                pop.listener.onClick(1);
                pop.dismiss(true);
                break;
            }
        }
    }
}
