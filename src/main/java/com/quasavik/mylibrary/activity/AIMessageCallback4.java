/*
 * Receives the result of an asynchronous AI chat operation for AIMessageActivity, and mode picks
 * which operation it was. Mode 0 is a delete, and any other mode is a read. Errors are only
 * logged, with a prefix chosen by the same mode.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import app.sync.ResultCallback;

import java.util.List;

// 根据 mode 处理删除或读取 AI 对话的回调
public final class AIMessageCallback4 implements ResultCallback {
    // 用于区分不同的回调行为
    public final int mode;
    // 持有外部类实例的引用
    public final AIMessageActivity activity;

    public AIMessageCallback4(AIMessageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (mode) {
            // 删除成功后刷新
            case 0: {
                int flag = AIMessageActivity.DEFAULT_FLAG;
                activity.loadChatHistory();
                return;
            }
            // 读取成功后在主线程处理结果
            default: {
                // Any mode other than 0 must deliver a List, because any other result type throws
                // ClassCastException here. The list is then posted to the UI thread inside
                // DeferredTaskRunnable with selector 0.
                List messages = (List) result;
                activity.runOnUiThread(new DeferredTaskRunnable(this, messages, 0));
                return;
            }
        }
    }

    // 失败时记录错误
    @Override
    public final void onError3(String message) {
        switch (mode) {
            case 0:
                HabitUtils.logError("AI对话删除失败: " + message);
                return;
            default:
                HabitUtils.logError("AI对话读取失败: " + message);
                return;
        }
    }
}
