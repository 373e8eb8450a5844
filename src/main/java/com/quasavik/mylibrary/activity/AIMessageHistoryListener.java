/*
 * Runs one of three actions on an AIMessageHistoryActivity, chosen by the integer given at
 * construction: close the screen, step back one year, or step forward one year. A year step
 * changes the activity's shared year field first. The header text, the calendar's YEAR and the
 * reloaded list then all use that new value, and the list scrolls afterwards.
 */
package com.quasavik.mylibrary.activity;

import android.widget.TextView;

import app.dispatch.UiHelper;
import function.ObjectConsumer;

import java.util.Calendar;

public final class AIMessageHistoryListener implements ObjectConsumer {

    /**
     * Selects the branch: 0 finishes the activity, 1 goes to the previous year, and any other
     * value goes to the next year.
     */
    public final int action;
    public final AIMessageHistoryActivity activity;

    public AIMessageHistoryListener(AIMessageHistoryActivity aIMessageHistoryActivity, int i) {
        this.action = i;
        this.activity = aIMessageHistoryActivity;
    }

    @Override
    public void accept(Object obj) {
        int i = this.action;
        AIMessageHistoryActivity aIMessageHistoryActivity = this.activity;
        switch (i) {
            case 0:
                aIMessageHistoryActivity.finish();
                return;
            case 1:
                // The year is decremented before anything is displayed, so the header text, the
                // calendar and loadYear all see the same new year.
                aIMessageHistoryActivity.year--;
                TextView textView = aIMessageHistoryActivity.binding.textView;
                StringBuilder sb = new StringBuilder();
                UiHelper.appendAndSetText(sb, aIMessageHistoryActivity.year, "", textView);
                // Keeps the calendar's YEAR equal to the year field, and sets it before loadYear
                // runs.
                aIMessageHistoryActivity.calendar.set(Calendar.YEAR, aIMessageHistoryActivity.year);
                aIMessageHistoryActivity.loadYear();
                // Jump to the end of the previous year's list
                if (aIMessageHistoryActivity.adapter.getItemCount() > 0) {
                    // Reached only when the reloaded list has items, so the index is never -1;
                    // with 12 items this scrolls to position 11.
                    aIMessageHistoryActivity.binding.recyclerView.scrollToPosition(aIMessageHistoryActivity.adapter.getItemCount() - 1);
                    return;
                }
                return;
            default:
                aIMessageHistoryActivity.year++;
                TextView textView2 = aIMessageHistoryActivity.binding.textView;
                StringBuilder sb2 = new StringBuilder();
                UiHelper.appendAndSetText(sb2, aIMessageHistoryActivity.year, "", textView2);
                aIMessageHistoryActivity.calendar.set(Calendar.YEAR, aIMessageHistoryActivity.year);
                aIMessageHistoryActivity.loadYear();
                // Position 0 is the first item of the next year; this branch scrolls without
                // checking whether the list is empty.
                aIMessageHistoryActivity.binding.recyclerView.scrollToPosition(0);
                return;
        }
    }
}
