/*
 * Drives the start/end time popup. Types 0 and 1 switch to the start or end tab, type 2 confirms,
 * and any other type cancels. Before switching tabs or confirming, saveSelectedTime stores the
 * pickers' value so the edit on the current tab is kept. After a switch, updateTabs and
 * syncPickersWithValue show the other value.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class TodoDayTimeSelectListener implements ObjectConsumer {
  public final int type;

  public final TodoDayTimePop pop;

  public TodoDayTimeSelectListener(TodoDayTimePop pop, int type) {
    this.type = type;
    this.pop = pop;
  }

  @Override
  public final void accept(Object t) {
    switch (this.type) {
      case 0: {
        // Tapping the tab that is already active does nothing, so the value is not saved twice and
        // the pickers are not reset.
        if (!pop.isStartSelected) {
          pop.saveSelectedTime();
          pop.isStartSelected = true;
          pop.updateTabs();
          pop.syncPickersWithValue();
        }
        break;
      }
      case 1: {
        if (pop.isStartSelected) {
          pop.saveSelectedTime();
          pop.isStartSelected = false;
          pop.updateTabs();
          pop.syncPickersWithValue();
        }
        break;
      }
      case 2: {
        // Saving first puts the last picker edit into startTime/endTime before they are passed on.
        // A null callback just closes the popup.
        pop.saveSelectedTime();
        if (pop.callback != null) {
          pop.callback.onResult(pop.startTime, pop.endTime);
        }
        pop.dismiss();
        break;
      }
      default: {
        pop.dismiss();
      }
    }
  }
}
