/*
 * On click, turns the stored cost, use count with daily average, and holding days into up to three
 * text lines and shows them in a GoodsInactiveDetailPopup. Nothing opens when all three lines are
 * null.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.quasavik.mylibrary.pop.GoodsInactiveDetailPopup;

import java.text.DecimalFormat;

import com.lxj.xpopup.XPopup;

/**
 * 明细弹窗点击 listener：统计详情
 */
public final class InactiveDetailClickListener implements View.OnClickListener {
    public final GoodsAdapter adapter;
    public final Double avgPricePerUse;
    public final Double avgPricePerDay;
    public final Integer displayUsed;
    public final Double dailyAvg;
    public final Integer displayDays;

    public InactiveDetailClickListener(GoodsAdapter adapter, Double avgPricePerUse, Double avgPricePerDay, Integer displayUsed, Double dailyAvg, Integer displayDays) {
        this.adapter = adapter;
        this.avgPricePerUse = avgPricePerUse;
        this.avgPricePerDay = avgPricePerDay;
        this.displayUsed = displayUsed;
        this.dailyAvg = dailyAvg;
        this.displayDays = displayDays;
    }

    @Override
    public final void onClick(View v) {
        String price = null;
        // Per-use cost wins over per-day cost when both are present.
        if (avgPricePerUse != null) {
            price = GoodsAdapter.formatPrice(avgPricePerUse) + "/次";
        } else if (avgPricePerDay != null) {
            price = GoodsAdapter.formatPrice(avgPricePerDay) + "/天";
        }
        String usage = null;
        // Usage needs a positive count. The daily average is formatted with at most two decimals,
        // so 1.5 shows as 1.5 and 2.0 as 2.
        if (displayUsed != null && displayUsed > 0) {
            usage = "使用 " + displayUsed + "次";
            if (dailyAvg != null) {
                usage += " · 日均 " + new DecimalFormat("0.##").format(dailyAvg) + "次";
            }
        }
        String holding = (displayDays != null) ? "持有 " + displayDays + "天" : null;
        if (price != null || usage != null || holding != null) {
            adapter.getContext();
            XPopup.Builder builder = new XPopup.Builder();
            Context context = adapter.getContext();
            GoodsInactiveDetailPopup popup = new GoodsInactiveDetailPopup(context);
            popup.costText = price;
            popup.usageText = usage;
            popup.daysText = holding;
            // The popup takes its settings from a newly made XPopup.Builder that has had no
            // options set.
            popup.popupInfo = builder.popupInfo;
            popup.show();
        }
    }
}
