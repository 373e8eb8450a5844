/*
 * Drives the bill price calculator under Robolectric. The test opens it with an original price,
 * types a discount on its keypad, and checks the paid amount and the locked original. It then
 * saves and catches the prices the screen posts on the default EventBus. Setup swaps RxJava's
 * computation scheduler for a TestScheduler and registers the test as a subscriber, and teardown
 * undoes both, so neither the clock nor the subscription reaches other tests.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import model.CoordinatePair;

/** The bill's price calculator: a discount typed on its keys gives the paid amount, handed back on save. */
@RunWith(AppTestRunner.class)
public class BillPriceCalcActivityTest {

    /** The clock of the screen's click throttles: each tap moves it past the throttle's window. */
    private final TestScheduler clock = new TestScheduler();
    private CoordinatePair handedBack;

    @Before
    public void holdTheClickClock() {
        // Any computation scheduler asked for after this returns the test clock, so the screen's
        // throttles only move when tap advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Registering lets onPrices receive the pair the screen posts on save; unregistering in
        // teardown keeps the default bus from holding this test instance afterwards.
        EventBus.getDefault().register(this);
    }

    @After
    public void releaseTheClickClock() {
        EventBus.getDefault().unregister(this);
        // Resetting restores the real schedulers, which the handler above would otherwise keep
        // replacing.
        RxJavaPlugins.reset();
    }

    @Subscribe
    public void onPrices(CoordinatePair prices) {
        handedBack = prices;
    }

    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // One second moves the clock past the throttle window, so the next tap isn't dropped as a
        // repeat. Idling the main looper then runs what the click posted before the caller
        // asserts.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void billPriceCalcTakesATypedDiscountOffTheOriginalAndRefusesATapOnTheLockedPrice() throws Exception {
        // As the bill form starts it: its saved original price and its amount.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillPriceCalcActivity.class)
                .putExtra("mode", 1).putExtra("firstPrice", 100.0).putExtra("secondPrice", -1.0).putExtra("thirdPrice", 100.0);
        BillPriceCalcActivity activity = (BillPriceCalcActivity) Start.open(intent);
        tap(activity, R.id.btnClear);
        tap(activity, R.id.btnOne);
        tap(activity, R.id.btnFive);
        // Clearing and then typing 1 and 5 makes a discount of 15, and the original 100 − 15 gives
        // the 85 shown as the paid amount.
        assertEquals("85", activity.binding.tvThirdPrice.getText().toString());

        tap(activity, R.id.tv_first_price);
        assertEquals("原价已锁定", ShadowToast.getTextOfLatestToast());
        // The refused tap leaves focus where it was, on field 1.
        assertEquals(1, activity.focusedField);

        tap(activity, R.id.iv_save);
        // The saved pair carries the original 100 as latitude and the paid 85 as longitude.
        assertEquals(100.0, handedBack.latitude, 0);
        assertEquals(85.0, handedBack.longitude, 0);
        assertTrue(activity.isFinishing());
    }
}
