/*
 * Drives the quick recorder through its start and stop buttons and through its lifecycle. It reads
 * the recorder holder's value, the output path, and its payload, which holds a MediaRecorder while
 * recording and is null after stopping. A permission result with one denial is fed in directly to
 * check the refusal toast. Robolectric's ShadowMediaRecorder reports the recorder's state, so the
 * second test can check that destroying the screen mid-recording released it.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.media.MediaRecorder;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/** The quick recorder records to a file in the app's audio folder between start and stop, says so when its permissions are refused, and lets go of the microphone when it is closed while recording. */
@RunWith(AppTestRunner.class)
public class QuickRecordingActivityTest {

    @Test
    public void recordsBetweenStartAndStopAndReportsRefusedPermissions() throws Exception {
        QuickRecordingActivity activity = (QuickRecordingActivity) Start.open(QuickRecordingActivity.class.getName());
        // The output path must end in an audio folder with a digits-only file name and the .3gp
        // extension; the path is also the assertion message, so a mismatch shows it.
        assertTrue((String) activity.recorder.value, ((String) activity.recorder.value).matches(".*/audio/\\d+\\.3gp"));

        activity.findViewById(R.id.startButton).performClick();
        assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
        // Starting puts a live recorder into payload.
        assertNotNull(activity.recorder.payload);
        activity.findViewById(R.id.stopButton).performClick();
        assertEquals("Recording stopped and saved to ", ShadowToast.getTextOfLatestToast());
        // Stopping clears the payload.
        assertNull(activity.recorder.payload);

        // One granted and one denied permission is enough for the denial toast.
        activity.onRequestPermissionsResult(0x70, new String[] {android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permissions denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheScreenWhileRecordingStopsAndReleasesTheRecorder() {
        ActivityController<QuickRecordingActivity> controller = Robolectric.buildActivity(QuickRecordingActivity.class).setup();
        controller.get().findViewById(R.id.startButton).performClick();
        // The recorder is kept here so its state can be read after the screen is gone.
        MediaRecorder recording = (MediaRecorder) controller.get().recorder.payload;

        // The whole closing lifecycle runs while recording, and the recorder must end released,
        // not merely stopped.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recording).getState());
    }
}
