package listener;

import android.app.Activity;

import function.ObjectConsumer;

/** A screen's throttled back button (kind 27, AIMessageDebugActivity): closes the screen. */
public final class DebugClickListener implements ObjectConsumer {
    public final Activity activity;
    public final int kind;

    public DebugClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {
        activity.finish();
    }
}
