/*
 * Covers the text template editor and list against the app's SQLite database. The editor test
 * first saves with an empty name, which must only toast. It then saves with a name, a description
 * and two fields set on the adapter, and reads the text_templates row back. The list test inserts
 * two rows directly and checks their order. It then taps the first row's edit icon to see which id
 * the editor is given.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.TextTemplateBean;
import com.quasavik.mylibrary.bean.TextTemplateFieldBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The text templates: the editor saves a template with its fields, the list shows them newest first. */
@RunWith(AppTestRunner.class)
public class TextTemplateScreensTest {

    /**
     * Goes through the app's own helper, so rows written or read here are in the tables the
     * screens use.
     */
    private static SQLiteDatabase db() {
        return new AppDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @Test
    public void textTemplateEditSavesATemplateWithItsFieldsAndRefusesAnEmptyName() throws Exception {
        TextTemplateEditActivity empty = (TextTemplateEditActivity) Start.open(TextTemplateEditActivity.class.getName());
        empty.findViewById(R.id.iv_save).performClick();
        assertEquals("请输入模板名称", ShadowToast.getTextOfLatestToast());

        TextTemplateEditActivity activity = (TextTemplateEditActivity) Start.open(TextTemplateEditActivity.class.getName());
        ((EditText) activity.findViewById(R.id.et_name)).setText("diary");
        ((EditText) activity.findViewById(R.id.et_description)).setText("daily notes");
        // Fields are set straight on the adapter rather than added through the screen.
        activity.adapter.setList(List.of(new TextTemplateFieldBean("mood", "text", ""), new TextTemplateFieldBean("weather", "text", "")));
        activity.findViewById(R.id.iv_save).performClick();

        assertEquals("已添加", ShadowToast.getTextOfLatestToast());
        // A successful save closes the editor.
        assertTrue(activity.isFinishing());
        // The try block closes the cursor even if an assertion fails.
        try (Cursor c = db().rawQuery("SELECT name, description, config FROM text_templates", null)) {
            // Exactly one row: the empty-name attempt stored nothing.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("diary", c.getString(0));
            assertEquals("daily notes", c.getString(1));
            // Only checks that both field names appear in the stored config, not how it is
            // encoded.
            assertTrue(c.getString(2), c.getString(2).contains("mood") && c.getString(2).contains("weather"));
        }
    }

    @Test
    public void textTemplateListShowsTheTemplatesNewestFirstAndOpensOneToEdit() throws Exception {
        SQLiteDatabase db = db();
        for (String name : new String[]{"diary", "meeting"}) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            // An empty field list; the list screen needs no fields here.
            values.put("config", "[]");
            db.insert("text_templates", null, values);
        }
        TextTemplateListActivity activity = (TextTemplateListActivity) Start.open(TextTemplateListActivity.class.getName());
        assertEquals(2, activity.adapter.getData().size());
        TextTemplateBean first = (TextTemplateBean) activity.adapter.getData().get(0);
        // "meeting" was inserted second, so its coming first shows the newest is on top.
        assertEquals("meeting", first.getName());

        // This relies on row 0 having been laid out by the time Start.open returned, so that its
        // holder exists.
        activity.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_edit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextTemplateEditActivity.class.getName(), next.getComponent().getClassName());
        // The editor gets the row's id; the default of -1 makes a missing extra fail.
        assertEquals(first.getId(), next.getLongExtra("id", -1L));
    }
}
