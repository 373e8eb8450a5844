package com.quasavik.mylibrary.activity;

import android.view.View;

/** A screen's UI step posted to the main thread; kind tells the screen and the step. */
public final class UiRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public UiRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                // LoginActivity.hideLoading: the request ended, the progress bar goes.
                ((View) ((LoginActivity) this.target).binding.f).setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
