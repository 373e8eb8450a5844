/*
 * Empty marker interface for popups; it declares no methods at all.
 */
package com.quasavik.mylibrary.pop;

public interface PopMarker4 {
}
