/*
 * Lists app modules, each shown with the number of rows in its backing table, plus its icon,
 * title, description, table name and a boolean flag. onCreate opens the database, counts each
 * table with countRows and hands the list to the adapter; the close button and item child clicks
 * both go to ModuleInfoListener. It then asks the note repository to create a note category,
 * passing a callback that holds the recipe entry of the list. mapModuleKey is a standalone lookup
 * from table name to module key.
 */
package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter;
import app.cloud2.NoteCloudService;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ModuleInfoBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ModuleInfoActivity extends AppCompatActivity {
    public static final int DEFAULT_COUNT = 0;

    public MultiItemAdapter adapter;

    /**
     * 映射表名到模块key
     */
    public static String mapModuleKey(String tableName) {
        // Builds a new map on every call; tables not listed return null, e.g. "bill_pay" gives
        // "bill" while "food_eat" gives null.
        HashMap<String, String> map = new HashMap<>();
        map.put("calendar_week", "calendar");
        map.put("todo_day", "todo_day");
        map.put("todo", "todo");
        map.put("bill_pay", "bill");
        map.put("emotion_v2", "emotion");
        map.put("contact", "contact");
        map.put("habit_v2", "habit");
        map.put("water", "water");
        map.put("countdown_day", "countdown_day");
        map.put("movie_v2", "movie");
        map.put("card_note", "card_note");
        return map.get(tableName);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        setContentView(R.layout.activity_module_info);

        // Only the first tap in each 300 ms window reaches the listener.
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ModuleInfoListener(this));

        RecyclerView recyclerView = findViewById(R.id.recycler_module);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiItemAdapter(4);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new ModuleInfoListener(this));

        // The database is only read here and closed once every count has been taken.
        AppDatabaseHelper helper = new AppDatabaseHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();

        // Entry order is the display order, and the lookup by index 18 below depends on it.
        List<ModuleInfoBean> dataList = new ArrayList<>();

        dataList.add(new ModuleInfoBean(countRows(db, "calendar_week"), R.drawable.icon_calendar, "日程", "周视图日程管理，支持角色分类和计时任务", "calendar_week", true));
        dataList.add(new ModuleInfoBean(countRows(db, "todo_day"), R.drawable.icon_todo_day, "日待办", "按日期记录的每日待办事项", "todo_day", true));
        dataList.add(new ModuleInfoBean(countRows(db, "todo"), R.drawable.icon_todo, "待办", "任务和计划管理，支持标签和优先级", "todo", true));
        dataList.add(new ModuleInfoBean(countRows(db, "habit_v2"), R.drawable.icon_habit_small, "习惯", "习惯打卡追踪，支持多种类型", "habit_v2", true));
        // Counts come from countRows, so a table that is absent in this database shows 0 instead
        // of stopping the screen.
        dataList.add(new ModuleInfoBean(countRows(db, "food_eat"), R.drawable.icon_food, "饮食", "饮食记录与营养管理", "food_eat", false));
        dataList.add(new ModuleInfoBean(countRows(db, "water"), R.drawable.icon_water, "饮水", "每日饮水量记录", "water", true));
        dataList.add(new ModuleInfoBean(countRows(db, "bill_pay"), R.drawable.icon_pay, "账本", "收支记录管理，支持分类和钱包", "bill_pay", true));
        dataList.add(new ModuleInfoBean(countRows(db, "goods_v2"), R.drawable.icon_goods, "物品", "物品库存管理，支持保质期预警", "goods_v2", false));
        dataList.add(new ModuleInfoBean(countRows(db, "countdown_day"), R.drawable.icon_date, "倒数日", "重要日期倒计时提醒", "countdown_day", true));
        dataList.add(new ModuleInfoBean(countRows(db, "emotion_v2"), R.drawable.icon_emotion, "动态", "心情和日常动态记录", "emotion_v2", true));
        dataList.add(new ModuleInfoBean(countRows(db, "menstrual"), R.drawable.icon_menstrual, "经期", "生理期记录与周期追踪", "menstrual", false));
        dataList.add(new ModuleInfoBean(countRows(db, "contact"), R.drawable.icon_contact, "联系人", "联系人信息管理", "contact", true));
        dataList.add(new ModuleInfoBean(countRows(db, "evaluate"), R.drawable.icon_evaluate, "评价", "评分和评价记录", "evaluate", false));
        dataList.add(new ModuleInfoBean(countRows(db, "self_cognition"), R.drawable.icon_self, "自我认知", "自我认知评估与记录", "self_cognition", false));
        dataList.add(new ModuleInfoBean(countRows(db, "mood"), R.drawable.icon_mood, "情绪", "情绪状态追踪与改善", "mood", false));
        dataList.add(new ModuleInfoBean(countRows(db, "life_rule_action_logs"), R.drawable.icon_evaluate, "人生规则", "按规则累计分值，支持模板和日志", "life_rule_action_logs", false));
        dataList.add(new ModuleInfoBean(countRows(db, "travel_plan"), R.drawable.icon_travel, "旅游计划", "旅行规划与行程管理", "travel_plan", false));
        dataList.add(new ModuleInfoBean(countRows(db, "outfit_formulas"), R.drawable.icon_clothing_matching, "穿搭公式", "穿搭组合与衣橱管理", "outfit_formulas", false));
        dataList.add(new ModuleInfoBean(countRows(db, "cook_book"), R.drawable.icon_food, "菜谱", "菜谱记录与食材管理", "cook_book", false));
        dataList.add(new ModuleInfoBean(countRows(db, "movie_v2"), R.drawable.icon_movie, "观影", "影视观看记录与评价", "movie_v2", true));
        dataList.add(new ModuleInfoBean(countRows(db, "data_views"), R.drawable.icon_chart, "图表", "自定义数据图表与可视化", "data_views", false));
        dataList.add(new ModuleInfoBean(countRows(db, "blogger_manager"), R.mipmap.bg_default_avatar, "博主管理", "关注的博主与平台管理", "blogger_manager", false));
        dataList.add(new ModuleInfoBean(countRows(db, "icon_calendar_records"), R.drawable.icon_calendar, "图标日历", "自定义图标日历记录", "icon_calendar_records", false));
        dataList.add(new ModuleInfoBean(countRows(db, "android_file"), R.drawable.icon_file_manager, "文件管理", "文件与相册管理", "android_file", false));
        dataList.add(new ModuleInfoBean(countRows(db, "med_records"), R.drawable.icon_med, "用药记录", "用药情况记录与管理", "med_records", false));
        dataList.add(new ModuleInfoBean(countRows(db, "card_note"), R.drawable.icon_card_note, "卡片笔记", "卡片式笔记记录，支持分类和标签", "card_note", true));
        dataList.add(new ModuleInfoBean(countRows(db, "quick_start"), R.drawable.icon_link, "链接", "常用链接快速启动管理", "quick_start", false));
        dataList.add(new ModuleInfoBean(countRows(db, "link_manager_v2"), R.drawable.icon_link, "文章链接", "文章链接收藏与分类管理", "link_manager_v2", false));
        dataList.add(new ModuleInfoBean(countRows(db, "work_groups"), R.drawable.icon_project, "项目", "项目管理与任务追踪，支持阶段划分和任务", "work_groups", false));
        dataList.add(new ModuleInfoBean(countRows(db, "workout_action_logs"), R.drawable.icon_fitness, "锻炼", "训练动作组数记录与统计", "workout_action_logs", false));

        // Closed before the list is shown, because every count has already been read into the
        // beans.
        db.close();

        adapter.setList(dataList);

        NoteCloudService recipeService = AppDataUtils.createNoteRepository(this);
        // Index 18 is the cook_book entry, whose title matches the category name passed below;
        // inserting or removing an earlier entry would hand the callback a different module.
        ModuleInfoBean recipeBean=dataList.get(18);
        // The callback receives the service and the recipe bean along with this activity.
        recipeService.createNoteCategory(new RecordingController(this, 12, recipeService, recipeBean),"菜谱");
    }

    /**
     * 获取表的数据条数
     * @param db 数据库连接
     * @param tableName 表名
     * @return 数据条数
     */
    public static int countRows(SQLiteDatabase db, String tableName) {
        // Stays 0 when the query fails or returns no row.
        int count = DEFAULT_COUNT;
        try {
            // The table name is concatenated into the SQL, so it must be a plain table name like
            // those passed from onCreate.
            final Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
            // COUNT(*) returns a single row, so moveToFirst is the only move needed and column 0
            // holds the count.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            // 表不存在等异常时忽略
        }
        // For example, a table with 5 rows returns 5, and a missing table makes rawQuery throw, so
        // the method returns 0.
        return count;
    }
}
