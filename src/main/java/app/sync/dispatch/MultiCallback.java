/*
 * Routes the results and errors of asynchronous loads, cloud requests and dialogs back to whatever
 * asked for them, picking the handling by the integer kind fixed at construction. Success values
 * enter through onSuccess, which passes ids to deleteById, lists to applyList and void results to
 * refreshNotice. Failures enter through onError or onError3 and land in showError, whose branch
 * for the same kind usually shows a toast and falls back to the local data held in payload.
 * Several kinds form chains (3 then 2, 12 then 11, 15 then 13, 19 then 18): one instance builds a
 * second MultiCallback whose owner is the first, so the later step can reach both the earlier list
 * and the original target.
 */
package app.sync.dispatch;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ScreenResultCallback;
import androidx.fragment.app.FragmentActivity;

import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.GoodsAddActivity;
import com.quasavik.mylibrary.activity.HabitActivity2;
import com.quasavik.mylibrary.activity.QuizQuestionActivity;
import com.quasavik.mylibrary.activity.SortComparator;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.CardNoteItem;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.bean.NavigationRequest;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.WaterGoodsBean;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.bean.message.HomeTimelineRefreshEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.LoadListener;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.fragment.cardnote.CardNoteListFragment;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.HabitDotWidgetProvider;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.network.SupabaseClients;

import app.contact.ContactListFragment;

import app.family.ListLoadListener;
import app.family.CallbackDispatcher;
import app.family.DispatchTask;
import app.family.FamilyBloggerFragment;
import app.family.FamilyEmotionFragment;
import app.family.FamilyWaterFragment;
import app.family.LinkSearchFragment;
import callback.TaggedCallback;
import app.family.TodoFragment;

import app.goods.EarlyWarningFragment;
import app.goods.GoodsMainFragment;

import app.text.ShowGoodsDetailCallback;

import app.habit.ui.HabitCalendarFragment;
import app.habit.ui.HabitDateCallback;
import app.habit.ui.HabitMonthFragment;
import app.habit.ui.HabitYearFragment;

import app.holder.MultiTaskCallback;

import app.storage.WaterTempSyncCallback;
import app.storage.SyncCallback;

import androidx.viewbinding.ViewBinding;

import blogger.BloggerMessageFragment;

import calendar.MonthTimelineFragment;

import app.sync.CloudRepository;

import dispatch.ActionRunnable;

import org.greenrobot.eventbus.EventBus;

import app.disposal.HabitUtils;

import linkmanage.QuickStartTask;

import model.TitleSubtitle;

import text.IntentBuilder;

import app.dispatch.UiHelper;

import app.water.WaterFragment;

import app.work.CloudResultCallback;
import app.work.TaskDeserializer;

/**
 * Shared callback whose behaviour is chosen by {@code kind}; {@code owner} and {@code payload}
 * hold the objects each kind works on.
 */
