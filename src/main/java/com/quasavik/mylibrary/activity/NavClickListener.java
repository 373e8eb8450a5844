/*
 * Turns FitnessActivity's throttled clicks into navigation. The constructor's kind picks the
 * action in accept: it opens a pop, starts a screen or calls back into the activity.
 * showPlanOptions reads the activity's plan, planType, dayIndex and mealItems to build either the
 * training-slot pop or the carb-day pop. Both pops get the same PlanTypeSelectListener, which
 * receives the pick.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelectStringBean;
import com.quasavik.mylibrary.fragment.health.PlanTypeSelectListener;
import com.quasavik.mylibrary.pop.FitnessPlanPop;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.PopActionListener4;
import com.quasavik.mylibrary.pop.PopCallback;
import com.quasavik.mylibrary.pop.PopupCallbacks;
import com.quasavik.mylibrary.pop.SelectStringPop2;

import app.adapter.MultiTypeAdapter2;
import app.adapter.MultiTypeItemAdapter;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * FitnessActivity's throttled clicks: 0 the title's home pop, 1 add food, 2 the snacks picker, 3 the
 * plan, 4 the data views (the weight), 5 the day's plan options, 6 the month; the title, the weight and
 * the plan label open what the health screen's title and the diet page's matching controls open.
 */
public final class NavClickListener implements Consumer<Object> {
    public final FitnessActivity activity;
    /**
     * The kind fixes the action, so each clickable view subscribes with its own instance.
     */
    public final int kind;

    public NavClickListener(FitnessActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object unused) {
        switch (kind) {
            case 0:
                HomeOpenPop homeOpenPop = new HomeOpenPop(activity, "health");
                // The value 80 is Gravity.BOTTOM.
                homeOpenPop.setPopupGravity(80);
                homeOpenPop.showPopupWindow(activity.binding.tvTitle);
                break;
            case 1:
                activity.startActivity(new Intent(activity, FoodAddActivity.class));
                break;
            case 2:
                activity.showSnacksPicker();
                break;
            case 3:
                activity.startActivity(new Intent(activity, FitnessPlanActivity.class));
                break;
            case 4:
                activity.startActivity(new Intent(activity, DataViewActivity.class));
                break;
            case 5:
                showPlanOptions();
                break;
            case 6:
                activity.startActivity(new Intent(activity, FitnessMonthActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * As the diet page's plan label: with no plan the plan screen opens; a training plan (type 0)
     * offers its eight slots over the day's meals, a carb plan its three days. The pick is stored
     * and the screen reloads it (PlanTypeSelectListener's FitnessActivity form).
     */
    private void showPlanOptions() {
        // A planType of -1 is treated like no plan at all. Both cases send the user to create a
        // plan instead of showing options.
        if (activity.plan == null || activity.planType == -1) {
            activity.startActivity(new Intent(activity, FitnessPlanActivity.class));
            return;
        }
        ArrayList<SelectStringBean> lists = new ArrayList<>();
        // Type 0 gets the eight training-time slots. Every other type gets the three carb days,
        // and this choice also decides which pop is built below.
        String[] titles = activity.planType == 0
                ? new String[]{"早饭后练（早起版）", "早饭后练（晚起版）", "午饭前练", "午饭后练", "晚饭前练", "晚饭后练", "夜里练", "无力训"}
                : new String[]{"高碳日", "中碳日", "低碳日"};
        for (String title : titles) {
            lists.add(new SelectStringBean(title));
        }
        // dayIndex marks the current option as checked and must index the chosen titles: 0 to 7
        // for type 0, 0 to 2 otherwise.
        lists.get(activity.dayIndex).checked = true;
        // One listener, built on the same list, serves both pops, so the checked flags it reads
        // are the ones shown.
        PlanTypeSelectListener selectListener = new PlanTypeSelectListener(activity, lists);
        if (activity.planType == 0) {
            FitnessPlanPop fitnessPlanPop = new FitnessPlanPop(activity);
            fitnessPlanPop.setContentView(R.layout.pop_fitness_plan);
            RecyclerView recyclerView = (RecyclerView) fitnessPlanPop.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // The training pop has two lists: this vertical one shows the day's meals under a
            // header view, and the flex list of slot chips is built next.
            fitnessPlanPop.planBinder = new MultiTypeItemAdapter(19);
            fitnessPlanPop.planBinder.addHeaderView(LayoutInflater.from(activity).inflate(R.layout.header_fitness, recyclerView, false));
            recyclerView.setAdapter(fitnessPlanPop.planBinder);
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
            UiHelper.applyFlexSettings(flexboxLayoutManager, 0, 1, 0);
            RecyclerView stringView = (RecyclerView) fitnessPlanPop.findViewById(R.id.recycler_view_string);
            // UiHelper sets the flex layout on the chip list and returns its adapter with type 3.
            // PopupCallbacks kind 27 handles taps on the chips.
            fitnessPlanPop.planAdapter = UiHelper.setFlexLayoutAndCreate(stringView, flexboxLayoutManager, 3);
            fitnessPlanPop.planAdapter.setOnItemClickListener(new PopupCallbacks(fitnessPlanPop, 27));
            stringView.setAdapter(fitnessPlanPop.planAdapter);
            fitnessPlanPop.planAdapter.setList(lists);
            // The meal rows come straight from the activity's mealItems.
            fitnessPlanPop.planBinder.setList(activity.mealItems);
            // The pop keeps the listener in its planFragment field to report the picked slot.
            fitnessPlanPop.planFragment = selectListener;
            fitnessPlanPop.showPopupWindow();
            return;
        }
        // For a carb plan, a plain string-list pop lists the three days. The pop can be dismissed
        // by tapping outside it or with its close button.
        SelectStringPop2 selectPop = new SelectStringPop2(activity);
        selectPop.selectListener = selectListener;
        selectPop.setContentView(R.layout.pop_select_string);
        selectPop.setOutSideDismiss(true);
        RecyclerView recyclerView = (RecyclerView) selectPop.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        HabitUtils.clicks(selectPop.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener4(selectPop, 17));
        // PopCallback kind 23 handles a tap on a day row and passes the pick on through
        // selectListener.
        selectPop.stringAdapter = new MultiTypeAdapter2(29, 0);
        selectPop.stringAdapter.setOnItemClickListener(new PopCallback(selectPop, 23));
        selectPop.stringAdapter.setList(lists);
        recyclerView.setAdapter(selectPop.stringAdapter);
        selectPop.showPopupWindow();
    }
}
