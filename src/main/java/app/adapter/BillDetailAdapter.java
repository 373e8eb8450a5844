/*
 * Binds rows of a list adapter for several bill screens, choosing one of six row layouts and one
 * number formatter at construction, then a binding branch in convert keyed on the same viewType.
 * Finance-record rows (type 0) derive their due, ended, settle and holding states from the static
 * date helpers. parseDate reads the leading ISO date, isAutoRenewPending flags unsettled
 * auto-renewing records, and getDisplayEndDate rolls such records forward to the end of the
 * current renewal cycle. classifyPosition places a current price against an entry price and one or
 * two targets, and its POS_* codes use the same numbers as the status field shown in type 3 rows.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillFinanceRecordBean;
import com.quasavik.mylibrary.bean.BillInvestDayDetailBean;
import com.quasavik.mylibrary.bean.BillTrackScenarioStockBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.pop.RatioDetailItem;
import com.quasavik.mylibrary.widget.FoodBarView;

import app.bill.ui.BillWalletFragment;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.net.AppUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The adapter is raw-typed, so each convert branch casts its item to the bean type its layout
 * expects, and a list of the wrong type for a viewType fails with a ClassCastException at bind
 * time.
 */
public final class BillDetailAdapter extends BaseQuickAdapter {

    /**
     * Only the first ten characters are parsed as an ISO yyyy-MM-dd date, so a timestamp with a
     * trailing time still yields its date; null, input shorter than ten characters or an
     * unparsable prefix returns null instead of throwing.
     */
    public static LocalDate parseDate(String raw) {
        String datePart = (!TextUtils.isEmpty(raw) && raw.length() >= 10) ? raw.substring(0, 10) : "";
        if (TextUtils.isEmpty(datePart)) return null;
        try {
            return LocalDate.parse(datePart);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * An auto-renewing record with a positive duration keeps rolling over only while its final
     * amount is exactly zero; any recorded final amount, positive or negative, stops the renewal.
     */
    public static boolean isAutoRenewPending(BillFinanceRecordBean item) {
        return item.isAutoRenew() && item.getDurationDays() > 0 && item.getFinalAmount() == 0.0;
    }

    /**
     * For pending auto-renew records the stored end is replaced by the end of the renewal cycle
     * that contains today; otherwise the calculated end is used as is.
     */
    public static String getDisplayEndDate(BillFinanceRecordBean item) {
        LocalDate displayEnd = parseDate(item.getCalculatedEndTime());
        if (isAutoRenewPending(item)) {
            LocalDate startDate = parseDate(item.getStartTime());
            if (startDate != null) {
                // Pending records already have a positive duration, so the floor of 1 only guards
                // the division below.
                int durationDays = Math.max(1, item.getDurationDays());
                LocalDate today = LocalDate.now();
                long elapsedDays = ChronoUnit.DAYS.between(startDate, today);
                // Ceiling division of elapsed days by cycle length, at least one cycle: with
                // 30-day cycles, 45 elapsed days give (45+29)/30 = 2 cycles and an end 60 days
                // after start, while exactly 30 elapsed days give 1 cycle, so the end is today and
                // the record shows as due.
                long renewCycles = elapsedDays <= 0
                        ? 1L
                        : ((elapsedDays + durationDays - 1L) / durationDays);
                displayEnd = startDate.plusDays(Math.max(1L, renewCycles) * durationDays);
            }
        }
        // When no date parsed, the raw ten-character prefix is still returned as text, or an empty
        // string if the value is too short.
        if (displayEnd != null) return displayEnd.toString();
        String raw = item.getCalculatedEndTime();
        return (!TextUtils.isEmpty(raw) && raw.length() >= 10) ? raw.substring(0, 10) : "";
    }

    // 按入场价、两个目标价与当前价分类，返回 POS_* 之一
    static final int POS_NONE = 0, POS_BETWEEN = 1, POS_TOWARD = 3, POS_OPPOSITE = 2, POS_BEYOND = 4;
    /**
     * With one target, direction comes from entry versus target: reaching or passing it is
     * BETWEEN, moving toward it is TOWARD, staying at or behind entry is OPPOSITE. With two
     * targets, any price in the inclusive range is BETWEEN. For entry 10 and targets 12 and 14,
     * price 11 is TOWARD, 13 BETWEEN, 15 BEYOND and 9 OPPOSITE.
     */
    public static int classifyPosition(double entry, double tpA, double tpB, double cur) {
        // A non-positive current price means no quote, and a target of zero or less counts as
        // absent.
        if (cur <= 0) return POS_NONE;
        boolean hasA = tpA > 0, hasB = tpB > 0;
        if (!hasA && !hasB) return POS_NONE;
        if (hasA != hasB) {
            double target = hasA ? tpA : tpB;
            if (entry < target) {
                if (cur >= target) return POS_BETWEEN;
                if (cur > entry)   return POS_TOWARD;
                return POS_OPPOSITE;
            } else if (entry > target) {
                if (cur <= target) return POS_BETWEEN;
                if (cur < entry)   return POS_TOWARD;
                return POS_OPPOSITE;
            } else {
                // An entry equal to its only target has no direction, so anything at or above it
                // counts as reached.
                return cur >= target ? POS_BETWEEN : POS_OPPOSITE;
            }
        }
        double lo = Math.min(tpA, tpB), hi = Math.max(tpA, tpB);
        if (cur >= lo && cur <= hi) return POS_BETWEEN;
        // These flags describe the entry, not the price: above means entry sits above both
        // targets, below means it sits below both.
        boolean above = hi < entry, below = lo > entry;
        if (above) {
            if (cur >= entry) return POS_OPPOSITE;
            if (cur < lo)     return POS_BEYOND;
            return POS_TOWARD;
        } else if (below) {
            if (cur <= entry) return POS_OPPOSITE;
            if (cur > hi)     return POS_BEYOND;
            return POS_TOWARD;
        }
        // When entry lies inside or on the edge of the target range, any price outside that range
        // is BEYOND, on either side.
        return POS_BEYOND;
    }

    /**
     * Selects the convert branch; the List constructor sets 5, which falls into the default ratio
     * branch.
     */
    public final int viewType;
    public final DecimalFormat formatter;

    /**
     * Ratio rows format amounts with thousands separators, so 1234.5 becomes 1,234.50.
     */
    public BillDetailAdapter(List data) {
        super(R.layout.item_reflection_month_bill_large_ratio, data);
        viewType = 5;
        formatter = new DecimalFormat("#,##0.00");
    }

    /**
     * Layouts map 1 to invest day detail, 2 and 3 to tracked-stock rows, 4 to wallet choice and
     * any other value to the finance record layout; no initial data is passed.
     */
    public BillDetailAdapter(int viewType) {
        super(viewType == 1 ? R.layout.item_bill_invest_day_detail :
                viewType == 2 ? R.layout.item_bill_track_scenario_stock :
                        viewType == 3 ? R.layout.item_bill_track_scenario_stock_status :
                                viewType == 4 ? R.layout.item_bill_wallet_choose :
                                        R.layout.item_bill_finance_record, null);
        this.viewType = viewType;
        formatter = new DecimalFormat("0.00");
        // Stock price types 2 and 3 keep DecimalFormat's default half-even rounding while the rest
        // round half up, so 0.125 shows as 0.12 in stock rows but 0.13 elsewhere.
        if (viewType != 2 && viewType != 3) {
            formatter.setRoundingMode(RoundingMode.HALF_UP);
        }
    }

    @Override
    public final void convert(BaseViewHolder holder, Object o) {
        // The default branch covers 5 and any value outside 0 to 4.
        switch (viewType) {
            case 0: {
                BillFinanceRecordBean item = (BillFinanceRecordBean) o;
                String productName = item.getProductName();
                boolean isAutoRenewPending = isAutoRenewPending(item);
                // Due means the displayed end, including a rolled-forward auto-renew end, is
                // exactly today.
                boolean isDue = parseDate(getDisplayEndDate(item)) != null && parseDate(getDisplayEndDate(item)).equals(LocalDate.now());
                // A positive final amount marks the record ended whatever its date; otherwise a
                // non-renewing record ends once its displayed end is in the past.
                boolean isEnded = item.getFinalAmount() > 0 || (!isAutoRenewPending(item)
                        && parseDate(getDisplayEndDate(item)) != null
                        && parseDate(getDisplayEndDate(item)).isBefore(LocalDate.now()));
                LocalDate displayEndDate = parseDate(getDisplayEndDate(item));
                // Days left are clamped at zero, so overdue or unparsable ends show 0.
                long remainDays = displayEndDate == null
                        ? 0
                        : Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), displayEndDate));

                if (TextUtils.isEmpty(productName)) productName = "未命名产品";

                double initialAmount = item.getInitialAmount();
                // A final amount of exactly zero means not yet settled and shows a dash
                // placeholder.
                String finalAmountText = item.getFinalAmount() == 0.0
                        ? "--"
                        : formatter.format(item.getFinalAmount());
                String amountStr = "初始 " + formatter.format(initialAmount)
                        + "  结束 " + finalAmountText;

                // Income below one millionth in magnitude counts as none and is dropped.
                String incomeStr = Math.abs(item.getIncomeAmount()) < 1e-6
                        ? ""
                        : "收益 " + formatter.format(item.getIncomeAmount());
                String rateStr = "";
                // Ended records show the realised annual rate even when it is zero or negative;
                // open records show an expected rate only when it is positive.
                if (isEnded) {
                    rateStr = "年化 " + formatter.format(item.getAnnualRate()) + "%";
                } else if (item.getAnnualRate() > 0) {
                    rateStr = "预期年化 " + formatter.format(item.getAnnualRate()) + "%";
                }
                if (!TextUtils.isEmpty(rateStr)) {
                    incomeStr = TextUtils.isEmpty(incomeStr) ? rateStr : rateStr + "    " + incomeStr;
                }

                String dateRange = item.getStartTime() + " ~ " + getDisplayEndDate(item);
                // Status priority is pending auto-renew, then due today, then ended, then days
                // remaining, so a settled record whose end is today still reads as due today.
                String statusText = isAutoRenewPending
                        ? String.format(Locale.getDefault(), "下次到期%d天", remainDays)
                        : isDue ? "今日到期" : isEnded
                        ? "已到期" : String.format(Locale.getDefault(), "剩余%d天", remainDays);

                // The settle action appears for an unsettled, non-renewing record whose end is
                // today or already past.
                boolean showSettle = parseDate(getDisplayEndDate(item)) != null
                        && !parseDate(getDisplayEndDate(item)).isAfter(LocalDate.now())
                        && item.getFinalAmount() == 0.0
                        && !isAutoRenewPending(item);
                boolean showAutoRenewAdd = isAutoRenewPending(item);
                // Holding info with a progress bar replaces the plain date line; open records need
                // at least one full day left, and auto-renew records hide it on the day a cycle
                // ends.
                boolean showHolding = showAutoRenewAdd
                        ? remainDays > 0
                        : (!isEnded && !isDue && remainDays > 0);

                // Visibility is set for every view on each bind, so recycled holders never keep
                // the previous row's state.
                holder.setText(R.id.tv_product_name, productName)
                        .setText(R.id.tv_amount, amountStr)
                        .setText(R.id.tv_rate_income, incomeStr)
                        .setText(R.id.tv_date, dateRange)
                        .setText(R.id.tv_status, statusText)
                        .setTextColor(R.id.tv_status, getContext().getColor(
                                isEnded ? R.color.color_green : R.color.color_yellow))
                        .setGone(R.id.tv_confirm, !showSettle)
                        .setGone(R.id.tv_auto_renew_add, !showAutoRenewAdd)
                        .setGone(R.id.layout_action, !showSettle && !showAutoRenewAdd)
                        .setGone(R.id.layout_holding_info, !showHolding)
                        .setGone(R.id.tv_date, showHolding)
                        .setGone(R.id.tv_rate_income, TextUtils.isEmpty(incomeStr));

                if (showHolding) {
                    FoodBarView foodBarView = holder.getView(R.id.food_bar);
                    foodBarView.setBackgroundColor(getContext().getColor(R.color.color_yellow_70));
                    foodBarView.setProgressColor(getContext().getColor(R.color.color_yellow));

                    float progress = 0f;
                    if (showAutoRenewAdd) {
                        LocalDate startDate = parseDate(item.getStartTime());
                        int durationDays = item.getDurationDays();
                        if (startDate != null && durationDays > 0) {
                            LocalDate today = LocalDate.now();
                            long elapsed = ChronoUnit.DAYS.between(startDate, today);
                            if (elapsed > 0) {
                                // Position within the current cycle, from 1 to duration: with
                                // 30-day cycles, 45 elapsed days give 45 - (44/30)*30 = 15 and
                                // progress 0.5, while 30 elapsed days give 30, a full bar, not a
                                // reset to 0.
                                long cycleStart = elapsed - ((elapsed - 1) / durationDays) * durationDays;
                                progress = (float) cycleStart / durationDays;
                                progress = Math.max(0f, Math.min(progress, 1f));
                            }
                        }
                    } else {
                        LocalDate startLocalDate = parseDate(item.getStartTime());
                        LocalDate endLocalDate = parseDate(getDisplayEndDate(item));
                        LocalDate today = LocalDate.now();
                        if (startLocalDate != null && endLocalDate != null) {
                            long totalDays = ChronoUnit.DAYS.between(startLocalDate, endLocalDate);
                            // A zero or negative span avoids division by zero, and the bar is full
                            // only after the end date.
                            if (totalDays <= 0) {
                                progress = today.isAfter(endLocalDate)
                                        ? 1f
                                        : 0f;
                            } else {
                                // A 90-day term with 30 days elapsed gives 0.33; values before
                                // start or past the end are clamped into 0 to 1.
                                long elapsed = ChronoUnit.DAYS.between(startLocalDate, today);
                                progress = (float) elapsed / totalDays;
                                progress = Math.max(0f, Math.min(progress, 1f));
                            }
                        }
                    }
                    foodBarView.setProgress(progress);
                    holder.setText(R.id.tv_due_time,
                            (showAutoRenewAdd ? "下次到期：" : "到期时间：") + getDisplayEndDate(item));
                }

                // The remark is explicitly shown or hidden each time because holders are reused
                // between rows.
                if (TextUtils.isEmpty(item.getRemark())) {
                    holder.setGone(R.id.tv_remark, true);
                } else {
                    holder.setGone(R.id.tv_remark, false);
                    holder.setText(R.id.tv_remark, "备注：" + item.getRemark());
                }
                break;
            }

            // 大比例统计
            default: {
                RatioDetailItem item = (RatioDetailItem) o;

                // 1. 基础数据绑定
                holder.setText(R.id.tv_large_ratio_name, item.name);
                holder.setText(R.id.tv_large_ratio_amount, "￥" + formatter.format(item.amount));

                // 2. 按比例设置条的权重
                View fillView = holder.getView(R.id.view_large_ratio_bar);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fillView.getLayoutParams();
                // The ratio becomes the bar's layout weight, so its drawn width depends on any
                // sibling weights in the row; requestLayout makes a reused holder remeasure with
                // the new weight.
                lp.weight = item.ratio;
                fillView.requestLayout();

                break;
            }

            case 1: {
                BillInvestDayDetailBean item = (BillInvestDayDetailBean) o;
                double pnl = item.getPnl();
                // P&L within one millionth of zero shows as 0.00 in the neutral colour. Gains get
                // a plus sign and red, and losses keep the formatter's minus sign and show green,
                // so 12.3 gives +12.30.
                holder.setText(R.id.tv_name, item.getItemName())
                        .setText(R.id.tv_type, item.getItemType())
                        .setText(R.id.tv_value, "￥" + formatter.format(item.getValue()))
                        .setText(R.id.tv_pnl, Math.abs(pnl) < 1e-6 ? "0.00" : ((pnl > 0 ? "+" : "") + formatter.format(pnl)))
                        .setTextColor(R.id.tv_pnl, Math.abs(pnl) < 1e-6 ? getContext().getColor(R.color.color_title_3)
                                : getContext().getColor(pnl > 0 ? R.color.color_red : R.color.color_green));
                break;
            }

            case 2: {
                BillTrackScenarioStockBean item = (BillTrackScenarioStockBean) o;
                holder.setText(R.id.tv_stock_name, TextUtils.isEmpty(item.getStockName()) ? "未命名" : item.getStockName());
                holder.setText(R.id.tv_stock_code, item.getSearchName());
                holder.setText(R.id.tv_initial_price, formatter.format(item.getInitialPrice()));
                holder.setText(R.id.tv_start_price, formatter.format(item.getStartPrice()));
                holder.setText(R.id.tv_end_price, formatter.format(item.getEndPrice()));
                break;
            }

            case 3: {
                // These rows arrive as raw JSON; each missing field defaults to empty or zero, and
                // a missing status falls to 0.
                JSONObject item = (JSONObject) o;
                String stockName = item.optString("stock_name", "");
                String stockCode = item.optString("search_name", "");
                double initial = item.optDouble("initial_price", 0d);
                double tpA = item.optDouble("start_price", 0d);
                double tpB = item.optDouble("end_price", 0d);
                double current = item.optDouble("current_price", 0d);
                int status = item.optInt("status", 0);

                holder.setText(R.id.tv_stock_name, TextUtils.isEmpty(stockName) ? "未命名" : stockName);
                holder.setText(R.id.tv_stock_code, stockCode);

                boolean hasA = tpA > 0, hasB = tpB > 0;
                TextView tvStatus = holder.getView(R.id.tv_status);
                // Codes 1 to 4 carry the same meanings as POS_BETWEEN, POS_OPPOSITE, POS_TOWARD
                // and POS_BEYOND; any other code renders as no data.
                switch (status) {
                    case 1:
                        tvStatus.setText("已达成");
                        tvStatus.setTextColor(tvStatus.getContext().getColor(R.color.color_title_2));
                        tvStatus.setBackgroundResource(R.drawable.bg_green_color_corner_3);
                        break;
                    case 2:
                        tvStatus.setText("反向");
                        tvStatus.setTextColor(tvStatus.getContext().getColor(R.color.color_title_2));
                        tvStatus.setBackgroundResource(R.drawable.bg_red_color_corner_3);
                        break;
                    case 3:
                        tvStatus.setText("正在达成");
                        tvStatus.setTextColor(tvStatus.getContext().getColor(R.color.color_title_2));
                        tvStatus.setBackgroundResource(R.drawable.bg_yellow_color_corner_3);
                        break;
                    case 4:
                        // BEYOND is split by direction: a price below the lower target reads as
                        // oversold and anything else as overbought.
                        boolean isLowerTarget = current < Math.min(tpA, tpB);
                        tvStatus.setText(isLowerTarget ? "超跌" : "超涨");
                        tvStatus.setTextColor(tvStatus.getContext().getColor(R.color.color_title_2));
                        tvStatus.setBackgroundResource(R.drawable.bg_yellow_color_corner_3);
                        break;
                    case 0:
                    default:
                        tvStatus.setText("无数据");
                        tvStatus.setTextColor(tvStatus.getContext().getColor(R.color.color_title_4));
                        tvStatus.setBackgroundResource(R.drawable.bg_gray_color_corner_3);
                        break;
                }

                StringBuilder priceText = new StringBuilder();
                // Two targets are shown as a low-to-high range, whatever order they were stored
                // in.
                if (hasA && hasB) {
                    double lo = Math.min(tpA, tpB), hi = Math.max(tpA, tpB);
                    priceText.append("目标: ").append(formatter.format(lo))
                            .append("~").append(formatter.format(hi));
                } else if (hasA) {
                    priceText.append("目标: ").append(formatter.format(tpA));
                } else if (hasB) {
                    priceText.append("目标: ").append(formatter.format(tpB));
                }

                // The current price is appended only with a nonzero status and a positive quote,
                // so the text can begin with the separator when no target is set.
                if (status != 0 && current > 0) {
                    priceText.append(" | 当前: ").append(formatter.format(current));
                }

                holder.setText(R.id.tv_price_info, priceText.toString());
                break;
            }

            case 4: {
                BillWalletBean item = (BillWalletBean) o;
                String amount = formatter.format(item.getAmount());
                // The default wallet's name is highlighted in blue and the others in white.
                holder.setText(R.id.tv_text, item.getName())
                        .setText(R.id.tv_amount, amount)
                        .setTextColor(R.id.tv_text, getContext().getColor(item.isDefault() ? R.color.color_blue : R.color.white));
                if (item.getLogo().startsWith("android://"))
                    Glide.with(getContext())
                            .load(app.data2.AppDataUtils.getFileInFilesDir(getContext(), item.getLogo().substring(10)).getAbsolutePath())
                            .apply(new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                    new RoundedCorners(AppUtils.dpToPx(getContext(), 5.0F))))
                            .into((ImageView) holder.getView(R.id.iv_logo));
                else
                    ((ImageView) holder.getView(R.id.iv_logo))
                            .setImageResource(BillWalletFragment.logoResFor(item.getLogo()));
                break;
            }
        }
    }
}
