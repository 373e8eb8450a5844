/*
 * Covers the countdown-day screens with the cloud off and on. With it off, the add form takes
 * dates from its DatePickerDialog and the saved day is read straight from LocalDataUtils. The list
 * test seeds days through AppDataUtils' network loader and checks both what the list shows and
 * what a row opens. With it on, CloudLoginActivityTest.signIn plus the countdown switch sends
 * saves to a CloudServer, whose rows are counted before the list reads them back. Taps go through
 * tap(): click, clock on, main looper drained.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;


import app.countdown.OperationCallback;
import app.localdata.LocalDataUtils;
import standin.CloudServer;

/** Countdown days: the add form stores a name with its dates (and wants a date); the list shows the stored days and opens one for editing; with the cloud on, both go to the cloud store. */
@RunWith(AppTestRunner.class)
public class CountdownDayScreensTest {

    /**
     * The application context, used to read the local store and to build the loaders.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /** The clock of the screens' click throttles: each tap moves it past the throttle's window. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Click, then move the throttle clock a second so the next tap counts, then run posted
     * main-thread work such as the date dialog or a toast.
     */
    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countdownDayAddSavesANameWithTwoDatesAndRefusesNoDate() throws Exception {
        CountdownDayAddActivity activity = (CountdownDayAddActivity) Start.open(CountdownDayAddActivity.class.getName());
        ((EditText) activity.findViewById(R.id.et_name)).setText("Trip");
        // A name with no date is refused with a toast, and nothing is written to the local store.
        tap(activity, R.id.iv_save);
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        assertTrue(LocalDataUtils.queryAllCountdownDays(context).isEmpty());

        // Two dates are picked, the 20th first and then the 5th. January is month 0 for
        // updateDate.
        for (int day : new int[] {20, 5}) {
            tap(activity, R.id.iv_add_date);
            DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
            dialog.updateDate(2030, 0, day);
            // OK hands the date to the form. Idling lets that callback run before the next tap
            // opens another dialog.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        tap(activity, R.id.iv_save);

        List days = LocalDataUtils.queryAllCountdownDays(context);
        assertEquals(1, days.size());
        CountdownDayBean day = (CountdownDayBean) days.get(0);
        assertEquals("Trip", day.getName());
        // The stored date field holds both dates in one string. The 5th sits before the 20th, so
        // the dates are kept in date order and not in the order they were picked; on failure the
        // message shows the string.
        assertTrue(day.getDate(), day.getDate().indexOf("2030-01-05") < day.getDate().indexOf("2030-01-20"));
        // A successful save closes the form.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countdownDayListShowsTheStoredDaysAndOpensOneForEditing() throws Exception {
        // Turns any loader error into a test failure; success needs no action.
        OperationCallback callback = new OperationCallback() {
            @Override public void onSuccess(Object data) { }
            @Override public void onError3(String error) { throw new AssertionError(error); }
        };
        // Each day gets an id ("a", "b"), a name and its dates as a JSON array of date objects.
        AppDataUtils.createNetworkLoader(context).insert2(new CountdownDayBean("a", "Trip", "[{\"date\":\"2030-01-05\"}]", 1), callback);
        AppDataUtils.createNetworkLoader(context).insert2(new CountdownDayBean("b", "Exam", "[{\"date\":\"2030-02-05\"}]", 2), callback);

        CountdownDayActivity activity = (CountdownDayActivity) Start.open(CountdownDayActivity.class.getName());
        // No wait here, so with the cloud off the list must already be filled once the screen is
        // open.
        assertEquals(2, activity.adapter.getData().size());
        assertEquals("Exam", ((CountdownDayBean) activity.adapter.getData().get(1)).getName());

        // Calls the CallbackDispatcher4 item listener for position 1, the Exam row, which must
        // start the add form carrying that day.
        new CallbackDispatcher4(activity, 2).onItemClick(activity.adapter, null, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountdownDayAddActivity.class.getName(), next.getComponent().getClassName());
        // Id "b" is Exam's, so the form gets the clicked row and not the first one.
        assertEquals("b", ((CountdownDayBean) next.getSerializableExtra("bean")).getId());
    }

    @Test
    public void cloudCountdownDaysAreSavedByTheFormAndListedFromTheCloud() throws Exception {
        // Stopped in finally, so a failed assertion does not leave the server running.
        CloudServer server = new CloudServer();
        try {
            // Signs in against this server and turns on the countdown cloud switch, so the later
            // saves go to the server.
            CloudLoginActivityTest.signIn(server).binding.switchCloudCountdownDay.setChecked(true);
            for (String name : new String[]{"Trip", "Exam"}) {
                CountdownDayAddActivity add = (CountdownDayAddActivity) Start.open(CountdownDayAddActivity.class.getName());
                ((EditText) add.findViewById(R.id.et_name)).setText(name);
                tap(add, R.id.iv_add_date);
                DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
                dialog.updateDate(2030, 0, 5);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                tap(add, R.id.iv_save);
                // Cloud saves finish asynchronously, so each form must close before the next one
                // opens.
                Await.until(add::isFinishing);
            }
            // Both days reached the server's countdown_day table and none went to the local store.
            assertEquals(2, server.rows("countdown_day").size());
            assertTrue(LocalDataUtils.queryAllCountdownDays(context).isEmpty());

            CountdownDayActivity list = (CountdownDayActivity) Start.open(CountdownDayActivity.class.getName());
            // The cloud-backed list fills asynchronously, so it is awaited.
            Await.until(() -> list.adapter.getData().size() == 2);
            List<String> names = new java.util.ArrayList<>();
            for (Object day : list.adapter.getData()) names.add(((CountdownDayBean) day).getName());
            // Only membership is checked, since the order the server returns is not asserted.
            assertTrue(names.containsAll(List.of("Trip", "Exam")));
        } finally {
            server.stop();
        }
    }
}
