/*
 * A listener that receives either a success object or an error text.
 */
package com.quasavik.mylibrary.data;

public interface QueryListener {
    void onSuccess(Object tag);

    void onError(String errorText);
}
