/*
 * Appends a successful list result to a shared list and runs a completion task. On failure it logs
 * the message through HabitUtils and still runs the task, so a waiting join step is reached either
 * way.
 */
package app.family;

import app.data2.OperationCallback;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.List;

public final class LogAppendCallback implements OperationCallback {
    public final int mode;
    public final Runnable callback;
    public final List list;

    public LogAppendCallback(ArrayList list, TravelTaskRunnable callback, int mode) {
        this.mode = mode;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object o) {
        switch (mode) {
        case 0:
        default:
            List usageLogs = (List) o;
            list.addAll(usageLogs);
            callback.run();
            break;
        }
    }

    @Override
    public final void onError3(String v) {
        // Both branches do the same thing, whatever the mode.
        switch (mode) {
        case 0:
            HabitUtils.logError(v);
            callback.run();
            break;
        default:
            HabitUtils.logError(v);
            callback.run();
            break;

        }
    }
}
