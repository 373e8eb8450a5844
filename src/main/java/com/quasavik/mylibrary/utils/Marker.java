/*
 * Declares no methods; implementing it only adds this type.
 */
package com.quasavik.mylibrary.utils;

public interface Marker {}
