/*
 * Hosts the habit screen, whose center container holds one of three fragments: a week calendar, a
 * month grid for displayYear and displayMonth, or a per-habit year detail pushed onto the back
 * stack. A horizontal header list backed by toolbarItems labels the current view. setToolbarMode
 * decides which top-right icon shows and which bean is being edited. Clicks are throttled and sent
 * to HabitActivityListener instances chosen by an integer tag. A "delete" NavigationRequest
 * arriving over EventBus is held in pendingRefresh until onResume leaves the detail page. Static
 * helpers request month records with padding flags, group check-in dates into one habit_month row
 * per month, and attach month rows to their habits.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.habit.task.ResultListener;
import app.disposal.HabitUtils;
import app.holder.PageBinding;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.habit.ui.HabitCalendarFragment;
import app.habit.ui.HabitMonthFragment;
import app.habit.ui.HabitYearFragment;
import app.dispatch.UiHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.NavigationRequest;
import com.quasavik.mylibrary.bean.StringPair;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import text.IntentBuilder;

public class HabitActivity2 extends AppCompatActivity {

    public PageBinding binding;
    public MultiItemAdapter adapter;
    // 视图状态
    public int viewMode = 0; // 0:week 1:month
    /**
     * Year and month that the month fragment opens with and the month header shows; kept apart
     * from year, which belongs to the detail page.
     */
    public int displayYear, displayMonth;

    // 暂存当前正在编辑的 Bean
    public HabitV2Bean editingBean;

    // 辅助方法：判断当前页面是否处于“详情页”状态
    public final boolean hasDetailFragment() {
        // Within this class only showDetail adds to the back stack, so a year fragment in
        // fl_center plus a non-empty stack means the detail page is open.
        Fragment currentCenter = getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // 当前是 YearFragment 且回退栈不为空时，视为进入了详情
        return currentCenter instanceof HabitYearFragment &&
                getSupportFragmentManager().getBackStackEntryCount() > 0;
    }

    // 收到删除事件后，在 onResume 中退出详情页的标志位
    public boolean pendingRefresh = false;

    /**
     * Starts the screen with no extras, so onCreate begins with the week label in the header and
     * today's year and month.
     */
    public static void start(Activity activity) {
        IntentBuilder.start(activity, HabitActivity2.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so onMessageEvent can receive NavigationRequest events; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar text is requested only when night mode is off.
        immersionBar.statusBarDarkFont(HabitUtils.isNightMode(getApplicationContext()) ? false : true);
        immersionBar.init();

        // 初始化 ViewBinding，缺少必需的控件时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_habit_2, null, false);
        // missingId is advanced just before each lookup, so the first lookup that returns null
        // leaves that view's id for the exception below. fl_center is only checked, not kept,
        // because fragments are placed into it by id.
        int missingId = R.id.fl_center;
        if ((FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_center) != null) {
            missingId = R.id.iv_month;
            ImageView ivMonth = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_month);
            if (ivMonth != null) {
                missingId = R.id.iv_right_icon;
                ImageView ivRightIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_right_icon);
                if (ivRightIcon != null) {
                    missingId = R.id.rv_top_tabs;
                    RecyclerView rvTopTabs = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_top_tabs);
                    if (rvTopTabs != null) {
                        missingId = R.id.tv_title;
                        TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                        if (tvTitle != null) {
                            LinearLayout root = (LinearLayout) view;
                            binding = new PageBinding(root, ivMonth, ivRightIcon, rvTopTabs, tvTitle, 1);
                            setContentView(root);

                            // 初始化时间：默认今年，本月
                            LocalDate now = LocalDate.now();
                            displayYear = now.getYear();
                            // year is filled as well, so updateYearHeader has a value even before
                            // showDetail sets it.
                            this.year = now.getYear();
                            displayMonth = now.getMonthValue();

                            // 初始化 Adapter
                            adapter = new MultiItemAdapter(23);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                            binding.rvTopTabs.setLayoutManager(linearLayoutManager);
                            binding.rvTopTabs.setAdapter(adapter);

                            // 设置默认 Header
                            UiHelper.resetToSingleEntry(toolbarItems, "view", "周视图");
                            adapter.setNewInstance(new ArrayList<>(toolbarItems));

                            // 加载数据
                            com.bumptech.glide.c_2.t(getApplicationContext()).loadAllHabits(new ImportCallback(this, 7));

                            // 点击事件处理
                            HabitUtils.clicksOf(binding.tvTitle)
                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                    .subscribe(new HabitActivityListener(this, 0));

                            // throttleFirst lets the first click through and drops any others
                            // within the next 300 ms. Each subscriber is a HabitActivityListener
                            // whose tag picks the action: 0 for the title, 1 for add, 2 for more,
                            // and 3 for header items.
                            HabitUtils.clicksOf(binding.ivAdd)
                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                    .subscribe(new HabitActivityListener(this, 1));

                            HabitUtils.clicksOf(binding.ivMore)
                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                    .subscribe(new HabitActivityListener(this, 2));

                            // Header Item 点击
                            adapter.setOnItemClickListener(new HabitActivityListener(this, 3));
                            // Returning here skips the exception, which is reached only when some
                            // required view was null.
                            return;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onBackPressed() {
        // While the detail page is open, back goes through backToMain so the week header and sort
        // icon are restored along with the pop.
        if (hasDetailFragment()) {
            backToMain();
        } else {
            // 其他情况调用父类返回
            super.onBackPressed();
        }
    }

    /**
     * 核心切换方法
     */
    public final void switchView(int mode) {
        // The header is rebuilt from mode before the fragment swap, so it shows the new view while
        // the transaction is still pending.
        viewMode = mode;
        updateHeader(mode);

        FragmentManager fm = getSupportFragmentManager();

        // Only mode 1 opens the month grid; every other value falls back to the week calendar.
        if (mode == 1) {
            // 打开月视图
            binding.ivAdd.setVisibility(View.VISIBLE);
            binding.ivMore.setVisibility(View.GONE);
            // Month view edits no bean, so the one kept by the detail page is dropped here. This
            // branch skips setToolbarMode, which would hide ivAdd again.
            editingBean = null;

            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = new HabitMonthFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("year", displayYear);
            bundle.putInt("month", displayMonth);
            fragment.setArguments(bundle);
            // replace without addToBackStack, so switching between week and month adds no
            // back-stack entry.
            ft.replace(R.id.fl_center, fragment);
            ft.commit();
        } else {
            // 回到周视图日历
            setToolbarMode(false, null);

            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fl_center, new HabitCalendarFragment());
            ft.commit();
        }
    }

    // 辅助方法：只更新 Header 上的年份文字，不重启 Fragment
    public final void updateYearHeader() {
        // Only the first entry keyed "year" is changed. Week and month headers have no such entry,
        // so for them the loop ends without touching the adapter, and the year fragment itself is
        // not restarted.
        for (StringPair pair : toolbarItems) {
            if ("year".equals(pair.first)) {
                pair.second = String.valueOf(year);
                // 通知 Adapter 刷新
                adapter.setList(toolbarItems);
                break;
            }
        }
    }

    public final void backToMain() {
        // The mode and header are reset before popping because popBackStack only schedules the
        // pop. The header therefore changes at once, while the fragment leaves afterwards.
        viewMode = 0;
        updateHeader(0); // 恢复 Header

        // 切换工具栏模式：显示排序按钮
        setToolbarMode(false, null);

        // 弹出二级页面 (YearFragment)
        getSupportFragmentManager().popBackStack();
    }

    /**
     * 设置工具栏模式
     * @param isYearMode true: 显示编辑按钮(右上), false: 显示排序按钮(右上)
     */
    public final void setToolbarMode(boolean isYearMode, HabitV2Bean bean) {
        // 1. 公共逻辑：统一隐藏“月切换”按钮
        binding.ivAdd.setVisibility(View.GONE);

        // 2. 根据模式显示对应的右侧 Icon
        if (isYearMode) {
            // Within this class editingBean is non-null only while the detail page is open: year
            // mode stores the bean next to the edit icon, and the other mode clears it next to the
            // sort icon.
            binding.ivMore.setImageResource(R.drawable.icon_edit);
            binding.ivMore.setVisibility(View.VISIBLE);
            this.editingBean = bean;
        } else {
            binding.ivMore.setImageResource(R.drawable.icon_sort);
            binding.ivMore.setVisibility(View.VISIBLE);
            this.editingBean = null;
        }
    }

    public final void updateHeader(int mode) {
        // The list is cleared and rebuilt in place, which drops any item and year entries left by
        // the detail page. Example: mode 1 with displayMonth 3 yields a view entry and a date
        // entry ending in "3月", with no zero padding on the month.
        toolbarItems.clear();
        if (mode == 1) {
            toolbarItems.add(new StringPair("view", "月视图"));
            toolbarItems.add(new StringPair("date", displayYear + "年" + displayMonth + "月"));
        } else {
            toolbarItems.add(new StringPair("view", "周视图"));
        }
        adapter.setList(toolbarItems);
    }

    // 二级页面展示逻辑
    public final ArrayList<StringPair> toolbarItems = new ArrayList<>();
    /**
     * Year shown by the detail page and passed to HabitYearFragment; showDetail resets it to the
     * current year each time it runs.
     */
    public int year;
    public final void showDetail(HabitV2Bean bean) {
        // 进入二级页面的逻辑
        year = LocalDate.now().getYear();
        toolbarItems.clear();
        // The header reads the habit title first, then its year.
        toolbarItems.add(new StringPair("item", bean.getTitle()));
        toolbarItems.add(new StringPair("year", String.valueOf(year)));
        adapter.setNewInstance(new ArrayList<>(toolbarItems));
        // 确保顶部栏为编辑模式
        setToolbarMode(true, bean);
        // 跳转
        Fragment fragment = new HabitYearFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("year", year);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_center, fragment);
        // The back-stack entry is what lets the back key or backToMain's popBackStack undo this
        // step, and it is what hasDetailFragment checks for.
        ft.addToBackStack(null);
        ft.commit();
    }

    public static final int DEFAULT_MODE = 0;
    /**
     * Delivered on the main thread, so writing pendingRefresh here and reading it in onResume
     * needs no locking. Only the "delete" action sets the flag, but every request, whatever its
     * action, is followed by the UiHelper post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NavigationRequest request) {
        // 处理删除事件
        if ( "delete".equals(request.action)) {
            pendingRefresh = true;
        }
        UiHelper.postFlagState(EventBus.getDefault());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared before acting, so one delete causes at most one exit. If the detail
        // page is already closed, the flag is simply dropped.
        if (pendingRefresh) {
            pendingRefresh = false;
            // 如果正在详情页，先退出详情
            if (hasDetailFragment()) {
                backToMain();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // 注销注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // -------------------------------------------------------------------------
    // 数据加载
    // -------------------------------------------------------------------------

    public static void loadMonthCalendar(Context context, int year, int monthNum, ResultListener resultListener) {
        // 1. 获取当月的第一天和最后一天
        Calendar start = Calendar.getInstance();
        // Calendar months are zero-based, hence monthNum - 1, so monthNum 1 maps to January.
        start.set(year, monthNum - 1, 1);
        int startDayOfWeek = start.get(Calendar.DAY_OF_WEEK); // 1=周日, 2=周一...

        Calendar end = Calendar.getInstance();
        // getActualMaximum gives the month's length, for example 30 for month 4, or 28 or 29 for
        // month 2 depending on the year.
        end.set(year, monthNum - 1, start.getActualMaximum(Calendar.DAY_OF_MONTH));
        int endDayOfWeek = end.get(Calendar.DAY_OF_WEEK); // 1=周日, 2=周一...

        // 月初不是周一 / 月末不是周日
        boolean needLastMonth = (startDayOfWeek != Calendar.MONDAY);
        boolean needNextMonth = (endDayOfWeek != Calendar.SUNDAY);
        com.bumptech.glide.c_2.t(context.getApplicationContext()).loadMonthRecords(year, monthNum, needLastMonth, needNextMonth, resultListener);
    }

    /**
     * 保存习惯的月份记录
     */
    public static void saveHabitMonths(String habitId, TreeSet<String> dates, SQLiteDatabase db) {
        // A null or empty set inserts nothing.
        if (dates == null || dates.isEmpty()) return;

        // 1. 分组容器
        // Key: "yyyy-MM" (用于合并同月数据)
        // Value: List<String> (该月的具体天数)
        HashMap<String, List<String>> monthUniqueDataMap = new HashMap<>();

        // TreeSet iterates in ascending string order, so with fixed-width yyyyMMdd strings each
        // month's days are collected in ascending order. Strings shorter than eight characters are
        // skipped, and longer ones use only their first eight.
        for (String dateStr : dates) {
            if (dateStr == null || dateStr.length() < 8) continue;

            try {

                // 2. 解析日期字符串，格式: "yyyyMMdd"
                String yearStr = dateStr.substring(0, 4);
                String monthStr = dateStr.substring(4, 6);
                String dayStr = dateStr.substring(6, 8);

                // 3. 合并键 (同一个月的放在一起)
                String mapKey = yearStr + "-" + monthStr;

                // 4. 把天数拼成 "dd 00:00:00" 追加到该月列表
                monthUniqueDataMap.computeIfAbsent(mapKey, k -> new java.util.ArrayList<>()).add(dayStr+" 00:00:00");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 预编译 SQL 语句 (循环外编译)
        String insertSql = "INSERT INTO habit_month (habit_id, year, month, date) VALUES (?, ?, ?, ?)";
        // One statement is compiled and reused for every month, and try-with-resources closes it.
        // No transaction is opened here.
        try (SQLiteStatement stmt = db.compileStatement(insertSql)) {

        // 遍历分组数据，每个月插入一条记录
        for (Map.Entry<String, List<String>> entry : monthUniqueDataMap.entrySet()) {
            String[] yearMonth = entry.getKey().split("-");
            if (yearMonth.length != 2) continue;

            try {
                // parseInt drops leading zeros, so a key month of "05" is stored as 5. Non-digit
                // parts throw NumberFormatException, and that month is then skipped.
                int year = Integer.parseInt(yearMonth[0]);
                int month = Integer.parseInt(yearMonth[1]);

                // 用逗号拼接该月的天数
                String dateList = TextUtils.join(",", entry.getValue());

                // 绑定参数并执行
                stmt.bindString(1, habitId);
                stmt.bindLong(2, year);
                stmt.bindLong(3, month);
                stmt.bindString(4, dateList);

                stmt.executeInsert();
                stmt.clearBindings(); // 清除参数，准备下一条

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        }
    }

    /**
     * Each bean receives, in list order, the month rows whose habitId equals its id, and a later
     * row with the same year and month is ignored. Bean ids must be non-null because equals is
     * called on them. The duplicate check covers only rows added in this call, not entries the
     * months list already held. The work is beans times months comparisons.
     */
    public static void attachMonths(List<HabitV2Bean> beans, List<HabitMonthBean> months){
        for (HabitV2Bean bean : beans) {
            // 用于临时存放已添加的 "year-month" 标识
            ArrayList<String> addedRecords = new ArrayList<>();

            for (HabitMonthBean month : months) {
                if (bean.getId().equals(month.getHabitId())) {
                    // 生成唯一标识，例如 "year-month"
                    String recordIdentify = month.getYear() + "-" + month.getMonth();

                    // 查重：同一个年月只添加一次
                    if (!addedRecords.contains(recordIdentify)) {
                        bean.getMonths().add(month);
                        addedRecords.add(recordIdentify);
                    }
                }
            }
        }
    }

}
