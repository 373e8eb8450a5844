/*
 * Builds the screen for creating or editing a progress task. It inflates the layout, wraps its
 * views in a binding, and fills them from an optional serialized task and project passed in the
 * intent. The task's string type is mapped to a numeric taskType: 0 uses the key field, 1 a habit,
 * 2 a calendar, 3 a bill filter. taskType decides which input panel is shown, while dateMode (0
 * none, 1 weekdays, 2 days of month) drives updateTypeTabs and the two day lists. Clicks go to
 * handler objects built with this activity and an int code, and bill text can also arrive later as
 * an EventBus event.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import app.adapter.MultiTypeAdapter5;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ProgressProjectBean;
import com.quasavik.mylibrary.bean.ProgressTaskBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import app.holder.ActivityBinding2;
import org.slf4j.helpers.g_2;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class ProgressVisualizationTaskAddActivity extends AppCompatActivity {

    /**
     * Fallback for taskType when a new task is opened without a "type" extra, and the value kept
     * when an edited task's type string matches none of the known types.
     */
    public static final int DEFAULT_TYPE = 0;
    /**
     * Built once in onCreate from views that must all exist; every other method reads views
     * through it, so none may run before onCreate.
     */
    public ActivityBinding2 binding;
    /**
     * Non-null only in edit mode, when the intent carried a "bean" extra; onCreate checks it
     * before preselecting days and filling fields.
     */
    public ProgressTaskBean task;
    public ProgressProjectBean project;
    /**
     * Stays 0 unless a "projectBean" extra supplies a project.
     */
    public long projectId;
    /**
     * 0 means no repeat, 1 weekdays, any other value days of the month, as interpreted by
     * updateTypeTabs.
     */
    public int dateMode = 0;
    public int taskType = DEFAULT_TYPE;
    /**
     * Raw related values for habit and bill tasks; billValue keeps the untranslated key:value
     * text, while only the translated form is shown.
     */
    public String habitValue = "", billValue = "";
    public MultiTypeAdapter5 weekAdapter, monthAdapter;
    public ItemAdapter colorAdapter;
    public ArrayList colorList;

    /**
     * Produces the display text by plain string replacement in a fixed order. "subclass:" must be
     * replaced before "class:", otherwise "subclass:" would become "sub" followed by the class
     * label. Newlines become spaces, so a multi-line filter shows on one line.
     */
    public final void translateBillText(String raw) {
        String translated = raw.replace("\n", " ")
                .replace("type:0", "类型:全部")
                .replace("type:1", "类型:收入")
                .replace("type:2", "类型:支出")
                .replace("book:", "账本:")
                .replace("subclass:", "小类:")
                .replace("class:", "大类:")
                .replace("account:", "账号:")
                .replace("startDate:", "开始时间:")
                .replace("endDate:", "结束时间:")
                .replace("remark:", "备注:")
                .replace("minPrice:", "最小金额:")
                .replace("maxPrice:", "最高金额:");
        binding.tvBill.setText(translated);
    }

    /**
     * dateStart chooses whether the start or the end field seeds the picker; the listener gets
     * its negation as isEndDate, so the picked date fills the same field.
     */
    public final void showDatePicker(boolean dateStart) {
        // Defaults to today when the field text is not a three-part dash-separated date.
        Calendar calendar = Calendar.getInstance();
        String dateStr = dateStart
                ? binding.tvStartTime.getText().toString()
                : binding.tvEndTime.getText().toString();
        try {
            String[] parts = dateStr.split("-");
            if (parts.length == 3) {
                calendar.set(Calendar.YEAR, Integer.parseInt(parts[0]));
                // Calendar months are zero-based, so a month written as 1 in the text is stored as
                // 0.
                calendar.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[2]));
            }
        } catch (Exception e) {
            // A non-numeric part may throw after some fields were already set, so the whole
            // calendar is replaced with today rather than left half-parsed.
            calendar = Calendar.getInstance();
        }
        DatePickerDialog picker = new DatePickerDialog(this, new DateSetListener(this, !dateStart, 1), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }

    /**
     * Highlights exactly one of the three tabs and shows the matching day list. The value label is
     * visible for both week and month mode, and any dateMode other than 0 or 1 is treated as month
     * mode.
     */
    public final void updateTypeTabs() {
        if (dateMode == 0) {
            binding.tvNone.setBackgroundColor(getColor(R.color.color_blue));
            binding.tvWeek.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvMonth.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvValue.setVisibility(View.GONE);
            binding.recyclerViewValue.setVisibility(View.GONE);
            binding.recyclerViewMonth.setVisibility(View.GONE);
        } else if (dateMode == 1) {
            binding.tvNone.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvWeek.setBackgroundColor(getColor(R.color.color_blue));
            binding.tvMonth.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvValue.setVisibility(View.VISIBLE);
            binding.recyclerViewValue.setVisibility(View.VISIBLE);
            binding.recyclerViewMonth.setVisibility(View.GONE);
        } else {
            binding.tvNone.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvWeek.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvMonth.setBackgroundColor(getColor(R.color.color_blue));
            binding.tvValue.setVisibility(View.VISIBLE);
            binding.recyclerViewValue.setVisibility(View.GONE);
            binding.recyclerViewMonth.setVisibility(View.VISIBLE);
        }
    }

    // Finds a child view that the layout must contain
    private View findRequiredView(View root, int id) {
        // Searches the inflated tree; a missing view fails here with the resource name in the
        // message instead of surfacing later as a null binding field.
        View child = g_2.findDescendantById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any event can be sent, so a bill text event posted while this screen is
        // open reaches onMessageEvent; onDestroy undoes it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Status bar icons are dark in day mode and light in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_progress_visualization_task_add, null, false);
        EditText etKey = (EditText) findRequiredView(view, R.id.et_key);
        EditText etTarget = (EditText) findRequiredView(view, R.id.et_target);
        EditText etTitle = (EditText) findRequiredView(view, R.id.et_title);
        ImageView ivClose = (ImageView) findRequiredView(view, R.id.iv_close);
        ImageView ivCopy = (ImageView) findRequiredView(view, R.id.iv_copy);
        ImageView ivPoint = (ImageView) findRequiredView(view, R.id.iv_point);
        ImageView ivSave = (ImageView) findRequiredView(view, R.id.iv_save);
        LinearLayout llBill = (LinearLayout) findRequiredView(view, R.id.ll_bill);
        LinearLayout llCalendar = (LinearLayout) findRequiredView(view, R.id.ll_calendar);
        LinearLayout llHabit = (LinearLayout) findRequiredView(view, R.id.ll_habit);
        LinearLayout llKey = (LinearLayout) findRequiredView(view, R.id.ll_key);
        RecyclerView recyclerPriority = (RecyclerView) findRequiredView(view, R.id.recycler_priority);
        RecyclerView recyclerViewMonth = (RecyclerView) findRequiredView(view, R.id.recycler_view_month);
        RecyclerView recyclerViewValue = (RecyclerView) findRequiredView(view, R.id.recycler_view_value);
        TextView tvActivityTitle = (TextView) findRequiredView(view, R.id.tv_activity_title);
        TextView tvBill = (TextView) findRequiredView(view, R.id.tv_bill);
        TextView tvCalendar = (TextView) findRequiredView(view, R.id.tv_calendar);
        TextView tvDelete = (TextView) findRequiredView(view, R.id.tv_delete);
        TextView tvEndTime = (TextView) findRequiredView(view, R.id.tv_end_time);
        TextView tvHabit = (TextView) findRequiredView(view, R.id.tv_habit);
        TextView tvMonth = (TextView) findRequiredView(view, R.id.tv_month);
        TextView tvNone = (TextView) findRequiredView(view, R.id.tv_none);
        TextView tvStartTime = (TextView) findRequiredView(view, R.id.tv_start_time);
        TextView tvValue = (TextView) findRequiredView(view, R.id.tv_value);
        TextView tvWeek = (TextView) findRequiredView(view, R.id.tv_week);
        binding = new ActivityBinding2((LinearLayout) view, etKey, etTarget, etTitle,
                ivClose, ivCopy, ivPoint, ivSave, llBill,
                llCalendar, llHabit, llKey, recyclerPriority, recyclerViewMonth,
                recyclerViewValue, tvActivityTitle, tvBill, tvCalendar, tvDelete,
                tvEndTime, tvHabit, tvMonth, tvNone, tvStartTime,
                tvValue, tvWeek);
        setContentView(view);
        // The title field gets focus first so the keyboard opened below targets it.
        binding.etTitle.requestFocus();
        // The keyboard opens on the title field that just took
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // 获取数据
        if (getIntent().hasExtra("bean")) {
            // Edit mode: the title changes and the delete button appears. In this branch taskType
            // is derived later from the task's type string, not from the "type" extra.
            task = (ProgressTaskBean) getIntent().getSerializableExtra("bean");
            binding.tvActivityTitle.setText("编辑任务");
            binding.tvDelete.setVisibility(View.VISIBLE);
        } else {
            // Only new tasks read the caller's "type"; a missing extra gives DEFAULT_TYPE.
            taskType = getIntent().getIntExtra("type", DEFAULT_TYPE);
        }

        //颜色选择
        if (AppPreferences.isHorizontalScroll(getApplicationContext())) {
            LinearLayoutManager lm = new LinearLayoutManager(getApplicationContext());
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            binding.recyclerPriority.setLayoutManager(lm);
        } else {
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
            UiHelper.applyFlexSettings(layoutManager, 0, 1, 0);
            binding.recyclerPriority.setLayoutManager(layoutManager);
        }
        colorAdapter = new ItemAdapter(21);
        colorList = new ArrayList();
        // Fourteen color entries, all starting unselected; clicks on them go to ActionDispatcher3.
        CommonHelper.addHabitBean("#dc8a78", false, colorList);
        CommonHelper.addHabitBean("#dd7878", false, colorList);
        CommonHelper.addHabitBean("#ea76cb", false, colorList);
        CommonHelper.addHabitBean("#8839ef", false, colorList);
        CommonHelper.addHabitBean("#d20f39", false, colorList);
        CommonHelper.addHabitBean("#e64553", false, colorList);
        CommonHelper.addHabitBean("#fe640b", false, colorList);
        CommonHelper.addHabitBean("#df8e1d", false, colorList);
        CommonHelper.addHabitBean("#40a02b", false, colorList);
        CommonHelper.addHabitBean("#179299", false, colorList);
        CommonHelper.addHabitBean("#04a5e5", false, colorList);
        CommonHelper.addHabitBean("#209fb5", false, colorList);
        CommonHelper.addHabitBean("#1e66f5", false, colorList);
        CommonHelper.addHabitBean("#7287fd", false, colorList);
        colorAdapter.setList(colorList);
        colorAdapter.setOnItemClickListener(
                new ActionDispatcher3(this, 23));
        binding.recyclerPriority.setAdapter(colorAdapter);

        // 周数据
        LinearLayoutManager lm = new LinearLayoutManager(getApplicationContext());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerViewValue.setLayoutManager(lm);
        weekAdapter = new MultiTypeAdapter5(R.layout.item_text_small, 15);
        // Seven weekday entries; list index i stands for day number i + 1, which is the number
        // searched for in the saved dateValue.
        ArrayList weekList = new ArrayList();
        weekList.add(new SelectionState("一", false));
        weekList.add(new SelectionState("二", false));
        weekList.add(new SelectionState("三", false));
        weekList.add(new SelectionState("四", false));
        weekList.add(new SelectionState("五", false));
        weekList.add(new SelectionState("六", false));
        CommonHelper.addHabitBean("日", false, weekList);
        // Preselection must run before setList and needs task to be already read from the intent
        // above. Each check tests whether dateValue contains the digit as a substring; for
        // example, "1,3" marks the first and third entries.
        if (task != null && task.getDateMode() == 1) {
            for (int i = 0; i < weekList.size(); i++) {
                if (task.getDateValue()
                        .contains(String.valueOf(i + 1))) {
                    ((SelectionState) weekList.get(i))
                            .checked = true;
                }
            }
        }
        weekAdapter.setList(weekList);
        weekAdapter.setOnItemClickListener(new ProgressTaskCallback2(this));
        binding.recyclerViewValue.setAdapter(weekAdapter);

        // 月数据
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
        UiHelper.applyFlexSettings(layoutManager, 0, 1, 0);
        binding.recyclerViewMonth.setLayoutManager(layoutManager);
        ArrayList monthList = new ArrayList();
        monthAdapter = new MultiTypeAdapter5(R.layout.item_text_small, 15);
        // Thirty-one entries with labels "1" to "31"; index i holds day i + 1.
        for (int i = 1; i <= 31; i++) {
            String d = (i + "");
            monthList.add(new SelectionState(d, false));
        }
        if (task != null && task.getDateMode() == 2) {
            // Splitting on commas makes each match exact: with dateValue "1,15", only entries 1
            // and 15 are checked, not 5.
            List values = Arrays.asList(task.getDateValue()
                    .split(","));
            for (int i = 0; i < monthList.size(); i++) {
                if (values.contains(String.valueOf(i + 1))) {
                    ((SelectionState) monthList.get(i))
                            .checked = true;
                }
            }
        }
        monthAdapter.setList(monthList);
        monthAdapter.setOnItemClickListener(new ProgressTaskAddCallback(this));
        binding.recyclerViewMonth.setAdapter(monthAdapter);

        // 获取项目
        if (getIntent().hasExtra("projectBean")) {
            project = (ProgressProjectBean) getIntent().getSerializableExtra("projectBean");
            // Reads the id directly, so a "projectBean" extra is expected to hold a non-null
            // project.
            projectId = project.getId();
        }

        if (task != null) {
            // Unrecognized type strings leave taskType at its current value, 0 in edit mode, so
            // the key field is used.
            if (task.getType()
                    .equals("todo_day")) {
                taskType = 0;
            } else if (task.getType()
                    .equals("habit")) {
                taskType = 1;
            } else if (task.getType()
                    .equals("calendar")) {
                taskType = 2;
            } else if (task.getType()
                    .equals("bill")) {
                taskType = 3;
            }

            // 数据加载
            binding.etTitle.setText(task.getName());
            // Puts the cursor after the restored text instead of at the start; the same is done
            // for the key and target fields.
            binding.etTitle.setSelection(binding.etTitle.length());
            switch (taskType) {
                case 0 -> {
                    binding.etKey.setText(task.getRelatedValue());
                    binding.etKey.setSelection(binding.etKey.length());
                }
                case 1 -> {
                    // The raw habit value is kept so it can be saved again even before the lookup
                    // result arrives; the result goes to a ProgressTaskCallback2.
                    habitValue = task.getRelatedValue();
                    com.bumptech.glide.c_2.t(getApplicationContext())
                            .loadHabitById(new ProgressTaskCallback2(this), habitValue);
                }
                case 2 -> binding.tvCalendar.setText(
                        task.getRelatedValue());
                case 3 -> {
                    billValue = task.getRelatedValue();
                    // Stored raw and shown translated, matching what onMessageEvent does for newly
                    // chosen filters.
                    translateBillText(billValue);
                }
            }
            binding.tvStartTime.setText(
                    task.getStartDate());
            binding.tvEndTime.setText(task.getEndDate());
            // Tabs are refreshed only after dateMode is copied from the task; new tasks keep the
            // layout's initial tab state with dateMode 0.
            dateMode = task.getDateMode();
            updateTypeTabs();
            // A total of 0 or less shows an empty field rather than "0".
            binding.etTarget.setText(
                    task.getTotalValue() > 0
                            ? AppUtils.formatNumber(task.getTotalValue())
                            : "");
            binding.etTarget.setSelection(binding.etTarget.length());
        }
        // taskType 0 changes nothing here, so the key panel keeps its layout visibility; each
        // other type hides the key panel and shows its own.
        if (taskType == 1) {
            binding.llKey.setVisibility(View.GONE);
            binding.llHabit.setVisibility(View.VISIBLE);
        } else if (taskType == 2) {
            binding.llKey.setVisibility(View.GONE);
            binding.llCalendar.setVisibility(View.VISIBLE);
        } else if (taskType == 3) {
            binding.llKey.setVisibility(View.GONE);
            binding.llBill.setVisibility(View.VISIBLE);
        }
        // Each button emits at most one click per 300 ms window, so a quick double tap triggers
        // the handler once. Every subscription gets a different int code that the handler uses to
        // tell the buttons apart.
        HabitUtils.clicks(binding.ivClose)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(
                        new ProgressTaskAddHandler(this, 0));
        HabitUtils.clicks(binding.ivCopy)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(
                        new ProgressTaskAddHandler(this, 4));
        HabitUtils.clicks(binding.ivSave)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(
                        new ProgressTaskAddHandler(this, 5));
        HabitUtils.clicks(binding.tvDelete)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(
                        new ProgressTaskAddHandler(this, 6));
        HabitUtils.clicks(binding.tvNone)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(
                        new ProgressTaskAddHandler(this, 7));
        HabitUtils.clicks(binding.tvWeek)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(
                        new ProgressTaskAddHandler(this, 8));
        HabitUtils.clicks(binding.tvMonth)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(
                        new ProgressTaskAddHandler(this, 9));
        HabitUtils.clicks(binding.ivPoint)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(
                        new ProgressTaskAddHandler(this, 10));
        HabitUtils.clicks(binding.tvStartTime)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(
                        new ProgressTaskAddHandler(this, 11));
        HabitUtils.clicks(binding.tvEndTime)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(
                        new ProgressTaskAddHandler(this, 12));
        HabitUtils.clicks(binding.tvHabit)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(
                        new ProgressTaskAddHandler(this, 1));
        HabitUtils.clicks(binding.tvCalendar)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(
                        new ProgressTaskAddHandler(this, 2));
        HabitUtils.clicks(binding.tvBill)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(
                        new ProgressTaskAddHandler(this, 3));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Checks first because unregistering an object that is not registered is not allowed by
        // EventBus.
        if (org.greenrobot.eventbus.EventBus.getDefault()
                .isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault()
                    .unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so the TextView can be updated directly.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextHolder messageEvent) {
        // Keeps the raw event text as the new bill value, then shows its translated form; for
        // example, "type:2\nbook:x" is shown as the expense type label followed by the book label
        // and x on one line.
        translateBillText(billValue = messageEvent.text);
    }
}
