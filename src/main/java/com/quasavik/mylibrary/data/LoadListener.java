/*
 * A listener that receives either a success payload or an error message.
 */
package com.quasavik.mylibrary.data;

public interface LoadListener {
    void onSuccess(Object payload);

    void onError(String message);
}
