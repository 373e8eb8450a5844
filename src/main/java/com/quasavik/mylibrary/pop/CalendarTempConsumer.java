/*
 * RxJava click consumer for a CalendarTempPop, where kind picks the action. Kind 0 only dismisses
 * the popup. Any other kind opens CalendarImportActivity from the popup's context with an empty
 * "nowDate" extra, then dismisses.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.CalendarImportActivity;

import app.dispatch.UiHelper;

public final class CalendarTempConsumer implements io.reactivex.rxjava3.functions.Consumer {

    public final CalendarTempPop pop;
    public final int kind;

    public CalendarTempConsumer(CalendarTempPop pop, int kind) {
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                pop.dismiss(true);
                break;
            default:
                UiHelper.startActivityWithExtra(pop.getContext(), CalendarImportActivity.class, "nowDate", "");
                pop.dismiss(true);
                break;
        }
    }
}
