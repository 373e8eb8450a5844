/*
 * Drives the data-view add form and the data-view list through Robolectric, then checks the
 * data_views table with raw SQL. addDataView opens the add form with Start.open and builds the
 * data text key=value,pair by typing around the form's two input buttons, then saves. rows runs a
 * query through a fresh AppDatabaseHelper and collects the first column. The first test expects
 * text with no key=value pair to be refused with a toast and no row, and two saved charts to store
 * their name, type and data. The second expects the list to put the chart saved second first, and
 * its edit icon to start the add form with that chart as the "bean" extra.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.DataViewBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Data views: the add form saves a line or pie chart's data, the list shows them and opens one for editing. */
@RunWith(AppTestRunner.class)
public class DataViewScreensTest {

    /** Fills the add form, the "=" and "," through the form's own buttons: key=value,pair; then saves. */
    private static void addDataView(String name, String key, String value, String pair, boolean pie) throws Exception {
        DataViewAddActivity activity = (DataViewAddActivity) Start.open(DataViewAddActivity.class.getName());
        if (pie) activity.binding.pieType.performClick();
        activity.binding.nameInput.setText(name);
        EditText data = activity.binding.dataInput;
        data.setText(key);
        // Puts the cursor at the end so that the character inserted by the button follows the key,
        // giving mon= before the value is appended.
        data.setSelection(data.length());
        activity.binding.inputButton1.performClick();
        data.append(value);
        // Same again before the second button, so its separator lands after the value: mon=70,
        // then the pair tue=71.
        data.setSelection(data.length());
        activity.binding.inputButton2.performClick();
        data.append(pair);
        activity.binding.saveIcon.performClick();
    }

    private static List<String> rows(String sql) {
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        // The cursor is closed by try-with-resources before the helper is closed, and only column
        // 0 is read, which is why the queries concatenate their fields into one string.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        helper.close();
        return rows;
    }

    @Test
    public void dataViewAddSavesChartsAndRefusesDataWithNoValues() throws Exception {
        DataViewAddActivity refused = (DataViewAddActivity) Start.open(DataViewAddActivity.class.getName());
        refused.binding.nameInput.setText("weight");
        refused.binding.dataInput.setText("heavy");
        refused.binding.saveIcon.performClick();
        assertEquals("没有解析出有效数据，请检查格式", ShadowToast.getTextOfLatestToast());
        // No row may exist at all after the refused save.
        assertEquals(List.of(), rows("SELECT name FROM data_views"));

        // Key mon, value 70 and pair tue=71 must be stored as mon=70,tue=71 with type line; the
        // pie call below must store food=3,rent=5 with type pie.
        addDataView("weight", "mon", "70", "tue=71", false);
        addDataView("spending", "food", "3", "rent=5", true);

        assertEquals(List.of("spending pie food=3,rent=5", "weight line mon=70,tue=71"),
                rows("SELECT name || ' ' || type || ' ' || data FROM data_views ORDER BY name"));
    }

    @Test
    public void dataViewListsTheChartsNewestFirstAndOpensOneForEditing() throws Exception {
        addDataView("weight", "mon", "70", "tue=71", false);
        addDataView("spending", "food", "3", "rent=5", true);

        DataViewActivity activity = (DataViewActivity) Start.open(DataViewActivity.class.getName());
        assertEquals(2, activity.adapter.getData().size());
        // Position 0 holds spending, which was saved second, so the list shows the newer chart
        // first.
        assertEquals("spending", ((DataViewBean) activity.adapter.getData().get(0)).getName());

        // Position 1 is therefore weight; the click on its edit icon is only recorded, so the
        // started intent can be read back.
        activity.binding.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_edit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DataViewAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("weight", ((DataViewBean) next.getSerializableExtra("bean")).getName());
    }
}
