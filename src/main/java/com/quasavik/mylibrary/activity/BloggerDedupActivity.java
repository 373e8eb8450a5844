/*
 * Finds, for one year and month from the intent, days on which the same blogger was visited more
 * than once, limited to bloggers whose update_frequency is below 30. initPage finishes the page
 * when the year or month is missing. It wires the back button, the three keep-mode buttons and the
 * confirm button to DedupConsumer instances. It then groups the query rows by blogger and by date
 * and keeps only dates with two or more visits. Each resulting BloggerListState carries the
 * blogger, its duplicated-day id lists and before/after visit totals for the adapter, and
 * updateKeepModeButtons highlights the mode keepMode names.
 */
package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.data.BloggerIdList;
import com.quasavik.mylibrary.data.BloggerListState;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/// 重复访问清理
/// 查询 blogger_visit_log，同博主同一天有多条记录按策略只保留一条

public class BloggerDedupActivity extends AppCompatActivity {

    /**
     * Default for both the year and month extras; a zero fails the guard in initPage and closes
     * the page.
     */
    public static final int DEFAULT_YEAR = 0;

    public MultiItemAdapter adapter;
    /**
     * BloggerListState entries, one per blogger with at least one duplicated day; empty when
     * nothing qualifies.
     */
    public ArrayList groups;
    public int year;
    public int month;
    public int keepMode = 0; /// 0-最早一条, 1-中间一条, 2-最后一条
    public TextView keepEarliestText;
    public TextView keepMiddleText;
    public TextView keepLatestText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(this.getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_blogger_dedup);
        initPage();
    }

    public boolean initialized = false;

    private void initPage() {
        /// 从 Intent 获取年月
        year = getIntent().getIntExtra("year", DEFAULT_YEAR);
        month = getIntent().getIntExtra("month", DEFAULT_YEAR);
        // Finishing here leaves the views unbound and the query unrun; onCreate simply returns
        // afterwards.
        if (year <= 0 || month <= 0) {
            finish();
            return;
        }

        /// 列表
        adapter = new MultiItemAdapter(29);

        RecyclerView rv = findViewById(R.id.rv_dedup_list);
        UiHelper.setLinearLayout(1, rv);
        rv.setAdapter(adapter);

        /// 保留策略
        keepEarliestText = findViewById(R.id.tv_keep_earliest);
        keepMiddleText   = findViewById(R.id.tv_keep_middle);
        keepLatestText   = findViewById(R.id.tv_keep_latest);

        /// 返回
        HabitUtils.clicks(findViewById(R.id.iv_back)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new DedupConsumer(this, 0));

        /// 切换保留策略
        HabitUtils.clicks(keepEarliestText).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new DedupConsumer(this, 1));
        HabitUtils.clicks(keepMiddleText).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new DedupConsumer(this, 2));
        HabitUtils.clicks(keepLatestText).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new DedupConsumer(this, 3));

        /// 确认清理
        HabitUtils.clicks(findViewById(R.id.tv_confirm_dedup)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new DedupConsumer(this, 4));

        /// 查询当月内、更新频率小于 30 的博主的访问记录
        String monthStart = LocalDataUtils.monthStartDateTime(year, month);

        Calendar cal = Calendar.getInstance();
        // Setting the day to 1 before the year and month keeps a lenient Calendar from rolling
        // over: starting from day 31, choosing a 30-day month would otherwise land in the next
        // month before getActualMaximum is read.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        // Ends the range at the month's last day at 23:59:59, e.g. month 2 in a non-leap year
        // gives yyyy-02-28 23:59:59, so the inclusive upper bound covers the whole final day.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        String monthEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(cal.getTime());

        AppDatabaseHelper dbHelper = new AppDatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The time bounds compare as text, which lines up with the stored times only when both
        // share the yyyy-MM-dd HH:mm:ss layout. Ordering by blogger then time fills each day's id
        // list below earliest first. CAST turns the text frequency into an integer before the < 30
        // test.
        Cursor cursor = db.rawQuery(
            "SELECT v.id as vid, v.visit_time, v.blogger_id, " +
            "b.id, b.name, b.avatar, b.category, b.tags, b.platform, b.link, b.update_frequency, b.create_time, b.update_time, b.last_visit_time " +
            "FROM blogger_visit_log v INNER JOIN blogger_manager b ON v.blogger_id = b.id " +
            "WHERE v.visit_time >= ? AND v.visit_time <= ? " +
            "AND b.update_frequency IS NOT NULL AND b.update_frequency != '' " +
            "AND CAST(b.update_frequency AS INTEGER) < 30 " +
            "ORDER BY v.blogger_id, v.visit_time",
            new String[]{monthStart, monthEnd});

        /// 按 blogger_id → 按日期 分组，同一天多条才是重复
        java.util.HashMap groupMap = new java.util.HashMap();
        /// blogger_id → { dateStr → BloggerIdList }
        java.util.HashMap dateMap = new java.util.HashMap();

        // Each row is one visit, and the first ten characters of visit_time serve as the day key.
        // The blogger columns repeat on every row, but only the bean from a blogger's first row is
        // kept.
        while (cursor.moveToNext()) {
            int vid = cursor.getInt(0);
            String visitTime = cursor.getString(1);
            String bloggerId = cursor.getString(2);
            BloggerBean b = new BloggerBean(
                cursor.getString(3), cursor.getString(4), cursor.getString(5),
                cursor.getString(6), cursor.getString(7), cursor.getString(8),
                cursor.getString(9), cursor.getString(10), cursor.getString(11),
                cursor.getString(12), cursor.getString(13));

            /// 提取日期部分 yyyy-MM-dd
            String dateStr = visitTime.length() >= 10 ? visitTime.substring(0, 10) : visitTime;

            // groupMap and dateMap are filled together under the same key, so the dateMap lookup
            // that follows never misses.
            if (!groupMap.containsKey(bloggerId)) {
                BloggerListState pg = new BloggerListState();
                pg.items = new ArrayList();
                pg.blogger = b;
                groupMap.put(bloggerId, pg);
                dateMap.put(bloggerId, new java.util.HashMap());
            }

            java.util.HashMap dates = (java.util.HashMap) dateMap.get(bloggerId);
            if (!dates.containsKey(dateStr)) {
                BloggerIdList ig = new BloggerIdList();
                ig.ids = new ArrayList();
                dates.put(dateStr, ig);
            }
            ((BloggerIdList) dates.get(dateStr)).ids.add(vid);
        }

        cursor.close();
        db.close();
        dbHelper.close();

        /// 只保留同一博主同一天有≥2条记录的情况
        ArrayList finalList = new ArrayList();
        // HashMap iteration has no set order, so bloggers and their duplicated days reach the list
        // in no particular sequence.
        Iterator it = groupMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String bloggerId = (String) entry.getKey();
            BloggerListState pg = (BloggerListState) entry.getValue();

            // totalVisits counts every visit in the month, whether or not its day is duplicated.
            int totalVisits = 0;
            java.util.HashMap dates = (java.util.HashMap) dateMap.get(bloggerId);
            Iterator dit = dates.entrySet().iterator();
            while (dit.hasNext()) {
                Map.Entry de = (Map.Entry) dit.next();
                BloggerIdList ig = (BloggerIdList) de.getValue();
                totalVisits += ig.ids.size();
                /// 只保留同一天有≥2次访问的组
                if (ig.ids.size() >= 2) {
                    pg.items.add(ig);
                }
            }
            // page keeps the total, and pageSize keeps the count left after each duplicated day
            // keeps one visit: 5 visits with one day of 3 give page 5 and pageSize 5 - (3 - 1) =
            // 3.
            if (!pg.items.isEmpty()) {
                pg.page = totalVisits;
                pg.pageSize = totalVisits;
                /// 每组重复只留一条后的剩余次数
                Iterator gi = pg.items.iterator();
                while (gi.hasNext()) {
                    BloggerIdList ig = (BloggerIdList) gi.next();
                    pg.pageSize -= (ig.ids.size() - 1);
                }
                finalList.add(pg);
            }
        }

        groups = finalList;

        /// 空状态
        View tvEmpty = findViewById(R.id.tv_empty);
        // An empty result hides the list and the confirm button; the adapter still receives the
        // list below either way.
        if (groups.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            findViewById(R.id.rv_dedup_list).setVisibility(View.GONE);
            findViewById(R.id.tv_confirm_dedup).setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            findViewById(R.id.rv_dedup_list).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_confirm_dedup).setVisibility(View.VISIBLE);
        }

        adapter.setList(groups);
    }

    /**
     * One button gets the filled background and white text for keepMode 0, 1 or 2, and passing 0
     * as the resource clears the background of the other two. Any other keepMode leaves all three
     * unhighlighted.
     */
    public final void updateKeepModeButtons() {
        keepEarliestText.setBackgroundResource(keepMode == 0 ? R.drawable.bg_bg1_color_corner_3 : 0);
        keepEarliestText.setTextColor(keepMode == 0 ? getColor(R.color.white) : getColor(R.color.color_title_3));
        keepMiddleText.setBackgroundResource(keepMode == 1 ? R.drawable.bg_bg1_color_corner_3 : 0);
        keepMiddleText.setTextColor(keepMode == 1 ? getColor(R.color.white) : getColor(R.color.color_title_3));
        keepLatestText.setBackgroundResource(keepMode == 2 ? R.drawable.bg_bg1_color_corner_3 : 0);
        keepLatestText.setTextColor(keepMode == 2 ? getColor(R.color.white) : getColor(R.color.color_title_3));
    }
}
