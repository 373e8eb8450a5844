/*
 * Robolectric test of the second fitness plan screen. It types body weight and per-kilogram carbs,
 * fat and protein into the screen's edits, then reads the nine result views. It also checks what
 * the save button stores in AppPreferences. The ClickClock rule lets the test tap the save icon a
 * second time by moving past the click throttle between the taps. A final reopen checks that the
 * saved plan is shown again.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.FitnessAllPlanBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


/** The second fitness plan works out the three meals' carbs, fat and protein from the body weight, and saves the plan. */
@RunWith(AppTestRunner.class)
public class FitnessPlanActivity2Test {

    /** The screens' 300 ms click throttles run on this clock, so one test can tap a view again. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Reads result1 to result9 in view order; each expected list in the test is written in this
     * same order.
     */
    private static List<String> results(FitnessPlanActivity2 activity) {
        TextView[] views = {activity.binding.result1, activity.binding.result2, activity.binding.result3, activity.binding.result4,
                activity.binding.result5, activity.binding.result6, activity.binding.result7, activity.binding.result8, activity.binding.result9};
        List<String> texts = new ArrayList<>();
        for (TextView view : views) texts.add(view.getText().toString());
        return texts;
    }

    @Test
    public void fitnessPlan2WorksOutTheMealsAndRefusesANonPositiveWeight() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FitnessPlanActivity2 activity = (FitnessPlanActivity2) Start.open(FitnessPlanActivity2.class.getName());
        activity.binding.weightEdit.setText("60");
        activity.binding.carbonWaterEdit.setText("2");
        activity.binding.fatEdit.setText("1");
        activity.binding.proteinEdit.setText("1.5");
        // These values are already shown after the four setText calls, with no button tapped, so
        // the results follow the edits as they change.
        List<String> expected = List.of("210", "31", "90", "98", "49", "90", "63", "105", "90");
        assertEquals(expected, results(activity));

        // Saving with a weight of 0 must be refused: a toast appears and nothing is written, so
        // the stored plan data stays empty.
        activity.binding.weightEdit.setText("0");
        activity.binding.saveIcon.performClick();
        // Advancing past the 300 ms throttle lets the next tap on saveIcon count.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals("体重需要大于0", ShadowToast.getTextOfLatestToast());
        assertTrue(AppPreferences.getFitnessPlanAllData(context).isEmpty());

        // Weight goes back to 60 so that this save passes the positive-weight check.
        activity.binding.weightEdit.setText("60");
        activity.binding.saveIcon.performClick();
        // The stored plan is JSON that Gson parses into FitnessAllPlanBean. nowType 1 marks this
        // screen's plan, and the type-2 bean keeps the weight and the first result, 210.
        FitnessAllPlanBean saved = new Gson().fromJson(AppPreferences.getFitnessPlanAllData(context), FitnessAllPlanBean.class);
        assertEquals(1, saved.getNowType());
        assertEquals(60.0, saved.getType2Bean().getWeight(), 0);
        assertEquals(210, saved.getType2Bean().getResult1());

        // A fresh instance must show the same nine results from the stored plan.
        assertEquals(expected, results((FitnessPlanActivity2) Start.open(FitnessPlanActivity2.class.getName())));
    }
}
