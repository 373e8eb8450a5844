/*
 * Exercises the mood screens through their activities, fragments and callbacks, checking their
 * adapters, views and the mood and mood_type tables. Helpers set up the data in two ways: types()
 * writes two mood types through LocalDataUtils, mood() writes rows straight into the mood table,
 * and addMoodsTagged saves moods through the add form. Fragment changes and event-bus refreshes
 * are posted to the main looper, so the tests call shadowIdle before reading the pages they
 * produce. Type objects travel to detail screens as intent extras ("beans", "bean").
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.MoodBean;
import com.quasavik.mylibrary.bean.MoodMonthBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.localdata.LocalDataUtils;

/** The mood screens: a mood is saved with its type and tag, moods are shown by tag, by type and by month, and a tag's page deletes a mood once confirmed and clears its type shares once its last mood is gone. */
@RunWith(AppTestRunner.class)
public class MoodScreensTest {

    /**
     * Shared by the helpers and the intents built below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Two mood types, as the program writes them. */
    private ArrayList<MoodTypeBean> types() {
        // Each call inserts both types again, so a test calls types() once; later code uses index
        // 0 as the first type inserted and index 1 as the second.
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        LocalDataUtils.insertMoodType(db, "joy", "#ffc300");
        LocalDataUtils.insertMoodType(db, "anger", "#ff7f50");
        db.close();
        return LocalDataUtils.queryMoodTypes(context);
    }

