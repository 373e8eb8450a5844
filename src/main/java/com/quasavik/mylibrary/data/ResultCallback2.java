/*
 * Two-method callback: one for an error message, one for an untyped success result.
 */
package com.quasavik.mylibrary.data;

public interface ResultCallback2 {
    void onError3(String msg);

    void onSuccess(Object data);
}
