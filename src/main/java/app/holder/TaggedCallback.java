/*
 * A single tag-dispatched callback object answers many asynchronous result, error and click
 * interfaces, plus view binding. Each instance carries an int tag and three untyped slots (value,
 * callback, owner) whose meaning depends on the tag, and every method switches on that tag to cast
 * the slots and act. Results from onSuccess are routed by tag to dispatchList, onResult or
 * onCloudResult, and errors funnel from onError into onError3. Several branches build new callback
 * objects that hand this instance back under another tag, so one asynchronous step chains into the
 * next. Callers must pair each tag with slot objects of the types its branches cast to, or a
 * ClassCastException follows.
 */
package app.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.bill.cloud.CloudCallback;
import androidx.viewbinding.ViewBinding;
import org.greenrobot.eventbus.EventBus;
import calendar.CalendarMainFragment;
import calendar.RoleOrderKey;
import calendar.TodayCalendarFragment;
import app.cloud2.NoteCloudService;
import app.cloud2.ResultCallback;
import app.contact.ContactMessageFragment;
import app.emotion.remote.EmotionCallback;
import app.dispatch.UiHelper;
import app.family.CallbackDispatcher2;
import app.goods.GoodsMainFragment;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import log.LogUtils;
import app.cloud.MovieResultCallback;
import app.reflection.CallbackDispatcher;
import app.reflection.ReflectionMonthFragment;
import app.reflection.ReflectionMonthHomeFragment;
import app.data2.OperationCallback;
import app.data2.WeekResultCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener;
import app.localdata.LocalDataUtils;
import app.supplement.SupplementCallback;
import app.supplement.SupplementNavigator;
import app.habit.task.ResultListener;
import app.store.StringUtils;
import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.TagCallback;
import app.sync.dispatch.TodoDayRepository;
import app.water.FragmentCallback;
import app.water.WaterFragment;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ImportCallback;
import com.quasavik.mylibrary.activity.MarkdownTestActivity;
import com.quasavik.mylibrary.activity.MarkdownTestListener;
import com.quasavik.mylibrary.activity.MoodActivity;
import com.quasavik.mylibrary.activity.MoodClickHandler;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.ContactMessageBean;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.StatItemBean;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.SyncRequest;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.data.ResultCallback2;
import com.quasavik.mylibrary.data.SwitchFunction;
import com.quasavik.mylibrary.fragment.cardnote.CardNoteHomeFragment;
import com.quasavik.mylibrary.fragment.health.HealthHomeFragment;
import com.quasavik.mylibrary.fragment.health.SupplementDetailFragment;
import com.quasavik.mylibrary.fragment.health.SupplementHomeFragment;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.pop.BillBookFilterPop;
import com.quasavik.mylibrary.pop.ContactLookupCallback;
import com.quasavik.mylibrary.pop.MarkdownCategoryFilterPop;
import com.quasavik.mylibrary.pop.MoodSelectEmotionPop;
import com.quasavik.mylibrary.pop.MoodTabSelectPop;
import com.quasavik.mylibrary.pop.MoodTypeCallback;
import com.quasavik.mylibrary.pop.MovieDetailBottomPop;
import com.quasavik.mylibrary.pop.PopCallback;
import com.quasavik.mylibrary.pop.PopupCallbacks;
import com.quasavik.mylibrary.pop.SelectionCallback;
import com.quasavik.mylibrary.pop.TodoDayInviteAcceptPop;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.widget.TravelPlanFanView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

/**
 * One class implements all these interfaces so the same instance can be passed to whichever API
 * expects a result, error or click listener; which method gets called depends on that API, and
 * which branch runs depends on the tag.
 */
