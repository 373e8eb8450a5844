/*
 * Handles the results of a category edit. Any error message is shown as a long toast, and a
 * successful result is only cast to Void. Both kinds behave the same.
 */
package com.quasavik.mylibrary.activity;

import app.tagsync.ResultCallback;

import todo.data.DataCallback;

import com.quasavik.mylibrary.data.AppDataUtils;

public final class CategoryEditCallback5 implements ResultCallback, DataCallback {
    public final int kind;
    public final CategoryEditActivity activity;

    public CategoryEditCallback5(CategoryEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onError3(String errorMessage) {
        switch (kind) {
            case 0:
                // The toast uses the application context rather than the activity itself.
                AppDataUtils.showLongToast(activity.getApplicationContext(), errorMessage);
                return ;
            default:
                AppDataUtils.showLongToast(activity.getApplicationContext(), errorMessage);
                return ;
        }
    }

    @Override
    public final void onSuccess(Object it) {
        switch (kind) {
            case 0:
                // A null result passes this cast, but a non-null value of any other type throws
                // ClassCastException.
                Void void_3 = (Void) it;
                return ;
            default:
                Void void_4 = (Void) it;
                return ;
        }
    }
}
