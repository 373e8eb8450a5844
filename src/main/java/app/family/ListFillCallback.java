/*
 * Collects the result of one asynchronous list request into a shared list, then resumes a waiting
 * task. A success appends every element of the returned list to target. An error stores its
 * message in the first slot of out. Either way done runs afterwards, so the caller always
 * continues and can look at out[0] to see whether an error was recorded. The mode is stored, but
 * every branch does the same thing.
 */
package app.family;

import java.util.ArrayList;
import java.util.List;

import app.sync.dispatch.ActionHandler;
import app.task.SwitchTask;

public final class ListFillCallback implements ActionHandler {
    public final int mode;
    public final List target;
    public final Runnable done;
    /**
     * One-element holder shared with the caller; only index 0 is written, and only on error.
     */
    public final String[] out;

    /**
     * done is a SwitchTask stored as a Runnable; it runs once for each delivered result or error.
     */
    public ListFillCallback(ArrayList target, SwitchTask done, String[] out, int mode) {
        this.mode = mode;
        this.target = target;
        this.done = done;
        this.out = out;
    }

    @Override
    public final void onError3(String message) {
        switch (this.mode) {
            case 0:
                this.out[0] = message;
                this.done.run();
                return;
            default:
                this.out[0] = message;
                this.done.run();
                return;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.mode) {
            case 0:
                List items = (List) result;
                switch (this.mode) {
                    case 0:
                        // Appending instead of replacing lets several callbacks fill one target
                        // list; a result that is not a List throws ClassCastException before done
                        // runs.
                        this.target.addAll(items);
                        this.done.run();
                        return;
                    default:
                        this.target.addAll(items);
                        this.done.run();
                        return;
                }
            default:
                List items2 = (List) result;
                switch (this.mode) {
                    case 0:
                        this.target.addAll(items2);
                        this.done.run();
                        return;
                    default:
                        this.target.addAll(items2);
                        this.done.run();
                        return;
                }
        }
    }
}