public final class TaggedCallback implements ViewBinding, WeekResultCallback, OperationCallback, MovieResultCallback,
        EmotionCallback, QueryListener, ResultCallback2, SupplementCallback, ResultListener,
        ResultCallback, TagCallback, CloudCallback, OnItemClickListener, ActionHandler {

    /**
     * Chooses the switch branch in every method; it is final, so an instance keeps one behaviour
     * for its whole life and a new instance is needed to change branch.
     */
    public final int tag;
    /**
     * Untyped payload whose type is fixed by the tag, for example the root view for tags 3 and 4
     * or a target list or latch in several result branches.
     */
    public final Object value;
    /**
     * Second untyped slot, often a Context, a Runnable continuation or a selected name, depending
     * on the tag.
     */
    public final Object callback;
    /**
     * Usually the fragment, popup or activity that a branch updates; branches cast it without
     * checking its type.
     */
    public final Object owner;

    /**
     * The two constructors store the same four fields and differ only in parameter order; because
     * the int sits in a different position, the overload chosen follows from where the caller puts
     * the tag.
     */
    public TaggedCallback(Object value, int tag, Object callback, Object owner) {
        this.tag = tag;
        this.value = value;
        this.callback = callback;
        this.owner = owner;
    }

    public TaggedCallback(Object owner, Object value, Object callback, int tag) {
        this.tag = tag;
        this.owner = owner;
        this.value = value;
        this.callback = callback;
    }

    /**
     * Returns the value slot cast to the root type each binding tag expects: FrameLayout for 0 and
     * 1, RoundedCornerFrameLayout for 3, and LinearLayout for 2, 4 and any other tag.
     */
    @Override
    public final View getRoot() {
        Object value = this.value;
        int tag = this.tag;
        switch (tag) {
            case 1:
                switch (tag) {
                    case 0:
                        return (FrameLayout) value;
                    default:
                        return (FrameLayout) value;
                }
            case 2:
                switch (tag) {
                    case 2:
                        return (LinearLayout) value;
                    default:
                        return (LinearLayout) value;
                }
            case 3:
                return (RoundedCornerFrameLayout) value;
            case 4:
                switch (tag) {
                    case 2:
                        return (LinearLayout) value;
                    default:
                        return (LinearLayout) value;
                }
            case 0:
                switch (tag) {
                    case 0:
                        return (FrameLayout) value;
                    default:
                        return (FrameLayout) value;
                }
            default:
                return (LinearLayout) value;
        }
    }

    /**
     * Builds a tag-3 binding whose root is the passed view, with the recycler view in callback and
     * the category text in owner.
     */
    public static TaggedCallback bind(View view) {
        // theRid always holds the id currently being looked up, so the exception below names the
        // first view that was not found. For example, if the recycler is found but tv_category is
        // not, the message names tv_category.
        int theRid = R.id.recycler_view;
        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
        if (recyclerView != null) {
            theRid = R.id.tv_category;
            TextView tvCategory = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_category);
            if (tvCategory != null) {
                // The root must be a RoundedCornerFrameLayout, or the cast throws before any
                // binding is returned.
                TaggedCallback caller = new TaggedCallback(((RoundedCornerFrameLayout) view),
                        3, recyclerView, tvCategory);
                return caller;
            }
        }
        // Reached when either lookup returns null; getResourceName turns the numeric id into a
        // readable resource name for the message.
        String missingId = view.getResources().getResourceName(theRid);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Binds the layout holding the travel plan fan view and its label.
     */
    public static TaggedCallback bindFan(View view) {
        // Same lookup-then-fail pattern as bind, but the root is cast to LinearLayout and the
        // binding gets tag 4 with the fan view in callback and the label in owner.
        int theRid = R.id.fan_view;
        TravelPlanFanView fanView = (TravelPlanFanView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fan_view);
        if (fanView != null) {
            theRid = R.id.tv_label;
            TextView tvLabel = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_label);
            if (tvLabel != null) {
                TaggedCallback caller = new TaggedCallback(((LinearLayout) view),
                        4, fanView, tvLabel);
                return caller;
            }
        }
        String missingId = view.getResources().getResourceName(theRid);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Sends the single-argument error of one interface into onError3, so both error entry points
     * share one switch.
     */
    @Override
    public final void onError(String message) {
        onError3(message);
    }

    /**
     * Reacts to a failed request according to the tag, usually with a long toast. Several branches
     * still push a result or run a continuation, so a caller waiting for completion is not left
     * hanging.
     */
    @Override
    public final void onError3(String message) {
        int tag = this.tag;
        // Only the tag-23 branch sets this flag; it marks the fallback book entry as selected.
        boolean checked = false;

        Object value = this.value;
        Object owner = this.owner;
        Object callback = this.callback;
        switch (tag) {
            case 5:
                AppDataUtils.showLongToast((Context) callback, message);
                return;
            // Besides the toast, hands an empty list to the waiting week callback, so its caller
            // still gets a result and can render an empty state.
            case 6:
                AppDataUtils.showLongToast((Context) callback, message);
                ((WeekResultCallback) value).onSuccess(new ArrayList<>());
                return;
            // The failure path ends in the same updateWeek call as the tag-7 success path, so the
            // view is refreshed with the two stored weeks either way.
            case 7: {
                LogUtils.error(message);
                TodayCalendarFragment calendarFragment = (TodayCalendarFragment) owner;
                AppDataUtils.showLongToast(calendarFragment.getAppContext(), message);
                calendarFragment.updateWeek((CalendarWeekBean) value, (CalendarWeekBean) callback);
                return;
            }
            // Logs the message and runs the stored continuation, so the flow moves on without a
            // toast.
            case 8:
                LogUtils.error(message);
                ((Runnable) callback).run();
                return;
            case 9:
                AppDataUtils.showLongToast((Context) callback, message);
                return;
            case 10:
                ((Runnable) callback).run();
                return;
            // The toast is shown only while the fragment is added, because requireContext throws
            // once it is detached.
            case 11: {
                Fragment fragment = (WaterFragment) owner;
                if (fragment.isAdded()) {
                    AppDataUtils.showLongToast(fragment.requireContext(), message);
                }
                return;
            }
            case 12:
                AppDataUtils.showLongToast(((GoodsMainFragment) owner).requireContext(), message);
                return;
            // Toasts only while a context exists, but always goes on to load diet records with the
            // list gathered so far.
            case 13: {
                HealthHomeFragment healthFragment = (HealthHomeFragment) owner;
                if (healthFragment.getContext() != null) {
                    AppDataUtils.showLongToast(healthFragment.getContext(), message);
                }
                HealthHomeFragment.loadDietRecords(healthFragment, (String) callback, (List) value);
                return;
            }
            case 14: {
                Fragment fragment = (SupplementDetailFragment) owner;
                if (fragment.isAdded()) {
                    AppDataUtils.showLongToast(fragment.requireContext(), message);
                }
                return;
            }
            // On failure the import is confirmed with a count of 0, using the stored context and
            // habit bean.
            case 15:
                ((SupplementDetailFragment) owner).confirmImport(0, (Context) value, (HabitV2Bean) callback);
                return;
            case 16: {
                Fragment fragment = (SupplementHomeFragment) owner;
                if (fragment.isAdded()) {
                    AppDataUtils.showLongToast(fragment.requireContext(), message);
                }
                return;
            }
            case 17:
                ((Runnable) callback).run();
                return;
            case 18:
                ((EmotionCallback) callback).onError3(message);
                return;
            case 19: {
                Fragment fragment = (ReflectionMonthFragment) owner;
                if (fragment.isAdded()) {
                    AppDataUtils.showLongToast(fragment.getContext(), message);
                }
                return;
            }
            case 20:
                ((Runnable) callback).run();
                return;
            case 21:
                ((Runnable) callback).run();
                return;
            // The fragment is reached through the dispatcher's target, that target's owner, and
            // its fragment; the null-context check skips the toast when the fragment is detached.
            case 22: {
                CallbackDispatcher2 dispatcher = (CallbackDispatcher2) owner;
                if (((TodoDayClickListener) ((app.home.MultiCallback) dispatcher.target).owner).fragment.getContext() != null) {
                    AppDataUtils.showLongToast(((TodoDayClickListener) ((app.home.MultiCallback) dispatcher.target).owner).fragment
                            .getContext(), message);
                }
                return;
            }
            // Falls back to a list holding only the fixed default book name. It is marked selected
            // when the stored current name equals it; an empty or null name leaves it unselected.
            // The error is still shown with a prefix.
            case 23: {
                String tagName = (String) callback;
                if (!TextUtils.isEmpty(tagName) && tagName.equals("日常账本")) {
                    checked = true;
                }
                ((List) value).add(new SelectionState("日常账本", checked));
                BillBookFilterPop pop = (BillBookFilterPop) owner;
                pop.filter.setList((List) value);
                AppDataUtils.showLongToast(pop.getContext(), "云端账本读取失败：" + message);
                return;
            }
            // Counts down the latch so a thread waiting on it is released even when the request
            // fails.
            case 24:
                ((CountDownLatch) value).countDown();
                return;
            case 28:
                AppDataUtils.showLongToast(((MovieDetailBottomPop) ((ContactLookupCallback) owner).pop).getContext(),
                        message);
                return;
            // Any tag not listed above treats owner as the invite-accept popup and toasts in its
            // context.
            default:
                AppDataUtils.showLongToast(((TodoDayInviteAcceptPop) owner).getContext(), message);
                return;
        }
    }

    /**
     * Handles a looked-up category label. Tag 19 drives the monthly review fragment; any other
     * tag, such as 24, drives the latch and delete flow.
     */
    public final void onResult(CodeLabel label) {
        int tag = this.tag;
        Object callback = this.callback;
        Object value = this.value;
        switch (tag) {
            case 19: {
                Object owner = this.owner;
                // With a label, queries notes of that category, passing title, name, the label
                // code and the fragment into the next callback.
                if (label != null) {
                    ReflectionMonthFragment fragment = (ReflectionMonthFragment) owner;
                    String name = (String) value;
                    String title = (String) callback;
                    int code = label.code;
                    fragment.reviewManager.queryByCategory(new app.home.MultiCallback(title, name, code, 1, fragment), name);
                } else {
                    // No category yet: create the monthly review category first
                    ((ReflectionMonthFragment) owner).reviewManager.createNoteCategory(new CallbackDispatcher2(this, 21),
                            "月复盘");
                }
                return;
            }
            default:
                // A null label means nothing to delete, so the latch is released at once;
                // otherwise the category is deleted by its code and the follow-up continues under
                // tag 20.
                if (label == null) {
                    ((CountDownLatch) value).countDown();
                } else {
                    NoteCloudService noteService = (NoteCloudService) callback;
                    PopupCallbacks popupCallbacks = new PopupCallbacks(this, 20);
                    noteService.deleteNoteCategory(label.code, popupCallbacks);
                }
                return;
        }
    }

    /**
     * Runs after a cloud write. Tag 11 saves the water record locally; any other tag updates the
     * movie note on the popup reached through owner.
     */
    public final void onCloudResult(Void unused) {
        int tag = this.tag;
        Object value = this.value;
        Object owner = this.owner;
        switch (tag) {
            case 11: {
                WaterFragment fragment = (WaterFragment) owner;
                // Nothing is saved if the fragment has been detached. Otherwise the creation time
                // from callback is stamped before the local save, and a flag state is posted on
                // the default EventBus.
                if (fragment.isAdded()) {
                    ((WaterBean) value).setCreateTime((String) this.callback);
                    LocalDataUtils.saveWaterRecord(fragment.requireContext(), (WaterBean) value, new FragmentCallback(fragment, 1));
                    UiHelper.postFlagState(EventBus.getDefault());
                }
                return;
            }
            default: {
                // Writes the value string as the note of the popup's current movie; the result
                // comes back on a new callback under tag 17.
                MovieDetailBottomPop pop = (MovieDetailBottomPop) ((ContactLookupCallback) owner).pop;
                pop.noteRepository.updateMovieNote(pop.movie.getId(), (String) value, new PopCallback(this, 17));
                return;
            }
        }
    }

    /**
     * Common success entry point. Most tags cast the result to a List and continue in
     * dispatchList; tags 19 and 24 go to onResult, 11 and 28 go to onCloudResult, and 5, 7, 8 and
     * 14 are handled here.
     */
    @Override
    public final void onSuccess(Object value) {
        int tag = this.tag;
        Object callback = this.callback;
        Object value2 = this.value;
        Object owner = this.owner;
        switch (tag) {
            case 5: {
                ArrayList roles = (ArrayList) value;
                CalendarMainFragment fragment = (CalendarMainFragment) owner;
                // Roles are applied only when the fragment's view is ready. A role is then
                // preselected only when the stored request has a non-null key.
                if (fragment.isViewReady()) {
                    fragment.rolePop.setRoles(roles);
                    SyncRequest request = (SyncRequest) value2;
                    String key = request.key;
                    if (key != null) {
                        fragment.rolePop.selectRole(key, request.value);
                    }
                }
                return;
            }
            case 6:
                dispatchList((List) value);
                return;
            case 7: {
                CalendarWeekBean resultWeek = (CalendarWeekBean) value;
                ((TodayCalendarFragment) owner).updateWeek((CalendarWeekBean) value2, (CalendarWeekBean) callback);
                return;
            }
            // A false result inserts the stored role and continues under tag 27; a true result
            // runs the continuation directly.
            case 8:
                if (!(Boolean) value) {
                    ((TodayCalendarFragment) owner).dataStore.insertRole((CalendarRoleBean) value2,
                            new TravelPlanCallback2(this, 27));
                } else {
                    ((Runnable) callback).run();
                }
                return;
            case 9:
                dispatchList((List) value);
                return;
            case 10:
                dispatchList((List) value);
                return;
            case 11:
                onCloudResult((Void) value);
                return;
            case 12:
                dispatchList((List) value);
                return;
            case 13:
                dispatchList((List) value);
                return;
            // Refreshes logs while the fragment is added, and refreshes stats as well only when
            // the two stored strings differ. Equal strings leave the stats alone.
            case 14: {
                SupplementIntakeLogBean log = (SupplementIntakeLogBean) value;
                SupplementDetailFragment fragment = (SupplementDetailFragment) owner;
                if (fragment.isAdded()) {
                    SupplementDetailFragment.refreshLogs(fragment);
                    if (!((String) value2).equals((String) callback)) {
                        SupplementDetailFragment.refreshStats(fragment);
                    }
                }
                return;
            }
            case 15:
                dispatchList((List) value);
                return;
            case 16:
                dispatchList((List) value);
                return;
            case 17:
                dispatchList((List) value);
                return;
            case 18:
                dispatchList((List) value);
                return;
            case 19:
                onResult((CodeLabel) value);
                return;
            case 20:
                dispatchList((List) value);
                return;
            case 21:
                dispatchList((List) value);
                return;
            case 22:
                dispatchList((List) value);
                return;
            case 23:
                dispatchList((List) value);
                return;
            case 24:
                onResult((CodeLabel) value);
                return;
            case 28:
                onCloudResult((Void) value);
                return;
            default:
                dispatchList((List) value);
                return;
        }
    }

    /**
     * Reacts to a tap in a list popup by reading the item at position i, passing it on, and
     * dismissing the popup.
     */
    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int i) {
        int tag = this.tag;
        Object owner = this.owner;
        Object callback = this.callback;
        Object value = this.value;
        switch (tag) {
            // Takes the folder label at the tapped position from the callback list, makes it the
            // activity's current folder, shows its label, opens it, updates the add button, then
            // dismisses the filter popup.
            case 25: {
                ImportCallback activityCallback = (ImportCallback) value;
                CodeLabel codeLabel = (CodeLabel) ((List) callback).get(i);
                MarkdownTestListener listener = (MarkdownTestListener) activityCallback.target;
                MarkdownTestActivity activity = listener.activity;
                activity.currentFolder = codeLabel;
                activity.binding.tvFavorabilityRank.setText(codeLabel.label);
                MarkdownTestActivity activity1 = listener.activity;
                activity1.openFolder();
                activity1.updateAddButton();
                ((MarkdownCategoryFilterPop) owner).dismiss(true);
                return;
            }
            // Sends the tapped mood type from the adapter's data to the selection callback, then
            // closes the emotion popup.
            case 26:
                ((MoodTypeCallback) value).onMoodTypeSelected(
                        (MoodTypeBean) ((com.chad.library.adapter.base.BaseQuickAdapter) callback).getData().get(i));
                ((MoodSelectEmotionPop) owner).dismiss(true);
                return;
            // Handler kind 2 selects the mood type by its name; any other kind selects it by the
            // bean itself. The tab popup is dismissed afterwards.
            default: {
                SelectionCallback selectionCallback = (SelectionCallback) value;
                MoodTypeBean moodType = (MoodTypeBean) ((com.chad.library.adapter.base.BaseQuickAdapter) callback).getData()
                        .get(i);
                MoodClickHandler handler = (MoodClickHandler) selectionCallback;
                int handlerType = handler.kind;
                MoodActivity activity = handler.activity;
                switch (handlerType) {
                    case 2:
                        activity.selectTypeByName(moodType.getName());
                        break;
                    default:
                        activity.selectType(moodType);
                        break;
                }
                ((MoodTabSelectPop) owner).dismiss(true);
                return;
            }
        }
    }

    /**
     * Continues a list result according to the tag. It reshapes or merges the list, updates the
     * owning screen, and often hands off to a continuation or a further asynchronous call.
     */
    public final void dispatchList(List list) {
        int tag = this.tag;
        boolean checked = false;

        Object value = this.value;
        Object owner = this.owner;
        Object callback = this.callback;
        switch (tag) {
            // Sorts a copy so the incoming list is left unchanged. The containsKey check keeps
            // only the first index per role: roles A, B, A give A to 0 and B to 1, because the
            // later A is skipped.
            case 6: {
                ArrayList<CalendarWeekBean> items = new ArrayList<>(list);
                LinkedHashMap<String, Integer> roleIndexMap = new LinkedHashMap<>();
                for (int i = 0; i < items.size(); i++) {
                    CalendarWeekBean item1 = items.get(i);
                    if (!roleIndexMap.containsKey(item1.getRole())) {
                        roleIndexMap.put(item1.getRole(), i);
                    }
                }
                // Group weeks by role in the order each role first appears
                items.sort(Comparator.comparingInt(new RoleOrderKey(0, roleIndexMap)));
                ((WeekResultCallback) value).onSuccess(items);
                return;
            }
            // An empty result hides the recent section. Otherwise at most the first five items are
            // shown: 8 items show 5, 3 show 3. The sublist view is copied into a new list before
            // it reaches the adapter.
            case 9: {
                CardNoteHomeFragment fragment = (CardNoteHomeFragment) owner;
                if (list.isEmpty()) {
                    fragment.binding.layoutRecent.setVisibility(View.GONE);
                } else {
                    fragment.binding.layoutRecent.setVisibility(View.VISIBLE);
                    fragment.binding.tvRecent.setText("最近" + ((String) value));
                    int count = Math.min(list.size(), 5);
                    fragment.movieAdapter.setList(new ArrayList<>(list.subList(0, count)));
                }
                return;
            }
            // Keeps the raw emotions on the fragment and converts each into a message added to the
            // value list. A positive happiness value becomes a prefix, so value 3 with content x
            // reads "[3] x", while 0 or less adds none. The continuation runs last.
            case 10:
                ((ContactMessageFragment) owner).emotions = list;
                for (EmotionBean emotionBean : (List<EmotionBean>) list) {
                    StringBuilder content = StringUtils.builderOf(emotionBean.getHappinessValue() > 0
                            ? "[" + emotionBean.getHappinessValue() + "] " : "");
                    content.append(emotionBean.getContent());
                    ContactMessageBean msg = new ContactMessageBean(content.toString(), emotionBean.getDate(),
                            2, 10001, emotionBean);
                    msg.setImages(emotionBean.getImages());
                    ((List) value).add(msg);
                }
                ((Runnable) callback).run();
                return;
            // Maps each item through SwitchFunction(12) and removes duplicates, keeping first-seen
            // order. The goods view is then shown with these categories, while the category
            // adapter receives the callback list.
            case 12: {
                List categories = (List) list.stream().map(new SwitchFunction(12)).distinct()
                        .collect(Collectors.toList());
                GoodsMainFragment fragment = (GoodsMainFragment) owner;
                GoodsMainFragment.showGoods(fragment, (List) value, categories, fragment.goodsAdapter);
                fragment.categoryAdapter.setList((List) callback);
                return;
            }
            // Turns each water record into a stat item, with the amount given a unit suffix (250
            // becomes "250ml") and the id and creation time copied over. Diet records are then
            // loaded onto the same target list.
            case 13: {
                for (WaterBean waterBean : (List<WaterBean>) list) {
                    StatItemBean item1 = new StatItemBean(
                            waterBean.getHour(),
                            waterBean.getName(),
                            waterBean.getValue() + "ml",
                            1
                    );
                    item1.id = waterBean.getId();
                    item1.date = waterBean.getCreateTime();
                    ((List) value).add(item1);
                }
                HealthHomeFragment.loadDietRecords((HealthHomeFragment) owner, (String) callback, (List) value);
                return;
            }
            // Builds one intake log per recorded day. A day string is cut at its first space, and
            // one that becomes empty, such as a leading space, is skipped. Month 3 and day "7" are
            // zero-padded to "03" and "07". A non-numeric day makes parseInt throw.
            case 15: {
                ArrayList<SupplementIntakeLogBean> logs = new ArrayList<>();
                for (HabitMonthBean monthBean : (List<HabitMonthBean>) list) {
                    for (String dayStr : monthBean.getDates()) {
                        if (!dayStr.isEmpty()) {
                            if (dayStr.contains(" ")) {
                                dayStr = dayStr.substring(0, dayStr.indexOf(" "));
                            }
                            if (!dayStr.isEmpty()) {
                                String localTargetDate = String.format(Locale.getDefault(), "%04d-%02d-%02d",
                                        monthBean.getYear(),
                                        monthBean.getMonth(),
                                        Integer.parseInt(dayStr)
                                );
                                SupplementIntakeLogBean log = new SupplementIntakeLogBean();
                                SupplementDetailFragment fragment = (SupplementDetailFragment) owner;
                                log.setSupplementId(fragment.supplementId);
                                log.setDate(localTargetDate);
                                log.setActualDose(fragment.supplement.getMyDailyDose());
                                log.setSlotIndex(0);
                                logs.add(log);
                            }
                        }
                    }
                }
                // Starts the sequential import from index 0 with a count of 0, using the stored
                // context and habit bean.
                SupplementDetailFragment.importNextLog((SupplementDetailFragment) owner, (Context) value,
                        (HabitV2Bean) callback, logs, 0, 0);
                return;
            }
            // Runs only while the fragment is added. Daily items are always due, and so are
            // non-daily items with no schedule value. Types other than weekly and monthly that
            // have a value also stay due.
            case 16: {
                SupplementHomeFragment fragment = (SupplementHomeFragment) owner;
                if (fragment.isAdded()) {
                    ArrayList<SupplementItemBean> dueList = new ArrayList<>();
                    ArrayList<SupplementItemBean> notDueList = new ArrayList<>();
                    for (SupplementItemBean item : (List<SupplementItemBean>) list) {
                        String type = item.getScheduleType();
                        // Weekly and monthly items are due only when the selected day is listed
                        boolean due = true;
                        if (!"daily".equals(type)) {
                            String scheduleValue = item.getScheduleValue();
                            if (scheduleValue != null && !scheduleValue.isEmpty()) {
                                Calendar selected = fragment.getSelectedCalendar();
                                if ("weekly".equals(type)) {
                                    int dow = selected.get(Calendar.DAY_OF_WEEK);
                                    // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7, so dow - 1
                                    // indexes the seven one-character labels with Sunday's label
                                    // first.
                                    String today = (new String[]{"日", "一", "二", "三", "四", "五", "六"})[dow - 1];
                                    due = false;
                                    for (String d : scheduleValue.split(",")) {
                                        if (today.equals(d.trim())) {
                                            due = true;
                                            break;
                                        }
                                    }
                                } else if ("monthly".equals(type)) {
                                    // Monthly values are compared as plain numbers after trimming:
                                    // "1, 15" matches day 15, because " 15" trims to "15".
                                    String today = String.valueOf(selected.get(Calendar.DAY_OF_MONTH));
                                    due = false;
                                    for (String d : scheduleValue.split(",")) {
                                        if (today.equals(d.trim())) {
                                            due = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (due) {
                            dueList.add(item);
                        } else {
                            notDueList.add(item);
                        }
                    }
                    // With showAll set, every item is displayed; otherwise only due items.
                    // hasNotDue still reflects hidden items, so the toggle can offer to show them.
                    List display = list;
                    if (!fragment.showAll) {
                        display = dueList;
                    }
                    boolean hasNotDue = !notDueList.isEmpty();
                    // The title switches to the today wording only when today's formatted date
                    // equals the fragment's selected date string; otherwise it shows that date.
                    fragment.binding.tvTitle
                            .setText(fragment.dateFormat.format(new java.util.Date()).equals(fragment.date)
                                    ? "今日应吃"
                                    : StringUtils.join(new StringBuilder(), fragment.date, " 应吃"));
                    // An empty display hides the list, shows the empty text and clears the day
                    // bar. Otherwise the intake logs are fetched for the target date and handled
                    // under tag 11.
                    if (display.isEmpty()) {
                        fragment.binding.recyclerView.setVisibility(View.GONE);
                        fragment.binding.tvEmpty.setVisibility(View.VISIBLE);
                        fragment.dayBarAdapter.setNewInstance(new ArrayList<>());
                        SupplementHomeFragment.updateToggleView(fragment, hasNotDue);
                    } else {
                        fragment.binding.recyclerView.setVisibility(View.VISIBLE);
                        fragment.binding.tvEmpty.setVisibility(View.GONE);
                        SupplementNavigator navigator = (SupplementNavigator) value;
                        String targetDate = (String) callback;
                        navigator.fetchIntakeLogsForDate(
                                new androidx.media3.exoplayer.b_2(this, display, hasNotDue, 11), targetDate);
                    }
                }
                return;
            }
            // A null result adds nothing, but the continuation still runs so the waiting flow
            // proceeds. Locking on the target list serializes addAll calls that share it.
            case 17:
                if (list != null) {
                    synchronized ((List) value) {
                        ((List) value).addAll(list);
                    }
                }
                ((Runnable) callback).run();
                return;
            // Collects the day-of-month of each emotion into a set, so repeated days count once
            // and results of 0 or less are dropped. A null list yields an empty set.
            case 18: {
                HashSet<Integer> days = new HashSet<>();
                if (list != null) {
                    for (EmotionBean item1 : (List<EmotionBean>) list) {
                        int day = ReflectionMonthHomeFragment.parseDayOfMonth((String) value, item1.getDate());
                        if (day > 0) {
                            days.add(day);
                        }
                    }
                }
                ((EmotionCallback) callback).onSuccess(days);
                return;
            }
            // Same merge-then-continue rule as tag 17, for a different caller.
            case 20:
                if (list != null) {
                    synchronized ((List) value) {
                        ((List) value).addAll(list);
                    }
                }
                ((Runnable) callback).run();
                return;
            // Same merge-then-continue rule as tag 17; this is the tag passed when the review
            // category is created in onResult.
            case 21:
                if (list != null) {
                    synchronized ((List) value) {
                        ((List) value).addAll(list);
                    }
                }
                ((Runnable) callback).run();
                return;
            // Stops if the fragment is detached. A tag whose first field equals the stored name is
            // rejected with a toast. Otherwise the new pair gets a count equal to the current list
            // size and is inserted, continuing under tag 6.
            case 22: {
                CallbackDispatcher2 dispatcher = (CallbackDispatcher2) owner;
                if (((TodoDayClickListener) ((app.home.MultiCallback) dispatcher.target).owner).fragment.getContext() == null) {
                    return;
                }

                for (CountedPair pair : (List<CountedPair>) list) {
                    if (pair.first.equals((String) value)) {
                        AppDataUtils.showLongToast(((TodoDayClickListener) ((app.home.MultiCallback) dispatcher.target).owner)
                                .fragment.getContext(), "该标签已存在");
                        return;
                    }
                }

                CountedPair countedPair = new CountedPair((String) value, (String) callback);
                countedPair.count = list.size();
                Fragment fragment = ((TodoDayClickListener) ((app.home.MultiCallback) dispatcher.target).owner).fragment;
                LocalDataUtils.getTagService(fragment.requireContext().getApplicationContext())
                        .insertTag(countedPair, new CallbackDispatcher(this, 6));
                return;
            }
            // An empty result still offers the fixed default book, selected when the stored
            // current name equals it. Each returned name is then added and checked by
            // TextUtils.equals, which also accepts a null current name.
            case 23:
                if (list.isEmpty()) {
                    ((List) value).add(new SelectionState(
                            "日常账本",
                            TextUtils.isEmpty((String) callback) ? checked
                                    : ((String) callback).equals("日常账本")));
                }

                for (String item : (List<String>) list) {
                    ((List) value).add(new SelectionState(item, TextUtils.equals(item, (String) callback)));
                }
                ((BillBookFilterPop) owner).filter.setList((List) value);
                return;
            default: {
                TodoDayInviteAcceptPop inviteAcceptPop = (TodoDayInviteAcceptPop) owner;

                int position;

                if (inviteAcceptPop.positionType == 0) {
                    position = 0;
                } else if (inviteAcceptPop.positionType == 1) {
                    position = 0;
                    // If no item matches, position ends as the list size, which appends: statuses
                    // 1, 1, 0 give 2, and all 1 over three items give 3. An empty list keeps 0.
                    for (int i = 0; i < list.size(); i++) {
                        if (((TodoDayBean) list.get(i)).getStatus() == 0) {
                            position = i;
                            break;
                        } else {
                            position = list.size();
                        }
                    }
                } else if (inviteAcceptPop.positionType == 2) {
                    position = 0;
                    for (int j = 0; j < list.size(); j++) {
                        if (((TodoDayBean) list.get(j)).getPriority() == 1) {
                            position = j;
                            break;
                        } else {
                            position = list.size();
                        }
                    }
                } else {
                    position = list.size();
                }
                list.add(Math.min(position, list.size()), (TodoDayBean) value);
                for (int j = 0; j < list.size(); j++) {
                    //添加位置，移动位置
                    ((TodoDayBean) list.get(j)).setPosition(j);
                }
                ((TodoDayRepository) callback).replaceTodoDaysByCreateTime(inviteAcceptPop.date, list, new PopCallback
                        (this, 27));
                return;
            }
        }
    }

}
