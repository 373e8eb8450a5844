/*
 * Connects AI chat events back to an AIMessageActivity. A successful result reloads the chat
 * history, and a failure is only logged. A long press on an item child opens the message control
 * popup for that adapter position.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import app.disposal.HabitUtils;
import app.sync.ResultCallback;

public final class AIMessageCallback3 implements ResultCallback, com.chad.library.adapter.base.listener.OnItemChildLongClickListener {
    public final AIMessageActivity activity;
    public AIMessageCallback3(AIMessageActivity activity) { this.activity = activity; }
    @Override
    public final void onError3(String message) { HabitUtils.logError("AI对话更新失败: " + message); }
    @Override
    public final boolean onItemChildLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int pos) { AIMessageActivity.showMessageControlPop(activity, view, pos); return true; }
    @Override
    public final void onSuccess(Object v) { activity.loadChatHistory(); }
}
