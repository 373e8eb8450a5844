/*
 * Runs the owning ActionEntry's action when the view is clicked. Both switch branches do the same
 * thing, so the mode stored at construction does not change the behaviour.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

public final class RunnableClickListener implements View.OnClickListener {
    public final int mode;
    public final ActionEntry owner;

    public RunnableClickListener(ActionEntry owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                owner.action.run();
                return;
            default:
                owner.action.run();
                return;
        }
    }
}
