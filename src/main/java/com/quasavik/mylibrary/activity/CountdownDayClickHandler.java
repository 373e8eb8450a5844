/*
 * Handles two clicks on the countdown-day list screen. Type 0 shows a HomeOpenPop anchored to the
 * title text view. Any other type opens the add screen with the current item count, or shows a
 * ProPop once a non-member already has more than two items.
 */
package com.quasavik.mylibrary.activity;

import static com.quasavik.mylibrary.utils.AppPreferences.isMember;

import android.content.Intent;

import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.ProPop;

public final class CountdownDayClickHandler implements function.ObjectConsumer {
    public final int type; public final CountdownDayActivity activity;

    public CountdownDayClickHandler(CountdownDayActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void accept(Object v) {
        switch (this.type) {
            case 0:
                kotlin.Unit ex = (kotlin.Unit) v; {
                    HomeOpenPop popupWindow = new HomeOpenPop(this.activity,"countdownDay");
                    popupWindow.setPopupGravity(80);
                    popupWindow.showPopupWindow(this.activity.binding.textView);
                } break;
            default:
                kotlin.Unit ex2 = (kotlin.Unit) v; {
                    int count = this.activity.adapter.getItemCount();
                    // Non-members can add only while there are at most two items: with 2 items the
                    // add screen opens, making a third, and with 3 the ProPop appears.
                    if (count <= 2 || isMember(this.activity.getApplicationContext())) {
                        Intent intent = new Intent(this.activity, CountdownDayAddActivity.class);
                        intent.putExtra("count", count);
                        this.activity.startActivity(intent);
                    } else {
                        ProPop proPop = new ProPop(this.activity.getApplicationContext());
                        proPop.showPopupWindow();
                    }
                } break;
        }
    }
}
