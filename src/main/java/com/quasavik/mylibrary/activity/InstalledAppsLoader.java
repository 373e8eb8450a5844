package com.quasavik.mylibrary.activity;

/**
 * The loader thread SearchAppActivity starts (kind 13). The screen reads the installed apps itself
 * right after starting it; what the thread was to do besides cannot be told, so it does nothing.
 */
public final class InstalledAppsLoader implements Runnable {
    public final Object target;
    public final int kind;

    public InstalledAppsLoader(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
