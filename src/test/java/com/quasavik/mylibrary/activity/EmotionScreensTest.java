/*
 * Drives the emotion screens through Robolectric and checks their views and the emotion_v2 and
 * emotion_tag tables. addEmotion opens the add form, types the text, taps the type switch if asked
 * and saves. It then waits with Await until the screen has finished or a toast has appeared, so it
 * returns once the save has gone one way or the other. rows reads a query's first column through a
 * fresh AppDatabaseHelper. Some tests seed state directly, through SQL or the EmotionRepository
 * singleton's data list, and several call listeners or read fields such as tagName, layoutMode and
 * imageIndex to drive or inspect a screen without a real gesture.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.CommonTagBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.pop.EvaluateChooseEventBottomPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Emotion entries: the add form saves them and takes a picked photo's time when asked, the home lists them, the search finds them by their words, the tag editor renames a tag, and deleting another tag keeps the home's tag filter, the detail takes comments, the image canvas opens a record's images, the image list groups the images by day, the home's more pop opens the timeline on the latest, which steps through a day's images; the home's list panel expands; the detail deletes its entry. */
@RunWith(AppTestRunner.class)
public class EmotionScreensTest {

    /** Types the entry, taps the type switch when asked, and taps save. */
    private static EmotionAddActivity addEmotion(String content, boolean switchType) throws Exception {
        EmotionAddActivity activity = (EmotionAddActivity) Start.open(EmotionAddActivity.class.getName());
        activity.binding.etTitle.setText(content);
        if (switchType) activity.binding.typeLayout.performClick();
        activity.binding.addIcon.performClick();
        // Either outcome ends the wait: a finished activity after a save, or a toast after a
        // refusal. The caller gets the activity back and checks which one happened.
        Await.until(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    private static List<String> rows(String sql) {
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        helper.close();
        return rows;
    }

    @Test
    public void emotionAddSavesEntriesAndRefusesAnEmptyOne() throws Exception {
        // Empty content is refused with the nothing-to-save toast, and the form stays open.
        EmotionAddActivity refused = addEmotion("", false);
        assertEquals("没有任何内容，无法保存", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());

        assertTrue(addEmotion("a sunny walk", false).isFinishing());
        assertTrue(addEmotion("a pay rise", true).isFinishing());

        // The entry saved after the type switch has type 1; the other has type 0.
        assertEquals(List.of("a pay rise|1", "a sunny walk|0"), rows("SELECT content || '|' || type FROM emotion_v2 ORDER BY content"));
        // Two distinct ids, so each save gets an id of its own.
        assertEquals(2, rows("SELECT DISTINCT id FROM emotion_v2").size());
    }

    @Test
    public void emotionAddTakesTheFirstPickedPhotosTimeWhenAsked() throws Exception {
        // An 8×8 PNG is written to the cache directory, so a real file with a creation time exists
        // to be picked.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The photo's time as the form reads it: the file's creation time.
        String taken = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(
                Files.readAttributes(photo.toPath(), BasicFileAttributes.class).creationTime().toMillis()));
        // A new emotion on another day, as a note's add card opens the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmotionAddActivity.class)
                .putExtra("nq_add_prefill", new HashMap<>(Map.of("date", "2020-01-01")));
        // The map is copied into a HashMap because putExtra needs a Serializable, and Map is not
        // declared as one.
        EmotionAddActivity activity = (EmotionAddActivity) Start.open(intent);
        activity.binding.etTitle.setText("a walk");

        // The empty slot opens the picker (which takes no tap within 600 ms of the clock's start), and
        // the picker hands the picked photo to the listener it was given.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Position 0 of the image list is the empty slot.
        activity.binding.imageRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        LocalMedia media = new LocalMedia();
        media.setPath(Uri.fromFile(photo).toString());
        // The picker's UI is not run; the picked photo goes straight to the result listener stored
        // in the selector config.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        // Idles the looper so the popup asking about the photo's time gets shown.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        View pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The prompt quotes the photo's time at minute precision, as formatted above.
        assertEquals("是否使用图片的时间 " + taken + "？", ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
        // Confirming makes the entry take the photo's time instead of the prefilled date.
        pop.findViewById(R.id.tv_ok).performClick();

        activity.binding.addIcon.performClick();
        Await.until(activity::isFinishing);
        // The stored date is the photo's minute plus ":00" seconds, not 2020-01-01.
        assertEquals(List.of("a walk|" + taken + ":00"), rows("SELECT content || '|' || date FROM emotion_v2"));
    }

    @Test
    public void emotionAddsEvaluationChooserStepsBackFromTheLinkedEvaluationToItsClasssSubclasses() throws Exception {
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        // Seeds three subclasses: apple and pear under food/fruit, and kale under food/veg.
        helper.getWritableDatabase().execSQL("INSERT INTO evaluate_class (category, class, subclass) VALUES ('food', 'fruit', 'apple'), ('food', 'fruit', 'pear'), ('food', 'veg', 'kale')");
        helper.close();
        EmotionAddActivity activity = (EmotionAddActivity) Start.open(EmotionAddActivity.class.getName());
        // The linked evaluation is set directly on the field, with category food, class fruit and
        // subclass apple.
        activity.evaluateBean = new EvaluateBean("e1", "food", "gala", "", "", "fruit", "apple", 0, "");
        activity.binding.evaluateView.performClick();
        // Idles the looper so the chooser's bottom pop is shown as a dialog.
        ShadowLooper.idleMainLooper();
        // The pop is the first child of the dialog's content frame.
        EvaluateChooseEventBottomPop pop = (EvaluateChooseEventBottomPop) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The third step goes back to the subclasses of the linked evaluation's class.
        pop.layoutStatus2.performClick();
        // Only fruit's subclasses are listed; kale, under veg, is left out.
        assertEquals(List.of("apple", "pear"), pop.adapter.getData());
    }

    @Test
    public void emotionSearchFindsEntriesByTheirWordsAndSaysWhenNothingMatches() throws Exception {
        addEmotion("a sunny walk", false);
        addEmotion("a rainy walk", false);
        addEmotion("paid the rent", false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmotionSearchActivity.class).putExtra("searchKey", "walk");
        EmotionSearchActivity activity = (EmotionSearchActivity) Start.open(intent);
        BaseQuickAdapter<?, ?> results = (BaseQuickAdapter<?, ?>) activity.binding.resultRecycler.getAdapter();
        // The results come in after the screen opens, so the test waits until there are exactly
        // two.
        Await.until(() -> results.getData().size() == 2);
        List<String> found = new ArrayList<>();
        for (Object bean : results.getData()) found.add(((EmotionBean) bean).getContent());
        // Sorting removes any dependence on the order of the results.
        found.sort(null);
        assertEquals(List.of("a rainy walk", "a sunny walk"), found);

        activity.binding.searchInput.setText("holiday");
        // The done action reruns the search with the new key.
        activity.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Await.until(() -> results.getData().isEmpty());
        // The empty layout's title quotes the key that found nothing.
        assertEquals("未搜索到有关「holiday」内容", ((TextView) results.getEmptyLayout().findViewById(R.id.tv_empty_title)).getText().toString());

        // Opened from an evaluation, the search lists the entries linked to it, whatever the key's words.
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        // Links one entry to evaluation e1 directly in the table.
        helper.getWritableDatabase().execSQL("UPDATE emotion_v2 SET evaluate_id = 'e1' WHERE content = 'paid the rent'");
        helper.close();
        // The start is only recorded; it is launched on the next line.
        EmotionSearchActivity.startWithId(activity, "e1", "walk");
        EmotionSearchActivity byId = (EmotionSearchActivity) Start.open(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        BaseQuickAdapter<?, ?> linked = (BaseQuickAdapter<?, ?>) byId.binding.resultRecycler.getAdapter();
        Await.until(() -> !linked.getData().isEmpty());
        assertEquals("paid the rent", ((EmotionBean) linked.getData().get(0)).getContent());
        // Only the linked entry comes back, although the key walk matches two other entries.
        assertEquals(1, linked.getData().size());
    }

    @Test
    public void emotionTagEditRenamesATagAndRefusesATakenName() throws Exception {
        EmotionAddActivity add = (EmotionAddActivity) Start.open(EmotionAddActivity.class.getName());
        // validate with a new name returns true and stores the tag.
        assertTrue(new EmotionAddCallback(add).validate("calm"));
        assertTrue(new EmotionAddCallback(add).validate("tired"));
        assertEquals(List.of("calm", "tired"), rows("SELECT name FROM emotion_tag ORDER BY name"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmotionTagEditActivity.class).putExtra("bean", new CommonTagBean("calm", ""));

        EmotionTagEditActivity taken = (EmotionTagEditActivity) Start.open(intent);
        ((EditText) taken.binding.c).setText("tired");
        ((View) taken.binding.g).performClick();
        // Renaming calm to tired, a tag already present, is refused with the tag-exists toast, and
        // the editor stays open.
        assertEquals("标签已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(taken.isFinishing());

        EmotionTagEditActivity activity = (EmotionTagEditActivity) Start.open(intent);
        ((EditText) activity.binding.c).setText("relaxed");
        ((View) activity.binding.g).performClick();
        assertTrue(activity.isFinishing());
        // calm became relaxed, and tired is unchanged.
        assertEquals(List.of("relaxed", "tired"), rows("SELECT name FROM emotion_tag ORDER BY name"));
    }

    @Test
    public void emotionHomeKeepsItsTagFilterWhenAnotherTagIsDeleted() throws Exception {
        EmotionAddActivity add = (EmotionAddActivity) Start.open(EmotionAddActivity.class.getName());
        assertTrue(new EmotionAddCallback(add).validate("calm"));
        assertTrue(new EmotionAddCallback(add).validate("tired"));
        // The home is opened filtered by calm through the "tag" extra.
        EmotionActivity home = (EmotionActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), EmotionActivity.class).putExtra("tag", "calm"));

        EmotionTagEditActivity edit = (EmotionTagEditActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), EmotionTagEditActivity.class)
                .putExtra("bean", new CommonTagBean("tired", "")));
        ((View) edit.binding.f).performClick();
        // Confirms through the ok button of the popup that is latest after the click.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        Await.until(edit::isFinishing);
        // Only calm is left once tired has been deleted.
        assertEquals(List.of("calm"), rows("SELECT name FROM emotion_tag"));
        // The open home still filters by calm after the tag list changed.
        assertEquals("calm", home.tagName);
    }

    /** Types a comment and sends it with the keyboard's send key. */
    private static void comment(EmotionDetailActivity activity, String text) {
        activity.binding.commentInput.setText(text);
        // Sending goes through the keyboard's send action rather than a button.
        activity.binding.commentInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void emotionDetailAddsCommentsAndIgnoresAnEmptyOne() throws Exception {
        addEmotion("a sunny walk", false);
        String id = rows("SELECT id FROM emotion_v2").get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmotionDetailActivity.class)
                .putExtra("bean", new EmotionBean(id, "a sunny walk", AppUtils.now(), 0, "", "", "0", "", ""));
        EmotionDetailActivity activity = (EmotionDetailActivity) Start.open(intent);

        comment(activity, "lovely");
        // A comment of spaces only is ignored, as the count below shows.
        comment(activity, "   ");
        comment(activity, "again");

        // Three sends, of which two comments are kept.
        assertEquals(2, activity.commentAdapter.getData().size());
        EmotionDetailActivity reopened = (EmotionDetailActivity) Start.open(intent);
        // A new detail instance also shows two, so the comments were stored and not only held in
        // the adapter.
        assertEquals(2, reopened.commentAdapter.getData().size());
    }

    @Test
    public void emotionListsTheSavedEntriesButNotTheSwitchedType() throws Exception {
        addEmotion("a sunny walk", false);
        addEmotion("a rainy walk", false);
        // This entry has type 1 and must not appear in the home list.
        addEmotion("a pay rise", true);

        EmotionActivity activity = (EmotionActivity) Start.open(EmotionActivity.class.getName());
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) activity.binding.recyclerView.getAdapter();
        // The list loads after the screen opens, so the test waits for two entries.
        Await.until(() -> list.getData().size() == 2);
        List<String> contents = new ArrayList<>();
        for (Object bean : list.getData()) contents.add(((EmotionBean) bean).getContent());
        contents.sort(null);
        assertEquals(List.of("a rainy walk", "a sunny walk"), contents);
    }

