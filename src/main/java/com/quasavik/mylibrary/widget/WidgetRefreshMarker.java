/*
 * Interface with an empty body that defines nothing to implement.
 */
package com.quasavik.mylibrary.widget;

public interface WidgetRefreshMarker {
}
