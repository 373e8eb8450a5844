/*
 * Bottom sheet that shows up to three text lines, for cost, usage count and days, each supplied by
 * the caller through a public String field. onCreate reads the fields once, so they must be set
 * before the sheet is created. Each null field hides its TextView, and each non-null one shows its
 * text.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.Objects;

/**
 * Description: 数量详细信息弹窗
 */
public class GoodsInactiveDetailPopup extends BottomPopupView {

    public String costText;
    public String usageText;
    public String daysText;

    public GoodsInactiveDetailPopup(Context context) {
        super(context);

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_goods_inactive_detail;
    }

    @Override
    public final void onCreate() {
        TextView tvDailyCost = (TextView) findViewById(R.id.tv_daily_cost);
        TextView tvUsageCount = (TextView) findViewById(R.id.tv_usage_count);
        TextView tvDays = (TextView) findViewById(R.id.tv_days);

        // An empty string still counts as present and shows a blank line rather than hiding the
        // view.
        tvDailyCost.setVisibility(Objects.nonNull(costText) ? View.VISIBLE : View.GONE);
        if (Objects.nonNull(costText)) {
            tvDailyCost.setText(costText);
        }

        tvUsageCount.setVisibility(Objects.nonNull(usageText) ? View.VISIBLE : View.GONE);
        if (Objects.nonNull(usageText)) {
            tvUsageCount.setText(usageText);
        }

        tvDays.setVisibility(Objects.nonNull(daysText) ? View.VISIBLE : View.GONE);
        if (Objects.nonNull(daysText)) {
            tvDays.setText(daysText);
        }

    }
}
