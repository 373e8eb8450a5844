/*
 * Opens AIConfigActivity, checks the model and URL it shows by default, types over them, saves,
 * and reads the values back through AppPreferences. The save click runs on RxJava's computation
 * scheduler, so the test replaces that scheduler with its own TestScheduler and moves it forward
 * by hand.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/** The AI settings show the default server and model, and store what is typed over them. */
@RunWith(AppTestRunner.class)
public class AIConfigActivityTest {

    @After
    public void releaseTheClickClock() {
        // This removes the scheduler handler that the test installed, so later tests get RxJava's
        // own computation scheduler, even when an assertion failed.
        RxJavaPlugins.reset();
    }

    @Test
    public void aiConfigShowsTheDefaultsAndStoresTheTypedModelKeyAndLimits() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestScheduler clock = new TestScheduler();
        // The handler must be in place before the activity opens, so that its click streams are
        // built on this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        AIConfigActivity activity = (AIConfigActivity) Start.open(AIConfigActivity.class.getName());
        EditText model = activity.findViewById(R.id.et_ai_model);
        assertEquals("deepseek-v4-flash", model.getText().toString());
        assertEquals("https://api.deepseek.com/chat/completions", ((EditText) activity.findViewById(R.id.et_ai_url)).getText().toString());

        // The surrounding spaces are trimmed on save, so " local-model " is stored as
        // "local-model".
        model.setText(" local-model ");
        ((EditText) activity.findViewById(R.id.et_ai_key)).setText("k-123");
        ((SwitchButton) activity.findViewById(R.id.switch_input_limit)).setChecked(true);
        ((SwitchButton) activity.findViewById(R.id.switch_count_limit)).setChecked(false);
        activity.findViewById(R.id.iv_save).performClick();
        // The click's timed step on the computation scheduler fires only when this clock moves.
        // One second is past its window, and the idle that follows runs the save on the main
        // thread.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals("local-model", AppPreferences.getAiConfigValue(context, "model"));
        assertEquals("k-123", AppPreferences.getAiConfigValue(context, "key"));
        assertTrue(AppPreferences.isAiLimitEnabled(context));
        // The count limit, switched off above, is stored as off.
        assertTrue(!AppPreferences.isAiCountLimitEnabled(context));
    }
}
