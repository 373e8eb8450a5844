/*
 * Shows goods with a cost per day of use: the price divided by the number of days the item has
 * been used. If an item has an end date, the span runs from creation to end. If it has none, the
 * span runs from creation to the today field, which must be set before binding. The per-day value
 * turns green or yellow against thresholds set by setLimits, and otherwise stays red. Dates must
 * be exactly ten characters in the yyyy-MM-dd format, or the value shows "NaN".
 */
package app.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsValueBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class GoodsValueAdapter extends BaseQuickAdapter {

    /**
     * Compared with each creation date taken to midnight, so it is expected to hold the start of
     * the current day.
     */
    public Calendar today;

    /**
     * A value of -1 turns this threshold off; setLimits stores it for empty or unparsable input.
     */
    public double yellowLimit;
    public double greenLimit;

    /**
     * When false, the date column ends up showing the creation date instead of the "today", "not
     * started" or "used" text.
     */
    public boolean keepCreateDate;

    public GoodsValueAdapter(int i, List list) {
        super(i, list);
    }

    @Override
    public final void convert(BaseViewHolder holder, Object obj) {
        GoodsValueBean item = (GoodsValueBean) obj;
        int dateId = R.id.tv_date;
        int priceId = R.id.tv_price;
        // Red is the default price color; it stays unless a later threshold or branch replaces it.
        holder.setText(R.id.tv_name, item.getName()).setText(dateId, item.getCreateTime())
                .setTextColorRes(priceId, R.color.color_red);
        if (!TextUtils.isEmpty(item.getEndTime())) {
            holder.setTextColorRes(dateId, R.color.color_red);
            // Ten characters is the length of yyyy-MM-dd; any other length skips parsing.
            if (item.getEndTime().length() != 10 || item.getCreateTime().length() != 10) {
                holder.setText(priceId, "NaN");
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date createDate = simpleDateFormat.parse(item.getCreateTime());
                    Date endDate = simpleDateFormat.parse(item.getEndTime());
                    if (createDate == null || endDate == null) {
                        holder.setText(priceId, "NaN");
                    } else {
                        long time = endDate.getTime() - createDate.getTime();
                        // Integer division by the milliseconds in a day gives whole days; e.g. an
                        // end ten days after creation with price 100 gives 100 / 10 = 10.00.
                        long days = time / 86400000;
                        // An end before the creation gives a negative span, which shows "NaN" in a
                        // muted color instead of a negative cost.
                        if (days < 0) {
                            holder.setText(priceId, "NaN").setTextColorRes(priceId, R.color.color_title_4);
                        } else {
                            // same-day usage counts as one day
                            double divisor = days == 0 ? 1.0d : (double) days;
                            double perDay = item.getPrice() / divisor;
                            BaseViewHolder baseViewHolder = holder.setText(priceId, String.format("%.2f", perDay));
                            // Green is checked first, so a value under both limits is green; e.g.
                            // green 1, yellow 3: 0.5 is green, 2 is yellow, 5 stays red.
                            if (greenLimit != -1.0d && perDay <= greenLimit) {
                                baseViewHolder.setTextColorRes(priceId, R.color.color_green);
                            } else if (yellowLimit != -1.0d && perDay <= yellowLimit) {
                                baseViewHolder.setTextColorRes(priceId, R.color.color_yellow);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.setText(priceId, "NaN");
                }
            }
            // The date column shows the end date in red, replacing the creation date set above.
            holder.setText(dateId, item.getEndTime());
            return;
        }
        holder.setTextColorRes(dateId, R.color.color_title_3);
        if (item.getCreateTime().length() != 10) {
            holder.setText(priceId, item.getPrice() + "NaN").setText(dateId, "");
            return;
        }
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date createDate = simpleDateFormat2.parse(item.getCreateTime());
            // start of the creation day
            Calendar instance = Calendar.getInstance();
            instance.setTime(createDate);
            instance.set(Calendar.HOUR_OF_DAY, 0);
            instance.set(Calendar.MINUTE, 0);
            instance.set(Calendar.SECOND, 0);
            instance.set(Calendar.MILLISECOND, 0);
            // The creation day minus today is negative for past items; e.g. created three days ago
            // gives -3.
            long timeInMillis = instance.getTimeInMillis() - today.getTimeInMillis();
            long days = timeInMillis / 86400000;
            if (days == 0) {
                // An item created today shows its full price, since no day of use has passed yet.
                holder.setText(priceId, String.format("%.2f", item.getPrice())).setText(dateId, "今天");
            } else if (days > 0) {
                // A creation date after today shows the raw unformatted price in a muted color and
                // the days left until it starts.
                BaseViewHolder baseViewHolder2 = holder.setText(priceId, "" + item.getPrice());
                baseViewHolder2.setTextColorRes(priceId, R.color.color_title_4);
                holder.setText(dateId, "未开始 " + Math.abs(days) + " 天");
            } else {
                double usedDays = Math.abs(days);
                // E.g. price 90 over three days of use gives 30.00.
                double perDay = item.getPrice() / usedDays;
                if (greenLimit != -1.0d && perDay <= greenLimit) {
                    holder.setTextColorRes(priceId, R.color.color_green);
                } else if (yellowLimit != -1.0d && perDay <= yellowLimit) {
                    holder.setTextColorRes(priceId, R.color.color_yellow);
                }
                holder.setText(priceId, String.format("%.2f", perDay)).setText(dateId, "已使用 " + Math.abs(days) + " 天");
            }
            if (!keepCreateDate) {
                holder.setText(dateId, item.getCreateTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.setText(priceId, "NaN").setText(dateId, "");
        }
    }

    /**
     * Each limit is parsed on its own, so one bad string only turns off its own color.
     */
    public final void setLimits(String yellowStr, String greenStr) {
        if (TextUtils.isEmpty(yellowStr)) {
            yellowLimit = -1.0d;
        } else {
            try {
                yellowLimit = Double.parseDouble(yellowStr);
            } catch (Exception unused) {
                yellowLimit = -1.0d;
            }
        }
        if (TextUtils.isEmpty(greenStr)) {
            greenLimit = -1.0d;
            return;
        }
        try {
            greenLimit = Double.parseDouble(greenStr);
        } catch (Exception unused) {
            greenLimit = -1.0d;
        }
    }

}
