package com.quasavik.mylibrary.activity;

import android.content.Intent;

import function.ObjectConsumer;

/** The taps of AppSceneActivity, by kind: 0 close, 1 the sort icon opens the category sort, 2 the footer adds a category. */
public final class AppSceneClickAction implements ObjectConsumer {
    public final AppSceneActivity activity;
    public final int kind;

    public AppSceneClickAction(AppSceneActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.startActivity(new Intent(activity, AppSceneCategorySortActivity.class));
                return;
            default:
                activity.startActivity(new Intent(activity, AppSceneAddActivity.class));
        }
    }
}
