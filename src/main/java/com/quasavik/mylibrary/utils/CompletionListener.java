package com.quasavik.mylibrary.utils;

/**
 * Ends an operation with either an error message or completion.
 */
public interface CompletionListener {
    void onError(String error);

    /** The name app.reflection.CallbackDispatcher reports a failed schedule add by. */
    default void onFailure(String error) {
        onError(error);
    }

    void onComplete();
}
