/*
 * Handles the two buttons of the first-use AI popup as an RxJava consumer, with index picking the
 * action. Index 0 turns off the "aiFirst" flag in PrefsStore through the callback's activity and
 * closes the popup. Any other index finishes the second callback's activity and closes the popup.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.activity.AIMessageCallback;
import com.quasavik.mylibrary.utils.PrefsStore;

public final class AIFirstConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int index;
    public final AIFirstPop pop;

    public AIFirstConsumer(AIFirstPop pop, int index) {
        this.index = index;
        this.pop = pop;
    }

    @Override
    public final void accept(Object value) {
        int index = this.index;
        AIFirstPop p = this.pop;
        switch (index) {
            case 0:
                AIMessageCallback callback = p.callback;
                if (callback != null) {
                    Context context = callback.activity.getApplicationContext();
                    PrefsStore store = PrefsStore.getInstance(context);
                    store.putBoolean("aiFirst", false);
                }
                // Dismissal runs even when callback is null, so the flag stays unchanged but the
                // popup still closes.
                p.dismiss(true);
                break;
            default:
                AIMessageCallback callback2 = p.secondCallback;
                if (callback2 != null) {
                    callback2.activity.finish();
                }
                p.dismiss(true);
                break;
        }
    }
}
