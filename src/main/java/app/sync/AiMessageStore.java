/*
 * Declares the operations of a store for AI messages: insert, update by id, load all, load by
 * date, delete by id, and two further loads keyed by date or unkeyed. Every method is void and
 * reports its outcome through the callback it is given.
 */
package app.sync;

import android.content.ContentValues;

import com.quasavik.mylibrary.activity.AIMessageCallback2;
import com.quasavik.mylibrary.activity.AIMessageCallback4;
import com.quasavik.mylibrary.activity.CallbackDispatcher7;
import com.quasavik.mylibrary.bean.AIMessageBean;

import app.dispatch2.ActionHandler;

public interface AiMessageStore {

    void insertMessage(AIMessageBean message, AIMessageCallback2 callback);

    void updateMessage(String messageId, ContentValues updates, ResultCallback callback);

    void loadAllMessages(AIMessageCallback4 callback);

    void loadMessagesByDate(ActionHandler callback, String date);

    void deleteMessage(AIMessageCallback4 callback, String messageId);

    void loadTodos(CallbackDispatcher7 callback, String date);

    void loadAllTodos(CallbackDispatcher7 callback);
}
