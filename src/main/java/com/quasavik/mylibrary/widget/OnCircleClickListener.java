package com.quasavik.mylibrary.widget;

/**
 * Declares no methods, so implementing it requires no code.
 */
public interface OnCircleClickListener {
}