    @Test
    public void emotionImageListGroupsTheImagesByDayAndSkipsABadDate() throws Exception {
        // The records with images, as EmotionMoreAction hands them over.
        app.store.EmotionRepository.getInstance().data = new ArrayList<>(List.of(
                new EmotionBean("1", "walk", "2024-05-01 08:00:00", 5, "a.jpg,b.jpg", "", "", "", ""),
                new EmotionBean("2", "tea", "2024-05-01 21:05:10", 5, "c.jpg", "", "", "", ""),
                new EmotionBean("3", "rain", "2024-05-02 09:00:00", 5, "d.jpg", "", "", "", ""),
                new EmotionBean("4", "odd", "yesterday", 5, "e.jpg", "", "", "", "")));

        // The screen reads the repository list that was set above.
        EmotionImageListActivity activity = (EmotionImageListActivity) Start.open(EmotionImageListActivity.class.getName());
        List<String> days = new ArrayList<>();
        for (Object day : activity.monthList) {
            com.quasavik.mylibrary.bean.EmotionMonthListBean bean = (com.quasavik.mylibrary.bean.EmotionMonthListBean) day;
            days.add(bean.getDate() + " " + bean.getImages());
        }
        // Images from the same day are merged in record order; the record dated yesterday is not a
        // parsable date, so e.jpg appears in no group.
        assertEquals(List.of("2024-05-01 [a.jpg, b.jpg, c.jpg]", "2024-05-02 [d.jpg]"), days);

        // A pinch out, as the zoom listener passes it on, flattens the days into the image grid.
        new ActivityCallback2(activity, 17).onZoomOut();
        // After the zoom out, layoutMode is 0.
        assertEquals(0, activity.layoutMode);
        // The grid holds the grouped days' images in order, and e.jpg is still missing.
        assertEquals(List.of("a.jpg", "b.jpg", "c.jpg", "d.jpg"),
                ((BaseQuickAdapter<?, ?>) activity.binding.zoomRecycler.getAdapter()).getData());
    }

