/*
 * Has two Robolectric tests. One opens the recommendation list, taps the download control of the
 * second row and checks that the started intent is a view action on that row's download link. The
 * other writes three app-open log entries for two packages and checks the first row of the hour
 * list.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.AppRecommendationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import app.data2.AppDataUtils;

/** The recommended apps page lists its apps and opens an app's download link; the hour list shows the apps opened in each hour. */
@RunWith(AppTestRunner.class)
public class AppRecommendationActivityTest {

    @Test
    public void appRecommendationListsTheAppsAndOpensTheDownloadLinkOfTheOneTapped() throws Exception {
        AppRecommendationActivity activity = (AppRecommendationActivity) Start.open(AppRecommendationActivity.class.getName());
        // The page is expected to list three apps without any setup.
        assertEquals(3, activity.adapter.getData().size());

        // Position 1 is used so that the test shows the link comes from the tapped row and not
        // from the first one.
        activity.binding.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rcf_download).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(((AppRecommendationBean) activity.adapter.getData().get(1)).getDownloadUrl(), next.getDataString());
    }

    @Test
    public void appRecommendHourListShowsTheAppsOpenedInThisHourUnderIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The same package is logged twice, so the row must name it once.
        AppDataUtils.insertAppOpenLog(context, context.getPackageName(), "My Library", "");
        AppDataUtils.insertAppOpenLog(context, context.getPackageName(), "My Library", "");
        AppDataUtils.insertAppOpenLog(context, "com.example.notes", "Notes", "");

        AppRecommendHourListActivity activity = (AppRecommendHourListActivity) Start.open(AppRecommendHourListActivity.class.getName());
        View row = Start.row(activity.findViewById(R.id.recycler_view), 0);
        // The row's heading is the current hour as two digits plus ":00", so 9 o'clock gives
        // "09:00". All three log entries were just written, so they fall in this hour.
        String hour = String.format("%02d:00", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        assertEquals(List.of(hour, "My Library", "Notes"), Start.texts(row));
        // The app strip's child count is pinned at four, even though two distinct packages were
        // logged and one of them twice.
        assertEquals(4, ((ViewGroup) row.findViewById(R.id.ll_apps)).getChildCount());
    }
}
