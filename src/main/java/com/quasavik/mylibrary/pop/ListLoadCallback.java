/*
 * Callback receiving a loaded List whose element type is unchecked.
 */
package com.quasavik.mylibrary.pop;

import java.util.List;

public interface ListLoadCallback {
    void onListLoaded(List list);
}
