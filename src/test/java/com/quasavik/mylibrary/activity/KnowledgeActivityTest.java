package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The knowledge hub: shows today's unread podcast, marks it read when opened, and opens the link manager. */
@RunWith(AppTestRunner.class)
public class KnowledgeActivityTest {

    @Test
    public void knowledgeShowsTodaysUnreadPodcastAndOpensItsPages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Today's podcast as PodcastLoadCallback stores it, so no request is made.
        PrefsStore prefs = PrefsStore.getInstance(context);
        prefs.putString("podcastLastRequestDate", new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()));
        prefs.putString("podcastName", "Morning");

        KnowledgeActivity activity = (KnowledgeActivity) Start.open(KnowledgeActivity.class.getName());
        TextView name = activity.findViewById(R.id.tv_podcast_name);
        assertEquals("主题：Morning", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());

        activity.findViewById(R.id.ll_podcast).performClick();
        assertEquals(PodcastActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, name.getVisibility());
        assertTrue(prefs.prefs.getBoolean("podcastReadAlready", false));

        activity.findViewById(R.id.ll_link).performClick();
        assertEquals(LinkManageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
