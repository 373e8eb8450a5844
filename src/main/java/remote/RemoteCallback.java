/*
 * Implements three callback interfaces, so one object can be handed to a day to-do, emotion or
 * calendar-week request, and its onSuccess and onError3 route by kind. The three constructors fill
 * separate sets of fields and set the rest to null, false or zero. A field only means something
 * for the kinds its own constructor serves. For the section kinds, rows are filtered by user
 * before they go on; kind 12 never reads the result.
 */
package remote;

import android.text.TextUtils;

import app.data2.WeekResultCallback;
import app.emotion.remote.EmotionCallback;
import app.family.FamilyHomeFragment;
import app.sync.dispatch.ActionHandler;
import callback.TaggedCallback;

import com.quasavik.mylibrary.activity.CloudDataExportActivity;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.pop.CloudUploadItem;
import com.quasavik.mylibrary.pop.CloudUploadPop;

import java.util.ArrayList;
import java.util.List;

/**
 * The callback of one remote request, chosen by kind:
 * 8, 9 and 10 take one family-home section's cloud rows of a date (8 day to-dos, 9 emotions,
 * 10 calendar weeks): with the feature off the user's own rows were read locally, so they are
 * dropped here, and the rest go on to the section's callback;
 * 12 is TodoDayFragment's save of the day list (TaggedCallback kind 23 shows the result);
 * the upload constructor holds CloudDataExportActivity's upload of one table, which CloudSyncTask
 * reports through HabitUtils.postToHandler and UiUpdateRunnable.
 */
public final class RemoteCallback implements WeekResultCallback, ActionHandler, EmotionCallback {
    public final int kind;
    public final Object fragment;
    public final boolean enabled;
    public final Object callback;
    public final String userId;
    public final Object action;
    public final boolean delayRefresh;
    public final List data;
    public final CloudDataExportActivity activity;
    public final CloudUploadPop uploadPop;
    public final CloudUploadItem item;
    public final boolean clearLocal;

    /**
     * Section constructor: kind should be 8, 9 or 10. callback must implement the interface that
     * matches kind, because onSuccess and onError3 cast it without checking.
     */
    public RemoteCallback(FamilyHomeFragment fragment, boolean enabled, Object callback, String userId, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.enabled = enabled;
        this.callback = callback;
        this.userId = userId;
        this.action = null;
        this.delayRefresh = false;
        this.data = null;
        this.activity = null;
        this.uploadPop = null;
        this.item = null;
        this.clearLocal = false;
    }

    /**
     * Day-list constructor for kind 12. onSuccess only checks action against null and never calls
     * it; when it is non-null, a TaggedCallback of kind 23 reports completion.
     */
    public RemoteCallback(TodoDayFragment fragment, Runnable action, boolean delayRefresh, List data, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.action = action;
        this.delayRefresh = delayRefresh;
        this.data = data;
        this.enabled = false;
        this.callback = null;
        this.userId = null;
        this.activity = null;
        this.uploadPop = null;
        this.item = null;
        this.clearLocal = false;
    }

    public RemoteCallback(CloudDataExportActivity activity, CloudUploadPop uploadPop, CloudUploadItem item, boolean clearLocal) {
        this.kind = 0;
        this.activity = activity;
        this.uploadPop = uploadPop;
        this.item = item;
        this.clearLocal = clearLocal;
        this.fragment = null;
        this.enabled = false;
        this.callback = null;
        this.userId = null;
        this.action = null;
        this.delayRefresh = false;
        this.data = null;
    }

    @Override
    public final void onSuccess(Object result) {
        // Kind 12 returns before the list cast, so its result may be of any type.
        if (kind == 12) {
            TodoDayFragment todoDayFragment = (TodoDayFragment) fragment;
            // With delayRefresh set, the fragment reloads its data before the result is reported.
            if (delayRefresh) {
                todoDayFragment.refreshData();
            }
            if (action != null) {
                new TaggedCallback(this, 23).onDone(null);
            }
            return;
        }
        // rows may be null; the filter is then skipped and null reaches the section callback
        // unchanged.
        List rows = (List) result;
        // With enabled false, rows whose user id equals userId are removed. For example, rows of
        // users A, B, A with userId A leave only B. TextUtils.equals treats two nulls as equal, so
        // a null userId drops the rows that have a null user id.
        if (!enabled && rows != null) {
            ArrayList others = new ArrayList();
            for (Object row : rows) {
                String rowUserId;
                if (kind == 8) {
                    rowUserId = ((TodoDayBean) row).getUserId();
                } else if (kind == 9) {
                    rowUserId = ((EmotionBean) row).getUserId();
                } else {
                    rowUserId = ((CalendarWeekBean) row).getUserId();
                }
                if (!TextUtils.equals(userId, rowUserId)) {
                    others.add(row);
                }
            }
            // The filtered rows go into a new list, so the result list passed in is not modified.
            rows = others;
        }
        if (kind == 8) {
            ((ActionHandler) callback).onSuccess(rows);
        } else if (kind == 9) {
            ((EmotionCallback) callback).onSuccess(rows);
        } else {
            ((WeekResultCallback) callback).onSuccess(rows);
        }
    }

    @Override
    public final void onError3(String message) {
        // Errors split by kind the same way as success, with no filtering. Kind 12 reports through
        // TaggedCallback kind 23 whether or not action is set.
        if (kind == 12) {
            new TaggedCallback(this, 23).onError(message);
        } else if (kind == 8) {
            ((ActionHandler) callback).onError3(message);
        } else if (kind == 9) {
            ((EmotionCallback) callback).onError3(message);
        } else {
            ((WeekResultCallback) callback).onError3(message);
        }
    }
}
