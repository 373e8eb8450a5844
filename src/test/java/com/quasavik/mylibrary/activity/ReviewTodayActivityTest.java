/*
 * Checks today's review screen opened on the ledger module: two bills saved for today appear as
 * its rows, newest first, and a note saved from the input box is stored trimmed, as JSON keyed by
 * module name, even when it is empty. The save button is throttled on RxJava's computation
 * scheduler, so the test swaps that scheduler for a TestScheduler before opening the activity,
 * moves it forward after every save, and resets the plugins after each test.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.ListItemBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import app.habit.ReviewModuleFragment;

/** Today's review pages the modules that hold the day's records, lists each record, and keeps the note typed for a module. */
@RunWith(AppTestRunner.class)
public class ReviewTodayActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The clock of the save button's throttle: each save moves it past the throttle's window. */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void releaseTheClickClock() {
        // Puts RxJava's default schedulers back, so the test clock does not leak into other tests.
        RxJavaPlugins.reset();
    }

    private void save(ReviewTodayActivity activity, String note) {
        ((EditText) activity.findViewById(R.id.et_input)).setText(note);
        activity.findViewById(R.id.iv_save).performClick();
        // Without this the next save's click would land inside the throttle window and be dropped.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
    }

    /**
     * Stores a bill for today, for example "08:15" gives a date of today followed by " 08:15:00",
     * charged to the "Cash" wallet.
     */
    private void saveBill(String time, double price, String remark) {
        BillPayBean bill = new BillPayBean();
        bill.setDate(AppUtils.todayDate() + " " + time + ":00");
        bill.setType("0");
        bill.setMyClass("Food");
        bill.setSubclass("Snack");
        bill.setPrice(price);
        bill.setAccount("Cash");
        bill.setRemark(remark);
        bill.setBook("");
        BillAddActivity.saveBill(context, bill, null, AppDataUtils.findBillWalletByName(context, "Cash"), true, false, "");
    }

    @Test
    public void reviewTodayListsTheDaysBillsAndKeepsTheTypedNoteEvenWhenEmptied() throws Exception {
        // Must be installed before the activity opens, so that the throttle set up in it runs on
        // the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        saveBill("08:15", 12, "coffee");
        saveBill("18:40", 5, "bus");
        // As the home card opens it, with the module to show.
        ReviewTodayActivity activity = (ReviewTodayActivity) Start.open(new Intent(context, ReviewTodayActivity.class).putExtra("target_module", "账本"));
        // Waits until the first page exists, has its adapter and has loaded rows, since the
        // records arrive after the screen opens.
        Await.until(() -> !activity.pages.isEmpty() && ((ReviewModuleFragment) activity.pages.get(0)).dataAdapter != null
                && !((ReviewModuleFragment) activity.pages.get(0)).dataAdapter.getData().isEmpty());
        ReviewModuleFragment page = (ReviewModuleFragment) activity.pages.get(activity.currentPosition);
        assertEquals("账本", page.getModuleKey());
        List<String> rows = new ArrayList<>();
        for (Object item : page.dataAdapter.getData()) rows.add(((ListItemBean) item).time + " " + ((ListItemBean) item).title);
        // Rows run newest first, so 18:40 comes before 08:15.
        assertEquals(List.of("18:40 bus", "08:15 coffee"), rows);

        // The spaces around the note are trimmed before it is stored.
        save(activity, "  spent little  ");
        assertEquals("{\"账本\":\"spent little\"}", PrefsStore.getInstance(context).prefs.getString("reflectionEditData", ""));
        // An emptied box is stored as an empty note, not skipped.
        save(activity, "");
        assertEquals("{\"账本\":\"\"}", PrefsStore.getInstance(context).prefs.getString("reflectionEditData", ""));
    }
}
