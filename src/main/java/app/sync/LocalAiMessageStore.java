/*
 * Stores AI messages in the local database table ai_message and reports each outcome through the
 * callback it is given. Each insert, update or delete opens a fresh AppDatabaseHelper, runs its
 * single statement while holding the class-wide LOCK, reports onSuccess(null), and closes the
 * helper in finally. An exception is reported through onError3 with its message. The read methods
 * pass whatever AppDataUtils returns straight to onSuccess, without the lock.
 */
package app.sync;

import android.content.ContentValues;
import android.content.Context;

import com.quasavik.mylibrary.activity.AIMessageCallback2;
import com.quasavik.mylibrary.activity.AIMessageCallback4;
import com.quasavik.mylibrary.activity.CallbackDispatcher7;
import com.quasavik.mylibrary.bean.AIMessageBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.dispatch2.ActionHandler;
import app.data2.AppDataUtils;

public final class LocalAiMessageStore implements AiMessageStore {

    // serializes writes to the ai_message table
    public static final Object LOCK = new Object();
    public final Context context;

    public LocalAiMessageStore(Context context) {
        this.context = context;
    }

    /**
     * Maps each bean field to the column of the same meaning; the two booleans are stored as 1 or
     * 0, matching how CloudCallback reads favorite and edited.
     */
    public static ContentValues toContentValues(AIMessageBean message) {
        ContentValues values = new ContentValues();
        values.put("id", message.getId());
        values.put("type", message.getType());
        values.put("text", message.getText());
        values.put("all_text", message.getAllText());
        values.put("result_text", message.getResultText());
        values.put("result_id", message.getResultId());
        values.put("result_uri", message.getResultUri());
        values.put("finish", message.getFinish());
        values.put("attr_1", message.getAttr1());
        values.put("attr_2", message.getAttr2());
        values.put("favorite", message.isFavorite() ? 1 : 0);
        values.put("edited", message.isEdited() ? 1 : 0);
        values.put("edit_uri", message.getEditUri());
        values.put("create_time", message.getCreateTime());
        values.put("finish_time", message.getFinishTime());
        return values;
    }

    @Override
    public void insertMessage(AIMessageBean message, AIMessageCallback2 callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            // The lock covers only the database statement; the callback runs after it is released.
            synchronized (LOCK) {
                helper.getWritableDatabase().insert("ai_message", null, toContentValues(message));
            }
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            // Each call closes its own helper, even after a failure, so no helper stays open
            // between calls.
            helper.close();
        }
    }

    @Override
    public void updateMessage(String messageId, ContentValues updates, ResultCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                helper.getWritableDatabase()
                        .update("ai_message", updates, "id = ?", new String[]{messageId});
            }
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void loadAllMessages(AIMessageCallback4 callback) {
        try {
            // Reads take no lock, so one may run at the same time as a write.
            callback.onSuccess(AppDataUtils.getAiMessages(context));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    @Override
    public void loadMessagesByDate(ActionHandler callback, String date) {
        try {
            callback.onSuccess(AppDataUtils.getAiMessageDates(context, date));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    @Override
    public void deleteMessage(AIMessageCallback4 callback, String messageId) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                helper.getWritableDatabase()
                        .delete("ai_message", "id = ?", new String[]{messageId});
            }
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void loadTodos(CallbackDispatcher7 callback, String date) {
        try {
            // Passes on the result of getAiMessagesByDate for the given date; any exception is
            // reported through onError3.
            callback.onSuccess(AppDataUtils.getAiMessagesByDate(context, date));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    @Override
    public void loadAllTodos(CallbackDispatcher7 callback) {
        try {
            // Passes on the result of getFavoriteAiMessages.
            callback.onSuccess(AppDataUtils.getFavoriteAiMessages(context));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }
}
