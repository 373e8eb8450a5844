/*
 * Marker interface with no methods, so implementing it adds no obligations.
 */
package com.quasavik.mylibrary.pop;

public interface PopupEventListener {

}
