package com.quasavik.mylibrary.fragment.tododay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import app.adapter.CalendarTodoAdapter;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.localdata.LocalDataUtils;

public class TodoDayYearFragment extends Fragment {

    // 常量
    public static final int DEFAULT_VALUE = 0;

    // 视图控件
    public RecyclerView recyclerView;
    public TextView yearTitle;
    public ImageView lastDateButton;
    public ImageView nextDateButton;
    public LinearLayout switchDateLayout;
    public TextView countText;
    public TextView completionRate;

    // 数据相关
    public final Calendar calendar = Calendar.getInstance();
    public int year;
    public CalendarTodoAdapter adapter;
    public int completedCount = DEFAULT_VALUE;
    /**
     * Twelve TreeSet instances, index 0 for January, each holding the sorted createTime strings of
     * fully completed days; rebuilt on every refresh and given to the adapter by reference.
     */
    public ArrayList monthDates;
    /**
     * When true, the caller controls the year, so the built-in switcher is hidden and its click
     * listeners are never subscribed.
     */
    public boolean useExternalSwitch;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_todo_day_year, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // 接收外部参数
        Bundle args = getArguments();
        // Missing arguments give false, which keeps the built-in switcher.
        useExternalSwitch = args != null && args.getBoolean("use_external_switch", false);

        // 初始化视图控件
        recyclerView = view.findViewById(R.id.recycler_view);
        yearTitle = view.findViewById(R.id.tv_title);
        lastDateButton = view.findViewById(R.id.iv_last_date);
        nextDateButton = view.findViewById(R.id.iv_next_date);
        switchDateLayout = view.findViewById(R.id.ll_switch_date);
        countText = view.findViewById(R.id.tv_count);
        completionRate = view.findViewById(R.id.tv_completion_rate);

        TextView cloudNotSupportYearTextView = view.findViewById(R.id.tv_cloud_not_support_year);
        if (cloudNotSupportYearTextView != null) {
            boolean enabled = AppPreferences.isTodoDayFeatureEnabled(requireContext());
            cloudNotSupportYearTextView.setVisibility(enabled && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(requireContext()).account) ? View.VISIBLE : View.GONE);
        }

        if (useExternalSwitch && switchDateLayout != null) {
            switchDateLayout.setVisibility(View.GONE);
        }

        // 初始化当前年份
        year = Calendar.getInstance().get(Calendar.YEAR);

        // 初始化 RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CalendarTodoAdapter(3, 0);
        recyclerView.setAdapter(adapter);

        // 加载当前年份内容
        refreshYear();

        // 设置切换年份按钮监听（仅当未外部控制时）
        if (!useExternalSwitch) {
            // throttleFirst lets only the first tap in each 300 ms window through, so a quick
            // double tap steps one year; index 0 steps back and 1 steps forward.
            HabitUtils.clicks(lastDateButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new YearStepListener(this, 0)); // 使用 accept 回调接口实现上一年
            HabitUtils.clicks(nextDateButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new YearStepListener(this, 1)); // 使用 accept 回调接口实现下一年
        }
    }

    /**
     * 刷新当前年份内容
     */
    public final void refreshYear() {
        // Reset so counts do not pile up across repeated refreshes.
        completedCount = DEFAULT_VALUE;

        yearTitle.setText(year + "");

        // One adapter item per month, values 1 to 12.
        ArrayList months = new ArrayList<>(Arrays.asList(1,2,3,4,5,6,7,8,9,10,11,12));

        List<TodoDayBean> yearTodoBeans = LocalDataUtils.queryTodoDaysWithTimesLike(getContext(), year + "");

        monthDates = new ArrayList<>();
        for (int i = DEFAULT_VALUE; i < 12; i++) {
            monthDates.add(new TreeSet<>());
        }

        // 按 createTime 分组
        Map<String, List<TodoDayBean>> grouped = new HashMap<>();
        for (TodoDayBean todoBean : yearTodoBeans) {
            // Beans sharing a createTime form one day; a group exists only once a bean is added,
            // so no group is empty.
            grouped.computeIfAbsent(todoBean.getCreateTime(), k -> new ArrayList<>()).add(todoBean);
        }

        // 遍历每组，判断是否全部完成
        for (Map.Entry<String, List<TodoDayBean>> entry : grouped.entrySet()) {
            boolean allCompleted = true;
            for (TodoDayBean todoBean : entry.getValue()) {
                if (todoBean.getStatus() != 1) {
                    allCompleted = false;
                    break;
                }
            }
            if (allCompleted) {
                completedCount++;
                String createTime = entry.getKey();
                // Characters 5 and 6 of createTime are read as the month, so text of the form
                // "YYYY-03…" gives "03" and index 2; a shorter string or a non-numeric month
                // throws.
                String month = createTime.substring(0, 7).substring(5, 7);
                int index = Integer.parseInt(month) - 1;
                ((TreeSet) monthDates.get(index)).add(createTime);
            }
        }

        // Year and monthDates are set before setList so the rows bound by it see the new data.
        adapter.year = year;
        adapter.monthDates = monthDates;
        adapter.setList(months);

        // 自动滚动至当前月份
        recyclerView.scrollToPosition(calendar.get(Calendar.MONTH));

        // 更新统计信息
        UiHelper.appendAndSetText(new StringBuilder(), completedCount, "", countText);

        // Denominator: days elapsed so far for the current year, otherwise the full length of that
        // year (365 or 366), so it is at least 1.
        int totalDays;
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        if (year == currentYear) {
            totalDays = calendar.get(Calendar.DAY_OF_YEAR);
        } else {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            totalDays = c.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        double rate = (double) completedCount / totalDays;
        // Example: 73 completed days over 366 gives 0.19945…, formatted as "19.95%"; the format
        // uses the default locale's decimal separator.
        String rateStr = String.format("%.2f", rate * 100) + "%";
        completionRate.setText(rateStr);
    }

    /**
    * 获取指定年份的第一天
    */
    public final Calendar getFirstDayOfYear() {
        if (year == DEFAULT_VALUE) { refreshYear(); }
        // Only year, month and day are set, so the result keeps the current time of day.
        Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.YEAR, year);
        currentDate.set(Calendar.MONTH, 0); // 注意：月份从 0 开始，0 = 一月
        currentDate.set(Calendar.DAY_OF_MONTH, 1); // 设置日期为 1 号
        return currentDate;
    }
}
