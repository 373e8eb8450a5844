/*
 * Shows one tracked security from the bill-tracking store: a header with its name, latest close
 * and change figures, a month calendar marking days that have daily records along with each day's
 * change, and a small line chart of the last five closes. The security arrives as a serializable
 * argument in onViewCreated, which wires the calendar adapter and throttled click handlers and
 * then calls reloadData. reloadData rereads the security and its daily list from the database,
 * rebuilds the shared state (beanByDate, rateByDate, dailyBeans) and fills the header. It then
 * calls updateChart, which renders the calendar for currentMonth and the chart from that shared
 * state. All view access goes through binding, which exists only between onCreateView and
 * onDestroyView.
 */
package app.bill.ui;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine.LimitLabelPosition;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet.Mode;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillInvestMonthDayBean;
import com.quasavik.mylibrary.bean.BillTrackDailyBean;
import com.quasavik.mylibrary.bean.BillTrackSecurityBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.slf4j.helpers.g_2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.MonthDayAdapter;
import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;
import app.store.StringUtils;
import databinding.ActivityCardNoteAddBinding;

public class BillTrackDetailFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Set in onCreateView and cleared in onDestroyView; reloadData and updateChart return early
     * when it is null, so callbacks that arrive after the view is gone do nothing.
     */
    public ActivityCardNoteAddBinding binding;
    /**
     * Starts as the copy passed in the arguments and is replaced by the database row on each
     * reloadData when that row is found, so header values always come from the latest successful
     * read.
     */
    public BillTrackSecurityBean security;
    public MonthDayAdapter calendarAdapter;
    /**
     * Two fixed decimals; onViewCreated switches it to HALF_UP before the first reloadData, so
     * 1.235 is shown as 1.24 rather than with the default half-even rounding.
     */
    public final DecimalFormat percentFormat = new DecimalFormat("0.00");
    /**
     * Builds the string keys for beanByDate and rateByDate; a calendar cell only finds its data if
     * trade dates are stored in this same pattern.
     */
    public final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * The month shown by the calendar; it starts at the month in which the fragment was
     * constructed and is read by updateChart on every redraw.
     */
    public YearMonth currentMonth = YearMonth.now();
    /**
     * Trade date to daily record, rebuilt from scratch by each reloadData; if two records share a
     * date, the later one in the list wins.
     */
    public final HashMap<String, BillTrackDailyBean> beanByDate = new HashMap<>();
    /**
     * Trade date to percent change versus the preceding record in the list; dates without an entry
     * show 0.0 in the calendar.
     */
    public final HashMap<String, Double> rateByDate = new HashMap<>();
    public final ArrayList<BillTrackDailyBean> dailyBeans = new ArrayList<>();
    /**
     * Registered in a field initializer, which runs during construction; this satisfies the rule
     * that registerForActivityResult must be called before the fragment is created.
     */
    public final ActivityResultLauncher resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BillTrackDetailListener(this, 2));
    public boolean loaded = false;

    /**
     * The confirmation text embeds the record's trade date, and the ok callback is given this
     * fragment and the bean, so the record it acts on is fixed when the dialog opens.
     */
    public final void showDeleteDialog(BillTrackDailyBean bean) {
        OkOrCancelPop pop = new OkOrCancelPop(requireContext(),
                "确认删除 " + bean.getTradeDate() + " 的记录？", "删除");
        pop.setOkCallback(new DeleteRecordListener(this, bean));
        pop.showPopupWindow();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root itself.
        View view = inflater.inflate(R.layout.fragment_bill_track_module_detail, container, false);
        // missingId always holds the id currently being looked up, so when a lookup fails the
        // exception below names the first view that was not found.
        int missingId = R.id.fl_top;
        FrameLayout flTop = (FrameLayout) g_2.findDescendantById(view, R.id.fl_top);
        if (flTop != null) {
            missingId = R.id.iv_month_next;
            ImageView ivMonthNext = (ImageView) g_2.findDescendantById(view, R.id.iv_month_next);
            if (ivMonthNext != null) {
                missingId = R.id.iv_month_prev;
                ImageView ivMonthPrev = (ImageView) g_2.findDescendantById(view, R.id.iv_month_prev);
                if (ivMonthPrev != null) {
                    missingId = R.id.line_chart;
                    LineChart lineChart = (LineChart) g_2.findDescendantById(view, R.id.line_chart);
                    if (lineChart != null) {
                        missingId = R.id.recycler_calendar;
                        RecyclerView recyclerCalendar = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_calendar);
                        if (recyclerCalendar != null) {
                            missingId = R.id.tv_header_cost;
                            TextView tvHeaderCost = (TextView) g_2.findDescendantById(view, R.id.tv_header_cost);
                            if (tvHeaderCost != null) {
                                missingId = R.id.tv_header_favorite;
                                TextView tvHeaderFavorite = (TextView) g_2.findDescendantById(view, R.id.tv_header_favorite);
                                if (tvHeaderFavorite != null) {
                                    missingId = R.id.tv_header_name;
                                    TextView tvHeaderName = (TextView) g_2.findDescendantById(view, R.id.tv_header_name);
                                    if (tvHeaderName != null) {
                                        missingId = R.id.tv_header_today;
                                        TextView tvHeaderToday = (TextView) g_2.findDescendantById(view, R.id.tv_header_today);
                                        if (tvHeaderToday != null) {
                                            missingId = R.id.tv_header_total;
                                            TextView tvHeaderTotal = (TextView) g_2.findDescendantById(view, R.id.tv_header_total);
                                            if (tvHeaderTotal != null) {
                                                missingId = R.id.tv_month_title;
                                                TextView tvMonthTitle = (TextView) g_2.findDescendantById(view, R.id.tv_month_title);
                                                if (tvMonthTitle != null) {
                                                    // Reached only when all eleven lookups succeed; the
                                                    // root must be a LinearLayout or the cast throws.
                                                    return (binding = new ActivityCardNoteAddBinding((LinearLayout) view,
                                                            flTop, ivMonthNext, ivMonthPrev, lineChart, recyclerCalendar,
                                                            tvHeaderCost, tvHeaderFavorite, tvHeaderName, tvHeaderToday,
                                                            tvHeaderTotal, tvMonthTitle, 13)).getRoot();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id into its resource name so the error message identifies which layout
        // entry is absent.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the destroyed view hierarchy is not held by the fragment,
        // which can outlive it.
        binding = null;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        percentFormat.setRoundingMode(RoundingMode.HALF_UP);
        // Without a "security" argument, or when it is null, nothing below runs: the adapter and
        // click handlers stay unset and no data is loaded.
        if (getArguments() != null) {
            security = (BillTrackSecurityBean) getArguments().getSerializable("security");
        }
        if (security == null) return;
        RecyclerView recyclerCalendar = binding.recyclerCalendar;
        requireContext();
        // Seven columns matches the Monday-to-Sunday rows that updateChart generates.
        recyclerCalendar.setLayoutManager(new GridLayoutManager(requireContext(), 7));
        calendarAdapter = new MonthDayAdapter(0);
        calendarAdapter.showPercent = true;
        calendarAdapter.compactTags = false;
        binding.recyclerCalendar.setAdapter(calendarAdapter);
        // Item clicks, long clicks, the activity result and each header control each get their own
        // BillTrackDetailListener, told apart only by the integer passed with the fragment.
        calendarAdapter.setOnItemClickListener(new BillTrackDetailListener(this, 0));
        calendarAdapter.setOnItemLongClickListener(new BillTrackDetailListener(this, 1));
        // throttleFirst passes the first click in each 300 ms window and drops the rest, so a
        // quick double tap acts once.
        HabitUtils.clicksOf(binding.flTop).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillTrackDetailListener(this, 3));
        HabitUtils.clicksOf(binding.tvHeaderFavorite).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillTrackDetailListener(this, 4));
        HabitUtils.clicksOf(binding.ivMonthPrev).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillTrackDetailListener(this, 5));
        HabitUtils.clicksOf(binding.ivMonthNext).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillTrackDetailListener(this, 6));
        // Called last, after the adapter is attached, because updateChart at the end of reloadData
        // hands its day list to calendarAdapter.
        reloadData();
    }

    /** An existing day kept as it is (the input pop's blank price): the list is shown again. */
    public final void applyDaily(com.quasavik.mylibrary.bean.BillTrackDailyBean daily) {
        reloadData();
    }

    public final void reloadData() {
        if (binding == null || security == null) return;
        Context context = requireContext();
        long id = security.getId();
        // The helper is opened for a single read and closed at once; when no row matches the id,
        // the argument copy stays in use.
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        BillTrackSecurityBean bean = AppDatabaseQueries.loadBillTrackSecurityById(helper.getReadableDatabase(), id);
        helper.close();
        if (bean != null) {
            security = bean;
        }
        binding.tvHeaderName.setText(security.getName() + "(" + security.getRefCode() + ")");
        // An empty latest trade date means no close has been recorded yet, so "--" is shown here
        // and for the latest close below.
        binding.tvHeaderToday.setText(security.getLatestTradeDate().isEmpty() ? "--" : security.getLatestTradeDate());
        double fiveDayRate = security.getFiveDayRate();
        // Values within 1e-6 of zero print as "0.00%"; positives get an explicit "+", negatives
        // keep the minus from the formatter. For example, 1.234 gives "+1.23%" and -0.5 gives
        // "-0.50%".
        binding.tvHeaderTotal.setText("近5日 " + (Math.abs(fiveDayRate) < 0.000001D ? "0.00%"
                : (fiveDayRate > 0.0d ? "+" : "") + percentFormat.format(fiveDayRate) + "%"));
        // The close is rounded to four places and trailing zeros are removed, so 1.23 shows as
        // "1.23" and 2.0 as "2".
        binding.tvHeaderCost.setText("最新净值 " + (security.getLatestTradeDate().isEmpty() ? "--" : new java.math.BigDecimal(security.getLatestClosePrice()).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()));
        binding.tvHeaderTotal.setTextColor(colorForRate(security.getFiveDayRate()));
        ArrayList<BillTrackDailyBean> daily = AppDatabaseQueries.loadBillTrackDailyList(requireContext(), security.getRefCode());
        dailyBeans.clear();
        dailyBeans.addAll(daily);
        beanByDate.clear();
        rateByDate.clear();
        BillTrackDailyBean previous = null;
        // Single pass over the list in the order the query returns it: each record is indexed by
        // date, and its change is taken against the record just before it. For example, closes of
        // 2.00 then 2.10 store 5.0 for the second date.
        for (BillTrackDailyBean item : daily) {
            beanByDate.put(item.getTradeDate(), item);
            // The first record, and any record following a close within 1e-6 of zero, gets no
            // rate; this avoids dividing by zero.
            if (previous != null && Math.abs(previous.getClosePrice()) >= 0.000001D) {
                rateByDate.put(item.getTradeDate(), (item.getClosePrice() - previous.getClosePrice()) / previous.getClosePrice() * 100.0d);
            }
            previous = item;
        }
        if (binding != null) {
            BillTrackDailyBean favoriteBean = null;
            // No break, so when several records are flagged the last flagged one in list order
            // becomes the reference.
            for (BillTrackDailyBean item : dailyBeans) {
                if (item.getIsFavorite() == 1) {
                    favoriteBean = item;
                }
            }
            if (favoriteBean == null || dailyBeans.isEmpty()) {
                binding.tvHeaderFavorite.setVisibility(View.GONE);
            } else {
                String today = LocalDate.now().format(dateFormatter);
                BillTrackDailyBean latestBean = StringUtils.itemFromEnd(dailyBeans, 1);
                // If a record exists for today's date, the security's latest close is compared;
                // otherwise the close of the record returned by itemFromEnd is used.
                double latestCompareValue = beanByDate.containsKey(today) ? security.getLatestClosePrice() : latestBean.getClosePrice();
                // A zero comparison value or a zero favorite close hides the line rather than
                // showing a meaningless or divide-by-zero percentage.
                if (Math.abs(latestCompareValue) < 0.000001D) {
                    binding.tvHeaderFavorite.setVisibility(View.GONE);
                } else {
                    double favoriteValue = favoriteBean.getClosePrice();
                    if (Math.abs(favoriteValue) < 0.000001D) {
                        binding.tvHeaderFavorite.setVisibility(View.GONE);
                    } else {
                        // Percent move from the favorite day's close: a favorite close of 2.00 and
                        // a latest close of 1.90 give -5.0, shown as "跌幅 5.00%" in the green used
                        // for falls.
                        double rate = (latestCompareValue - favoriteValue) / favoriteValue * 100.0d;
                        String direction = rate > 0.0d ? "涨幅" : "跌幅";
                        String text = "较 " + favoriteBean.getTradeDate() + " " + direction + " " + percentFormat.format(Math.abs(rate)) + "%";
                        binding.tvHeaderFavorite.setText(text);
                        binding.tvHeaderFavorite.setTextColor(colorForRate(rate));
                        binding.tvHeaderFavorite.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        updateChart();
    }

    public final void updateChart() {
        if (binding == null) return;
        binding.tvMonthTitle.setText(currentMonth.getYear() + "年" + currentMonth.getMonthValue() + "月");
        LocalDate firstDay = currentMonth.atDay(1);
        LocalDate lastDay = currentMonth.atEndOfMonth();
        // The grid is widened to whole weeks. For a 31-day month starting on a Wednesday, it
        // starts two days earlier and ends two days after the 31st, a Friday, giving 35 cells, or
        // five rows of seven.
        LocalDate firstWeekDay = firstDay.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDate lastWeekDay = lastDay.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        int totalDays = (int) ChronoUnit.DAYS.between(firstWeekDay, lastWeekDay) + 1;
        ArrayList<BillInvestMonthDayBean> dayList = new ArrayList<>();
        for (int i = 0; i < totalDays; i++) {
            LocalDate date = firstWeekDay.plusDays(i);
            String dateKey = date.format(dateFormatter);
            // Only the month number is compared; this is enough because the padding days always
            // fall in the adjacent month, whose number differs.
            boolean isCurrentMonth = date.getMonthValue() == currentMonth.getMonthValue();
            boolean isToday = date.equals(LocalDate.now());
            boolean hasData = beanByDate.containsKey(dateKey);
            // Days without a stored rate, including the first record and days with no data, show
            // 0.0.
            double rate = rateByDate.getOrDefault(dateKey, 0.0d);
            dayList.add(new BillInvestMonthDayBean(
                    dateKey,
                    String.valueOf(date.getDayOfMonth()),
                    isCurrentMonth,
                    isToday,
                    hasData,
                    rate
            ));
        }
        // Calendar cells are replaced on every call, so switching currentMonth and calling
        // updateChart redraws the grid without reloading the database.
        calendarAdapter.setList(dayList);
        if (binding != null) {
            LineChart chart = binding.lineChart;
            chart.setNoDataText("");
            List<BillTrackDailyBean> chartItems = new ArrayList<>();
            if (dailyBeans != null && !dailyBeans.isEmpty()) {
                // Takes at most the last five records; with three records fromIndex is 0 and all
                // three are charted.
                int fromIndex = Math.max(0, dailyBeans.size() - 5);
                chartItems = new ArrayList<>(dailyBeans.subList(fromIndex, dailyBeans.size()));
            }
            // With no records, the chart is cleared, and with the empty no-data text it shows
            // nothing at all.
            if (chartItems.isEmpty()) {
                chart.clear();
                chart.invalidate();
                return;
            }
            // Percentage change of the last five closes relative to the first of them
            ArrayList<Entry> entries = new ArrayList<>();
            float minPercentage = Float.MAX_VALUE;
            float maxPercentage = -Float.MAX_VALUE;
            double baseValue = chartItems.get(0).getClosePrice();
            for (int i = 0; i < chartItems.size(); i++) {
                BillTrackDailyBean item = chartItems.get(i);
                float percentage = 0f;
                // A first close within 1e-6 of zero leaves every point at 0 instead of dividing by
                // zero.
                if (Math.abs(baseValue) >= 0.000001D) {
                    percentage = (float) ((item.getClosePrice() - baseValue) / baseValue * 100d);
                }
                entries.add(new Entry(i, percentage));
                minPercentage = Math.min(minPercentage, percentage);
                maxPercentage = Math.max(maxPercentage, percentage);
            }
            com.github.mikephil.charting.data.LineDataSet dataSet = new com.github.mikephil.charting.data.LineDataSet(entries, "");
            dataSet.setMode(Mode.LINEAR);
            dataSet.setLineWidth(1.8f);
            dataSet.setDrawValues(false);
            dataSet.setDrawCircles(true);
            dataSet.setCircleRadius(2.5f);
            dataSet.setCircleHoleRadius(1.2f);
            dataSet.setCircleColor(requireContext().getColor(R.color.color_blue));
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawVerticalHighlightIndicator(false);
            dataSet.setDrawHorizontalHighlightIndicator(false);
            dataSet.setColor(requireContext().getColor(R.color.color_blue));
            com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData(new com.github.mikephil.charting.data.LineDataSet[]{dataSet});
            chart.setData(lineData);
            chart.setTouchEnabled(false);
            chart.setDragEnabled(false);
            chart.setScaleEnabled(false);
            chart.setPinchZoom(false);
            chart.setDrawGridBackground(false);
            chart.setAutoScaleMinMaxEnabled(true);
            // Posting defers the data refresh until after the current work on the view's message
            // queue, once the chart has been laid out.
            chart.post(chart::notifyDataSetChanged);
            chart.getLegend().setEnabled(false);
            chart.getDescription().setEnabled(false);
            chart.setMinOffset(0f);
            com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
            xAxis.setEnabled(false);
            xAxis.setDrawGridLines(false);
            xAxis.setAxisMinimum(0f);
            // The x range spans exactly the entry indexes, so five points fill 0 to 4 with no side
            // padding, and a single point gives 0 to 0.
            xAxis.setAxisMaximum(Math.max(entries.size() - 1f, 0f));
            com.github.mikephil.charting.components.YAxis yAxis = chart.getAxisLeft();
            // Limit lines accumulate on the axis, so the previous zero line is removed before a
            // new one is added on each redraw.
            yAxis.removeAllLimitLines();
            yAxis.setTextSize(9f);
            yAxis.setTextColor(requireContext().getColor(R.color.color_title_3));
            yAxis.setDrawLabels(false);
            yAxis.setDrawAxisLine(false);
            yAxis.setDrawGridLines(false);
            yAxis.setLabelCount(2, true);
            // Padding is a quarter of the data range, but at least 0.35 points. The axis always
            // reaches at least ±0.35, so the zero line stays visible. For example, points 0, 1.2
            // and -0.8 give a span of 0.5, an axis from -1.3 to 1.7.
            float span = Math.max(0.35f, (maxPercentage - minPercentage) * 0.25f);
            float minAxis = Math.min(minPercentage - span, -0.35f);
            float maxAxis = Math.max(maxPercentage + span, 0.35f);
            yAxis.setAxisMinimum(minAxis);
            yAxis.setAxisMaximum(maxAxis);
            com.github.mikephil.charting.components.LimitLine zeroLine = new com.github.mikephil.charting.components.LimitLine(0f, "0%");
            zeroLine.setLineColor(requireContext().getColor(R.color.color_title_4));
            zeroLine.setLineWidth(1f);
            zeroLine.enableDashedLine(8f, 6f, 0f);
            zeroLine.setTextColor(requireContext().getColor(R.color.color_title_3));
            zeroLine.setTextSize(9f);
            zeroLine.setLabelPosition(LimitLabelPosition.RIGHT_TOP);
            yAxis.addLimitLine(zeroLine);
            chart.getAxisRight().setEnabled(false);
            chart.invalidate();
        }
    }

    /**
     * Changes within 1e-6 of zero use the neutral title color; rises use red and falls use green.
     * Both header change lines use this, so their colors match their signs.
     */
    public final int colorForRate(double rate) {
        if (Math.abs(rate) < 0.000001D) {
            return requireContext().getColor(R.color.color_title_3);
        }
        return requireContext().getColor(rate > 0.0d ? R.color.color_red : R.color.color_green);
    }
}
