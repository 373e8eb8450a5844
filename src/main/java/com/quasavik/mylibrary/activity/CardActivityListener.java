package com.quasavik.mylibrary.activity;

import android.content.Intent;

import androidx.core.widget.NestedScrollView;

import function.ObjectConsumer;

public final class CardActivityListener implements ObjectConsumer, androidx.core.widget.k_2 {
    public final int action;
    public final CardActivity activity;

    public CardActivityListener(CardActivity cardActivity, int action) {
        this.action = action;
        this.activity = cardActivity;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.action;
        CardActivity cardActivity = this.activity;
        switch (action) {
            case 0:
                kotlin.m_2 backClick = (kotlin.m_2) obj;
                int initialValue = CardActivity.INITIAL_VALUE;
                cardActivity.finish();
                return;
            case 1:
                kotlin.m_2 editClick = (kotlin.m_2) obj;
                cardActivity.getClass();
                cardActivity.startActivity(new Intent(cardActivity, CardEditActivity.class));
                return;
            case 2:
                kotlin.m_2 calendarClick = (kotlin.m_2) obj;
                int calendarInitialValue = CardActivity.INITIAL_VALUE;
                cardActivity.getClass();
                CalendarActivity.start(cardActivity);
                return;
            default:
                kotlin.m_2 todoClick = (kotlin.m_2) obj;
                cardActivity.getClass();
                TodoDayActivity.start(cardActivity);
                return;
        }
    }

    @Override // androidx.core.widget.k_2
    public final void s(NestedScrollView nestedScrollView, int scrollY) {
        int initialValue = CardActivity.INITIAL_VALUE;
        // Every scroll change passes the new vertical offset straight to handleScroll.
        this.activity.handleScroll(scrollY);
    }
}
