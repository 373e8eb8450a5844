/*
 * Handles the month header of the picture-clear calendar popup. Type 0 closes the popup, type 1
 * moves the shown month back, and any other type moves it forward. Each move is limited by the
 * popup's minMonth or maxMonth, checked by comparing the month starts from firstDayOfMonth, and
 * then redraws through refreshCalendar.
 */
package com.quasavik.mylibrary.pop;

import java.util.Calendar;

import function.ObjectConsumer;

public final class PictureClearCalendarMonthListener implements ObjectConsumer {
  public final int type;

  public final PictureClearCalendarBottomPop pop;

  public PictureClearCalendarMonthListener(PictureClearCalendarBottomPop pop, int type) {
    this.type = type;
    this.pop = pop;
  }

  @Override
  public final void accept(Object t) {
    switch (this.type) {
      case 0: {
        pop.dismiss();
        break;
      }
      case 1: {
        Calendar firstDay = PictureClearCalendarBottomPop.firstDayOfMonth(pop.displayMonth);
        Calendar minFirst = PictureClearCalendarBottomPop.firstDayOfMonth(pop.minMonth);
        // Strictly after means that once the shown month starts on the same day as minMonth's
        // month, further back presses do nothing.
        if (firstDay.after(minFirst)) {
          pop.displayMonth.add(Calendar.MONTH, -1);
          // Calendar.add clamps the day, so March 31 minus a month gives the last day of February;
          // setting day 1 then leaves displayMonth on February 1.
          pop.displayMonth.set(Calendar.DAY_OF_MONTH, 1);
          pop.refreshCalendar();
        }
        break;
      }
      default: {
        Calendar firstDay = PictureClearCalendarBottomPop.firstDayOfMonth(pop.displayMonth);
        Calendar maxFirst = PictureClearCalendarBottomPop.firstDayOfMonth(pop.maxMonth);
        if (firstDay.before(maxFirst)) {
          pop.displayMonth.add(Calendar.MONTH, 1);
          pop.displayMonth.set(Calendar.DAY_OF_MONTH, 1);
          pop.refreshCalendar();
        }
      }
    }
  }
}
