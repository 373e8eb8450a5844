package com.quasavik.mylibrary.utils;

import app.data2.OperationCallback;

import java.util.List;

/**
 * Joins the week schedules already loaded with the calendar roles when they arrive, and hands
 * both on as a ListPair (left the weeks, right the roles). kind 0 serves the local role store,
 * kind 1 the merged local and cloud roles; both forward the same way.
 */
public final class PlanCallback implements OperationCallback, PlanLoadCallback {
    public final PlanLoadCallback callback;
    public final List weeks;
    public final int kind;

    public PlanCallback(PlanLoadCallback callback, List weeks, int kind) {
        this.callback = callback;
        this.weeks = weeks;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object roles) {
        callback.onSuccess(new ListPair(weeks, (List) roles));
    }

    @Override
    public void onError3(String message) {
        callback.onError3(message);
    }
}
