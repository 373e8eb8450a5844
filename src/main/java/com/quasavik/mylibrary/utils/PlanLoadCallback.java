package com.quasavik.mylibrary.utils;

/**
 * Receives the week schedules that were loaded, or an error message.
 */
public interface PlanLoadCallback {
    void onSuccess(Object result);

    void onError3(String message);
}
