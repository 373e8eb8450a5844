package com.quasavik.mylibrary.activity;

import app.adapter.CalendarItem;
import app.adapter.StockQuote;
import app.adapter.WeekGroup;
import app.adapter.WeekPositionGroup;
import calendar.CalendarMonthFragment;
import calendar.MonthTimelineFragment;
import calendar.WeekCalendarFragment;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.utils.WeekScheduleState;
import com.quasavik.mylibrary.widget.ArcSegment;
import com.quasavik.mylibrary.widget.CalendarDualRingView;
import com.quasavik.mylibrary.widget.ChartPoint;
import com.quasavik.mylibrary.widget.CustomClockView;
import com.quasavik.mylibrary.widget.ClockSegment;
import com.quasavik.mylibrary.widget.WeekEvent;

import java.util.function.ToDoubleFunction;

public final class ProportionFieldGetter implements ToDoubleFunction {
    /**
     * selector is fixed at construction. The values 0 to 26 pick a case, and any other value falls
     * through to WeekEvent.
     */
    public final int selector; public ProportionFieldGetter(int selector) { this.selector = selector; }
    @Override public double applyAsDouble(Object input) {
        switch (selector) {
            case 0: { StockQuote bean=(StockQuote) input;
                int DEFAULT_ZERO = CalendarMonthLandscapeActivity.DEFAULT_ZERO;return bean.price; }
            case 1: { ProportionEntry item=(ProportionEntry) input;
                // Selectors 1 and 2 return latitude, and 3 and 4 return longitude, from a
                // ProportionEntry.
                int NONE = FitnessPlanActivity.DEFAULT;return item.latitude; }
            case 2: { ProportionEntry item=(ProportionEntry) input;
                int NONE = FitnessPlanActivity.DEFAULT;return item.latitude; }
            case 3: { ProportionEntry item=(ProportionEntry) input;
                int NONE = FitnessPlanActivity.DEFAULT;return item.longitude; }
            case 4: { ProportionEntry item=(ProportionEntry) input;
                int NONE = FitnessPlanActivity.DEFAULT;return item.longitude; }
            // Selectors 5 and 6 read the start hour and the hour length of a CalendarItem.
            case 5: return ((CalendarItem) input).startHour;
            case 6: return ((CalendarItem) input).hourLength;
            case 7: return ((CalendarWeekBean.PositionBean) input).getHourPosition();
            case 8: return ((CalendarWeekBean.PositionBean) input).getHourPosition();
            case 9: { WeekGroup it=(WeekGroup) input;
                // Uses the hour position of the group's first entry; an empty positions list
                // throws IndexOutOfBoundsException.
                int DEFAULT_MODE = MonthTimelineFragment.DEFAULT_MODE;return it.positions.get(0).getHourPosition(); }
            case 10: { WeekPositionGroup model=(WeekPositionGroup) input;
                int DEFAULT_VALUE = CalendarMonthFragment.DEFAULT_VALUE;return model.positions.get(0).getHourPosition(); }
            case 11: { WeekPositionGroup model=(WeekPositionGroup) input;
                int DEFAULT_VALUE = CalendarMonthFragment.DEFAULT_VALUE;return model.positions.get(0).getHourPosition(); }
            case 12: { WeekPositionGroup model=(WeekPositionGroup) input;
                // Unlike 10 and 11, this case reads getHour rather than getHourPosition from the
                // first entry.
                int DEFAULT_VALUE = CalendarMonthFragment.DEFAULT_VALUE;return model.positions.get(0).getHour(); }
            case 13: return ((CalendarWeekBean.PositionBean) input).getHourPosition();
            case 14: { WeekPositionGroup model=(WeekPositionGroup) input;
                int hourHeight = WeekCalendarFragment.hourHeight;return model.positions.get(0).getHourPosition(); }
            case 15: { WeekPositionGroup model=(WeekPositionGroup) input;
                int hourHeight = WeekCalendarFragment.hourHeight;return model.positions.get(0).getHourPosition(); }
            case 16: { WeekPositionGroup model=(WeekPositionGroup) input;
                // Same as 12: this reads the first entry's hour, not its hour position.
                int hourHeight = WeekCalendarFragment.hourHeight;return model.positions.get(0).getHour(); }
            case 17: return ((CalendarWeekBean.PositionBean) input).getHour();
            // Unboxes a Double, so a null input throws NullPointerException.
            case 18: return ((Double) input).doubleValue();
            // Selectors 19 to 21 all return the x coordinate of a ChartPoint.
            case 19: return ((ChartPoint) input).x;
            case 20: return ((ChartPoint) input).x;
            case 21: return ((ChartPoint) input).x;
            case 22: return ((CalendarWeekBean.PositionBean) input).getHour();
            // Selectors 23 and 24 return the start and the end value of a WeekScheduleState.
            case 23: return ((WeekScheduleState) input).startValue;
            case 24: return ((WeekScheduleState) input).endValue;
            case 25: { ArcSegment value=(ArcSegment) input;
                // Arc and clock segments have their start cast explicitly to double.
                int DEFAULT_VALUE = CalendarDualRingView.DEFAULT_VALUE;return (double) value.start; }
            case 26: { ClockSegment seg=(ClockSegment) input;
                int DEFAULT_START_INDEX = CustomClockView.DEFAULT_START_INDEX;return (double) seg.start; }
            // Any selector below 0 or above 26 lands here and expects a WeekEvent.
            default: return ((WeekEvent) input).hourPosition;
        }
    }
}
