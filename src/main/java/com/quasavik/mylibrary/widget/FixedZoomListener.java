/*
 * Two-method callback, one to refresh and one to dismiss, both without arguments.
 */
package com.quasavik.mylibrary.widget;

public interface FixedZoomListener {
    void onRefresh();

    void onDismiss();
}
