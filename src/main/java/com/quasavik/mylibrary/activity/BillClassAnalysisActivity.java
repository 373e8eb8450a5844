/*
 * Counts bills by class and subclass over a date range and shows the counts two ways. loadRange
 * stores the dates and calls loadData, which queries the bills and fills a flat list sorted by
 * count plus a list of 3-hour blocks. The group switch decides which of the two lists is visible.
 * startDate and endDate stay on the activity for the handlers to read.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.MultiTypeAdapter2;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.ItemsBlock;
import com.quasavik.mylibrary.bean.PairRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * How often each class-subclass was booked in a date range, in all and per 3-hour slot of the day;
 * saving keeps the top ones as BillAddActivity's class recommendation ("billClassRecommend").
 */
public class BillClassAnalysisActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_TYPE = 0;

    public ActivityBillClassAnalysisBinding binding;
    public MultiTypeAdapter2 itemAdapter;
    public MultiTypeAdapter2 groupAdapter;
    public String startDate = "";
    public String endDate = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        binding = ActivityBillClassAnalysisBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        itemAdapter = new MultiTypeAdapter2(MultiTypeAdapter2.BILL_CLASS_ANALYSIS, 0);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(itemAdapter);
        groupAdapter = new MultiTypeAdapter2(MultiTypeAdapter2.BILL_CLASS_ANALYSIS_HOUR, 0);
        binding.recyclerViewGroup.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerViewGroup.setAdapter(groupAdapter);
        binding.groupSwitch.setOnCheckedChangeListener(new CheckedChangeHandler(this, 2));

        View[] views = {binding.ivClose, binding.ivSave, binding.tvThisMonth, binding.tvLastMonth,
                binding.tvThreeMonth, binding.tvThisYear};
        for (int i = 0; i < views.length; i++) {
            HabitUtils.clicks(views[i]).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillClassAnalysisActions(this, i));
        }
        // Opens on this month, as the first range tab.
        new BillClassAnalysisActions(this, 2).accept(kotlin.Unit.INSTANCE);
    }

    /**
     * Both bounds are inclusive and are compared as text against the first ten characters of each
     * bill's time, so they must use that same zero-padded form for the order to hold.
     */
    public final void loadRange(String start, String end) {
        startDate = start;
        endDate = end;
        binding.tvRange.setText(start + " ~ " + end);
        // false refreshes only the counts and leaves the current list visibility as it is.
        loadData(false);
    }

    /** Counts the range's bills that have a class; showList also shows the list that the group switch picks. */
    public final void loadData(boolean showList) {
        // A non-empty actual_time wins over date: NULLIF turns '' into NULL, and COALESCE then
        // falls back to date.
        ArrayList<BillPayBean> bills = LocalDataUtils.queryBillPaysRaw(getApplicationContext(),
                "SELECT * FROM bill_pay WHERE substr(COALESCE(NULLIF(actual_time, ''), date), 1, 10) BETWEEN ? AND ?",
                new String[]{startDate, endDate});
        LinkedHashMap<String, PairRecord> all = new LinkedHashMap<>();
        // The TreeMap keeps the slots in ascending hour order, so the blocks run from 00 upward; a
        // slot with no bills never appears.
        TreeMap<Integer, LinkedHashMap<String, PairRecord>> slots = new TreeMap<>();
        for (BillPayBean bill : bills) {
            // Bills with no class are left out of both tallies and create no slot.
            if (TextUtils.isEmpty(bill.getMyClass())) continue;
            String time = bill.getDateTimeToMinute();
            // In a "yyyy-MM-dd HH:mm" value, characters 11 and 12 are the hour; a string shorter
            // than 13 counts as hour 0.
            int hour = time.length() >= 13 ? Integer.parseInt(time.substring(11, 13)) : 0;
            // Integer division floors the hour to its slot start: for hour 14, 14 / 3 = 4, and 4 *
            // 3 = 12, so hours 12 to 14 share a block.
            LinkedHashMap<String, PairRecord> slot = slots.get(hour / 3 * 3);
            if (slot == null) {
                slot = new LinkedHashMap<>();
                slots.put(hour / 3 * 3, slot);
            }
            count(all, bill);
            count(slot, bill);
        }
        itemAdapter.setList(sorted(all));
        ArrayList<ItemsBlock> blocks = new ArrayList<>();
        for (Integer hour : slots.keySet()) {
            ItemsBlock block = new ItemsBlock();
            // The block title is the slot's start hour in two digits, so 3 becomes "03".
            block.title = String.format(Locale.getDefault(), "%02d", hour);
            block.items = sorted(slots.get(hour));
            blocks.add(block);
        }
        groupAdapter.setList(blocks);
        // When the switch is checked, the blocks show and the flat list hides; when unchecked, the
        // reverse.
        if (showList) {
            boolean grouped = binding.groupSwitch.isChecked();
            binding.recyclerView.setVisibility(grouped ? View.GONE : View.VISIBLE);
            binding.recyclerViewGroup.setVisibility(grouped ? View.VISIBLE : View.GONE);
        }
    }

    private static void count(LinkedHashMap<String, PairRecord> records, BillPayBean bill) {
        // Class and subclass joined with "-" form the key. The record is made the first time the
        // pair is seen, then counted up once per bill.
        String key = bill.getMyClass() + "-" + bill.getSubclass();
        PairRecord record = records.get(key);
        if (record == null) {
            record = new PairRecord(bill.getMyClass(), bill.getSubclass());
            records.put(key, record);
        }
        record.count++;
    }

    private static List<PairRecord> sorted(LinkedHashMap<String, PairRecord> records) {
        ArrayList<PairRecord> list = new ArrayList<>(records.values());
        // Sorts by count, highest first. List.sort is stable, so equal counts keep the order in
        // which each pair was first met.
        list.sort((a, b) -> b.count - a.count);
        return list;
    }
}
