/*
 * Handles a long press on a list row for one of two host screens, chosen by mode. On the bill
 * setting screen the payload is a MultiTaskCallback whose owner and second fields hold TextViews,
 * and a non-empty field triggers saveBillClass for the row position. On the device screen the
 * payload is the row's TextViews, and a non-empty device id opens a delete confirmation.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.pop.OkOrCancelPop;

import app.callbacks.MultiActionCallback;
import app.holder.MultiTaskCallback;

// Modes 0 and 1 handle bill setting rows, mode 2 handles device rows.
public final class ItemLongClickListener implements View.OnLongClickListener {


    public final int mode;
    public final int position;
    public final Object payload;
    public final AppCompatActivity host;

    /**
     * Used for the bill setting screen. The caller passes mode 0 or 1 to pick which field is
     * checked; any other value routes to the device branch, which casts host to DeviceActivity.
     */
    public ItemLongClickListener(TravelPlanBillSettingActivity host, MultiTaskCallback payload,
                                 int position, int mode) {
        this.mode = mode;
        this.host = host;
        this.payload = payload;
        this.position = position;
    }

    /**
     * Fixes mode at 2, which the switch handles through its default branch.
     */
    public ItemLongClickListener(DeviceActivity host, int position, TextView[] payload) {
        this.mode = 2;
        this.host = host;
        this.position = position;
        this.payload = payload;
    }

    @Override
    public final boolean onLongClick(View view) {
        int position = this.position;
        switch (mode) {
            // Mode 0 acts only when the second field has text and passes two empty strings; mode 1
            // checks the owner field instead and forwards the second field's text as the third
            // argument.
            case 0: {
                TravelPlanBillSettingActivity this$0 =
                        (TravelPlanBillSettingActivity) host;
                MultiTaskCallback billtaskcallback = (MultiTaskCallback) payload;
                if (!((TextView) billtaskcallback.second).getText().toString().isEmpty())
                    this$0.saveBillClass(billtaskcallback, position, "", "");
                break;
            }
            case 1: {
                TravelPlanBillSettingActivity this$0 =
                        (TravelPlanBillSettingActivity) host;
                MultiTaskCallback billtaskcallback = (MultiTaskCallback)payload;
                if (!((TextView) billtaskcallback.owner).getText().toString().isEmpty())
                    this$0.saveBillClass(billtaskcallback, position,
                            ((TextView) billtaskcallback.second).getText().toString(), "");
                break;
            }
            // This branch returns false, so the long press is reported as not consumed, whereas
            // both bill branches return true.
            default:
                DeviceActivity this$0 = (DeviceActivity) host;
                TextView[] temp = (TextView[])payload;
                // A row whose device id is null or empty shows no dialog.
                if (!TextUtils.isEmpty((CharSequence)this$0.deviceIds.get(position))) {
                    OkOrCancelPop okOrCancelPop = new OkOrCancelPop(this$0.getApplicationContext(), "是否删除行为");
                    // The MultiActionCallback gets the activity, row position, the row's TextViews
                    // and code 7, and runs only when OK is chosen.
                    okOrCancelPop.setOkCallback(new MultiActionCallback(this$0, position, temp, 7));
                    okOrCancelPop.showPopupWindow();
                }
                return false;
        }
        return true;
    }
}
