/*
 * Carries one round's tool results and its chat context to the main thread. Everything
 * handleToolResults needs is fixed at construction. run then passes it all on unchanged, together
 * with the step number of the round.
 */
package com.quasavik.mylibrary.activity;

import org.json.JSONArray;

import java.util.List;

import chat.ChatState;

/**
 * Posted to the main thread once every tool of a round has run: hands the results back to the chat
 * loop.
 */
public final class AiMessageDispatcher implements Runnable {
    public final AIMessageActivity activity;
    public final ChatState state;
    public final List results;
    public final JSONArray stages;
    public final String originalQuery;
    public final List uris;
    public final List messages;
    public final int step;

    public AiMessageDispatcher(AIMessageActivity activity, ChatState state, List results, JSONArray stages, String originalQuery,
                               List uris, List messages, int step) {
        this.activity = activity;
        this.state = state;
        this.results = results;
        this.stages = stages;
        this.originalQuery = originalQuery;
        this.uris = uris;
        this.messages = messages;
        this.step = step;
    }

    @Override
    public void run() {
        // The argument order here differs from the constructor's (step, state, query, uris,
        // results, messages, stages), so a change to either signature must keep the two matched.
        activity.handleToolResults(step, state, originalQuery, uris, results, messages, stages);
    }
}
