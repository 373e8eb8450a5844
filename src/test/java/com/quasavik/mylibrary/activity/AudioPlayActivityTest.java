package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.service.AudioPlaybackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The audio player: it queues the handed files from the chosen one, steps to the next, says when a file cannot be played, and is not started for no files. */
@RunWith(AppTestRunner.class)
public class AudioPlayActivityTest {

    @Test
    public void audioPlayQueuesTheHandedFilesStepsToTheNextAndSaysWhenAFileCannotBePlayed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File first = new File(app.getFilesDir(), "first.mp3");
        try (FileOutputStream out = new FileOutputStream(first)) {
            out.write(new byte[16]);
        }
        // The second file is gone.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(first.getPath(), new File(app.getFilesDir(), "second.mp3").getPath()));
        // The player's service, as the screen's startService runs it on a device.
        ServiceController<AudioPlaybackService> service = Robolectric.buildService(AudioPlaybackService.class).create();
        try {
            Activity files = Robolectric.buildActivity(Activity.class).setup().get();
            AudioPlayActivity.launch(files, new ArrayList<>(), 0);
            assertNull(shadowOf(files).getNextStartedActivity());

            // As the file list starts it, here for an index before the list's start: the first file.
            AudioPlayActivity.launch(files, paths, -1);
            AudioPlayActivity activity = (AudioPlayActivity) Start.open(shadowOf(files).getNextStartedActivity());
            TextView title = activity.findViewById(R.id.tv_title);
            Await.until(() -> "first".contentEquals(title.getText()));
            assertEquals("first 本地音乐  ·  1 / 2", title.getText() + " " + ((TextView) activity.findViewById(R.id.tv_subtitle)).getText());
            assertNull(ShadowToast.getTextOfLatestToast());

            activity.findViewById(R.id.iv_next).performClick();
            Await.until(() -> "second".contentEquals(title.getText()));
            assertEquals("second 本地音乐  ·  2 / 2", title.getText() + " " + ((TextView) activity.findViewById(R.id.tv_subtitle)).getText());
            assertEquals("无法播放此音频，可能已损坏或格式不受支持", ShadowToast.getTextOfLatestToast());
        } finally {
            service.destroy();
        }
    }
}
