package androidx.appcompat.app;

import android.graphics.Typeface;

import app.disposal.HabitUtils;

/**
 * Hands a loaded typeface to its HabitUtils request on the thread it is posted to (kind 1, the one
 * kind the project uses).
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
        ((HabitUtils) target).onTypeface((Typeface) value);
    }
}
