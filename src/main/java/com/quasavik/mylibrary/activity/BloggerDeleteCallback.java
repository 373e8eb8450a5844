/*
 * Carries a blogger name into a popup's callbacks and passes it to the activity's handlePopResult.
 * Confirming (execute) and cancelling (onCancel) make the same call, so the activity receives the
 * same thing either way.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.CancelCallback2;
import com.quasavik.mylibrary.pop.Resettable;

public final class BloggerDeleteCallback implements Resettable, CancelCallback2 {
    public final BloggerManagerAddActivity activity;
    public final String bloggerName;

    public BloggerDeleteCallback(BloggerManagerAddActivity bloggerManagerAddActivity, String str) {
        this.activity = bloggerManagerAddActivity;
        this.bloggerName = str;
    }

    @Override // com.quasavik.mylibrary.pop.Resettable
    public final void execute() {
        this.activity.handlePopResult(this.bloggerName);
    }

    @Override // com.quasavik.mylibrary.pop.CancelCallback2
    public final void onCancel() {
        this.activity.handlePopResult(this.bloggerName);
    }
}
