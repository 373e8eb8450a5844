/*
 * Declares an empty interface with no methods or constants, which other types can implement.
 */
package com.quasavik.mylibrary.activity;

public interface ActivityMarker {}
