/*
 * Draws one bar per day of profit and loss, with a day label, a bar up to 30dp tall scaled by the
 * absolute pnl against maxPnl, and a color chosen by the sign. maxPnl is shared state that the
 * caller sets before binding. While it stays at or below 1e-6, every bar has zero height.
 */
package app.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillInvestDayPnlBean;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.List;

public final class DayPnlAdapter extends BaseQuickAdapter {
    /**
     * Reference for scaling the bars. Any pnl whose magnitude reaches or exceeds it is drawn at
     * full height.
     */
    public double maxPnl;
    public DayPnlAdapter(int layoutResId,
                         List data) {
        super(layoutResId, data);
    }

    @Override
    public final void convert(BaseViewHolder helper, Object o) {
        BillInvestDayPnlBean bean = (BillInvestDayPnlBean) o;
        String date = bean.getDate();
        // A value shaped like yyyy-MM-dd yields its two-digit day from characters 8–9, and strings
        // shorter than 10 are shown whole.
        String day = date.length() >= 10 ? date.substring(8, 10) : date;
        double pnl = bean.getPnl();
        // The label turns blue only when the date string exactly equals AppUtils.todayDate().
        boolean today = TextUtils.equals(date, AppUtils.todayDate());
        helper.setText(R.id.tv_day, day).setTextColor(R.id.tv_day, getContext().getColor(today ? R.color.color_blue : R.color.color_title_3));

        View barView = helper.getView(R.id.view_bar);
        int maxHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 30, getContext().getResources().getDisplayMetrics()
        );
        int height = 0;
        if (Math.abs(pnl) > 1e-6 && maxPnl > 1e-6) {
            // The ratio is clamped to [0, 1]. For example, at density 3 maxHeight is 90px, and pnl
            // -50 with maxPnl 200 gives 0.25, so the height is round(22.5) = 23px.
            float ratio = (float) (Math.abs(pnl) / maxPnl);
            ratio = Math.max(0f, Math.min(1f, ratio));
            height = Math.round(maxHeight * ratio);
            // A nonzero pnl that rounds to 0px still gets a 1px bar so it stays visible.
            if (height == 0) {
                height = 1;
            }
        }
        ViewGroup.LayoutParams params = barView.getLayoutParams();
        params.height = height;
        barView.setLayoutParams(params);
        int barColor;
        // The same 1e-6 epsilon counts as zero, giving the neutral color. Positive values are red
        // and negative values are green.
        if (Math.abs(pnl) < 1e-6) {
            barColor = getContext().getColor(R.color.color_title_4);
        } else if (pnl > 0) {
            barColor = getContext().getColor(R.color.color_red);
        } else {
            barColor = getContext().getColor(R.color.color_green);
        }
        barView.setBackgroundColor(barColor);
    }
}
