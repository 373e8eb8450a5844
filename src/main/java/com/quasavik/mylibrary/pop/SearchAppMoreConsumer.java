/*
 * Handles the two entries of the app-search overflow menu; each closes the popup and opens an
 * activity with the popup's context.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.AppSceneCategorySortActivity;
import com.quasavik.mylibrary.activity.AppUsageLevelActivity;

import function.ObjectConsumer;

import text.IntentBuilder;

public final class SearchAppMoreConsumer implements ObjectConsumer {
    public final int mode;
    public final com.quasavik.mylibrary.pop.SearchAppMorePop pop;

    public SearchAppMoreConsumer(com.quasavik.mylibrary.pop.SearchAppMorePop searchAppMorePop, int mode) {
        this.mode = mode;
        this.pop = searchAppMorePop;
    }

    @Override
    public final void accept(Object obj) {
        // Mode 0 opens AppSceneCategorySortActivity and any other mode opens
        // AppUsageLevelActivity. The popup is dismissed before the start call, and its context is
        // still read afterwards.
        switch (this.mode) {
            case 0: {
                int defaultValue = SearchAppMorePop.DEFAULT_VALUE;
                this.pop.dismiss(true);
                IntentBuilder.startActivity(this.pop.getContext(), AppSceneCategorySortActivity.class);
                return;
            }
            default: {
                int defaultValue = SearchAppMorePop.DEFAULT_VALUE;
                this.pop.dismiss(true);
                IntentBuilder.startActivity(this.pop.getContext(), AppUsageLevelActivity.class);
                return;
            }
        }
    }
}
