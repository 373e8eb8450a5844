/*
 * Handles one click on the recurring-bill screen, chosen by a fixed action code: 0 closes the
 * screen, 1 opens the add screen, and any other code shows a popup for picking the remind day. The
 * popup branch builds the window from its layout and highlights the option that matches the stored
 * remind day. It wires each of the four options to a BillRecurringDaySelectListener with that
 * option's index, then anchors the window to the activity's day text view.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.material.internal.b_2;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.BillRecurringDayPop;
import com.quasavik.mylibrary.pop.BillRecurringDaySelectListener;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.disposal.HabitUtils;
import function.ObjectConsumer;

import java.util.concurrent.TimeUnit;

/**
 * Click consumer for BillRecurringActivity; the action selects which handler runs:
 * close, open the add page, or show the remind-day popup.
 */
public final class BillRecurringAction implements ObjectConsumer {

    /**
     * Branch selector fixed at construction; every value other than 0 and 1 opens the remind-day
     * popup.
     */
    public final int action;

    public final BillRecurringActivity activity;

    public BillRecurringAction(BillRecurringActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                activity.finish();
                break;
            case 1:
                Intent intent = new Intent(activity, BillRecurringAddActivity.class);
                activity.startActivity(intent);
                break;
            default:
                //提醒日选择弹框
                Context context = activity.getApplicationContext();
                // Stored as the popup's recurringDayCallback below, so the pick is reported
                // through this object.
                b_2 itemClickListener = new b_2(activity, 16);
                BillRecurringDayPop pop = new BillRecurringDayPop(context);
                pop.setContentView(R.layout.pop_bill_recurring_day);
                pop.recurringDayCallback = itemClickListener;
                TextView tv1 = (TextView) pop.findViewById(R.id.tv_date_1);
                TextView tv2 = (TextView) pop.findViewById(R.id.tv_date_2);
                TextView tv3 = (TextView) pop.findViewById(R.id.tv_date_3);
                TextView tv4 = (TextView) pop.findViewById(R.id.tv_date_4);
                // Only 3, 7 and 31 map to the second, third and fourth option. Any other stored
                // value, such as 1 or 14, highlights the first option.
                int day = AppPreferences.getBillRecurringRemindDay(pop.getContext());
                if (day == 3) {
                    tv2.setTextColor(pop.getContext().getColor(R.color.color_blue));
                } else if (day == 7) {
                    tv3.setTextColor(pop.getContext().getColor(R.color.color_blue));
                } else if (day == 31) {
                    tv4.setTextColor(pop.getContext().getColor(R.color.color_blue));
                } else {
                    // 其余情况默认选中第一项
                    tv1.setTextColor(pop.getContext().getColor(R.color.color_blue));
                }
                // Each option reports its index, 0 to 3, to its own listener. throttleFirst passes
                // the first click and drops any more within the next 300 ms, so a double tap acts
                // once.
                HabitUtils.clicks(tv1)
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new BillRecurringDaySelectListener(pop, 0)
                        );          //设置点击事件
                HabitUtils.clicks(tv2)
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new BillRecurringDaySelectListener(pop, 1)
                        );          //设置点击事件
                HabitUtils.clicks(tv3)
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new BillRecurringDaySelectListener(pop, 2));
                HabitUtils.clicks(tv4)
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new BillRecurringDaySelectListener(pop, 3));
                // TOP gravity is chosen when the adapter holds more than three items and BOTTOM
                // otherwise, both combined with horizontal centering. For example, 4 items gives
                // TOP | CENTER_HORIZONTAL and 3 gives BOTTOM | CENTER_HORIZONTAL.
                int popGravity = (activity.adapter.getItemCount() > 3 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
                pop.setPopupGravity(popGravity);
                pop.showPopupWindow(activity.binding.tvDay);
                break;
        }
    }
}
