package com.quasavik.mylibrary.activity;

import function.ObjectConsumer;

public final class TodoDayAnalysisYearListener implements ObjectConsumer {
    public final int mode;
    public final TodoDayAnalysisYearActivity activity;

    public TodoDayAnalysisYearListener(TodoDayAnalysisYearActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object object) {
        switch (mode) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) object;
                int unsetYear = TodoDayAnalysisYearActivity.UNSET_YEAR_VALUE;
                activity.finish();
                break;
            case 1:
                kotlin.Unit event2 = (kotlin.Unit) object;
                // The year on the activity changes before loadYear() runs, so the reload reads the
                // new value, for example n becomes n - 1.
                activity.year--;
                activity.loadYear();
                break;
            default:
                kotlin.Unit event3 = (kotlin.Unit) object;
                activity.year++;
                activity.loadYear();
                break;
        }
    }
}
