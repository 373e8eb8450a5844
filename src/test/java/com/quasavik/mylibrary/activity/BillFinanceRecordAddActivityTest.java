/*
 * Checks the finance record form with RxJava's computation scheduler replaced by a TestScheduler,
 * so a save tap takes effect only once the test moves that clock. The single test saves twice. The
 * first save has no product name and expects a field error and no stored row. The second has every
 * field filled and expects the screen to finish and one bill_finance_record row holding each
 * value.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/** The finance record form stores each typed field of a wallet's product in its own column, and wants a product name. */
@RunWith(AppTestRunner.class)
public class BillFinanceRecordAddActivityTest {

    /**
     * Virtual time for the save button's throttle; it moves only when advanceTimeBy is called.
     */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void releaseTheClickClock() {
        // Removes the scheduler override so later tests get the real computation scheduler.
        RxJavaPlugins.reset();
    }

    /**
     * Clicks save, moves virtual time one second past the throttle's window, and runs the main
     * looper so the save's effects are complete.
     */
    private void save(BillFinanceRecordAddActivity activity) {
        activity.findViewById(R.id.iv_save).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(BillFinanceRecordAddActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void billFinanceRecordAddStoresEachFieldInItsColumnAndRefusesANamelessProduct() throws Exception {
        // Installed before the screen opens, so the save button's throttle is built on this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        Context context = RuntimeEnvironment.getApplication();
        // As the wallet page opens it; an initial amount of 0 leaves the wallet as it is.
        BillFinanceRecordAddActivity activity = (BillFinanceRecordAddActivity) Start.open(
                new Intent(context, BillFinanceRecordAddActivity.class).putExtra("wallet_id", "Fund"));
        type(activity, R.id.et_product_code, "000001");
        type(activity, R.id.et_purchase_platform, "Bank");
        type(activity, R.id.et_initial_amount, "0");
        save(activity);
        // The missing name is reported as an error on its own field.
        assertEquals("请输入产品名称", String.valueOf(((EditText) activity.findViewById(R.id.et_product_name)).getError()));

        type(activity, R.id.et_product_name, "Bond");
        type(activity, R.id.et_annual_rate, "2.5");
        type(activity, R.id.et_income_amount, "1.2");
        type(activity, R.id.et_final_amount, "101.2");
        type(activity, R.id.et_duration_days, "30");
        save(activity);
        assertTrue(activity.isFinishing());

        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor row = helper.getReadableDatabase().rawQuery("SELECT product_code, product_name, purchase_platform, annual_rate,"
                + " income_amount, final_amount, duration_days FROM bill_finance_record WHERE wallet_id = ?", new String[] {"Fund"});
        // Exactly one row is expected: the first, nameless save stored nothing.
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("000001 Bond Bank", row.getString(0) + " " + row.getString(1) + " " + row.getString(2));
        // Compared exactly: the typed decimals must come back unchanged from their columns.
        assertEquals(2.5, row.getDouble(3), 0);
        assertEquals(1.2, row.getDouble(4), 0);
        assertEquals(101.2, row.getDouble(5), 0);
        assertEquals(30, row.getInt(6));
        row.close();
        helper.close();
    }
}
