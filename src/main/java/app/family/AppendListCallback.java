/*
 * Collects a list result into a shared list, or records a failure code in a shared one-slot array,
 * and in both cases then runs the completion task. After the task runs, the caller can tell
 * success from failure by checking that array slot.
 */
package app.family;

import app.data2.WeekResultCallback;
import app.task.SwitchTask;

import java.util.ArrayList;
import java.util.List;

public final class AppendListCallback implements WeekResultCallback {

    public final int mode;
    public final Runnable callback;
    public final List list;
    public final String[] results;

    public AppendListCallback(ArrayList list,
                          SwitchTask callback,
                          String[] results,
                        int mode) {
        this.mode = mode;
        this.list = list;
        this.callback = callback;
        this.results = results;
    }

    @Override
    public final void onSuccess(Object o) {
        switch (mode) {
        case 0:
        default:
            List causes = (List) o;
            list.addAll(causes);
            callback.run();
            break;
        }
    }

    @Override
    public final void onError3(String code) {
        switch (mode) {
        case 0:
        default:
            // Only slot 0 is written, so a later error overwrites an earlier one.
            results[0] = code;
            callback.run();
            break;
        }
    }
}
