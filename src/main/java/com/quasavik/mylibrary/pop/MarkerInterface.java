package com.quasavik.mylibrary.pop;

/**
 * Declares no methods; implementing it only tags a type.
 */
public interface MarkerInterface {
}
