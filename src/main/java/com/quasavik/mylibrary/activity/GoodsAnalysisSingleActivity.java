/*
 * Loads the count records of one goods item, keeps them in counts and turns them into bars for a
 * MultiTypeCalendarAdapter. onCreate builds the views and wires the close button and three tabs to
 * GoodsAnalysisTabListener with a 300 ms throttle. It then starts the query with this activity as
 * the callback. onSuccess stores the list and calls refreshData. refreshData reads statisticsType
 * each time, so it can run again on the same records without a new query.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ExerciseRecord;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.GoodsCountRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeCalendarAdapter;
import app.disposal.HabitUtils;
import app.net.AppUtils;

/**
 * The stock added for one goods item ("goods_id" extra): its count records summed by year, by month
 * or in total (statisticsType 0, 1, 2), one bar each.
 */
public class GoodsAnalysisSingleActivity extends AppCompatActivity implements DataCallback {
    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_VALUE = 0;
    public Binding binding;
    /**
     * Selects the grouping: 0 by year, 1 by month, 2 one total. It starts at by-year.
     */
    public int statisticsType = 0;
    /**
     * Starts empty, so refreshData before the query returns draws no bars. It is replaced whole in
     * onSuccess.
     */
    public List counts = new ArrayList<>();
    public MultiTypeCalendarAdapter adapter;

    /** The tabs GoodsAnalysisTabListener styles. */
    public static final class Binding {
        public View tvYear;
        public View tvMonth;
        public View tvTotal;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_goods_analysis_single, null, false);
        setContentView(root);
        binding = new Binding();
        binding.tvYear = root.findViewById(R.id.tv_year);
        binding.tvMonth = root.findViewById(R.id.tv_month);
        binding.tvTotal = root.findViewById(R.id.tv_total);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeCalendarAdapter(AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this, 120.0f), 6);
        recyclerView.setAdapter(adapter);

        // throttleFirst keeps the first click in each 300 ms window and drops the rest, so a
        // double tap acts once.
        HabitUtils.clicks(root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsAnalysisTabListener(this, 0));
        HabitUtils.clicks(binding.tvYear).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsAnalysisTabListener(this, 1));
        HabitUtils.clicks(binding.tvMonth).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsAnalysisTabListener(this, 2));
        HabitUtils.clicks(binding.tvTotal).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsAnalysisTabListener(this, 3));
        // The result returns through this activity's onSuccess or onError3.
        GoodsCountRepository.queryByParentId(getApplicationContext(), getIntent().getStringExtra("goods_id"), this);
    }

    @Override
    public final void onSuccess(Object data) {
        counts = (List) data;
        refreshData();
    }

    @Override
    public final void onError3(String message) {
        // On failure counts keeps its previous contents and the bars are not redrawn.
        AppDataUtils.showLongToast(getApplicationContext(), message);
    }

    /** Sums the counts by the creation date's year (yyyy), month (yyyyMM) or all together. */
    public final void refreshData() {
        // LinkedHashMap keeps keys in the order they are first met in the records, so bars follow
        // record order, not sorted dates.
        LinkedHashMap<String, Double> sums = new LinkedHashMap<>();
        for (GoodsCountBean count : (List<GoodsCountBean>) counts) {
            String date = count.getCreateTime();
            // For an eight-digit createTime, mode 0 keys on the first four characters and mode 1
            // on the first six. A date shorter than six characters goes under the total key in
            // every mode, so it can appear as a bar beside yearly or monthly ones.
            String key = statisticsType == 2 || date.length() < 6 ? "总计" : date.substring(0, statisticsType == 0 ? 4 : 6);
            // merge starts a key at its first count and adds each later count with Double::sum.
            sums.merge(key, count.getCount(), Double::sum);
        }
        // The maximum starts at 0, so with no records, or only negative sums, it stays 0.
        double max = 0;
        for (double value : sums.values()) {
            max = Math.max(max, value);
        }
        ArrayList bars = new ArrayList<>();
        for (Map.Entry<String, Double> entry : sums.entrySet()) {
            ExerciseRecord bar = new ExerciseRecord();
            bar.name = entry.getKey();
            bar.height = entry.getValue();
            // Every bar carries its own sum in height and the same overall maximum in weight.
            bar.weight = max;
            // repeat holds the bar color, resolved from the resource for each bar.
            bar.repeat = getColor(R.color.color_blue);
            bars.add(bar);
        }
        // setList replaces the adapter's data; an empty record list leaves no bars.
        adapter.setList(bars);
    }
}
