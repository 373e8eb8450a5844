package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.widget.DayClickListener;
import function.ObjectConsumer;

public final class TodoDayMoveCallback implements DayClickListener, ObjectConsumer {
    public final int type;
    public final TodoDayMoveBottomPop pop;

    public TodoDayMoveCallback(TodoDayMoveBottomPop pop, int type) {
        this.type = type;
        this.pop = pop;
    }

    @Override
    public final void onDayClick(String day) {
        int defaultValue = TodoDayMoveBottomPop.DEFAULT_VALUE;
        TodoDayMoveBottomPop todoDayMoveBottomPop = this.pop;
        todoDayMoveBottomPop.dismiss();
        todoDayMoveBottomPop.listener.onItemPicked(todoDayMoveBottomPop.selectedIndex, day);
    }

    // type 1 steps back one month, any other type steps forward one month
    @Override
    public final void accept(Object value) {
        int type = this.type;
        TodoDayMoveBottomPop todoDayMoveBottomPop = this.pop;
        switch (type) {
            case 1: {
                kotlin.Unit item = (kotlin.Unit) value;
                int month = todoDayMoveBottomPop.month;
                // Wraps across the year: month 1 becomes month 12 of the previous year, so month
                // stays within 1 to 12 when it starts there.
                if (month == 1) {
                    todoDayMoveBottomPop.month = 12;
                    todoDayMoveBottomPop.year--;
                } else {
                    todoDayMoveBottomPop.month = month - 1;
                }
                todoDayMoveBottomPop.refreshCalendar();
                return;
            }
            default: {
                kotlin.Unit item = (kotlin.Unit) value;
                int month = todoDayMoveBottomPop.month;
                // Month 12 becomes month 1 and the year goes up by one; otherwise month 5, for
                // example, simply becomes 6.
                if (month == 12) {
                    todoDayMoveBottomPop.month = 1;
                    todoDayMoveBottomPop.year++;
                } else {
                    todoDayMoveBottomPop.month = month + 1;
                }
                todoDayMoveBottomPop.refreshCalendar();
                return;
            }
        }
    }
}
