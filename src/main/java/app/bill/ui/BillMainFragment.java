/*
 * Shows a bill book's home screen: a seven-day expense curve, income and expense totals with their
 * balance, a horizontal wallet strip and a list of recent bills. onViewCreated reads the book id,
 * wires the adapters and throttled click handlers, then requests the wallets and the last seven
 * days of totals. refreshSummary draws the chart and totals from a bill list, then asks for a page
 * of 20 bills, whose callback ends in bindAppIcons. bindAppIcons can match each bill's remark
 * prefix to an installed app from a local cache before handing the list to the adapter.
 */
package app.bill.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BillPayTodayAdapter;
import app.adapter.BillWalletAdapter;
import app.adapter.CardNoteActionHandler;
import app.bill.cloud.BillPayApi;
import app.bill.cloud.BillWalletApi;
import app.store.StringUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet.Mode;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BillMainFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Stays empty until onViewCreated reads the "book" argument; both bill requests pass it.
     */
    public String bookId = "";

    public BillPayApi billRepository;
    public BillWalletApi accountRepository;

    public TextView totalView;

    public TextView incomeExpenseView;
    public LineChart lineChart;

    public FrameLayout calendarLayout;

    public LinearLayout analysisLayout;
    public LinearLayout saveMoneyLayout;
    public LinearLayout settingLayout;
    public LinearLayout dateFilterLayout;

    public RecyclerView walletList;
    public BillWalletAdapter walletListAdapter;

    public RecyclerView billList;
    public BillPayTodayAdapter billAdapter;

    /**
     * Stores the book id under the "book" key, which onViewCreated reads back with an empty-string
     * default.
     */
    public static BillMainFragment newInstance(String bookId) {
        BillMainFragment fragment = new BillMainFragment();
        Bundle args = new Bundle();
        args.putString("book", bookId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests totals for seven calendar days ending today, from six days back at 00:00:00 to
     * today at 23:59:59. For example, on day 10 of a month the range runs from day 4 00:00:00 to
     * day 10 23:59:59. Milliseconds are not cleared, but the seconds-level format drops them.
     */
    public final void loadWeekBills() {
        Calendar rangeStart = Calendar.getInstance(Locale.getDefault());
        rangeStart.add(Calendar.DAY_OF_YEAR, -6);
        rangeStart.set(Calendar.HOUR_OF_DAY, 0);
        rangeStart.set(Calendar.MINUTE, 0);
        rangeStart.set(Calendar.SECOND, 0);
        String startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(rangeStart.getTime());

        Calendar rangeEnd = Calendar.getInstance(Locale.getDefault());
        rangeEnd.set(Calendar.HOUR_OF_DAY, 23);
        rangeEnd.set(Calendar.MINUTE, 59);
        rangeEnd.set(Calendar.SECOND, 59);
        String endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(rangeEnd.getTime());

        billRepository.fetchPayTotal(bookId, startDate, endDate, new BillMainListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bill_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            bookId = getArguments().getString("book", "");
        }
        // Both stores must exist before the wallet request and loadWeekBills below use them.
        this.billRepository = AppDataUtils.createCacheStore(requireContext());
        this.accountRepository = AppDataUtils.createRemoteStore(requireContext());

        totalView = view.findViewById(R.id.tv_total);
        incomeExpenseView = view.findViewById(R.id.tv_income_expenditure);
        lineChart = view.findViewById(R.id.line_chart);
        calendarLayout = view.findViewById(R.id.fl_calendar);
        analysisLayout = view.findViewById(R.id.ll_analysis);
        saveMoneyLayout = view.findViewById(R.id.ll_save_money);
        settingLayout = view.findViewById(R.id.ll_setting);
        dateFilterLayout = view.findViewById(R.id.ll_date_filter);
        walletList = view.findViewById(R.id.recycler_view_wallet);
        billList = view.findViewById(R.id.recycler_view);

        LinearLayoutManager walletLayoutManager = new LinearLayoutManager(requireContext());
        walletLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.walletList.setLayoutManager(walletLayoutManager);
        this.walletListAdapter = new BillWalletAdapter(0);
        this.walletListAdapter.setOnItemClickListener(new BillMainListener(this));
        this.walletList.setAdapter(walletListAdapter);

        LinearLayoutManager billLayoutManager = new LinearLayoutManager(requireContext());
        billLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.billList.setLayoutManager(billLayoutManager);
        this.billAdapter = new BillPayTodayAdapter(requireActivity());
        // A missing cloud user id becomes an empty string, so the adapter never holds null here.
        String userId = AppPreferences.getCloudSupabaseConfig(requireContext()).userId;
        if (userId == null) {
            userId = "";
        }
        this.billAdapter.currentUserId = userId;
        this.billAdapter.userNameMap = AppDataUtils.getContactCloudIdMap(requireContext());
        // These are the two ids BillAnalysisCallbacks tells apart in its child-click handler.
        this.billAdapter.addChildClickViewIds(R.id.iv_app_icon, R.id.iv_cover);
        com.chad.library.adapter.base.BaseQuickAdapter billListAdapter = this.billAdapter;
        billListAdapter.setOnItemChildClickListener(new BillAnalysisCallbacks(this));
        billListAdapter.setOnItemClickListener(new CardNoteActionHandler(this, 12));
        billList.setAdapter(billListAdapter);
        lineChart.setNoDataText("");

        // The adapters are set up above before any data request, because bindAppIcons writes into
        // billAdapter when the bills arrive.
        accountRepository.listWallets(new CardNoteCallbackHub(this, 11));
        loadWeekBills();

        // Each area keeps only the first click within 300 ms, and the handler's index, 0 to 5,
        // tells the areas apart.
        app.disposal.HabitUtils.clicks(calendarLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillMainClickHandler(this, 0));

        app.disposal.HabitUtils.clicks(analysisLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillMainClickHandler(this, 1));

        app.disposal.HabitUtils.clicks(saveMoneyLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillMainClickHandler(this, 2));

        app.disposal.HabitUtils.clicks(settingLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillMainClickHandler(this, 3));

        app.disposal.HabitUtils.clicks(dateFilterLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillMainClickHandler(this, 4));

        app.disposal.HabitUtils.clicks(getView().findViewById(R.id.iv_wallet)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillMainClickHandler(this, 5));
    }

    /**
     * Draws the chart and the income/expense line from the given bills, then starts the
     * recent-bills request. Bills flagged by isNotCalculate are left out of both the chart and the
     * totals.
     */
    public static void refreshSummary(BillMainFragment fragment, List bills) {
        ArrayList dayKeys = new ArrayList<>();
        SimpleDateFormat keyFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        // dayKeys holds seven yyyy-MM-dd strings, oldest first: index 0 is six days ago and index
        // 6 is today. The calendar is reset to now on each pass, so the offsets do not add up.
        for (int i = -6; i <= 0; i++) {
            cal.setTime(new Date());
            cal.add(Calendar.DAY_OF_MONTH, i);
            dayKeys.add(keyFmt.format(cal.getTime()));
        }

        float[] expensePerDay = new float[7];
        Iterator iter = bills.iterator();
        while (iter.hasNext()) {
            BillPayBean bill = (BillPayBean) iter.next();
            // Only expense bills (type "0") count toward the curve. A bill whose day falls outside
            // the seven keys gets index -1 and is skipped.
            if (!bill.isNotCalculate() && bill.getType().equals("0")) {
                String dayKey = bill.getDate();
                // A date shorter than 10 characters is kept whole and simply fails to match a key.
                if (dayKey.length() >= 10) dayKey = dayKey.substring(0, 10);
                int idx = dayKeys.indexOf(dayKey);
                if (idx != -1) {
                    // Several expenses on one day add up: 12.5 and 7.5 on day index 3 make a point
                    // of 20 there.
                    expensePerDay[idx] += bill.getFinalPrice();
                }
            }
        }

        ArrayList chartEntries = new ArrayList<>();
        // x runs from 0 to 6 in dayKeys order, so today is the rightmost point.
        for (int i = 0; i < 7; i++) {
            chartEntries.add(new Entry(i, expensePerDay[i]));
        }
        com.github.mikephil.charting.data.LineDataSet dataSet = new com.github.mikephil.charting.data.LineDataSet(chartEntries, "");
        dataSet.setMode(Mode.CUBIC_BEZIER);
        dataSet.setColor(fragment.requireContext().getColor(R.color.color_red));
        dataSet.setLineWidth(2.0f);
        dataSet.setDrawFilled(true);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setFillDrawable(androidx.core.content.ContextCompat.getDrawable(fragment.requireContext(), R.drawable.gradient_bill_analysis_red_2));
        fragment.lineChart.setData(new com.github.mikephil.charting.data.LineData(new com.github.mikephil.charting.data.LineDataSet[]{dataSet}));

        fragment.lineChart.getLegend().setEnabled(false);
        fragment.lineChart.getDescription().setEnabled(false);
        fragment.lineChart.getXAxis().setEnabled(false);
        fragment.lineChart.getAxisLeft().setEnabled(false);
        fragment.lineChart.getAxisRight().setEnabled(false);
        fragment.lineChart.setTouchEnabled(false);
        fragment.lineChart.setMinOffset(0.0f);
        fragment.lineChart.invalidate();

        BigDecimal incomeSum = BigDecimal.ZERO;
        BigDecimal expenseSum = BigDecimal.ZERO;
        // Unlike the chart, the totals are summed as BigDecimal over every bill in the list, with
        // no date check. Income uses the plain price, while expense uses the final price.
        Iterator iter2 = bills.iterator();
        while (iter2.hasNext()) {
            BillPayBean bill = (BillPayBean) iter2.next();
            if (!bill.isNotCalculate()) {
                if (bill.getType().equals("1")) {
                    incomeSum = incomeSum.add(BigDecimal.valueOf(bill.getPrice()));
                } else if (bill.getType().equals("0")) {
                    expenseSum = expenseSum.add(bill.getFinalPriceBigDecimal());
                }
            }
        }
        DecimalFormat priceFmt = new DecimalFormat("0.00");
        String incomeLabel = "收入 " + priceFmt.format(incomeSum);
        // The span offsets below assume displayText is the income label, two spaces and the
        // expense label, joined in that order.
        String displayText = StringUtils.concat(incomeLabel, "  ", "支出 " + priceFmt.format(expenseSum));
        SpannableString spannable = new SpannableString(displayText);
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Green covers the income label; red starts
        // after the two spaces and runs to the end.
        spannable.setSpan(new ForegroundColorSpan(fragment.requireContext().getColor(R.color.color_green)), 0, incomeLabel.length(), 33);
        spannable.setSpan(new ForegroundColorSpan(fragment.requireContext().getColor(R.color.color_red)), incomeLabel.length() + 2, displayText.length(), 33);
        fragment.incomeExpenseView.setText(spannable);
        // The headline is income minus expense: income 100 and expense 30.5 show 69.50, and a
        // larger expense shows a negative value.
        fragment.totalView.setText(priceFmt.format(incomeSum.subtract(expenseSum)));

        // Success and failure of this page request both reach bindAppIcons through
        // BillAnalysisCallbacks.
        fragment.billRepository.fetchPaysPage(fragment.bookId, 20, new BillAnalysisCallbacks(fragment));
    }

    /**
     * Binds bills to the list. When both the billMatchApp and searchAppCacheEnabled preferences
     * are on, it also attaches an AppInfo to each bill whose remark prefix names a cached app.
     * With either preference off the map stays empty, and it replaces any matches from a previous
     * call.
     */
    public static void bindAppIcons(BillMainFragment fragment, List list) {
        int[] arr = AppPreferences.lightTypeColors;
        boolean matchEnabled = PrefsStore.getInstance(fragment.requireContext()).prefs.getBoolean("billMatchApp", false)
                && PrefsStore.getInstance(fragment.requireContext()).prefs.getBoolean("searchAppCacheEnabled", false);
        BillPayTodayAdapter adapter = fragment.billAdapter;
        adapter.appInfoEnabled = matchEnabled;
        HashMap resultMap = matchEnabled ? new HashMap() : new HashMap();
        if (matchEnabled) {
            Context ctx = fragment.requireContext();
            // Cache rows are filtered by this device's android_id, so entries saved for other
            // devices are ignored.
            String androidId = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(ctx);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query("app_cache",
                    new String[]{"package_name", "app_name", "is_system"},
                    "device_id = ?", new String[]{androidId}, null, null, null);
            HashMap lookupMap = new HashMap<>();
            while (cursor.moveToNext()) {
                AppInfo info = new AppInfo();
                info.packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
                info.setLabel(cursor.getString(cursor.getColumnIndexOrThrow("app_name")));
                info.system = cursor.getInt(cursor.getColumnIndexOrThrow("is_system")) == 1;
                // Keys are lowercased labels; when two rows share a label, the later row replaces
                // the earlier one.
                lookupMap.put(info.label.toLowerCase(), info);
            }
            cursor.close();
            db.close();
            dbHelper.close();
            PackageManager pm = fragment.requireContext().getPackageManager();
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                BillPayBean bill = (BillPayBean) iter.next();
                String remark = bill.getRemark();
                if (TextUtils.isEmpty(remark)) {
                    continue;
                }
                // 提取前缀（按 "-"、"－" 或 "—" 分割）
                String keyword = remark.split("[-－—]", -1)[0].trim().toLowerCase();
                if (keyword.isEmpty()) {
                    continue;
                }
                AppInfo info = (AppInfo) lookupMap.get(keyword);
                if (info != null) {
                    try {
                        // If the package is no longer installed, the icon is left as it was, but
                        // the match is still recorded.
                        info.icon = pm.getApplicationIcon(info.packageName);
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    // Bills with the same prefix share one AppInfo object, stored here by bill id
                    // for the icon tap handler.
                    resultMap.put(bill.getId(), info);
                }
            }
        }

        // The map is assigned before setList, so rows bound from the new list already see it.
        fragment.billAdapter.appInfoMap = resultMap;
        fragment.billAdapter.setList(list);
    }
}