    /**
     * Writes one mood row directly, with content "mood <id>" and a fixed score of 5.
     */
    private void mood(String id, String date, int type, String tag) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("content", "mood " + id);
        values.put("date", date);
        values.put("type", type);
        values.put("tag", tag);
        values.put("score", 5);
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        db.insert("mood", null, values);
        db.close();
    }

    @Test
    public void moodAddSavesTheChosenTypeAndTagAndSavesNothingWithoutTypes() throws Exception {
        MoodAddActivity empty = (MoodAddActivity) Start.open(MoodAddActivity.class.getName());
        // No types exist yet, so saving leaves the form open.
        empty.findViewById(R.id.tv_save).performClick();
        assertFalse(empty.isFinishing());

        ArrayList<MoodTypeBean> types = types();
        MoodAddActivity activity = (MoodAddActivity) Start.open(
                new Intent(context, MoodAddActivity.class).putExtra("tag", "work"));
        activity.contentInput.setText("a long meeting");
        // Picks the second type through the form's callback, as the type picker would.
        new MoodAddCallback(activity, 4).onMoodTypeSelected(types.get(1));
        activity.findViewById(R.id.tv_save).performClick();

        assertTrue(activity.isFinishing());
        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT content, type, tag FROM mood", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("a long meeting", cursor.getString(0));
            // The type column stores the chosen type's id.
            assertEquals(types.get(1).getId(), cursor.getInt(1));
            assertEquals("work", cursor.getString(2));
        }
        db.close();
    }

    /** One mood of each tag, through the mood form. */
    private static void addMoodsTagged(String... tags) throws Exception {
        // Each tag gets a fresh form, with the tag chosen through the callback with code 22.
        // Callers add types first, because without them the form saves nothing.
        for (String tag : tags) {
            MoodAddActivity add = (MoodAddActivity) Start.open(MoodAddActivity.class.getName());
            add.contentInput.setText("a day of " + tag);
            new ImportCallback(add, 22).onText(tag);
            add.findViewById(R.id.tv_save).performClick();
        }
    }

    @Test
    public void homeListsTheTagsAndTypesAndOpensATagsPage() throws Exception {
        ArrayList<MoodTypeBean> types = types();
        addMoodsTagged("work", "family");

        MoodActivity activity = (MoodActivity) Start.open(MoodActivity.class.getName());

        // The two types, then the add entry; the two tags picked.
        assertEquals(3, activity.homeFragment.typeAdapter.getData().size());
        // Two entries, one for each tag saved above.
        assertEquals(2, activity.homeFragment.homeAdapter.getData().size());
        // A click on row 1 opens that tag's page; after idling, the navigation stack holds the
        // home page and the tag page.
        new app.family.CallbackDispatcher2(activity.homeFragment, 16).onItemClick(activity.homeFragment.homeAdapter, null, 1);
        shadowIdle();
        assertEquals(2, activity.navStack.size());
    }

    @Test
    public void aTagsPageDeletesTheTagWithItsMoodsOnceConfirmed() throws Exception {
        types();
        addMoodsTagged("work", "family");
        MoodActivity activity = (MoodActivity) Start.open(MoodActivity.class.getName());
        int work = 0;
        while (!((com.quasavik.mylibrary.bean.CommonClassBean) activity.homeFragment.homeAdapter.getData().get(work)).getMyClass().equals("work")) work++;
        new app.family.CallbackDispatcher2(activity.homeFragment, 16).onItemClick(activity.homeFragment.homeAdapter, null, work);
        shadowIdle();
        app.ui.callback.MoodDetailFragment page = null;
        // Takes the tag page from the fragment manager; if there are several, the last one wins.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof app.ui.callback.MoodDetailFragment) page = (app.ui.callback.MoodDetailFragment) fragment;
        }
        // The page's edit-or-delete pop (ActionDispatcher) confirms the delete through this callback.
        new app.contact.CallbackDispatcher(new com.quasavik.mylibrary.fragment.health.TaggedCallback(page, page.getView(), 14), 25).execute();
        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        try (android.database.Cursor cursor = db.rawQuery("SELECT tag FROM mood", null)) {
            // Only the "family" mood is left.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("family", cursor.getString(0));
        }
        db.close();
    }

    @Test
    public void aTagsPageClearsItsTypeShareOnceItsLastMoodIsGone() throws Exception {
        types();
        addMoodsTagged("work");
        MoodActivity activity = (MoodActivity) Start.open(MoodActivity.class.getName());
        int work = 0;
        while (!((com.quasavik.mylibrary.bean.CommonClassBean) activity.homeFragment.homeAdapter.getData().get(work)).getMyClass().equals("work")) work++;
        new app.family.CallbackDispatcher2(activity.homeFragment, 16).onItemClick(activity.homeFragment.homeAdapter, null, work);
        shadowIdle();
        app.ui.callback.MoodDetailFragment page = null;
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof app.ui.callback.MoodDetailFragment) page = (app.ui.callback.MoodDetailFragment) fragment;
        }
        // Before the delete, the page shows one type share for the tag's single mood.
        assertEquals(1, page.countAdapter.getData().size());
        // The tag's moods are deleted elsewhere, which posts the refresh.
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        // The rows are removed outside the page, so the page changes only when the event posted
        // next arrives.
        db.delete("mood", "tag = ?", new String[]{"work"});
        db.close();
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.quasavik.mylibrary.bean.message.MoodEventBean());
        shadowIdle();
        // After the refresh, the count reads "0" and the type-share list is empty.
        assertEquals("0", ((TextView) page.requireView().findViewById(R.id.tv_count)).getText().toString());
        assertEquals(0, page.countAdapter.getData().size());
    }

    @Test
    public void breadcrumbTabsRunSideBySide() throws Exception {
        types();
        MoodAddActivity add = (MoodAddActivity) Start.open(MoodAddActivity.class.getName());
        add.contentInput.setText("a day of work");
        new ImportCallback(add, 22).onText("work");
        add.findViewById(R.id.tv_save).performClick();

        MoodActivity activity = (MoodActivity) Start.open(MoodActivity.class.getName());
        // With one tag saved, row 0 is "work".
        new app.family.CallbackDispatcher2(activity.homeFragment, 16).onItemClick(activity.homeFragment.homeAdapter, null, 0);
        shadowIdle();

        // "首页" and the tag's page: the second tab stands to the right of the first, on its row.
        RecyclerView tabs = activity.binding.rvTopTabs;
        // The tab row is measured at an exact width of 1080 with unbounded height, then laid out
        // by hand, so its children have positions to compare.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tabs.layout(0, 0, 1080, tabs.getMeasuredHeight());
        View home = tabs.getLayoutManager().findViewByPosition(0);
        View tag = tabs.getLayoutManager().findViewByPosition(1);
        // The same top and a left edge at or past home's right edge put the tag tab beside home,
        // not below it.
        assertEquals(home.getTop(), tag.getTop());
        assertTrue(tag.getLeft() >= home.getRight());
    }

    @Test
    public void detailListsATagsMoodsWithTheirShareOfEachType() throws Exception {
        ArrayList<MoodTypeBean> types = types();
        // Two "work" moods of different types and one "family" mood.
        mood("1", AppUtils.now(), types.get(0).getId(), "work");
        mood("2", AppUtils.now(), types.get(1).getId(), "work");
        mood("3", AppUtils.now(), types.get(1).getId(), "family");

        MoodDetailActivity activity = (MoodDetailActivity) Start.open(new Intent(context, MoodDetailActivity.class)
                .putExtra("beans", types).putExtra("tag", "work"));

        assertEquals(2, activity.moodAdapter.getData().size());
        // Only the tag's moods count: two moods and two legend entries, one for each type present.
        assertEquals("2", ((TextView) activity.binding.tvCount).getText().toString());
        assertEquals(2, activity.legendAdapter.getData().size());
    }

    @Test
    public void detailDeletesAMoodOnceConfirmed() throws Exception {
        ArrayList<MoodTypeBean> types = types();
        mood("1", AppUtils.now(), types.get(0).getId(), "work");
        mood("2", AppUtils.now(), types.get(1).getId(), "work");
        MoodDetailActivity activity = (MoodDetailActivity) Start.open(new Intent(context, MoodDetailActivity.class)
                .putExtra("beans", types).putExtra("tag", "work"));
        // The second row's id must survive deleting the first row.
        String kept = ((MoodBean) activity.moodAdapter.getData().get(1)).getId();

        ((RecyclerView) activity.binding.recyclerView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_button).performClick();
        // The confirmation appears as the latest popup window; its title is checked before "ok" is
        // pressed.
        View confirm = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("是否删除这条心情", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        confirm.findViewById(R.id.tv_ok).performClick();

        assertEquals(1, activity.moodAdapter.getData().size());
        assertEquals("1", ((TextView) activity.binding.tvCount).getText().toString());
        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT id FROM mood", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(kept, cursor.getString(0));
            assertEquals(1, cursor.getCount());
        }
        db.close();

        // Deleting the last mood clears the type shares too.
        ((RecyclerView) activity.binding.recyclerView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_button).performClick();
        // The second delete removes the last mood, so the count drops to "0" and the legend
        // empties.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        assertEquals("0", ((TextView) activity.binding.tvCount).getText().toString());
        assertEquals(0, activity.legendAdapter.getData().size());
    }

    @Test
    public void typeDetailListsTheMoodsOfItsType() throws Exception {
        ArrayList<MoodTypeBean> types = types();
        // Two moods of type 1 under different tags and one of type 0; the type page lists both
        // type-1 moods across tags.
        mood("1", AppUtils.now(), types.get(1).getId(), "work");
        mood("2", AppUtils.now(), types.get(1).getId(), "family");
        mood("3", AppUtils.now(), types.get(0).getId(), "work");

        MoodTypeDetailActivity activity = (MoodTypeDetailActivity) Start.open(
                new Intent(context, MoodTypeDetailActivity.class).putExtra("bean", types.get(1)));

        List<?> moods = activity.beanAdapter.getData();
        assertEquals(2, moods.size());
        for (Object mood : moods) assertEquals(types.get(1).getId(), ((MoodBean) mood).getType());
    }

    @Test
    public void renamingATypeWritesTheNewNameAndKeepsItsColour() throws Exception {
        ArrayList<MoodTypeBean> types = types();
        MoodTypeDetailActivity activity = (MoodTypeDetailActivity) Start.open(
                new Intent(context, MoodTypeDetailActivity.class).putExtra("bean", types.get(1)));

        // Clicking the title opens the rename dialog; idling lets it show.
        activity.findViewById(R.id.tv_title).performClick();
        shadowIdle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog's layout is the first child of its content view.
        android.view.View pop = ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) pop.findViewById(R.id.et_content)).setText("rage");
        pop.findViewById(R.id.tv_ok).performClick();

        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT name, color FROM mood_type WHERE id = ?",
                new String[]{String.valueOf(types.get(1).getId())})) {
            cursor.moveToFirst();
            assertEquals("rage", cursor.getString(0));
            // Only the name changes; the colour written by types() stays.
            assertEquals("#ff7f50", cursor.getString(1));
        }
        db.close();
    }

    @Test
    public void monthCountsEachDaysMoodsByColourAndTurnsToTheNextMonth() throws Exception {
        ArrayList<MoodTypeBean> types = types();
        String today = AppUtils.todayDate();
        // Three moods today: one of the first type and two of the second.
        mood("1", today + " 08:00:00", types.get(0).getId(), "");
        mood("2", today + " 09:00:00", types.get(1).getId(), "");
        mood("3", today + " 10:00:00", types.get(1).getId(), "");

        MoodMonthActivity activity = (MoodMonthActivity) Start.open(new Intent(context, MoodMonthActivity.class).putExtra("beans", types));

        MoodMonthBean day = null;
        for (Object cell : activity.dayAdapter.getData()) {
            if (today.equals(((MoodMonthBean) cell).getDate())) day = (MoodMonthBean) cell;
        }
        // Each day's counts are keyed by type colour: one for "#ffc300" and two for "#ff7f50".
        assertEquals(Integer.valueOf(1), day.getTypeCountMap().get("#ffc300"));
        assertEquals(Integer.valueOf(2), day.getTypeCountMap().get("#ff7f50"));

        ((android.view.View) activity.binding.f).performClick();

        // Only the next month's days are shown now.
        Calendar next = Calendar.getInstance();
        // Day 1 before adding a month keeps month-end days out of the step.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        String month = new java.text.SimpleDateFormat("yyyy-MM").format(next.getTime());
        // Cells with an empty date are padding. Every dated cell must fall in the next month, and
        // their number must equal that month's length.
        int days = 0;
        for (Object cell : activity.dayAdapter.getData()) {
            String date = ((MoodMonthBean) cell).getDate();
            if (!date.isEmpty()) days++;
            assertTrue(date, date.isEmpty() || date.startsWith(month));
        }
        assertEquals(next.getActualMaximum(Calendar.DAY_OF_MONTH), days);
    }

    /**
     * Runs the tasks waiting on the main looper, such as fragment transactions and posted
     * refreshes.
     */
    private static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
