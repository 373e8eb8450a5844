/*
 * Price-threshold popup whose two inputs and controller are assigned by its caller. When it
 * closes, it compares the edited yellow and green prices with the values held in the
 * RecordingController. If either differs, it pushes both prices into the goods and day adapters of
 * the GoodsValueActivity held as the controller's target, then stores both.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;

import com.quasavik.mylibrary.activity.GoodsValueActivity;
import com.quasavik.mylibrary.utils.PrefsStore;

import razerdp.basepopup.BasePopupWindow;

public class GoodsValueSettingPop extends BasePopupWindow {
    public EditText yellowPriceEdit, greenPriceEdit;
    public com.quasavik.mylibrary.activity.RecordingController priceState;
    public GoodsValueSettingPop(Context activity) {
        super(activity);
    }

    /**
     * Does nothing unless the callback and both inputs are set, or when both texts still equal
     * payload and value. Otherwise both adapters get the new prices and the strings are saved
     * under fixed preference keys.
     */
    @Override
    public final void onDismiss() {
        super.onDismiss();
        com.quasavik.mylibrary.activity.RecordingController action = priceState;
        if(action == null)return;
        EditText yellowPriceEdit = this.yellowPriceEdit;
        if(yellowPriceEdit == null)return;
        EditText greenPriceEdit = this.greenPriceEdit;
        if(greenPriceEdit == null)return;
        String yellowPrice = yellowPriceEdit.getText().toString();
        String greenPrice = greenPriceEdit.getText().toString();
        // The early return needs both prices unchanged, so editing just one still updates both
        // adapters and writes both stored values.
        if(yellowPrice.equals(action.payload)
                && greenPrice.equals(action.value))return;
        // The cast requires the controller's target to be a GoodsValueActivity. Each adapter is
        // told its whole data set changed right after it receives the prices, so the visible rows
        // redraw with them.
        GoodsValueActivity goodsValueActivity = (GoodsValueActivity) action.target;
        goodsValueActivity.goodsAdapter.setLimits(yellowPrice, greenPrice);
        goodsValueActivity.goodsAdapter.notifyDataSetChanged();
        goodsValueActivity.dayAdapter.setUnitPrices(yellowPrice, greenPrice);
        goodsValueActivity.dayAdapter.notifyDataSetChanged();
        PrefsStore.getInstance(goodsValueActivity.getApplicationContext())
                .putString("goodsValueYellowPrice", yellowPrice);
        PrefsStore.getInstance(goodsValueActivity.getApplicationContext())
                .putString("goodsValueGreenPrice", greenPrice);
    }
}
