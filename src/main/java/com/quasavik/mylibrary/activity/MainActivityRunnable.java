package com.quasavik.mylibrary.activity;

/**
 * Posted on the main screen's views. Kind 5 runs after the side menu was made visible at alpha 0
 * and the pages hidden: it fades the side menu in.
 */
public final class MainActivityRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public MainActivityRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 5 && activity.binding != null) {
            activity.binding.overlayLayout.animate().alpha(1f).setDuration(200L).start();
        }
    }
}
