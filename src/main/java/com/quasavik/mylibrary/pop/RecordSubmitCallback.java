package com.quasavik.mylibrary.pop;

/**
 * Callback for submitting two strings and a double, or cancelling.
 */
public interface RecordSubmitCallback {
    void onSubmit(String first, double num, String second);

    void onCancel();
}
