/*
 * Shows one wallet's holdings on a single day. It reads the wallet id and the date from the
 * launching intent, then loads each item of the wallet and its value history from the database.
 * Each item becomes a row with that day's value and that day's change. The rows go to the list
 * adapter sorted from highest to lowest value, and their sums fill the day's total value and total
 * profit/loss labels. With no wallet, no date or an unparsable date, the list stays empty and the
 * adapter's empty view shows.
 */
package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BillDetailAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillInvestDayDetailBean;
import com.quasavik.mylibrary.bean.BillInvestItemBean;
import com.quasavik.mylibrary.data.BillInvestDao;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.disposal.HabitUtils;
import app.holder.ActivityCardNoteImportBinding;
import org.slf4j.helpers.g_2;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class BillInvestDayDetailActivity extends AppCompatActivity {
    /**
     * Two-decimal money format for the totals; its HALF_UP rounding is set in onCreate before the
     * first use.
     */
    public final DecimalFormat format = new DecimalFormat("0.00");
    public String waletId = "", date = "";
    public ActivityCardNoteImportBinding binding;
    public BillDetailAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final var mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        mImmersionBar.init();
        format.setRoundingMode(RoundingMode.HALF_UP);
        View view = getLayoutInflater().inflate(R.layout.activity_bill_invest_day_detail, null, false);
        // id always holds the view currently being looked up, so when a lookup fails and the block
        // is left, the exception after it names exactly that view.
        int id = R.id.iv_back;
        bind:
        {
            ImageView ivBack = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
            if (ivBack == null) break bind;
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView == null) break bind;
            id = R.id.tv_title;
            TextView tvTitle = (TextView) g_2.findDescendantById(view, R.id.tv_title);
            if (tvTitle == null) break bind;
            id = R.id.tv_total_asset;
            TextView tvTotalAsset = (TextView) g_2.findDescendantById(view, R.id.tv_total_asset);
            if (tvTotalAsset == null) break bind;
            id = R.id.tv_total_pnl;
            TextView tvTotalPnl = (TextView) g_2.findDescendantById(view, R.id.tv_total_pnl);
            if (tvTotalPnl == null) break bind;
            LinearLayout root = (LinearLayout) view;
            binding = new ActivityCardNoteImportBinding(root, ivBack, recyclerView, tvTitle, tvTotalAsset, tvTotalPnl, 1);
            setContentView(root);
            // A missing or null extra leaves the string empty, which the check below treats as
            // having no data to show.
            if (getIntent().hasExtra("wallet_id")) waletId = getIntent().getStringExtra("wallet_id");
            if (waletId == null) waletId = "";
            if (getIntent().hasExtra("date")) date = getIntent().getStringExtra("date");
            if (date == null) date = "";
            binding.textView.setText(date);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new BillDetailAdapter(1);
            adapter.setEmptyView(R.layout.empty_bill_invest);
            binding.recyclerView.setAdapter(adapter);
            // Taps within 300 ms after an accepted one are dropped, so a double tap on back
            // finishes only once.
            HabitUtils.clicks(binding.imageView)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> finish());
            List<BillInvestDayDetailBean> dayItems;
            if (!TextUtils.isEmpty(waletId) && !TextUtils.isEmpty(date)) {
                LocalDate day = BillInvestDao.parseDate(date);
                if (day == null) {
                    dayItems = new ArrayList<>();
                } else {
                    // A readable database is enough here; the helper is closed after the loop,
                    // once every item's value has been read.
                    SQLiteOpenHelper helper = new AppDatabaseHelper(getApplicationContext());
                    SQLiteDatabase db = helper.getReadableDatabase();
                    ArrayList<BillInvestItemBean> items = BillInvestDao.queryItems(db, waletId);
                    LinkedHashMap valueHistory = BillInvestDao.queryValueHistory(-1L, db, waletId);
                    ArrayList<BillInvestDayDetailBean> details = new ArrayList<>();
                    for (BillInvestItemBean bean : items) {
                        TreeMap values = (TreeMap) valueHistory.get(bean.getId());
                        Double value = BillInvestDao.findValue(values, day);
                        Double previous = BillInvestDao.findValue(values, day.minusDays(1L));
                        // The day's change is measured against the previous day's value, or the cost when there is none
                        double pnl;
                        // Example: a previous-day value of 1000 and today's 1050 give +50; with no
                        // previous-day value and a cost of 1000, the same 1050 also gives +50. An
                        // item with no value for the day counts as no change.
                        if (value != null) {
                            double base = previous != null ? previous : bean.getCost();
                            pnl = value - base;
                        } else {
                            pnl = 0.0;
                        }
                        // With no value for the day the row shows the cost, so the day's total
                        // asset still includes the item.
                        if (value == null) value = bean.getCost();
                        details.add(new BillInvestDayDetailBean(bean.getId(), bean.getName(), bean.getType(),
                                BillInvestDao.round(value), BillInvestDao.round(pnl)));
                    }
                    helper.close();
                    // Sorted by value in descending order because second is compared with first: a
                    // row worth 1200 comes before one worth 800.
                    details.sort((first, second) -> Double.compare(second.getValue(), first.getValue()));
                    dayItems = details;
                }
            } else {
                dayItems = new ArrayList<>();
            }
            adapter.setList(dayItems);
            // The totals add the already rounded row values, so they agree with what the rows
            // display.
            var totalPnl = 0.0;
            var totalValue = 0.0;
            for (var item : dayItems) {
                totalPnl += item.getPnl();
                totalValue += item.getValue();
            }
            // A total within 1e-6 of zero prints as 0.00 with no sign and takes the neutral color,
            // so a tiny remainder never shows as -0.00. A positive total gets a plus sign and red;
            // a negative total gets green.
            binding.textView3.setText("当日盈亏: " + (Math.abs(totalPnl) < 1e-6 ? "0.00" : (totalPnl > 0 ? "+" : "") + format.format(totalPnl)));
            binding.textView3.setTextColor(getColor(
                    Math.abs(totalPnl) < 1e-6 ? R.color.color_title_3 : (totalPnl > 0 ? R.color.color_red : R.color.color_green)
            ));
            binding.textView2.setText("当日资产: ￥" + format.format(totalValue));
            return;
        }
        // Reached only when one of the lookups above failed and broke out of the block.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

}
