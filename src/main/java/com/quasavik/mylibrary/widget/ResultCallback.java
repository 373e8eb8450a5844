/*
 * Callback receiving a CallbackArgs; fetchOrDefault invokes it and then waits for a result.
 */
package com.quasavik.mylibrary.widget;

import com.quasavik.mylibrary.utils.CallbackArgs;

public interface ResultCallback {
    void onResult(CallbackArgs args);
}
