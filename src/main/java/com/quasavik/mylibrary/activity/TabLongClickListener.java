package com.quasavik.mylibrary.activity;

import android.view.View;

/** FitnessActivity's long press on a bottom icon (0 food, 1 snacks, 2 month): shows that tab's hint. */
public final class TabLongClickListener implements View.OnLongClickListener {
    public final FitnessActivity activity;
    public final int kind;

    public TabLongClickListener(FitnessActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        FitnessActivity.showHintPop(this.activity, this.kind);
        return true;
    }
}
