package com.quasavik.mylibrary.fragment.health;

import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;

import app.adapter.SupplementLogCallback;
import app.family.CallbackDispatcher2;

/**
 * Row taps of the month log list that app.family.CallbackDispatcher2 kind 10 rebuilds on each
 * load: kind 0 hands the tapped log to the SupplementDetailFragment that the dispatcher in
 * target holds, as SupplementDetailCallback does for the first list.
 */
public final class CallbackDispatcher implements SupplementLogCallback {
    public final Object target;
    public final int kind;

    public CallbackDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onLogSelected(SupplementIntakeLogBean log) {
        new SupplementDetailCallback((SupplementDetailFragment) ((CallbackDispatcher2) target).target).onLogSelected(log);
    }
}
