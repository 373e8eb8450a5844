/*
 * Binds one calendar day cell: the day number and the absolute net amount, coloured by sign. In
 * highlight mode the cell background shows the sign (green, red or gray) with white text.
 * Otherwise the background is gray or transparent and the text colour shows the sign. Cells with
 * an empty date or flagged future stay uncoloured. Every branch sets both the text colour and the
 * background it uses, so a recycled cell does not keep stale colours.
 */
package app.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayMonthItemBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class MonthBillDayAdapter extends BaseQuickAdapter<BillPayMonthItemBean, BaseViewHolder> {

    /**
     * Copied from the constructor's flagOn and fixed for the adapter's lifetime.
     */
    public final boolean highlight;

    public MonthBillDayAdapter(boolean flagOn) {
        super(R.layout.item_bill_month_item, null);
        highlight = flagOn;
    }

    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, BillPayMonthItemBean s) {

        if (highlight) {
            viewHolder.setTextColorRes(R.id.tv_date, R.color.color_title_2);
        } else {
            viewHolder.setTextColorRes(R.id.tv_date, R.color.color_title_3);
            RoundedCornerFrameLayout rcfMain = viewHolder.getView(R.id.rcf_main);
            // Blank padding cells and future days get a transparent background, and past days and
            // today get gray.
            rcfMain.setBackgroundColor(getContext().getColor(TextUtils.isEmpty(s.getDate()) || s.isFuture() ? R.color.color_translate : R.color.color_gray));
        }

        // 格式化收支金额为最多两位小数，且不输出多余的小数全为0的部分
        BigDecimal value = BigDecimal.valueOf(Math.abs(s.getDailyNet())).abs();
        String formattedAmount;

        // 超过1万无小数位
        if (value.compareTo(BigDecimal.valueOf(10000)) >= 0) {
            value = value.setScale(0, RoundingMode.HALF_UP);
            formattedAmount = value.stripTrailingZeros().toPlainString();
        }
        // 超过1千保留1位小数，且不输出多余的0
        else if (value.compareTo(BigDecimal.valueOf(1000)) >= 0) {
            value = value.setScale(1, RoundingMode.HALF_UP);
            formattedAmount = value.stripTrailingZeros().toPlainString();
        }
        // 其他情况，最多两位小数，且不输出多余的0
        else {
            value = value.setScale(2, RoundingMode.HALF_UP);
            formattedAmount = value.stripTrailingZeros().toPlainString();
        }

        viewHolder.setText(R.id.tv_date, s.getDate())
                .setText(R.id.tv_net, formattedAmount)
                .setGone(R.id.tv_net, TextUtils.isEmpty(s.getDate()));
        // Future days get the faint title_4 text. In highlight mode the background is also set,
        // and it is transparent because isFuture is true.
        if (s.isFuture()) {
            if (highlight) {
                viewHolder.setTextColorRes(R.id.tv_net, R.color.color_title_4);
                RoundedCornerFrameLayout rcfMain = viewHolder.getView(R.id.rcf_main);
                rcfMain.setBackgroundColor(getContext().getColor(TextUtils.isEmpty(s.getDate()) || s.isFuture() ? R.color.color_translate : R.color.color_gray));
            } else {
                viewHolder.setTextColorRes(R.id.tv_net, R.color.color_title_4);
            }
        } else {
            if (highlight) {
                viewHolder.setTextColorRes(R.id.tv_net, R.color.white);
                // Positive net (income above expense) is green, negative is red and zero is gray.
                if (s.getDailyNet() > 0) {
                    RoundedCornerFrameLayout rcfMain = viewHolder.getView(R.id.rcf_main);
                    rcfMain.setBackgroundColor(getContext().getColor(R.color.color_green));
                } else if (s.getDailyNet() < 0) {
                    RoundedCornerFrameLayout rcfMain = viewHolder.getView(R.id.rcf_main);
                    rcfMain.setBackgroundColor(getContext().getColor(R.color.color_red));
                } else {
                    RoundedCornerFrameLayout rcfMain = viewHolder.getView(R.id.rcf_main);
                    rcfMain.setBackgroundColor(getContext().getColor(R.color.color_gray));
                }
            } else {
                if (s.getDailyNet() > 0) {
                    viewHolder.setTextColorRes(R.id.tv_net, R.color.color_green);
                } else if (s.getDailyNet() < 0) {
                    viewHolder.setTextColorRes(R.id.tv_net, R.color.color_red);
                } else {
                    viewHolder.setTextColorRes(R.id.tv_net, R.color.color_title_2);
                }
            }
        }
    }
}
