/*
 * Shows a bottom popup for one saved water template: its name colored by type, an amount on a seek
 * bar, five preset amount buttons and a history query. onCreate lays out the controls and starts
 * the history lookup, whose result reaches WaterTempCallback with index 0. saveRecord turns
 * currentValue into a new WaterBean dated by dateText and reports to the same callback class with
 * index 1.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.DelayedRunnable;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.WaterTempBean;
import app.dispatch.UiHelper;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WaterTempDetailPop extends BottomPopupView {
    public static final int DEFAULT_TYPE = 0;


    public final WaterTempBean tempBean;
    public final String dateText;
    public final int unitValue;
    public final Runnable onConfirm;
    public int currentValue;
    public TextView tvMl;
    public SeekBar seekBar;
    public LinearLayout llHistoryButtons;

    public WaterTempDetailPop(FragmentActivity activity, WaterTempBean bean, String dateText, int unit, DelayedRunnable delayedRunnable) {
        super(activity);
        this.tempBean = bean;
        this.dateText = dateText;
        this.unitValue = unit;
        this.currentValue = bean.getValue();
        this.onConfirm = delayedRunnable;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_water_temp_detail;
    }

    @Override
    public final void onCreate() {
        final int type = tempBean.getType();
        final int value = tempBean.getValue();
        final TextView tvName = findViewById(R.id.tv_name);
        tvMl = findViewById(R.id.tv_ml);
        seekBar = findViewById(R.id.seek_value);
        llHistoryButtons = findViewById(R.id.ll_history_buttons);

        tvName.setText(tempBean.getName());
        tvName.setTextColor(getContext().getColor(type == 2 ? R.color.color_red : type == 1 ? R.color.color_yellow : R.color.color_green));

        // Only the displayed amount is clamped to 50–1000 and mapped to steps of 50. So 325 gives
        // progress 5, and 1500 shows 1000 ml at progress 19 while currentValue keeps the raw 1500.
        int limitedValue = Math.min(1000, value);
        limitedValue = Math.max(50, limitedValue);
        currentValue = value;
        seekBar.setProgress((limitedValue - 50) / 50);
        UiHelper.setIntPrefixText(limitedValue, " ml", tvMl);
        tvMl.setVisibility(View.VISIBLE);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        tvMl.setOnClickListener(new WaterTempDetailClickListener(this, 0));

        // The first four presets are (i+1)/5 of the value, rounded down to the step and never
        // below it; the fifth is the value itself. For 330 this gives 50, 100, 150, 250, 330.
        int step = value < 1000 ? 50 : 100;
        LinearLayout llButtons = findViewById(R.id.ll_buttons);
        for (int i = 0; i < 5; i++) {
            int buttonValue;
            if (i == 4) {
                buttonValue = value;
            } else {
                int divider = step;
                int x = (i + 1) * value / 5;
                buttonValue = Math.max(step, x / divider * divider);
            }

            TextView btn = new TextView(getContext());
            btn.setText(String.valueOf(buttonValue));
            btn.setTextSize(14);
            btn.setTextColor(getContext().getColor(R.color.white));
            btn.setGravity(Gravity.CENTER);
            btn.setPadding(0, dpToPx(), 0, dpToPx());

            // Zero width with weight 1 makes the five buttons share the row equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1.0f
            );
            // Only the gaps between buttons get a margin, so the row has no leading space.
            if (i > 0) {
                params.setMarginStart(dpToPx());
            }
            btn.setLayoutParams(params);

            btn.setBackgroundResource(R.drawable.bg_blue_color_corner_8);
            btn.setOnClickListener(new PresetClickListener(this, buttonValue, 0));

            llButtons.addView(btn);
        }


        Context context = getContext();
        String name = tempBean.getName();
        // Queries history by the template's name with a count of 20; results pass through the
        // wrapped callback to WaterTempCallback index 0.
        AppUtils.createWaterOperations(context).queryRecords(name, 20, LocalDataUtils.wrapWaterCallback(new WaterTempCallback(this, 0)));

        findViewById(R.id.iv_enlarge).setOnClickListener(new WaterTempDetailClickListener(this, 1));

    }

    public final int dpToPx() {
        // Converts a fixed 10 dp to pixels, rounding to nearest by adding 0.5 before truncation.
        return (int) (10 * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void saveRecord() {
        String id = CommonHelper.randomUuidReplace("-", "");
        // 生成当前时间，格式为 "HH:mm:ss"
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String currentTime = timeFormat.format(new Date());

        // 最终格式
        String dateTime = dateText + " " + currentTime;
        // Stores currentValue rather than the bean's stored value, and takes the date part from
        // dateText rather than today.
        WaterBean bean = new WaterBean(id, tempBean.getName(), currentValue, dateTime, tempBean.getType());

        LocalDataUtils.saveWaterRecord(getContext(), bean, new WaterTempCallback(this, 1));

    }
}
