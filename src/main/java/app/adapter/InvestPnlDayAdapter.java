/*
 * Binds one day column of a bar chart: the day-of-month label, an income bar and an expense bar.
 * Each bar's height is the day's value as a fraction of maxValue, up to 30dp. maxValue and
 * listener are public fields the caller must set before binding. Clicks are dispatched only while
 * a listener is present.
 */
package app.adapter;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DispatchingClickListener;
import com.quasavik.mylibrary.bean.BillInvestDayPnlBean;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.List;

import app.reflection.BillPageCallbacks;

public final class InvestPnlDayAdapter extends BaseQuickAdapter<BillInvestDayPnlBean, BaseViewHolder> {

    /**
     * Shared scale for all bars. While it is at or below 1e-6, every bar gets height 0.
     */
    public double maxValue;
    public BillPageCallbacks listener;

    public InvestPnlDayAdapter(int layoutResId, @Nullable List<BillInvestDayPnlBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, BillInvestDayPnlBean item) {
        String dateStr = item.getDate();
        String dayStr = dateStr;
        // Takes characters 8–10 as the day number. A date shorter than 10 characters is shown
        // whole.
        if (dayStr.length() >= 10) dayStr = dayStr.substring(8, 10);
        // The row for AppUtils.todayDate() gets the blue label and every other row gets title_3.
        boolean isToday = TextUtils.equals(dateStr, AppUtils.todayDate());
        viewHolder.setText(R.id.tv_day, dayStr)
                .setTextColor(R.id.tv_day,
                        getContext().getColor(isToday ? R.color.color_blue : R.color.color_title_3));

        if (listener != null) {
            viewHolder.itemView.setOnClickListener(
                    new DispatchingClickListener(this, item, 20));
        }

        View incomeView = viewHolder.getView(R.id.view_bar_income);
        View expenseView = viewHolder.getView(R.id.view_bar_expense);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Converts 30dp to pixels for the current screen density, so the tallest bar is 30dp on
        // any screen.
        int maxBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
        setBarHeight(incomeView, item.getIncome(), maxBarHeight);
        setBarHeight(expenseView, item.getExpense(), maxBarHeight);
    }

    public void setBarHeight(View view, double value, int maxBarHeight) {
        int barHeight = 0;
        // For value 50, maxValue 200 and a 90px maximum, the ratio is 0.25 and Math.round(22.5f)
        // gives 23px. Ratios above 1 are clamped to the full height. A positive value that rounds
        // to 0 is raised to 1px so it stays visible.
        if (value > 1e-6 && maxValue > 1e-6) {
            float radio = (float) (value / maxValue);
            float clamped = Math.max(0f, Math.min(1f, radio));
            barHeight = Math.round(maxBarHeight * clamped);
            if (barHeight == 0) barHeight = 1;
        }
        // The view must already have layout params; the height is written into them and reassigned
        // so the change takes effect.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = barHeight;
        view.setLayoutParams(params);
    }
}
