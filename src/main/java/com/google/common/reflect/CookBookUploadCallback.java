package com.google.common.reflect;

import com.quasavik.mylibrary.activity.ActionDispatcher;
import com.quasavik.mylibrary.activity.CookBookEditActivity;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.cloud2.ResultCallback;

/**
 * The app's (not Guava's) callback of an edited recipe that lived only in the local cook_book
 * table (CookBookEditListener): once it is uploaded as a note, the local row under its old id is
 * deleted and the dispatcher's save-done runs; an error goes to the dispatcher too.
 */
public final class CookBookUploadCallback implements ResultCallback {
    public final CookBookEditActivity activity;
    public final String id;
    public final ActionDispatcher dispatcher;

    public CookBookUploadCallback(CookBookEditActivity activity, String id, ActionDispatcher dispatcher) {
        this.activity = activity;
        this.id = id;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onSuccess(Object result) {
        AppDatabaseHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
        helper.getWritableDatabase().delete("cook_book", "id = ?", new String[]{id});
        helper.close();
        dispatcher.onSuccess(result);
    }

    @Override
    public void onError(String error) {
        dispatcher.onError(error);
    }
}
