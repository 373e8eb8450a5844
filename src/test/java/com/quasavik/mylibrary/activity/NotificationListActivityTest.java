/*
 * Works the notification list and its settings screen with PrefsStore as the shared state. Each
 * test stores JSON under a key, opens the activity with Start.open, acts on its views, and then
 * reads back either the adapter or the stored JSON. Dialogs and drags only complete once the main
 * looper is idled, because the + dialog and the reordering run as posted work. Gson reads the
 * stored JSON into plain lists of maps, so the assertions look fields up by their JSON names.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.ScheduledNotificationBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The scheduled notifications are listed from their stored JSON, a row's delete button takes one out of the store, and one added with + joins the list at once. */
@RunWith(AppTestRunner.class)
public class NotificationListActivityTest {

    /**
     * Casts each adapter item to ScheduledNotificationBean and keeps its title in list order, so
     * an order change fails the equality checks; an item of another type throws
     * ClassCastException.
     */
    private static List<String> titles(List<?> notifications) {
        List<String> titles = new ArrayList<>();
        for (Object notification : notifications) titles.add(((ScheduledNotificationBean) notification).getTitle());
        return titles;
    }

    @Test
    public void listsTheStoredNotificationsDeletesOneByItsButtonAndShowsOneAddedWithPlus() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Two notifications, with ids 7 and 8, are stored as a JSON array under notificationData
        // before the screen opens, so the list is built from that array.
        PrefsStore.getInstance(context).putString("notificationData", new Gson().toJson(List.of(
                new ScheduledNotificationBean(7, "stretch", 1767250800000L),
                new ScheduledNotificationBean(8, "drink water", 1767254400000L))));

        NotificationListActivity activity = (NotificationListActivity) Start.open(NotificationListActivity.class.getName());
        assertEquals(List.of("stretch", "drink water"), titles(activity.adapter.getData()));

        // The holder at position 0 has to be laid out for findViewHolderForAdapterPosition to
        // return it; clicking its iv_delete removes the first entry.
        activity.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals(List.of("drink water"), titles(activity.adapter.getData()));
        // Reads the stored array back through AppPreferences, which proves the delete reached the
        // store and not just the adapter.
        List<?> stored = new Gson().fromJson(AppPreferences.getNotificationData(context), List.class);
        assertEquals(1, stored.size());
        assertEquals("drink water", ((java.util.Map<?, ?>) stored.get(0)).get("title"));

        activity.findViewById(R.id.iv_add).performClick();
        // Idling lets the dialog that iv_add opened be shown before getLatestDialog fetches it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pop = ShadowDialog.getLatestDialog();
        ((EditText) pop.findViewById(R.id.et_content)).setText("call mum");
        ((EditText) pop.findViewById(R.id.et_minute)).setText("15");
        pop.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new entry is appended after the one that remained, not inserted at the front.
        assertEquals(List.of("drink water", "call mum"), titles(activity.adapter.getData()));
    }

    @Test
    public void aNotificationAddedFiftyThousandMinutesAheadFallsDueThatFarAhead() throws Exception {
        NotificationListActivity activity = (NotificationListActivity) Start.open(NotificationListActivity.class.getName());
        activity.findViewById(R.id.iv_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pop = ShadowDialog.getLatestDialog();
        ((EditText) pop.findViewById(R.id.et_content)).setText("renew passport");
        ((EditText) pop.findViewById(R.id.et_minute)).setText("50000");
        // now is taken just before the click, so the due time measured from it should be 50000 ×
        // 60 × 1000 = 3,000,000,000 ms. That is more than an int holds (2,147,483,647), so the
        // delay has to be worked out in long arithmetic to match.
        long now = System.currentTimeMillis();
        pop.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long due = ((ScheduledNotificationBean) activity.adapter.getData().get(0)).getTime();
        // The tolerance of 60,000 ms absorbs the time that passes between reading now and handling
        // the click.
        assertEquals(50000L * 60 * 1000, due - now, 60 * 1000);
    }

    @Test
    public void notificationSettingStoresTheTemplatesInTheOrderADragLeaves() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Two templates, stretch then drink water, are stored as JSON under notificationTemp; the
        // drag below should swap them.
        PrefsStore.getInstance(context).putString("notificationTemp", "[{\"text\":\"stretch\",\"count\":5},{\"text\":\"drink water\",\"count\":30}]");
        NotificationListActivity list = (NotificationListActivity) Start.open(NotificationListActivity.class.getName());
        list.findViewById(R.id.iv_setting).performClick();
        // Clicking iv_setting only records the intent under Robolectric, so Start.open launches
        // the settings activity from it.
        NotificationSettingActivity activity = (NotificationSettingActivity) Start.open(shadowOf(list).getNextStartedActivity());

        // A long press on the first row, then a move below the second row and a release.
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // Touches at the horizontal centre, and uses the first row's height to size every vertical
        // step of the drag.
        float x = rows.getWidth() / 2f;
        float height = rows.getChildAt(0).getHeight();
        long down = SystemClock.uptimeMillis();
        // The press lands at y = 1, inside the first row, and the one-second idle lets the long
        // press fire so a drag can begin.
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int step = 1; step <= 3; step++) {
            // The three moves land 0.4, 0.8 and 1.2 row heights below the start, each followed by
            // an idle, so the dragged row passes into the second row in steps.
            rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 1 + step * height * 0.4f, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 1 + 1.2f * height, 0));
        // Idling after the release lets the drop finish and the new order be written before the
        // store is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Reads the raw string through the prefs field. The expected result is the reverse of the
        // seeded order.
        List<?> stored = new Gson().fromJson(PrefsStore.getInstance(context).prefs.getString("notificationTemp", ""), List.class);
        assertEquals("drink water", ((java.util.Map<?, ?>) stored.get(0)).get("text"));
        assertEquals("stretch", ((java.util.Map<?, ?>) stored.get(1)).get("text"));
    }
}
