package com.quasavik.mylibrary.pop;

import java.util.List;

/**
 * Listener for tag selection, changes to the item list, and clearing.
 */
public interface TagEventListener {
    void onTagSelected(String tag);
    void onItemsChanged(List tagItems);
    void onCleared();

}
