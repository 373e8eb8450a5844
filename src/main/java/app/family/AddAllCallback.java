/*
 * Appends a successful list result to a shared list and then runs a completion task; on error it
 * adds nothing but still runs the task, so whatever waits on that task still hears from this
 * request.
 */
package app.family;

import app.habit.task.ResultListener;

import java.util.ArrayList;
import java.util.List;

public final class AddAllCallback implements ResultListener {
    public final int mode;
    public final Runnable callback;
    public final List list;

    public AddAllCallback(ArrayList list, TravelTaskRunnable callback, int mode) {
        this.mode = mode;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object o) {
        switch (mode) {
        case 0:
        default:
            List birthdayBeans = (List) o;
            // The result is cast to List and its elements go after any already in the shared list;
            // nothing is replaced.
            list.addAll(birthdayBeans);
            callback.run();
            break;
        }
    }

    @Override
    public final void onError3(String v) {
        switch (mode) {
        case 0:
        default:
            // Running the callback on failure too keeps a shared completion count moving.
            callback.run();
            break;

        }
    }
}
