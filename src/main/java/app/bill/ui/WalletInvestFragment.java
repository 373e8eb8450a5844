/*
 * Shows one wallet's investment dashboard: total asset, today's and overall profit with rates, a
 * horizontal strip of daily profit for the current month, and the list of active investment items.
 * onViewCreated takes the wallet from the "bean" argument, registers for EventBus, binds views,
 * adapters and click listeners, then calls refresh. refresh re-reads the wallet by name, opens the
 * database to sum active items and rebuild the daily series, and pushes everything into the views
 * and adapters. It reads every view and adapter field, so it must not run before onViewCreated has
 * set them. ValueEntry events re-find the wallet and refresh, or fall back to the host's wallet
 * list when it is gone.
 */
package app.bill.ui;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillActivity;
import com.quasavik.mylibrary.bean.BillInvestDashboardBean;
import com.quasavik.mylibrary.bean.BillInvestDayPnlBean;
import com.quasavik.mylibrary.bean.BillInvestItemBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BillInvestDao;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.GradientCornerView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import app.adapter.BillAdapter;
import app.adapter.DayPnlAdapter;
import app.dispatch.ProgressUpdate;
import app.disposal.HabitUtils;
import model.ValueEntry;

public class WalletInvestFragment extends Fragment {

    // 视图引用
    public TextView totalAssetView;
    public TextView todayPnlView;
    public TextView todayRateView;
    public TextView totalPnlView;
    public TextView totalRateView;
    public ImageView moreButton;
    public ImageView projectListButton;
    public ImageView dayDetailButton;
    public TextView monthPnlView;
    public GradientCornerView backgroundView;
    public RecyclerView dayPnlRecycler;

    /**
     * Null until the "bean" argument supplies it; refresh, onMessageEvent and every click path
     * return early while it is null.
     */
    public BillWalletBean wallet;

    /**
     * Created in onViewCreated; refresh replaces its list and maxPnl on each call.
     */
    public DayPnlAdapter dayPnlAdapter;

    public BillAdapter projectAdapter;

