/*
 * Covers the drink add screen and the drink year calendar. openGoods starts the add screen with a
 * target of 2000, a date and a goods bean; keypad taps build the amount, and save writes one
 * water_goods row, which rows reads back. The year test stores four water records for early March
 * 2020 through LocalDataUtils and opens the year view with a target of 2000. It reads each day's
 * status from the third CalendarMonth, then taps day cells: a blank cell must start nothing, and a
 * day cell must start the add screen for its date.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.CalendarDay;
import com.quasavik.mylibrary.bean.CalendarMonth;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.WaterGoodsBean;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.localdata.LocalDataUtils;

/** Drinks: the add screen saves a goods' cup amount and type, the year view colours each day's total. */
@RunWith(AppTestRunner.class)
public class DrinkScreensTest {

    /** The screens' 300 ms click throttles run on this clock, so one test can tap a view again. */
    @Rule
    public final ClickClock clock = new ClickClock();

    private static List<String> rows(String sql) {
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        helper.close();
        return rows;
    }

    /** Opens the add screen as the water page's goods option does. */
    private static DrinkAddActivity openGoods(String goodsId, String name) throws Exception {
        // Only the goods id and name are later checked in the stored row; the bean's first field
        // is empty and its two numbers are 0.
        return (DrinkAddActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), DrinkAddActivity.class)
                .putExtra("target", 2000).putExtra("date", "2024-03-05").putExtra("goods", new WaterGoodsBean("", goodsId, name, 0, 0)));
    }

    @Test
    public void drinkAddSavesTheGoodsCupAndRefusesAnEmptyAmount() throws Exception {
        DrinkAddActivity cola = openGoods("g1", "cola");
        cola.binding.tvSave.performClick();
        // Saving before any digit is typed is refused with the enter-an-amount toast, and no goods
        // row is written.
        assertEquals("请输入水量", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("SELECT goods_id FROM water_goods").isEmpty());
        // One second on the rule's clock separates the refused save tap from the keypad taps that
        // follow.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // The digits 3, 3 and 0 make the amount 330, stored for cola with type 0.
        cola.binding.tv3.performClick();
        cola.binding.tv3.performClick();
        cola.binding.tv0.performClick();
        cola.binding.tvSave.performClick();
        assertTrue(cola.isFinishing());

        DrinkAddActivity tea = openGoods("g2", "tea");
        // The digits 5, 0 and 0 make 500; after tvDeductPlus the stored value is 250.
        tea.binding.tv5.performClick();
        tea.binding.tv0.performClick();
        tea.binding.tv0.performClick();
        tea.binding.tvDeductPlus.performClick();
        // This type button leads to type 2 in the stored row, where cola kept the type 0 it
        // started with.
        tea.binding.rcfType3.performClick();
        // Lets time pass after the type tap so the save tap is counted.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        tea.binding.tvSave.performClick();

        assertEquals(List.of("g1 cola 330 0", "g2 tea 250 2"),
                rows("SELECT goods_id || ' ' || goods_name || ' ' || value || ' ' || type FROM water_goods ORDER BY goods_id"));
    }

    @Test
    public void drinkYearColoursEachDayByTheTargetAndOpensAPastDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Saves need no result here, but any save error fails the test at once.
        QueryListener ignore = new QueryListener() {
            @Override public void onSuccess(Object tag) { }
            @Override public void onError(String errorText) { throw new AssertionError(errorText); }
        };
        // Day totals are 5 March 300+500=800, 6 March 1700 and 7 March 2000, while 4 and 8 March
        // have none.
        LocalDataUtils.saveWaterRecord(context, new WaterBean("1", "cup", 300, "2020-03-05 08:00:00", 0), ignore);
        LocalDataUtils.saveWaterRecord(context, new WaterBean("2", "cup", 500, "2020-03-05 12:00:00", 0), ignore);
        LocalDataUtils.saveWaterRecord(context, new WaterBean("3", "bottle", 1700, "2020-03-06 09:00:00", 1), ignore);
        LocalDataUtils.saveWaterRecord(context, new WaterBean("4", "bottle", 2000, "2020-03-07 09:00:00", 1), ignore);

        DrinkYearActivity activity = (DrinkYearActivity) Start.open(new Intent(context, DrinkYearActivity.class)
                .putExtra("year", 2020).putExtra("month", 3).putExtra("target", 2000));
        // Index 2 is March, the third month in the year list.
        CalendarMonth march = activity.adapter.getData().get(2);
        List<String> statuses = new ArrayList<>();
        int blanks = 0;
        for (CalendarDay day : march.days) {
            // Day numbers below zero mark the padding cells before the 1st.
            if (day.day < 0) blanks++;
            else if (day.day >= 4 && day.day <= 8) statuses.add(day.day + ":" + day.status);
        }
        // Status 0 means no drink, 1 goes with 800, 2 with 1700 and 3 with 2000, the full target,
        // so the status rises with the day's total against 2000.
        assertEquals(List.of("4:0", "5:1", "6:2", "7:3", "8:0"), statuses);

        // The day cells of March's row, as the year list shows them.
        androidx.recyclerview.widget.RecyclerView days = Start.row(activity.binding.recyclerView, 2).findViewById(R.id.recycler_view);
        assertEquals(6, blanks); // 2020-03-01 was a Sunday; the grid starts on Monday.
        // Cell 0 is a padding cell, and tapping it starts no activity.
        Start.row(days, 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Cells 0–5 are blanks and cell 6 is the 1st, so cell blanks + 5 = 11 is 6 March.
        Start.row(days, blanks + 5).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrinkAddActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2020-03-06", started.getStringExtra("date"));
        // The year view's target is handed on to the add screen along with the date.
        assertEquals(2000, started.getIntExtra("target", 0));
    }
}
