/*
 * Handles clicks on the goods price comparison screen: action 0 closes the activity, and any other
 * value opens a centred popup with two price fields. The popup's layout is set first, so the two
 * inputs and the cancel and OK buttons can be looked up in it, and then the keyboard is set to
 * open on the first input. Results leave the popup only through the OK listener, which is given a
 * CallbackDispatcher4 bound to the activity with action 23.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.PopActionListener3;
import com.quasavik.mylibrary.pop.PopActionListener4;
import com.quasavik.mylibrary.pop.PricePkToolPop;

import app.disposal.HabitUtils;
import function.ObjectConsumer;

import java.util.concurrent.TimeUnit;

public final class GoodsPricePkToolConsumer implements ObjectConsumer {
    public final int action;
    public final GoodsPricePkToolActivity activity;

    public GoodsPricePkToolConsumer(GoodsPricePkToolActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (action) {
            case 0: {
                kotlin.Unit errorDetail = (kotlin.Unit) obj;
                int i = GoodsPricePkToolActivity.REQUEST_NONE;
                activity.finish();
                return;
            }
            default: {
                kotlin.Unit tag;
                tag = (kotlin.Unit) obj;
                int i = GoodsPricePkToolActivity.REQUEST_NONE;
                activity.getClass();
                Context context = activity.getApplicationContext();
                CallbackDispatcher4 callback = new CallbackDispatcher4(activity, 23);
                PricePkToolPop mSharePop = new PricePkToolPop(context);
                // The content view must be set before the findViewById calls, because they search
                // the layout set here.
                mSharePop.setContentView(R.layout.pop_price_pk_tool);
                mSharePop.firstPriceInput = (EditText) mSharePop.findViewById(R.id.et_value);
                mSharePop.secondPriceInput = (EditText) mSharePop.findViewById(R.id.et_price);
                // The keyboard opens on the first price input as soon as the popup shows, so the
                // user can type at once.
                mSharePop.setAutoShowKeyboard(mSharePop.firstPriceInput, true);
                mSharePop.setOutSideDismiss(true);
                mSharePop.setOutSideDismiss(true);
                // throttleFirst passes only the first click in each 300 ms window, so a double tap
                // on cancel or OK acts once.
                HabitUtils.clicksOf(mSharePop.findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PopActionListener4(mSharePop, 9));
                HabitUtils.clicksOf(mSharePop.findViewById(R.id.tv_ok)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PopActionListener3(mSharePop, callback, 17));
                mSharePop.setPopupGravity(Gravity.CENTER);
                mSharePop.showPopupWindow();
                return;
            }
        }
    }
}
