/*
 * Seeds two of today's water records through LocalDataUtils and opens HealthActivity with the
 * drink extra. It checks that the centre frame holds a WaterFragment with both records and a
 * two-entry tab trail. A back press must then leave the drink view for the home fragment while the
 * activity stays open.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.fragment.health.HealthHomeFragment;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.localdata.LocalDataUtils;
import app.water.WaterFragment;

/** The health screen opens on the drinks of today as the water shortcuts start it, and steps back from there to its home page. */
@RunWith(AppTestRunner.class)
public class HealthActivityTest {

    @Test
    public void healthOpensTodaysDrinksAndStepsBackToItsHomePage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The listener fails the test if a save reports an error; a success needs no action.
        QueryListener ignore = new QueryListener() {
            @Override public void onSuccess(Object tag) { }
            @Override public void onError(String errorText) { throw new AssertionError(errorText); }
        };
        // Both records carry today's date, so they fall in the day the drink view shows. Their
        // times and amounts differ so the two stay distinct.
        LocalDataUtils.saveWaterRecord(context, new WaterBean("1", "cup", 300, AppUtils.todayDate() + " 08:00:00", 0), ignore);
        LocalDataUtils.saveWaterRecord(context, new WaterBean("2", "bottle", 500, AppUtils.todayDate() + " 12:00:00", 1), ignore);

        HealthActivity activity = (HealthActivity) Start.open(new Intent(context, HealthActivity.class).putExtra("from", "drink"));
        WaterFragment water = (WaterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // Records load asynchronously, so the count is polled before it is asserted.
        Await.until(() -> water.waterRecords.size() == 2);
        assertEquals(2, water.waterRecords.size());
        List<String> tabs = new ArrayList<>();
        for (StringPair tab : activity.tabItems) tabs.add(tab.second);
        // The trail holds the water label followed by today's date as formatDate renders it.
        assertEquals(List.of("饮水", HealthActivity.formatDate(AppUtils.todayDate())), tabs);

        // Back steps out of the drink view instead of closing the screen.
        activity.onBackPressed();
        // Idling lets the fragment swap run before the centre frame is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // currentMode -1 marks the home state that back returns to.
        assertEquals(-1, activity.currentMode);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_center) instanceof HealthHomeFragment);
        assertTrue(!activity.isFinishing());
    }
}
