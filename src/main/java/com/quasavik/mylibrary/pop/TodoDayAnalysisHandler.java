package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;

import com.quasavik.mylibrary.activity.TodoDayAnalysisYearActivity;

import function.ObjectConsumer;

public final class TodoDayAnalysisHandler implements ObjectConsumer {
    public final TodoDayAnalysisBottomPop timerView;
    public final int kind;

    public TodoDayAnalysisHandler(TodoDayAnalysisBottomPop todoDayAnalysisBottomPop, int i) {
        this.kind = i;
        this.timerView = todoDayAnalysisBottomPop;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        TodoDayAnalysisBottomPop todoDayAnalysisBottomPop = this.timerView;
        // The cast runs before the switch, so every kind needs a kotlin.Unit payload, including
        // the month-stepping ones.
        kotlin.Unit click = (kotlin.Unit) obj;
        switch (i) {
            case 0: {
                int defaultValue = TodoDayAnalysisBottomPop.DEFAULT_VALUE;
                Activity activity = todoDayAnalysisBottomPop.getActivity();
                int year = todoDayAnalysisBottomPop.year;
                int month = todoDayAnalysisBottomPop.month;
                int yearActivityValue = TodoDayAnalysisYearActivity.UNSET_YEAR_VALUE;
                Intent intent = new Intent(activity, TodoDayAnalysisYearActivity.class);
                // The year screen receives name, year and month extras taken from the popup's
                // current values, so it opens on the month being viewed.
                intent.putExtra("name", todoDayAnalysisBottomPop.title);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                activity.startActivity(intent);
                return;
            }
            case 1:
                TodoDayAnalysisBottomPop.previousMonth(todoDayAnalysisBottomPop);
                return;
            default:
                TodoDayAnalysisBottomPop.nextMonth(todoDayAnalysisBottomPop);
                return;
        }
    }
}
