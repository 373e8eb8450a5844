/*
 * Declares a single callback that hands a loaded list to its receiver.
 */
package app.family;

import java.util.List;

public interface ListCallback {
    void onListLoaded(List list);
}
