/*
 * Creates or edits a workout plan. onCreate() builds two lists: every stored action, and the
 * frequency values. It routes item clicks and six click streams to WorkoutPlanAddHandler, with a
 * mode number for each control. When a positive plan_id arrives, it reads that plan from
 * workout_plan_templates and fills in the form. Order matters here: frequencyType is set first and
 * updateFrequencyLabels() rebuilds the value list. Only then are the saved values checked, and the
 * saved actions selected by id.
 */
package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import app.adapter.StockScenarioAdapter;
import app.holder.RowBinder;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.WorkoutActionBean;
import com.quasavik.mylibrary.bean.WorkoutPlanBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WorkoutPlanAddActivity extends AppCompatActivity {

    /**
     * Index 0 is the daily frequency, which shows no value list.
     */
    public static final int DEFAULT_INDEX = 0;

    public RowBinder binding;
    public StockScenarioAdapter actionAdapter;
    public MultiTypeAdapter5 valueAdapter;

    /**
     * Indexes both the stored type names and the labels: 0 daily, 1 weekly, 2 monthly.
     */
    public int frequencyType = 0;
    /**
     * Stays -1 for a new plan. Only a positive id triggers loading.
     */
    public int planId = -1;
    public String lastText;
    public boolean checkable = true;

    /**
     * Replaced in onCreate by the loaded actions, which are the same list the action adapter is
     * given.
     */
    public ArrayList allActions = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status bar text is used only outside night mode.
        immersionBar.statusBarDarkFont(HabitUtils.isNightMode(getApplicationContext()) == false);
        immersionBar.init();
        binding = RowBinder.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 初始化动作适配器
        actionAdapter = new StockScenarioAdapter(2);
        UiHelper.setLinearLayout(1, (RecyclerView) binding.rowViewN);
        ((RecyclerView) binding.rowViewN).setAdapter(actionAdapter);
        // 加载所有动作
        allActions = kotlin.reflect.w_2.getAllWorkoutActions(this);
        // The adapter receives the allActions list itself.
        actionAdapter.setNewInstance(allActions);
        actionAdapter.setOnItemClickListener(new WorkoutPlanAddHandler(this, 7));

        // 初始化频率值适配器
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
        UiHelper.applyFlexSettings(flexboxLayoutManager, 0, FlexWrap.WRAP, JustifyContent.FLEX_START);
        // The value list uses a wrapping flexbox, so its entries flow left to right and break onto
        // new rows.
        valueAdapter = UiHelper.setFlexLayoutAndCreate((RecyclerView) binding.rowViewQ, flexboxLayoutManager, 3);
        valueAdapter.setOnItemClickListener(new WorkoutPlanAddHandler(this, 0));
        ((RecyclerView) binding.rowViewQ).setAdapter(valueAdapter);

        // Each stream keeps only the first click in any 300 ms window, so a double tap runs its
        // handler once. The mode number tells the shared handler which control was tapped.
        HabitUtils.clicksOf(binding.icon).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WorkoutPlanAddHandler(this, 1));
        HabitUtils.clicksOf(binding.rowViewL).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WorkoutPlanAddHandler(this, 2));
        HabitUtils.clicksOf(binding.rowViewM).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WorkoutPlanAddHandler(this, 3));
        HabitUtils.clicksOf(binding.subtitle).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WorkoutPlanAddHandler(this, 4));
        HabitUtils.clicksOf(binding.rowViewK).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WorkoutPlanAddHandler(this, 5));
        HabitUtils.clicksOf(binding.frame).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WorkoutPlanAddHandler(this, 6));

        // A missing extra gives -1, which is treated as a new plan.
        planId = getIntent().getIntExtra("plan_id", -1);

        // Ids of 0 or below are also treated as new, and no database read happens.
        if (planId > 0) {
            ((TextView) binding.actionViewG).setText("编辑计划");
            ((TextView) binding.actionViewH).getPaint().setFlags(((TextView) binding.actionViewH).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
            binding.frame.setVisibility(View.VISIBLE);
            WorkoutPlanBean plan = null;
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(this);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The query is by primary id, and at most the first row is read.
            Cursor cursor = db.query("workout_plan_templates", null, "id = ?", new String[]{String.valueOf(planId)}, null, null, null);
            if (cursor != null) {
                // With no matching row, plan stays null and the form stays empty apart from the
                // edit header.
                if (cursor.moveToFirst()) {
                    plan = kotlin.reflect.w_2.cursorToWorkoutPlan(cursor);
                }
                cursor.close();
            }
            // The helper is closed only after the cursor is closed.
            dbHelper.close();
            if (plan != null) {
                ((EditText) binding.title).setText(plan.getName());
                ((EditText) binding.rowViewJ).setText(plan.getNotes());

                // A stored type that matches none of these names leaves frequencyType at 0, which
                // means daily.
                String[] type = new String[]{"day", "week", "month"};
                for (int t = 0; t < 3; t++) {
                    if (type[t].equals(plan.getType())) {
                        frequencyType = t;
                        break;
                    }
                }

                // This must come after frequencyType is set and before the checks are restored,
                // because it replaces the adapter's list.
                updateFrequencyLabels();
                // 恢复选中项
                if (!plan.getValue().isEmpty()) {
                    // Values are comma-separated titles compared as exact strings. For example,
                    // "1,15" on a monthly plan checks days 1 and 15. A title with no match is
                    // skipped.
                    String[] values = plan.getValue().split(",");
                    // 勾选 valueAdapter 中的数据
                    for (SelectionState s : (List<SelectionState>) valueAdapter.getData()) {
                        for (String v : values) {
                            if (s.title.equals(v)) {
                                s.checked = true;
                                // Once an entry matches, the remaining saved values are not
                                // checked against it.
                                break;
                            }
                        }
                    }
                    valueAdapter.notifyDataSetChanged();
                }

                ArrayList<WorkoutActionBean> planActions = kotlin.reflect.w_2.getActionsForPlan(this, planId);
                ArrayList<Integer> selectedPositions = new ArrayList<>();
                // Despite the name, these are action ids and not adapter positions.
                for (WorkoutActionBean action : planActions) {
                    selectedPositions.add(action.getId());
                }
                // Clearing first means the loaded plan's selection replaces any earlier one
                // instead of adding to it.
                actionAdapter.selectedPositions.clear();
                actionAdapter.selectedPositions.addAll(selectedPositions);
                actionAdapter.notifyDataSetChanged();
            }
        }
    }

    public final void updateFrequencyLabels() {
        // 更新频率类型
        String[] labels = {"每日", "每周", "每月"};
        ((TextView) binding.rowViewP).setText(labels[frequencyType]);
        // frequencyType must be 0, 1 or 2, because it indexes the labels directly. Daily hides the
        // list and resets the adapter.
        if (frequencyType == DEFAULT_INDEX) {
            binding.rowViewQ.setVisibility(View.GONE);
            CommonHelper.resetList(valueAdapter);
        } else if (frequencyType == 1) {
            // Weekly builds seven unchecked entries, in order from 一 to 日.
            ArrayList<SelectionState> orignList = CommonHelper.setVisibilityAndNewList((RecyclerView) binding.rowViewQ, View.VISIBLE);
            List<String> weekdays = Arrays.asList("一", "二", "三", "四", "五", "六", "日");
            for (String day : weekdays) {
                CommonHelper.addHabitBean(day, false, orignList);
            }
            valueAdapter.setList(orignList);
        } else if (frequencyType == 2) {
            // 初始化每月频率值
            ArrayList<SelectionState> orignList = CommonHelper.setVisibilityAndNewList((RecyclerView) binding.rowViewQ, View.VISIBLE);
            // Monthly always offers 31 unchecked entries, "1" through "31", whatever the month's
            // length.
            for (int i = 1; i <= 31; i++) {
                orignList.add(new SelectionState(i + "", false));
            }
            valueAdapter.setList(orignList);
        }
    }


}
