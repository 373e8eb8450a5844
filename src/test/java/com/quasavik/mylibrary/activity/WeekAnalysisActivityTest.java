/*
 * Seeds three of today's day-plan items through SqliteTodoDayStore and three bills through
 * SqliteDataSource, then opens the week review and reads its two summary texts. The item text is
 * matched exactly, while the bill text is only checked for its two totals.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.data.SqliteDataSource;
import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.SqliteTodoDayStore;

/** The week's review: counts the week's day-plan items and sums the week's spending and income. */
@RunWith(AppTestRunner.class)
public class WeekAnalysisActivityTest {

    @Test
    public void weekAnalysisCountsTheWeeksItemsAndSumsItsBills() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String today = AppUtils.todayDate();
        int[][] items = {{0, 0}, {1, 0}, {0, 1}}; // status, priority: an open important one, a done important one, an open other one
        for (int i = 0; i < items.length; i++) {
            new SqliteTodoDayStore(context).insertTodoDay(new TodoDayBean("d" + i, "item", items[i][0], items[i][1], 0, today, i), new ActionHandler() {
                @Override public void onSuccess(Object result) { }
            });
        }
        String now = AppUtils.now();
        // The two rows with "0" in the eighth argument sum to 12.5 + 7.5 = 20.0 spent, and the row
        // with "1" gives 100.0 income, as the bill assertion below expects.
        new SqliteDataSource(context, 0).savePay(new BillPayBean("b1", now, "food", "lunch", 12.5, "cash", "", "0", "home", false, "", now), null);
        new SqliteDataSource(context, 0).savePay(new BillPayBean("b2", now, "food", "dinner", 7.5, "cash", "", "0", "home", false, "", now), null);
        new SqliteDataSource(context, 0).savePay(new BillPayBean("b3", now, "work", "pay", 100, "bank", "", "1", "home", false, "", now), null);

        WeekAnalysisActivity activity = (WeekAnalysisActivity) Start.open(WeekAnalysisActivity.class.getName());
        // Three items in all; the two with priority 0 count as important, and only one of those
        // still has status 0, which gives 2 and 1.
        assertEquals("一共有 3 件事，重要： 2 ，未完成重要事件： 1 ", activity.binding.tvTodoDay.getText().toString());
        String bills = activity.binding.tvBill.getText().toString();
        // contains pins only the two totals, so the rest of the bill text may change; the full
        // text is the failure message.
        assertTrue(bills, bills.contains("支出：20.0") && bills.contains("收入：100.0"));
    }
}
