package com.quasavik.mylibrary.activity;

import android.content.Intent;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.GoodsValueSettingPop;
import com.quasavik.mylibrary.utils.AppPreferences;

import function.ObjectConsumer;

/**
 * The header buttons of GoodsValueActivity: 0 close, 1 add a value record, 2 the price limits
 * popup (the limits are applied and saved when it closes, see GoodsValueSettingPop).
 */
public final class GoodsValueClickHandler implements ObjectConsumer {
    public final GoodsValueActivity activity;
    public final int kind;

    public GoodsValueClickHandler(GoodsValueActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object unit) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.startActivity(new Intent(activity, GoodsValueAddActivity.class));
                return;
            default: {
                String yellow = AppPreferences.getGoodsYellowPrice(activity.getApplicationContext());
                String green = AppPreferences.getGoodsGreenPrice(activity.getApplicationContext());
                GoodsValueSettingPop pop = new GoodsValueSettingPop(activity);
                pop.setContentView(R.layout.pop_goods_value_setting);
                pop.yellowPriceEdit = pop.findViewById(R.id.et_yellow_price);
                pop.greenPriceEdit = pop.findViewById(R.id.et_green_price);
                pop.yellowPriceEdit.setText(yellow);
                pop.greenPriceEdit.setText(green);
                // The old texts ride along, so an unchanged popup saves nothing.
                pop.priceState = new RecordingController(activity, kind, yellow, green);
                pop.showPopupWindow();
            }
        }
    }
}
