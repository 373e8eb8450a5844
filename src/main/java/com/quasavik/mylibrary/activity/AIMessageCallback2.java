/*
 * Connects a save result and list long-presses back to the AI chat screen. A successful save
 * reloads the chat history, and a failed one is only logged. A long-press opens the message menu
 * for the pressed row.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.disposal.HabitUtils;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import app.sync.ResultCallback;

/**
 * AI对话页面回调
 */
public final class AIMessageCallback2 implements ResultCallback, OnItemLongClickListener {

    public final AIMessageActivity activity;

    public AIMessageCallback2(AIMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        Void value = (Void) result;
        activity.loadChatHistory();
    }

    @Override
    public void onError3(String error) {
        HabitUtils.logError("AI对话保存失败: " + error);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        AIMessageActivity.showMessageControlPop(activity, view, position);
        // Returning true consumes the long-press, so no click follows it.
        return true;
    }
}
