/*
 * Binds BillTrackSecurityBean rows into a list, building a caption and a red or green tinted
 * background whose strength shows how large the item's move is compared with the rest of the list.
 * The public period field selects the mode: -1 shows change since the favorite, 0 shows streaks or
 * today's change, and 15, 30 or any other value shows the 15, 30 or 5 day rate. setList scans the
 * incoming data for the largest absolute rates. convert then turns each row's rate into a shade
 * through getColorAlpha and normalizeRatio, scaled against those maxima. Data added by other means
 * leaves the maxima as they were.
 */
package app.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillTrackSecurityBean;
import com.quasavik.mylibrary.widget.GradientCornerView;
import app.store.StringUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public final class BillTrackAdapter extends BaseQuickAdapter<BillTrackSecurityBean, BaseViewHolder> {
    /**
     * Two-decimal formatter shared by the captions and formatRate; the constructor switches it to
     * HALF_UP rounding, so 4.255 style halves round away from zero instead of to even.
     */
    public final DecimalFormat rateFormat = new DecimalFormat("0.00");
    /**
     * Read on every bind, so rows already on screen keep their old caption and colour until they
     * are rebound after this changes.
     */
    public int period = 0;
    /**
     * Largest absolute streak rate among items with a streak longer than one day and a nonzero
     * direction; rebuilt by setList.
     */
    public double maxStreakRate = 0;
    /**
     * Largest absolute today change among items without such a streak but with both a today and a
     * previous record.
     */
    public double maxTodayRate = 0;
    /**
     * Largest absolute value over the 5, 15 and 30 day rates and, where present, the favorite
     * rate; the favorites mode and all period modes scale against this one value.
     */
    public double maxRate = 0;

    public BillTrackAdapter() {
        // Starts with no data; rows come later through setList.
        super(R.layout.item_bill_track_module, null);
        rateFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BillTrackSecurityBean item) {
        String name = TextUtils.isEmpty(item.getName()) ? "未命名" : item.getName();
        boolean isFavoriteTab = period == -1;

        String streak;
        if (isFavoriteTab) {
            if (!item.hasFavorite()) {
                streak = "无收藏";
            } else {
                // Only a strictly positive rate counts as a rise, so a rate of exactly zero is
                // worded as a fall here while the background stays untinted.
                String direction = item.getFavoriteRate() > 0 ? "涨幅" : "跌幅";
                streak = "较" + item.getLastFavoriteDate() + " " +
                        direction + rateFormat.format(Math.abs(item.getFavoriteRate())) + "%";
            }
        } else if (period == 0) {
            // A streak counts only when it lasts more than one day with a nonzero direction; e.g.
            // three rising days at 4.256 give 连涨3天，涨幅4.26 followed by a percent sign.
            if (item.getStreakDays() > 1 && item.getStreakDirection() != 0) {
                String type = item.getStreakDirection() > 0 ? "连涨" : "连跌";
                String direction = item.getStreakDirection() > 0 ? "涨幅" : "跌幅";
                streak = StringUtils.newStringBuilder(type)
                        .append(item.getStreakDays())
                        .append("天，")
                        .append(direction)
                        .append(rateFormat.format(Math.abs(item.getStreakRate())))
                        .append("%")
                        .toString();
            } else if (!item.hasTodayRecord()) {
                streak = "待记录";
            } else if (!item.hasPreviousRecord()) {
                streak = "已记录";
            } else {
                // Reached only when both today and previous records exist, so the change rate has
                // something to compare against.
                streak = "今日涨跌幅 " + formatRate(item.getTodayChangeRate());
            }
        } else {
            String title;
            if (period == 15) {
                title = "近15日";
            } else if (period == 30) {
                title = "近30日";
            } else {
                title = "近5日";
            }
            // Any period other than 15 or 30 is titled as five days, matching the fallback in
            // getPeriodRate.
            streak = title + " " + formatRate(getPeriodRate(item));
        }

        GradientCornerView gradientCornerView = helper.getView(R.id.view_background);
        // Decided in the same case order as the caption so text and colour agree; Double.compare
        // gives 0 for exactly 0.0, which leaves the background reset.
        int direction = 0;
        if (isFavoriteTab) {
            if (item.hasFavorite()) {
                direction = Double.compare(item.getFavoriteRate(), 0);
            }
        } else if (period == 0) {
            if (item.getStreakDays() > 1 && item.getStreakDirection() != 0) {
                direction = item.getStreakDirection();
            } else if (item.hasTodayRecord() && item.hasPreviousRecord()) {
                direction = Double.compare(item.getTodayChangeRate(), 0);
            }
        } else {
            direction = Double.compare(getPeriodRate(item), 0);
        }
        // Positive moves are tinted red and negative ones green; the alpha, not the colour,
        // carries the size of the move.
        int color = 0x00000000;
        int alpha = 0;
        if (direction > 0) {
            alpha = getColorAlpha(item);
            color = 0xFFFF3B30;
        } else if (direction < 0) {
            alpha = getColorAlpha(item);
            color = 0xFF00C853;
        }
        // A zero alpha resets the view instead of painting a fully transparent gradient, which
        // also clears tint left on a recycled row.
        if (alpha > 0) {
            gradientCornerView.setColors(color, alpha, color);
        } else {
            gradientCornerView.resetColors();
        }

        helper.setText(R.id.tv_name, name)
                .setGone(R.id.tv_streak, TextUtils.isEmpty(streak))
                .setGone(R.id.rcf_hold, !item.isHold());
        if (!TextUtils.isEmpty(streak)) {
            helper.setText(R.id.tv_streak, streak);
        }
    }

    /**
     * Recomputes the three maxima from scratch before passing the data to the base adapter, so
     * shading scales against the current list only. Null entries are skipped, and an empty
     * collection leaves all maxima at zero.
     */
    @Override
    public final void setList(java.util.Collection<? extends BillTrackSecurityBean> data) {
        maxStreakRate = 0;
        maxTodayRate = 0;
        maxRate = 0;
        if (!data.isEmpty()) {
            for (BillTrackSecurityBean item : data) {
                if (item == null) continue;
                    maxRate = Math.max(maxRate, Math.abs(item.getFiveDayRate()));
                    maxRate = Math.max(maxRate, Math.abs(item.getFifteenDayRate()));
                    maxRate = Math.max(maxRate, Math.abs(item.getThirtyDayRate()));
                    if (item.hasFavorite()) {
                        maxRate = Math.max(maxRate, Math.abs(item.getFavoriteRate()));
                    }
                // Uses the same case order as convert: an item feeds either the streak maximum or
                // the today maximum, never both.
                if (item.getStreakDirection() != 0 && item.getStreakDays() > 1) {
                    maxStreakRate = Math.max(maxStreakRate, Math.abs(item.getStreakRate()));
                } else if (item.hasTodayRecord() && item.hasPreviousRecord()) {
                    maxTodayRate = Math.max(maxTodayRate, Math.abs(item.getTodayChangeRate()));
                }
            }
        }
        super.setList(data);
    }

    /**
     * Values within 1e-6 of zero print as 0.00% so tiny negatives don't show a minus; positives
     * get a leading plus and negatives keep the formatter's minus, e.g. 2.5 gives +2.50% and -0.3
     * gives -0.30%.
     */
    public final String formatRate(double rate) {
        if (Math.abs(rate) < 1e-6) {
            return "0.00%";
        }
        String sign = rate > 0 ? "+" : "";
        return sign + rateFormat.format(rate) + "%";
    }

    /**
     * Turns the item's magnitude, as a fraction of the list maximum, into an alpha. Favorites,
     * today and period cases use 18 + 190 times ratio to the power 0.45, capped at 245; e.g. ratio
     * 0.5 gives 18 + (int)(190 × 0.732) = 157.
     */
    public final int getColorAlpha(BillTrackSecurityBean item) {
        if (period == -1) {
            if (!item.hasFavorite() || Math.abs(item.getFavoriteRate()) < 1e-6) {
                return 0;
            }
            double ratio = normalizeRatio(Math.abs(item.getFavoriteRate()), maxRate);
            if (ratio <= 0) {
                return 0;
            }
            return Math.min(245, 18 + (int) (190 * Math.pow(ratio, 0.45)));
        }
        if (period == 0) {
            if (item.getStreakDirection() != 0 && item.getStreakDays() > 1) {
                // Streak length sets a base level: days capped at 8 give 34 + (days − 1) × 16,
                // from 50 at two days to 146 at eight. Up to 150 more comes from the rate ratio
                // with exponent 0.55, capped at 255.
                int streakDays = Math.min(item.getStreakDays(), 8);
                int levelAlpha = 34 + (streakDays - 1) * 16;
                double streakRatio = normalizeRatio(Math.abs(item.getStreakRate()), maxStreakRate);
                return Math.min(255, levelAlpha + (int) (150 * Math.pow(streakRatio, 0.55)));
            }
            if (!item.hasTodayRecord() || !item.hasPreviousRecord()) {
                return 0;
            }
            double ratio = normalizeRatio(Math.abs(item.getTodayChangeRate()), maxTodayRate);
            return Math.min(245, 18 + (int) (190 * Math.pow(ratio, 0.45)));
        }
        double periodRate = getPeriodRate(item);
        double maxPeriodRate = maxRate;
        double ratio = normalizeRatio(Math.abs(periodRate), maxPeriodRate);
        if (ratio <= 0) {
            return 0;
        }
        return Math.min(245, 18 + (int) (190 * Math.pow(ratio, 0.45)));
    }

    /**
     * Every period other than 15 or 30 falls back to the five-day rate.
     */
    public final double getPeriodRate(BillTrackSecurityBean item) {
        return period == 15 ? item.getFifteenDayRate()
                : period == 30 ? item.getThirtyDayRate()
                : item.getFiveDayRate();
    }

    /**
     * Returns value as a fraction of the larger of value and maxValue, clamped to 0..1; e.g. 2
     * against 8 gives 0.25. A non-positive value gives 0, and a value above a stale maximum gives
     * 1 rather than exceeding it.
     */
    public static double normalizeRatio(double value, double maxValue) {
        if (value <= 0) {
            return 0;
        }
        double max = Math.max(maxValue, value);
        if (max <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(1, value / max));
    }
}
