/*
 * Routes swipes and taps from a month calendar screen into CalendarMonthFragment. The mode field
 * picks which adapter a tap comes from: 0 means the fragment's event list, and any other value
 * means its day grid. Each handler reads and writes the owner's shared state, such as currentMonth
 * and selectedDate, and then asks the fragment to rebuild or reload.
 */
package calendar;

import android.view.View;

import com.quasavik.mylibrary.activity.CalendarActionHandler;
import com.quasavik.mylibrary.activity.CalendarActivity;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.pop.CalendarTaskPop;
import com.quasavik.mylibrary.widget.OnWeekSwipeListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.adapter.SelectionGroup;
import app.adapter.WeekPositionGroup;

public final class CalendarClickHandler implements com.chad.library.adapter.base.listener.OnItemClickListener, OnWeekSwipeListener {
    /**
     * Fixed at construction and read only by onItemClick, where 0 selects the event-list branch.
     */
    public final int mode;
    public final CalendarMonthFragment owner;

    public CalendarClickHandler(CalendarMonthFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged(boolean forwardMonth) {
        // Moves currentMonth in place by one month; Calendar rolls the year, so moving forward
        // from December lands on January of the next year.
        if (forwardMonth) {
            this.owner.currentMonth.add(Calendar.MONTH, 1);
        } else {
            this.owner.currentMonth.add(Calendar.MONTH, -1);
        }
        this.owner.chooseSelectedDate();
        CalendarMonthFragment fragment = this.owner;
        CalendarActionHandler action = fragment.pendingAction;
        if (action != null) {
            // Read after the month shift and chooseSelectedDate, so the title passed to the
            // activity names the newly shown month.
            final String title = fragment.getMonthTitle();
            int mode = action.mode;
            CalendarActivity activity = action.activity;
            switch (mode) {
                default:
                    int homeView = CalendarActivity.HOME_VIEW;
                    activity.updateDateParam(title);
                    break;
            }
        }
        // Runs last so events are fetched for the month and selection already updated above.
        this.owner.reloadEvents();
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        CalendarMonthFragment calendarMonthFragment;
        ArrayList<CalendarWeekBean.PositionBean> list;
        CalendarMonthFragment monthFragment;
        int n;
        switch (this.mode) {
            case 0:
                monthFragment = this.owner;
                WeekPositionGroup weekPositionGroup = (WeekPositionGroup) monthFragment.eventAdapter.getData().get(position);
                // A null group, or one with no positions, is ignored. Only the group's first
                // position goes into the popup, and the TaskActionListener is bound to that same
                // position and to the group's week.
                if (weekPositionGroup != null && !(list = weekPositionGroup.positions).isEmpty()) {
                    CalendarWeekBean.PositionBean positionBean = list.get(0);
                    CalendarTaskPop calendarTaskPop = new CalendarTaskPop(monthFragment.getAppContext(), true, positionBean, monthFragment.events, false, new TaskActionListener(monthFragment, weekPositionGroup.week, positionBean));
                    calendarTaskPop.showPopupWindow();
                }
                return;
            default:
                calendarMonthFragment = this.owner;
                SelectionGroup group = (SelectionGroup) calendarMonthFragment.dayAdapter.getData().get(position);
                // Only a positive groupId is handled, and it is used as the day of month; cells
                // with zero or less do nothing.
                if (group != null && (n = group.groupId) > 0) {
                    // Cloned so that setting the day leaves the fragment's currentMonth untouched.
                    Calendar calendar = (Calendar) calendarMonthFragment.currentMonth.clone();
                    calendar.set(Calendar.DAY_OF_MONTH, n);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String newDateStr = sdf.format(calendar.getTime());
                    // Dates are compared as yyyy-MM-dd strings, so a time-of-day difference
                    // between selectedDate and the clone does not prevent a match.
                    Calendar selected = calendarMonthFragment.selectedDate;
                    // 再次点击已选中的日期时切换到日视图
                    if (selected != null && sdf.format(selected.getTime()).equals(newDateStr)) {
                        // When the host is not a CalendarActivity, nothing happens and the
                        // selection stays as it is.
                        if (calendarMonthFragment.getActivity() instanceof CalendarActivity) {
                            CalendarActivity calendarActivity = (CalendarActivity) calendarMonthFragment.getActivity();
                            calendarActivity.pendingDate = sdf.format(calendar.getTime());
                            calendarActivity.switchView(2);
                        }
                    } else {
                        // A different day becomes the selection; the grid is rebuilt before the
                        // day's events are refreshed.
                        calendarMonthFragment.selectedDate = calendar;
                        calendarMonthFragment.buildMonthGrid();
                        calendarMonthFragment.refreshDayEvents();
                    }
                }
                return;
        }
    }
}
