/*
 * Exercises the review screen's content switching and two of the pages it hosts. Each show method
 * replaces the fragment in the frame layout and rewrites the chip list, a sequence of key/value
 * pairs; the main looper has to be idled after each switch so the fragment transaction commits
 * before anything is checked. Separate tests trace the blogger visit trend for a past month, the
 * order the schedule's day list sorts tasks in, and the water line of the week review, which loads
 * in the background and so is awaited.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The review opens on this month's summary, and each content it is switched to (the schedule, habits, day to-dos and the year's contents too) takes the page and names itself among the chips; the week review shows the week's water against its target. */
@RunWith(AppTestRunner.class)
public class ReviewActivityTest {

    /**
     * Turns each chip pair into "key=value" so a whole chip list can be compared with one list
     * literal.
     */
    private static List<String> chips(ReviewActivity activity) {
        List<String> chips = new ArrayList<>();
        for (StringPair pair : activity.items) chips.add(pair.first + "=" + pair.second);
        return chips;
    }

    @Test
    public void switchesTheMonthsContentAndItsChips() throws Exception {
        ReviewActivity activity = (ReviewActivity) Start.open(ReviewActivity.class.getName());
        // `Calendar.MONTH` counts from zero, so April reads 3 and becomes "4月".
        String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月";
        assertEquals(List.of("mode=月盘", "month_date=" + month), chips(activity));

        activity.showBlogger();
        // Runs the posted fragment transaction, so that the fragment lookup below sees the new
        // content.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("mode=月盘", "month_date=" + month, "month_content=博主管理"), chips(activity));
        // Compared by identity: the frame must hold the activity's own blogger fragment, not a new
        // copy.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(activity.binding.frameLayout.getId()) == activity.bloggerFragment);

        activity.showMonth();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("month_content=账本", chips(activity).get(2));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(activity.binding.frameLayout.getId()) == activity.monthFragment);

        activity.showSchedule();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(activity.binding.frameLayout.getId()) == activity.scheduleFragment);
        // The schedule page must have set up its pager adapter once shown.
        assertTrue(activity.scheduleFragment.viewPager.getAdapter() != null);

        // These contents are not kept in fields, so each is only checked to be the resumed
        // fragment in the frame.
        for (Runnable show : new Runnable[] {activity::showLedger, activity::showTodo}) {
            show.run();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(activity.binding.frameLayout.getId()).isResumed());
        }
        // Ends on 0 after trying 1 and 2, so each year content is shown once; the value is the
        // assertion message, naming any case that fails.
        for (int content : new int[] {1, 2, 0}) {
            activity.yearContent = content;
            activity.showYear();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(String.valueOf(content), activity.getSupportFragmentManager().findFragmentById(activity.binding.frameLayout.getId()).isResumed());
        }
    }

    @Test
    public void theBloggerVisitTrendOfAPastMonthCountsOnlyThatMonthsVisits() throws Exception {
        com.quasavik.mylibrary.utils.AppDatabaseHelper helper = new com.quasavik.mylibrary.utils.AppDatabaseHelper(RuntimeEnvironment.getApplication());
        helper.getWritableDatabase().execSQL("INSERT INTO blogger_manager (id, name) VALUES ('b1', 'Ann')");
        // One visit in March and two on the same April day; if April's were counted, the busiest
        // day would show 2 rather than 1.
        for (String time : new String[] {"2026-03-05 09:00:00", "2026-04-09 09:00:00", "2026-04-09 10:00:00"}) {
            helper.getWritableDatabase().execSQL("INSERT INTO blogger_visit_log (blogger_id, visit_time) VALUES ('b1', ?)", new String[] {time});
        }
        helper.close();
        // As the month review's blogger pages are handed the picked month.
        ReviewActivity activity = (ReviewActivity) Start.open(ReviewActivity.class.getName());
        blogger.stats.VisitTrendFragment trend = new blogger.stats.VisitTrendFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, trend).commitNow();
        // Month 3 is March, matching the visit on the 5th: one visit over the month averages 0 per
        // day, and the busiest day has 1, on the 5th.
        trend.filterByDate(2026, 3);
        assertEquals("日均访问 0 次，最高单日 1 次（5日）。", ((android.widget.TextView) trend.getView().findViewById(com.quasavik.mylibrary.R.id.tv_module_desc)).getText().toString());
    }

    @Test
    public void theSchedulesDayPopListsTheDaysTasksLongestFirst() {
        // As the schedule's calendar builds its day list (ActionDispatcher 22) and sorts it.
        List<app.adapter.TaskItem> tasks = new ArrayList<>(List.of(new app.adapter.TaskItem("read", 0, "1.0h", "08:00", "09:00"),
                new app.adapter.TaskItem("work", 0, "2.5h", "09:00", "11:30")));
        // With this comparator the 2.5h task must come before the 1.0h one, longest first.
        tasks.sort(new app.family.SortComparator(24));
        assertEquals("work", tasks.get(0).name);
    }

    @Test
    public void theWeekReviewShowsTheWeeksAverageWaterAgainstItsTarget() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sets the target that the week's water text reports beside the average.
        PrefsStore.getInstance(context).putInt(2000, "waterTarget");
        TodayOverviewActivityTest.drinkTwoCupsToday(context);
        // As the review's mode chooser hands back "周盘".
        ReviewActivity review = (ReviewActivity) Start.open(ReviewActivity.class.getName());
        // Select index 0 of the mode chooser, which must show the week fragment.
        new ReviewActivityCallback(review, 3).select(0);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        app.reflection.ReflectionWeekFragment week = review.weekFragment;
        // The week figures load in the background, so the text is awaited before it is compared.
        Await.until(() -> week.binding.tvWater.getText().length() > 0);
        assertEquals("本周平均 800ml / 目标 2000ml", week.binding.tvWater.getText().toString());
    }
}