public final class MultiCallback
        implements
        SyncCallback,
        ActionHandler,
        WaterTempSyncCallback,
        app.work.ResultListener,
        ViewBinding,
        app.cloud2.ResultCallback,
        app.data2.WeekResultCallback,
        app.data2.OperationCallback,
        StringValidator,
        app.sync2.ResultCallback,
        LoadListener,
        com.quasavik.mylibrary.data.ResultListener,
        cloud.melsatia.CloudCallbackResult,
        app.emotion.remote.EmotionCallback,
        linkmanage.ResultCallback,
        todo.data.DataCallback,
        QueryListener,
        DataCallback,
        Resettable,
        app.habit.task.ResultListener {

    /**
     * Picks the branch taken in each switch below; because it is final, one instance keeps one
     * behaviour for its whole life.
     */
    public final int kind;

    /**
     * Both are plain Objects cast per kind, so the constructor arguments must match the types the
     * chosen kind's branches cast to, or the first cast throws ClassCastException.
     */
    public final Object payload;
    public final Object owner;

    /**
     * View-based constructor for use as a ViewBinding: payload must be the root layout, a
     * LinearLayout for kind 4 and a FrameLayout for any other kind, or getRoot fails at its cast.
     */
    public MultiCallback(int kind, View owner, ViewGroup payload) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    /**
     * General constructor; the argument order differs from the other one (owner, payload, kind),
     * so swapped arguments still compile and only fail later at the casts.
     */
    public MultiCallback(Object owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    public final void deleteById(String content) {
        switch (kind) {
            case 0: {
                CloudRepository cloudRepository = (CloudRepository) owner;
                ActionHandler callback = (ActionHandler) payload;
                // Starts from the map CommonHelper builds for the repository rather than an empty
                // one, so its entries travel with the id filter.
                HashMap params = CommonHelper.newHashMap(cloudRepository);
                params.put("id", "eq." + content);
                // The outcome is handed to CloudOperationCallback together with the ActionHandler
                // from payload, so reporting for this delete happens there.
                SupabaseClients.getApi(cloudRepository.currentAccountToken()).deleteTodoDay(
                        cloudRepository.getUserId2(),
                        cloudRepository.getAuthHeader(),
                        params
                ).enqueue(new CloudOperationCallback(cloudRepository, callback, 3));
                return;
            }
            default: {
                // Unlike kind 0, this request carries only the id filter.
                Map<String, String> params = new HashMap<>();
                params.put("id", "eq." + content);
                CloudRepository cloudRepository = (CloudRepository) owner;
                SupabaseClients.getApi(cloudRepository.currentAccountToken()).deleteWaterTemp(
                        cloudRepository.getUserId2(),
                        cloudRepository.getAuthHeader(),
                        params
                ).enqueue(new com.google.android.material.internal.b_2(this, 14));
                return;
            }
        }
    }

    /**
     * Consumes a successful list result for the list-based kinds; most branches either merge it
     * with the local list in payload or start a further load step, then push the outcome into the
     * owning fragment or callback. Branches that touch views check isAdded where shown, because a
     * result can arrive after the fragment has left its activity.
     */
    @SuppressWarnings("unchecked")
    public final void applyList(List list) {
        switch (kind) {
            // Second step of the work-task chain: owner is the kind-3 callback, this.payload is
            // the list kind 3 received, and list holds the work_tasks rows; fillGroupCounts
            // combines them into wrapper.payload, which is then posted to the original callback.
            case 2: {
                MultiCallback wrapper = (MultiCallback) owner;
                HabitUtils.fillGroupCounts((List) wrapper.payload, (List) payload, list);
                CloudResultCallback task = (CloudResultCallback) wrapper.owner;
                task.service.postResult(task.callback, (List) wrapper.payload);
                return;
            }
            // First step: keeps the received list and queries work_tasks for the current user,
            // ordered by sort_order ascending and then newest created_at first, with a kind-2
            // callback that carries both this instance and that list.
            case 3: {
                CloudResultCallback loaded = (CloudResultCallback) owner;
                LinkedHashMap value = loaded.service.newUserFilterMap();
                value.put("order", "sort_order.asc,created_at.desc");
                CloudRepository service = loaded.service;
                service.fetchWithFilter(new TaskDeserializer(service, 19), new MultiCallback(this, list, 2), "work_tasks", value);
                return;
            }
            // payload is the list being built; each NoteBean is wrapped as a CardNoteItem and
            // appended to it, so the list is changed in place. A null result leaves only the
            // existing items, which are still sorted and shown.
            case 6: {
                BloggerMessageFragment fragment = (BloggerMessageFragment) owner;
                if (fragment.isAdded()) {
                    if (list != null) {
                        for (NoteBean note : (List<NoteBean>) list) {
                            ((List) payload).add(new CardNoteItem(note));
                        }
                    }
                    List resultList = (List) payload;
                    Collections.sort(resultList, new SortComparator(19));
                    fragment.adapter.setList(resultList);
                    // The follow-up runnable goes through the notes list view, so it runs later on
                    // the UI thread after setList has returned; an empty list skips it.
                    if (!resultList.isEmpty()) {
                        fragment.notesList.post(new app.sync.dispatch.ActionRunnable(this, resultList, 23));
                    }
                }
                return;
            }
            // Hands the earlier list from payload and the new list together to the result callback
            // held by the MultiTaskCallback owner.
            case 7: {
                MultiTaskCallback taskCallback = (MultiTaskCallback) owner;
                ((calendar.ResultCallback) taskCallback.second).onLoaded((List) payload, list);
                return;
            }
            // Stores the roles on the fragment first, then loads the weeks for its current year
            // and month; that result goes to an AdapterItemListener built on this instance.
            case 8: {
                MonthTimelineFragment fragment = (MonthTimelineFragment) owner;
                fragment.roleBeans = list;
                fragment.dataSource.getWeeksByYearMonth(fragment.year, fragment.month, new AdapterItemListener(this, 18));
                return;
            }
            // Final step of the contact chain: owner is the kind-12 callback, whose owner is the
            // ContactListFragment, and this.payload is the local list that step received, so
            // refreshContacts gets local contacts first and remote ones second.
            case 11: {
                MultiCallback wrapper = (MultiCallback) owner;
                ContactListFragment.refreshContacts((ContactListFragment) wrapper.owner, (List) payload, list);
                return;
            }
            // Here payload is a Context and list holds the local contacts. The remote account list
            // is fetched only when the contact feature is on and a cloud URL is set; otherwise the
            // fragment refreshes with an empty remote list.
            case 12: {
                Context context = (Context) payload;
                if (AppPreferences.isContactFeatureEnabled(context)
                        && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).url)) {
                    com.bumptech.glide.c_2.u(context, false).fetchAccount(new MultiCallback(this, list, 11));
                } else {
                    ContactListFragment.refreshContacts((ContactListFragment) owner, list, new ArrayList<>());
                }
                return;
            }
            // Runs on the options loaded after kind 15 filtered the goods, and does nothing once
            // the fragment is no longer added.
            case 13: {
                WaterFragment fragment = (WaterFragment) owner;
                if (!fragment.isAdded()) return;
                List<WaterGoodsBean> options = (List<WaterGoodsBean>) list;
                // Options are indexed by goods id; if two share an id, the later one wins.
                Map<String, WaterGoodsBean> optionMap = new HashMap<>();
                for (WaterGoodsBean item : options) {
                    optionMap.put(item.getGoodsId(), item);
                }
                fragment.goodsOptions = new ArrayList<>();
                fragment.goodsList = new ArrayList<>();
                // Rows follow the filtered goods in payload, not the option order, so each goods
                // entry yields exactly one option and one WaterTempBean.
                for (GoodsBean item : (List<GoodsBean>) payload) {
                    WaterGoodsBean value = optionMap.get(item.getId());
                    // Goods without a stored option get a default whose value is the unit value
                    // clamped at zero: a unit value of 250 gives 250, while 0 or -5 gives 0.
                    if (value == null) {
                        value = new WaterGoodsBean("", item.getId(), item.getName(),
                                item.getUnitValue() > 0 ? item.getUnitValue() : 0, 0);
                    }
                    fragment.goodsOptions.add(value);
                    fragment.goodsList.add(new WaterTempBean("", value.getGoodsName(), value.getValue(), value.getType()));
                }
                fragment.updateQuickPopData();
                return;
            }
            // Keeps only goods whose class equals the string in payload, then calls loadAllGoods
            // with a kind-13 callback that holds the filtered goods.
            case 15: {
                List<GoodsBean> filtered = new ArrayList<>();
                for (GoodsBean item : (List<GoodsBean>) list) {
                    // Calling equals on payload means payload must be a non-null String; goods
                    // with a null class never match.
                    if (((String) payload).equals(item.getMyClass())) {
                        filtered.add(item);
                    }
                }
                WaterFragment fragment = (WaterFragment) owner;
                Context ctx = fragment.requireContext();
                MultiCallback callback = new MultiCallback(fragment, filtered, 13);
                com.bumptech.glide.d_2.createSyncProvider(ctx).loadAllGoods(new CardNoteCallbackHub(callback, 5));
                return;
            }
            case 16: {
                // Merges the local bloggers in payload with remote ones narrowed by
                // FamilyBloggerFragment.filterBloggers for the listener's userId.
                ListLoadListener loadListener = (ListLoadListener) owner;
                if (loadListener.owner.isAdded()) {
                    List<BloggerBean> local = (List<BloggerBean>) payload;
                    List<BloggerBean> remote = FamilyBloggerFragment.filterBloggers(
                            loadListener.owner, list, loadListener.userId);
                    List<BloggerBean> merged = new ArrayList<>(local);
                    // De-duplication is by name only: every local entry is kept, even repeats
                    // among themselves, and a remote entry is added only if its name is new.
                    // Example: local [A, B] and remote [B, C, C] give [A, B, C].
                    Set<String> seen = new HashSet<>();
                    for (BloggerBean item : local) {
                        seen.add("name:" + item.getName());
                    }
                    for (BloggerBean item : remote) {
                        String key = "name:" + item.getName();
                        if (seen.add(key)) {
                            merged.add(item);
                        }
                    }
                    loadListener.owner.showResults(merged);
                }
                return;
            }
            case 17: {
                // Adds remote emotions except those whose userId equals the fragment's familyId
                // (TextUtils.equals treats two nulls as equal), then sorts the whole merged list
                // before showing it.
                List<EmotionBean> local = (List<EmotionBean>) payload;
                List<EmotionBean> merged = new ArrayList<>(local);
                for (EmotionBean item : (List<EmotionBean>) list) {
                    if (!TextUtils.equals(((FamilyEmotionFragment) owner).familyId, item.getUserId())) {
                        merged.add(item);
                    }
                }
                merged.sort(new app.family.SortComparator(1));
                ((FamilyEmotionFragment) owner).showEmotions(merged);
                return;
            }
            // Final step of link search: owner is the kind-19 callback, whose owner is the
            // LinkSearchFragment. Local links from payload come first, and a remote link is
            // appended only when describeLink gives a key not seen yet.
            case 18: {
                MultiCallback wrapper = (MultiCallback) owner;
                if (((LinkSearchFragment) wrapper.owner).isAdded()) {
                    List<LinkManageBean> local = (List<LinkManageBean>) payload;
                    List<LinkManageBean> merged = new ArrayList<>(local);
                    Set<String> seen = new HashSet<>();
                    for (LinkManageBean item : local) {
                        seen.add(LinkSearchFragment.describeLink(item));
                    }
                    for (LinkManageBean item : (List<LinkManageBean>) list) {
                        if (seen.add(LinkSearchFragment.describeLink(item))) {
                            merged.add(item);
                        }
                    }
                    ((LinkSearchFragment) wrapper.owner).updateResults(merged);
                }
                return;
            }
            // With no cloud URL configured the local list is shown as the final result; otherwise
            // a kind-18 callback carrying the local list is run through runWithFreshToken with a
            // QuickStartTask built from the query string in payload.
            case 19: {
                LinkSearchFragment fragment = (LinkSearchFragment) owner;
                if (fragment.isAdded()) {
                    if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(fragment.requireContext()).url)) {
                        fragment.updateResults(list);
                    } else {
                        CloudRepository repository = fragment.syncService;
                        String value = (String) payload;
                        MultiCallback callback = new MultiCallback(this, list, 18);
                        repository.runWithFreshToken(callback, new QuickStartTask(repository, callback, value, 1));
                    }
                }
                return;
            }
            case 20: {
                List<TodoBean> items = new ArrayList<>();
                for (TodoBean item : (List<TodoBean>) list) {
                    if (TextUtils.isEmpty(item.getUserId()) && !TextUtils.isEmpty(((TodoFragment) owner).userId)) {
                        item.setUserId(((TodoFragment) owner).userId);
                    }
                    items.add(item);
                }
                String query = (String) payload;
                // An empty query means a plain local load, so the items are posted to the
                // fragment's handler; a non-empty query sends them on to fetchTodos with that
                // query.
                if (TextUtils.isEmpty(query)) {
                    ((TodoFragment) owner).handler.post(new DispatchTask(this, items, 4));
                } else {
                    ((TodoFragment) owner).fetchTodos(query, (ArrayList) items, true);
                }
                return;
            }
            case 22: {
                // Attaches each count to the goods whose id equals its parentId by scanning all
                // counts for every goods item, so the work grows with goods times counts; counts
                // with no matching goods are dropped.
                List<GoodsBean> goods = (List<GoodsBean>) payload;
                for (GoodsBean item : goods) {
                    for (GoodsCountBean countItem : (List<GoodsCountBean>) list) {
                        if (item.getId().equals(countItem.getParentId())) {
                            item.getGoodsCountBeans().add(countItem);
                        }
                    }
                }
                ((EarlyWarningFragment) ((CallbackDispatcher) owner).target).adapter.setList(goods);
                return;
            }
            case 24: {
                // Builds the category map for the goods screen from the class names in payload.
                // selectedPosition receives the full goods count, and goods whose class is not
                // among those names are left out of the map.
                ScreenResultCallback wrapper2 = (ScreenResultCallback) owner;
                ((GoodsMainFragment) wrapper2.c).selectedPosition = list.size();
                GoodsMainFragment fragment = (GoodsMainFragment) wrapper2.c;
                // LinkedHashMap keeps the categories in payload order, which is also the order of
                // the selection items built below.
                LinkedHashMap<String, List<GoodsBean>> groups = new LinkedHashMap<>();
                for (String className : (List<String>) payload) {
                    groups.put(className, new ArrayList<>());
                }
                for (GoodsBean item : (List<GoodsBean>) list) {
                    String className = item.getMyClass();
                    if (groups.containsKey(className)) {
                        groups.get(className).add(item);
                    }
                }
                // Only the first goods item of each non-empty category is flagged with
                // setFirst(true).
                for (List<GoodsBean> goods : groups.values()) {
                    if (!goods.isEmpty()) {
                        goods.get(0).setFirst(true);
                    }
                }
                fragment.goodsMap = groups;
                ArrayList<SelectionState> items = new ArrayList<>();
                for (String key : (Set<String>) ((GoodsMainFragment) wrapper2.c).goodsMap.keySet()) {
                    CommonHelper.addHabitBean(key, false, items);
                }
                // When b on the owner is true, the first category is chosen; otherwise the
                // previous selectedClass is kept if it still exists. Example: categories [Food,
                // Tools] with selectedClass Tools check Tools and query its goods, while a
                // selectedClass of Old falls back to Food.
                if (wrapper2.b && !items.isEmpty()) {
                    ((GoodsMainFragment) wrapper2.c).selectedClass = items.get(0).title;
                    items.get(0).checked = true;
                    GoodsMainFragment target = (GoodsMainFragment) wrapper2.c;
                    GoodsMainFragment.queryGoods(target, (List) target.goodsMap.get(items.get(0).title), items);
                } else {
                    boolean matched = false;
                    for (SelectionState item : items) {
                        if (item.title.equals(((GoodsMainFragment) wrapper2.c).selectedClass)) {
                            item.checked = true;
                            GoodsMainFragment target = (GoodsMainFragment) wrapper2.c;
                            GoodsMainFragment.queryGoods(target, (List) target.goodsMap.get(item.title), items);
                            matched = true;
                        } else {
                            item.checked = false;
                        }
                    }
                    // With no categories at all, nothing is queried and the category adapter just
                    // receives the empty item list.
                    if (!matched) {
                        if (!items.isEmpty()) {
                            ((GoodsMainFragment) wrapper2.c).selectedClass = items.get(0).title;
                            items.get(0).checked = true;
                            GoodsMainFragment target = (GoodsMainFragment) wrapper2.c;
                            GoodsMainFragment.queryGoods(target, (List) target.goodsMap.get(items.get(0).title), items);
                        } else {
                            ((GoodsMainFragment) wrapper2.c).categoryAdapter.setList(items);
                        }
                    }
                }
                return;
            }
            case 27: {
                // Attaches the loaded month data to the habits in payload, then spreads them over
                // the HabitMonthFragment held as the dispatcher's target.
                CallbackDispatcher dispatcher = (CallbackDispatcher) owner;
                List habits = (List) payload;
                HabitActivity2.attachMonths(habits, list);
                HabitMonthFragment.distributeHabits((HabitMonthFragment) dispatcher.target, habits);
                return;
            }
            // Reached by kind 28 and by any kind without its own branch; the habit list is stored
            // on the calendar fragment before applyHabitList runs with the habits in payload.
            default: {
                HabitCalendarFragment fragment = (HabitCalendarFragment) ((ScreenResultCallback) owner).c;
                fragment.habits = list;
                HabitCalendarFragment.applyHabitList(fragment, (List) payload);
                return;
            }
        }
    }

    /**
     * Both error entry points share showError, so each kind's failure handling lives in one
     * switch.
     */
    @Override
    public final void onError3(String message) {
        showError(message);
    }

    @Override
    public final void onError(String message) {
        showError(message);
    }

    /**
     * Most branches toast the message and, where the success path would have merged data, show the
     * local data in payload instead so the screen still fills. Chained kinds reach their target
     * through owner in the same way as applyList.
     */
    public final void showError(String message) {
        switch (kind) {
            // Kinds 0 to 3 report the message back to the repository or result callback instead of
            // toasting it.
            case 0:
                ((CloudRepository) owner).dispatchErrorToWatcher((ActionHandler) payload, message);
                return;
            case 1:
                ((CloudRepository) owner).postRefreshError((WaterTempSyncCallback) payload, message);
                return;
            case 2: {
                MultiCallback wrapper = (MultiCallback) owner;
                CloudResultCallback task = (CloudResultCallback) wrapper.owner;
                task.service.reportError(task.callback, message);
                return;
            }
            case 3: {
                CloudResultCallback loaded = (CloudResultCallback) owner;
                loaded.service.reportError(loaded.callback, message);
                return;
            }
            // Shows the payload list as it stands, unsorted and without a toast.
            case 6: {
                BloggerMessageFragment messageFragment = (BloggerMessageFragment) owner;
                if (messageFragment.isAdded()) {
                    messageFragment.adapter.setList((List) payload);
                }
                return;
            }
            // The caller still receives onLoaded, with the earlier list and an empty second list,
            // so its loading can complete.
            case 7: {
                MultiTaskCallback taskCallback = (MultiTaskCallback) owner;
                AppDataUtils.showLongToast((Context) taskCallback.third, message);
                ((calendar.ResultCallback) taskCallback.second).onLoaded(
                        (List) payload, new ArrayList<>());
                return;
            }
            // roleBeans is reset to empty and no week query is started.
            case 8: {
                AppDataUtils.showLongToast((Context) payload, message);
                ((MonthTimelineFragment) owner).roleBeans = new ArrayList<>();
                return;
            }
            case 11: {
                MultiCallback callback = (MultiCallback) owner;
                Context context = ((ContactListFragment) callback.owner).getContext();
                AppDataUtils.showLongToast(context, message);
                ContactListFragment.refreshContacts((ContactListFragment) callback.owner, (List) payload, new ArrayList<>());
                return;
            }
            // The local load itself failed here, so both contact lists passed on are empty.
            case 12: {
                ContactListFragment contactFragment = (ContactListFragment) owner;
                AppDataUtils.showLongToast(contactFragment.getContext(), message);
                ContactListFragment.refreshContacts(contactFragment, new ArrayList<>(), new ArrayList<>());
                return;
            }
            case 13: {
                WaterFragment fragment = (WaterFragment) owner;
                if (fragment.isAdded()) {
                    AppDataUtils.showLongToast(fragment.requireContext(), message);
                }
                return;
            }
            // Only a toast; no goods options are loaded.
            case 15: {
                Context context = ((WaterFragment) owner).requireContext();
                AppDataUtils.showLongToast(context, message);
                return;
            }
            // The local bloggers are shown before the toast, so the list stays filled.
            case 16: {
                ListLoadListener loadListener = (ListLoadListener) owner;
                if (loadListener.owner.isAdded()) {
                    loadListener.owner.showResults((List<BloggerBean>) payload);
                    Context context2 = loadListener.owner.requireContext();
                    AppDataUtils.showLongToast(context2, message);
                }
                return;
            }
            // Shows the local emotions only, with no toast.
            case 17: {
                FamilyEmotionFragment fragment = (FamilyEmotionFragment) owner;
                fragment.showEmotions((List<EmotionBean>) payload);
                return;
            }
            case 18: {
                MultiCallback wrapper = (MultiCallback) owner;
                if (((LinkSearchFragment) wrapper.owner).isAdded()) {
                    LinkSearchFragment linkFragment = (LinkSearchFragment) wrapper.owner;
                    linkFragment.updateResults((List<LinkManageBean>) payload);
                    AppDataUtils.showLongToast(((LinkSearchFragment) wrapper.owner).requireContext(), message);
                }
                return;
            }
            case 19: {
                LinkSearchFragment searchFragment = (LinkSearchFragment) owner;
                if (searchFragment.isAdded()) {
                    AppDataUtils.showLongToast(searchFragment.requireContext(), message);
                }
                return;
            }
            // With no query, a prefixed error message is posted to the fragment's handler; with a
            // query, fetchTodos runs with an empty local list so the search still goes ahead.
            case 20: {
                TodoFragment todoFragment = (TodoFragment) owner;
                if (todoFragment.isAdded()) {
                    if (TextUtils.isEmpty((String) payload)) {
                        String msg = IntentBuilder.concat("\u672c\u5730\u8bfb\u53d6\u5931\u8d25: ", message);
                        ((TodoFragment) owner).handler.post(new DispatchTask((TodoFragment) owner, msg, 2));
                    } else {
                        List<TodoBean> items = new ArrayList<>();
                        ((TodoFragment) owner).fetchTodos((String) payload, (ArrayList) items, true);
                    }
                }
                return;
            }
            // Toasts only when payload holds a Context; a null payload shows nothing, as in the
            // default branch.
            case 21: {
                Context context3 = (Context) payload;
                if (context3 != null) {
                    AppDataUtils.showLongToast(context3, message);
                }
                return;
            }
            case 22: {
                EarlyWarningFragment warningFragment = (EarlyWarningFragment) ((CallbackDispatcher) owner).target;
                AppDataUtils.showLongToast(warningFragment.requireContext(), message);
                return;
            }
            // Reaches the goods fragment through the same TaggedCallback, CallbackDispatcher and
            // ShowGoodsDetailCallback chain that refreshNotice uses for this kind.
            case 23: {
                GoodsMainFragment goodsFragment = (GoodsMainFragment) ((ShowGoodsDetailCallback) ((CallbackDispatcher) ((TaggedCallback) owner).target).target).adjuster;
                AppDataUtils.showLongToast(goodsFragment.requireContext(), message);
                return;
            }
            case 24: {
                GoodsMainFragment fragment = (GoodsMainFragment) ((ScreenResultCallback) owner).c;
                AppDataUtils.showLongToast(fragment.requireContext(), message);
                return;
            }
            case 25: {
                AppDataUtils.showLongToast(((GoodsMainFragment) owner).requireContext(), message);
                return;
            }
            // Month data is treated as empty, so the month fragment still receives the habits.
            case 27: {
                CallbackDispatcher dispatcher = (CallbackDispatcher) owner;
                List habits = (List) payload;
                HabitActivity2.attachMonths(habits, new ArrayList<>());
                HabitMonthFragment.distributeHabits((HabitMonthFragment) dispatcher.target, habits);
                return;
            }
            // Same as the success path, but with an empty habit list.
            case 28: {
                ScreenResultCallback wrapper3 = (ScreenResultCallback) owner;
                ((HabitCalendarFragment) wrapper3.c).habits = new ArrayList<>();
                HabitCalendarFragment.applyHabitList((HabitCalendarFragment) wrapper3.c, (List) payload);
                return;
            }
            default: {
                Context context = (Context) payload;
                if (context != null) {
                    AppDataUtils.showLongToast(context, message);
                }
                return;
            }
        }
    }

    /**
     * Handles void successes: kind 21 reloads the family water data, kind 23 finishes a goods
     * deletion, and any other kind does nothing.
     */
    @SuppressWarnings("unchecked")
    public final void refreshNotice(Void result) {
        switch (kind) {
            case 21: {
                FamilyWaterFragment fragment = (FamilyWaterFragment) owner;
                fragment.loadWaterData();
                return;
            }
            case 23: {
                GoodsBean goods = (GoodsBean) payload;
                ShowGoodsDetailCallback detail = (ShowGoodsDetailCallback) ((CallbackDispatcher) ((TaggedCallback) owner).target).target;
                GoodsMainFragment goodsFragment = (GoodsMainFragment) detail.adjuster;
                // Removes the local rows tied to this goods id from three tables, closing the
                // helper right afterwards.
                SQLiteOpenHelper databaseHelper = new AppDatabaseHelper(goodsFragment.requireContext());
                SQLiteDatabase database = databaseHelper.getWritableDatabase();
                String id = goods.getId();
                database.delete("goods_favorite", "goods_id = ?", new String[]{id});
                database.delete("bill_save_money", "goods_id = ?", new String[]{id});
                database.delete("goods_status", "goods_id = ?", new String[]{id});
                databaseHelper.close();
                // The entry removed from goodsMap is the one matching the adapter item at
                // detail.kind, so this must run before goodsAdapter.removeAt shifts that position.
                // Breaking right after remove stops the for-each loop from advancing over the
                // changed list, which can throw ConcurrentModificationException.
                if (goodsFragment.goodsMap.containsKey(goodsFragment.selectedClass)) {
                    for (GoodsBean item : (List<GoodsBean>) goodsFragment.goodsMap.get(goodsFragment.selectedClass)) {
                        if (item.getId().equals(((GoodsBean) goodsFragment.goodsAdapter.getData().get(detail.kind)).getId())) {
                            ((List<GoodsBean>) goodsFragment.goodsMap.get(goodsFragment.selectedClass)).remove(item);
                            break;
                        }
                    }
                }
                goodsFragment.goodsAdapter.removeAt(detail.kind);
                // After the removal, a timeline refresh event is posted and UiHelper.postFlagState
                // runs on the same default bus.
                EventBus.getDefault().post(new HomeTimelineRefreshEventBean());
                UiHelper.postFlagState(EventBus.getDefault());
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final View getRoot() {
        // Only kind 4 treats payload as a LinearLayout; every other kind expects a FrameLayout.
        switch (kind) {
            case 4: {
                LinearLayout frame = (LinearLayout) payload;
                return frame;
            }
        }
        FrameLayout frame = (FrameLayout) payload;
        return frame;
    }

    @Override
    public final boolean validate(String str) {
        if (TextUtils.isEmpty(str)) {
            AppDataUtils.showLongToast(((CardNoteListFragment) owner).getContext(), "请输入问答名称");
            return false;
        } else {
            CardNoteListFragment fragment = (CardNoteListFragment) owner;
            SQLiteOpenHelper databaseHelper = new AppDatabaseHelper(fragment.getContext());
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The id column is filled by IntentBuilder.putGeneratedId rather than with a fixed
            // value.
            IntentBuilder.putGeneratedId("-", "", values, "id");
            values.put("name", str);
            values.put("data", (String) payload);
            values.put("create_time", AppUtils.now());
            db.insert("quiz_question", null, values);
            databaseHelper.close();
            // The quick-action view is hidden before the quiz screen starts, and that screen gets
            // the same data string under "data".
            fragment.binding.rcfQuickAction.setVisibility(View.GONE);
            UiHelper.startFragmentActivityWithExtra(fragment.requireActivity(), QuizQuestionActivity.class, "data", (String) payload);
            return true;
        }
    }

    @Override
    public final void execute() {
        HabitDateCallback wrapper = (HabitDateCallback) owner;
        // Id, year and month come from the adapter row at the callback's position, while the dates
        // come from payload.
        String id = ((HabitMonthBean) ((HabitYearFragment) wrapper.holder.target).yearAdapter.getData().get(wrapper.position)).getHabitId();
        int year = ((HabitMonthBean) ((HabitYearFragment) wrapper.holder.target).yearAdapter.getData().get(wrapper.position)).getYear();
        int month = ((HabitMonthBean) ((HabitYearFragment) wrapper.holder.target).yearAdapter.getData().get(wrapper.position)).getMonth();
        HabitMonthBean monthBean = (HabitMonthBean) payload;
        // The dates are stored as one comma-joined string, so dates 3, 5 and 9 become "3,5,9".
        String days = TextUtils.join(",", monthBean.getDates());
        HabitMonthBean bean = new HabitMonthBean(id, year, month, days);
        Context context = ((HabitYearFragment) wrapper.holder.target).requireContext().getApplicationContext();
        // The save result goes to a TaggedCallback built on this instance; the adapter row is
        // updated as soon as the call returns, without waiting for that result.
        com.bumptech.glide.c_2.t(context).saveHabitMonth(bean, new TaggedCallback(this, 5));
        ((HabitMonthBean) ((HabitYearFragment) wrapper.holder.target).yearAdapter.getData().get(wrapper.position)).setDates(monthBean.getDates());
        // A "changeDate" navigation event is posted, and an explicit broadcast carries the refresh
        // action to HabitDotWidgetProvider.
        EventBus.getDefault().post(new NavigationRequest("changeDate"));
        ((HabitYearFragment) wrapper.holder.target).requireContext().sendBroadcast(new Intent(
                ((HabitYearFragment) wrapper.holder.target).requireContext(),
                HabitDotWidgetProvider.class
        ).setAction("com.quasavik.mylibrary.ACTION_REFRESH_HABIT_DOT"));
        ((HabitYearFragment) wrapper.holder.target).yearAdapter.notifyItemChanged(wrapper.position);
    }

    @Override
    public final void onSuccess(Object value) {
        switch (kind) {
            case 0: {
                String id = (String) value;
                deleteById(id);
                return;
            }
            case 1: {
                String id = (String) value;
                deleteById(id);
                return;
            }
            case 3: {
                applyList((List) value);
                return;
            }
            case 2: {
                applyList((List) value);
                return;
            }
            case 6: {
                applyList((List) value);
                return;
            }
            case 7: {
                applyList((List) value);
                return;
            }
            case 8: {
                applyList((List) value);
                return;
            }
            case 11: {
                applyList((List) value);
                return;
            }
            case 12: {
                applyList((List) value);
                return;
            }
            case 13: {
                applyList((List) value);
                return;
            }
            case 15: {
                applyList((List) value);
                return;
            }
            case 16: {
                applyList((List) value);
                return;
            }
            case 17: {
                applyList((List) value);
                return;
            }
            case 18: {
                applyList((List) value);
                return;
            }
            case 19: {
                applyList((List) value);
                return;
            }
            case 20: {
                applyList((List) value);
                return;
            }
            case 21: {
                Void result = (Void) value;
                refreshNotice(result);
                return;
            }
            case 22: {
                applyList((List) value);
                return;
            }
            case 23: {
                Void result = (Void) value;
                refreshNotice(result);
                return;
            }
            case 24: {
                applyList((List) value);
                return;
            }
            case 27: {
                applyList((List) value);
                return;
            }
            case 28: {
                applyList((List) value);
                return;
            }
            case 25: {
                // For kind 25, payload must be a TitleSubtitle; its key is sent as the "code"
                // extra when no goods was found.
                GoodsBean goods = (GoodsBean) value;
                GoodsMainFragment owner = (GoodsMainFragment) this.owner;
                if (goods != null) {
                    // Select the goods' category and scroll to it; the add screen is only opened when nothing was found.
                    int i = 0;
                    // Every category is visited: a checked one is unchecked and redrawn, and the
                    // one whose title equals the goods' class is checked, so only the matching
                    // category ends up checked.
                    while (i < owner.categoryAdapter.getItemCount()) {
                        if (((SelectionState) owner.categoryAdapter.getData().get(i)).checked) {
                            ((SelectionState) owner.categoryAdapter.getData().get(i)).checked = false;
                            owner.categoryAdapter.notifyItemChanged(i);
                        }
                        if (((SelectionState) owner.categoryAdapter.getData().get(i)).title.equals(goods.getMyClass())) {
                            ((SelectionState) owner.categoryAdapter.getData().get(i)).checked = true;
                            owner.categoryAdapter.notifyItemChanged(i);
                            owner.selectedClass = goods.getMyClass();
                            // loadGoodsByClass runs before the search, so the index is taken from
                            // the goods adapter as it stands once that call returns.
                            owner.loadGoodsByClass();
                            int targetIndex = -1;
                            for (int j = 0; j < owner.goodsAdapter.getItemCount(); j++) {
                                if (((GoodsBean) owner.goodsAdapter.getData().get(j)).getId().equals(goods.getId())) {
                                    targetIndex = j;
                                    break;
                                }
                            }
                            if (targetIndex > -1) {
                                // The scroll runnable is posted 500 ms later on a new Handler tied
                                // to the current thread's Looper, and only when the goods id was
                                // found; a targetIndex of -1 skips it.
                                new Handler().postDelayed(new ActionRunnable(this, goods, targetIndex, 14), 500L);
                            }
                        }
                        i++;
                    }
                    return;
                }
                // Opens GoodsAddActivity with the current selectedClass as "myClass" and the key
                // from payload as "code".
                FragmentActivity activity = ((GoodsMainFragment) this.owner).requireActivity();
                String selectedClass = ((GoodsMainFragment) this.owner).selectedClass;
                String code = ((TitleSubtitle) this.payload).key;
                Intent intent = IntentBuilder.buildIntent(activity, GoodsAddActivity.class, "myClass", selectedClass);
                intent.putExtra("code", code);
                activity.startActivity(intent);
                return;
            }
            default: {
                // Kinds without their own branch, kind 4 for example, end in refreshNotice, whose
                // default does nothing.
                Void result = (Void) value;
                refreshNotice(result);
                return;
            }
        }
    }
}
