package app.callback;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quasavik.mylibrary.activity.DelayedRunnable;

/**
 * A bottom sheet's callback that keeps the sheet's drag in step with its list: on each state
 * change DelayedRunnable kind 3 (posted to the sheet) has the screen recompute whether the sheet
 * may be dragged. kind 1 is EmotionActivity's tag sheet.
 */
public final class ActivityHolder extends BottomSheetBehavior.BottomSheetCallback {
    public final Activity activity;
    public final int kind;

    public ActivityHolder(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onStateChanged(@NonNull View bottomSheet, int newState) {
        bottomSheet.post(new DelayedRunnable(this, 3));
    }

    @Override
    public final void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
