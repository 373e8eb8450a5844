package com.quasavik.mylibrary.pop;

import android.app.Activity;

import com.quasavik.mylibrary.R;

import app.ui.callback.TaggedCallback;
import function.ObjectConsumer;
import app.disposal.HabitUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TravelPlanCalendarHandler implements ObjectConsumer {
    public final TravelPlanDayCalendarPop items;
    public final int kind;

    public TravelPlanCalendarHandler(TravelPlanDayCalendarPop travelPlanDayCalendarPop, int i) {
        this.kind = i;
        this.items = travelPlanDayCalendarPop;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        TravelPlanDayCalendarPop travelPlanDayCalendarPop = this.items;
        switch (i) {
            case 0: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultFlag = TravelPlanDayCalendarPop.DEFAULT_FLAG;
                travelPlanDayCalendarPop.dismiss(true);
                return;
            }
            case 1: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultFlag = TravelPlanDayCalendarPop.DEFAULT_FLAG;
                if (travelPlanDayCalendarPop.canGoPrev()) {
                    // Field 2 is Calendar.MONTH and field 5 is DAY_OF_MONTH: the month steps back
                    // one and the day resets to the 1st, so 31 March becomes 1 February before the
                    // calendar is redrawn.
                    travelPlanDayCalendarPop.currentMonth.add(2, -1);
                    travelPlanDayCalendarPop.currentMonth.set(5, 1);
                    travelPlanDayCalendarPop.refreshCalendar();
                    return;
                }
                return;
            }
            case 2: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultFlag = TravelPlanDayCalendarPop.DEFAULT_FLAG;
                if (travelPlanDayCalendarPop.canGoNext()) {
                    travelPlanDayCalendarPop.currentMonth.add(2, 1);
                    travelPlanDayCalendarPop.currentMonth.set(5, 1);
                    travelPlanDayCalendarPop.refreshCalendar();
                    return;
                }
                return;
            }
            default: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultFlag = TravelPlanDayCalendarPop.DEFAULT_FLAG;
                travelPlanDayCalendarPop.dismiss(true);
                Activity activity = travelPlanDayCalendarPop.getContext();
                int day = travelPlanDayCalendarPop.selectedDay;
                String startDateText = travelPlanDayCalendarPop.startDateText;
                TravelPlanDayCalendarTodoPop travelPlanDayCalendarTodoPop = new TravelPlanDayCalendarTodoPop(activity);
                travelPlanDayCalendarTodoPop.setContentView(R.layout.pop_travel_plan_day_calendar_todo);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                try {
                    Date parse = simpleDateFormat.parse(startDateText);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(parse);
                    // Day 1 is the start date itself, so day minus one days are added, and
                    // Math.max keeps day 0 or below on the start date; a start on the 10th with
                    // day 3 gives the 12th.
                    calendar.add(Calendar.DAY_OF_MONTH, Math.max(0, day - 1));
                    startDateText = simpleDateFormat.format(calendar.getTime());
                } catch (Exception e) {
                }
                // If the start date text did not parse, the key stays the raw start date text.
                travelPlanDayCalendarTodoPop.eventKey = startDateText;
                HabitUtils.createTravelPlanService(activity).loadPlanEvents(new TaggedCallback(travelPlanDayCalendarTodoPop, day, 13), travelPlanDayCalendarPop.label);
                travelPlanDayCalendarTodoPop.showPopupWindow();
                return;
            }
        }
    }
}
