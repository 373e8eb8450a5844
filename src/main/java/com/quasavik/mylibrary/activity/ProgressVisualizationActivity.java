/*
 * Shows one progress project's tasks in a list with an overall progress bar, reading the tasks
 * from SQLite and working out each task's current value from the source its type names. onCreate
 * binds the views, reads the project from the Intent and calls loadTasks. loadTasks builds beans
 * from the progress_visualization_task table and runs computeTaskValue on each. Once every
 * callback has come back, assignTaskColors fills the adapter and calls updateProgressBar. EventBus
 * events, handled on the main thread, update the project header, close the screen, or recompute or
 * drop a single task and then redraw the bar. The adapter's data list is the shared state that
 * updateProgressBar reads when it is passed null.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.c_2;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.ProgressProjectBean;
import com.quasavik.mylibrary.bean.ProgressTaskBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.FoodBarView;

import app.adapter.MultiTypeAdapter2;
import app.data2.WeekStore;
import app.disposal.HabitUtils;
import app.holder.RowHolder;
import app.localdata.LocalDataUtils;
import model.ProgressTaskItem;
import model.TaskDetail;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.helpers.g_2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 进度可视化详情页
 * 显示任务列表
 */
public class ProgressVisualizationActivity extends AppCompatActivity {

    /**
     * Id of the shown project, copied from the Intent bean in onCreate and used as the progress_id
     * filter in loadTasks.
     */
    public long progressId;
    public ProgressProjectBean project;
    /**
     * Holds the task list; its data is what updateProgressBar falls back to and the list searched
     * when a task is removed.
     */
    public MultiTypeAdapter2 adapter;
    /**
     * Created in onCreate before any task is loaded, since calendar tasks in computeTaskValue
     * query through it.
     */
    public WeekStore calendarService;

    public static final int DEFAULT_VALUE = 0;
    /**
     * Set only once every required view has been found in onCreate; all later view access goes
     * through it.
     */
    public RowHolder binding;

    /**
     * 计算模式：0=按完成任务数，其他=按数值总和
     */
    public int calcMode = DEFAULT_VALUE;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化 calendarService
        calendarService = LocalDataUtils.createRemoteClient(this, false);

        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers only
        // receive events while the activity exists.
        EventBus.getDefault().register(this);
        ImmersionBar s = ImmersionBar.with(this);
        // Dark status bar text is chosen only when night mode is off.
        s.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        s.init();

