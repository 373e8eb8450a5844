/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.quasavik.mylibrary.pop;

public interface PopCallback2 {}
