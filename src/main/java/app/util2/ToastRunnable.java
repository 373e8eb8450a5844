/*
 * Shows a short toast with message when run, choosing how by mode: 0 uses the application context
 * and records the text in HabitUtils.lastToastMessage, 1 uses the given context only if it is
 * non-null, and any other mode delegates to AppUtils.showToastOnMain.
 */
package app.util2;

import android.content.Context;
import android.widget.Toast;

import app.disposal.HabitUtils;
import app.net.AppUtils;

public final class ToastRunnable implements Runnable {
    public final int mode;
    public final Context context;
    public final String message;
    public ToastRunnable(Context context, String message, int mode) {
        this.mode = mode;
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        int m = mode;
        String text = message;
        Context ctx = context;
        switch (m) {
            case 0: {
                // context must be non-null in this mode, since getApplicationContext is called on
                // it.
                Toast.makeText(ctx.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                HabitUtils.lastToastMessage = text;
                return;
            }
            case 1: {
                if(ctx != null) Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                AppUtils.showToastOnMain(ctx, text);
            }
        }
    }
}
