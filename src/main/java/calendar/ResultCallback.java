package calendar;

import java.util.List;

public interface ResultCallback {
    /**
     * These are raw lists, so their element types are not fixed by this interface.
     */
    void onLoaded(List notes, List clipboardList);
}
