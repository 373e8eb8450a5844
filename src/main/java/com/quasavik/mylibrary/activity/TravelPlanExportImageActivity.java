/*
 * Shows a travel plan as a read-only timeline for export as an image. onCreate checks that the
 * required views exist, builds the binding, and reads the plan from the "bean" extra, finishing at
 * once if it is missing. It then configures the timeline adapter from stored preferences with the
 * add button hidden, and routes the close and save clicks to ExportImageListener with indices 0
 * and 1. Finally it works out whether the trip spans years, how many days it lasts and which day
 * today is, then calls removeInfos with the plan id and a CallbackDispatcher3 built with code 14.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TravelEventAdapter2;
import app.dispatch.UiHelper;
import app.holder.TravelPlanExportImageBinding;
import app.travel.async.TravelRepository;
import app.disposal.HabitUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

// 旅行计划导出图片
public class TravelPlanExportImageActivity extends AppCompatActivity {

    public TravelPlanExportImageBinding binding;
    public TravelPlanBean plan;
    public TravelEventAdapter2 timelineAdapter;
    public List timelineItems; // 时间线数据项

    public final HashMap dayCache = new HashMap<>();  // 按天缓存数据
    public Date startDate; // 旅行开始日期
    /**
     * Keeps its default of 3 when the plan's dates cannot be parsed.
     */
    public int dayCount = 3; // 总天数
    /**
     * Holds -1 whenever today falls before the start or after the last day of the trip.
     */
    public int currentDay = -1; // 当前日期对应的天数（1-based）
    public boolean multiYear = false; // 是否跨年旅行

    public boolean loaded = false; // 是否已加载过数据

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //适配沉浸式状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 加载布局并查找控件，缺少控件时抛出异常
        View root = getLayoutInflater().inflate(R.layout.activity_travel_plan_export_image, null, false);
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_close);
        LinearLayout llTimeline = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.ll_timeline);
        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_view);
        TextView tvSave = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_save);
        TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_title);

        // Only the first missing view, in lookup order, is reported in the exception.
        int missingId = 0;
        if (ivClose == null) {
            missingId = R.id.iv_close;
        } else if (llTimeline == null) {
            missingId = R.id.ll_timeline;
        } else if (recyclerView == null) {
            missingId = R.id.recycler_view;
        } else if (tvSave == null) {
            missingId = R.id.tv_save;
        } else if (tvTitle == null) {
            missingId = R.id.tv_title;
        }
        if (missingId != 0) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(missingId)));
        }

        LinearLayout rootLayout = (LinearLayout) root;
        binding = new TravelPlanExportImageBinding(rootLayout, ivClose, llTimeline, recyclerView, tvSave, tvTitle, 0);
        setContentView(rootLayout);

        // 获取计划对象
        plan = (TravelPlanBean) getIntent().getSerializableExtra("bean");
        // The return is required because everything below reads the plan.
        if (plan == null) {
            AppDataUtils.showLongToast(getApplicationContext(), "数据为空");
            finish();
            return;
        }

        UiHelper.setLinearLayout(1, binding.recyclerView);

        // 禁用 RecyclerView 默认动画
        binding.recyclerView.setItemAnimator(null);
        timelineAdapter = new TravelEventAdapter2();
        // Both display switches are read from preferences once here, so a change made while this
        // screen is open is not picked up.
        timelineAdapter.showDayNumber = AppPreferences.isTravelShowDayMode(this);
        // 已完成事件变暗开关
        timelineAdapter.dimCompleted = AppPreferences.isTravelEventCompletedEnabled(this);
        // 隐藏添加按钮
        timelineAdapter.showAddButton = false;
        binding.recyclerView.setAdapter(timelineAdapter);

        // Both clicks are throttled to one per 300 ms; index 0 goes with the close icon and index
        // 1 with the save text.
        HabitUtils.clicksOf(binding.imageView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ExportImageListener(this, 0));

        HabitUtils.clicksOf(binding.textView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ExportImageListener(this, 1));

        // 跨年判断及总天数
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Reset before parsing so that a failed parse leaves no start date and no year crossing.
        startDate = null;
        multiYear = false; // 默认不跨年
        try {
            Date sd = sdf.parse(plan.getStartDate());
            Date ed = sdf.parse(plan.getEndDate());
            startDate = sd;
            if (sd != null && ed != null) {
                Calendar cs = Calendar.getInstance();
                cs.setTime(sd);
                Calendar ce = Calendar.getInstance();
                ce.setTime(ed);
                multiYear = cs.get(Calendar.YEAR) != ce.get(Calendar.YEAR);
                // Rounding absorbs an hour lost or gained to daylight saving; an end date two days
                // after the start gives 2, plus 1, so 3 days, and equal dates give 1.
                dayCount = (int) (Math.round((ed.getTime() - sd.getTime()) / (double) TimeUnit.DAYS.toMillis(1)) + 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 计算当前日期对应的天数
        try {
            Date startDate = sdf.parse(plan.getStartDate());
            // 今天零点
            Calendar todayCal = Calendar.getInstance();
            // Clearing the time fields makes today comparable to the midnight values that parse
            // returns for the plan dates.
            todayCal.set(Calendar.HOUR_OF_DAY, 0);
            todayCal.set(Calendar.MINUTE, 0);
            todayCal.set(Calendar.SECOND, 0);
            todayCal.set(Calendar.MILLISECOND, 0);
            Date todayDate = todayCal.getTime();
            if (startDate != null) {
                // (今天 - 开始) 天数 + 1 = 当前第几天，不在行程内时为 -1
                long daysDiff = Math.round((todayDate.getTime() - startDate.getTime()) / (double) TimeUnit.DAYS.toMillis(1)) + 1;
                // If the start was two days ago the result is 3, which stays 3 only if dayCount is
                // at least 3; a start date later than today gives 0 or less, so -1.
                currentDay = (daysDiff > 0 && daysDiff <= dayCount) ? (int) daysDiff : -1;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        TravelRepository travelRepository = HabitUtils.createTravelPlanService(getApplicationContext());
        // The plan id goes with the call, and the result is handled by the callback, which holds
        // this activity, the repository and code 14.
        travelRepository.removeInfos(new CallbackDispatcher3(
                this, travelRepository, 14), plan.getId());
    }
}