    /**
     * Gets HALF_UP rounding in onViewCreated before any use; 3.456 prints as "3.46" and 7 as
     * "7.00".
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Set after the first refresh, so the day strip is auto-scrolled only once per fragment
     * instance, even when that first list was empty.
     */
    public boolean scrolled = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_bill_wallet_invest, container, false);
    }

    @Override
    public final void onDestroy() {
        // Pairs with the guarded register in onViewCreated, which can run again for a new view
        // while this object lives; checking first avoids EventBus errors on double register or on
        // unregistering an unknown subscriber.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueEntry event) {
        if (wallet == null) {
            return;
        }
        // The current name is tried first; the event's title is used as a second name only when
        // that lookup finds nothing.
        BillWalletBean updated = AppDataUtils.findBillWalletByName(requireContext(), wallet.getName());
        if (updated == null && !TextUtils.isEmpty(event.title)) {
            updated = AppDataUtils.findBillWalletByName(requireContext(), event.title);
        }
        // If neither name matches a stored wallet, the host BillActivity is asked to show the
        // wallet list instead of refreshing.
        if (updated == null) {
            if (getActivity() instanceof BillActivity) {
                ((BillActivity) getActivity()).showWalletList(-1);
            }
            return;
        }
        wallet = updated;
        refresh();
    }

    /**
     * Values within 1e-6 of zero print "0.00%" with no sign; 1.234 gives "+1.23%", -0.5 gives
     * "-0.50%" (the minus comes from the formatter), and 0.001 gives "+0.00%" because it is above
     * the threshold.
     */
    public final String formatPercent(double value) {
        if (Math.abs(value) < 0.000001d) {
            return "0.00%";
        }
        return (value > 0 ? "+" : "") + decimalFormat.format(value) + "%";
    }

    /**
     * Same sign and zero rule as formatPercent without the percent sign: 12.5 gives "+12.50", near
     * zero gives "0.00".
     */
    public final String formatSigned(double value) {
        if (Math.abs(value) < 0.000001d) {
            return "0.00";
        }
        return (value > 0 ? "+" : "") + decimalFormat.format(value);
    }

    /**
     * Gains are shown red and losses green; values within 1e-6 of zero are white.
     */
    public final int colorFor(double value) {
        if (Math.abs(value) < 0.000001d) {
            return requireContext().getColor(R.color.white);
        }
        return requireContext().getColor(value > 0 ? R.color.color_red : R.color.color_green);
    }

    public final void refresh() {
        if (wallet == null) {
            return;
        }
        // If no wallet matches the name, the old wallet object is kept and the dashboard is still
        // drawn from its name.
        BillWalletBean updated = AppDataUtils.findBillWalletByName(requireContext(), wallet.getName());
        if (updated != null) {
            wallet = updated;
            // The arguments are updated too, so a recreated view reads the latest wallet in
            // onViewCreated.
            if (getArguments() != null) getArguments().putSerializable("bean", wallet);
        }
        // 设置钱包背景色
        if (!TextUtils.isEmpty(wallet.getColor())) {
            try {
                int color = Color.parseColor(wallet.getColor());
                backgroundView.setBaseColor(color);
            } catch (Exception e) {
                backgroundView.resetBaseColor();
            }
        } else {
            backgroundView.resetBaseColor();
        }
        BillInvestDashboardBean dashboard;
        // The database is opened for this one call and closed after the daily series is built,
        // before any view is touched.
        AppDatabaseHelper helper = new AppDatabaseHelper(requireContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        dashboard = new BillInvestDashboardBean();
        String walletName = wallet.getName();
        if (!TextUtils.isEmpty(walletName)) {
            // Totals come only from the active items this DAO call returns; an empty wallet name
            // skips all loading and leaves every dashboard value at its bean default.
            List<BillInvestItemBean> items = BillInvestDao.listActiveItems(db, walletName);
            dashboard.getItemList().addAll(items);
            double totalAsset = 0d;
            double todayPnl = 0d;
            double totalPnl = 0d;
            double totalCost = 0d;
            for (BillInvestItemBean item : items) {
                totalAsset += item.getCurrentValue();
                todayPnl += item.getTodayPnl();
                totalPnl += item.getTotalPnl();
                totalCost += item.getCost();
            }
            // Sums are added unrounded and rounded to two places only once here, so per-item
            // rounding errors do not add up.
            dashboard.setTotalAsset(BillInvestDao.round2(totalAsset));
            dashboard.setTodayPnl(BillInvestDao.round2(todayPnl));
            dashboard.setTotalPnl(BillInvestDao.round2(totalPnl));
            // Overall rate is profit as a percentage of total cost: profit 50 on cost 1000 gives
            // 5.0; zero or negative cost gives 0.
            dashboard.setTotalPnlRate(totalCost <= 0d ? 0d : BillInvestDao.round2(totalPnl * 100d / totalCost));
            // Yesterday's asset is taken as today's asset minus today's profit: asset 1100 with
            // profit 100 gives a base of 1000 and a rate of 10.0; a base of zero or less gives 0.
            double todayBase = totalAsset - todayPnl;
            dashboard.setTodayPnlRate(todayBase <= 0d ? 0d : BillInvestDao.round2(todayPnl * 100d / todayBase));
            // The day of the month sets the window: on the 15th, start is today minus 14 days, the
            // 1st, so the strip runs from the 1st through today.
            int days = LocalDate.now().getDayOfMonth();
            java.util.List<BillInvestDayPnlBean> recent = dashboard.getRecentDayPnlList();
            java.util.ArrayList<BillInvestDayPnlBean> loaded = new java.util.ArrayList<>();
            if (!TextUtils.isEmpty(walletName) && days > 0) {
                // Value histories come keyed by item id, each a date-sorted map of values; -1L is
                // passed as the first argument.
                java.util.LinkedHashMap<Long, java.util.TreeMap<LocalDate, Double>> valueHistories = BillInvestDao.loadValueHistory(
                        -1L,
                        db,
                        walletName
                );
                // Costs of the wallet's items with status 1, by id, used as the baseline for a day
                // with no earlier value.
                java.util.LinkedHashMap<Long, Double> costMap = new java.util.LinkedHashMap<>();
                android.database.Cursor itemCursor = db.query(
                        "bill_invest_items",
                        new String[]{"id", "cost"},
                        "wallet_id = ? AND status = 1",
                        new String[]{walletName},
                        null,
                        null,
                        null
                );
                while (itemCursor.moveToNext()) {
                    costMap.put(itemCursor.getLong(0), itemCursor.getDouble(1));
                }
                itemCursor.close();
                LocalDate end = LocalDate.now();
                LocalDate start = end.minusDays(days - 1L);
                LocalDate cursor = start;
                while (!cursor.isAfter(end)) {
                    DayOfWeek dow = cursor.getDayOfWeek();
                    boolean isWeekend = dow == DayOfWeek.SATURDAY || dow == DayOfWeek.SUNDAY;
                    boolean hasWeekendData = false;
                    // A Saturday or Sunday is kept only if at least one item has a value stored
                    // for exactly that date; otherwise no row is made for it.
                    if (isWeekend) {
                        for (java.util.TreeMap<LocalDate, Double> hist : valueHistories.values()) {
                            if (hist != null && hist.containsKey(cursor)) {
                                hasWeekendData = true;
                                break;
                            }
                        }
                    }
                    // Skipped days still advance the cursor here, since continue bypasses the
                    // increment at the end of the loop.
                    if (isWeekend && !hasWeekendData) {
                        cursor = cursor.plusDays(1L);
                        continue;
                    }
                    double dayAsset = 0d;
                    double dayPnl = 0d;
                    for (java.util.Map.Entry<Long, java.util.TreeMap<LocalDate, Double>> entry : valueHistories.entrySet()) {
                        java.util.TreeMap<LocalDate, Double> hist = entry.getValue();
                        // floorValue is asked for the day and for the day before; an item whose
                        // day value is null adds nothing to that day's asset or profit.
                        Double value = BillInvestDao.floorValue(hist, cursor);
                        Double yesterday = BillInvestDao.floorValue(hist, cursor.minusDays(1L));
                        if (value != null) {
                            dayAsset += value;
                            Double cost = costMap.get(entry.getKey());
                            double base;
                            // Baseline order is the day-before value, then the item's cost, then
                            // zero: 1020 after 1000 gives 20; with no earlier value and cost 900
                            // it gives 120; with neither, the whole value counts as profit.
                            if (yesterday != null) {
                                base = yesterday;
                            } else if (cost != null) {
                                base = cost;
                            } else {
                                base = 0d;
                            }
                            dayPnl += value - base;
                        }
                    }
                    // Each kept day becomes one bean with its date in BillInvestDao.dateFormatter
                    // form, rounded profit and rounded asset.
                    loaded.add(new BillInvestDayPnlBean(
                            cursor.format(BillInvestDao.dateFormatter),
                            BillInvestDao.round2(dayPnl),
                            BillInvestDao.round2(dayAsset)
                    ));
                    cursor = cursor.plusDays(1L);
                }
            }
            recent.addAll(loaded);
        }
        helper.close();
        totalAssetView.setText("￥" + decimalFormat.format(dashboard.getTotalAsset()));
        todayPnlView.setText("今日 " + formatSigned(dashboard.getTodayPnl()));
        todayRateView.setText("(" + formatPercent(dashboard.getTodayPnlRate()) + ")");
        totalPnlView.setText("总盈亏 " + formatSigned(dashboard.getTotalPnl()));
        totalRateView.setText("(" + formatPercent(dashboard.getTotalPnlRate()) + ")");
        todayPnlView.setTextColor(colorFor(dashboard.getTodayPnl()));
        totalPnlView.setTextColor(colorFor(dashboard.getTotalPnl()));
        List<BillInvestDayPnlBean> pnlList = dashboard.getRecentDayPnlList();
        dayPnlAdapter.setList(pnlList);
        // The bar scale is the largest absolute daily profit, never below 1: profits of 20 and -35
        // give 35, and an all-zero or empty list gives 1, so the adapter is never given zero.
        double maxPnl = 1d;
        for (BillInvestDayPnlBean pnl : pnlList) {
            maxPnl = Math.max(maxPnl, Math.abs(pnl.getPnl()));
        }
        dayPnlAdapter.maxPnl = Math.max(1d, maxPnl);
        dayPnlAdapter.notifyDataSetChanged();

        // The month figure is the sum of the shown daily profits; with no days the text is cleared
        // and its color left unchanged.
        if (pnlList.isEmpty()) {
            monthPnlView.setText("");
        } else {
            double total = 0d;
            for (BillInvestDayPnlBean pnl : pnlList) {
                total += pnl.getPnl();
            }
            monthPnlView.setText(formatSigned(total));
            monthPnlView.setTextColor(colorFor(total));
        }
        // Scrolls to today's row when a row's date string equals AppUtils.todayDate, otherwise to
        // the last row.
        if (!scrolled) {
            if (dayPnlRecycler != null && !pnlList.isEmpty()) {
                String today = AppUtils.todayDate();
                int target = pnlList.size() - 1;
                for (int i = 0; i < pnlList.size(); i++) {
                    BillInvestDayPnlBean pnl = pnlList.get(i);
                    if (pnl != null && today.equals(pnl.getDate())) {
                        target = i;
                        break;
                    }
                }
                // Posting defers the scroll until after the current work on the main thread, when
                // the adapter already holds the new list.
                dayPnlRecycler.post(new ProgressUpdate(this, target, 10));
            }
            scrolled = true;
        }
        // showExtra is turned off before the new item list is set on the project adapter.
        projectAdapter.showExtra = false;
        projectAdapter.notifyDataSetChanged();
        projectAdapter.setList(dashboard.getItemList());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before refresh runs at the end of this method, so every formatted number uses
        // HALF_UP.
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // 获取传递的钱包数据
        if (getArguments() != null) {
            // The wallet travels as a Serializable under "bean", the same key refresh writes back
            // and the edit button sends.
            wallet = (BillWalletBean) getArguments().getSerializable("bean");
        }
        // The guard matters because this runs for every new view of the same fragment, while only
        // onDestroy unregisters.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        // 初始化视图
        totalAssetView = requireView().findViewById(R.id.tv_total_asset);
        todayPnlView = requireView().findViewById(R.id.tv_today_pnl);
        todayRateView = requireView().findViewById(R.id.tv_today_rate);
        totalPnlView = requireView().findViewById(R.id.tv_total_pnl);
        totalRateView = requireView().findViewById(R.id.tv_total_rate);
        moreButton = requireView().findViewById(R.id.iv_more);
        projectListButton = requireView().findViewById(R.id.iv_project_list);
        dayDetailButton = requireView().findViewById(R.id.iv_day_detail);
        monthPnlView = requireView().findViewById(R.id.tv_month_pnl);
        backgroundView = requireView().findViewById(R.id.view_background);
        dayPnlRecycler = requireView().findViewById(R.id.recycler_day_pnl);

        // 初始化日盈亏列表
        dayPnlRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        // Starts with no data; refresh fills it at the end of this method.
        dayPnlAdapter = new DayPnlAdapter(R.layout.item_bill_invest_day_pnl, null);
        dayPnlAdapter.maxPnl = 1d; // 初始值不为0
        dayPnlRecycler.setAdapter(dayPnlAdapter);

        // 初始化投资项目列表
        RecyclerView recycler_project = requireView().findViewById(R.id.recycler_project);
        recycler_project.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        projectAdapter = new BillAdapter(0);
        projectAdapter.setEmptyView(R.layout.empty_bill_invest);
        recycler_project.setAdapter(projectAdapter);
        // Listener types follow the list: 0 for project rows, 1 for the add-record child view, 2
        // for day rows.
        projectAdapter.setOnItemClickListener(new WalletInvestClickListener(this, 0));
        projectAdapter.setOnItemChildClickListener(new WalletInvestClickListener(this, 1));
        dayPnlAdapter.setOnItemClickListener(new WalletInvestClickListener(this, 2));
        // 设置按钮监听
        HabitUtils.clicksOf(moreButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WalletInvestClickListener(this, 3));
        // Like the button above and the one below, only the first click in each 300 ms window is
        // passed on, so a double tap opens one screen.
        HabitUtils.clicksOf(projectListButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WalletInvestClickListener(this, 4));
        HabitUtils.clicksOf(dayDetailButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WalletInvestClickListener(this, 5));
        // Runs last because it writes to every view and adapter set up above.
        refresh();
    }
}
