package calendar;

import java.util.List;

public interface ResultCallback {
    /**
     * These are raw lists, so their element types are not fixed by this interface.
     */
    void onLoaded(List notes, List clipboardList);

    /** onLoaded under the name MultiTaskCallback's kind 5 error path calls. */
    default void onResult(List notes, List clipboardList) {
        onLoaded(notes, clipboardList);
    }
}
