/*
 * Shows a fifty-day habit tracker. onCreate binds the views, loads every row of the project_50
 * table as Project50Bean items and fills the missing days of the fifty-day window with all-zero
 * placeholders. It then hands the list to a seven-column grid. Today's bean is kept in
 * selectedBean, and its seven-character content is mirrored onto the seven project views as alpha:
 * 1.0 for done, 0.5 for not done. saveStatus reads those alphas back into a string, writes it to
 * today's row and redraws that grid cell, so the view alphas carry the state between the two.
 * Clicks on the views go to ProjectClickListener, each with its own code.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.Project50Bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import adapter.NotificationAdapter;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.PrefsStore;

public class Project50Activity extends AppCompatActivity {
    // 全局
    public Binding binding;

    /** The views of activity_project_50 that this screen and ProjectClickListener read. */
    public static final class Binding {
        /**
         * root is the inflated top-level view and becomes the activity's content view.
         */
        public final CoordinatorLayout root;
        public final LinearLayout bottomSheet, llAnalysis, llProject1, llProject2, llProject3, llProject4, llProject5, llProject6, llProject7;
        public final FrameLayout flBinding, flRefresh;
        public final ImageView ivClear, ivClose, ivFitness;
        public final RecyclerView recyclerView;
        public final TextView tvDate;

        public Binding(CoordinatorLayout root, LinearLayout bottomSheet, FrameLayout flBinding, FrameLayout flRefresh, ImageView ivClear,
                       ImageView ivClose, ImageView ivFitness, LinearLayout llAnalysis, LinearLayout llProject1, LinearLayout llProject2,
                       LinearLayout llProject3, LinearLayout llProject4, LinearLayout llProject5, LinearLayout llProject6,
                       LinearLayout llProject7, RecyclerView recyclerView, TextView tvDate) {
            this.root = root;
            this.bottomSheet = bottomSheet;
            this.flBinding = flBinding;
            this.flRefresh = flRefresh;
            this.ivClear = ivClear;
            this.ivClose = ivClose;
            this.ivFitness = ivFitness;
            this.llAnalysis = llAnalysis;
            this.llProject1 = llProject1;
            this.llProject2 = llProject2;
            this.llProject3 = llProject3;
            this.llProject4 = llProject4;
            this.llProject5 = llProject5;
            this.llProject6 = llProject6;
            this.llProject7 = llProject7;
            this.recyclerView = recyclerView;
            this.tvDate = tvDate;
        }
    }
    /**
     * Holds the day list; saveStatus looks up selectedBean in its data to refresh a single cell.
     */
    public NotificationAdapter adapter;
    /**
     * Compared by string equality with the yyyy-MM-dd dates built in onCreate, so today's bean is
     * only found when getTodayDate uses that same format.
     */
    public String todayDate;//今天是几号
    /**
     * Today's bean when today lies inside the fifty-day window, otherwise null; saveStatus writes
     * the new pattern into it.
     */
    public Project50Bean selectedBean;
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * Monday of the current week, formatted as yyyy-MM-dd.
     */
    public String weekStartDate;//本周的开始日期
    public int weekOffset;
    /**
     * Read in onCreate from the project50ForceBinding preference, the same key whose value the
     * binding screen's switch shows.
     */
    public boolean forceBinding = false;
    public boolean animationsEnabled = true;
    public boolean dateLabelVisible = true;
    public boolean statusVisible = true;
    public static final int defaultIndex = 0;

    public Project50Activity() {
    }

    //保存今天七个项目的完成状态
    public final void saveStatus() {
        // Each of the seven views adds one character in order, and the character is '1' only when
        // its alpha is exactly 1.0. For example, projects 1 and 3 done gives "1010000", the same
        // format onCreate decodes.
        String status = "";
        if (binding.llProject1.getAlpha() == 1.0f) {
            status += "1";
        } else {
            status += "0";
        }
        if (binding.llProject2.getAlpha() == 1.0f) {
            status += "1";
        } else {
            status += "0";
        }
        if (binding.llProject3.getAlpha() == 1.0f) {
            status += "1";
        } else {
            status += "0";
        }
        if (binding.llProject4.getAlpha() == 1.0f) {
            status += "1";
        } else {
            status += "0";
        }
        if (binding.llProject5.getAlpha() == 1.0f) {
            status += "1";
        } else {
            status += "0";
        }
        if (binding.llProject6.getAlpha() == 1.0f) {
            status += "1";
        } else {
            status += "0";
        }
        if (binding.llProject7.getAlpha() == 1.0f) {
            status += "1";
        } else {
            status += "0";
        }
        // This writable handle serves the update or the insert; a second helper below is used only
        // for the existence query.
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only the content column is set here; date is added just for the insert, because the
        // update already matches its row by date.
        ContentValues values = kotlin.reflect.w_2.contentValuesOf("content", status);
        //查询是不是有这个记录
        String selection = "date" + " = ?";
        String[] selectionArgs = {todayDate};
        AppDatabaseHelper helper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase database = helper.getReadableDatabase();
        // Only the date column is requested, because the query only needs to tell whether today
        // already has a row.
        Cursor cursor = database.query("project_50", new String[]{"date"}, selection, selectionArgs, null, null, null);
        // The result of this check chooses between update and insert; the cursor and the read-side
        // helper are passed in, not dbHelper.
        if (app.store.StringUtils.hasRowAndClose(cursor, helper)) {
            //有就更新
            db.update("project_50", values, "date = ?", new String[]{todayDate});
        } else {
            //没有就插入
            values.put("date", todayDate);
            // Placeholder beans made in onCreate are never stored, so the first save on a day
            // without a row lands here.
            db.insert("project_50", null, values);
        }
        // Keeps the in-memory bean in step with the database so the grid cell redraws with the new
        // pattern.
        selectedBean.setContent(status);
        adapter.notifyItemChanged(adapter.getData().indexOf(selectedBean));
        dbHelper.close();
    }

    /**
     * Back first collapses an expanded bottom sheet; only a press while it is not expanded leaves
     * the screen.
     */
    @Override
    public final void onBackPressed() {
        //先判断抽屉选择器是不是在显示
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Views must be bound first, because the bottom sheet, adapter, date label, alphas and click
     * subscriptions below all use them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar text in day mode, light text in night mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 查找布局中的控件，缺少时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_project_50, null, false);
        // id always holds the last id looked up, so after a break it names the missing view in the
        // exception.
        int id;
        // A missing view breaks out of this labelled block before binding is assigned, which
        // leaves binding null and triggers the throw below.
        missingId:
        {
            id = R.id.bottom_sheet;
            LinearLayout bottomSheet = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (bottomSheet == null) {
                break missingId;
            }
            id = R.id.fl_binding;
            FrameLayout flBinding = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (flBinding == null) {
                break missingId;
            }
            id = R.id.fl_refresh;
            FrameLayout flRefresh = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (flRefresh == null) {
                break missingId;
            }
            id = R.id.iv_clear;
            ImageView ivClear = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivClear == null) {
                break missingId;
            }
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.iv_fitness;
            ImageView ivFitness = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivFitness == null) {
                break missingId;
            }
            id = R.id.ll_analysis;
            LinearLayout llAnalysis = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llAnalysis == null) {
                break missingId;
            }
            id = R.id.ll_project_1;
            LinearLayout llProject1 = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llProject1 == null) {
                break missingId;
            }
            id = R.id.ll_project_2;
            LinearLayout llProject2 = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llProject2 == null) {
                break missingId;
            }
            id = R.id.ll_project_3;
            LinearLayout llProject3 = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llProject3 == null) {
                break missingId;
            }
            id = R.id.ll_project_4;
            LinearLayout llProject4 = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llProject4 == null) {
                break missingId;
            }
            id = R.id.ll_project_5;
            LinearLayout llProject5 = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llProject5 == null) {
                break missingId;
            }
            id = R.id.ll_project_6;
            LinearLayout llProject6 = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llProject6 == null) {
                break missingId;
            }
            id = R.id.ll_project_7;
            LinearLayout llProject7 = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llProject7 == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.tv_date;
            TextView tvDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvDate == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a CoordinatorLayout, which
            // BottomSheetBehavior.from below relies on for the sheet.
            CoordinatorLayout root = (CoordinatorLayout) view;
            binding = new Binding(root, bottomSheet, flBinding, flRefresh, ivClear, ivClose,
                    ivFitness, llAnalysis, llProject1, llProject2, llProject3, llProject4, llProject5,
                    llProject6, llProject7, recyclerView, tvDate);
            setContentView(root);
        }
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet);
        // The sheet can be collapsed but not hidden.
        bottomSheetBehavior.setHideable(false);
        // 初始化opt窗口数据
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 7));

        adapter = new NotificationAdapter(12);
        binding.recyclerView.setAdapter(adapter);

        forceBinding = PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("project50ForceBinding", false);

        //获取当前日期
        Calendar todayCalendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        int todayDayOfWeek = todayCalendar.get(Calendar.DAY_OF_WEEK);
        // 计算从周日到周一的偏移量（周日为1，周一为2即Calendar.MONDAY）
        weekOffset = (todayDayOfWeek + 5) % 7;//周日为6，周一为0，周二为1...
        //把当前日期切换到本周一
        int offset = todayDayOfWeek - Calendar.MONDAY;
        // Sunday gives 1 - 2 = -1, wrapped to 6, so Sunday counts as the last day of the week and
        // the calendar goes back six days to Monday; offset ends up equal to weekOffset.
        if (offset < 0) {
            offset = 7 + offset;
        }
        // This moves todayCalendar itself, so it no longer holds today after this line.
        todayCalendar.add(Calendar.DATE, -offset);
        Date mondayDate = todayCalendar.getTime();
        // 格式化日期，
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        weekStartDate = sdf.format(mondayDate);

        //读取数据库
        todayDate = AppDataUtils.getTodayDate();//今天是几号
        Context context = getApplicationContext();
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // All rows are read with no date filter, including days outside the current window.
        Cursor cursor = db.query("project_50", new String[]{"date", "content"},
                null, null, null, null, null);
        //获取记录，并添加到数据列表中
        ArrayList<Project50Bean> database343DataList = new ArrayList<>();
        while (cursor.moveToNext()) {
            String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
            database343DataList.add(new Project50Bean(date, content));
        }
        // Cursor and helper are closed before any view work; the later save opens its own helpers.
        cursor.close();
        dbHelper.close();
        //对dataList进行排序
        Collections.sort(database343DataList, new ProjectComparator(0));
        if (database343DataList.isEmpty()) {//如果是空的表示第一次加载
            // 假设从今天开始计划坚持50天
            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance(); // 从当前日期开始
            // 创建一个HashSet来存储日期，以避免重复
            HashSet<String> uniqueDates = new HashSet<>();

            // 生成50天的日期
            for (int i = 0; i < 50; i++) {
                String date = sdf3.format(calendar.getTime());
                uniqueDates.add(date);
                calendar.add(Calendar.DATE, 1); // 日期递增
            }

            // 遍历生成的日期并创建bean对象
            for (String date : uniqueDates) {
                // HashSet keeps no insertion order, so the list is unordered until the second
                // sort. These beans live only in memory until saveStatus inserts today's row.
                Project50Bean bean = new Project50Bean(date, "0000000");
                database343DataList.add(bean);
                // The first generated day is formatted from the current date, so selectedBean is
                // set here when todayDate uses the same yyyy-MM-dd format.
                if (date.equals(todayDate)) {
                    selectedBean = bean;
                }
            }
            binding.tvDate.setText("从 " + todayDate + " 开始");
        } else {//不是空的就和50天对比
            //判断是第几天
            String startDate;
            // The first element after ProjectComparator(0) is taken as the plan's start date.
            // Placeholders added below go to the end of the list, so index 0 still names that row
            // afterwards.
            startDate = database343DataList.get(0).getDate();
            // 日期格式
            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
            // 创建 Calendar 实例
            Calendar calendar = Calendar.getInstance();
            try {
                // 将字符串转换为 Date 对象
                Date date = sdf3.parse(startDate);
                // 设置 Calendar 实例的时间
                calendar.setTime(date);
            } catch (ParseException e) {
                // If parsing fails, the calendar stays at the current time, so the window starts
                // today.
                e.printStackTrace();
            }
            // 创建一个HashSet来存储日期，以避免重复
            HashSet<String> uniqueDates = new HashSet<>();
            // 生成50天的日期
            for (int i = 0; i < 50; i++) {
                String date = sdf3.format(calendar.getTime());
                uniqueDates.add(date);
                calendar.add(Calendar.DATE, 1); // 日期递增
            }
            boolean isFound;
            // For each of the fifty days, a stored bean is looked up; a stored row for today also
            // becomes selectedBean. Stored rows outside the window stay in the list unchanged.
            for (String date : uniqueDates) {
                isFound = false;
                for (Project50Bean report : database343DataList) {
                    if (report.getDate().equals(date)) {
                        isFound = true;
                        if (report.getDate().equals(todayDate)) {
                            selectedBean = report;
                        }
                        break;
                    }
                }
                // A missing day gets an all-zero bean, and if that day is today the new bean is
                // also selected.
                if (!isFound) {
                    if (date.equals(todayDate)) {
                        selectedBean = new Project50Bean(date, "0000000");
                        database343DataList.add(selectedBean);
                    } else {
                        database343DataList.add(new Project50Bean(date, "0000000"));
                    }
                }
            }
            // Only a ten-character yyyy-MM-dd start date gets the day count and the MM-dd label,
            // which substring(5) cuts from it.
            if (database343DataList.get(0).getDate().length() == 10) {
                //判断第0天时间和起始时间的差距
                // 定义日期格式
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

                // 解析日期字符串
                Date date1 = null;
                int countNum = -1;
                try {
                    date1 = sdf2.parse(database343DataList.get(0).getDate());
                    // 创建Calendar实例
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(date1); // 设置日期为date1
                    // calendar2 is cut back to midnight today, while calendar1 parsed from a date
                    // string is already at midnight.
                    Calendar calendar2 = Calendar.getInstance();
                    // 计算时间差
                    calendar2.set(Calendar.HOUR_OF_DAY, 0);  // 将时间设置为0时（即一天的开始）
                    calendar2.set(Calendar.MINUTE, 0);  // 分为0
                    calendar2.set(Calendar.SECOND, 0);  // 秒为0
                    calendar2.set(Calendar.MILLISECOND, 0);  // 毫秒为0
                    // Math.abs makes a start date after today count forward as well.
                    long diffMillis = Math.abs(calendar2.getTimeInMillis() - calendar1.getTimeInMillis());//与当天0点的时间差
                    // 计算相差的天数
                    long daysDiff = Math.round(diffMillis / (24.0 * 60 * 60 * 1000));
                    // Rounding absorbs a 23- or 25-hour day at a clock change. For example, a
                    // start three days before today gives 3 days and countNum 4, because the start
                    // day counts as day 1.
                    countNum = (int) daysDiff + 1;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // countNum stays -1 only when parsing failed; otherwise it is at least 1.
                if (countNum > 0) {
                    binding.tvDate.setText("从 " + database343DataList.get(0).getDate().substring(5) + " 开始，已坚持" + countNum + "天");
                } else {
                    binding.tvDate.setText("从 " + database343DataList.get(0).getDate().substring(5) + " 开始");
                }
            } else {
                binding.tvDate.setText("从 " + database343DataList.get(0).getDate() + " 开始");
            }
        }
        //对dataList再次排序
        Collections.sort(database343DataList, new ProjectComparator(1));

        //设置进度
        if (selectedBean != null) {
            // At this point the second sort has already fixed the display order, including the
            // unordered days added from the HashSet.
            String content = selectedBean.getContent();
            // Content that is not exactly seven characters leaves the project views at their
            // layout alpha.
            if (content.length() == 7) {
                // '1' means done and shows fully opaque; any other character dims to 0.5, and
                // saveStatus reads exactly 1.0f back as '1'.
                if (content.charAt(0) == '1') {
                    binding.llProject1.setAlpha(1.0f);
                } else {
                    binding.llProject1.setAlpha(0.5f);
                }
                if (content.charAt(1) == '1') {
                    binding.llProject2.setAlpha(1.0f);
                } else {
                    binding.llProject2.setAlpha(0.5f);
                }
                if (content.charAt(2) == '1') {
                    binding.llProject3.setAlpha(1.0f);
                } else {
                    binding.llProject3.setAlpha(0.5f);
                }
                if (content.charAt(3) == '1') {
                    binding.llProject4.setAlpha(1.0f);
                } else {
                    binding.llProject4.setAlpha(0.5f);
                }
                if (content.charAt(4) == '1') {
                    binding.llProject5.setAlpha(1.0f);
                } else {
                    binding.llProject5.setAlpha(0.5f);
                }
                if (content.charAt(5) == '1') {
                    binding.llProject6.setAlpha(1.0f);
                } else {
                    binding.llProject6.setAlpha(0.5f);
                }
                if (content.charAt(6) == '1') {
                    binding.llProject7.setAlpha(1.0f);
                } else {
                    binding.llProject7.setAlpha(0.5f);
                }
            }
        }

        // The adapter gets the list already sorted by ProjectComparator(1).
        adapter.setList(database343DataList);
        // throttleFirst passes the first click and drops further clicks for 300 ms, so a double
        // tap runs the handler once; the number passed to ProjectClickListener picks the action
        // for that view.
        HabitUtils.clicks(binding.ivClose).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ProjectClickListener(this, 0));

        // Codes 4 to 10 go to project views 1 to 7 in order.
        HabitUtils.clicks(binding.llProject1).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ProjectClickListener(this, 4));
        HabitUtils.clicks(binding.llProject2).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ProjectClickListener(this, 5));
        HabitUtils.clicks(binding.llProject3).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ProjectClickListener(this, 6));
        HabitUtils.clicks(binding.llProject4).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ProjectClickListener(this, 7));
        HabitUtils.clicks(binding.llProject5).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ProjectClickListener(this, 8));
        HabitUtils.clicks(binding.llProject6).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ProjectClickListener(this, 9));
        HabitUtils.clicks(binding.llProject7).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ProjectClickListener(this, 10));
        HabitUtils.clicks(binding.ivFitness).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ProjectClickListener(this, 11));
        HabitUtils.clicks(binding.ivClear).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ProjectClickListener(this, 12));

        // The remaining views take codes 1, 2, 3, 11 and 12, so every code from 0 to 12 is used
        // once on this screen.
        HabitUtils.clicks(binding.llAnalysis).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ProjectClickListener(this, 1));

        HabitUtils.clicks(binding.flBinding).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ProjectClickListener(this, 2));

        HabitUtils.clicks(binding.flRefresh).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ProjectClickListener(this, 3));
    }
}
