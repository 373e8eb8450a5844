package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.github.mikephil.charting.charts.LineChart;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import app.localdata.LocalDataUtils;

/** Drinking water: the settings keep the cup sizes and the daily goal, the analysis sums the week's drinks. */
@RunWith(AppTestRunner.class)
public class WaterScreensTest {

    @Test
    public void waterSettingKeepsTheCupsAndTheGoalAndRefusesAZeroGoal() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WaterSettingActivity activity = (WaterSettingActivity) Start.open(WaterSettingActivity.class.getName());
        // The add pop's answers, as WaterSettingActionListener wires them.
        new CallbackDispatcher6(activity, 25).onChosen(250, 0, "cup");
        new CallbackDispatcher6(activity, 25).onChosen(500, 1, "bottle");
        assertEquals(2, activity.adapter.getData().size());
        ((EditText) activity.findViewById(R.id.et_target)).setText("0");
        activity.findViewById(R.id.iv_save).performClick();
        assertEquals(-1, AppPreferences.getWaterTarget(context));
        assertTrue(activity.isFinishing());

        WaterSettingActivity again = (WaterSettingActivity) Start.open(WaterSettingActivity.class.getName());
        assertEquals(2, again.adapter.getData().size());
        ((EditText) again.findViewById(R.id.et_target)).setText("2000");
        again.findViewById(R.id.iv_save).performClick();
        assertEquals(2000, AppPreferences.getWaterTarget(context));
    }

    @Test
    public void waterAnalysisSumsTheDrinksOfTheWeekByDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        QueryListener ignore = new QueryListener() {
            @Override public void onSuccess(Object tag) { }
            @Override public void onError(String errorText) { throw new AssertionError(errorText); }
        };
        LocalDataUtils.saveWaterRecord(context, new WaterBean("1", "cup", 250, AppUtils.todayDate() + " 08:00:00", 0), ignore);
        LocalDataUtils.saveWaterRecord(context, new WaterBean("2", "bottle", 500, AppUtils.todayDate() + " 20:00:00", 1), ignore);

        WaterAnalysisActivity activity = (WaterAnalysisActivity) Start.open(WaterAnalysisActivity.class.getName());
        assertEquals(2, activity.dataList.size());
        // The week's line runs Monday to Sunday.
        LineChart week = activity.findViewById(R.id.lineChart_3);
        int day = LocalDate.now().getDayOfWeek().getValue() - 1;
        assertEquals(750f, week.getData().getDataSets().get(0).getValues().get(day).getY(), 0.01f);
    }
}
