/*
 * Records the outcome of a cloud call in two one-element boolean arrays that the caller creates
 * and keeps. onError sets only completedFlags[0], while onSuccess goes through markDone and sets
 * both successFlags[0] and completedFlags[0]. Every kind value leads to the same writes. The
 * caller reads the arrays after the callback fires, and each array needs length of at least one.
 */
package com.quasavik.mylibrary.activity;

import cloud.melsatia.CloudCallbackResult;

/** Simple success/completed flag holder callback. */
public final class BooleanFlagCallback implements CloudCallbackResult {
    public final int kind;
    public final boolean[] successFlags, completedFlags;
    public BooleanFlagCallback(boolean[] successFlags, boolean[] completedFlags, int kind) {
        // The arrays are stored by reference, so the writes below are visible to whoever passed
        // them in.
        this.kind = kind; this.successFlags = successFlags; this.completedFlags = completedFlags;
    }

    @Override
    public final void onError(String arg) {
        switch(kind) {
            case 0: completedFlags[0] = true; break;
            case 1: completedFlags[0] = true; break;
            case 2: completedFlags[0] = true; break;
            case 3: completedFlags[0] = true; break;
            case 4: completedFlags[0] = true; break;
            default: completedFlags[0] = true; break;
        }
    }

    public final void markDone(Void arg) {
        switch(kind) {
            case 0: successFlags[0] = true; completedFlags[0] = true; break;
            case 1: successFlags[0] = true; completedFlags[0] = true; break;
            case 2: successFlags[0] = true; completedFlags[0] = true; break;
            case 3: successFlags[0] = true; completedFlags[0] = true; break;
            case 4: successFlags[0] = true; completedFlags[0] = true; break;
            default: successFlags[0] = true; completedFlags[0] = true; break;
        }
    }

    @Override
    public final void onSuccess(Object arg) {
        switch(kind) {
            // Void cannot be instantiated, so this cast succeeds only for null; any other argument
            // throws ClassCastException before any flag is set.
            case 0: markDone((Void) arg); break;
            case 1: markDone((Void) arg); break;
            case 2: markDone((Void) arg); break;
            case 3: markDone((Void) arg); break;
            case 4: markDone((Void) arg); break;
            default: markDone((Void) arg); break;
        }
    }
}
