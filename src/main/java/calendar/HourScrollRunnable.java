/*
 * Runs one of two posted jobs for TodayCalendarFragment, chosen by position: 0 reloads tasks, and
 * any other value turns a long press at the fragment's lastY into an hour that it passes to
 * selectPositionsAt.
 */
package calendar;

import com.quasavik.mylibrary.bean.CalendarWeekBean;

import java.util.ArrayList;
import java.util.Iterator;

import app.net.AppUtils;

public final class HourScrollRunnable implements Runnable {
    public final TodayCalendarFragment target;
    public final int position;

    public HourScrollRunnable(TodayCalendarFragment todayCalendarFragment, int i) {
        this.position = i;
        this.target = todayCalendarFragment;
    }

    @Override
    public final void run() {
        // NaN means no hour. It stays NaN when the press is inside an event or no event lies on
        // either side, and selectPositionsAt receives it anyway.
        double hour = Double.NaN;
        int i = this.position;
        TodayCalendarFragment fragment = this.target;
        switch (i) {
            case 0:
                fragment.loadTasks(null);
                break;
            default:
                float y = fragment.lastY;
                // Skipped when the view is gone; the pending press is cleared before the hour is
                // worked out.
                if (fragment.binding != null) {
                    fragment.pendingLongPress = null;
                    // The pixel offset divided by the pixel height of one hour gives hours; with
                    // 60px per hour, a y of 630 gives 10.5.
                    double timeFromPixelY = y / AppUtils.dpToPx(fragment.getAppContext(), TodayCalendarFragment.hourHeight);
                    ArrayList<CalendarWeekBean.PositionBean> positionsForDay =
                            fragment.getPositionsForDay();
                    Iterator<CalendarWeekBean.PositionBean> it = positionsForDay.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            // Press on free time: aim between the nearest events above and below it.
                            double prevEnd = -1.0d;

                            // Sentinels outside the range 0 to 24 mark that no event was found
                            // above or below the press.
                            double nextStart = 25.0d;
                            for (CalendarWeekBean.PositionBean pos : positionsForDay) {
                                double start = pos.getHourPosition();
                                double end = pos.getHour() + pos.getHourPosition();
                                if (end <= timeFromPixelY && end > prevEnd) {
                                    prevEnd = end;
                                }
                                if (start >= timeFromPixelY && start < nextStart) {
                                    nextStart = start;
                                }
                            }
                            if (prevEnd < 0.0d && nextStart > 24.0d) {
                                break;
                            }
                            // With events 9–10 and 12–13, a press at 11 gives prevEnd 10 and
                            // nextStart 12, so the hour is 11. With only 9–10, a press at 8 gives
                            // 9 and a press at 15 gives 10.
                            if (prevEnd < 0.0d) {
                                hour = nextStart;
                            } else {
                                hour = nextStart > 24.0d ? prevEnd : (prevEnd + nextStart) / 2.0d;
                            }
                            break;
                        } else {
                            CalendarWeekBean.PositionBean pos = it.next();
                            // Each event spans getHourPosition() to that plus getHour(). A press
                            // strictly inside the span, after trimming 0.125 hour (7.5 minutes)
                            // off both ends, ends the search.
                            double start = pos.getHourPosition();
                            double end = pos.getHour() + pos.getHourPosition();
                            // Press inside an event leaves the hour unset.
                            if (start + 0.125d < timeFromPixelY && timeFromPixelY < end - 0.125d) {
                                break;
                            }
                        }
                    }
                    fragment.selectPositionsAt(hour);
                }
                break;
        }
    }
}
