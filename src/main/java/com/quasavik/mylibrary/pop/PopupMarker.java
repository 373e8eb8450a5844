/*
 * Empty marker interface; it declares no methods or constants.
 */
package com.quasavik.mylibrary.pop;

public interface PopupMarker {}
