package com.quasavik.mylibrary.activity;

import android.view.View;

import app.disposal.HabitUtils;
import sync.ResultCallback;

/**
 * Callback bound to one AIMessageActivity. A successful update reloads chat history, a failure is
 * logged, and a long press opens the message menu.
 */
public final class AIMessageCallback3 implements ResultCallback, q4.b_2 {
    public final AIMessageActivity activity;
    public AIMessageCallback3(AIMessageActivity activity) { this.activity = activity; }
    @Override
    public final void onError3(String message) { HabitUtils.logError("AI对话更新失败: " + message); }
    @Override
    public final boolean b(View view, int pos) { AIMessageActivity.showMessageControlPop(activity, view, pos); return true; }
    @Override
    public final void onSuccess(Object v) { activity.loadChatHistory(); }
}
