/*
 * Stands in for several callback interfaces at once: an int mode picks the behaviour, and five
 * untyped Object slots carry that behaviour's inputs, so a slot's meaning and type depend on mode.
 * Successful results flow from onSuccess into handleLoaded, except in mode 4, which finishes a
 * travel-plan import instead; errors from either error method go through onError3. Mode 2
 * instances count down a shared counter in finishOne, and the default mode walks a folder queue by
 * creating a new mode-5 instance per folder. The trailing getters read the same slots as player
 * handlers or animation options, supplying defaults when a slot is empty.
 */
package app.holder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.session.WaterListOrWidgetTask;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SortComparator;
import com.quasavik.mylibrary.bean.AndroidFileCommonBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.utils.CellText;
import com.quasavik.mylibrary.utils.ListHolder;
import com.quasavik.mylibrary.utils.Marker;
import com.quasavik.mylibrary.utils.SearchUrlResolver;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import app.adapter.SummaryCallback;
import app.cloud2.ResultCallback;
import app.habit.task.ResultListener;
import app.home.HabitHistoryCallback;
import app.home.TodoAggregationFragment;
import app.sync.CloudRepository;
import app.task3.ListenerC;
import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;
import blogger.BloggerHomeFragment;
import todo.data.DataCallback;

public final class TaskCallback
        implements androidx.viewbinding.ViewBinding,
        ResultCallback,
        ResultListener,
        DataCallback,
        TravelCallback,
        app.network.ResultCallback {

    // Selects which of the merged behaviours this instance performs.
    public final int mode;
    /**
     * Holds the merged item list in mode 1, the bucket map in mode 2, the first filter string in
     * mode 3, the travel repository in mode 4 and the queue of folder paths in the default mode;
     * getRoot casts it to FrameLayout.
     */
    public Object primary;
    /**
     * Holds the first group in mode 1, the map whose keys pick the habit ids kept in mode 2, the
     * second filter string in mode 3, the image URL in mode 4 and the collected file paths in the
     * default mode.
     */
    public Object secondary;
    /**
     * Holds the second group in mode 1, a shared one-element int countdown in mode 2, the third
     * filter string in mode 3, the plan being imported in mode 4 and the Runnable run when the
     * queue empties in the default mode.
     */
    public Object counter;
    /**
     * Holds the extra map in mode 1, the listener that finishOne notifies in mode 2, the cache key
     * in mode 3, the import context in mode 4 and the error sink for onError3 in the default mode.
     */
    public Object callback;
    /**
     * Holds the fragment posting the UI update in mode 1, the data consumer in mode 3, the travel
     * callback receiving errors in mode 4 and the cloud repository in the default mode;
     * getAnimationOptions also caches its defaults here.
     */
    public Object options;

    public TaskCallback(Object primary, Object secondary, Object counter, Object callback, Object options, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.counter = counter;
        this.callback = callback;
        this.options = options;
    }

    /**
     * The trailing int only tells this overload apart from the first; it lets callers pass the
     * options slot first, as the folder walk does with the repository.
     */
    public TaskCallback(Object options, Object primary, Object secondary, Object counter, Object callback, int mode, int dummy) {
        this.mode = mode;
        this.options = options;
        this.primary = primary;
        this.secondary = secondary;
        this.counter = counter;
        this.callback = callback;
    }

    /**
     * Builds mode 6 with every slot null, so the getters below fall back to their defaults.
     */
    public TaskCallback() {
        mode = 6;
    }

    @Override
    public final View getRoot() {
        // Works only when primary holds a FrameLayout; any other non-null value throws
        // ClassCastException.
        return (FrameLayout) primary;
    }

    /**
     * Modes 1, 2 and 3, and every mode other than 4, hand the result, cast to a List, to
     * handleLoaded. Mode 4 receives a Void and completes a travel import instead.
     */
    @Override
    public final void onSuccess(Object e) {
        switch (mode) {
            case 1:
                handleLoaded((List<?>) e);
                return;
            case 2:
                handleLoaded((List<?>) e);
                return;
            case 3:
                handleLoaded((List<?>) e);
                return;
            case 4:
                Void v = (Void) e;
                TravelRepository repo = (TravelRepository) primary;
                String imgUrl = (String) secondary;
                TravelPlanBean plan = (TravelPlanBean) counter;
                ListenerC ctx = (ListenerC) callback;
                TravelCallback tcb = (TravelCallback) options;
                String[] headers = CellText.columnHeaders;
                // The collected names come from the context's state as a LinkedHashSet, so copying
                // them keeps first-seen order with no duplicates.
                AbstractCollection<String> maps = (LinkedHashSet) ((androidx.appcompat.widget.ChainStep) ctx.state).c;
                // A plan with at least one collected name is switched to multi-place and saved,
                // with a mode-15 follow-up callback chained. A null plan or an empty set skips the
                // save and reports the result directly.
                if (plan != null && !maps.isEmpty()) {
                    plan.setPlaceNameList(new ArrayList<>(maps));
                    plan.setMultiPlaceEnabled(true);
                    repo.savePlan(plan, new MultiTaskCallback(repo, imgUrl, ctx, tcb, 15));
                } else {
                    CellText.reportImportResult(repo, imgUrl, ctx, tcb);
                }
                return;
            default:
                handleLoaded((List<?>) e);
        }
    }

    /** app.cloud2.ResultCallback's error: the same as onError3. */
    @Override
    public final void onError(String message) {
        onError3(message);
    }

    @Override
    public final void onError3(String error) {
        // Mode 1 still sorts and posts the items merged so far, and mode 2 still counts the failed
        // load down so the countdown can reach zero. Mode 3 does nothing, mode 4 forwards the
        // error to options with a fixed failure prefix, and other modes pass it to callback.
        switch (mode) {
            case 1: {
                List<?> mergedList = (List<?>) primary;
                Collections.sort((List<Object>) mergedList, new SortComparator(21));
                BloggerHomeFragment bhf = (BloggerHomeFragment) options;
                List<?> firstGroup = (List<?>) secondary;
                List<?> secondGroup = (List<?>) counter;
                Map<?, ?> extraMap = (Map<?, ?>) callback;
                int defaultValue = BloggerHomeFragment.DEFAULT_VALUE;
                bhf.postUiUpdate(firstGroup, secondGroup, mergedList, extraMap);
                return;
            }
            case 2:
                finishOne();
                return;
            case 3:
                break;
            case 4:
                ((TravelCallback) options).onError3("导入失败：" + error);
                break;
            default:
                ((app.network.ResultCallback) callback).onError3(error);
        }
    }

    public final void handleLoaded(List<?> cards) {
        switch (mode) {
            case 1: {
                // A null batch adds nothing, but the list is still sorted and posted.
                if (cards != null) {
                    for (Object nb : cards) {
                        ((List<Object>) primary).add(new com.quasavik.mylibrary.bean.CardNoteItem((NoteBean) nb));
                    }
                }
                List<?> mergedList = (List<?>) primary;
                Collections.sort((List<Object>) mergedList, new SortComparator(20));
                BloggerHomeFragment bhf = (BloggerHomeFragment) options;
                List<?> firstGroup = (List<?>) secondary;
                List<?> secondGroup = (List<?>) counter;
                Map<?, ?> extraMap = (Map<?, ?>) callback;
                int defaultValue = BloggerHomeFragment.DEFAULT_VALUE;
                bhf.postUiUpdate(firstGroup, secondGroup, mergedList, extraMap);
                return;
            }
            case 2: {
                TodoAggregationFragment taf = (TodoAggregationFragment) options;
                Map<?, ?> buckets = (Map<?, ?>) primary;
                Map<?, ?> habitNames = (Map<?, ?>) secondary;
                int noIndex = TodoAggregationFragment.NO_INDEX;
                // Beans are grouped by habit id into lists created on first use, and ids absent
                // from the habitNames keys are dropped. A null or empty batch still counts as one
                // finished load.
                if (cards != null && !cards.isEmpty()) {
                    for (Object hb : cards) {
                        HabitMonthBean hmb = (HabitMonthBean) hb;
                        if (habitNames.containsKey(hmb.getHabitId())) {
                            List<Object> existing = (List<Object>) buckets.get(hmb.getHabitId());
                            if (existing == null) {
                                existing = new ArrayList<>();
                                ((Map<Object, List<Object>>) buckets).put(hmb.getHabitId(), existing);
                            }
                            existing.add(hb);
                        }
                    }
                }
                finishOne();
                return;
            }
            case 3: {
                ArrayList list = com.bumptech.glide.d_2.filterTodos((String) primary, (String) secondary, (String) counter, (List) cards);
                ListHolder holder = new ListHolder();
                holder.entries.addAll(list);
                // index is capped at 100 while entries keeps every item: a batch of 250 filtered
                // items gives 100, and one of 40 gives 40.
                holder.index = Math.min(list.size(), 100);
                SearchUrlResolver.cache.put((String) callback, holder);
                ((SummaryCallback) (Marker) options).onData(holder);
                return;
            }
            default: {
                // Unlike the other modes, a null batch throws here. Each entry's path goes to
                // primary if it is a folder and to secondary otherwise, so newly found subfolders
                // join the queue.
                for (Object abf : cards) {
                    AndroidFileCommonBean af = (AndroidFileCommonBean) abf;
                    if (af.isFolder()) {
                        ((List<Object>) primary).add(af.getPath());
                    } else {
                        ((List<Object>) secondary).add(af.getPath());
                    }
                }
                CloudRepository cr = (CloudRepository) options;
                List<?> folders = (List<?>) primary;
                List<?> playlist = (List<?>) secondary;
                Runnable onDone = (Runnable) counter;
                app.network.ResultCallback cb = (app.network.ResultCallback) callback;
                if (folders.isEmpty()) {
                    onDone.run();
                    return;
                }
                // Process the next folder, chaining a callback that continues with the rest.
                String next = (String) folders.remove(0);
                // The continuation is built with the second constructor and mode 5 and shares the
                // same folder and playlist lists, so the whole walk drains one queue. With [a, b],
                // a is removed here and b stays for the continuation's own handleLoaded call.
                TaskCallback cont = new TaskCallback(cr, folders, playlist, onDone, cb, 5, 0);
                cr.ensureCloudSessionForPeer(cont, new WaterListOrWidgetTask(cr, 1, next, cont, 10));
            }
        }
    }

    // Counts down a shared pending counter and reports the collected map once it reaches zero.
    public final void finishOne() {
        // The int array is shared by every callback in one batch, and the listener fires on the
        // call that makes it exactly zero. A count started at 3 reports after the third success or
        // failure; any further call takes it below zero without firing again.
        Object remaining = counter;
        ((int[]) remaining)[0]--;
        if (((int[]) remaining)[0] == 0) {
            HabitHistoryCallback listener = (HabitHistoryCallback) callback;
            listener.onLoaded((Map<?, ?>) primary);
        }
    }

    public final PlayerFactory getEventHandler() {
        PlayerFactory player = (PlayerFactory) callback;
        // A missing handler gives a fresh PlayerFactory on every call without storing it, unlike
        // getAnimationOptions, which caches its default.
        return player == null ? new PlayerFactory() : player;
    }

    public final PlayerFactory getPrimaryHandler() {
        PlayerFactory player = (PlayerFactory) counter;
        return player == null ? new PlayerFactory() : player;
    }

    public final PlayerFactory getFallbackHandler() {
        PlayerFactory player = (PlayerFactory) secondary;
        return player == null ? new PlayerFactory() : player;
    }

    public final AnimationOptions getAnimationOptions() {
        // On first use with no options, this builds defaults that reuse the enter and exit
        // animations for the return transition and stores them in options, so later calls return
        // the same object. A non-null options of another type makes the cast throw.
        if ((AnimationOptions) options == null) {
            AnimationOptions animationOptions = new AnimationOptions();
            animationOptions.enterAnimation = R.anim.ps_anim_enter;
            animationOptions.exitAnimation = R.anim.ps_anim_exit;
            animationOptions.returnEnterAnimation = R.anim.ps_anim_enter;
            animationOptions.returnExitAnimation = R.anim.ps_anim_exit;
            options = animationOptions;
        }
        return (AnimationOptions) options;
    }
}