    private static String shown(EmotionTimelineActivity activity) {
        // Joins the content text and the image-index label, e.g. "tea 3/3".
        return ((TextView) activity.findViewById(R.id.tv_content)).getText() + " " + ((TextView) activity.findViewById(R.id.tv_image_index)).getText();
    }

    @Test
    public void emotionTimelineOpensFromTheMorePopOnTheLatestAndStepsThroughTheImagesOfTheDay() throws Exception {
        // Keeps the first eight characters of today's date, so that appending a record's day and
        // time gives a date in the current month, e.g. 2024-05- plus 02 08:00:00.
        String month = AppUtils.todayDate().substring(0, 8);
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        // Each record holds an id, content, day and time, and images; note has no image, so the
        // timeline leaves it out.
        String[][] records = {{"2", "walk", "02 08:00:00", "a.jpg,b.jpg"}, {"3", "tea", "02 21:05:10", "c.jpg"}, {"1", "rain", "01 09:00:00", "r.jpg"}, {"4", "note", "03 10:00:00", ""}};
        for (String[] record : records) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("id", record[0]);
            values.put("content", record[1]);
            values.put("date", month + record[2]);
            values.put("image", record[3]);
            values.put("type", "0");
            helper.getWritableDatabase().insert("emotion_v2", null, values);
        }
        helper.close();
        EmotionActivity home = (EmotionActivity) Start.open(EmotionActivity.class.getName());
        // Waits until tagList holds four entries, as many as the inserted records.
        Await.until(() -> home.tagList.size() == 4);
        assertEquals(4, home.tagList.size());

