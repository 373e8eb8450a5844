/*
 * Checks the profile, profile form, history and note-list screens. It writes rows into the app
 * database or saves notes through the repository, then opens each activity with Start.open. The
 * snapshot helper writes one personal_information row whose id and create_time share a time string
 * and whose data is a JSON object mapping field names to values. Screen state is read from
 * bindings, adapters, toasts and isFinishing. Await.until covers the note writes and the note
 * list, which finish later.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.cloud2.NoteCloudService;
import app.cloud2.ResultCallback;

/** The personal screens: the profile page shows the first emotion tag, the profile form is saved and read back, its changes are listed, and the notes are shown by category. */
@RunWith(AppTestRunner.class)
public class PersonalScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The time string is both the primary key and the creation time, so each snapshot needs a
     * distinct time.
     */
    private void snapshot(String time, String json) {
        ContentValues values = new ContentValues();
        values.put("id", time);
        values.put("data", json);
        values.put("create_time", time);
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        db.insert("personal_information", null, values);
        db.close();
    }

    @Test
    public void informationSavesTheFormAndFillsItAgain() throws Exception {
        PersonalInformationActivity activity = (PersonalInformationActivity) Start.open(PersonalInformationActivity.class.getName());
        activity.binding.inputA.setText("175");
        activity.binding.inputB.setText("68");
        // Clicking imageThree after filling both inputs brings the asserted success toast and ends
        // the screen.
        activity.binding.imageThree.performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // A new instance of the form reads the stored values back into both inputs.
        PersonalInformationActivity again = (PersonalInformationActivity) Start.open(PersonalInformationActivity.class.getName());
        assertEquals("175", again.binding.inputA.getText().toString());
        assertEquals("68", again.binding.inputB.getText().toString());
    }

    @Test
    public void historyListsTheValuesThatChangedAndNeedsThreeSnapshots() throws Exception {
        snapshot("2026-01-01 08:00:00", "{\"身高\":\"175\",\"体重\":\"70\"}");
        snapshot("2026-02-01 08:00:00", "{\"身高\":\"175\",\"体重\":\"68\"}");
        PersonalInformationHistoryActivity early = (PersonalInformationHistoryActivity) Start.open(PersonalInformationHistoryActivity.class.getName());
        // With only two snapshots, below the three the screen needs, it shows the asserted toast
        // and finishes.
        assertEquals("历史数据小于三条，无法展示", ShadowToast.getTextOfLatestToast());
        assertTrue(early.isFinishing());

        // Across the three snapshots the height stays 175 while the weight goes 70, 68, 66, so
        // only the weight should be listed.
        snapshot("2026-03-01 08:00:00", "{\"身高\":\"175\",\"体重\":\"66\"}");
        PersonalInformationHistoryActivity activity = (PersonalInformationHistoryActivity) Start.open(PersonalInformationHistoryActivity.class.getName());

        // Only the weight changed: its three values, oldest first.
        List<?> groups = activity.adapter.getData();
        assertEquals(1, groups.size());
        NamedItems weight = (NamedItems) groups.get(0);
        assertEquals("体重", weight.name);
        List<String> values = new ArrayList<>();
        // Takes each StringPair's content in order, so the check also fixes oldest-first order.
        for (Object item : weight.items) values.add(((StringPair) item).content);
        assertEquals(List.of("70", "68", "66"), values);
    }

    @Test
    public void noteListShowsTheDiaryNotesAndLeavesOutBlankOnes() throws Exception {
        NoteCloudService notes = AppDataUtils.createNoteRepository(context);
        List<Object> results = new ArrayList<>();
        ResultCallback collect = new ResultCallback() {
            @Override public void onSuccess(Object data) { results.add(data); }
            @Override public void onError(String message) { throw new AssertionError(message); }
        };
        ContentValues category = new ContentValues();
        category.put("name", "日记");
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        // The 日记 category is created directly, and insert returns its id for the notes below.
        int diary = (int) db.insert("personal_note_category", null, category);
        db.close();
        notes.submitNoteRecord("2026-01-01", "a walk in the park", diary, collect);
        notes.submitNoteRecord("2026-01-02", "a rainy day", diary, collect);
        // A note of only spaces is still submitted and reports success, making three callbacks,
        // but the list must leave it out.
        notes.submitNoteRecord("2026-01-03", "   ", diary, collect);
        // Waits for all three callbacks, so every write has finished before the screen opens.
        Await.until(() -> results.size() == 3);

        PersonalNoteListActivity activity = (PersonalNoteListActivity) Start.open(PersonalNoteListActivity.class.getName());
        // Waits for at least two notes, so a third row would still fail the size check below.
        Await.until(() -> activity.noteAdapter.getData().size() >= 2);

        // The category selected when the list opens is the diary category's id.
        assertEquals(diary, activity.categoryAdapter.selectedValue);
        assertEquals(2, activity.noteAdapter.getData().size());
    }

    @Test
    public void profileShowsTheFirstEmotionTag() throws Exception {
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        // travel is inserted before work, and the profile is expected to show travel.
        for (String tag : new String[] {"travel", "work"}) {
            ContentValues values = new ContentValues();
            values.put("name", tag);
            values.put("description", "");
            db.insert("emotion_tag", null, values);
        }
        db.close();

        PersonalActivity activity = (PersonalActivity) Start.open(PersonalActivity.class.getName());

        assertEquals("travel", activity.binding.tvTag.getText().toString());
    }
}
