/*
 * Continues a sync step after an operation finishes, and both outcomes ask WeekStore for upcoming
 * weeks using the first key. On error the message is shown as a toast, and the follow-up goes to a
 * CallbackDispatcher7 with selector 26. On success the returned list is carried along to a
 * CallbackDispatcher5 with selector 24. The remaining fields are kept on this object and are not
 * read by the two methods shown.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.widget.TextView;

import app.data2.OperationCallback;
import app.data2.WeekStore;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.List;

public final class SyncRequestCallback implements OperationCallback {
    public final WeekStore callback;
    public final String[] keys;
    public final Context context;
    public final String name;
    public final String key;
    public final TextView statusView;
    public final TextView secondaryView;
    public final boolean flag;
    public final int[] counts;
    public final ListResultCallback handler;

    public SyncRequestCallback(WeekStore callback, String[] keys, Context context, String name, String key, TextView statusView, boolean flag, int[] counts, ListResultCallback handler) {
        this.callback = callback;
        this.keys = keys;
        this.context = context;
        this.name = name;
        this.key = key;
        this.statusView = statusView;
        // secondaryView is not a constructor parameter and is always null.
        this.secondaryView = null;
        this.flag = flag;
        this.counts = counts;
        this.handler = handler;
    }

    @Override
    public void onError3(String msg) {
        AppDataUtils.showLongToast(context, msg);
        int index = 0;
        // keys must hold at least one element; an empty array throws
        // ArrayIndexOutOfBoundsException.
        String key = keys[index];
        callback.getUpcomingWeeks(new CallbackDispatcher7(this, 26), key);
    }

    @Override
    public void onSuccess(Object data) {
        // The success payload is cast to a raw List, so a value that is not a list throws
        // ClassCastException.
        List list = (List) data;
        int index = 0;
        String key = keys[index];
        callback.getUpcomingWeeks(new CallbackDispatcher5(this, list, 24), key);
    }
}
