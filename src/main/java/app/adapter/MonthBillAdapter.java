/*
 * Binds one row per month number. Each row has a Monday-first calendar of daily net amounts and a
 * coloured income and expense total for that month. It first picks the month's bills from items by
 * a "yyyy-MM" prefix, using either the actual time or the date. Then it builds per-day net sums
 * and pads the grid with blank cells, then hands the cells to a nested seven-column
 * MonthBillDayAdapter. The fields items, year, useActualTime and flagOn are read on every bind, so
 * changing them only shows after a rebind.
 */
package app.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillPayMonthItemBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.MonthDayClickListener;

public final class MonthBillAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public final ItemsCallback2 clickListener;
    //是否使用实际时间
    public boolean useActualTime = true;
    /**
     * Combined with each row's month to build the "yyyy-MM" key and the calendar dates.
     */
    public int year;
    /**
     * Parsing needs the full "yyyy-MM-dd HH:mm:ss" form. A value without a time throws
     * ParseException, which is printed and skipped, so that bill is left out of the daily sums.
     */
    public final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    public List<BillPayBean> items;
    public boolean flagOn;

    public MonthBillAdapter(ArrayList<BillPayBean> items, boolean flagOn, int year, ItemsCallback2 clickListener) {
        super(R.layout.item_bill_month, null);
        this.items = items;
        this.flagOn = flagOn;
        this.year = year;
        this.clickListener = clickListener;
    }


    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, Integer month) {
        viewHolder.setText(R.id.tv_date, month + "月");

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // Leading blanks make Monday the first column. Sunday gives 6, Monday gives 0 and
        // Wednesday (4) gives 2.
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK); // 周日 = 1，周一 = 2
        int leadingEmptyCount = (firstDayOfWeek == Calendar.SUNDAY) ? 6 : (firstDayOfWeek - 2);

        //获取本月账单
        final ArrayList<BillPayBean> monthItems = new ArrayList<>();
        // Both loops skip bills marked isNotCalculate and keep those whose chosen date starts with
        // the key. For year 2024 and month 3 the key is "2024-03".
        if (useActualTime) {
            for (BillPayBean s : items) {
                if (s.isNotCalculate()) continue;
                String value = s.getActualTimeOrDate();
                String key = year + "-" + (month < 10 ? "0" + month : month + "");
                if (value.startsWith(key)) {
                    monthItems.add(s);
                }
            }
        } else {
            for (BillPayBean s : items) {
                if (s.isNotCalculate()) continue;
                String value = s.getDate();
                String key = year + "-" + (month < 10 ? "0" + month : month + "");
                if (value.startsWith(key)) {
                    monthItems.add(s);
                }
            }
        }

        // This local list is the grid cells and hides the items field for the rest of the method.
        final List<BillPayMonthItemBean> items = new ArrayList<>();

        for (int i = 0; i < leadingEmptyCount; i++) {
            // Blank cells have an empty date and future set to true, which the day adapter renders
            // as empty transparent cells.
            items.add(new BillPayMonthItemBean("", 0, true));
        }

        // 预处理按日分组的统计数据
        String key = year + "-" + (month < 10 ? "0" + month : month + "");
        Map<String, BigDecimal> dailyAmountMap = new HashMap<>();
        final Calendar targetCal = Calendar.getInstance();
        for (BillPayBean item : monthItems) {
            try {
                // Type "2" bills are skipped for the daily sums but stay in monthItems, which the
                // day click listener receives.
                if (item.getType().equals("2")) continue;
                Date date;
                if (useActualTime) {
                    date = dateTimeFormat.parse(item.getActualTimeOrDate());
                } else {
                    date = dateTimeFormat.parse(item.getDate());
                }
                String day = dayFormat.format(date);

                if (day.startsWith(key)) {
                    // Type "0" uses the negated final price and other types add price. If 100 of
                    // income and 30.5 of expense fall on one day, the day's net is 69.5.
                    BigDecimal amount = "0".equals(item.getType()) ? item.getFinalPriceBigDecimal() : BigDecimal.valueOf(item.getPrice());
                    if (item.getType().equals("0")) {
                        amount = amount.negate();
                    }
                    dailyAmountMap.put(day, dailyAmountMap.getOrDefault(day, BigDecimal.ZERO).add(amount));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        List<Double> datas = new ArrayList<>();
        try {
            SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
            // Finds how many days the month has so every day gets an entry. February 2024 gives
            // 29, with 0 for days without bills.
            Date currentMonthStart = monthFormat.parse(key);
            targetCal.setTime(currentMonthStart);
            int maxDay = targetCal.getActualMaximum(Calendar.DAY_OF_MONTH);

            for (int i = 1; i <= maxDay; i++) {
                String day = String.format("%s-%02d", key, i);
                BigDecimal dailyAmount = dailyAmountMap.getOrDefault(day, BigDecimal.ZERO);
                datas.add(dailyAmount.doubleValue());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Today at midnight is the comparison point. A cell is future only when its own midnight
        // is strictly after it, so today is not future.
        final Calendar todayCal2 = Calendar.getInstance();
        todayCal2.set(Calendar.HOUR_OF_DAY, 0);
        todayCal2.set(Calendar.MINUTE, 0);
        todayCal2.set(Calendar.SECOND, 0);
        todayCal2.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < datas.size(); i++) {
            Calendar targetCal2 = Calendar.getInstance();
            targetCal2.set(Calendar.YEAR, year);
            targetCal2.set(Calendar.MONTH, month - 1);
            targetCal2.set(Calendar.DAY_OF_MONTH, i + 1);
            targetCal2.set(Calendar.HOUR_OF_DAY, 0);
            targetCal2.set(Calendar.MINUTE, 0);
            targetCal2.set(Calendar.SECOND, 0);
            targetCal2.set(Calendar.MILLISECOND, 0);
            // Day labels are "1" to the last day, placed after the blanks in the grid.
            items.add(new BillPayMonthItemBean((i + 1) + "", datas.get(i), targetCal2.after(todayCal2)));
        }

        // Seven columns match the Monday-first padding, so each column is one weekday.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        RecyclerView cRecyclerView = viewHolder.findView(R.id.recycler_view);
        cRecyclerView.setLayoutManager(gridLayoutManager);
        final MonthBillDayAdapter adapter = new MonthBillDayAdapter(flagOn);
        // The listener receives this adapter, the inner adapter, this month's filtered bills and
        // the month number.
        adapter.setOnItemClickListener(new MonthDayClickListener(this, adapter, monthItems, month));
        cRecyclerView.setAdapter(adapter);
        adapter.setList(items);


        //合计
        BigDecimal totalIncome = BigDecimal.ZERO;
        BigDecimal totalExpenditure = BigDecimal.ZERO;
        // Only types "1" (price) and "0" (final price) are totalled, and the expense total is
        // shown as a positive amount.
        for (BillPayBean item : monthItems) {
            if (item.getType().equals("1")) {
                totalIncome = totalIncome.add(BigDecimal.valueOf(item.getPrice()));
            } else if (item.getType().equals("0")) {
                totalExpenditure = totalExpenditure.add(item.getFinalPriceBigDecimal());
            }
        }
        // 格式化金额，保留两位小数
        DecimalFormat df = new DecimalFormat("0.00");
        String incomeText = "收入 " + df.format(totalIncome);
        String expenditureText = "支出 " + df.format(totalExpenditure);
        String combinedText = incomeText + "    " + expenditureText;
        // 创建一个 SpannableString 用于设置不同颜色
        SpannableString spannable = new SpannableString(combinedText);

        // 给收入部分设置颜色
        int incomeColor = getContext().getColor(R.color.color_green); // 绿色
        ForegroundColorSpan incomeColorSpan = new ForegroundColorSpan(incomeColor);
        spannable.setSpan(incomeColorSpan, 0, incomeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 给支出部分设置颜色
        int expenditureColor = getContext().getColor(R.color.color_red); // 红色
        ForegroundColorSpan expenditureColorSpan = new ForegroundColorSpan(expenditureColor);
        // The +4 skips the four spaces between the parts, so only the expense text is red.
        spannable.setSpan(expenditureColorSpan, incomeText.length() + 4, combinedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.setText(R.id.tv_total, spannable);
    }


}
