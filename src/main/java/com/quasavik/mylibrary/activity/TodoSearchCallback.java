package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.StringListCallback;

import function.ObjectConsumer;

import java.util.ArrayList;

public final class TodoSearchCallback implements ObjectConsumer, StringListCallback {
    public final int type;
    public final TodoSearchActivity activity;

    public TodoSearchCallback(TodoSearchActivity todoSearchActivity, int i) {
        this.type = i;
        this.activity = todoSearchActivity;
    }

    @Override
    public final void onResult(String str, ArrayList list) {
        TodoSearchActivity activity = this.activity;
        // Clearing before addAll replaces the status selection instead of merging it with the
        // previous one.
        activity.selectedStatuses.clear();
        activity.selectedStatuses.addAll(list);
        activity.selectedTag = str;
        activity.updateFilterLabels();
        activity.applyFilters();
    }

    @Override
    public final void accept(final Object obj) {
        TodoSearchActivity activity = this.activity;
        switch (this.type) {
            case 0:
                activity.finish();
                return;
            case 1:
                // Hiding the keyboard first lets the user see the refreshed results once filtering
                // runs.
                activity.hideKeyboard();
                activity.applyFilters();
                return;
            case 2:
                // Only the tag filter is reset here; the selected statuses stay as they were.
                activity.selectedTag = "";
                activity.updateFilterLabels();
                activity.applyFilters();
                return;
            case 3:
                activity.hideKeyboard();
                // Wait for the keyboard to close before continuing
                activity.binding.getRoot().postDelayed(new DelayedRunnable(activity, 19), 250L);
                return;
            default:
                // Any type other than 0 to 3 clears the status filter but leaves the tag
                // untouched.
                activity.selectedStatuses.clear();
                activity.updateFilterLabels();
                activity.applyFilters();
                return;
        }
    }
}
