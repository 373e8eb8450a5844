/*
 * Runs one of three tasks on the bill entry screen, picked by the action number. Actions 0 and 1
 * close the screen. Any other action shows a saved toast and puts the form back into its blank
 * state for the next entry, while the screen stays open.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class BillAddResetTask implements Runnable {
    public final int action;
    public final BillAddActivity activity;

    public BillAddResetTask(BillAddActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int action = this.action;
        BillAddActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.finish();
                return;
            default:
                AppDataUtils.showLongToast(activity.getApplicationContext(), "数据已保存");
                ((TextView) activity.binding.extraI).setText("");
                activity.updateSavings();
                // Type 0 is restored before updateTypeViews runs, and then the two rows below are
                // made visible.
                activity.type = 0;
                activity.updateTypeViews();
                activity.binding.extraG.setVisibility(View.VISIBLE);
                activity.binding.extraJ.setVisibility(View.VISIBLE);
                activity.updateRefundVisibility();
                // Class and subclass are cleared both in the activity's fields and in their text
                // views.
                activity.myClass = "";
                activity.subclass = "";
                ((TextView) activity.binding.viewZ).setText("");
                ((TextView) activity.binding.extraN).setText("");
                // When a default account is set, its name is shown and its wallet is looked up by
                // that name. With none set, the account text and the wallet are both cleared.
                String billDefaultAccount = AppPreferences.getBillDefaultAccount(activity.getApplicationContext());
                if (!billDefaultAccount.isEmpty()) {
                    ((TextView) activity.binding.viewW).setText(billDefaultAccount);
                    activity.wallet = AppDataUtils.findBillWalletByName(activity.getApplicationContext(), billDefaultAccount);
                } else {
                    ((TextView) activity.binding.viewW).setText("");
                    activity.wallet = null;
                }
                activity.updateAccountLogo();
                activity.binding.editor.setText("");
                activity.notCalculate = false;
                activity.updateNotCalculateView();
                // Date and time are reset to now. The date uses yyyy-MM-dd in the default locale,
                // and each time part is zero-padded to two digits, so 9:05 reads "09:05".
                Calendar instance = Calendar.getInstance();
                int hour = instance.get(Calendar.HOUR_OF_DAY);
                int minute = instance.get(Calendar.MINUTE);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                ((TextView) activity.binding.extraA).setText(simpleDateFormat.format(instance.getTime()));
                ((TextView) activity.binding.extraC).setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(hour), Integer.valueOf(minute)}));
                ((TextView) activity.binding.viewY).setText("");
                ((TextView) activity.binding.viewY).setBackgroundResource(R.drawable.bg_bg2_color_corner_30);
                // image is cleared before updateImageTint runs, so the tint is redrawn for no
                // image.
                activity.image = "";
                activity.updateImageTint();
                // Both prices go back to 0.0 before their views are refreshed.
                activity.originalPrice = 0.0;
                activity.refundPrice = 0.0;
                activity.updateOriginalPriceView();
                activity.updateRefundPriceView();
                return;
        }
    }
}
