/*
 * Routes callbacks from many listener interfaces to the screens that own them, with one class for
 * all of them. Each instance pairs an integer kind with an owner object. Most methods switch on
 * kind, cast target (or a field reached through it) to the type that kind expects, and then show
 * toasts, update adapters, write SQLite rows or start activities. Some methods hand off to others
 * on the same instance: onSuccess passes list results to onListLoaded, onError3 goes to onError,
 * and kinds 25 and 26 go to refresh. onValueSelected, onNothingSelected, onItemLongClick,
 * onStatusChanged and onItemChildClick ignore kind and always cast target to a single type.
 */
package app.family;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.session.u1_2;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.GoodsActivity;
import com.quasavik.mylibrary.activity.GoodsAddActivity;
import com.quasavik.mylibrary.activity.HabitActivity2;
import com.quasavik.mylibrary.activity.MoodActivity;
import com.quasavik.mylibrary.activity.SupplementRequirementEditActivity;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.GoodsStatusBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.MoodImproveBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.bean.SupplementRequirementBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.ScoreRecordBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.MoodEventBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.PagedResult;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.TodoDayAnalysisBottomPop;
import com.quasavik.mylibrary.pop.InputValidator;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.GoodsStatusListener;
import com.quasavik.mylibrary.pop.GoodsActionListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/* Shared callback implementation; kind selects the owner type held in target and the behaviour. */
public final class CallbackDispatcher implements app.habit.task.ResultListener, app.cloud.MovieResultCallback,
        com.quasavik.mylibrary.data.QueryListener, GoodsActionListener, com.quasavik.mylibrary.data.DataCallback,
        GoodsStatusListener, app.family.ListCallback, app.emotion.remote.EmotionCallback, com.chad.library.adapter.base.listener.OnItemClickListener,
        com.github.mikephil.charting.listener.OnChartValueSelectedListener, InputValidator, StringValidator, com.chad.library.adapter.base.listener.OnItemLongClickListener,
        com.quasavik.mylibrary.pop.Refreshable, com.quasavik.mylibrary.pop.CancelCallback,
        com.chad.library.adapter.base.listener.OnItemChildClickListener, app.data2.OperationCallback, com.quasavik.mylibrary.data.ResultListener, com.quasavik.mylibrary.utils.PlanLoadCallback, app.supplement.SupplementCallback, app.sync.dispatch.ActionHandler {
    /**
     * A kind number must mean the same owner type in every method an instance receives. For
     * example, kind 4 expects a ShowGoodsDetailCallback in onGoodsChanged, onEditClicked,
     * onAddClicked and onDeleteClicked. Kind 11 expects an app.contact.CallbackDispatcher wrapping
     * a SupplementHomeFragment in both onError and onSuccess.
     */
    public final int kind;
    /**
     * Typed as Object and cast anew in each branch, so the owner's type is checked only when a
     * callback runs.
     */
    public final Object target;

    /**
     * Nothing checks that kind and target match. A wrong pairing only shows up as a
     * ClassCastException when the first callback arrives.
     */
    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onError3(String message) {
        // Delegates so that both error interfaces share one per-kind error handling.
        onError(message);
    }

    @Override
    public final void onError(String message) {
        // Most branches check isAdded or getContext before calling requireContext, because
        // requireContext throws once the fragment is detached.
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    FamilyScheduleFragment2 fragment = (FamilyScheduleFragment2) target;
                    // Whether the fragment is attached or not, hideLoading always runs, so a
                    // request that fails after the fragment is removed still clears the loading
                    // state.
                    if (!fragment.isAdded()) {
                        int tab = FamilyScheduleFragment.ZERO_VALUE;
                        fragment.hideLoading();
                    } else {
                        int tab = FamilyScheduleFragment.ZERO_VALUE;
                        Handler handler = fragment.handler;
                        // Both runnables go through the fragment's own handler. The StateRunnable
                        // of kind 4 is the same one onSuccess posts with a computed visibility,
                        // fixed here to false.
                        handler.post(new u1_2(fragment, true, message, null, 8));
                        handler.post(new app.task.StateRunnable(4, fragment, false));
                        fragment.hideLoading();
                    }
                    return;
                }
            case 1:
                {
                    // Kind 1 shows the error inside the fragment, and only while it is attached.
                    // Otherwise the message is dropped.
                    FamilyTodoDayFragment fragment = (FamilyTodoDayFragment) target;
                    if (fragment.isAdded()) {
                        int tab = FamilyTodoDayFragment.DEFAULT_VIEW_MODE;
                        fragment.showError(message);
                    }
                    return;
                }
            case 2:
                // Kinds 2, 3 and 5 differ only in the owner fragment whose context shows the long
                // toast.
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((app.goods.EarlyWarningFragment) target).requireContext(),
                        message);
                return;
            case 3:
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((app.goods.FavoriteFragment) target).requireContext(),
                        message);
                return;
            case 5:
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((app.goods.GoodsMainFragment) target).requireContext(),
                        message);
                return;
            case 8:
                // For kind 8 an error is treated as an empty result, so the month view is still
                // built, just with no habits.
                app.habit.ui.HabitMonthFragment.distributeHabits((app.habit.ui.HabitMonthFragment) target, new ArrayList<>());
                return;
            case 9:
                // Kind 9 takes no action on errors.
                break;
            case 10:
                {
                    Fragment fragment = (com.quasavik.mylibrary.fragment.health.HealthHomeFragment) target;
                    if (fragment.isAdded()) {
                        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(fragment.requireContext(), message);
                    }
                    break;
                }
            case 11:
                {
                    // Kind 11 goes through two levels: target is another dispatcher, and that
                    // dispatcher's own target is the SupplementHomeFragment that shows the toast.
                    app.contact.CallbackDispatcher holder = (app.contact.CallbackDispatcher) target;
                    if (((com.quasavik.mylibrary.fragment.health.SupplementHomeFragment) holder.target).isAdded()) {
                        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(
                                ((com.quasavik.mylibrary.fragment.health.SupplementHomeFragment) holder.target).requireContext(),
                                message);
                    }
                    return;
                }
            case 19:
                {
                    app.reflection.ReflectionMonthHomeFragment fragment = (app.reflection.ReflectionMonthHomeFragment) target;
                    // The view check is needed because setCountText writes into the fragment's
                    // view. On error the emotion count reads "0" and the message itself is not
                    // shown.
                    if (fragment.isAdded() && fragment.getView() != null) {
                        int tab = app.reflection.ReflectionMonthHomeFragment.DEFAULT_TAB;
                        fragment.setCountText(R.id.tv_emotion_count, "0");
                    }
                    return;
                }
            case 21:
                {
                    Fragment fragment = (app.reflection.YearReflectionFragment) target;
                    if (fragment.isAdded() && fragment.getContext() != null) {
                        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(fragment.requireContext(), message);
                    }
                    return;
                }
            case 23:
                {
                    // The holder carries the ReviewModuleFragment and a Context in extra. The
                    // message and context are wrapped in a DispatchRunnable of kind 9 on this
                    // dispatcher and passed to runOnUi.
                    app.habit.CalendarWeekHolder holder = (app.habit.CalendarWeekHolder) target;
                    app.habit.ReviewModuleFragment fragment = holder.fragment;
                    Context context = (Context) holder.extra;
                    app.habit.ReviewModuleFragment.runOnUi(fragment,
                            new calendar.DispatchRunnable(this, 9, context, message));
                    return;
                }
            case 24:
                {
                    app.todo.TodoItemTask task = (app.todo.TodoItemTask) target;
                    if (((com.quasavik.mylibrary.fragment.tododay.TodoDayFragment) task.fragment).getContext() != null) {
                        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(
                                ((com.quasavik.mylibrary.fragment.tododay.TodoDayFragment) task.fragment).getContext(), message);
                    }
                    return;
                }
            case 25:
                com.quasavik.mylibrary.fragment.tododay.TodoDayFragment.showToastAndRefresh(
                        (com.quasavik.mylibrary.fragment.tododay.TodoDayFragment) target, message);
                return;
            case 26:
                com.quasavik.mylibrary.fragment.tododay.TodoDayFragment.showToastAndRefresh(
                        ((com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener) ((com.quasavik.mylibrary.fragment.health.MultiStepCallback) target).host).fragment,
                        message);
                return;
            case 27:
                com.quasavik.mylibrary.fragment.tododay.TodoDayFragment.showToastAndRefresh(
                        ((com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener) target).fragment, message);
                return;
            default:
                {
                    // The default path follows MultiCallback.owner to the click listener's
                    // fragment and only shows a toast. Unlike kinds 25 to 27, it does not refresh.
                    app.home.MultiCallback callback = (app.home.MultiCallback) target;
                    if (((com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener) callback.owner).fragment.getContext() != null) {
                        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(
                                ((com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener) callback.owner).fragment.getContext(),
                                message);
                    }
                    return;
                }
        }
    }

    @Override
    public final boolean validate(String text) {
        int kind = this.kind;
        boolean changed = false;
        Object target = this.target;
        switch (kind) {
            case 15:
                {
                    app.ui.callback.TaggedCallback callback = (app.ui.callback.TaggedCallback) target;
                    // The callback's position indexes improveAdapter on the MoodDetailFragment,
                    // which is reached through the nested dispatcher's target. Every adapter
                    // lookup below rereads that same row.
                    com.chad.library.adapter.base.BaseQuickAdapter adapter = ((app.ui.callback.MoodDetailFragment) ((app.contact.CallbackDispatcher) callback.target).target).improveAdapter;
                    int position = callback.position;
                    // Text identical to the stored content skips the database write and returns
                    // false.
                    if (!text.equals(((MoodImproveBean) adapter.getData().get(position)).getContent())) {
                        SQLiteOpenHelper helper = new com.quasavik.mylibrary.utils.AppDatabaseHelper(
                                ((app.ui.callback.MoodDetailFragment) ((app.contact.CallbackDispatcher) callback.target).target)
                                        .requireContext());
                        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                        ContentValues values = kotlin.reflect.w_2.contentValuesOf("content", text);
                        String[] args = new String[1];
                        com.chad.library.adapter.base.BaseQuickAdapter idAdapter = ((app.ui.callback.MoodDetailFragment) ((app.contact.CallbackDispatcher) callback.target).target).improveAdapter;
                        int idPosition = callback.position;
                        args[0] = ((MoodImproveBean) idAdapter.getData().get(idPosition)).getId();
                        // The row is matched by the id of the bean at the same position, so the
                        // adapter row and the mood_improve row must stay aligned.
                        writableDatabase.update("mood_improve", values, "id = ?", args);
                        helper.close();
                        com.chad.library.adapter.base.BaseQuickAdapter updateAdapter = ((app.ui.callback.MoodDetailFragment) ((app.contact.CallbackDispatcher) callback.target).target).improveAdapter;
                        int updatePosition = callback.position;
                        ((MoodImproveBean) updateAdapter.getData().get(updatePosition)).setContent(text);
                        ((app.ui.callback.MoodDetailFragment) ((app.contact.CallbackDispatcher) callback.target).target).improveAdapter
                                .notifyItemChanged(callback.position);
                        changed = true;
                    }
                    return changed;
                }
            default:
                {
                    com.quasavik.mylibrary.fragment.health.TaggedCallback callback = (com.quasavik.mylibrary.fragment.health.TaggedCallback) target;
                    // Renaming to the current tag skips all writes but still returns true.
                    if (!text.equals(((app.ui.callback.MoodDetailFragment) callback.target).tag)) {
                        Object fragment = callback.target;
                        // A name already in use shows a fixed toast and returns false, with no
                        // tables touched.
                        if (kotlin.reflect.w_2.hasMoodTag(((app.ui.callback.MoodDetailFragment) fragment).requireContext(), text)) {
                            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(
                                    ((app.ui.callback.MoodDetailFragment) fragment).requireContext(),
                                    "\u6807\u7b7e\u5df2\u5b58\u5728");
                            return changed;
                        }
                        SQLiteOpenHelper helper = new com.quasavik.mylibrary.utils.AppDatabaseHelper(
                                ((app.ui.callback.MoodDetailFragment) fragment).requireContext());
                        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                        // The rename cascades through three tables: mood_tag.name, mood.tag and
                        // mood_improve.tag. Each is matched by the old name, so fragment.tag must
                        // still hold the old value until these updates finish.
                        writableDatabase.update("mood_tag", kotlin.reflect.w_2.contentValuesOf("name", text), "name = ?",
                                new String[]{((app.ui.callback.MoodDetailFragment) fragment).tag});
                        writableDatabase.update("mood", kotlin.reflect.w_2.contentValuesOf("tag", text), "tag = ?",
                                new String[]{((app.ui.callback.MoodDetailFragment) fragment).tag});
                        writableDatabase.update("mood_improve", kotlin.reflect.w_2.contentValuesOf("tag", text), "tag = ?",
                                new String[]{((app.ui.callback.MoodDetailFragment) fragment).tag});
                        helper.close();
                        ((app.ui.callback.MoodDetailFragment) fragment).tag = text;
                        ((TextView) ((View) callback.rootView).findViewById(R.id.tv_title))
                                .setText(((app.ui.callback.MoodDetailFragment) fragment).tag);
                        if (((app.ui.callback.MoodDetailFragment) fragment).requireActivity() instanceof MoodActivity) {
                            MoodActivity activity = (MoodActivity) ((app.ui.callback.MoodDetailFragment) fragment).requireActivity();
                            ArrayList filters = activity.navStack;
                            // Index 1 of navStack is treated as the tag filter when its first
                            // value is "tag". For example, [root, ("tag","work")] renamed to
                            // "study" becomes [root, ("tag","study")], and the adapter is given
                            // the updated list.
                            if (filters.size() > 1
                                    && "tag".equals(((com.quasavik.mylibrary.bean.StringPair) filters.get(1)).first)) {
                                ((com.quasavik.mylibrary.bean.StringPair) filters.get(1)).second = text;
                                activity.adapter.setList(filters);
                            }
                        }
                        // Both events are posted after the writes, so subscribers that reload mood
                        // types and moods read the renamed rows.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new com.quasavik.mylibrary.bean.message.MoodTypeEventBean());
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MoodEventBean());
                    }
                    return true;
                }
        }
    }

    /**
     * Receives list results per kind; onSuccess forwards kinds 1, 2, 3, 5, 8, 19, 21 and 23 here.
     */
    public final void onListLoaded(List list) {
        int kind = this.kind;
        int defaultCount = 0;
        Object target = this.target;
        switch (kind) {
            case 1:
                {
                    FamilyTodoDayFragment fragment = (FamilyTodoDayFragment) target;
                    if (fragment.isAdded()) {
                        ArrayList items = fragment.items;
                        // The items are cleared and rebuilt in the fragment's own list, with a
                        // single refresh after the loop.
                        items.clear();
                        // TextUtils.isEmpty treats null as empty, so a missing or blank owner id
                        // becomes "local".
                        String owner = TextUtils.isEmpty(fragment.ownerId) ? "local" : fragment.ownerId;
                        for (TodoDayBean bean : (List<TodoDayBean>) list) {
                            items.add(FamilyTodoDayFragment.toItem(bean, owner));
                        }
                        fragment.refresh();
                    }
                    return;
                }
            case 2:
                // An empty list leaves the screen untouched and makes no count query. Otherwise
                // the ids go to queryByParentIds, and the original list travels along in a
                // ListTask of kind 22 on this dispatcher.
                if (!list.isEmpty()) {
                    ArrayList ids = new ArrayList<>();
                    for (GoodsBean bean : (List<GoodsBean>) list) {
                        ids.add(bean.getId());
                    }
                    com.quasavik.mylibrary.data.GoodsCountRepository.queryByParentIds(((app.goods.EarlyWarningFragment) target).requireContext(),
                            ids, new app.loader.ListTask(this, list, 22));
                }
                return;
            case 3:
                {
                    app.goods.FavoriteFragment fragment = (app.goods.FavoriteFragment) target;
                    fragment.getClass();
                    // setList replaces the adapter's whole contents with the loaded list.
                    fragment.adapter.setList(list);
                    return;
                }
            case 5:
                {
                    ArrayList subclasses = new ArrayList<>();
                    // Collects distinct subclasses in first-seen order. For example, A, B, A, C
                    // gives A, B, C.
                    for (GoodsCategoryBean bean : (List<GoodsCategoryBean>) list) {
                        if (!subclasses.contains(bean.getSubclass())) {
                            subclasses.add(bean.getSubclass());
                        }
                    }
                    app.goods.GoodsMainFragment fragment = (app.goods.GoodsMainFragment) target;
                    // The goods shown come from goodsMap under the currently selected class, not
                    // from the list received. The list only supplies the subclasses.
                    app.goods.GoodsMainFragment.showGoods(fragment,
                            (List) fragment.goodsMap.get(fragment.selectedClass), subclasses, fragment.goodsAdapter);
                    return;
                }
            case 8:
                {
                    app.habit.ui.HabitMonthFragment fragment = (app.habit.ui.HabitMonthFragment) target;
                    // The habit list rides along in a ListTask of kind 27, so both the habits and
                    // the calendar for the fragment's year and month are at hand when the calendar
                    // load finishes.
                    HabitActivity2.loadMonthCalendar(fragment.requireContext(), fragment.year, fragment.month,
                            new app.loader.ListTask(this, list, 27));
                    return;
                }
            case 19:
                {
                    app.reflection.ReflectionMonthHomeFragment fragment = (app.reflection.ReflectionMonthHomeFragment) target;
                    if (fragment.isAdded() && fragment.getView() != null) {
                        // A null list shows "0".
                        String count = String.valueOf(list != null ? list.size() : defaultCount);
                        int tab = app.reflection.ReflectionMonthHomeFragment.DEFAULT_TAB;
                        fragment.setCountText(R.id.tv_emotion_count, count);
                    }
                    return;
                }
            case 21:
                {
                    app.reflection.YearReflectionFragment fragment = (app.reflection.YearReflectionFragment) target;
                    if (fragment.isAdded()) {
                        ArrayList active = new ArrayList<>();
                        ArrayList archived = new ArrayList<>();
                        if (list != null) {
                            // Null entries are skipped, and each remaining habit goes to exactly
                            // one of archived or active.
                            for (HabitV2Bean bean : (List<HabitV2Bean>) list) {
                                if (bean == null) {
                                    continue;
                                }
                                if (bean.isArchived()) {
                                    archived.add(bean);
                                    continue;
                                }
                                active.add(bean);
                            }
                        }
                        ArrayList shown;
                        // Only the first 50 active habits are shown. For example, 73 active habits
                        // give 50 in shown, while active keeps all 73.
                        if (active.size() > 50) {
                            shown = new ArrayList<>(active.subList(0, 50));
                        } else {
                            shown = active;
                        }
                        // With no active habits there is nothing to query, so the reflection
                        // renders at once with empty records and an empty seen set.
                        if (active.isEmpty()) {
                            ArrayList records = new ArrayList<>();
                            HashSet seen = new HashSet<>();
                            int[] colors = app.reflection.YearReflectionFragment.CHART_COLORS;
                            fragment.renderReflection(active, records, shown, archived, seen);
                        } else {
                            int[] colors = app.reflection.YearReflectionFragment.CHART_COLORS;
                            ArrayList records = new ArrayList<>();
                            AtomicInteger counter = new AtomicInteger(0);
                            int year = fragment.year;
                            // The counter, records and lists are shared by every pending query
                            // through this one countdown runnable.
                            com.quasavik.mylibrary.activity.ActionRunnable countdown = new com.quasavik.mylibrary.activity.ActionRunnable(
                                    fragment, counter, active, year, records, shown, archived);
                            // All active habits are queried, not only the 50 in shown.
                            for (HabitV2Bean bean : (ArrayList<HabitV2Bean>) active) {
                                // A habit without an id cannot be queried, so countdown runs for
                                // it directly. The others pass countdown into the TaggedCallback
                                // given to queryHabitYear.
                                if (bean.getId() == null) {
                                    countdown.run();
                                    continue;
                                }
                                app.sync.CloudRepository requestManager = fragment.requestManager;
                                String id = bean.getId();
                                requestManager.queryHabitYear(year,
                                        new app.holder.TaggedCallback(fragment, records, countdown, 21), id);
                            }
                        }
                    }
                    return;
                }
            default:
                // Kind 23 posts the list to ReviewModuleFragment.runOnUi as a DispatchTask of kind
                // 11.
                app.habit.ReviewModuleFragment.runOnUi(((app.habit.CalendarWeekHolder) target).fragment,
                        new DispatchTask(this, list, 11));
                return;
        }
    }

    /**
     * onCancel and onClear do nothing for any kind.
     */
    @Override
    public final void onCancel() {}

    @Override
    public final void onClear() {}

    /** Kind 22: a picked slice of BloggerCategoryFragment's pie lists that category's bloggers. */
    @Override
    public final void onValueSelected(com.github.mikephil.charting.data.Entry entry, com.github.mikephil.charting.highlight.Highlight highlight) {
        blogger.stats.BloggerCategoryFragment fragment = (blogger.stats.BloggerCategoryFragment) target;
        String category = ((com.github.mikephil.charting.data.PieEntry) entry).getLabel();
        ArrayList<com.quasavik.mylibrary.bean.BloggerBean> bloggers = new ArrayList<>();
        // Reloads all bloggers on every selection and keeps those whose normalized category equals
        // the slice label.
        for (com.quasavik.mylibrary.bean.BloggerBean bean : app.localdata.LocalDataUtils.queryAllBloggers(fragment.requireContext())) {
            // Categories are trimmed, and a null, empty or whitespace-only category maps to a
            // fixed fallback label. For example, " Tech " matches the slice "Tech", and a blank
            // category matches the fallback slice.
            String name = TextUtils.isEmpty(bean.getCategory()) || bean.getCategory().trim().isEmpty() ? "\u672a\u5206\u7c7b" : bean.getCategory().trim();
            if (name.equals(category)) {
                bloggers.add(bean);
            }
        }
        // The list is filled before the view is shown. onNothingSelected hides it again.
        fragment.adapter.setList(bloggers);
        fragment.requireView().findViewById(R.id.rv_category_bloggers).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onNothingSelected() {
        blogger.stats.BloggerCategoryFragment fragment = (blogger.stats.BloggerCategoryFragment) target;
        fragment.requireView().findViewById(R.id.rv_category_bloggers).setVisibility(View.GONE);
    }

    /**
     * Kind 25 publishes the fragment's events and then reloads its data. Other kinds redraw only
     * the row at MultiStepCallback.index in the click listener's fragment. onSuccess calls this
     * for kinds 25 and 26.
     */
    public final void refresh() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 25:
                {
                    com.quasavik.mylibrary.fragment.tododay.TodoDayFragment fragment = (com.quasavik.mylibrary.fragment.tododay.TodoDayFragment) target;
                    int tab = com.quasavik.mylibrary.fragment.tododay.TodoDayFragment.DEFAULT_TAB;
                    fragment.publishEvents();
                    fragment.refreshData();
                    return;
                }
            default:
                {
                    com.quasavik.mylibrary.fragment.health.MultiStepCallback callback = (com.quasavik.mylibrary.fragment.health.MultiStepCallback) target;
                    ((com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener) callback.host).fragment.adapter
                            .notifyItemChanged(callback.index);
                    return;
                }
        }
    }

    @Override
    public final void onGoodsChanged(GoodsBean oldBean, GoodsBean newBean) {
        switch (kind) {
            case 4:
                {
                    // When the goods item keeps its class, the adapter is searched by id and that
                    // row's detail is reopened. An id not in the list ends the search with no
                    // effect.
                    boolean sameClass = oldBean.getMyClass().equals(newBean.getMyClass());
                    Object target = this.target;
                    if (sameClass) {
                        int index = 0;
                        while (true) {
                            app.text.ShowGoodsDetailCallback callback = (app.text.ShowGoodsDetailCallback) target;
                            if (index >= ((app.goods.GoodsMainFragment) callback.adjuster).goodsAdapter.getItemCount()) {
                                return;
                            }
                            if (((GoodsBean) ((app.goods.GoodsMainFragment) callback.adjuster).goodsAdapter.getData().get(index))
                                    .getId().equals(newBean.getId())) {
                                ((app.goods.GoodsMainFragment) callback.adjuster).showGoodsDetail(index, false);
                                return;
                            }
                            index++;
                        }
                    }
                    app.goods.GoodsMainFragment fragment = (app.goods.GoodsMainFragment) ((app.text.ShowGoodsDetailCallback) target).adjuster;
                    int found = 0;
                    // One pass both clears and sets the category chips. Each checked chip is
                    // unchecked first, then the chip titled with the new class is checked, so the
                    // match ends checked. For example, with [Food checked, Tools] and a move to
                    // Tools, Food is cleared and Tools is checked.
                    for (int i = 0; i < fragment.categoryAdapter.getItemCount(); i++) {
                        if (((SelectionState) fragment.categoryAdapter.getData().get(i)).checked) {
                            ((SelectionState) fragment.categoryAdapter.getData().get(i)).checked = false;
                            fragment.categoryAdapter.notifyItemChanged(i);
                        }
                        if (((SelectionState) fragment.categoryAdapter.getData().get(i)).title.equals(newBean.getMyClass())) {
                            ((SelectionState) fragment.categoryAdapter.getData().get(i)).checked = true;
                            fragment.categoryAdapter.notifyItemChanged(i);
                            // Selecting the new class and calling refreshGoods happen inside the
                            // loop, for each chip whose title matches.
                            fragment.selectedClass = newBean.getMyClass();
                            fragment.refreshGoods();
                            found = 1;
                        }
                    }
                    // found stays 0 when no chip carries the new class name. In that case nothing
                    // is selected.
                    if (found != 0) {
                        Iterator iterator = fragment.goodsAdapter.getData().iterator();
                        GoodsBean match;
                        do {
                            // Searches the goods now in the adapter for the changed item's id, and
                            // returns if it is absent.
                            if (!iterator.hasNext()) {
                                return;
                            }
                            match = (GoodsBean) iterator.next();
                        } while (!match.getId().equals(newBean.getId()));
                        if (fragment.goodsAdapter.getData().contains(match)) {
                            app.goods.GoodsListener listener = fragment.mListener;
                            // A registered mListener takes the selection. showGoodsDetail is used
                            // only when there is none.
                            if (listener != null) {
                                listener.onSelect(match);
                                return;
                            }
                            fragment.showGoodsDetail(fragment.goodsAdapter.getData().indexOf(match), false);
                        }
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onEditClicked() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 4:
                {
                    app.text.ShowGoodsDetailCallback callback = (app.text.ShowGoodsDetailCallback) target;
                    androidx.fragment.app.FragmentActivity activity = ((app.goods.GoodsMainFragment) callback.adjuster).requireActivity();
                    com.chad.library.adapter.base.BaseQuickAdapter adapter = ((app.goods.GoodsMainFragment) callback.adjuster).goodsAdapter;
                    // The callback's kind field serves as the adapter position of the goods item
                    // to edit.
                    int position = callback.kind;
                    GoodsAddActivity.start(activity, (GoodsBean) adapter.getData().get(position), false);
                    return;
                }
            default:
                {
                    app.holder.MultiTaskCallback callback = (app.holder.MultiTaskCallback) target;
                    // The default path edits the GoodsBean held in MultiTaskCallback.third and
                    // starts the editor from the host's main activity.
                    GoodsAddActivity.start(((app.home.QuickActionHandler) callback.owner).host.getMainActivity(),
                            (GoodsBean) callback.third, false);
                    return;
                }
        }
    }

    @Override
    public final boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        app.ui.callback.MoodHomeFragment fragment = (app.ui.callback.MoodHomeFragment) target;
        // The type is opened only when the host activity is a MoodActivity. True is still returned
        // in every case, so the long press is always reported as handled.
        if (fragment.requireActivity() instanceof MoodActivity) {
            ((MoodActivity) fragment.requireActivity()).openType((MoodTypeBean) fragment.typeAdapter.getData().get(position));
        }
        return true;
    }

    @Override
    public final void onStatusChanged(GoodsStatusBean bean) {
        app.goods.GoodsStatusFragment fragment = (app.goods.GoodsStatusFragment) target;
        // The new status is appended to the end of the adapter's data.
        fragment.statusAdapter.addData(bean);
        androidx.media3.session.TargetlessCallback host = fragment.listener;
        if (host != null) {
            host.getClass();
            int tab = GoodsActivity.DEFAULT_TAB;
        }
    }

    @Override
    public final void onSuccess(Object data) {
        int kind = this.kind;
        boolean enabled = true;
        Object target = this.target;
        // List-producing kinds are forwarded to onListLoaded. The other kinds each cast data to
        // their own result type.
        switch (kind) {
            case 0:
                {
                    com.quasavik.mylibrary.utils.ListsAndFlag result = (com.quasavik.mylibrary.utils.ListsAndFlag) data;
                    FamilyScheduleFragment2 fragment = (FamilyScheduleFragment2) target;
                    // Detached fragments only drop the loading state. The result is discarded.
                    if (!fragment.isAdded()) {
                        int tab = FamilyScheduleFragment.ZERO_VALUE;
                        fragment.hideLoading();
                    } else {
                        // All three result fields are stored before updateList, which runs with
                        // the new values.
                        fragment.items = result.items;
                        fragment.others = result.others;
                        fragment.flag = result.flag;
                        fragment.updateList();
                        // Visible only when the user is logged in and the flag is false. Logged
                        // out, or logged in with the flag set, gives false.
                        boolean visible = !com.quasavik.mylibrary.utils.ScheduleUtils.isLoggedIn(fragment.requireContext())
                                || fragment.flag ? false : enabled;
                        fragment.handler.post(new app.task.StateRunnable(4, fragment, visible));
                        // Context is checked again because getContext can be null even for a
                        // fragment that was attached a moment earlier.
                        if (fragment.isAdded()) {
                            Context context = fragment.getContext();
                            if (context != null) {
                                // The three filter buttons map to filterIndex 0, 2 and 4. Only the
                                // matching one gets the highlight background and white text, and
                                // the others are cleared to the title color. For example,
                                // filterIndex 2 highlights testDataTwo alone.
                                fragment.testDataNone.setBackground(fragment.filterIndex == 0
                                        ? context.getDrawable(R.drawable.bg_bg1_color_corner_3)
                                        : null);
                                fragment.testDataNone.setTextColor(fragment.filterIndex == 0
                                        ? context.getColor(R.color.white)
                                        : context.getColor(R.color.color_title_3));
                                fragment.testDataTwo.setBackground(fragment.filterIndex == 2
                                        ? context.getDrawable(R.drawable.bg_bg1_color_corner_3)
                                        : null);
                                fragment.testDataTwo.setTextColor(fragment.filterIndex == 2
                                        ? context.getColor(R.color.white)
                                        : context.getColor(R.color.color_title_3));
                                fragment.testDataFour.setBackground(fragment.filterIndex == 4
                                        ? context.getDrawable(R.drawable.bg_bg1_color_corner_3)
                                        : null);
                                fragment.testDataFour.setTextColor(fragment.filterIndex == 4
                                        ? context.getColor(R.color.white)
                                        : context.getColor(R.color.color_title_3));
                            }
                        }
                        fragment.hideLoading();
                    }
                    return;
                }
            case 1:
                onListLoaded((List) data);
                return;
            case 2:
                onListLoaded((List) data);
                return;
            case 3:
                onListLoaded((List) data);
                return;
            case 5:
                onListLoaded((List) data);
                return;
            case 8:
                onListLoaded((List) data);
                return;
            case 9:
                {
                    // Kind 9 accepts a HabitMonthBean result but takes no action on it.
                    HabitMonthBean bean = (HabitMonthBean) data;
                    return;
                }
            case 10:
                {
                    // Kind 10 accepts a Void result and takes no further action.
                    Void nothing = (Void) data;
                    switch (kind) {
                        case 10:
                            break;
                        default:
                            {
                                com.quasavik.mylibrary.fragment.tododay.TodoDayFragment fragment = ((com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener) target).fragment;
                                int tab = com.quasavik.mylibrary.fragment.tododay.TodoDayFragment.DEFAULT_TAB;
                                fragment.publishEvents();
                                break;
                            }
                    }
                    return;
                }
            case 11:
                {
                    SupplementRequirementBean bean = (SupplementRequirementBean) data;
                    app.contact.CallbackDispatcher holder = (app.contact.CallbackDispatcher) target;
                    if (((com.quasavik.mylibrary.fragment.health.SupplementHomeFragment) holder.target).isAdded()) {
                        Fragment host = (com.quasavik.mylibrary.fragment.health.SupplementHomeFragment) holder.target;
                        // Both the attached check and a non-null activity are required before an
                        // activity is started.
                        if (host.getActivity() != null) {
                            // A returned requirement opens the editor with its id in
                            // "requirement_id". A null result opens the same editor with no id.
                            if (bean != null) {
                                Activity activity = host.getActivity();
                                int id = bean.getId();
                                int tab = SupplementRequirementEditActivity.DEFAULT_TAB;
                                Intent intent = new Intent(activity, SupplementRequirementEditActivity.class);
                                intent.putExtra("requirement_id", id);
                                activity.startActivity(intent);
                            } else {
                                androidx.fragment.app.FragmentActivity activity = host.getActivity();
                                int tab = SupplementRequirementEditActivity.DEFAULT_TAB;
                                app.dispatch.UiHelper.startFragmentActivity(activity, SupplementRequirementEditActivity.class);
                            }
                        }
                    }
                    return;
                }
            case 19:
                onListLoaded((List) data);
                return;
            case 21:
                onListLoaded((List) data);
                return;
            case 23:
                onListLoaded((List) data);
                return;
            case 24:
                {
                    NoteBean note = (NoteBean) data;
                    app.todo.TodoItemTask task = (app.todo.TodoItemTask) target;
                    // The note itself is not used. The fragment reloads the item named in the task
                    // at the task's index.
                    com.quasavik.mylibrary.fragment.tododay.TodoDayFragment.loadItem(
                            (com.quasavik.mylibrary.fragment.tododay.TodoDayFragment) task.fragment, (String) task.name,
                            task.index);
                    return;
                }
            case 25:
                {
                    // The saved bean is not used. refresh picks the follow-up by kind.
                    TodoDayBean bean = (TodoDayBean) data;
                    refresh();
                    return;
                }
            case 26:
                {
                    TodoDayBean bean = (TodoDayBean) data;
                    refresh();
                    return;
                }
            case 27:
                {
                    Void nothing = (Void) data;
                    switch (kind) {
                        case 10:
                            break;
                        default:
                            {
                                // Kind 27 always takes the inner default branch, so the click
                                // listener's fragment publishes its events.
                                com.quasavik.mylibrary.fragment.tododay.TodoDayFragment fragment = ((com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener) target).fragment;
                                int tab = com.quasavik.mylibrary.fragment.tododay.TodoDayFragment.DEFAULT_TAB;
                                fragment.publishEvents();
                                break;
                            }
                    }
                    return;
                }
            default:
                {
                    CodeLabel label = (CodeLabel) data;
                    app.home.MultiCallback callback = (app.home.MultiCallback) target;
                    com.quasavik.mylibrary.fragment.tododay.TodoDayFragment fragment = ((com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener) callback.owner).fragment;
                    int code = label.code;
                    String payload = (String) callback.payload;
                    String text = (String) callback.extra;
                    int position = callback.count;
                    fragment.stateStore.submit(new app.todo.TodoItemTask(fragment, text, payload, position, code, 5),
                            payload);
                    return;
                }
        }
    }

    @Override
    public final void onAddClicked() {
        switch (kind) {
            case 4:
                {
                    // Kind 4 only redraws the adapter row whose position is stored in the
                    // callback's kind field.
                    app.text.ShowGoodsDetailCallback callback = (app.text.ShowGoodsDetailCallback) target;
                    ((app.goods.GoodsMainFragment) callback.adjuster).goodsAdapter.notifyItemChanged(callback.kind);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onDeleteClicked() {
        switch (this.kind) {
            case 4:
                {
                    app.text.ShowGoodsDetailCallback callback = (app.text.ShowGoodsDetailCallback) target;
                    Context context = ((app.goods.GoodsMainFragment) callback.adjuster).requireContext();
                    com.chad.library.adapter.base.BaseQuickAdapter adapter = ((app.goods.GoodsMainFragment) callback.adjuster).goodsAdapter;
                    int position = callback.kind;
                    // The confirmation text is a fixed prefix followed by the goods name at the
                    // callback's position.
                    String question = "\u662f\u5426\u5220\u9664\u7269\u54c1\uff1a" + ((GoodsBean) adapter.getData().get(position)).getName();
                    OkOrCancelPop pop = new OkOrCancelPop(context, question);
                    // Nothing is deleted here. Confirming runs a TaggedCallback of kind 2 on this
                    // dispatcher.
                    pop.setOkCallback(new callback.TaggedCallback(this, 2));
                    pop.showPopupWindow();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        int kind = this.kind;
        boolean checked = true;
        Object target = this.target;
        switch (kind) {
            case 12:
                {
                    app.galraria.ProgressController controller = (app.galraria.ProgressController) target;
                    ScoreRecordBean record = (ScoreRecordBean) controller.recordAdapter.getData().get(position);
                    // A null record at the tapped position is ignored.
                    if (record != null) {
                        controller.showRecord(record);
                    }
                    return;
                }
            case 18:
                {
                    app.movie.MovieFragment fragment = (app.movie.MovieFragment) target;
                    String tag = ((com.quasavik.mylibrary.bean.SelectableText2) fragment.mediaTypeAdapter.getData().get(position)).getText();
                    ArrayList selected = fragment.selectedCategories;
                    // Tapping toggles the media type. With [A] selected, tapping A removes it and
                    // unchecks it, while tapping B adds it and checks it. Movies reload after
                    // every tap.
                    if (selected.contains(tag)) {
                        selected.remove(tag);
                        checked = false;
                    } else {
                        selected.add(tag);
                    }
                    ((com.quasavik.mylibrary.bean.SelectableText2) fragment.mediaTypeAdapter.getData().get(position)).checked = checked;
                    fragment.mediaTypeAdapter.notifyItemChanged(position);
                    fragment.loadMovies();
                    return;
                }
            default:
                {
                    app.reflection.ReflectionTodoDayFragment fragment = (app.reflection.ReflectionTodoDayFragment) target;
                    Context context = fragment.getContext();
                    int tab = app.reflection.ReflectionTodoDayFragment.DEFAULT_INDEX;
                    // Gathers the records for the fragment's month and the tapped item's name,
                    // which then become the popup's day list.
                    ArrayList records = app.stats.StatsHelper.collectRecords(context, fragment.monthKey(),
                            ((com.quasavik.mylibrary.bean.AnalysisItem) fragment.todoAdapter.getData().get(position)).name);
                    fragment.getActivity();
                    com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
                    Boolean yes = Boolean.TRUE;
                    // The popup closes on an outside touch or the back key and can be dragged. The
                    // options object is assigned to the popup before show.
                    com.lxj.xpopup.core.PopupInfo options = builder.popupInfo;
                    options.isDismissOnTouchOutside = yes;
                    options.enableDrag = true;
                    options.isDismissOnBackPressed = yes;
                    androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
                    String name = ((com.quasavik.mylibrary.bean.AnalysisItem) fragment.todoAdapter.getData().get(position)).name;
                    int year = fragment.year;
                    int month = fragment.month;
                    int type = fragment.initialYear;
                    TodoDayAnalysisBottomPop pop = new TodoDayAnalysisBottomPop(activity);
                    pop.title = name;
                    pop.year = year;
                    pop.month = month;
                    // The popup's currentYear takes the fragment's initialYear, while year and
                    // month come from the fragment's current fields.
                    pop.currentYear = type;
                    pop.dayList = records;
                    pop.popupInfo = options;
                    pop.show();
                    return;
                }
        }
    }

    @Override
    public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        com.quasavik.mylibrary.fragment.tododay.TodoDayListFragment fragment = (com.quasavik.mylibrary.fragment.tododay.TodoDayListFragment) target;
        TodoDayActivity activity = (TodoDayActivity) fragment.getActivity();
        String key = ((PagedResult) fragment.adapter.getData().get(position)).cursor;
        // A null cursor is passed on as an empty string rather than null.
        activity.selectDate(key == null ? "" : key);
    }
}
