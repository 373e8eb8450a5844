/*
 * Steps the year of a calendar year picker popup: mode 0 moves back one year and every other mode
 * moves forward one. Each step changes the popup's year field, refreshes the title from it, and
 * only then notifies the optional listener, so the listener always receives the year the title now
 * shows.
 */
package com.quasavik.mylibrary.pop;

public final class CalendarYearConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int mode;
    public final CalendarYearChoosePop pop;

    public CalendarYearConsumer(CalendarYearChoosePop calendarYearChoosePop, int i) {
        this.mode = i;
        this.pop = calendarYearChoosePop;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        CalendarYearChoosePop calendarYearChoosePop = this.pop;
        switch (i) {
            case 0:
                calendarYearChoosePop.year--;
                calendarYearChoosePop.updateTitle();
                PositionSelectListener positionSelectListener = calendarYearChoosePop.listener;
                // A null listener is allowed; the year and title still change, and only the
                // notification is skipped.
                if (positionSelectListener != null) {
                    positionSelectListener.onPositionChosen(calendarYearChoosePop.year);
                    return;
                }
                return;
            default:
                calendarYearChoosePop.year++;
                calendarYearChoosePop.updateTitle();
                PositionSelectListener positionSelectListener2 = calendarYearChoosePop.listener;
                if (positionSelectListener2 != null) {
                    positionSelectListener2.onPositionChosen(calendarYearChoosePop.year);
                    return;
                }
                return;
        }
    }
}
