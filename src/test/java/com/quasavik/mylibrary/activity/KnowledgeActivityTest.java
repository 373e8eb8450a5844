/*
 * Tests the knowledge hub and the podcast list against a local FileServer. The app finds the
 * server through the file.url system property, which each test sets before opening the screen and
 * clears once loading is done. The hub writes the request date and the read flag into PrefsStore,
 * and the podcast list shows the server's entries in a pop-up.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import standin.FileServer;

/** The knowledge hub: names each row, shows the day's podcast topic from the file host, marks it read when opened, and opens the link manager; the podcast list offers the host's entries. */
@RunWith(AppTestRunner.class)
public class KnowledgeActivityTest {

    @Test
    public void knowledgeShowsTodaysUnreadPodcastAndOpensItsPages() throws Exception {
        PrefsStore prefs = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
        // The server serves podcast2.txt, the file the screens read topics from.
        FileServer host = new FileServer();
        host.put("podcast2.txt", "Morning\n");
        System.setProperty("file.url", host.baseUrl());
        KnowledgeActivity activity = (KnowledgeActivity) Start.open(KnowledgeActivity.class.getName());
        TextView name = activity.findViewById(R.id.tv_podcast_name);
        // The topic loads asynchronously, so the test waits for its text before the property is
        // cleared and the server stopped.
        Await.until(() -> name.getText().length() > 0);
        System.clearProperty("file.url");
        host.stop();
        // Every text of the screen, in view order. The topic shows the file's "Morning" after the
        // "主题：" prefix, without the trailing newline.
        assertEquals(Arrays.asList("卡片笔记", "链接", "文章链接", "播客", "主题：Morning", "稍后阅读"), Start.texts(activity.getWindow().getDecorView()));
        // The load stores today's date, formatted yyyyMMdd, under podcastLastRequestDate.
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()), prefs.prefs.getString("podcastLastRequestDate", null));

        activity.findViewById(R.id.ll_podcast).performClick();
        assertEquals(PodcastActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening the podcast hides the topic and sets podcastReadAlready to true.
        assertEquals(View.GONE, name.getVisibility());
        assertTrue(prefs.prefs.getBoolean("podcastReadAlready", false));

        activity.findViewById(R.id.ll_link).performClick();
        assertEquals(LinkManageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void podcastListOffersTheHostsEntriesAndShowsThePickedOne() throws Exception {
        FileServer host = new FileServer();
        // Entries are split on ';', and the trailing ';' adds no empty entry, so this file gives
        // two entries.
        host.put("podcast2.txt", "Morning;Evening;");
        System.setProperty("file.url", host.baseUrl());
        PodcastActivity activity = (PodcastActivity) Start.open(PodcastActivity.class.getName());
        activity.findViewById(R.id.tv_load).performClick();
        // Waits until the loaded entries have arrived in items before leaving the server.
        Await.until(() -> activity.items.length > 0);
        System.clearProperty("file.url");
        host.stop();

        // The entries are shown in the latest pop-up window's list.
        RecyclerView entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        View evening = Start.row(entries, 1);
        assertEquals(Arrays.asList("Morning", "Evening"), Start.texts(entries));
        evening.performClick();
        // Tapping the second entry puts "Evening" into the content view.
        assertEquals("Evening", activity.contentView.getText().toString());
    }
}
