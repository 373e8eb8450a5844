/*
 * Lets the user pick a role and a task from two lists and type a duration, then stores that
 * combination as one row of the calendar_analysis table. onCreate builds the view holder, applies
 * preferences (auto-save on back, sync listener, list direction) and subscribes throttled click
 * handlers; the role list is filled through the roleSelector callback. saveRecord reads the shared
 * selectedRole, selectedTask and duration text, rejects invalid or duplicate input, inserts the
 * row and posts EventBus messages. onBackPressed reuses saveRecord silently when auto-save is on.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarAnalysisBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.adapter.MultiTypeAdapter5;
import app.data2.RoleStore;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.holder.RowHolder;
import model.EventMessage;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * desc: 统计新增界面
 */
public class CalendarAnalysisAddActivity extends AppCompatActivity {

    public static final int DEFAULT_STATE;
    /** The value app.reflection.SectionResultCollector reads (class initialisation) before it starts this screen. */
    public static final int DEFAULT_VALUE = 0;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * The holder's generic fields are reached by cast: primary is the EditText whose text
     * saveRecord stores as the duration, secondary and tertiary are the role and task
     * RecyclerViews, and the two icons and two text views get the click subscriptions.
     */
    public RowHolder binding; // 布局模板
    public MultiTypeAdapter5 roleAdapter; // 角色列表适配器
    public MultiTypeAdapter5 taskAdapter; // 任务列表适配器

    public ArrayList<String> roleList; // 角色列表

    /**
     * Copied from the auto-save preference in onCreate; when true, the trailing icon is shown and
     * leaving by back stores the record without any toast.
     */
    public boolean saveOnExit = false; // 返回时是否自动保存

    /**
     * Empty string means no selection; saveRecord refuses an empty role but accepts an empty task
     * and stores it as an empty task column.
     */
    public String selectedRole = ""; // 选中的角色
    public String selectedTask = ""; // 选中的任务

    public RoleStore roleSelector;

    /**
     * Starts as an empty list and is replaced by the "bean_list" intent extra when one is passed.
     */
    public ArrayList<CalendarAnalysisBean> existingBeans = new ArrayList<>(); // 已经存在的项目列表

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status bar icons in day mode, light ones in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // Inflated without a parent; the view is attached only by setContentView below, once every
        // required child has been found.
        View rootView = getLayoutInflater().inflate(R.layout.activity_calendar_analysis_add, null, false);

