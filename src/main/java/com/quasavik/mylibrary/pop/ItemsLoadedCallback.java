package com.quasavik.mylibrary.pop;

import java.util.List;

/**
 * Callback that receives a loaded list of items as a raw List.
 */
public interface ItemsLoadedCallback {

    void onItemsLoaded(List items);

}
