/*
 * Gathers habit month records for a list of month ranges and feeds them, together with the loaded
 * habits, into a PopupCallbackHandler. Two flags choose among three paths. With multiSelect false,
 * only local records are read and handed to the handler at once. With multiSelect true and allDay
 * false, local records are read and passed along with a cloud month-events request. With allDay
 * true, the request goes out without local records. onLoaded simply forwards to dispatch.
 */
package app.family;

import android.content.Context;

import com.quasavik.mylibrary.activity.PopupCallbackHandler;
import com.quasavik.mylibrary.data.ActionDispatcher;

import blogger.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.w_2;

public final class ItemLoader {
    public final FamilyHomeFragment repo;
    public final Context context;
    public final boolean multiSelect;
    public final boolean allDay;
    public final String keyword;
    /**
     * Each element is read as an int[] whose first two entries are passed to getHabitMonthRecords
     * as the range bounds.
     */
    public final List ranges;
    public final CompletionCallback callback;
    public final List userItems;

    public ItemLoader(FamilyHomeFragment repo, Context context, boolean multiSelect, boolean allDay,
                  String keyword, ArrayList ranges, ListResultCallback callback, ArrayList userItems) {
        this.repo        = repo;
        this.context     = context;
        this.multiSelect = multiSelect;
        this.allDay      = allDay;
        this.keyword     = keyword;
        this.ranges      = ranges;
        this.callback    = callback;
        this.userItems   = userItems;
    }

    public final void dispatch(List habits) {
        int defaultMode = FamilyHomeFragment.NONE;
        // One handler is built per dispatch, capturing the habits, userItems and keyword; every
        // path below ends in it.
        PopupCallbackHandler nestedCallback = new PopupCallbackHandler(repo, callback, habits, userItems, keyword);

        if (!multiSelect) {
            // 仅使用本地记录
            ArrayList singleMonthRecords = new ArrayList<>();
            // If ranges is empty, the handler receives an empty list.
            for (int[] range : (List<int[]>) ranges) {
                singleMonthRecords.addAll(w_2.getHabitMonthRecords(range[0], range[1], context));
            }
            nestedCallback.onListLoaded(singleMonthRecords);
            return;
        }

        if (!allDay) {
            // 先取本地记录，再随请求一并传递
            ArrayList multiMonthRecords = new ArrayList<>();
            for (int[] range : (List<int[]>) ranges) {
                multiMonthRecords.addAll(w_2.getHabitMonthRecords(range[0], range[1], context));
            }
            // The local records are wrapped with the handler in an ActionDispatcher so they travel
            // with the request. This branch passes true, while the allDay branch passes false.
            repo.fetchHabitMonthEvents(context, keyword, ranges, true, new ActionDispatcher(multiMonthRecords, nestedCallback));
        } else {
            // 不取本地记录，直接请求
            repo.fetchHabitMonthEvents(context, keyword, ranges, false, new EventDispatcher(nestedCallback, 20));
        }
    }

    /** FamilyHomeFragment's habit section: the habits are loaded (the local ones, or the cloud ones once fetched). */
    public final void onLoaded(List habits) {
        dispatch(habits);
    }
}
