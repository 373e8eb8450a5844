/*
 * Builds a monthly bill review screen that compares the chosen year and month with the month
 * before it. onViewCreated reads the book, year, month and family-cloud flag from the arguments,
 * binds every view and click handler, registers for bill-change events, then calls refreshData.
 * refreshData loads both months' bill lists from local storage or through the cloud repository; in
 * personal mode it passes them straight to renderStats. renderStats fills the progress arc, cards,
 * daily bars, calendar grid, wallet bars, rankings, ring, flow chart, word cloud, category diff,
 * investment text and five-month trend. The switchable sections read expenseRecords and
 * compareRecords, which renderStats sets before calling their render methods.
 */
package app.reflection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ScreenResultCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chart.renderer.LabelXAxisRenderer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.flexbox.FlexboxLayout;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillSaveTask;
import com.quasavik.mylibrary.activity.BillSearchActivity;
import com.quasavik.mylibrary.activity.ChartAxisLabelFormatter;
import com.quasavik.mylibrary.activity.BillInvestPercentFormatter;
import com.quasavik.mylibrary.bean.BillInvestDayPnlBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillPayMonthItemBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BillInvestDao;
import com.quasavik.mylibrary.data.LocationPoint;
import com.quasavik.mylibrary.data.RouteStats;
import com.quasavik.mylibrary.fragment.health.TaggedCallback;
import com.quasavik.mylibrary.pop.BillQuadrantListBottomPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.BloggerSankeyView;
import com.quasavik.mylibrary.widget.CategoryData;
import com.quasavik.mylibrary.widget.CategoryRingChartView;
import com.quasavik.mylibrary.widget.ColorWeight;
import com.quasavik.mylibrary.widget.MetricTriple;
import com.quasavik.mylibrary.widget.MonthBillArcProgressView;
import com.quasavik.mylibrary.widget.TimeSlot;
import com.quasavik.mylibrary.widget.TrendCombinedChart;
import com.quasavik.mylibrary.widget.WordCloudView;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.adapter.InvestPnlDayAdapter;
import app.adapter.MonthBillDayAdapter;
import app.bill.cloud.TaskRunnable;
import app.comparator.DiffComparator;
import app.family.SortComparator;
import app.goods.ItemSpacingDecoration;
import app.localdata.LocalDataUtils;
import com.lxj.xpopup.XPopup;
import app.sync.CloudRepository;
import app.task.SwitchTask;
import app.trackselection.UploadCallback;
import model.BillDataChangedEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 月度账单复盘
 */
