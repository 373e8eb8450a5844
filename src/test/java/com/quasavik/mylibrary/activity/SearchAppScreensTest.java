/*
 * Checks two search pages. The search page must refuse an empty query with an error on the field,
 * open each site's search URL with the words encoded, and keep one history entry per search that
 * can be listed for all sites or for one. The time line must put the apps of each time-bound scene
 * under the hours that scene spans, taking the scenes and apps from database rows seeded by the
 * test.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The search pages: each site's search opens for the typed words and is kept as history (no words, no search); the time line groups the scene apps by hour. */
@RunWith(AppTestRunner.class)
public class SearchAppScreensTest {

    @Test
    public void searchOpensEachSitesSearchKeepsTheHistoryAndNeedsWords() throws Exception {
        SearchAppActivity activity = (SearchAppActivity) Start.open(SearchAppActivity.class.getName());
        // Clicking a site with the box empty sets an error on the field instead of opening
        // anything.
        activity.binding.rcfSearchBing.performClick();
        assertEquals("请输入搜索内容", activity.binding.etSearch.getError().toString());

        activity.binding.etSearch.setText("coffee beans");
        activity.onSearchClick("search_bing");
        // For Bing the space in "coffee beans" is encoded as %20 in the q parameter.
        assertEquals("https://www.bing.com/search?q=coffee%20beans", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.binding.etSearch.setText("tea");
        activity.onSearchClick("search_baidu");
        assertEquals("https://www.baidu.com/s?wd=tea", shadowOf(activity).getNextStartedActivity().getDataString());

        // An empty key lists the history of every site, two here; the Bing key lists only its one
        // search.
        SearchAppActivity.loadHistory(activity, "");
        assertEquals(2, activity.historyAdapter.getData().size());
        SearchAppActivity.loadHistory(activity, "search_bing");
        assertEquals(1, activity.historyAdapter.getData().size());
    }

    @Test
    public void timeLinePutsEachSceneAppsInTheHoursOfItsSceneAndLeavesOutMissingApps() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase db = new com.quasavik.mylibrary.utils.AppDatabaseHelper(context).getWritableDatabase();
        // A morning scene from 07:00 to 08:30, an evening one from 20:00 to 21:00, and one with no
        // times at all.
        String[][] scenes = {{"c1", "morning", "07:00", "08:30"}, {"c2", "evening", "20:00", "21:00"}, {"c3", "any time", "", ""}};
        for (String[] scene : scenes) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("id", scene[0]);
            values.put("name", scene[1]);
            values.put("start_time", scene[2]);
            values.put("end_time", scene[3]);
            db.insert("app_scene_category", null, values);
        }
        // The evening scene's package is not installed on the device.
        String[][] apps = {{"c1", context.getPackageName()}, {"c2", "org.example.uninstalled"}, {"c3", context.getPackageName()}};
        for (String[] app : apps) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("category_id", app[0]);
            values.put("package_name", app[1]);
            db.insert("app_scene", null, values);
        }
        db.close();

        SearchAppTimeLineActivity activity = (SearchAppTimeLineActivity) Start.open(SearchAppTimeLineActivity.class.getName());

        java.util.List<String> hours = new java.util.ArrayList<>();
        for (Object item : activity.timelineAdapter.getData()) {
            com.quasavik.mylibrary.bean.IndexedList hour = (com.quasavik.mylibrary.bean.IndexedList) item;
            hours.add(hour.index + ":" + hour.items.size());
        }
        // The morning scene spans hours 7 and 8, each with this app; the evening hours are still
        // listed but hold 0 apps because its package is missing; the scene with no times adds no
        // hours.
        assertEquals(java.util.List.of("7:1", "8:1", "20:0", "21:0"), hours);
    }
}
