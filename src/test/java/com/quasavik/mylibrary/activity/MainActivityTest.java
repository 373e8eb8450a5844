/*
 * Checks the launcher with Robolectric: the texts on its first screen, and that after the side
 * drawer is slid fully open, a touch on a drawer entry reaches that entry. The touch helper sends
 * each synthetic event through the activity's dispatchTouchEvent and then drains the main looper,
 * so each event is fully handled before the next one is sent.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.List;

/** The launcher opens on the home page: today's date, the add button and the module grid. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnTheHomePage() throws Exception {
        Activity activity = Start.open(Start.MAIN);
        List<String> texts = Start.texts(activity.getWindow().getDecorView());

        assertTrue(texts.toString(), texts.containsAll(List.of("添加", "日程", "日待办", "待办", "习惯", "账本", "首页")));
        // The month is taken from todayDate as characters 5 to 7, which assumes a yyyy-MM-dd form,
        // and any leading zero is removed. For example, "03" becomes "3", and some text must then
        // start with "3月".
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith(AppUtils.todayDate().substring(5, 7).replaceFirst("^0", "") + "月")));
    }

    /** The side menu, once slid open, takes taps on its entries (not the shade behind the menu). */
    @Test
    public void theOpenSideMenusEntriesTakeTaps() throws Exception {
        MainActivity activity = (MainActivity) Start.open(Start.MAIN);
        // What a left swipe past the threshold ends in (TouchHandler kind 3).
        activity.slideDrawer(-activity.binding.contentView.getWidth());
        // Idles two seconds so that any movement posted by the slide settles before the entry's
        // on-screen position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View entry = activity.findViewById(R.id.tv_entry_ai);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.overlay_layout).getVisibility());
        int[] at = new int[2];
        entry.getLocationInWindow(at);
        // The DOWN and the UP land on the same point, the entry's centre in window coordinates, so
        // together they form a tap on that entry.
        touch(activity, MotionEvent.ACTION_DOWN, at[0] + entry.getWidth() / 2, at[1] + entry.getHeight() / 2);
        touch(activity, MotionEvent.ACTION_UP, at[0] + entry.getWidth() / 2, at[1] + entry.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(AIMessageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds the event with its down time and event time both set to now and meta state 0. It then
     * idles the main looper so that anything the handler posts runs before the caller goes on.
     */
    static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
