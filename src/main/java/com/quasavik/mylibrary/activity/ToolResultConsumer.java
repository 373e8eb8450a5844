/*
 * Handles the result of one tool call in the AI chat loop. Each result is first added to the stage
 * log under "tool_result". It then takes one of three paths, set by whether the chat state is
 * finished and by what the activity reports about the result: show it as a message, pass the
 * result count and configured limit to a UI-thread step, or append the model's raw reply and the
 * result to the messages and start the next round.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

import chat.ChatState;

import com.quasavik.mylibrary.utils.ActionResult;
import com.quasavik.mylibrary.utils.AppPreferences;

public final class ToolResultConsumer implements Consumer {
    public final AIMessageActivity activity;

    public final JSONArray stageLog;

    public final ChatState chatState;

    public final String conversationId;

    public final List messages;

    public final int round;

    public ToolResultConsumer(AIMessageActivity aIMessageActivity, JSONArray jSONArray, ChatState chatState, String str, List list, int i) {
        this.activity = aIMessageActivity;
        this.stageLog = jSONArray;
        this.chatState = chatState;
        this.conversationId = str;
        this.messages = list;
        this.round = i;
    }

    @Override
    public final void accept(Object obj) {
        JSONArray jSONArray = this.stageLog;
        String conversationId = this.conversationId;
        List list = this.messages;
        int i = this.round;
        ActionResult actionResult = (ActionResult) obj;
        int i2 = AIMessageActivity.DEFAULT_FLAG;
        AIMessageActivity aIMessageActivity = this.activity;
        aIMessageActivity.getClass();
        AIMessageActivity.addStageLog(jSONArray, "tool_result", actionResult.toJson());
        ChatState chatState = this.chatState;
        if (chatState.finish && AIMessageActivity.isDisplayableResult(actionResult)) {
            // Show the result as a message waiting for the user's confirmation
            String feature = actionResult.feature;
            // A null or empty feature falls back to "assistant" as the sender.
            aIMessageActivity.addMessage(TextUtils.isEmpty(feature) ? "assistant" : feature, AIMessageActivity.resultSummaryText(actionResult), jSONArray.toString(), actionResult.toJson(), actionResult.result_id, 1, actionResult.uri, conversationId);
            aIMessageActivity.scrollChatToBottom();
        } else if (!chatState.finish && aIMessageActivity.hasOverflowResults(actionResult)) {
            // Too many results: let the UI thread compare the count with the configured limit
            ActionRunnable actionRunnable = new ActionRunnable(this.round, chatState, aIMessageActivity, actionResult, conversationId, list, jSONArray);
            JSONObject jSONObject = actionResult.data;
            // The count comes from data.summary.count and is 0 when data, summary or count is
            // missing; e.g. {"summary":{"count":42}} gives 42, and {} gives 0.
            int optInt = jSONObject != null ? jSONObject.optJSONObject("summary") != null ? jSONObject.optJSONObject("summary").optInt("count", 0) : 0 : 0;
            aIMessageActivity.runOnUiThread(new androidx.media3.session.DataReadyStep(aIMessageActivity, optInt, AppPreferences.getAiCountLimit(aIMessageActivity.getApplicationContext()), actionRunnable, jSONArray, conversationId));
        } else {
            // Feed the tool result back to the model and run the next round
            list.add(AIMessageActivity.buildChatMessage("assistant", chatState.raw));
            list.add(AIMessageActivity.buildChatMessage("user", "工具执行结果：" + actionResult.toJson()));
            // The round grows by one for each result fed back, so round 2 continues as round 3.
            aIMessageActivity.continueToolLoop(list, jSONArray, i + 1, conversationId);
        }
    }
}
