package loader;

import com.quasavik.mylibrary.activity.TodoActivity;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.List;

import todo.data.DataCallback;

/**
 * TodoActivity's reload: the loaded to-dos replace the list and are filtered again; after a label
 * change the filter title is written again too.
 */
public final class TodoLoadCallback implements DataCallback {
    public final TodoActivity activity;
    public final boolean refreshLabel;
    public final boolean async;
    public final int kind;

    public TodoLoadCallback(TodoActivity activity, boolean refreshLabel, boolean async, int kind) {
        this.activity = activity;
        this.refreshLabel = refreshLabel;
        this.async = async;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        activity.todoList = (List) result;
        // The three display options are read from AppPreferences again on each load, before
        // filterList runs, so the refreshed rows use the current hide-description, strikethrough
        // and create-time settings.
        activity.adapter.setDisplayOptions(AppPreferences.isHideDescription(activity.getApplicationContext()), AppPreferences.isStrikethrough(activity.getApplicationContext()), AppPreferences.isShowCreateTime(activity.getApplicationContext()));
        activity.filterList();
        if (refreshLabel) {
            activity.updateTitle();
        }
    }

    @Override
    public void onError3(String error) {
        AppDataUtils.showLongToast(activity.getApplicationContext(), error);
    }
}
