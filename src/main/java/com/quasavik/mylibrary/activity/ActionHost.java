package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.AIMessageBean;
import com.quasavik.mylibrary.utils.ActionResult;

import java.util.function.Consumer;

/**
 * Receives the result of re-running a message's tool link (kind 0: a movie search) and refreshes
 * that message with it on the UI thread.
 */
public final class ActionHost implements Consumer {
    public final AIMessageActivity activity;
    public final AIMessageBean message;
    public final int kind;

    public ActionHost(AIMessageActivity activity, AIMessageBean message, int kind) {
        this.activity = activity;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void accept(Object obj) {
        ActionResult result = (ActionResult) obj;
        ModuleListAction action = result == null ? null
                : new ModuleListAction(AIMessageActivity.resultSummaryText(result), result.toJson(), result.uri);
        activity.runOnUiThread(() -> activity.updateMessage(message, action));
    }
}
