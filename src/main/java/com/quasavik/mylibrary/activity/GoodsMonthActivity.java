/*
 * Shows this year's goods counts by expiry date as twelve month grids. onCreate builds the month
 * list 1 to 12 and gives the MonthCalendarAdapter the year and the rows from
 * GoodsCountRepository.queryExpiringGoods. It also attaches a MultiActionCallback2 that holds this
 * activity and those same rows. The count list in the bottom sheet starts empty and the sheet
 * starts hidden; nothing in this file fills the list or shows the sheet. Close goes to
 * ActivityActionCallback kind 20.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.GoodsCountRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.adapter.MonthCalendarAdapter;
import app.adapter.MultiTypeItemAdapter;
import app.disposal.HabitUtils;

/**
 * The goods counts by expiry date: one day grid per month of this year; a tapped day lists its
 * counts in the bottom sheet (the month adapter's callback holds this screen and the counts).
 */
public class GoodsMonthActivity extends AppCompatActivity {
    public MonthCalendarAdapter monthAdapter;
    public MultiTypeItemAdapter adapter;
    public BottomSheetBehavior bottomSheetBehavior;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_goods_month, null, false);
        setContentView(root);

        // The year is read once at creation, so a screen left open across New Year keeps showing
        // the old year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        ((TextView) root.findViewById(R.id.tv_title)).setText(year + "年");
        // Months here are 1 to 12, unlike Calendar.MONTH, which counts from 0.
        ArrayList<Integer> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(month);
        }
        monthAdapter = new MonthCalendarAdapter(R.layout.item_goods_month, months);
        monthAdapter.year = year;
        monthAdapter.items = GoodsCountRepository.queryExpiringGoods(getApplicationContext());
        // The callback gets the same list object as the adapter, so both read the same counts.
        monthAdapter.multiActionCallback2 = new MultiActionCallback2(this, monthAdapter.items, 0);
        RecyclerView monthList = root.findViewById(R.id.recycler_view);
        monthList.setLayoutManager(new LinearLayoutManager(this));
        monthList.setAdapter(monthAdapter);

        // Starts empty; it is the list inside the bottom sheet.
        adapter = new MultiTypeItemAdapter(26);
        RecyclerView countList = root.findViewById(R.id.recycler_view_count);
        countList.setLayoutManager(new LinearLayoutManager(this));
        countList.setAdapter(adapter);
        bottomSheetBehavior = BottomSheetBehavior.from(root.findViewById(R.id.ll_bottom_sheet));
        // Hidden from the start, so only the month grids show.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        HabitUtils.clicks(root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ActivityActionCallback(this, 20));
    }
}
