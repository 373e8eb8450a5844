/*
 * Records under one key of a shared map whether a lookup returned anything, then runs a callback.
 * On success the key maps to true only for a non-null, non-empty list; on error it maps to false.
 * Both modes behave the same.
 */
package com.quasavik.mylibrary.activity;

import app.emotion.remote.EmotionCallback;
import app.data2.WeekResultCallback;
import app.task.SwitchTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MapPutCallback implements EmotionCallback, WeekResultCallback {
    public final int mode;
    public final Map results;
    public final String key;
    public final Runnable callback;

    public MapPutCallback(HashMap hashMap, String str, SwitchTask switchTask, int mode) {
        this.mode = mode;
        this.results = hashMap;
        this.key = str;
        this.callback = switchTask;
    }

    @Override
    public final void onError3(String str) {
        final int mode = this.mode;
        final Runnable runnable = this.callback;
        final Map map = this.results;
        final String resultKey = this.key;
        switch (mode) {
            case 0:
                map.put(resultKey, Boolean.FALSE);
                // The map is written before the callback runs, so the callback always sees this
                // key's entry.
                runnable.run();
                break;
            default:
                map.put(resultKey, Boolean.FALSE);
                runnable.run();
                break;
        }
    }

    public final void putResult(List list) {
        final int mode = this.mode;
        final Runnable runnable = this.callback;
        final String str = this.key;
        final Map map = this.results;
        switch (mode) {
            case 0:
                // A null list is recorded as false, the same as an empty one.
                map.put(str, Boolean.valueOf(list != null && !list.isEmpty()));
                runnable.run();
                break;
            default:
                map.put(str, Boolean.valueOf(list != null && !list.isEmpty()));
                runnable.run();
                break;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        final int mode = this.mode;
        switch (mode) {
            case 0:
                // The result must be a List or null. Any other type throws ClassCastException, and
                // then neither the map write nor the callback happens.
                putResult((List) obj);
                break;
            default:
                putResult((List) obj);
                break;
        }
    }
}
