/*
 * Bottom popup showing up to three detail texts for an idle item: daily cost, usage count and
 * days. Callers assign the public fields before the popup is created, and onCreate reads each
 * field once, hiding its row when null and setting its text otherwise.
 */
package com.quasavik.mylibrary.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * @Description: 闲置物品详情
 */
public class GoodsInactiveDetailPopup extends BottomPopupView {
    /**
     * Null means the matching row is hidden.
     */
    public String cost;
    public String count;

    public String days;

    @Override
    public int getImplLayoutId() {
        // The layout must provide tv_daily_cost, tv_usage_count and tv_days, since onCreate
        // dereferences all three.
        return R.layout.popup_goods_inactive_detail;
    }

    @Override
    public final void onCreate() {
        TextView daily_cost = findViewById(R.id.tv_daily_cost);
        TextView usage_count = findViewById(R.id.tv_usage_count);
        TextView total_days = findViewById(R.id.tv_days);
        // GONE rather than INVISIBLE, so a hidden row takes no space in the sheet.
        daily_cost.setVisibility(cost!=null?View.VISIBLE:View.GONE);
        if (cost!=null)
            daily_cost.setText(cost);
        usage_count.setVisibility(count!=null?View.VISIBLE:View.GONE);
        if (count!=null)
            usage_count.setText(count);
        total_days.setVisibility(days!=null?View.VISIBLE:View.GONE);
        if (days!=null)
            total_days.setText(days);
    }

    public GoodsInactiveDetailPopup(Context context) {
        super(context);
    }
}
