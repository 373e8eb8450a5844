package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * SearchAppActivity's throttled clicks: 0 the blurred history layer (closes it), 1 its clear
 * button (deletes the history shown: the type last loaded, or all of it), 2 the pin button (no
 * action of its own), 3 more (the whole history).
 */
public final class SearchAppClickConsumer implements Consumer<Object> {
    public final SearchAppActivity activity;
    public final int kind;

    public SearchAppClickConsumer(SearchAppActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object unused) {
        switch (kind) {
            case 0:
                activity.binding.blurView.setVisibility(View.GONE);
                break;
            case 1: {
                AppDatabaseHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase db = helper.getWritableDatabase();
                if (TextUtils.isEmpty(activity.lastQuery)) {
                    db.delete("search_app_history", null, null);
                } else {
                    db.delete("search_app_history", "type = ?", new String[]{activity.lastQuery});
                }
                helper.close();
                activity.binding.blurView.setVisibility(View.GONE);
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity, "已清除搜索记录");
                break;
            }
            case 3:
                SearchAppActivity.loadHistory(activity, "");
                break;
            default:
                break;
        }
    }
}
