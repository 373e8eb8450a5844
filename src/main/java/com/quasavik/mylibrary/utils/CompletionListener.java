package com.quasavik.mylibrary.utils;

/**
 * Ends an operation with either an error message or completion.
 */
public interface CompletionListener {
    void onError(String error);

    void onComplete();
}
