/*
 * Shows a bottom popup for one quick water entry: an amount in ml colored by the entry type, and a
 * name. Once today's intake reaches the saved daily target, the name is replaced by a completion
 * message. onCreate fills both text views from the constructor fields, then asks LocalDataUtils
 * for today's record and rewrites the views inside its callback. The two action rows hand their
 * clicks to WaterQuickClickListener with indices 0 and 1.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.lxj.xpopup.core.BottomPopupView;
import app.dispatch.UiHelper;
import app.localdata.LocalDataUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class WaterQuickActionPop extends BottomPopupView {

    public static final int DEFAULT_TYPE = 0;

    public final String text;
    public final int type;
    public final int value;

    public WaterQuickActionPop(int type, int value, MainActivity activity, String text) {
        super(activity);
        this.text = text;
        this.type = type;
        this.value = value;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.pop_water_quick_action;
    }

    @Override
    public final void onCreate() {
        final TextView tvMl = findViewById(R.id.tv_ml);
        final TextView tvName = findViewById(R.id.tv_name);
        UiHelper.appendAndSetText(new StringBuilder(), value, " ml", tvMl);
        int colorId;
        // Type 1 maps to yellow and 2 to red; 0 (DEFAULT_TYPE) and any other value fall back to
        // green.
        switch (type) {
            case 1:
                colorId = R.color.color_yellow;
                break;
            case 2:
                colorId = R.color.color_red;
                break;
            default:
                colorId = R.color.color_green;
        }
        tvMl.setTextColor(getContext().getColor(colorId));
        tvName.setText(text);
        int target = AppPreferences.getWaterTarget(getContext());

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The record key is today's date in yyyy-MM-dd form, taken when the popup is created.
        final String date = simpleDateFormat.format(new java.util.Date());
        LocalDataUtils.updateWaterRecord(getContext(), date, result -> {
            int completed = 0;
            // A null result counts as 0 completed. With a target of 2000 the amount then stays
            // visible; a counter of 2500 would hide it and show the completion text instead.
            if (result != null) completed = result.getInt("counter");
            boolean flag = completed >= target;
            tvMl.setVisibility(flag ? View.GONE : View.VISIBLE);
            tvName.setText(flag ? "目标完成！" : text);
        });
        findViewById(R.id.ll_view_record).setOnClickListener(new WaterQuickClickListener(this, 0));

        findViewById(R.id.ll_got_it).setOnClickListener(new WaterQuickClickListener(this, 1));

    }

}
