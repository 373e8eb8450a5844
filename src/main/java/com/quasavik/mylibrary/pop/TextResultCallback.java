package com.quasavik.mylibrary.pop;

/**
 * Callback receiving a single string through onResult.
 */
public interface TextResultCallback {
    void onResult(String str);
}
