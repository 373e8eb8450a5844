/*
 * Collects one callback outcome into caller-owned storage. On success it appends the delivered
 * list to target; on error it writes the message into outResult[0]. Both paths then run the
 * action, so the action runs once per callback whatever the outcome, and any kind value behaves
 * the same.
 */
package com.quasavik.mylibrary.utils;

import app.data2.WeekResultCallback;
import app.task.SwitchTask;

import java.util.ArrayList;
import java.util.List;

public final class SectionResultCollector implements WeekResultCallback {
    public final List target;
    public final Runnable action;
    public final String[] outResult;
    public final int kind;

    /**
     * The outResult array must have at least one slot, or the error path throws.
     */
    public SectionResultCollector(ArrayList target, SwitchTask action, String[] outResult, int kind) {
        this.kind = kind;
        this.target = target;
        this.action = action;
        this.outResult = outResult;
    }

    @Override
    public void onSuccess(Object messages) {
        switch (kind) {
            case 0:
                // The list is appended before the action runs, so the action already sees the new
                // items.
                target.addAll((List) messages);
                action.run();
                break;
            default:
                target.addAll((List) messages);
                action.run();
                break;
        }
    }

    @Override
    public void onError3(String value) {
        switch (kind) {
            case 0:
                outResult[0] = value;
                action.run();
                break;
            default:
                outResult[0] = value;
                action.run();
                break;
        }
    }
}
