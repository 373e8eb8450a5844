/*
 * Checks FloatingWindowService against the stored button position and the overlay right. A saved
 * position is applied to the window's layout params, and a tap on the button starts
 * AppSearchActivity. Creating the service without the overlay right makes it stop itself and turn
 * the floating search setting off.
 */
package com.quasavik.mylibrary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.activity.AppSearchActivity;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The floating search button: shown where it was left; a tap opens the search; no overlay right stops it. */
@RunWith(AppTestRunner.class)
public class FloatingWindowServiceTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void floatingButtonStandsWhereItWasLeftAndOpensTheSearch() {
        AppPreferences.setFloatingSearchEnabled(context, true);
        // Where a drag left it.
        PrefsStore.getInstance(context).putInt(120, "floatingSearchX");
        // putInt takes the value first and the key second, and these two saved ints come back as
        // the window's x and y.
        PrefsStore.getInstance(context).putInt(300, "floatingSearchY");
        ShadowSettings.setCanDrawOverlays(true);
        FloatingWindowService service = Robolectric.buildService(FloatingWindowService.class, new Intent()).create().startCommand(0, 1).get();
        assertEquals(120, service.layoutParams.x);
        assertEquals(300, service.layoutParams.y);

        service.floatingButton.performClick();
        assertEquals(AppSearchActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());

        // Without the overlay right the button is switched off and the service stops.
        ShadowSettings.setCanDrawOverlays(false);
        // create alone is enough for the refusal; no start command is sent.
        FloatingWindowService refused = Robolectric.buildService(FloatingWindowService.class, new Intent()).create().get();
        assertTrue(shadowOf(refused).isStoppedBySelf());
        // The read default is true, so getting false shows the service wrote the setting off
        // rather than leaving it unset.
        assertFalse(PrefsStore.getInstance(context).prefs.getBoolean("floatingSearchEnabled", true));
    }
}
