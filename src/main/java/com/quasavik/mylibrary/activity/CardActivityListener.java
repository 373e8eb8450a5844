package com.quasavik.mylibrary.activity;

import android.content.Intent;

import androidx.core.widget.NestedScrollView;

import function.ObjectConsumer;

public final class CardActivityListener implements ObjectConsumer, NestedScrollView.OnScrollChangeListener {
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
                kotlin.Unit backClick = (kotlin.Unit) obj;
                int initialValue = CardActivity.DEFAULT_VALUE;
                cardActivity.finish();
                return;
            case 1:
                kotlin.Unit editClick = (kotlin.Unit) obj;
                cardActivity.getClass();
                // CardEditActivity is started by an explicit intent that carries no extras.
                cardActivity.startActivity(new Intent(cardActivity, CardEditActivity.class));
                return;
            case 2:
                kotlin.Unit calendarClick = (kotlin.Unit) obj;
                int calendarInitialValue = CardActivity.DEFAULT_VALUE;
                cardActivity.getClass();
                CalendarActivity.start(cardActivity);
                return;
            default:
                kotlin.Unit todoClick = (kotlin.Unit) obj;
                cardActivity.getClass();
                TodoDayActivity.start(cardActivity);
                return;
        }
    }

    @Override // androidx.core.widget.k_2
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int initialValue = CardActivity.DEFAULT_VALUE;
        // Only scrollY is used; the horizontal and old offsets are ignored.
        this.activity.updateHeaderAlpha(scrollY);
    }
}
