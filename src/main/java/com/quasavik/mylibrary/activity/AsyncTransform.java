/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.quasavik.mylibrary.activity;

public interface AsyncTransform {}