        View view = getLayoutInflater().inflate(R.layout.activity_progress_visualization, null, false);
        // missingId is updated before each lookup, so if any lookup returns null the exception at
        // the end names the view that was not found.
        int missingId = R.id.food_bar_view;
        FoodBarView foodBarView = (FoodBarView) g_2.findDescendantById(view, R.id.food_bar_view);
        if (foodBarView != null) {
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
            if (ivClose != null) {
                missingId = R.id.iv_edit;
                ImageView ivEdit = (ImageView) g_2.findDescendantById(view, R.id.iv_edit);
                if (ivEdit != null) {
                    missingId = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                    if (recyclerView != null) {
                        missingId = R.id.tv_new_task;
                        TextView tvNewTask = (TextView) g_2.findDescendantById(view, R.id.tv_new_task);
                        if (tvNewTask != null) {
                            missingId = R.id.tv_progress_count;
                            TextView tvProgressCount = (TextView) g_2.findDescendantById(view, R.id.tv_progress_count);
                            if (tvProgressCount != null) {
                                missingId = R.id.tv_progress_type;
                                TextView tvProgressType = (TextView) g_2.findDescendantById(view, R.id.tv_progress_type);
                                if (tvProgressType != null) {
                                    missingId = R.id.tv_title;
                                    TextView tvTitle = (TextView) g_2.findDescendantById(view, R.id.tv_title);
                                    if (tvTitle != null) {
                                        // Reached only when all eight views were found; any null
                                        // falls through to the throw below.
                                        binding = new RowHolder((LinearLayout) view, foodBarView, ivClose, ivEdit,
                                                recyclerView, tvNewTask, tvProgressCount, tvProgressType, tvTitle);
                                        setContentView(binding.getRoot());

                                        ((FoodBarView) binding.primary).setColors(getColor(R.color.color_blue_70), getColor(R.color.color_blue));
                                        ((TextView) binding.detail).getPaint().setFlags(((TextView) binding.detail).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                        ((TextView) binding.label).getPaint().setFlags(((TextView) binding.label).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

                                        ((RecyclerView) binding.secondary).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                        adapter = new MultiTypeAdapter2(27, 0);
                                        adapter.setOnItemClickListener(new ListenerAdapter(this, 26));
                                        ((RecyclerView) binding.secondary).setAdapter(adapter);

                                        //获取初始数据
                                        project = (ProgressProjectBean) getIntent().getSerializableExtra("bean");
                                        // Precondition: the Intent must carry a
                                        // ProgressProjectBean under the key bean, otherwise
                                        // project is null and this line throws.
                                        progressId = project.getId();
                                        ((TextView) binding.extra).setText(project.getName());

                                        // Runs after the adapter is attached, because loadTasks
                                        // ends by filling that adapter.
                                        loadTasks();

                                        // throttleFirst keeps only the first click in each 300 ms
                                        // window, so a quick double tap fires the handler once;
                                        // the last argument differs for each of the four views.
                                        HabitUtils.clicks(((ImageView) binding.leadingIcon)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ProgressVisualizationListener(this, 0));
                                        HabitUtils.clicks(((ImageView) binding.trailingIcon)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ProgressVisualizationListener(this, 1));
                                        HabitUtils.clicks(((TextView) binding.detail)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ProgressVisualizationListener(this, 2));
                                        HabitUtils.clicks(((TextView) binding.label)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ProgressVisualizationListener(this, 3));
                                        // Returning here skips the throw below.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Rank 2 carries edited project fields: title, subtitle and caption become the name, start
     * date and end date, and tasks are reloaded only when selected is true. Rank 3 closes the
     * screen, and other ranks are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskDetail event) {
        if (event.rank == 2) {
            project.setName(event.title);
            project.setStartDate(event.subtitle);
            project.setEndDate(event.caption);
            ((TextView) binding.extra).setText(event.title);
            if (event.selected) loadTasks();
        } else if (event.rank == 3) {
            finish();
        }
    }

    //任务变更：重新计算任务值或移除任务
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressTaskItem event) {
        ProgressTaskBean task = event.task;
        // Positions 1 and 2 take the same path: recompute the task's value, then reset the adapter
        // with its own data so the rows and the bar redraw once the value is in.
        if (event.position == 1) {
            computeTaskValue(task, () -> {
                adapter.setList(adapter.getData());
                updateProgressBar(null);
            });
        } else if (event.position == 3) {
            // Matches by id rather than by object identity, since the event's task may be a
            // different instance from the one in the adapter; only the first match is removed.
            for (ProgressTaskBean item : (List<ProgressTaskBean>) (List) adapter.getData()) {
                if (item.getId() == task.getId()) {
                    int index = adapter.getData().indexOf(item);
                    if (index != -1) adapter.removeAt(index);
                    break;
                }
            }
            // Runs even when no task matched, so the bar is simply redrawn from unchanged data.
            updateProgressBar(null);
        } else if (event.position == 2) {
            computeTaskValue(task, () -> {
                adapter.setList(adapter.getData());
                updateProgressBar(null);
            });
        }

    }

    /**
     * Spreads colours from the list c_2.B() returns across the tasks. When the tasks fit in the
     * palette, indices are stretched evenly from the first entry to the last; otherwise they
     * cycle. With 5 entries and 3 tasks, i = 0, 1, 2 gives 0, round(1*4/2)=2 and 4; with 7 tasks
     * and 5 entries the indices run 0,1,2,3,4,0,1.
     */
    public final void assignTaskColors(List list) {
        List<Integer> palette = c_2.B();
        int paletteSize = palette.size();
        int taskCount = list.size();
        for (int i = 0; i < taskCount; i++) {
            int colorIndex;
            // For a single task the division is float 0/0, which yields NaN, and Math.round(NaN)
            // is 0, so the lone task gets the first colour.
            if (taskCount <= paletteSize) colorIndex = Math.round((float) i * (paletteSize - 1) / (taskCount - 1));
            else colorIndex = i % paletteSize;
            int color = palette.get(colorIndex);
            ((ProgressTaskBean) list.get(i)).setColor(color);
        }
        // The list is handed to the adapter before the bar is drawn from that same list.
        adapter.setList(list);
        updateProgressBar(list);
    }

    /**
     * 加载任务列表
     */
    public final void loadTasks() {
        // A fresh helper is opened for this one read and closed once the cursor has been consumed.
        SQLiteOpenHelper helper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        // Rows come ordered by sort_order, with create_time breaking ties, which fixes the list
        // order and therefore the colour each task receives.
        Cursor cursor = db.query("progress_visualization_task", new String[]{"id", "progress_id", "name", "description",
                        "related_value", "type", "current_value", "total_value", "value_type", "value_unit", "start_date",
                        "end_date", "date_mode", "date_value", "progress_percent", "weight", "sort_order", "is_completed",
                        "completed_date", "create_time", "update_time"},
                "progress_id = ?", new String[]{String.valueOf(progressId)}, null, null, "sort_order ASC, create_time ASC");
        ArrayList<ProgressTaskBean> list = new ArrayList<>();
        while (cursor.moveToNext()) list.add(new ProgressTaskBean(
                cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                cursor.getInt(cursor.getColumnIndexOrThrow("progress_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("description")),
                cursor.getString(cursor.getColumnIndexOrThrow("related_value")),
                cursor.getString(cursor.getColumnIndexOrThrow("type")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("current_value")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("total_value")),
                cursor.getString(cursor.getColumnIndexOrThrow("value_type")),
                cursor.getString(cursor.getColumnIndexOrThrow("value_unit")),
                cursor.getString(cursor.getColumnIndexOrThrow("start_date")),
                cursor.getString(cursor.getColumnIndexOrThrow("end_date")),
                cursor.getInt(cursor.getColumnIndexOrThrow("date_mode")),
                cursor.getString(cursor.getColumnIndexOrThrow("date_value")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("progress_percent")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("weight")),
                cursor.getInt(cursor.getColumnIndexOrThrow("sort_order")),
                cursor.getInt(cursor.getColumnIndexOrThrow("is_completed")),
                cursor.getString(cursor.getColumnIndexOrThrow("completed_date")),
                cursor.getString(cursor.getColumnIndexOrThrow("create_time")),
                cursor.getString(cursor.getColumnIndexOrThrow("update_time"))));
        cursor.close();
        helper.close();
        // An empty list has no callbacks to wait on, so it goes straight to assignTaskColors,
        // which gives the adapter the empty list and shows 0 / 0.
        if (!list.isEmpty()) {
            // Counts outstanding callbacks. Each callback that sees more than 1 decrements, and
            // the one that sees 1 is the last, so colours are assigned once after every value is
            // computed, in whatever order asynchronous callbacks arrive. With 3 tasks the
            // callbacks see 3, 2 and then 1.
            AtomicInteger size = new AtomicInteger(list.size());
            for (ProgressTaskBean task : list) {
                computeTaskValue(task, () -> {
                    if (size.get() == 1) assignTaskColors(list);
                    else size.decrementAndGet();
                });
            }
        } else assignTaskColors(list);
    }

    public final void updateProgressBar(List list) {
        // Null means the adapter's current data, which is how the event handlers call it.
        if (list == null) list = adapter.getData();
        if (list.isEmpty()) {
            ((FoodBarView) binding.primary).setProgress(0f);
            ((TextView) binding.tertiary).setText("0 / 0");
        } else {
            // Both sums are doubles. The label later prints whole numbers without a decimal part,
            // so 13.0 shows as 13 while 2.5 stays 2.5.
            double totalValue = 0, nowValue = 0;
            // Count mode: the total is the number of tasks, and a task counts as done once its
            // current value reaches its total. Four tasks with three done give 3 / 4 and progress
            // 0.75.
            if (calcMode == DEFAULT_VALUE) {
                totalValue = list.size();
                for (ProgressTaskBean item : (List<ProgressTaskBean>) list)
                    nowValue = item.getNowValue() >= item.getTotalValue() ? nowValue + 1 : nowValue;
            } else {
                // Sum mode: tasks with a total of 0 or less are left out, and each task adds at
                // most its total, so overshoot cannot push past 100%. Tasks at 5 of 10 and 12 of 8
                // give 13 / 18.
                for (ProgressTaskBean item : (List<ProgressTaskBean>) list) {
                    if (item.getTotalValue() > 0) {
                        nowValue = nowValue + Math.min(item.getNowValue(), item.getTotalValue());
                        totalValue = totalValue + item.getTotalValue();
                    }
                }
            }
            // With a non-empty list only sum mode can reach a zero total, when no task has a
            // positive total; this guards the division.
            if (totalValue == 0f) {
                ((FoodBarView) binding.primary).setProgress(0f);
                ((TextView) binding.tertiary).setText("0 / 0");
            } else {
                ((FoodBarView) binding.primary).setProgress((float) (nowValue * 1.0f / totalValue));
                ((TextView) binding.tertiary).setText((nowValue % 1 == 0 ? String.valueOf((int) nowValue) : String.valueOf(nowValue)) + " / " + (totalValue % 1 == 0 ? String.valueOf((int) totalValue) : String.valueOf(totalValue)));
            }
        }
    }

    public final void computeTaskValue(ProgressTaskBean task, Runnable callable) {
        if (task.getType().equals("todo_day")) {
            SQLiteOpenHelper helper = new AppDatabaseHelper(getApplicationContext());
            SQLiteDatabase db = helper.getReadableDatabase();

            String keyWord = task.getRelatedValue();
            String startDate = task.getStartDate();
            String endDate = task.getEndDate();
            StringBuilder whereClause = new StringBuilder();
            List<String> whereArgs = new ArrayList<>();
            whereClause.append("name like ?");
            whereClause.append(" AND status = 1");
            whereArgs.add("%" + keyWord + "%");
            // Date bounds are optional: both give an inclusive BETWEEN, one gives a single
            // open-ended bound, and none leaves create_time unfiltered.
            if (startDate != null && !startDate.isEmpty() && endDate != null && !endDate.isEmpty()) {
                whereClause.append(" AND create_time BETWEEN ? AND ?");
                whereArgs.add(startDate);
                whereArgs.add(endDate);
            } else if (startDate != null && !startDate.isEmpty()) {
                whereClause.append(" AND create_time >= ?");
                whereArgs.add(startDate);
            } else if (endDate != null && !endDate.isEmpty()) {
                whereClause.append(" AND create_time <= ?");
                whereArgs.add(endDate);
            }

            Cursor cursor = db.query("todo_day", new String[]{"id", "name", "status", "priority", "label", "create_time", "position"},
                    whereClause.toString(), whereArgs.toArray(new String[0]), null, null,
                    "create_time DESC, position ASC");
            List<TodoDayBean> dataList = new ArrayList<>();
            while (cursor.moveToNext()) dataList.add(new TodoDayBean(cursor.getString(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("name")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("status")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("priority")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("label")),
                    cursor.getString(cursor.getColumnIndexOrThrow("create_time")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("position"))));
            cursor.close();
            helper.close();
            // Only the row count is used; the fields read into dataList do not affect the value.
            task.setNowValue(dataList.size());
            callable.run();
        } else if (task.getType().equals("habit")) {
            // Habit records are queried only when both dates are set; otherwise the value is reset
            // to 0 straight away.
            if (!TextUtils.isEmpty(task.getStartDate()) && !TextUtils.isEmpty(task.getEndDate())) {
                c_2.t(getApplicationContext()).queryHabitRecords(task.getRelatedValue(), task.getStartDate(), task.getEndDate(), new RecordingController(this, 14, task, callable));
            } else {
                task.setNowValue(0.0);
                callable.run();
            }
        } else if (task.getType().equals("calendar")) {
            String keyword = task.getRelatedValue();
            String category = task.getRelatedValue();
            // A value containing a dash splits into keyword and category, so run-sport gives run
            // and sport, and a-b-c gives a and b. Without a dash, both take the whole value.
            if (task.getRelatedValue().contains("-")) {
                keyword = task.getRelatedValue().split("-", -1)[0];
                category = task.getRelatedValue().split("-", -1)[1];
            }
            calendarService.getWeeksByFilter(keyword, category, task.getStartDate(), task.getEndDate(), new ProgressTaskCallback(this, task, callable));
        } else if (task.getType().equals("bill")) {
            String relatedValue = task.getRelatedValue();
            HashMap<String, String> filterMap = new HashMap<>();
            // relatedValue holds one key:value filter per line. Splitting with limit 2 keeps any
            // further colons in the value, so remark: a:b maps remark to a:b. Lines without a
            // colon are skipped, and a repeated key keeps its last value.
            String[] lines = relatedValue.split("\\n");
            for (String line : lines) {
                String[] parts = line.split(":", 2);
                if (parts.length == 2) {
                    String key = parts[0].trim();
                    String value = parts[1].trim();
                    filterMap.put(key, value);
                }
            }

            // 拼接到 SQL 中的文本值需转义单引号
            StringBuilder query = new StringBuilder();
            // Stays empty unless a type filter is given; it later decides how prices are summed.
            String billDataType = "";
            if (filterMap.containsKey("type")) {
                billDataType = filterMap.get("type");
                // Filter type 2 selects rows of stored type 0, and filter 1 selects stored type 1;
                // any other type value adds no clause.
                if (filterMap.get("type").equals("2")) query.append("type == '0' ");
                else if (filterMap.get("type").equals("1")) query.append("type == '1' ");
            }

            if (filterMap.containsKey("book")) {
                // Each clause after the first is joined with AND, which is detected by the builder
                // already being non-empty.
                if (!query.toString().isEmpty()) query.append("AND ");
                query.append("book == '" + filterMap.get("book").replace("'", "''") + "' ");
            }

            if (filterMap.containsKey("class")) {
                if (!query.toString().isEmpty()) query.append("AND ");
                query.append("class == '" + filterMap.get("class").replace("'", "''") + "' ");
            }

            if (filterMap.containsKey("subclass")) {
                if (!query.toString().isEmpty()) query.append("AND ");
                query.append("subclass == '" + filterMap.get("subclass").replace("'", "''") + "' ");
            }

            if (filterMap.containsKey("account")) {
                if (!query.toString().isEmpty()) query.append("AND ");
                query.append("account == '" + filterMap.get("account").replace("'", "''") + "' ");
            }

            if (filterMap.containsKey("remark")) {
                if (!query.toString().isEmpty()) query.append("AND ");
                query.append("remark like '%" + filterMap.get("remark").replace("'", "''") + "%' ");
            }

            String startDate = task.getStartDate();
            // Dates are padded to cover whole days, from 00:00:00 on the start day to 23:59:59 on
            // the end day. startDate and endDate must not be null here, because isEmpty is called
            // on them directly.
            if (!startDate.isEmpty()) {
                if (!query.toString().isEmpty()) query.append("AND ");
                query.append("date >= '" + startDate.replace("'", "''") + " 00:00:00' ");
            }

            String endDate = task.getEndDate();
            if (!endDate.isEmpty()) {
                if (!query.toString().isEmpty()) query.append("AND ");
                query.append("date <= '" + endDate.replace("'", "''") + " 23:59:59' ");
            }

            if (filterMap.containsKey("minPrice")) {
                try {
                    String minPriceStr = filterMap.get("minPrice");
                    if (!minPriceStr.isEmpty()) {
                        // The parsed number is discarded; parsing only checks that the text is
                        // numeric, and a NumberFormatException drops this clause rather than the
                        // whole query.
                        Double.parseDouble(minPriceStr);
                        if (!query.toString().isEmpty()) query.append("AND ");
                        query.append("price >= " + minPriceStr + " ");
                    }
                } catch (Exception ignored) {
                }
            }

            if (filterMap.containsKey("maxPrice")) {
                try {
                    String maxPriceStr = filterMap.get("maxPrice");
                    if (!maxPriceStr.isEmpty()) {
                        Double.parseDouble(maxPriceStr);
                        if (!query.toString().isEmpty()) query.append("AND ");
                        query.append("price <= " + maxPriceStr + " ");
                    }
                } catch (Exception ignored) {
                }
            }

            String sql;
            // With no filter at all, every bill row is read.
            if (query.toString().isEmpty()) sql = "SELECT * FROM bill_pay ORDER BY date DESC";
            else sql = "SELECT * FROM bill_pay WHERE " + query.toString() + " ORDER BY date DESC";
            ArrayList<BillPayBean> rawBillData = LocalDataUtils.queryBillPaysRaw(getApplicationContext(), sql, null);
            // BigDecimal keeps the running sum free of binary rounding, so 0.1 + 0.2 adds to
            // exactly 0.3 before the final doubleValue.
            BigDecimal totalAmount = BigDecimal.ZERO;
            // Rows flagged isNotCalculate are skipped in all three branches. Filter 1 sums type 1
            // rows and filter 2 sums type 0 rows. With no type filter the result is a net amount,
            // with type 0 subtracted and others added, so 100 of type 1 and 30 of type 0 give 70.
            if (billDataType.equals("1")) {
                for (BillPayBean data : rawBillData)
                    if (!data.isNotCalculate() && data.getType().equals("1")) totalAmount = totalAmount.add(BigDecimal.valueOf(data.getPrice()));
            } else if (billDataType.equals("2")) {
                for (BillPayBean data : rawBillData)
                    if (!data.isNotCalculate() && data.getType().equals("0")) totalAmount = totalAmount.add(BigDecimal.valueOf(data.getPrice()));
            } else {
                for (BillPayBean data : rawBillData) {
                    if (!data.isNotCalculate())
                        totalAmount = totalAmount.add(data.getType().equals("0") ? BigDecimal.valueOf(data.getPrice()).negate() : BigDecimal.valueOf(data.getPrice()));
                }
            }
            task.setNowValue(totalAmount.doubleValue());
            callable.run();
        } else callable.run();
    }

    @Override
    public final void onDestroy() {
        // The check ensures unregister only runs while the activity is registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
