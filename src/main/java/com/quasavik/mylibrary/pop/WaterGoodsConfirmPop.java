/*
 * Bottom popup that confirms a water goods entry. It shows a message and a count starting at 1,
 * with its total of unitAmount times count. A deducted toggle is shown through the check icon and
 * the total's colour. Check, minus and plus clicks go to WaterGoodsConfirmClickHandler with codes
 * 0 to 2, along with the three views updateViews redraws. Cancel and confirm go to
 * WaterGoodsConfirmListener with codes 0 and 1. Every click is throttled to one per 300 ms.
 */
package com.quasavik.mylibrary.pop;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;
import app.sync.dispatch.MultiCallback;
import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

public class WaterGoodsConfirmPop extends BottomPopupView {
    public static final int NONE;
    public final String message;
    public final int unitAmount;
    public final MultiCallback confirmListener;
    public int count = 1;
    public boolean deducted = false;

    static {
        NONE = 0;
    }

    public WaterGoodsConfirmPop(FragmentActivity activity, String message,
                                 int unitAmount, MultiCallback listener) {
        super(activity);
        this.message = message;
        this.unitAmount = unitAmount;
        this.confirmListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_water_goods_confirm;
    }

    @Override
    public final void onCreate() {
        TextView tvMessage = findViewById(R.id.tv_message);
        TextView tvDeductValue = findViewById(R.id.tv_deduct_value);
        TextView tvMlValue = findViewById(R.id.tv_ml_value);
        ImageView ivCheck = findViewById(R.id.iv_check);

        tvMessage.setText(message);
        // Draws the starting state once: count 1 and not deducted.
        updateViews(tvDeductValue, tvMlValue, ivCheck);

        HabitUtils.clicks(findViewById(R.id.ll_check))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WaterGoodsConfirmClickHandler(this, tvDeductValue, tvMlValue, ivCheck, 0));

        HabitUtils.clicks(findViewById(R.id.iv_deduct_minus))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WaterGoodsConfirmClickHandler(this, tvDeductValue, tvMlValue, ivCheck, 1));

        HabitUtils.clicks(findViewById(R.id.iv_deduct_plus))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WaterGoodsConfirmClickHandler(this, tvDeductValue, tvMlValue, ivCheck, 2));

        HabitUtils.clicks(findViewById(R.id.ll_cancel))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WaterGoodsConfirmListener(this, 0));

        HabitUtils.clicks(findViewById(R.id.ll_confirm))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new WaterGoodsConfirmListener(this, 1));
    }

    /**
     * The total is recomputed from count each call: unitAmount 250 with count 3 shows 3 and 750.
     * While deducted is false the total is blue and the yes icon shows. While true, the title
     * colour and the no icon are used.
     */
    public final void updateViews(TextView tvDeductValue, TextView tvMlValue, ImageView ivCheck) {
        tvDeductValue.setText(String.valueOf(count));
        tvMlValue.setText(String.valueOf(unitAmount * count));

        if (deducted) {
            tvMlValue.setTextColor(getContext().getColor(R.color.color_title_4));
            ivCheck.setImageResource(R.drawable.icon_select_no_3);
        } else {
            tvMlValue.setTextColor(getContext().getColor(R.color.color_blue));
            ivCheck.setImageResource(R.drawable.icon_select_yes_3);
        }
    }
}
