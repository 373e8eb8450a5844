package com.quasavik.mylibrary.activity;

/** A Runnable that does nothing. */
public final class NoOpRunnable implements Runnable {
    /**
     * Holds no state, so one instance can be shared and run any number of times.
     */
    @Override public void run() {}
}
