package com.quasavik.mylibrary.activity;

import function.ObjectConsumer;

/**
 * mode 0 closes the screen, 1 shows the previous year, and any other value shows the next year.
 */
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
                kotlin.m_2 event = (kotlin.m_2) object;
                int unsetYear = TodoDayAnalysisYearActivity.UNSET_YEAR_VALUE;
                activity.finish();
                break;
            case 1:
                kotlin.m_2 event2 = (kotlin.m_2) object;
                // year is changed before loadYear reads it. No lower or upper bound is applied
                // here.
                activity.year--;
                activity.loadYear();
                break;
            default:
                kotlin.m_2 event3 = (kotlin.m_2) object;
                activity.year++;
                activity.loadYear();
                break;
        }
    }
}
