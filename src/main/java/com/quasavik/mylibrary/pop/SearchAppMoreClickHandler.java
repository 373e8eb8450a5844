/*
 * Stores the chosen appWidgetNavMode in PrefsStore and restyles the three mode views: action 0
 * writes normal, action 1 writes simple and any other action writes module.
 */
package com.quasavik.mylibrary.pop;

import android.widget.TextView;

import com.quasavik.mylibrary.utils.PrefsStore;
import function.ObjectConsumer;

public final class SearchAppMoreClickHandler implements ObjectConsumer {
    public final int action;

    public final SearchAppMorePop pop;

    /**
     * The three views are kept so every branch can restyle them together; the pop-up stays open
     * after a choice.
     */
    public final TextView firstModeView;

    public final TextView secondModeView;

    public final TextView thirdModeView;

    public SearchAppMoreClickHandler(SearchAppMorePop pop, TextView firstModeView, TextView secondModeView, TextView thirdModeView, int action) {
        this.action = action;
        this.pop = pop;
        this.firstModeView = firstModeView;
        this.secondModeView = secondModeView;
        this.thirdModeView = thirdModeView;
    }

    @Override
    public final void accept(Object _objectValue) {
        switch (action) {
            case 0:
                PrefsStore.getInstance(pop.getContext()).putString("appWidgetNavMode", "normal");
                // The preference is written before applyModeStyles is called, and that call
                // receives only the context and the three views, not the new mode.
                SearchAppMorePop.applyModeStyles(pop.getContext(), firstModeView, secondModeView, thirdModeView);
                return;
            case 1:
                PrefsStore.getInstance(pop.getContext()).putString("appWidgetNavMode", "simple");
                SearchAppMorePop.applyModeStyles(pop.getContext(), firstModeView, secondModeView, thirdModeView);
                return;
            default:
                PrefsStore.getInstance(pop.getContext()).putString("appWidgetNavMode", "module");
                SearchAppMorePop.applyModeStyles(pop.getContext(), firstModeView, secondModeView, thirdModeView);
                return;
        }
    }
}
