package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.IntRange;
import com.quasavik.mylibrary.bean.LabelEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;


/** Fitness: the month view sums each day's eaten calories; the plan looks up the macro proportions for the height and weight; the day screen lists and sums today's foods and wants a plan before snacks; its title, weight and plan label open the home pop, the data views and the day's plan options. */
@RunWith(AppTestRunner.class)
public class FitnessScreensTest {

    /** The screens' 300 ms click throttles run on this clock, so one test can tap a view again. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /** Two foods eaten today through the food screen: 150 g of rice (75 g carbs per 100 g) and 150 g of lean meat (20 g protein per 100 g). */
    private static void eatRiceAndMeat() throws Exception {
        FoodAddActivity food = (FoodAddActivity) Start.open(FoodAddActivity.class.getName());
        food.findViewById(R.id.iv_import).performClick();
        FoodAddActivityTest.eat(food, "米（生）", R.id.et_content, "150");
        FoodAddActivityTest.eat(food, "瘦肉（生）", R.id.et_protein, "30");
        food.onBackPressed();
    }

    private static int caloriesOf(FitnessMonthActivity activity, int day) {
        for (Object cell : activity.adapter.getData()) if (((IntRange) cell).start == day) return ((IntRange) cell).end;
        throw new AssertionError("no day " + day);
    }

    @Test
    public void fitnessMonthSumsTodaysEatenCalories() throws Exception {
        eatRiceAndMeat();

        FitnessMonthActivity activity = (FitnessMonthActivity) Start.open(FitnessMonthActivity.class.getName());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertEquals(112 * 4 + 30 * 4, caloriesOf(activity, today));
        assertEquals(112 * 4 + 30 * 4, activity.adapter.selectedValue);
        assertEquals(2, activity.monthFoodList.size());
    }

    /** Taps the plan's calculate button and reads the three proportions it fills. */
    private List<String> calculate(FitnessPlanActivity activity) {
        activity.binding.ivCalc.performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        EditText[] fields = {activity.binding.etProportion1, activity.binding.etProportion2, activity.binding.etProportion3};
        return List.of(fields[0].getText().toString(), fields[1].getText().toString(), fields[2].getText().toString());
    }

    @Test
    public void fitnessPlanLooksUpTheProportionsBySexAndRefusesAMissingHeight() throws Exception {
        FitnessPlanActivity activity = (FitnessPlanActivity) Start.open(FitnessPlanActivity.class.getName());
        activity.binding.etWeight.setText("60");
        assertEquals(List.of("", "", ""), calculate(activity));
        assertEquals("请填写身高和体重", ShadowToast.getTextOfLatestToast());

        activity.binding.etHeight.setText("160");
        activity.binding.etAnaerobicExercise.setText("3");
        assertEquals(List.of("2.6", "2.0", "1.4"), calculate(activity));
        activity.binding.tvFemale.performClick();
        assertEquals(List.of("2.3", "1.9", "1.2"), calculate(activity));
    }

    /** Fills the plan screen the intent opens (160 cm, 60 kg, 30 years), calculates and saves it. */
    private void savePlan(android.content.Intent intent) throws Exception {
        FitnessPlanActivity plan = (FitnessPlanActivity) Start.open(intent);
        plan.binding.etHeight.setText("160");
        plan.binding.etWeight.setText("60");
        plan.binding.etAge.setText("30");
        calculate(plan);
        plan.binding.ivSave.performClick();
    }

    @Test
    public void fitnessTitleWeightAndPlanLabelOpenTheHomePopTheDataViewsAndTheDaysPlanOptions() throws Exception {
        FitnessActivity activity = (FitnessActivity) Start.open(FitnessActivity.class.getName());
        activity.binding.tvTitle.performClick();
        RecyclerView tabs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        boolean healthSelected = false;
        for (Object tab : ((BaseQuickAdapter<?, ?>) tabs.getAdapter()).getData()) healthSelected |= ((LabelEntry) tab).label.equals("健康") && ((LabelEntry) tab).locked;
        assertTrue(healthSelected);
        activity.binding.ivWeight.performClick();
        assertEquals(DataViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Without a plan the label sends to the plan screen; with one it lists the day's slots.
        activity.binding.tvPlan.performClick();
        savePlan(shadowOf(activity).getNextStartedActivity());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        activity.binding.tvPlan.performClick();
        RecyclerView slots = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view_string);
        slots.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        slots.layout(0, 0, 1000, 1000);
        slots.findViewHolderForAdapterPosition(3).itemView.performClick();

        assertEquals("午饭后练", activity.binding.tvPlan.getText().toString());
        assertEquals(3, activity.dayIndex);
        assertEquals(3, activity.plan.getNowPlanType());
    }

    @Test
    public void fitnessListsAndSumsTodaysFoodsOnceAPlanIsSetAndWantsOneFirst() throws Exception {
        eatRiceAndMeat();

        // No plan yet: the snacks button sends to the plan screen instead of listing snacks.
        FitnessActivity activity = (FitnessActivity) Start.open(FitnessActivity.class.getName());
        activity.findViewById(R.id.iv_snacks).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals("请先设置计划", ShadowToast.getTextOfLatestToast());
        savePlan(shadowOf(activity).getNextStartedActivity());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // The saved plan reaches the open screen, which then lists and sums today's two foods.
        assertEquals("早饭后练（早起版）", activity.binding.tvPlan.getText().toString());
        assertEquals(2, activity.mealAdapter.getData().size());
        assertEquals(112, activity.carbWaterEaten);
        assertEquals(30, activity.proteinEaten);
    }
}
