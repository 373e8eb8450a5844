/*
 * Single-method callback receiving one string result, passed as imageUrl.
 */
package com.quasavik.mylibrary.utils;

public interface StringCallback2 {
    void onResult(String imageUrl);
}
