/*
 * Opens the task editor for a tapped block by passing its position and week item to the owner
 * fragment's showTaskEdit, with false as the last argument.
 */
package calendar;

import android.view.View;

import com.quasavik.mylibrary.bean.CalendarWeekBean;

/**
 * Opens the editor for the clicked position block.
 */
public final class PositionClickListener implements View.OnClickListener {
    public final WeekBlockRenderer week;
    public final CalendarWeekBean.PositionBean position;
    public final CalendarWeekBean bean;

    public PositionClickListener(WeekBlockRenderer week, CalendarWeekBean.PositionBean position, CalendarWeekBean bean) {
        this.week = week;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        week.owner.showTaskEdit(position, bean, false);
    }
}
