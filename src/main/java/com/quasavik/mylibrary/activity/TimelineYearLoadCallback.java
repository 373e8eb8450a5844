/*
 * Carries a timeline year screen's prepared id sets, entries and sort direction across an
 * asynchronous emotion load, then hands them back to TimelineYearActivity.applyColorsAndShow. On
 * success, the loaded Set becomes the colour set. On failure, a long toast shows the message and
 * the screen still renders with an empty colour set, so either outcome ends in a call to
 * applyColorsAndShow.
 */
package com.quasavik.mylibrary.activity;

import app.emotion.remote.EmotionCallback;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TimelineYearLoadCallback implements EmotionCallback {
    public final TimelineYearActivity activity;
    public final Set yearIds;
    public final Set monthIds;
    public final Set dayIds;
    public final Set weekIds;
    public final List entries;
    public final boolean reverseOrder;

    public TimelineYearLoadCallback(TimelineYearActivity activity, Set yearIds, Set monthIds, Set dayIds, Set weekIds, List entries, boolean reverseOrder) {
        this.activity = activity;
        this.yearIds = yearIds;
        this.monthIds = monthIds;
        this.dayIds = dayIds;
        this.weekIds = weekIds;
        this.entries = entries;
        this.reverseOrder = reverseOrder;
    }

    @Override
    public final void onError3(String msg) {
        AppDataUtils.showLongToast(activity.getApplicationContext(), msg);
        // A new empty HashSet takes the colour set's place, so applyColorsAndShow still runs, with
        // no colour entries.
        activity.applyColorsAndShow(yearIds, monthIds, dayIds, new HashSet<>(), weekIds, entries, reverseOrder);
    }

    @Override
    public final void onSuccess(Object object) {
        // This is an unchecked cast: the loader must deliver a Set here, or a ClassCastException
        // is thrown.
        Set colorEmotions = (Set) object;
        activity.applyColorsAndShow(yearIds, monthIds, dayIds, colorEmotions, weekIds, entries, reverseOrder);
    }
}
