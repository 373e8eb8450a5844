/*
 * Drives the app-scene screens under Robolectric. It stores data either through the add screen or
 * by inserting rows into the app_scene table, and it reads results back from adapters, from the
 * database helper or through LocalDataUtils queries. A ClickClock rule moves time on after each
 * tap so that click throttles let the next tap through, and the main looper is drained so posted
 * work runs before the asserts. The sort tests swap the adapter's list in place to mimic a drag,
 * then destroy the controller and check that the swapped order was stored.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppSceneBean;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.localdata.LocalDataUtils;

/** App scenes: the add form stores a named scene with its start and end times, which go in pairs; the list shows the scenes; the sort screen stores a new order; the app sort screen lists a scene's installed apps and stores their new order; the home screen lists the scenes with their apps; the grid shows the scene chosen for each card. */
@RunWith(AppTestRunner.class)
public class AppSceneScreensTest {

    /**
     * The application context is shared by the database helper, the LocalDataUtils queries and the
     * package manager shadow.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /** The clock of the screens' click throttles: each tap moves it past the throttle's window. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Clicks the view, moves the clock one second so that the next click clears the throttle, and
     * runs whatever the click posted to the main looper.
     */
    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the time view and confirms the picker it opens at that time. */
    private void pickTime(Activity activity, int id, int hour, int minute) {
        tap(activity, id);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker's hour and minute before the positive button confirms them, so 8 and 0
        // are later stored as 08:00.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the looper so that the time-set callback has updated the screen before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appSceneAddStoresANamedSceneWithItsTimesAndRefusesAStartWithoutAnEnd() throws Exception {
        AppSceneAddActivity activity = (AppSceneAddActivity) Start.open(AppSceneAddActivity.class.getName());
        ((EditText) activity.findViewById(R.id.et_name)).setText("Morning");
        // Only the start time is set, so the save must be refused and the screen must stay open.
        pickTime(activity, R.id.tv_start_time, 8, 0);
        tap(activity, R.id.iv_save);
        // This is the toast the save shows when the end time is empty.
        assertEquals("结束时间不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        pickTime(activity, R.id.tv_end_time, 9, 30);
        tap(activity, R.id.iv_save);
        assertTrue(activity.isFinishing());
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Queries by name with a bound argument. Exactly one row shows that the refused save
        // stored nothing.
        Cursor row = helper.getReadableDatabase().rawQuery("SELECT name, start_time, end_time FROM app_scene_category WHERE name = ?", new String[] {"Morning"});
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // Times are stored as zero-padded hour and minute text, so 9 and 30 become "09:30".
        assertEquals("Morning 08:00 09:30", row.getString(0) + " " + row.getString(1) + " " + row.getString(2));
        row.close();
        helper.close();
    }

    /**
     * Creates a scene through the add screen with a name and no times. The tests below rely on
     * this save being accepted.
     */
    private void addScene(String name) throws Exception {
        AppSceneAddActivity add = (AppSceneAddActivity) Start.open(AppSceneAddActivity.class.getName());
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        tap(add, R.id.iv_save);
    }

    /**
     * Takes a raw List because callers pass both adapter data and query results. Each element is
     * cast to AppSceneCategoryBean.
     */
    private static List<String> names(List categories) {
        List<String> names = new ArrayList<>();
        for (Object category : categories) names.add(((AppSceneCategoryBean) category).getName());
        return names;
    }

    @Test
    public void appSceneListShowsTheStoredScenes() throws Exception {
        addScene("Morning");
        addScene("Evening");
        AppSceneActivity activity = (AppSceneActivity) Start.open(AppSceneActivity.class.getName());
        List<String> names = names(activity.adapter.getData());
        assertTrue(names.toString(), names.contains("Morning") && names.contains("Evening"));
        // Both scenes are present and nothing else; the order of the list is not checked here.
        assertEquals(2, names.size());
    }

    @Test
    public void appSceneCategorySortStoresTheDraggedOrderWhenItCloses() throws Exception {
        addScene("Morning");
        addScene("Evening");
        // This is the order stored before the screen opens, and the screen must show the same
        // order.
        List<String> before = names(LocalDataUtils.queryAppSceneCategories(context));
        // The screen is built through a controller so that the test can destroy it and run its
        // closing path.
        ActivityController<AppSceneCategorySortActivity> controller = Robolectric.buildActivity(AppSceneCategorySortActivity.class).setup();
        List data = controller.get().adapter.getData();
        assertEquals(before, names(data));
        // What a drag of the second row above the first leaves in the list.
        Collections.swap(data, 0, 1);
        // Destroying the screen runs its closing path, and the stored order is read back after it.
        controller.destroy();

        // With two scenes a swap is the same as a reversal, so the reversed original order is what
        // the query must now return.
        Collections.reverse(before);
        assertEquals(before, names(LocalDataUtils.queryAppSceneCategories(context)));
    }

    /** Installs a second app beside this one and binds the given apps to the scene category, as the scene's app picker stores them. */
    private String bindApps(String categoryId, String... apps) {
        // Registers com.example.notes with the shadow package manager so that it counts as
        // installed. com.example.gone is never installed.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.notes";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(context.getPackageManager()).installPackage(other);
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Each bound app becomes one app_scene row keyed by category id and package name, with an
        // empty description.
        for (String app : apps) {
            ContentValues values = new ContentValues();
            values.put("category_id", categoryId);
            values.put("package_name", app);
            values.put("description", "");
            helper.getWritableDatabase().insert("app_scene", null, values);
        }
        helper.close();
        return other.packageName;
    }

    /**
     * Reads packageName from either element type the screens use, AppSceneBean or AppInfo.
     */
    private static List<String> packages(List apps) {
        List<String> names = new ArrayList<>();
        for (Object app : apps) names.add(app instanceof AppSceneBean ? ((AppSceneBean) app).packageName : ((AppInfo) app).packageName);
        return names;
    }

    @Test
    public void appSceneSortListsTheCategorysInstalledAppsLeavingOutAGoneOneAndStoresTheDraggedOrder() throws Exception {
        String own = context.getPackageName();
        // Three apps are bound but only two are installed. The screen must drop com.example.gone
        // and keep the bound order of the other two.
        String other = bindApps("c1", own, "com.example.gone", "com.example.notes");
        ActivityController<AppSceneSortActivity> controller = Robolectric.buildActivity(AppSceneSortActivity.class,
                new Intent(context, AppSceneSortActivity.class).putExtra("name", "Morning").putExtra("category_id", "c1")).setup();
        AppSceneSortActivity activity = controller.get();
        assertEquals("Morning", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        List<AppSceneBean> data = activity.adapter.getData();
        assertEquals(Arrays.asList(own, other), packages(data));
        // What a drag of the second row above the first leaves in the list.
        Collections.swap(data, 0, 1);
        controller.destroy();
        // After the swap and the close, the stored order must come back with the other app first.
        assertEquals(Arrays.asList(other, own), packages(LocalDataUtils.queryScenes(context, context.getPackageManager(), "c1")));
    }

    @Test
    public void appSceneHomeListsALoneScenesAppsAndElseTheScenesWithTheirApps() throws Exception {
        addScene("Morning");
        // With a single scene stored, index 0 is Morning, and the apps are bound to its id.
        String morning = LocalDataUtils.queryAppSceneCategories(context).get(0).getId();
        String own = context.getPackageName();
        String other = bindApps(morning, own, "com.example.notes");
        AppSceneHomeActivity lone = (AppSceneHomeActivity) Start.open(AppSceneHomeActivity.class.getName());
        // With one scene, the home screen shows that scene's apps directly and hides the category
        // list.
        assertEquals(Arrays.asList(own, other), packages(lone.appAdapter.getData()));
        assertEquals(View.GONE, lone.findViewById(R.id.recycler_view).getVisibility());

        addScene("Evening");
        // A second scene switches the screen to the category list. Morning keeps its two apps and
        // Evening has none.
        AppSceneHomeActivity activity = (AppSceneHomeActivity) Start.open(AppSceneHomeActivity.class.getName());
        List<AppSceneCategoryBean> shown = activity.categoryAdapter.getData();
        assertEquals(Arrays.asList("Morning", "Evening"), names(shown));
        assertEquals(Arrays.asList(own, other), packages(shown.get(0).getData()));
        assertEquals(0, shown.get(1).getData().size());
    }

    @Test
    public void appSceneGridShowsTheSceneChosenForEachCardWithItsAppsAndClearsACardChosenAgain() throws Exception {
        addScene("Morning");
        addScene("Evening");
        List<AppSceneCategoryBean> scenes = LocalDataUtils.queryAppSceneCategories(context);
        String own = context.getPackageName();
        String other = bindApps(scenes.get(0).getId(), own, "com.example.notes");
        AppSceneGridActivity activity = (AppSceneGridActivity) Start.open(AppSceneGridActivity.class.getName());
        // This is the placeholder title a card shows before any scene is chosen for it.
        assertEquals("点击选择", ((TextView) activity.titleViews[0]).getText().toString());
        // What the card's scene pop hands back.
        new AppSceneGridCategoryHandler(activity, 0).onText("Morning");
        new AppSceneGridCategoryHandler(activity, 2).onText("Evening");
        assertEquals("Morning", ((TextView) activity.titleViews[0]).getText().toString());
        assertEquals(Arrays.asList(own, other), packages(activity.adapters[0].getData()));
        // Each app of the card shows its label.
        androidx.recyclerview.widget.RecyclerView apps = activity.recyclerViews[0];
        // The list is measured and laid out by hand so that its first child view exists and can be
        // read.
        apps.measure(0, 0);
        apps.layout(0, 0, 1000, 1000);
        assertEquals(((com.quasavik.mylibrary.bean.AppInfo) activity.adapters[0].getData().get(0)).label,
                ((TextView) apps.getChildAt(0).findViewById(R.id.tv_text)).getText().toString());
        assertEquals("Evening", ((TextView) activity.titleViews[2]).getText().toString());
        // loadConfig holds one entry per card, four here. Each entry is the chosen scene's id, or
        // an empty string for a card with no scene.
        assertEquals(Arrays.asList(scenes.get(0).getId(), "", scenes.get(1).getId(), ""), activity.loadConfig());

        // Choosing the same scene again for card 0 clears it. The title goes back to the
        // placeholder and its entry becomes empty, while card 2 keeps Evening.
        new AppSceneGridCategoryHandler(activity, 0).onText("Morning");
        assertEquals("点击选择", ((TextView) activity.titleViews[0]).getText().toString());
        assertEquals(Arrays.asList("", "", scenes.get(1).getId(), ""), activity.loadConfig());
    }
}
