package com.quasavik.mylibrary.activity;

/**
 * HotPotActivity's tick (kind 3): redraws the dishes in the pot every second, from the moment
 * onCreate posts it until onDestroy removes it.
 */
public final class RefreshRunnable implements Runnable {
    public final HotPotActivity activity;
    public final int kind;

    public RefreshRunnable(HotPotActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.eatAdapter.notifyDataSetChanged();
        activity.handler.postDelayed(this, 1000);
    }
}
