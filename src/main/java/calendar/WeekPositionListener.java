/*
 * Handles user input on the week view of WeekCalendarFragment. Swipes switch weeks, a selected
 * time adds a new position to an event and saves it, and a tapped color block opens its task
 * popup. To size a new position, it looks at the other positions on the same day and fits the
 * block to a nearby gap. It then inserts the event if it had no data yet, or updates it otherwise.
 */
package calendar;

import android.view.View;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.pop.CalendarWeekSelectListener;
import com.quasavik.mylibrary.widget.OnWeekSwipeListener;

import java.util.ArrayList;
import java.util.Collections;

import app.adapter.WeekPositionGroup;

/**
 * 周视图交互：
 * ·切换上/下一周；
 * ·在选中的位置新增一段排程并保存；
 * ·色块点击 <-> 弹出该色块对应排程的操作弹窗。
 */
public final class WeekPositionListener implements com.chad.library.adapter.base.listener.OnItemClickListener, OnWeekSwipeListener, CalendarWeekSelectListener {
    public final WeekCalendarFragment controller;

    public WeekPositionListener(WeekCalendarFragment controller) {
        this.controller = controller;
    }


    @Override
    public void onChanged(boolean z) {
        int transitionTime = WeekCalendarFragment.hourHeight;
        WeekCalendarFragment presenter = this.controller;
        if (z) {
            presenter.showNextWeek();
        } else {
            presenter.showPreviousWeek();
        }
    }

    @Override
    public void onWeekSelected(CalendarWeekBean cat_calendarWeekBean, int week, double startHour) {
        CalendarWeekBean selectedWeek_calendarWeekBean = cat_calendarWeekBean;
        double d2 = startHour;
        int transitionTime = WeekCalendarFragment.hourHeight;
        WeekCalendarFragment presenter = this.controller;
        // A tap at the very bottom becomes 23.75, so the block still has a quarter hour.
        if (d2 == 24) {
            d2 = 23.75d;
        }
        CalendarWeekBean.PositionBean data = null;
        // Past 23.0 the block runs only to midnight, so a tap at 23.5 gives a half-hour block.
        if (d2 + 1 > 24) {
            data = new CalendarWeekBean.PositionBean(week, d2, 24 - d2);
        } else {
            // 收集同一天里在点击位置之前结束、之后开始的排程，用来让新排程贴合空隙
            ArrayList<Double> bottomData = new ArrayList<>();
            ArrayList<Double> topData = new ArrayList<>();
            for (Object cat_eventBean : presenter.events) {
                for (CalendarWeekBean.PositionBean data2 : ((CalendarWeekBean) cat_eventBean).getPositions()) {
                    if (data2.getWeek() != week) continue;
                    // Positions that end at or before the tap feed bottomData, and those that
                    // start at or after it feed topData. A position spanning the tap is ignored.
                    if (d2 >= data2.getHourPosition() + data2.getHour()) {
                        bottomData.add(data2.getHourPosition() + data2.getHour());
                        continue;
                    }
                    if (d2 > data2.getHourPosition()) continue;
                    topData.add(data2.getHourPosition());
                }
            }

            double startHourPosition = d2;
            // The default is a one-hour block starting at the tap.
            double duration = 1;
            
            if (bottomData.isEmpty() || topData.isEmpty()) {
                if (!topData.isEmpty()) {
                    Double topHeight = Collections.min(topData);
                    // When there are only later blocks, the new block is shortened if the next
                    // start is under an hour away. A tap at 10.0 with the next block at 10.5 gives
                    // 10.0 for 0.5 hours.
                    if (topHeight - d2 > 0 && topHeight - d2 < 1) {
                        startHourPosition = d2;
                        duration = topHeight - d2;
                    }
                }
            } else {
                Double bottomHeight = Collections.max(bottomData);
                Double topHeight = Collections.min(topData);
                // With blocks on both sides, a gap of at most an hour is filled exactly. A
                // previous end of 10.0, next start of 10.75 and tap at 10.25 gives 10.0 for 0.75
                // hours. Otherwise the shortening rule below applies.
                if (topHeight - bottomHeight >= 0 && topHeight - bottomHeight <= 1) {
                    startHourPosition = bottomHeight;
                    duration = topHeight - bottomHeight;
                } else if (topHeight - d2 > 0 && topHeight - d2 < 1) {
                    startHourPosition = d2;
                    duration = topHeight - d2;
                }
            }
            data = new CalendarWeekBean.PositionBean(week, startHourPosition, duration);
        }
        CalendarWeekBean.PositionBean positionBean = data;
        // The position is added to the event's own list before the save request, so the bean sent
        // to the loader already contains it.
        selectedWeek_calendarWeekBean.getPositions().add(positionBean);
        // An event marked as having no data loses that flag and is inserted. Any other event is
        // updated, with itself passed as both arguments.
        if (selectedWeek_calendarWeekBean.isNoData()) {
            selectedWeek_calendarWeekBean.setNoData(false);
            presenter.scheduleLoader.insertWeek(selectedWeek_calendarWeekBean, new PositionUpdateCallback(presenter, positionBean));
        } else {
            presenter.scheduleLoader.updateWeek(selectedWeek_calendarWeekBean, selectedWeek_calendarWeekBean, new PositionRefreshCallback(presenter, positionBean));
        }
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // The group is read from the controller's adapter, not from the adapter argument. Null or
        // empty groups do nothing; otherwise only the first position and the group's week go to
        // the popup.
        WeekPositionGroup colorBlockGroup =
                (WeekPositionGroup) this.controller.adapter.getData().get(position);
        if (colorBlockGroup != null && !colorBlockGroup.positions.isEmpty()) {
            this.controller.showTaskPop(view,
                    colorBlockGroup.positions.get(0), colorBlockGroup.week);
        }
    }
}