        // 更多 → 时间线: the records with images, earliest first; the timeline opens on the last.
        ((View) home.binding.ivMore).performClick();
        // Taps the timeline entry in the more popup; the start it makes is recorded and launched
        // on the next line.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_timeline).performClick();
        EmotionTimelineActivity activity = (EmotionTimelineActivity) Start.open(org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
        // Ordered earliest first, the records with images are rain (day 01), walk (day 02, two
        // images) and tea (day 02, one image). The timeline opens on tea, the third of the day's
        // three images.
        assertEquals("tea 3/3", shown(activity));
        activity.findViewById(R.id.iv_next_image).performClick();
        // Next from the last image wraps to the first image of the same day, walk's first, shown
        // as 1/3 with imageIndex 0; rain, from another day, is not reached.
        assertEquals("walk 1/3", shown(activity));
        assertEquals(0, activity.imageIndex);
    }

    @Test
    public void emotionBottomListExpandsAndKeepsItsDragInStepWithTheList() throws Exception {
        addEmotion("a sunny walk", false);
        EmotionActivity activity = (EmotionActivity) Start.open(EmotionActivity.class.getName());

        // The first back press expands the list panel; its state change re-checks the drag.
        activity.onBackPressed();
        // The panel does not expand at once, so the test waits for the expanded state.
        Await.until(() -> activity.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.bottomSheetBehavior.getState());
        // After expanding, the panel is still draggable.
        assertTrue(activity.bottomSheetBehavior.isDraggable());
        // The first back press expands the panel and does not finish the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emotionMonthArrowsStepTheMonthAndTheUpArrowExpandsTheList() throws Exception {
        EmotionActivity activity = (EmotionActivity) Start.open(EmotionActivity.class.getName());
        java.util.Calendar last = java.util.Calendar.getInstance();
        // The expected month is the one before the current month, counted from the first day.
        last.set(java.util.Calendar.DATE, 1);
        last.add(java.util.Calendar.MONTH, -1);

        activity.binding.ivLastDate.performClick();
        // The label reads year-month with no zero padding, e.g. 2024-4.
        assertEquals(last.get(java.util.Calendar.YEAR) + "-" + (last.get(java.util.Calendar.MONTH) + 1), activity.binding.tvDateNow.getText().toString());
        // The up arrow expands the list panel.
        activity.binding.ivUp.performClick();
        Await.until(() -> activity.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.bottomSheetBehavior.getState());
    }

