package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter;
import app.disposal.HabitUtils;
import toggle.SwitchCheckListener;

import com.google.android.material.datepicker.c_2;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;
import com.quasavik.mylibrary.bean.message.TodoDayYearEventBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.helpers.g_2;

public class TodoDayCalendarActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Captured once when the activity is created. It supplies the current year and month to
     * loadTasks and is passed to every new adapter.
     */
    public final Calendar calendar = Calendar.getInstance();

    /**
     * currentYear stays fixed after onCreate. selectedYear starts equal to it and is the year
     * loadTasks queries.
     */
    public int currentYear, selectedYear;
    public static final int UNSET_YEAR_VALUE = 0;
    public c_2 binding;
    public MultiTypeAdapter adapter;
    /**
     * Replaced on every loadTasks call by the freshly queried list.
     */
    public ArrayList<TodoDayBean> tasks;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built. onDestroy unregisters only while the registration
        // is still active.
        EventBus.getDefault().register(this);
        View view = getLayoutInflater().inflate(R.layout.activity_todo_day_calendar, null, false);
        // missingId tracks the id being looked up, so the exception at the end names the first
        // view that was not found.
        int missingId = R.id.iv_back;
        ImageView backView = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
        if (backView != null) {
            missingId = R.id.iv_last_date;
            ImageView lastDateView = (ImageView) g_2.findDescendantById(view, R.id.iv_last_date);
            if (lastDateView != null) {
                missingId = R.id.iv_next_date;
                ImageView nextDateView = (ImageView) g_2.findDescendantById(view, R.id.iv_next_date);
                if (nextDateView != null) {
                    missingId = R.id.recycler_view;
                    RecyclerView listView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                    if (listView != null) {
                        missingId = R.id.switch_chinese_calendar;
                        SwitchButton chineseSwitch = (SwitchButton) g_2.findDescendantById(view, R.id.switch_chinese_calendar);
                        if (chineseSwitch != null) {
                            missingId = R.id.tv_count;
                            TextView countView = (TextView) g_2.findDescendantById(view, R.id.tv_count);
                            if (countView != null) {
                                missingId = R.id.tv_date;
                                TextView dateView = (TextView) g_2.findDescendantById(view, R.id.tv_date);
                                if (dateView != null) {
                                    LinearLayout layout = (LinearLayout) view;
                                    // All seven views must be found before the binding is created
                                    // and its root set as the content view.
                                    setContentView((binding = new c_2(layout, backView, lastDateView, nextDateView,
                                            listView, chineseSwitch, countView, dateView, 12)).getRoot());

                                    // RecyclerView设置
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),
                                            RecyclerView.VERTICAL, false);
                                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    RecyclerView recyclerView = (RecyclerView) binding.f;
                                    recyclerView.setLayoutManager(layoutManager);

                                    // The year comes from the calendar captured at creation, not
                                    // from a new clock read.
                                    currentYear = calendar.get(Calendar.YEAR);
                                    // Starting on the current year means the first loadTasks call
                                    // takes the same-year branch, and the month list begins at the
                                    // current month.
                                    selectedYear = currentYear;
                                    ((TextView) binding.i).setText(new StringBuilder().append(selectedYear)
                                            .append("")
                                            .toString());


                                    //初始化滑块
                                    ((SwitchButton) binding.g).setChecked(PrefsStore.getInstance(getApplicationContext())
                                            .prefs.getBoolean("todoDayDayInChinese", false));

                                    //显示
                                    loadTasks();


                                    // 返回
                                    HabitUtils.clicksOf((ImageView) binding.c)
                                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                                            .subscribe(new TodoDayCalendarConsumer(this, 0));

                                    // 上一年
                                    HabitUtils.clicksOf((ImageView) binding.d)
                                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                                            .subscribe(new TodoDayCalendarConsumer(this, 1));


                                    // 下一年
                                    HabitUtils.clicksOf((ImageView) binding.e)
                                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                                            .subscribe(new TodoDayCalendarConsumer(this, 2));


                                    ((SwitchButton) binding.g).setOnCheckedChangeListener(
                                            new SwitchCheckListener(this, 3));
                                    // The switch listener is attached only after setChecked, so
                                    // restoring the saved preference does not fire it.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    //加载任务
    public final void loadTasks() {

        // 获取本地今日时间
        String todayDate = AppUtils.todayDate();

        // Snapshot of selectedYear that picks the query branch and fills the year argument.
        int selectionRef = selectedYear;

        // Each call opens a new helper and a readable database. The helper is closed on both
        // branches.
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] projection = {
                "id",
                "name", "status", "priority", "label", "create_time", "position", "tags", "finish_time", "start_time",
                "end_time"
        };
        ArrayList<TodoDayBean> todoDayList = new ArrayList<>();

        // thisYear is read from the device clock at call time, separately from the stored
        // calendar.
        Cursor cursor;
        // 获取当前年份
        int thisYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
        // 选择的年份早于今年时不查询
        if (selectionRef < thisYear) {
            // A year earlier than this one runs no query, so tasks ends up empty and the label
            // shows 0 tasks.
            dbHelper.close();
        } else {
            // 执行查询操作
            String selection;
            String[] selectionArgs;
            // A later year returns every row whose create_time falls in that year. strftime('%Y',
            // ...) pulls out the year as text to compare with the argument.
            if (selectionRef > thisYear) {
                // 根据年份查询数据
                selection = "strftime('%Y', create_time) = ?";
                selectionArgs = new String[]{String.valueOf(selectionRef)};
            } else {
                // 获取今日及以后的数据
                selection = "create_time > ? AND strftime('%Y', create_time) = ?";
                // For the current year, only rows whose create_time sorts after today's date
                // string are kept. SQLite compares these as text, so both values must share the
                // same format.
                selectionArgs = new String[]{todayDate, String.valueOf(selectionRef)};
            }
            cursor = db.query("todo_day",
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    "position ASC"
            );
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing
                // from the cursor.
                String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                int priority = cursor.getInt(cursor.getColumnIndexOrThrow("priority"));
                int label = cursor.getInt(cursor.getColumnIndexOrThrow("label"));
                String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
                int position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
                String tags = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
                String finishTime = cursor.getString(cursor.getColumnIndexOrThrow("finish_time"));
                String startTime = cursor.getString(cursor.getColumnIndexOrThrow("start_time"));
                String endTime = cursor.getString(cursor.getColumnIndexOrThrow("end_time"));


                // Seven fields go through the constructor; tags and the three time fields are set
                // afterwards.
                TodoDayBean todoDayBean = new TodoDayBean(id, name, status, priority, label, createTime, position);
                todoDayBean.setTags(tags);
                todoDayBean.setFinishTime(finishTime);
                todoDayBean.setStartTime(startTime);
                todoDayBean.setEndTime(endTime);
                todoDayList.add(todoDayBean);
            }
            // The cursor and the helper are closed only after every row has been read.
            cursor.close();
            dbHelper.close();
        }

        //确定有几个任务
        tasks = todoDayList;
        // A new adapter is built on every load and the preference is read again, so a changed
        // switch takes effect on the next reload.
        adapter = new MultiTypeAdapter(tasks, calendar, PrefsStore.getInstance(getApplicationContext())
                .prefs.getBoolean("todoDayDayInChinese", false));
        RecyclerView recyclerView = (RecyclerView) binding.f;
        recyclerView.setAdapter(adapter);
        ((TextView) binding.h).setText("有 " + tasks.size() + " 个任务");

        ArrayList<Integer> monthData;
        // For the same year, the months run from the calendar's current month to 12; for example,
        // month 5 gives 5 through 12, which is eight entries. Any other year gets all twelve, even
        // an earlier year with no tasks.
        if (currentYear == selectedYear) {
            monthData = new ArrayList<>();
            for (int month = calendar.get(Calendar.MONTH) + 1; month <= 12; month++) {
                monthData.add(month);
            }
        } else {
            List<Integer> yearList = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
            monthData = new ArrayList<>(yearList);
        }

        // The month list is set on the same adapter that holds the task list.
        adapter.setList(monthData);
    }


    /**
     * MAIN delivers on the main thread. This event closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TodoDayYearEventBean ignored) {
        finish();
    }


    /**
     * This event re-runs the query for the current selectedYear and replaces the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TodoDayActivityEventBean ignored) {
        loadTasks();
    }


    @Override
    public final void onDestroy() {
        // The check skips unregistering when the activity is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
