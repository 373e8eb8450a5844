package app.chat;

import android.content.Context;

import com.quasavik.mylibrary.activity.ReviewTodayActivity;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.QueryListener;

import java.util.List;

/**
 * ReviewTodayActivity's check of the day's water records: the module entries are then loaded
 * with the "饮水" module marked as recorded when the day has any drink. A failed read shows the
 * message and loads them as unrecorded.
 */
public final class ChatState implements QueryListener {
    public final ReviewTodayActivity activity;
    public final Context context;
    public final List<String> modules;
    public final String targetModule;
    public final boolean isFromDatabase;

    public ChatState(ReviewTodayActivity activity, Context context, List<String> modules, String targetModule, boolean isFromDatabase) {
        this.activity = activity;
        this.context = context;
        this.modules = modules;
        this.targetModule = targetModule;
        this.isFromDatabase = isFromDatabase;
    }

    @Override
    public void onSuccess(Object list) {
        activity.loadModuleEntries(context, modules, targetModule, isFromDatabase, "饮水", list != null && !((List) list).isEmpty());
    }

    @Override
    public void onError(String errorText) {
        AppDataUtils.showLongToast(context, errorText);
        activity.loadModuleEntries(context, modules, targetModule, isFromDatabase, "饮水", false);
    }
}
