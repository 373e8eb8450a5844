/*
 * Exercises the water screens by opening them through Start and mostly calling the screens'
 * listener classes directly, so values go straight into the handlers the screens wire up. Cup rows
 * and the daily goal are read back from a freshly opened screen, which shows they were stored and
 * not only kept in the first screen's adapter. The analysis test writes two records for today
 * through LocalDataUtils and reads the week's line chart at today's weekday index.
 */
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
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import app.dispatch.MultiTaskHandler;
import app.localdata.LocalDataUtils;

/** Drinking water: the settings keep the cup sizes and the daily goal, edit and delete a cup, the analysis sums the week's drinks. */
@RunWith(AppTestRunner.class)
public class WaterScreensTest {

    @Test
    public void waterSettingKeepsTheCupsAndTheGoalAndRefusesAZeroGoal() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WaterSettingActivity activity = (WaterSettingActivity) Start.open(WaterSettingActivity.class.getName());
        // The add pop's answers, as WaterSettingActionListener wires them.
        new CallbackDispatcher6(activity, 25).onChosen(250, 0, "cup");
        // Two answers give two adapter rows, one per call.
        new CallbackDispatcher6(activity, 25).onChosen(500, 1, "bottle");
        assertEquals(2, activity.adapter.getData().size());
        ((EditText) activity.findViewById(R.id.et_target)).setText("0");
        // Saving with a goal of "0" stores -1 rather than 0, and the screen still finishes.
        activity.findViewById(R.id.iv_save).performClick();
        assertEquals(-1, AppPreferences.getWaterTarget(context));
        assertTrue(activity.isFinishing());

        // Reopening shows both cups again, so they reached storage.
        WaterSettingActivity again = (WaterSettingActivity) Start.open(WaterSettingActivity.class.getName());
        assertEquals(2, again.adapter.getData().size());
        ((EditText) again.findViewById(R.id.et_target)).setText("2000");
        again.findViewById(R.id.iv_save).performClick();
        // A positive goal is stored exactly as typed, replacing the earlier -1.
        assertEquals(2000, AppPreferences.getWaterTarget(context));
    }

    @Test
    public void waterSettingsAddPopSavesATypedCupAndWantsItsName() throws Exception {
        WaterSettingActivity activity = (WaterSettingActivity) Start.open(WaterSettingActivity.class.getName());
        // The add button's action, as the screen subscribes it.
        new WaterSettingActionListener(activity, 3).accept(kotlin.Unit.INSTANCE);
        // The pop is a PopupWindow outside the activity's view tree, so it is reached through the
        // shadow application's latest popup.
        android.view.View pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_value)).setText("300");
        // This first save has a value but no name, so it only shows the toast asking for a name
        // and adds no row; the second save, with a name, adds the single row.
        pop.findViewById(R.id.iv_save).performClick();
        assertEquals("请输入名称", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.et_name)).setText("mug");
        pop.findViewById(R.id.iv_save).performClick();
        assertEquals(1, activity.adapter.getData().size());
    }

    @Test
    public void waterSettingEditsOneCupAndDeletesAnother() throws Exception {
        WaterSettingActivity activity = (WaterSettingActivity) Start.open(WaterSettingActivity.class.getName());
        new CallbackDispatcher6(activity, 25).onChosen(250, 0, "cup");
        new CallbackDispatcher6(activity, 25).onChosen(500, 1, "bottle");
        // The edit pop's save and delete answers for a tapped row, as WaterSettingCallback wires them.
        WaterSettingCallback rows = new WaterSettingCallback(activity);
        // Row 0's edit answer rewrites the first cup; the reopened screen reads back the same 300,
        // 2 and "mug" as value, type and name.
        new CallbackDispatcher(rows, 0, 20).onChosen(300, 2, "mug");
        // The delete runs against the adapter for row 1, removing the second cup, so only the
        // edited one remains.
        new MultiTaskHandler(rows, 1, activity.adapter, 24).execute();

        // A new screen checks that both the edit and the delete reached storage, not only the open
        // adapter.
        WaterSettingActivity again = (WaterSettingActivity) Start.open(WaterSettingActivity.class.getName());
        assertEquals(1, again.adapter.getData().size());
        WaterTempBean mug = (WaterTempBean) again.adapter.getData().get(0);
        assertEquals("mug", mug.getName());
        assertEquals(300, mug.getValue());
        assertEquals(2, mug.getType());
    }

    @Test
    public void waterAnalysisSumsTheDrinksOfTheWeekByDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        QueryListener ignore = new QueryListener() {
            @Override public void onSuccess(Object tag) { }
            @Override public void onError(String errorText) { throw new AssertionError(errorText); }
        };
        // Both records use today's date with a morning and an evening time, so they fall on the
        // same day of the same week.
        LocalDataUtils.saveWaterRecord(context, new WaterBean("1", "cup", 250, AppUtils.todayDate() + " 08:00:00", 0), ignore);
        LocalDataUtils.saveWaterRecord(context, new WaterBean("2", "bottle", 500, AppUtils.todayDate() + " 20:00:00", 1), ignore);

        WaterAnalysisActivity activity = (WaterAnalysisActivity) Start.open(WaterAnalysisActivity.class.getName());
        // dataList holds the two separate records, while the chart sums them per day.
        assertEquals(2, activity.dataList.size());
        // The week's line runs Monday to Sunday.
        LineChart week = activity.findViewById(R.id.lineChart_3);
        // getValue runs from 1 for Monday to 7 for Sunday, so subtracting one gives chart index 0
        // to 6; on a Wednesday, for example, index 2 must hold 250 + 500 = 750.
        int day = LocalDate.now().getDayOfWeek().getValue() - 1;
        assertEquals(750f, week.getData().getDataSets().get(0).getValues().get(day).getY(), 0.01f);
    }
}
