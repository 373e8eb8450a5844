/*
 * Recalculates FitnessPlanActivity2 whenever watched text changes; every kind runs the same static
 * calculate call, so kind has no effect on behaviour.
 */
package com.quasavik.mylibrary.activity;

public final class FitnessPlanTextWatcher extends com.google.android.material.internal.SimpleTextWatcher {

   public final FitnessPlanActivity2 activity;
    public final int kind;

    public FitnessPlanTextWatcher(FitnessPlanActivity2 fitnessPlanActivity2, int i) {
        super(1);
        this.kind = i;
        this.activity = fitnessPlanActivity2;
    }

    @Override 
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            default:
                // This runs on every edit, deletions included, so calculate sees partial and empty
                // input as well.
                FitnessPlanActivity2.calculate(this.activity);
                return;
        }
    }
}