    @Test
    public void emotionDetailDeletesTheEntryOnTheSecondTapOfDelete() throws Exception {
        addEmotion("a sunny walk", false);
        addEmotion("a rainy walk", false);
        String id = rows("SELECT id FROM emotion_v2 WHERE content = 'a sunny walk'").get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmotionDetailActivity.class)
                .putExtra("bean", new EmotionBean(id, "a sunny walk", AppUtils.now(), 0, "", "", "0", "", ""));
        EmotionDetailActivity activity = (EmotionDetailActivity) Start.open(intent);

        activity.binding.moreButton.performClick();
        // The more button shows a dialog, which is the latest dialog.
        android.app.Dialog pop = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        pop.findViewById(R.id.fl_delete).performClick();
        // The first delete tap only changes the label to the confirm prompt; both rows are still
        // there.
        assertEquals("是否删除", ((TextView) pop.findViewById(R.id.tv_delete)).getText().toString());
        assertEquals(2, rows("SELECT id FROM emotion_v2").size());
        // Lets 400 ms of real time pass before the second tap.
        Thread.sleep(400);
        pop.findViewById(R.id.fl_delete).performClick();

        // Only the opened entry is deleted, and the other remains.
        assertEquals(List.of("a rainy walk"), rows("SELECT content FROM emotion_v2"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emotionImageShowsEachRecordsFirstImageAndOpensItsDay() throws Exception {
        // The records with images, as EmotionMoreAction hands them over.
        app.store.EmotionRepository.getInstance().data = new ArrayList<>(List.of(
                new EmotionBean("1", "walk", "2024-05-01 08:00:00", 5, "a.jpg,b.jpg", "", "", "", ""),
                new EmotionBean("2", "tea", "2024-05-02 21:05:10", 5, "c.jpg", "", "", "", "")));

        EmotionImageActivity activity = (EmotionImageActivity) Start.open(EmotionImageActivity.class.getName());
        com.quasavik.mylibrary.widget.DraggableImageCanvas canvas = activity.findViewById(R.id.canvas_view);
        // The canvas keeps 25 cells: the two records' first images, then empty ones.
        assertTrue(canvas.imagePaths.get(0).endsWith("a.jpg") && canvas.imagePaths.get(1).endsWith("c.jpg"));
        // The third cell is null, since there are only two records.
        assertEquals(null, canvas.imagePaths.get(2));
        // The warning row is visible for this data.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_warning).getVisibility());

        // A tap on the second image, as the canvas reports it.
        canvas.clickListener.onIndexSelected(1);
        Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EmotionImageListActivity.class.getName(), started.getComponent().getClassName());
        // The image list is opened with the second record's full date and position 1.
        assertEquals("2024-05-02 21:05:10", started.getStringExtra("date"));
        assertEquals(1, started.getIntExtra("position", -1));
    }
}
