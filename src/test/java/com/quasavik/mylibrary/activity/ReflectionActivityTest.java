/*
 * Drives the reflection screen through a full day: text typed in the edit box is committed as that
 * day's diary note, found again by its display date as content, and placed under the diary
 * category. Changing the date then empties the list for a day with no note, ignores an unparseable
 * date, and fills the list again on return to today.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The daily reflection is written as the day's diary note, shown as its list, read back on that day, and an unreadable date is ignored. */
@RunWith(AppTestRunner.class)
public class ReflectionActivityTest {

    @Test
    public void writesTheDaysNoteAndReadsItBackOnThatDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ReflectionActivity activity = (ReflectionActivity) Start.open(ReflectionActivity.class.getName());
        String today = AppUtils.todayDate();
        // The display date is the key that the note lookup below searches on, not the ISO date.
        String title = activity.displayDate;

        activity.binding.etContent.setText("- walked by the river\n- read two chapters");
        activity.commitEdit();
        // Each "- " line becomes one list row, so the two lines give two rows.
        assertEquals(2, activity.adapter.getData().size());
        NoteBean saved = app.data2.AppDataUtils.queryNotesByContent(context, title);
        assertEquals("- walked by the river\n- read two chapters", saved.content);
        // The saved note must belong to the diary category, whose label is looked up through the
        // note's category id.
        assertEquals("日记", app.data2.AppDataUtils.queryNoteCategory(context, saved.categoryId).label);

        activity.changeDate("2020-01-01");
        assertEquals(0, activity.adapter.getData().size());
        // An unreadable date is ignored, so the selected date stays on the last valid one.
        activity.changeDate("yesterday");
        assertEquals("2020-01-01", activity.selectedDate);
        activity.changeDate(today);
        assertEquals(2, activity.adapter.getData().size());
        // Visiting an empty day must not create a note for it.
        assertNull(app.data2.AppDataUtils.queryNotesByContent(context, "2020年01月01日"));
    }
}