        int id;
        // Each required child is looked up under the root; if the layout lacks one, creation stops
        // at once with a NullPointerException naming the missing resource, instead of failing
        // later on a null view.
        EditText etDesc = (EditText) g_2.findDescendantById(rootView, (id = R.id.et_desc));
        if (etDesc == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        ImageView ivClose = (ImageView) g_2.findDescendantById(rootView, (id = R.id.iv_close));
        if (ivClose == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        ImageView ivClose2 = (ImageView) g_2.findDescendantById(rootView, (id = R.id.iv_close_2));
        if (ivClose2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        RecyclerView recyclerRole = (RecyclerView) g_2.findDescendantById(rootView, (id = R.id.recycler_role));
        if (recyclerRole == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        RecyclerView recyclerTask = (RecyclerView) g_2.findDescendantById(rootView, (id = R.id.recycler_task));
        if (recyclerTask == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        TextView tvActivityTitle = (TextView) g_2.findDescendantById(rootView, (id = R.id.tv_activity_title));
        if (tvActivityTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        TextView tvSubmit = (TextView) g_2.findDescendantById(rootView, (id = R.id.tv_submit));
        if (tvSubmit == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        TextView tvSubmitBottom = (TextView) g_2.findDescendantById(rootView, (id = R.id.tv_submit_bottom));
        if (tvSubmitBottom == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        binding = new RowHolder((android.view.ViewGroup) rootView, etDesc, ivClose, ivClose2, recyclerRole, recyclerTask, tvActivityTitle, tvSubmit, tvSubmitBottom, 5);
        setContentView(binding.getFrameRoot());

        saveOnExit = AppPreferences.isAutoSave(getApplicationContext());
        if (saveOnExit) {
            ((ImageView) binding.trailingIcon).setVisibility(View.VISIBLE);
        }

        boolean suspendedSubmission = AppPreferences.isSuspendedSubmission(getApplicationContext());
        if (suspendedSubmission) {
            com.quasavik.mylibrary.data.AppDataUtils.registerSyncListener(this, new CallbackDispatcher7(CalendarAnalysisAddActivity.this, 23));
        }

        ((EditText) binding.primary).requestFocus();
        // Together with the focus request above, opens the keyboard on the duration field as soon
        // as the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Must exist before getAllRoles is called on it further down.
        roleSelector = com.quasavik.mylibrary.data.AppDataUtils.createBackupStore(getApplicationContext());

        if (getIntent().hasExtra("bean_list")) {
            existingBeans = (ArrayList<CalendarAnalysisBean>) getIntent().getSerializableExtra("bean_list");
        }

        // The horizontal preference gives a single scrolling row; otherwise the flexbox manager
        // wraps items into as many rows as needed, aligned to the start.
        if (AppPreferences.isHorizontalScroll(getApplicationContext())) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            ((RecyclerView) binding.secondary).setLayoutManager(layoutManager);
        } else {
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
            ((RecyclerView) binding.secondary).setLayoutManager(flexboxLayoutManager);
        }

        roleAdapter = new MultiTypeAdapter5(15);
        roleList = new ArrayList<>();
        // roleList is handed to the adapter empty; the roles arrive through the UiCallback passed
        // to getAllRoles below.
        roleAdapter.setList(roleList);
        roleAdapter.setOnItemClickListener(new DispatchListener(CalendarAnalysisAddActivity.this, 17));
        ((RecyclerView) binding.secondary).setAdapter(roleAdapter);

        roleSelector.getAllRoles(new UiCallback(CalendarAnalysisAddActivity.this, 20));

        // Same layout choice as for the role list, read again from the preference.
        if (AppPreferences.isHorizontalScroll(getApplicationContext())) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            ((RecyclerView) binding.tertiary).setLayoutManager(layoutManager);
        } else {
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
            ((RecyclerView) binding.tertiary).setLayoutManager(flexboxLayoutManager);
        }

        taskAdapter = new MultiTypeAdapter5(15);
        // No list is set on the task adapter here, so the task list stays empty until something
        // supplies one.
        taskAdapter.setOnItemClickListener(new com.google.android.material.internal.b_2(CalendarAnalysisAddActivity.this, 21));
        ((RecyclerView) binding.tertiary).setAdapter(taskAdapter);

        // Throttled by 300 ms: a burst of taps produces one handler call, on the first tap.
        HabitUtils.clicks((ImageView) binding.leadingIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarAnalysisAddConsumer(CalendarAnalysisAddActivity.this, 0));
        HabitUtils.clicks((ImageView) binding.trailingIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarAnalysisAddConsumer(CalendarAnalysisAddActivity.this, 1));

        HabitUtils.clicks((TextView) binding.detail).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarAnalysisAddConsumer(CalendarAnalysisAddActivity.this, 2));
        HabitUtils.clicks((TextView) binding.extra).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarAnalysisAddConsumer(CalendarAnalysisAddActivity.this, 3));
    }

    /**
     * Returns true only after a new row has been inserted. Checks run in order (role chosen,
     * duration entered, duration numeric, pair not stored yet) and stop at the first failure. With
     * showToast false, as on back press, failures return without any message.
     */
    public final boolean saveRecord(boolean showToast) {
        if (TextUtils.isEmpty(selectedRole)) {
            if (showToast) {
                AppDataUtils.showLongToast(getApplicationContext(), "请选择角色");
            }
            return false;
        }

        // The raw text, not the parsed number, is what gets stored: "1.50" is saved as "1.50".
        String hour = ((EditText) binding.primary).getText().toString();
        if (TextUtils.isEmpty(hour)) {
            if (showToast) {
                AppDataUtils.showLongToast(getApplicationContext(), "请输入时长");
            }
            return false;
        }

        try {
            // Only validates the format; Double.parseDouble trims surrounding whitespace and also
            // accepts forms such as "2e1" or "Infinity", so those pass and are stored as typed.
            Double.parseDouble(hour);
        } catch (Exception e) {
            if (showToast) {
                AppDataUtils.showLongToast(getApplicationContext(), "请输入正确时长格式");
            }
            return false;
        }


        CalendarAnalysisBean existed = null;

        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        // 创建游标
        String selection = "role = ? AND task = ?"; // 查询条件

        String sortOrder = null;
        // Role and task are bound as arguments, so both must match exactly; with role "A" and task
        // "" only a stored row whose task is also empty counts.
        Cursor cursor = db.query(
                "calendar_analysis",      // 表名
                new String[]{"role", "task", "hour"}, // 需要查询的字段
                selection,               // 查询条件
                new String[]{selectedRole, selectedTask},
                null,                    // 分组
                null,                    // 分组的筛选条件
                sortOrder                // 排序方式
        );

        // 读取第一条查询结果
        if (cursor.moveToFirst()) {

            // Only the first matching row is read; whether it exists is all the duplicate check
            // uses.
            String role = cursor.getString(cursor.getColumnIndexOrThrow("role"));
            String task = cursor.getString(cursor.getColumnIndexOrThrow("task"));
            String hourString = cursor.getString(cursor.getColumnIndexOrThrow("hour"));
            // Falls back to 1 when the stored hour text does not parse; the value has no effect
            // here because existed is only tested against null.
            double hourDouble = 1;
            try {
                hourDouble = Double.parseDouble(hourString);
            } catch (Exception e) {

            }

            existed = new CalendarAnalysisBean(role, task, hourDouble);

        }
        // Cursor and read helper are closed before a second helper is opened for the write.
        cursor.close();
        databaseHelper.close();

        // Refuses a second row for a role and task pair that is already stored.
        if (existed != null) {
            if (showToast) {
                AppDataUtils.showLongToast(getApplicationContext(), "该角色&任务已存在");
            }
            return false;
        }

        databaseHelper = new AppDatabaseHelper(getApplicationContext());
        db = databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("role", selectedRole);
        values.put("task", selectedTask);
        // Stored as the typed text, the same string form the lookup above parses back with
        // Double.parseDouble.
        values.put("hour", hour);

        db.insert("calendar_analysis", null, values);
        databaseHelper.close();

        // Posted only after the insert, so listeners that reload calendar_analysis see the new
        // row.
        EventBus.getDefault().post(new EventMessage());
        UiHelper.postFlagState(EventBus.getDefault());

        return true;
    }

    @Override
    public final void onBackPressed() {
        // super runs first and, with no other back handler registered, finishes the activity; the
        // save still runs afterwards, and its result is ignored, so invalid input is dropped on
        // exit without a message.
        super.onBackPressed();
        if (saveOnExit) {
            saveRecord(false);
            finish();
        }
    }

}
