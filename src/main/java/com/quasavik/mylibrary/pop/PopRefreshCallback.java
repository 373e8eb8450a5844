/*
 * Declares two no-argument callbacks, onRefresh and onLoadMore, for a popup's owner to implement.
 */
package com.quasavik.mylibrary.pop;

public interface PopRefreshCallback {
    void onRefresh();

    void onLoadMore();
}