public class MonthBillFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Book filter taken from the arguments; an empty value makes refreshData and renderTrendChart
     * query every book's bills for the month instead of one book.
     */
    public String bookName = "";
    /**
     * When true, data comes through cloudService, and renderStats skips the progress, cards,
     * category diff, investment and trend parts, whose views onViewCreated hides.
     */
    public boolean familyCloud = false;
    /**
     * Year and 1-based month under review; a value of 0 or below from the arguments is replaced
     * with the current month in onViewCreated.
     */
    public int year;
    public int month;

    public TextView progressValue;
    public TextView progressTarget;
    public MonthBillArcProgressView progressArc;
    public TextView progressHint;

    public TextView cardBalanceAmount;
    public TextView cardIncomeAmount;
    public TextView cardExpenseAmount;
    public TextView balanceCompare;
    public TextView incomeCompare;
    public TextView expenseCompare;

    public RecyclerView diffRecycler;
    public LinearLayout diffSection;
    public TextView diffMoreView;
    public MonthBillAdapter diffAdapter;
    public ArrayList<DiffItem> diffItems = new ArrayList<>();

    public LinearLayout remarkCloudSection;
    public WordCloudView wordCloudView;
    public TextView cloudFrequencyTab;
    public TextView cloudAmountTab;
    public TextView cloudSplitView;
    /**
     * True selects the word cloud's frequency tab and false its amount tab; applyBalanceToggle
     * keeps this in step with wordCloudView's mode 0 or 1.
     */
    public boolean balanceMode = true;
    public final ArrayList<MetricTriple> wordList = new ArrayList<>();
    /**
     * renderRemarkCloud reads this to decide how each remark is cut at '-' before its words are
     * counted.
     */
    public int remarkMode = 0; // 0-整体 1-前段 2-后段

    public boolean flagUnused = false;
    /**
     * Copy of the current month's bills, retaken each time the daily bar list is rebuilt in
     * renderStats.
     */
    public ArrayList<BillPayBean> listItems = new ArrayList<>();
    public InvestPnlDayAdapter dayPnlAdapter;
    public RecyclerView dayPnlRecycler;

    /**
     * Slot 0 holds the bar and labels for wallets of any type other than 2 or 3, slot 1 for type 2
     * and slot 2 for type 3, matching walletTypes in onViewCreated.
     */
    public final View[] walletBars = new View[3];
    public final TextView[] walletAmounts = new TextView[3];
    public final TextView[] walletChanges = new TextView[3];

    public boolean unusedFlag = false;
    /**
     * Current balance summed per wallet slot, overwritten on every renderStats.
     */
    public final double[] walletTotals = new double[3];

    public View dayPnlCalendarIcon;

    public LinearLayout walletTypeLayout;
    public LinearLayout walletBarLayout;
    public LinearLayout walletBarInnerLayout;

    public LinearLayout monthCalendarLayout;
    public MonthBillDayAdapter monthCalendarAdapter;
    public RecyclerView monthCalendarRecycler;

    public LinearLayout largeRatioSection;
    public RecyclerView largeRatioRecycler;
    public TextView largeRatioExpenseTab;
    public TextView largeRatioIncomeTab;
    /**
     * Expense (true) or income (false) tab of the large-ratio list; renderStats re-renders with
     * it, so the chosen tab survives a refresh.
     */
    public boolean expenseToggle = true;
    /**
     * Holds every counted bill of the current month, income and expense alike; the ring, ranking,
     * flow and popup builders filter it by type themselves.
     */
    public ArrayList<BillPayBean> expenseRecords = new ArrayList<>();
    /**
     * Counted bills of the previous month, read by buildFlowItems as the comparison side.
     */
    public ArrayList<BillPayBean> compareRecords = new ArrayList<>();

    public LinearLayout categoryRingSection;
    public CategoryRingChartView categoryRingChart;
    public FlexboxLayout legendLayout;
    public TextView categoryExpenseTab;
    public TextView categoryIncomeTab;
    public boolean categoryToggle = true;

    public LinearLayout fundFlowSection;
    public BloggerSankeyView fundFlowSankey;
    public TextView fundFlowExpenseTab;
    public TextView fundFlowIncomeTab;
    public boolean fundFlowToggle = true;

    public LinearLayout largeSingleSection;
    public RecyclerView largeSingleRecycler;
    public TextView largeSingleExpenseTab;
    public TextView largeSingleIncomeTab;
    public boolean largeSingleToggle = true;

    public LinearLayout investSection;
    public TextView investSummary;

    public LinearLayout trendSection;
    public TrendCombinedChart trendChart;
    public TextView trendAllTab;
    public TextView trendIncomeTab;
    public TextView trendExpenseTab;

    /**
     * Trend tab: 0 balance, 1 income, 2 expense, as read by renderTrendChart and
     * updateTrendToggle.
     */
    public int categoryTab = 0;
    /**
     * Created only in family-cloud mode; refreshData does nothing when family-cloud is on and this
     * is still null.
     */
    public CloudRepository cloudService;

    /**
     * Grouped two-decimal money format, so 12345.6 becomes 12,345.60.
     */
    public final DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");
    public final DecimalFormat percentFormat = new DecimalFormat("0.00");

    public static final int DEFAULT_TAB = 0;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_reflection_month_bill, container, false);
    }

    @Override
    public final void onDestroyView() {
        // Paired with the register call in onViewCreated; removing the subscription here lets a
        // recreated view register again, which EventBus rejects for a subscriber that is already
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Adds one occurrence and the price to a word's tallies, so both maps always hold the same
     * keys; empty words are ignored. Two bills of 20 and 35 with the same word leave a count of 2
     * and an amount of 55.
     */
    public static void accumulateWord(String word, double price, HashMap<String, Integer> counts, HashMap<String, Double> amounts) {
        if (TextUtils.isEmpty(word)) return;
        counts.put(word, counts.getOrDefault(word, 0) + 1);
        amounts.put(word, amounts.getOrDefault(word, 0.0) + price);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillDataChangedEvent messageEvent) {
        refreshData();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Without arguments the defaults stay: all books, personal mode, and year and month 0,
        // which the check below turns into the current month.
        if (getArguments() != null) {
            bookName = getArguments().getString("book", "");
            year = getArguments().getInt("year", 0);
            month = getArguments().getInt("month", 0);
            familyCloud = getArguments().getBoolean("family_cloud", false);
        }
        if(familyCloud) {
            // The repository is built here, before refreshData runs, because the cloud branches of
            // refreshData do nothing without it.
            cloudService = new CloudRepository(requireContext(), 3);
        }
        // Calendar.MONTH is 0-based, hence the +1 so month stays in 1 to 12 like the argument.
        if (year <= 0 || month <= 0) {
            Calendar now = Calendar.getInstance(Locale.getDefault());
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH) + 1;
        }

        EventBus.getDefault().register(this);

        progressArc = view.findViewById(R.id.arc_progress);
        progressValue = view.findViewById(R.id.tv_progress_value);
        progressTarget = view.findViewById(R.id.tv_progress_target);
        progressHint = view.findViewById(R.id.tv_progress_hint);
        cardBalanceAmount = view.findViewById(R.id.tv_card_balance_amount);
        cardIncomeAmount = view.findViewById(R.id.tv_card_income_amount);
        cardExpenseAmount = view.findViewById(R.id.tv_card_expense_amount);
        balanceCompare = view.findViewById(R.id.tv_card_balance_compare);
        incomeCompare = view.findViewById(R.id.tv_card_income_compare);
        expenseCompare = view.findViewById(R.id.tv_card_expense_compare);

        // Each MonthBillClickListener receives this fragment and an int code chosen per control;
        // the same class serves every card and tab below.
        view.findViewById(R.id.card_balance).setOnClickListener(new MonthBillClickListener(this, 0));
        view.findViewById(R.id.card_income).setOnClickListener(new MonthBillClickListener(this, 9));
        view.findViewById(R.id.card_expense).setOnClickListener(new MonthBillClickListener(this, 15));

        diffRecycler = view.findViewById(R.id.recycler_big_diff);
        diffSection = view.findViewById(R.id.layout_diff_section);
        diffMoreView = view.findViewById(R.id.tv_diff_more);//更多
        diffRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        // The count check keeps repeated setup from stacking a second spacing decoration on the
        // same RecyclerView.
        if (diffRecycler.getItemDecorationCount() == 0) {
            diffRecycler.addItemDecoration(new ItemSpacingDecoration(dp(10), 1));
        }
        diffAdapter = new MonthBillAdapter(this);
        diffAdapter.setOnItemClickListener(new BillPageCallbacks(this, 1));
        diffRecycler.setAdapter(diffAdapter);
        diffMoreView.setOnClickListener(new MonthBillClickListener(this, 16));

        remarkCloudSection = view.findViewById(R.id.layout_remark_cloud_section);
        wordCloudView = view.findViewById(R.id.view_remark_cloud);
        cloudFrequencyTab = view.findViewById(R.id.tv_cloud_frequency);
        cloudAmountTab = view.findViewById(R.id.tv_cloud_amount);
        cloudFrequencyTab.setOnClickListener(new MonthBillClickListener(this, 17));
        cloudAmountTab.setOnClickListener(new MonthBillClickListener(this, 18));
        cloudSplitView = view.findViewById(R.id.tv_cloud_split);
        cloudSplitView.setOnClickListener(new MonthBillClickListener(this, 19));
        wordCloudView.setOnWordClickListener(new BillPageCallbacks(this, 2));

        dayPnlRecycler = view.findViewById(R.id.recycler_day_pnl);
        dayPnlRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        // The adapter starts with no data and maxValue 1.0, the same floor renderStats applies
        // when it supplies one bean per day of the month.
        dayPnlAdapter = new InvestPnlDayAdapter(R.layout.item_reflection_month_bill_day_pnl, null);
        dayPnlAdapter.maxValue = 1.0;
        dayPnlAdapter.listener = new BillPageCallbacks(this, 3);
        dayPnlRecycler.setAdapter(dayPnlAdapter);

        int[] barIds = {R.id.view_wallet_bar_0, R.id.view_wallet_bar_1, R.id.view_wallet_bar_2};
        int[] amountIds = {R.id.tv_wallet_amount_0, R.id.tv_wallet_amount_1, R.id.tv_wallet_amount_2};
        int[] changeIds = {R.id.tv_wallet_change_0, R.id.tv_wallet_change_1, R.id.tv_wallet_change_2};
        int[] walletLayoutIds = {R.id.ll_wallet_0, R.id.ll_wallet_1, R.id.ll_wallet_2};
        // Wallet type handed to each column's click handler: column 0 gets 0, column 1 gets 2,
        // column 2 gets 3, the grouping renderStats uses to sum balances.
        int[] walletTypes = {0, 2, 3};
        for (int i = 0; i < 3; i++) {
            walletBars[i] = view.findViewById(barIds[i]);
            walletAmounts[i] = view.findViewById(amountIds[i]);
            walletChanges[i] = view.findViewById(changeIds[i]);
            int walletType = walletTypes[i];
            view.findViewById(walletLayoutIds[i]).setOnClickListener(new UploadCallback(this, walletType, 4));
        }
        walletTypeLayout = view.findViewById(R.id.layout_wallet_type);
        walletBarLayout = view.findViewById(R.id.layout_wallet_bar_h);
        walletBarInnerLayout = view.findViewById(R.id.layout_wallet_bar_h_inner);
        TextView walletToggle = view.findViewById(R.id.tv_wallet_toggle);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint's existing flags while underlining the
        // toggle text.
        walletToggle.getPaint().setFlags(walletToggle.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        walletToggle.setOnClickListener(new MonthBillClickListener(this, 1));

        dayPnlCalendarIcon = view.findViewById(R.id.iv_day_pnl_calendar);
        dayPnlCalendarIcon.setOnClickListener(new MonthBillClickListener(this, 2));

        monthCalendarLayout = view.findViewById(R.id.layout_month_calendar);
        monthCalendarRecycler = view.findViewById(R.id.recycler_month_calendar);
        // Seven columns form one week row; renderStats pads the front with blank cells so day 1
        // lands under its weekday.
        monthCalendarRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 7));
        monthCalendarAdapter = new MonthBillDayAdapter(true);
        monthCalendarAdapter.setOnItemClickListener(new BillPageCallbacks(this, 0));
        monthCalendarRecycler.setAdapter(monthCalendarAdapter);


        largeRatioSection = view.findViewById(R.id.layout_large_ratio_section);
        largeRatioRecycler = view.findViewById(R.id.recycler_large_ratio);
        largeRatioRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        largeRatioExpenseTab = view.findViewById(R.id.tv_large_ratio_expense);
        largeRatioIncomeTab = view.findViewById(R.id.tv_large_ratio_income);
        largeRatioExpenseTab.setOnClickListener(new MonthBillClickListener(this, 3));
        largeRatioIncomeTab.setOnClickListener(new MonthBillClickListener(this, 4));

        categoryRingSection = view.findViewById(R.id.layout_category_ring_section);
        categoryRingChart = view.findViewById(R.id.chart_category_ring);
        legendLayout = view.findViewById(R.id.layout_legend);
        categoryExpenseTab = view.findViewById(R.id.tv_category_ring_expense);
        categoryIncomeTab = view.findViewById(R.id.tv_category_ring_income);
        categoryExpenseTab.setOnClickListener(new MonthBillClickListener(this, 5));
        categoryIncomeTab.setOnClickListener(new MonthBillClickListener(this, 6));

        fundFlowSection = view.findViewById(R.id.layout_fund_flow_section);
        fundFlowSankey = view.findViewById(R.id.view_fund_flow);
        fundFlowExpenseTab = view.findViewById(R.id.tv_fund_flow_expense);
        fundFlowIncomeTab = view.findViewById(R.id.tv_fund_flow_income);
        fundFlowExpenseTab.setOnClickListener(new MonthBillClickListener(this, 7));
        fundFlowIncomeTab.setOnClickListener(new MonthBillClickListener(this, 8));

        largeSingleSection = view.findViewById(R.id.layout_large_single_section);
        largeSingleRecycler = view.findViewById(R.id.recycler_large_single);
        largeSingleRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        largeSingleExpenseTab = view.findViewById(R.id.tv_large_single_expense);
        largeSingleIncomeTab = view.findViewById(R.id.tv_large_single_income);
        largeSingleExpenseTab.setOnClickListener(new MonthBillClickListener(this, 10));
        largeSingleIncomeTab.setOnClickListener(new MonthBillClickListener(this, 11));

        investSection = view.findViewById(R.id.layout_invest_section);
        investSummary = view.findViewById(R.id.tv_invest_summary);

        trendSection = view.findViewById(R.id.layout_trend_section);
        trendChart = view.findViewById(R.id.chart_trend);
        trendAllTab = view.findViewById(R.id.tv_trend_all);
        trendIncomeTab = view.findViewById(R.id.tv_trend_income);
        trendExpenseTab = view.findViewById(R.id.tv_trend_expense);
        trendAllTab.setOnClickListener(new MonthBillClickListener(this, 12));
        trendIncomeTab.setOnClickListener(new MonthBillClickListener(this, 13));
        trendExpenseTab.setOnClickListener(new MonthBillClickListener(this, 14));

        // Hides the sections renderStats never fills in family-cloud mode; each lookup is
        // null-checked so a layout lacking one of those views still loads.
        if (familyCloud) {
            View progressSection = view.findViewById(R.id.layout_progress_section);
            if (progressSection != null) {
                progressSection.setVisibility(View.GONE);
            }
            View summaryCards = view.findViewById(R.id.layout_summary_cards);
            if (summaryCards != null) {
                summaryCards.setVisibility(View.GONE);
            }
            if (diffSection != null) {
                diffSection.setVisibility(View.GONE);
            }
            if (trendSection != null) {
                trendSection.setVisibility(View.GONE);
            }
            if (investSection != null) {
                investSection.setVisibility(View.GONE);
            }
        }
        // The first load runs only after every view is bound, since renderStats writes to these
        // fields directly.
        refreshData();
    }

    /**
     * Returns "" for null or empty input and the trimmed text otherwise, so whitespace-only input
     * also ends up empty and callers need no null checks.
     */
    public static String trimToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value.trim();
    }

    public final String formatYuan(double value) {
        // Prefixes the full-width yuan sign; a negative value keeps the formatter's minus after
        // the sign, so callers wanting a leading sign use formatSignedYuan.
        return "\uFFE5" + moneyFormat.format(value);
    }

    public final String formatPercent(double value) {
        // Two decimals and no grouping, so 7.5 prints as 7.50%.
        return percentFormat.format(value) + "%";
    }

    public final String formatSignedYuan(double value) {
        // Formats the absolute value and puts the sign in front, so -12.5 gives -￥12.50; anything
        // within 1e-6 of zero gets no sign.
        String text = formatYuan(Math.abs(value));
        if (Math.abs(value) < 1e-6) return text;
        return (value > 0 ? "+" : "-") + text;
    }

    /**
     * Percent change against the magnitude of the previous value, so a negative base still gives a
     * sign that follows the direction: -100 to -50 gives +50, and 100 to 150 gives 50. A zero base
     * gives 0 when both are zero, otherwise +100 or -100 by the sign of current.
     */
    public static double changeRate(double current, double previous) {
        if (Math.abs(previous) < 1e-6) {
            if (Math.abs(current) < 1e-6) return 0;
            return current > 0 ? 100.0 : -100.0;
        }
        return ((current - previous) / Math.abs(previous)) * 100.0;
    }

    public final String previousMonthKey() {
        // January rolls back to December of the previous year; the key is zero-padded yyyy-MM, the
        // same shape as currentMonthKey.
        int prevYear = year;
        int prevMonth = month - 1;
        if (prevMonth < 1) {
            prevYear--;
            prevMonth = 12;
        }
        return String.format(Locale.getDefault(), "%04d-%02d", prevYear, prevMonth);
    }

    public final String currentMonthKey() {
        return String.format(Locale.getDefault(), "%04d-%02d", year, month);
    }

    /**
     * 打开本月指定类型（收入/支出）的账单搜索
     */
    public final void openDayBills(int type) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        // Day 1 is set before the month's maximum is read, so a current day such as 31 cannot push
        // the date into the following month when the target month is shorter.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        String startDate = format.format(cal.getTime());
        // getActualMaximum gives the month's last day, for example 29 for February of a leap year,
        // so the search spans the whole month.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        String endDate = format.format(cal.getTime());
        FragmentActivity activity = requireActivity();
        Intent intent = new Intent(activity, BillSearchActivity.class);
        intent.putExtra("start_date", startDate);
        intent.putExtra("end_date", endDate);
        // The type is passed as given; openCategoryBills instead sends its filters as one message
        // string.
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * 打开本月指定分类（及子分类）的账单搜索
     */
    public final void openCategoryBills(String myClass, String subclass) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        String startDate = format.format(cal.getTime());
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        String endDate = format.format(cal.getTime());
        // Builds newline-separated key:value lines: class first, subclass only when given, then
        // startDate and endDate of the month.
        StringBuilder builder = new StringBuilder("class:");
        builder.append(myClass);
        if (!TextUtils.isEmpty(subclass)) {
            builder.append("\nsubclass:");
            builder.append(subclass);
        }
        builder.append("\nstartDate:").append(startDate).append("\nendDate:").append(endDate);
        FragmentActivity activity = requireActivity();
        Intent intent = new Intent(activity, BillSearchActivity.class);
        intent.putExtra("message", builder.toString());
        activity.startActivity(intent);
    }

    /**
     * 弹窗展示本月某分类（及子分类）下的账单
     */
    public static void showCategoryBills(MonthBillFragment fragment, String myClass, String subclass, boolean expense) {
        // Type "0" is expense and "1" income throughout this class; blank classes and subclasses
        // are compared as 未分类, the label the ring chart shows for them.
        String targetType = expense ? "0" : "1";
        ArrayList<BillPayBean> matched = new ArrayList<>();
        for (BillPayBean bean : fragment.expenseRecords) {
            if (!targetType.equals(bean.getType())) continue;
            String beanClass = trimToEmpty(bean.getMyClass());
            if (TextUtils.isEmpty(beanClass)) beanClass = "未分类";
            if (!TextUtils.equals(beanClass, myClass)) continue;
            // An empty subclass means a whole-class match, so bills of every subclass under that
            // class are included.
            if (!TextUtils.isEmpty(subclass)) {
                String beanSubclass = trimToEmpty(bean.getSubclass());
                if (TextUtils.isEmpty(beanSubclass)) beanSubclass = "未分类";
                if (!TextUtils.equals(beanSubclass, subclass)) continue;
            }
            matched.add(bean);
        }
        // No popup opens when nothing matches.
        if (!matched.isEmpty()) {
            Context context = fragment.requireContext();
            FragmentActivity activity = fragment.requireActivity();
            boolean cloud = fragment.familyCloud;
            // The cloud user id is read only in family-cloud mode and is empty otherwise.
            String userId = !cloud ? "" : AppPreferences.getCloudSupabaseConfig(fragment.requireContext()).userId;
            BillQuadrantListBottomPop pop = new BillQuadrantListBottomPop(context, activity, matched, cloud, userId);
            pop.setOnItemClickListener(new BillItemClickListener2(fragment, pop, 1));
            fragment.requireContext();
            pop.popupInfo = new XPopup.Builder().popupInfo;
            pop.show();
        }
    }

    public final void refreshData() {
        // requireContext and requireActivity below throw once the fragment is detached, so events
        // that arrive late are dropped here.
        if (!isAdded()) return;

        if(familyCloud) {
            if (cloudService != null) {
                // With the bill feature enabled, both months are fetched only from the cloud, each
                // query using the month key followed by %. Results land in one-element arrays
                // shared with a SwitchTask along with a done counter and an error slot; each
                // ListResultCallback carries its own int tag.
                if(AppPreferences.isBillFeatureEnabled(requireContext())) {
                    String currentKey = currentMonthKey();
                    String previousKey = previousMonthKey();
                    final List<BillPayBean>[] currentMonthItems = new List[1];
                    final List<BillPayBean>[] previousMonthItems = new List[1];
                    final AtomicInteger doneCount = new AtomicInteger(0);
                    final String[] error = new String[1];
                    SwitchTask sw = new SwitchTask(this, doneCount, error, currentMonthItems, previousMonthItems, 18);
                    cloudService.fetchPaysByBook("", currentKey + "%", new ListResultCallback(currentMonthItems, sw, error, 0));
                    cloudService.fetchPaysByBook("", previousKey + "%", new ListResultCallback(previousMonthItems, sw, error, 1));
                } else {
                    // Otherwise both months' local bills are loaded, filtered and stamped with the
                    // cloud user id, then handed to a DataMergeTask together with the arrays the
                    // cloud queries fill.
                    String currentKey = currentMonthKey();
                    String previousKey = previousMonthKey();
                    String uid = AppPreferences.getCloudSupabaseConfig(requireContext()).userId;
                    ArrayList<BillPayBean> rawCurrent = filterCalculated(LocalDataUtils.queryBillPaysByMonth(requireContext(), currentKey));
                    ArrayList<BillPayBean> rawPrevious = filterCalculated(LocalDataUtils.queryBillPaysByMonth(requireContext(), previousKey));
                    for (BillPayBean bean : rawCurrent) {
                        bean.setUserId(uid);
                    }
                    for (BillPayBean bean : rawPrevious) {
                        bean.setUserId(uid);
                    }
                    final List<BillPayBean>[] currentMonthItems = new List[1];
                    final List<BillPayBean>[] previousMonthItems = new List[1];
                    final AtomicInteger doneCount = new AtomicInteger(0);
                    final String[] error = new String[1];
                    DataMergeTask sw = new DataMergeTask(this, doneCount, error, rawCurrent, rawPrevious, currentMonthItems, uid, previousMonthItems);
                    ListResultCallback currentCallback = new ListResultCallback(currentMonthItems, sw, error, 2);
                    // executeQuery and the TaskRunnable it runs share the same callback object for
                    // each month.
                    cloudService.executeQuery(currentCallback, new TaskRunnable(cloudService, 0, currentKey + "%", currentCallback));
                    ListResultCallback previousCallback = new ListResultCallback(previousMonthItems, sw, error, 3);
                    cloudService.executeQuery(previousCallback, new TaskRunnable(cloudService, 0, previousKey + "%", previousCallback));
                }
            }
        } else {
            String currentKey = currentMonthKey();
            String previousKey = previousMonthKey();
            ArrayList<BillPayBean> currentList;
            ArrayList<BillPayBean> previousList;
            // An empty book name loads every book; otherwise only bills of bookName for that month
            // are read.
            if (TextUtils.isEmpty(bookName)) {//所有
                currentList = filterCalculated(LocalDataUtils.queryBillPaysByMonth(requireContext(), currentKey));
                previousList = filterCalculated(LocalDataUtils.queryBillPaysByMonth(requireContext(), previousKey));
            } else {
                currentList = filterCalculated(LocalDataUtils.queryBillPaysByBookAndDate(requireContext(), bookName, currentKey));
                previousList = filterCalculated(LocalDataUtils.queryBillPaysByBookAndDate(requireContext(), bookName, previousKey));
            }
            // Personal mode renders synchronously in the same call.
            renderStats(currentList, previousList);
        }
    }

    public final void renderStats(ArrayList<BillPayBean> currentList, ArrayList<BillPayBean> previousList) {
        // Each month's income and expense are summed once; currentPair.difference serves as the
        // month's balance for the arc and the balance card.
        DoubleDiff currentPair = sumIncomeExpense(currentList);
        DoubleDiff previousPair = sumIncomeExpense(previousList);
        if (!familyCloud) {
            Context context = requireContext();
            // The target is stored as a float in preferences and defaults to 0, which shows the
            // not-set texts.
            float target = PrefsStore.getInstance(context).prefs.getFloat("billTargetBalance", 0.0F);
            double targetValue = target;
            // Rate is balance over target, never below 0; the arc clamps it to 1 while the hint
            // prints it unclamped. Balance 3000 with target 5000 gives arc 0.6 and 进度 60.00%;
            // balance 6000 gives a full arc and 120.00%; a negative balance gives 0.
            double rate = Math.abs(targetValue) < 1e-6 ? 0 : Math.max(0, currentPair.difference / targetValue);
            float progress = (float) Math.max(0, Math.min(1, rate));
            progressArc.setProgress(progress);
            progressValue.setText(formatSignedYuan(currentPair.difference));
            if (Math.abs(target) < 1e-6) {
                progressTarget.setText("目标未设置");
                progressHint.setText("请在账本设置里配置收支差目标");
            } else {
                progressTarget.setText("目标 " + formatSignedYuan(targetValue));
                progressHint.setText("进度 " + formatPercent(rate * 100.0));
            }
            cardBalanceAmount.setText(formatSignedYuan(currentPair.difference));
            cardIncomeAmount.setText(formatYuan(currentPair.first));
            cardExpenseAmount.setText(formatYuan(currentPair.second));
            // Expense uses reverse coloring, so a rise in spending takes the down color while
            // rises in balance and income take the up color.
            bindChangeText(balanceCompare, changeRate(currentPair.difference, previousPair.difference), false);
            bindChangeText(incomeCompare, changeRate(currentPair.first, previousPair.first), false);
            bindChangeText(expenseCompare, changeRate(currentPair.second, previousPair.second), true);
        }
        if (dayPnlAdapter != null) {
            listItems = new ArrayList<>(currentList);
            Calendar dayCal = Calendar.getInstance(Locale.getDefault());
            dayCal.set(Calendar.YEAR, year);
            dayCal.set(Calendar.MONTH, month - 1);
            dayCal.set(Calendar.DAY_OF_MONTH, 1);
            // maxDay is the month's real length; dayMonth is 0-based for Calendar.set below.
            int maxDay = dayCal.getActualMaximum(Calendar.DAY_OF_MONTH);
            int dayYear = year;
            int dayMonth = month - 1;
            TreeMap<String, Double> incomeByDay = new TreeMap<>();
            TreeMap<String, Double> expenseByDay = new TreeMap<>();
            // Income adds the absolute getPrice and expense the absolute getFinalPrice per
            // getDateOnly string; other types and bills without a date are left out.
            for (BillPayBean bean : currentList) {
                String dateOnly = bean.getDateOnly();
                if (TextUtils.isEmpty(dateOnly)) continue;
                if ("1".equals(bean.getType())) {
                    double amount = Math.abs(bean.getPrice());
                    Double old = incomeByDay.get(dateOnly);
                    incomeByDay.put(dateOnly, (old != null ? old : 0.0) + amount);
                } else if ("0".equals(bean.getType())) {
                    double amount = Math.abs(bean.getFinalPrice());
                    Double old = expenseByDay.get(dateOnly);
                    expenseByDay.put(dateOnly, (old != null ? old : 0.0) + amount);
                }
            }
            DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            ArrayList<BillInvestDayPnlBean> days = new ArrayList<>();
            // One bean per calendar day, with 0 for days without bills; a day's totals are found
            // only when getDateOnly matches the yyyy-MM-dd text formatted here.
            for (int day = 1; day <= maxDay; day++) {
                dayCal.set(dayYear, dayMonth, day);
                String date = dayFormat.format(dayCal.getTime());
                double income = incomeByDay.containsKey(date) ? incomeByDay.get(date) : 0.0;
                double expense = expenseByDay.containsKey(date) ? expenseByDay.get(date) : 0.0;
                BillInvestDayPnlBean dayBean = new BillInvestDayPnlBean(date, 0.0, 0.0);
                dayBean.setIncome(income);
                dayBean.setExpense(expense);
                days.add(dayBean);
            }
            dayPnlAdapter.setList(days);
            // The scale is the largest daily income or expense but never below 1, so an empty
            // month still has a nonzero maximum; days of 50 and 320 give 320.
            double maxValue = 1;
            for (BillInvestDayPnlBean day : days) {
                if (day.getIncome() > maxValue) maxValue = day.getIncome();
                if (day.getExpense() > maxValue) maxValue = day.getExpense();
            }
            dayPnlAdapter.maxValue = Math.max(1.0, maxValue);
            dayPnlAdapter.notifyDataSetChanged();
            String today = AppUtils.todayDate();
            // Scrolls to today's column when today falls in this month, otherwise to the last day;
            // post runs the scroll after the pending layout of the new list.
            int todayIndex = days.size() - 1;
            for (int i = 0; i < days.size(); i++) {
                if (TextUtils.equals(days.get(i).getDate(), today)) {
                    todayIndex = i;
                    break;
                }
            }
            int finalTodayIndex = todayIndex;
            dayPnlRecycler.post(() -> {
                RecyclerView.LayoutManager layoutManager = dayPnlRecycler.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(finalTodayIndex, 0);
                }
            });
        }

        if (monthCalendarAdapter != null) {
            String ym = currentMonthKey();
            ArrayList<BillPayBean> copyList = new ArrayList<>(currentList);
            // Parses the yyyy-MM key back into a Calendar on the 1st of the month; if parsing
            // fails the grid receives an empty list.
            BaseQuickAdapter adapterRef = monthCalendarAdapter;
            ArrayList<BillPayMonthItemBean> items = new ArrayList<>();
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat ymSdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            boolean parsed = true;
            try {
                cal.setTime(ymSdf.parse(ym));
            } catch (ParseException ignored) {
                parsed = false;
            }
            if (parsed) {
                // These locals shadow the fields, and month here is 0-based as Calendar returns
                // it.
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int firstDow = cal.get(Calendar.DAY_OF_WEEK);
                // Offset counts days since Monday for a Monday-first grid: Monday gives 0,
                // Wednesday 2 and Sunday 6, and that many blank cells lead the list.
                int offset = firstDow == Calendar.SUNDAY ? 6 : firstDow - Calendar.MONDAY;
                for (int i = 0; i < offset; i++) {
                    items.add(new BillPayMonthItemBean("", 0, true));
                }
                Map<String, BigDecimal> dayTotals = new HashMap<>();
                SimpleDateFormat dateTimeSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                for (BillPayBean billPayBean : copyList) {
                    try {
                        // Type "2" bills are skipped; expenses add their negated final price and
                        // other types add getPrice, summed in BigDecimal per day, so income 100
                        // and expense 30 on one day give 70.
                        if ("2".equals(billPayBean.getType())) continue;
                        // Only dates that start with the month key count; a date that does not
                        // parse as yyyy-MM-dd HH:mm:ss is logged and skipped.
                        if (billPayBean.getDate() != null && billPayBean.getDate().startsWith(ym)) {
                            Date date = dateTimeSdf.parse(billPayBean.getDate());
                            String day = dateSdf.format(date);
                            BigDecimal price = "0".equals(billPayBean.getType()) ? billPayBean.getFinalPriceBigDecimal() : BigDecimal.valueOf(billPayBean.getPrice());
                            if ("0".equals(billPayBean.getType())) {
                                price = price.negate();
                            }
                            BigDecimal currentValue = dayTotals.getOrDefault(day, BigDecimal.ZERO);
                            dayTotals.put(day, currentValue.add(price));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                int maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                // todayCal is today at midnight; a day is flagged future only when its own
                // midnight is after it, so today itself is not future.
                Calendar todayCal = Calendar.getInstance(Locale.getDefault());
                todayCal.set(Calendar.HOUR_OF_DAY, 0);
                todayCal.set(Calendar.MINUTE, 0);
                todayCal.set(Calendar.SECOND, 0);
                todayCal.set(Calendar.MILLISECOND, 0);
                for (int day = 1; day <= maxDays; day++) {
                    // Keys are rebuilt as the month key plus a two-digit day so they match the
                    // dayTotals keys produced by dateSdf.
                    String dayKey = String.format(Locale.getDefault(), "%s-%02d", ym, day);
                    double priceValue = dayTotals.containsKey(dayKey) ? dayTotals.get(dayKey).doubleValue() : 0;
                    Calendar curDay = Calendar.getInstance(Locale.getDefault());
                    curDay.set(Calendar.YEAR, year);
                    curDay.set(Calendar.MONTH, month);
                    curDay.set(Calendar.DAY_OF_MONTH, day);
                    curDay.set(Calendar.HOUR_OF_DAY, 0);
                    curDay.set(Calendar.MINUTE, 0);
                    curDay.set(Calendar.SECOND, 0);
                    curDay.set(Calendar.MILLISECOND, 0);
                    items.add(new BillPayMonthItemBean(String.valueOf(day), priceValue, curDay.after(todayCal)));
                }
            }
            adapterRef.setList(items);
        }

        if (walletBars[0] != null) {
            // Balances go into three slots: type 3 into slot 2, type 2 into slot 1 and every other
            // type into slot 0; wallet names are kept per slot so bills can be matched to a slot
            // by book.
            ArrayList<BillWalletBean> wallets = AppDataUtils.getBillWallets(requireContext());
            double[] currentBalances = new double[3];
            double[] baseBalances = new double[3];
            Set<String> basicBooks = new HashSet<>();
            Set<String> regularBooks = new HashSet<>();
            Set<String> cardBooks = new HashSet<>();
            for (BillWalletBean wallet : wallets) {
                int type = wallet.getType();
                double amt = wallet.getAmount();
                String name = wallet.getName();
                if (type == 3) {
                    currentBalances[2] += amt;
                    cardBooks.add(name);
                } else if (type == 2) {
                    currentBalances[1] += amt;
                    regularBooks.add(name);
                } else {
                    currentBalances[0] += amt;
                    basicBooks.add(name);
                }
            }
            double[] nowFlow = new double[3];
            double[] prevFlow = new double[3];
            for (BillPayBean item : currentList) {
                String book = item.getBook();
                // A bill's book picks its slot, type-3 names checked first; books matching no
                // wallet fall into slot 0. Income counts as +price, expense as -finalPrice and
                // other types as 0.
                int q = cardBooks.contains(book) ? 2 : (regularBooks.contains(book) ? 1 : 0);
                double amt = "1".equals(item.getType()) ? item.getPrice() : ("0".equals(item.getType()) ? -item.getFinalPrice() : 0);
                nowFlow[q] += amt;
            }
            for (BillPayBean item : previousList) {
                String book = item.getBook();
                int q = cardBooks.contains(book) ? 2 : (regularBooks.contains(book) ? 1 : 0);
                double amt = "1".equals(item.getType()) ? item.getPrice() : ("0".equals(item.getType()) ? -item.getFinalPrice() : 0);
                prevFlow[q] += amt;
            }
            for (int i = 0; i < 3; i++) {
                // Each base takes the current balance, removes this month's net flow and adds the
                // previous month's: balance 1000, this month +200 and last month -50 give 750.
                baseBalances[i] = currentBalances[i] - nowFlow[i] + prevFlow[i];
            }
            String currentKey = currentMonthKey();
            String previousKey = previousMonthKey();
            double investChg = 0;
            // Slot 2's change is the sum of totalTime across the current month's summaries of all
            // type-3 wallets.
            for (BillWalletBean wallet : wallets) {
                if (wallet.getType() == 3) {
                    RouteStats currentStats = BillInvestDao.buildMonthlySummary(requireContext(), wallet.getName(), currentKey);
                    investChg += currentStats.totalTime;
                    BillInvestDao.buildMonthlySummary(requireContext(), wallet.getName(), previousKey);
                }
            }
            boolean[] hasChange = new boolean[3];
            double[] changePercents = new double[3];
            // Slots 0 and 1 compare balance with base when the base is nonzero and the balance
            // positive, so 1000 against 750 gives +33.33%; otherwise, if either month had flow,
            // they use the flow change rate; with neither, hasChange stays false and the label
            // shows --.
            for (int i = 0; i < 2; i++) {
                if (Math.abs(baseBalances[i]) > 1e-6 && currentBalances[i] > 1e-6) {
                    hasChange[i] = true;
                    changePercents[i] = (currentBalances[i] - baseBalances[i]) / Math.abs(baseBalances[i]) * 100.0;
                } else if (Math.abs(nowFlow[i]) > 1e-6 || Math.abs(prevFlow[i]) > 1e-6) {
                    hasChange[i] = true;
                    changePercents[i] = changeRate(nowFlow[i], prevFlow[i]);
                }
            }
            // Slot 2 shows a change only with a positive balance: the summed change over the
            // balance without it, so balance 1100 with change 100 gives 100/1000 = +10%; a zero
            // remainder gives +100, -100 or 0 by the change's sign.
            if (currentBalances[2] > 1e-6) {
                hasChange[2] = true;
                double change = currentBalances[2] - investChg;
                if (Math.abs(change) > 1e-6) {
                    changePercents[2] = investChg / Math.abs(change) * 100.0;
                } else {
                    changePercents[2] = investChg > 1e-6 ? 100.0 : (investChg < -1e-6 ? -100.0 : 0);
                }
            }

            // Bar heights scale to the largest positive balance, floored at 1 to avoid dividing by
            // zero. Balances 4000, 1000 and 0 give 80dp, 20dp and a faded 2dp bar; a small
            // positive balance still gets at least 8dp.
            double maxBalance = 0;
            for (int i = 0; i < 3; i++) {
                if (currentBalances[i] > maxBalance) maxBalance = currentBalances[i];
                walletTotals[i] = currentBalances[i];
            }
            if (maxBalance < 1e-6) maxBalance = 1;
            int maxHeight = dp(80);
            for (int i = 0; i < 3; i++) {
                int h;
                float alpha;
                if (currentBalances[i] > 1e-6) {
                    h = Math.max(dp(8), (int) (currentBalances[i] / maxBalance * maxHeight));
                    alpha = 1.0f;
                } else {
                    h = dp(2);
                    alpha = 0.3f;
                }
                ViewGroup.LayoutParams lp = walletBars[i].getLayoutParams();
                lp.height = h;
                walletBars[i].setLayoutParams(lp);
                walletBars[i].setAlpha(alpha);
                walletAmounts[i].setText("￥" + moneyFormat.format(currentBalances[i]));
                String text;
                int color;
                // Neutral color for no change or 0.00%; otherwise a rise shows green with a
                // leading + and a fall red.
                if (!hasChange[i]) {
                    text = "--";
                    color = ContextCompat.getColor(requireContext(), R.color.color_title_4);
                } else if (Math.abs(changePercents[i]) < 1e-6) {
                    text = "0.00%";
                    color = ContextCompat.getColor(requireContext(), R.color.color_title_4);
                } else {
                    text = (changePercents[i] > 0 ? "+" : "") + percentFormat.format(changePercents[i]) + "%";
                    color = ContextCompat.getColor(requireContext(), changePercents[i] > 0 ? R.color.color_green : R.color.color_red);
                }
                walletChanges[i].setText(text);
                walletChanges[i].setTextColor(color);

            }
        }

        // Stored before the section renderers run, since each of them reads these lists instead of
        // taking them as arguments.
        expenseRecords = new ArrayList<>(currentList);
        compareRecords = new ArrayList<>(previousList);
        renderLargeRatio(expenseToggle);
        renderCategoryRing(categoryToggle);
        renderFundFlow(fundFlowToggle);
        renderLargeSingle(largeSingleToggle);
        renderRemarkCloud(currentList);//个人、家庭共用
        if (!familyCloud) {
            // A category key enters the diff when its share of total expense reaches 5% in either
            // month. With totals 2000 and 1000, a key at 80 now (4%) and 60 before (6%) passes on
            // the earlier month.
            BillSaveTask currentSummary = buildCategorySummary(currentList);
            BillSaveTask previousSummary = buildCategorySummary(previousList);
            // The summaries carry results in reused fields: date maps key to amount, account key
            // to display name, onSaved key to class, activity key to subclass, and price holds the
            // total.
            Map<String, Double> currentAmounts = (Map<String, Double>) currentSummary.date;
            Map<String, Double> previousAmounts = (Map<String, Double>) previousSummary.date;
            Set<String> keys = new HashSet<>();
            keys.addAll(currentAmounts.keySet());
            keys.addAll(previousAmounts.keySet());
            ArrayList<DiffItem> items = new ArrayList<>();
            for (String key : keys) {
                double currentAmount = currentAmounts.containsKey(key) ? currentAmounts.get(key) : 0;
                double previousAmount = previousAmounts.containsKey(key) ? previousAmounts.get(key) : 0;
                double currentRatio = currentSummary.price > 1e-6 ? currentAmount / currentSummary.price : 0;
                double previousRatio = previousSummary.price > 1e-6 ? previousAmount / previousSummary.price : 0;
                double maxRatio = Math.max(currentRatio, previousRatio);
                if (maxRatio < 0.05) continue;
                Map<String, String> currentClasses = (Map<String, String>) currentSummary.onSaved;
                Map<String, String> previousClasses = (Map<String, String>) previousSummary.onSaved;
                Map<String, String> currentSubclasses = (Map<String, String>) currentSummary.activity;
                Map<String, String> previousSubclasses = (Map<String, String>) previousSummary.activity;
                String name = ((Map<String, String>) currentSummary.account).get(key);
                // Class, subclass and name come from the current month when present, else from the
                // previous; a name still empty becomes 未分类.
                String classValue = currentClasses.containsKey(key) ? currentClasses.get(key) : (previousClasses.containsKey(key) ? previousClasses.get(key) : "");
                String subclassValue = currentSubclasses.containsKey(key) ? currentSubclasses.get(key) : (previousSubclasses.containsKey(key) ? previousSubclasses.get(key) : "");
                if (TextUtils.isEmpty(name)) name = ((Map<String, String>) previousSummary.account).get(key);
                if (TextUtils.isEmpty(name)) name = "未分类";
                double diff = currentAmount - previousAmount;
                double changePercent = changeRate(currentAmount, previousAmount);
                items.add(new DiffItem(name, currentAmount, previousAmount, diff, changePercent, maxRatio, classValue, subclassValue));
            }
            // After DiffComparator ordering at most 8 items remain; the card shows the first 2,
            // and the more view appears only when there are more than 2.
            Collections.sort(items, new DiffComparator(this, 10));
            if (items.size() > 8) {
                items = new ArrayList<>(items.subList(0, 8));
            }
            if (diffAdapter != null) {
                diffItems = new ArrayList<>(items);
                if (diffItems.isEmpty()) {
                    diffSection.setVisibility(View.GONE);
                } else {
                    diffSection.setVisibility(View.VISIBLE);
                    diffMoreView.setVisibility(diffItems.size() > 2 ? View.VISIBLE : View.GONE);
                    diffAdapter.setList(new ArrayList<>(diffItems.subList(0, Math.min(2, diffItems.size()))));
                }
            }

            if (investSection != null) {
                // Only type-3 wallets count here; with none the section is hidden.
                ArrayList<BillWalletBean> wallets = AppDataUtils.getBillWallets(requireContext());
                ArrayList<BillWalletBean> invests = new ArrayList<>();
                for (BillWalletBean wallet : wallets) {
                    if (wallet.getType() == 3) {
                        invests.add(wallet);
                    }
                }
                if (invests.isEmpty()) {
                    investSection.setVisibility(View.GONE);
                } else {
                    String currentKey = currentMonthKey();
                    String previousKey = previousMonthKey();
                    double totalTime = 0;
                    double currentChange = 0;
                    double previousChange = 0;
                    ArrayList<LocationPoint> allCurrentPoints = new ArrayList<>();
                    for (BillWalletBean wallet : invests) {
                        RouteStats currentStats = BillInvestDao.buildMonthlySummary(requireContext(), wallet.getName(), currentKey);
                        RouteStats previousStats = BillInvestDao.buildMonthlySummary(requireContext(), wallet.getName(), previousKey);
                        // Per wallet, totalTime adds to the month change and totalDistance to the
                        // base held in totalTime; the yield rate is change over that base, so 50
                        // on 1000 gives 5.00%, and a zero base gives 0.
                        currentChange += currentStats.totalTime;
                        totalTime += currentStats.totalDistance;
                        previousChange += previousStats.totalTime;
                        allCurrentPoints.addAll(currentStats.points);
                    }
                    investSection.setVisibility(View.VISIBLE);
                    int titleColor = ContextCompat.getColor(requireContext(), R.color.color_title_3);
                    int grayColor = ContextCompat.getColor(requireContext(), R.color.color_title_2);
                    int redColor = ContextCompat.getColor(requireContext(), R.color.color_red);
                    int greenColor = ContextCompat.getColor(requireContext(), R.color.color_green);
                    int commonColor = ContextCompat.getColor(requireContext(), R.color.color_title_4);
                    SpannableStringBuilder summaryBuilder = new SpannableStringBuilder();
                    double yieldRate = Math.abs(totalTime) > 1e-6 ? (currentChange / Math.abs(totalTime)) * 100.0 : 0;
                    // A gain is shown in red and a loss in green, the opposite of bindChangeText's
                    // colors.
                    int yieldColor = Math.abs(currentChange) < 1e-6 ? commonColor : (currentChange > 0 ? redColor : greenColor);
                    // append returns the builder, so the span 0 to 4 covers exactly the
                    // four-character title.
                    summaryBuilder.append("本月收益").setSpan(new ForegroundColorSpan(titleColor), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    summaryBuilder.append("  ");
                    int start = summaryBuilder.length();
                    summaryBuilder.append(formatSignedYuan(currentChange))
                        .setSpan(new ForegroundColorSpan(yieldColor), start, summaryBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    summaryBuilder.append("  ");
                    start = summaryBuilder.length();
                    // The yield rate gets "+" only above zero, while the month comparison below
                    // uses >= 0, so a zero comparison prints +0.00%.
                    summaryBuilder.append((yieldRate > 0 ? "+" : "") + formatPercent(yieldRate))
                        .setSpan(new ForegroundColorSpan(yieldColor), start, summaryBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    summaryBuilder.append("\n");
                    double yieldDiff = currentChange - previousChange;
                    // The comparison reuses changeRate: a change of 80 after 40 prints +￥40.00 and
                    // +100.00%.
                    double yieldChange = changeRate(currentChange, previousChange);
                    int changeColor = Math.abs(yieldChange) < 1e-6 ? commonColor : (yieldChange > 0 ? redColor : greenColor);
                    start = summaryBuilder.length();
                    summaryBuilder.append("较上月").setSpan(new ForegroundColorSpan(commonColor), start, start + "较上月".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    summaryBuilder.append("  ");
                    start = summaryBuilder.length();
                    summaryBuilder.append(formatSignedYuan(yieldDiff))
                        .setSpan(new ForegroundColorSpan(changeColor), start, summaryBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    summaryBuilder.append("  ");
                    start = summaryBuilder.length();
                    summaryBuilder.append((yieldChange >= 0 ? "+" : "") + formatPercent(yieldChange))
                        .setSpan(new ForegroundColorSpan(changeColor), start, summaryBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (!allCurrentPoints.isEmpty()) {
                        // Points are ordered by SortComparator(14); the first prints as 最高收益 and
                        // the last as 最低收益, the latter only with two or more points and a latitude
                        // differing from the first by more than 1e-6.
                        ArrayList<LocationPoint> sortedPoints = new ArrayList<>(allCurrentPoints);
                        Collections.sort(sortedPoints, new SortComparator(14));
                        summaryBuilder.append("\n");
                        LocationPoint topPoint = sortedPoints.get(0);
                        appendStatLine(summaryBuilder, "最高收益", topPoint, titleColor, grayColor, redColor, greenColor, commonColor);
                        if (sortedPoints.size() > 1) {
                            LocationPoint lowPoint = sortedPoints.get(sortedPoints.size() - 1);
                            if (Math.abs(lowPoint.latitude - topPoint.latitude) > 1e-6) {
                                summaryBuilder.append("\n");
                                appendStatLine(summaryBuilder, "最低收益", lowPoint, titleColor, grayColor, redColor, greenColor, commonColor);
                            }
                        }
                    }
                    investSummary.setText(summaryBuilder);
                }
            }
            renderTrendChart(categoryTab);
        }
    }

    /**
     * Appends title, point name, latitude as a signed yuan amount and longitude as a percent, each
     * in its own span; amount and percent share one color from latitude's sign, red above zero,
     * green below and neutral at zero.
     */
    public final void appendStatLine(SpannableStringBuilder builder, String title, LocationPoint point, int titleColor, int grayColor, int redColor, int greenColor, int commonColor) {
        int start = builder.length();
        builder.append(title).setSpan(new ForegroundColorSpan(titleColor), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("  ");
        start = builder.length();
        builder.append(point.name).setSpan(new ForegroundColorSpan(grayColor), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("  ");
        int amountColor = Math.abs(point.latitude) < 1e-6 ? commonColor : (point.latitude > 0 ? redColor : greenColor);
        start = builder.length();
        builder.append(formatSignedYuan(point.latitude)).setSpan(new ForegroundColorSpan(amountColor), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("  ");
        start = builder.length();
        builder.append((point.longitude > 0 ? "+" : "") + formatPercent(point.longitude))
            .setSpan(new ForegroundColorSpan(amountColor), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Only expense bills with a non-empty remark feed the cloud, and each word is credited with
     * the bill's final price.
     */
    public final void renderRemarkCloud(List<BillPayBean> currentList) {
        if (wordCloudView == null) return;
        HashMap<String, Integer> countMap = new HashMap<>();
        HashMap<String, Double> priceMap = new HashMap<>();

        for (BillPayBean billPayBean : currentList) {
            if (!"0".equals(billPayBean.getType())) continue;
            String remark = trimToEmpty(billPayBean.getRemark());
            if (TextUtils.isEmpty(remark)) continue;
            double price = billPayBean.getFinalPrice();
            // For remark 餐饮-午饭-公司, mode 1 yields 餐饮 and mode 2 yields 公司; a remark without '-' is
            // counted whole.
            if (remarkMode == 1) {//前段
                // 取第一个"-"前的内容
                if (remark.contains("-")) {
                    int index = remark.indexOf("-");
                    remark = trimToEmpty(remark.substring(0, index));
                }
                accumulateWord(remark, price, countMap, priceMap);
                continue;
            } else if (remarkMode == 2) {//后段
                // 取最后一个"-"后的内容
                if (remark.contains("-")) {
                    int index = remark.lastIndexOf("-");
                    remark = trimToEmpty(remark.substring(index + 1));
                }
                accumulateWord(remark, price, countMap, priceMap);
                continue;
            }

            //整体
            if (remark.contains("-")) {
                // Whole mode counts every part on its own and gives each the bill's full price, so
                // 餐饮-午饭 at 30 adds 30 to both words; leading or doubled dashes make empty parts
                // that accumulateWord skips.
                String[] parts = remark.split("-");
                for (String part : parts) {
                    String word = trimToEmpty(part);
                    accumulateWord(word, price, countMap, priceMap);
                }
            } else {
                accumulateWord(remark, price, countMap, priceMap);
            }
        }

        // wordList is rebuilt from scratch on each render; an empty tally hides the section before
        // the view receives any words.
        wordList.clear();
        if (countMap.isEmpty()) {
            remarkCloudSection.setVisibility(View.GONE);
            return;
        }
        remarkCloudSection.setVisibility(View.VISIBLE);
        for (Map.Entry<String, Integer> entry : countMap.entrySet()) {
            String word = entry.getKey();
            int count = entry.getValue();
            double value = priceMap.getOrDefault(word, 0.0);
            // Each word becomes one MetricTriple of total amount, occurrence count and the word
            // itself, in HashMap order.
            wordList.add(new MetricTriple(value, count, word));
        }
        wordCloudView.setWords(wordList);
    }

    public final void applyBalanceToggle(boolean modeFrequency) {
        // Returns early when the requested mode is already active, so tab colors and the view mode
        // change only on a real switch.
        if (balanceMode == modeFrequency) return;
        balanceMode = modeFrequency;
        if (balanceMode) {
            cloudFrequencyTab.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            cloudFrequencyTab.setTextColor(getResources().getColor(R.color.white));
            cloudAmountTab.setBackground(null);
            cloudAmountTab.setTextColor(getResources().getColor(R.color.color_title_3));
        } else {
            cloudAmountTab.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            cloudAmountTab.setTextColor(getResources().getColor(R.color.white));
            cloudFrequencyTab.setBackground(null);
            cloudFrequencyTab.setTextColor(getResources().getColor(R.color.color_title_3));
        }
        wordCloudView.setMode(modeFrequency ? 0 : 1);
    }

    /**
     * Key is class|subclass when a subclass exists, else the class alone, else 未分类; a bill with
     * only a subclass yields |subclass.
     */
    public static String categoryKey(BillPayBean bean) {
        String m = trimToEmpty(bean.getMyClass());
        String s = trimToEmpty(bean.getSubclass());
        if (TextUtils.isEmpty(s)) return TextUtils.isEmpty(m) ? "未分类" : m;
        return m + "|" + s;
    }

    /**
     * Keeps bills of the target type with a positive amount (final price for expense, price for
     * income), labels each by remark, else class-subclass, class, subclass or 未分类, orders them by
     * SortComparator(15) and returns at most 5.
     */
    public static ArrayList<BillPayEntry> buildTopRecords(List<BillPayBean> records, boolean targetExpense) {
        String targetType = targetExpense ? "0" : "1";
        ArrayList<BillPayEntry> items = new ArrayList<>();
        for (BillPayBean bean : records) {
            if (!targetType.equals(bean.getType())) continue;
            double price = targetExpense ? bean.getFinalPrice() : bean.getPrice();
            if (price <= 0) continue;
            String remark = trimToEmpty(bean.getRemark());
            if (TextUtils.isEmpty(remark)) {
                String myClass = trimToEmpty(bean.getMyClass());
                String subclass = trimToEmpty(bean.getSubclass());
                if (!TextUtils.isEmpty(myClass) && !TextUtils.isEmpty(subclass)) {
                    remark = myClass + "-" + subclass;
                } else if (!TextUtils.isEmpty(myClass)) remark = myClass;
                else remark = !TextUtils.isEmpty(subclass) ? subclass : "未分类";
            }
            items.add(new BillPayEntry(remark, price, bean));
        }
        Collections.sort(items, new SortComparator(15));//大额单笔
        if (items.size() > 5) items = new ArrayList<>(items.subList(0, 5));
        return items;
    }

    /**
     * Drops null entries and bills flagged isNotCalculate into a new list; every loader in this
     * class passes its results through here before rendering.
     */
    public static ArrayList<BillPayBean> filterCalculated(List<BillPayBean> rawList) {
        ArrayList<BillPayBean> result = new ArrayList<>();
        for (BillPayBean item : rawList) {
            if (item == null || item.isNotCalculate()) continue;
            result.add(item);
        }
        return result;
    }

    /**
     * Income adds getPrice of type "1" and expense getFinalPrice of type "0"; other types are
     * ignored, and the sums enter the DoubleDiff in that order.
     */
    public static DoubleDiff sumIncomeExpense(ArrayList<BillPayBean> list) {
        double income = 0;
        double expense = 0;
        for (BillPayBean bean : list) {
            if ("1".equals(bean.getType())) {
                income += bean.getPrice();
            } else if ("0".equals(bean.getType())) {
                expense += bean.getFinalPrice();
            }
        }
        return new DoubleDiff(income, expense);
    }

    /**
     * Groups one type's positive amounts by trimmed class, blank as 未分类, and within it by trimmed
     * subclass, shown as 未分类 when blank. Returns the grand total with one CategoryData per class,
     * subitems ordered by SortComparator(11) and classes by SortComparator(12); a total under 1e-6
     * gives 0 and an empty list.
     */
    public static BillSummary buildCategoryStats(List<BillPayBean> records, boolean expense) {
        String targetType = expense ? "0" : "1";
        Map<String, Double> parentMap = new HashMap<>();
        Map<String, Map<String, Double>> subMap = new HashMap<>();
        double total = 0;
        for (BillPayBean bean : records) {
            if (!targetType.equals(bean.getType())) continue;
            double amount = expense ? bean.getFinalPrice() : bean.getPrice();
            if (amount <= 0) continue;
            String category = trimToEmpty(bean.getMyClass());
            if (TextUtils.isEmpty(category)) category = "未分类";
            String sub = trimToEmpty(bean.getSubclass());
            parentMap.put(category, parentMap.getOrDefault(category, 0.0) + amount);
            Map<String, Double> subInner = subMap.computeIfAbsent(category, k -> new HashMap<>());
            subInner.put(sub, subInner.getOrDefault(sub, 0.0) + amount);
            total += amount;
        }
        if (total < 1e-6) return new BillSummary(0, new ArrayList<>());
        ArrayList<CategoryData> items = new ArrayList<>();
        for (Map.Entry<String, Double> entry : parentMap.entrySet()) {
            String name = entry.getKey();
            Map<String, Double> subData = subMap.get(name);
            List<ColorWeight> subItems = new ArrayList<>();
            if (subData != null) {
                for (Map.Entry<String, Double> subEntry : subData.entrySet()) {
                    String subName = TextUtils.isEmpty(subEntry.getKey()) ? "未分类" : subEntry.getKey();
                    subItems.add(new ColorWeight(subName, subEntry.getValue()));
                }
                Collections.sort(subItems, new SortComparator(11));
            }
            items.add(new CategoryData(name, entry.getValue(), subItems));
        }
        Collections.sort(items, new SortComparator(12));
        return new BillSummary(total, items);
    }

    // 按“分类|子分类”汇总支出
    public static BillSaveTask buildCategorySummary(ArrayList<BillPayBean> list) {
        // Only type "0" bills with a positive final price count; the first non-empty display name
        // seen for a key wins, and its class and subclass are recorded with it.
        BillSaveTask summary = new BillSaveTask();
        for (BillPayBean bean : list) {
            if (!"0".equals(bean.getType())) continue;
            double price = bean.getFinalPrice();
            if (price <= 0) continue;
            summary.price += price;
            String key = categoryKey(bean);
            String name = trimToEmpty(bean.getSubclass());
            if (TextUtils.isEmpty(name)) name = trimToEmpty(bean.getMyClass());
            if (TextUtils.isEmpty(name)) name = "未分类";
            Map<String, Double> amounts = (Map<String, Double>) summary.date;
            amounts.put(key, (amounts.containsKey(key) ? amounts.get(key) : 0.0) + price);
            Map<String, String> names = (Map<String, String>) summary.account;
            if (!names.containsKey(key) || TextUtils.isEmpty(names.get(key))) {
                names.put(key, name);
                ((Map<String, String>) summary.onSaved).put(key, trimToEmpty(bean.getMyClass()));
                ((Map<String, String>) summary.activity).put(key, trimToEmpty(bean.getSubclass()));
            }
        }
        return summary;
    }

    /**
     * Positive changes get "+", negatives already carry "-" from the formatter. Near zero is
     * neutral; otherwise above zero is green and below red, swapped when reverse is set.
     */
    public final void bindChangeText(TextView tv, double change, boolean reverse) {
        tv.setText((change > 0 ? "+" : "") + formatPercent(change));
        int commonC = ContextCompat.getColor(requireContext(), R.color.color_title_4);
        if (Math.abs(change) < 1e-6) {
            tv.setTextColor(commonC);
            return;
        }
        int upColor = ContextCompat.getColor(requireContext(), R.color.color_green);
        int downColor = ContextCompat.getColor(requireContext(), R.color.color_red);
        if (reverse) {
            tv.setTextColor(change > 0 ? downColor : upColor);
        } else {
            tv.setTextColor(change > 0 ? upColor : downColor);
        }
    }

    /**
     * Rounds to the nearest pixel, so with density 2.75, 10dp becomes 28px.
     */
    public final int dp(int value) {
        float density = requireContext().getResources().getDisplayMetrics().density;
        return (int) (value * density + 0.5f);
    }

    /**
     * Both types are summarised so the section hides only when neither has data; the selected side
     * may still be empty.
     */
    public final void renderCategoryRing(boolean expense) {
        BillSummary expenseSummary = buildCategoryStats(expenseRecords, true);
        BillSummary incomeSummary = buildCategoryStats(expenseRecords, false);
        if (expenseSummary.items.isEmpty() && incomeSummary.items.isEmpty()) {
            categoryRingSection.setVisibility(View.GONE);
            return;
        }
        categoryRingSection.setVisibility(View.VISIBLE);
        BillSummary summary = expense ? expenseSummary : incomeSummary;
        updateCategoryToggle();
        // Data and a click listener carrying the current expense flag are set on every render, so
        // clicks follow the tab shown.
        categoryRingChart.setData(summary.total, summary.items);
        // 设置点击监听器
        categoryRingChart.setOnCategoryClickListener(new ScreenResultCallback(12, this, expense));
        // Legend rows are rebuilt from scratch; row i takes palette color i for the chart's
        // category count, or gray 0xFFCCCCCC when the palette is shorter.
        legendLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (int i = 0; i < summary.items.size(); i++) {
            CategoryData item = (CategoryData) summary.items.get(i);
            View row = inflater.inflate(R.layout.item_chart_legend, legendLayout, false);
            View dot = row.findViewById(R.id.view_legend_color);
            TextView name = row.findViewById(R.id.tv_legend_name);
            ArrayList<Integer> palette = CategoryRingChartView.buildPalette(categoryRingChart.categories.size());
            int color = i >= 0 && i < palette.size() ? palette.get(i) : 0xFFCCCCCC;
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(dp(2));
            drawable.setColor(color);
            dot.setBackground(drawable);
            name.setText(TextUtils.isEmpty(item.name) ? "未分类" : item.name);
            legendLayout.addView(row);
        }
    }

    public final void updateCategoryToggle() {
        if (categoryToggle) {
            categoryExpenseTab.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            categoryExpenseTab.setTextColor(getResources().getColor(R.color.white));
            categoryIncomeTab.setBackground(null);
            categoryIncomeTab.setTextColor(getResources().getColor(R.color.color_title_3));
        } else {
            categoryIncomeTab.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            categoryIncomeTab.setTextColor(getResources().getColor(R.color.white));
            categoryExpenseTab.setBackground(null);
            categoryExpenseTab.setTextColor(getResources().getColor(R.color.color_title_3));
        }
    }

    /**
     * For each class in either month, start is its percent share of the previous total and length
     * of the current one: 300 of 1000 before and 500 of 2000 now give 30 and 25. A zero total
     * gives 0, then SortComparator(13) orders the list.
     */
    public final ArrayList<TimeSlot> buildFlowItems(boolean expense) {
        BillSummary expenseSummary = buildCategoryStats(expenseRecords, expense);
        BillSummary prevSummary = buildCategoryStats(compareRecords, expense);
        HashMap<String, Double> expenseMap = new HashMap<>();
        HashMap<String, Double> prevMap = new HashMap<>();
        HashSet<String> keys = new HashSet<>();
        for (CategoryData item : (List<CategoryData>) expenseSummary.items) {
            expenseMap.put(item.name, item.amount);
            keys.add(item.name);
        }
        for (CategoryData item : (List<CategoryData>) prevSummary.items) {
            prevMap.put(item.name, item.amount);
            keys.add(item.name);
        }
        ArrayList<TimeSlot> items = new ArrayList<>();
        for (String key : keys) {
            TimeSlot item = new TimeSlot();
            item.label = key;
            item.start = prevSummary.total > 1e-6 ? (float) (prevMap.getOrDefault(key, 0.0) / prevSummary.total * 100.0) : 0;
            item.length = expenseSummary.total > 1e-6 ? (float) (expenseMap.getOrDefault(key, 0.0) / expenseSummary.total * 100.0) : 0;
            items.add(item);
        }
        Collections.sort(items, new SortComparator(13));
        return items;
    }

    public final void renderFundFlow(boolean expense) {
        // Both directions are built so the section stays visible while either has data.
        ArrayList<TimeSlot> expenseItems = buildFlowItems(true);
        ArrayList<TimeSlot> incomeItems = buildFlowItems(false);
        if (expenseItems.isEmpty() && incomeItems.isEmpty()) {
            fundFlowSection.setVisibility(View.GONE);
            return;
        }
        fundFlowSection.setVisibility(View.VISIBLE);
        updateFundFlowToggle();
        fundFlowSankey.setItems(expense ? expenseItems : incomeItems);
    }

    public final void updateFundFlowToggle() {
        if (fundFlowToggle) {
            fundFlowExpenseTab.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            fundFlowExpenseTab.setTextColor(getResources().getColor(R.color.white));
            fundFlowIncomeTab.setBackground(null);
            fundFlowIncomeTab.setTextColor(getResources().getColor(R.color.color_title_3));
        } else {
            fundFlowIncomeTab.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            fundFlowIncomeTab.setTextColor(getResources().getColor(R.color.white));
            fundFlowExpenseTab.setBackground(null);
            fundFlowExpenseTab.setTextColor(getResources().getColor(R.color.color_title_3));
        }
    }

    /**
     * Keeps only classes above 5% of the type's total, the top 5 by SortComparator(16), each with
     * a ratio to the largest kept amount. For 600, 300, 80 and 20 out of 1000, the 20 is dropped
     * and the ratios are 1.0, 0.5 and about 0.13.
     */
    public static ArrayList<CategoryItem> buildTopCategories(List<BillPayBean> records, boolean targetExpense) {
        String targetType = targetExpense ? "0" : "1";
        Map<String, Double> map = new HashMap<>();
        double maxAmount = 0;
        double total = 0;
        for (BillPayBean bean : records) {
            if (!targetType.equals(bean.getType())) continue;
            double amount = targetExpense ? bean.getFinalPrice() : bean.getPrice();
            if (amount <= 0) continue;
            String category = trimToEmpty(bean.getMyClass());
            if (TextUtils.isEmpty(category)) category = "未分类";
            map.put(category, map.containsKey(category) ? map.get(category) + amount : amount);
            total += amount;
        }
        if (total < 1e-6) return new ArrayList<>();
        ArrayList<CategoryItem> items = new ArrayList<>();
        for (Map.Entry<String, Double> entry : map.entrySet()) {
            double rate = entry.getValue() / total;
            if (rate > 0.05) {
                items.add(new CategoryItem(entry.getKey(), entry.getKey(), entry.getValue()));
                if (entry.getValue() > maxAmount) maxAmount = entry.getValue();
            }
        }
        Collections.sort(items, new SortComparator(16));
        if (items.size() > 5) items = new ArrayList<>(items.subList(0, 5));
        for (CategoryItem item : items) {
            item.ratio = maxAmount > 1e-6 ? (float) (item.amount / maxAmount) : 0;
        }
        return items;
    }

    public final void renderLargeRatio(boolean expense) {
        ArrayList<CategoryItem> expenseItems = buildTopCategories(expenseRecords, true);
        ArrayList<CategoryItem> incomeItems = buildTopCategories(expenseRecords, false);
        if (expenseItems.isEmpty() && incomeItems.isEmpty()) {
            largeRatioSection.setVisibility(View.GONE);
            return;
        }
        largeRatioSection.setVisibility(View.VISIBLE);
        ArrayList<CategoryItem> items = expense ? expenseItems : incomeItems;
        updateLargeRatioToggle();
        // A fresh adapter and click callback are created on each render with the chosen list and
        // the LARGE_RATIO mode.
        MonthBillAdapter adapter = new MonthBillAdapter(this, items, LARGE_RATIO);
        adapter.setOnItemClickListener(new EventCallback(this, items, LARGE_RATIO));
        largeRatioRecycler.setAdapter(adapter);
    }

    /**
     * Mode codes passed to MonthBillAdapter and EventCallback for the ratio list and the
     * single-record list.
     */
    static final int LARGE_RATIO = 0;
    static final int LARGE_SINGLE = 1;

    public final void updateLargeRatioToggle() {
        if (expenseToggle) {
            largeRatioExpenseTab.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            largeRatioExpenseTab.setTextColor(getResources().getColor(R.color.white));
            largeRatioIncomeTab.setBackground(null);
            largeRatioIncomeTab.setTextColor(getResources().getColor(R.color.color_title_3));
        } else {
            largeRatioIncomeTab.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            largeRatioIncomeTab.setTextColor(getResources().getColor(R.color.white));
            largeRatioExpenseTab.setBackground(null);
            largeRatioExpenseTab.setTextColor(getResources().getColor(R.color.color_title_3));
        }
    }

    public final void renderLargeSingle(boolean expense) {
        ArrayList<BillPayEntry> expenseItems = buildTopRecords(expenseRecords, true);
        ArrayList<BillPayEntry> incomeItems = buildTopRecords(expenseRecords, false);
        if (expenseItems.isEmpty() && incomeItems.isEmpty()) {
            largeSingleSection.setVisibility(View.GONE);
            return;
        }
        largeSingleSection.setVisibility(View.VISIBLE);
        ArrayList<BillPayEntry> items = expense ? expenseItems : incomeItems;
        updateLargeSingleToggle();
        // Like renderLargeRatio, a fresh adapter and callback are created on each render, here
        // with LARGE_SINGLE.
        MonthBillAdapter adapter = new MonthBillAdapter(this, items, LARGE_SINGLE);
        adapter.setOnItemClickListener(new EventCallback(this, items, LARGE_SINGLE));
        largeSingleRecycler.setAdapter(adapter);
    }

    public final void updateLargeSingleToggle() {
        if (largeSingleToggle) {
            largeSingleExpenseTab.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            largeSingleExpenseTab.setTextColor(getResources().getColor(R.color.white));
            largeSingleIncomeTab.setBackground(null);
            largeSingleIncomeTab.setTextColor(getResources().getColor(R.color.color_title_3));
        } else {
            largeSingleIncomeTab.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            largeSingleIncomeTab.setTextColor(getResources().getColor(R.color.white));
            largeSingleExpenseTab.setBackground(null);
            largeSingleExpenseTab.setTextColor(getResources().getColor(R.color.color_title_3));
        }
    }

    public final void setYearMonth(int y, int m) {
        // A non-positive year or a month outside 1 to 12 is rejected without reloading; valid
        // input reloads both months.
        if (y <= 0 || m < 1 || m > 12) return;
        year = y;
        month = m;
        refreshData();
    }

    public final void updateTrendToggle() {
        // Background resource 0 clears the background of each tab not selected.
        trendAllTab.setBackgroundResource(categoryTab == 0 ? R.drawable.bg_bg1_color_corner_3 : 0);
        trendAllTab.setTextColor(getResources().getColor(categoryTab == 0 ? R.color.white : R.color.color_title_3));
        trendIncomeTab.setBackgroundResource(categoryTab == 1 ? R.drawable.bg_bg1_color_corner_3 : 0);
        trendIncomeTab.setTextColor(getResources().getColor(categoryTab == 1 ? R.color.white : R.color.color_title_3));
        trendExpenseTab.setBackgroundResource(categoryTab == 2 ? R.drawable.bg_bg1_color_corner_3 : 0);
        trendExpenseTab.setTextColor(getResources().getColor(categoryTab == 2 ? R.color.white : R.color.color_title_3));
    }

    /**
     * 近5个月趋势：0-结余 1-收入 2-支出
     */
    public final void renderTrendChart(int subTabMode) {
        // Always reads local storage, by book when bookName is set; renderStats calls it only
        // outside family-cloud mode.
        if (trendChart == null) return;
        //本月及前4个月的数值，折线为环比幅度
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);

        String[] labels = new String[5];
        double[] values = new double[5];
        // i counts down from 4, so index 0 is four months back and index 4 the current month; for
        // month 2 the labels run 10月 to 2月 as Calendar rolls the year back.
        for (int i = 4; i >= 0; i--) {
            Calendar c = (Calendar) cal.clone();
            c.add(Calendar.MONTH, -i);
            String ym = String.format(Locale.getDefault(), "%04d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
            labels[4 - i] = (c.get(Calendar.MONTH) + 1) + "月";
            double income = 0;
            double expense = 0;
            ArrayList<BillPayBean> list = TextUtils.isEmpty(bookName)
                    ? filterCalculated(LocalDataUtils.queryBillPaysByMonth(requireContext(), ym))
                    : filterCalculated(LocalDataUtils.queryBillPaysByBookAndDate(requireContext(), bookName, ym));
            for (BillPayBean bean : list) {
                if ("1".equals(bean.getType())) {
                    income += bean.getPrice();
                } else if ("0".equals(bean.getType())) {
                    expense += bean.getFinalPrice();
                }
            }
            // Mode 1 keeps income, 2 expense, and any other value income minus expense.
            values[4 - i] = subTabMode == 1 ? income : (subTabMode == 2 ? expense : (income - expense));
        }
        TaggedCallback taggedBarEntries = new TaggedCallback(labels, values);
        boolean hasData = false;
        for (double value : values) {
            if (Math.abs(value) > 1e-6) {
                hasData = true;
                break;
            }
        }
        // All-zero values hide the section instead of drawing empty bars.
        if (!hasData) {
            trendSection.setVisibility(View.GONE);
            return;
        }

        trendSection.setVisibility(View.VISIBLE);
        updateTrendToggle();

        // Bars are built from the double array in taggedBarEntries.data, the same wrapper later
        // given to the axis label formatter.
        double[] data = (double[]) taggedBarEntries.data;
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<Entry> lineEntries = new ArrayList<>();
        // The line plots month-over-month change: 1000 then 1500 gives 50; after a zero month it
        // is +100 or -100 by the new value's sign, and the first point is always 0.
        for (int i = 0; i < data.length; i++) {
            barEntries.add(new BarEntry(i, (float) data[i]));
            double growth = 0;
            if (i > 0 && Math.abs(data[i - 1]) > 1e-6) {
                growth = ((data[i] - data[i - 1]) / Math.abs(data[i - 1])) * 100.0;
            } else if (i > 0 && Math.abs(data[i]) > 1e-6) {
                growth = data[i] > 0 ? 100.0 : -100.0;
            }
            lineEntries.add(new Entry(i, (float) growth));
        }

        BarDataSet barDataSet = new BarDataSet(barEntries, "金额");
        barDataSet.setColors(new int[]{ContextCompat.getColor(requireContext(), R.color.color_blue)});
        barDataSet.setDrawValues(false);

        LineDataSet lineDataSet = new LineDataSet(lineEntries, "幅度%");
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);// 圆润点链接线
        lineDataSet.setLineWidth(2f);
        lineDataSet.setColor(ContextCompat.getColor(requireContext(), R.color.color_red));
        lineDataSet.setDrawCircles(true);
        lineDataSet.setCircleColor(ContextCompat.getColor(requireContext(), R.color.color_red));
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawValues(true);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setValueTextColor(ContextCompat.getColor(requireContext(), R.color.color_red));
        lineDataSet.setValueFormatter(new BillInvestPercentFormatter(this, 3));// 值指示
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        // notifyDataChanged follows each setData so the combined bounds stay current; the line
        // uses the right axis, keeping percentages off the amount scale.
        CombinedData combinedData = new CombinedData();
        combinedData.setData(new BarData(barDataSet));
        combinedData.notifyDataChanged();
        combinedData.setData(new LineData(new LineDataSet[]{lineDataSet}));
        combinedData.notifyDataChanged();
        //柱子宽
        combinedData.getBarData().setBarWidth(0.5f);

        trendChart.setData(combinedData);
        trendChart.getDescription().setEnabled(false);
        trendChart.getLegend().setEnabled(false);

        trendChart.setDrawGridBackground(false);
        trendChart.setTouchEnabled(false);

        XAxis xAxis = trendChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        // Quarter-unit padding on both ends keeps the 0.5-wide bars at indexes 0 and 4 inside the
        // axis.
        xAxis.setSpaceMin(0.25f);
        xAxis.setSpaceMax(0.25f);
        xAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_3));
        xAxis.setTextSize(10f);
        // Eight dp of extra bottom offset, converted with the display density, leaves room for the
        // custom label renderer below the axis.
        float pxBottom = 8 * requireContext().getResources().getDisplayMetrics().density;
        trendChart.setExtraBottomOffset(pxBottom);
        xAxis.setValueFormatter(new ChartAxisLabelFormatter(this, taggedBarEntries, 1));

        LabelXAxisRenderer multiLevelRenderer = new LabelXAxisRenderer(this, trendChart.getViewPortHandler(), xAxis, trendChart.getTransformer(YAxis.AxisDependency.LEFT));
        trendChart.setXAxisRenderer(multiLevelRenderer);

        trendChart.getAxisLeft().setDrawGridLines(false);
        trendChart.getAxisLeft().setTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_4));
        trendChart.getAxisLeft().setTextSize(10f);

        trendChart.getAxisRight().setDrawGridLines(false);
        trendChart.getAxisRight().setEnabled(true);
        trendChart.getAxisRight().setTextColor(ContextCompat.getColor(requireContext(), R.color.color_red));
        trendChart.getAxisRight().setTextSize(10f);

        // invalidate redraws the chart with the new data and axis settings.
        trendChart.invalidate();
    }

}
