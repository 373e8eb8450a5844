/*
 * Drives the video player through its static launcher and a Robolectric-opened activity. The
 * launcher builds the intent, the shadow application captures it, and Start.open turns it into a
 * live activity whose player field is inspected. The stored speed is written before launch,
 * because the screen has to find it in the preferences when it opens. The second half calls the
 * same launcher with an empty list, checks that no intent is started, and checks that a bare
 * intent with no playlist makes the activity finish.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The video player: plays a list of videos from the chosen one and steps through them; an empty list opens nothing. */
@RunWith(AppTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void videoPlayPlaysTheListFromTheChosenVideoAndOpensNothingForAnEmptyList() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // A speed chosen earlier is kept, and its label shows on the next open.
        application.getSharedPreferences("video_playback", Context.MODE_PRIVATE).edit().putFloat("speed", 1.5f).commit();
        // Three paths with chosen index 1, so play must start at the second item, titled "b", with
        // all three still queued.
        ArrayList<String> paths = new ArrayList<>(List.of("/sdcard/a.mp4", "/sdcard/b.mp4", "/sdcard/c.mp4"));
        VideoPlayActivity.launchPlaylist(application, paths, 1, new ArrayList<>(List.of("a", "b", "c")), null);
        Intent intent = shadowOf(application).getNextStartedActivity();
        VideoPlayActivity activity = (VideoPlayActivity) Start.open(intent);
        assertEquals(3, activity.player.getMediaItemCount());
        assertEquals(1, activity.player.getCurrentMediaItemIndex());
        assertEquals("b", String.valueOf(activity.player.getCurrentMediaItem().mediaMetadata.title));
        assertEquals("1.5×", ((TextView) activity.binding.playerView.findViewById(R.id.tv_speed)).getText().toString());

        // Next from index 1 moves to index 2, the last item; stepping past the end is not
        // exercised.
        activity.binding.playerView.findViewById(R.id.iv_video_next).performClick();
        assertEquals(2, activity.player.getCurrentMediaItemIndex());

        // An empty list with null titles must be refused before any intent is sent, so no started
        // activity is recorded.
        VideoPlayActivity.launchPlaylist(application, new ArrayList<>(), 0, null, null);
        assertNull(shadowOf(application).getNextStartedActivity());
        // A plain intent with no extras bypasses the launcher, and the screen must finish by
        // itself.
        assertTrue(Start.open(new Intent(application, VideoPlayActivity.class)).isFinishing());
    }
}
