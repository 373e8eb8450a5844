package com.quasavik.mylibrary.activity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The clicks of Project50BindingActivity: kind 0 is the close icon, kinds 1 to 3 the three role
 * labels, each opening the role picker for that label.
 */
public final class BindingClickListener implements Consumer<Object> {
    public final Project50BindingActivity activity;
    public final int kind;

    public BindingClickListener(Project50BindingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object unit) {
        if (kind == 0) {
            activity.finish();
        } else {
            activity.showRolePicker(kind);
        }
    }
}
