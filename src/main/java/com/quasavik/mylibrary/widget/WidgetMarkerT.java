/*
 * An interface with no members, so implementing it adds no methods.
 */
package com.quasavik.mylibrary.widget;

public interface WidgetMarkerT {
}
