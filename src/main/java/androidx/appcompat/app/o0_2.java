package androidx.appcompat.app;

import android.graphics.Typeface;

import com.quasavik.mylibrary.activity.AIMessageActivity;

import app.disposal.HabitUtils;

/**
 * Hands a loaded typeface to its HabitUtils request on the thread it is posted to (kind 1); kind 26
 * ends the AI chat's loading state after a reply that could not be used.
 */
public final class o0_2 implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public o0_2(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 26) {
            // After an AI reply that could not be used: the loading state ends.
            ((AIMessageActivity) target).hideLoading();
            return;
        }
        ((HabitUtils) target).onTypeface((Typeface) value);
    }
}
