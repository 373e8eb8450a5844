package androidx.appcompat.app;

import android.graphics.Typeface;

import com.quasavik.mylibrary.activity.AIMessageActivity;
import com.quasavik.mylibrary.activity.CallbackDispatcher5;
import com.quasavik.mylibrary.bean.AIMessageBean;

import app.disposal.HabitUtils;

/**
 * Hands a loaded typeface to its HabitUtils request on the thread it is posted to (kind 1); kind 26
 * ends the AI chat's loading state after a reply that could not be used; kind 29, an emotion
 * message's refresh whose lookup failed (target the CallbackDispatcher5 of the chat, value the
 * message): the chat tells that the original is not found, as for a deleted bill or contact.
 */
public final class MainThreadResultTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public MainThreadResultTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 26) {
            // After an AI reply that could not be used: the loading state ends.
            ((AIMessageActivity) target).hideLoading();
            return;
        }
        if (kind == 29) {
            ((AIMessageActivity) ((CallbackDispatcher5) target).target).updateMessage((AIMessageBean) value, null);
            return;
        }
        ((HabitUtils) target).onTypeface((Typeface) value);
    }
}
