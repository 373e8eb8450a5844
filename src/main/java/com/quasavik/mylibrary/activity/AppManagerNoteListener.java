/*
 * Saves a pair of notes for one app in the list. onPair writes the two strings into the
 * app_manager row whose package_name matches the list item at position. It then copies them into
 * that in-memory AppInfo and redraws only that row. The first string goes to the description
 * column and the category field, and the second goes to the tip column and the version field.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.pop.StringPairCallback2;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

public final class AppManagerNoteListener implements StringPairCallback2 {
    public final int position;
    /**
     * Gives access to the AppManagerActivity held as its target, whose adapter list is indexed by
     * position.
     */
    public final CallbackDispatcher7 dispatcher;
    
    @Override
    public final void onPair(String s0, String s1) {
        CallbackDispatcher7 dispatcher = this.dispatcher;
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(((AppManagerActivity) dispatcher.target).getApplicationContext());
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = CommonHelper.newContentValues("description", s0, "tip", s1);
        // position must be a valid index into the adapter data, or get throws before any write is
        // made.
        String[] whereArgs = new String[]{
                ((AppInfo) ((AppManagerActivity) dispatcher.target).adapter.getData().get(position)).packageName};
        database.update("app_manager", values, "package_name = ?", whereArgs);
        // The helper is closed before the list is touched. If no row matches the package, update
        // changes zero rows and the in-memory item is still updated.
        dbHelper.close();
        ((AppInfo) ((AppManagerActivity) dispatcher.target).adapter.getData().get(position)).category = s0;
        ((AppInfo) ((AppManagerActivity) dispatcher.target).adapter.getData().get(position)).version = s1;
        ((AppManagerActivity) dispatcher.target).adapter.notifyItemChanged(position);
    }
    
    public AppManagerNoteListener(CallbackDispatcher7 dispatcher, int position) {
        this.dispatcher = dispatcher;
        this.position = position;
    }
}
