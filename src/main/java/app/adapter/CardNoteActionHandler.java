/*
 * Routes callbacks from many screens through one object, so it can be used wherever any of the
 * implemented listener, DAO or callback interfaces is expected. The int kind chooses which branch
 * a switched method runs, and delegate holds the object that branch acts on, cast to the type that
 * branch expects. Results flow from onSuccess or onError into showList, onTagUpdated or
 * refreshAfterDelete, which update a fragment, forward to a wrapped listener or start the next
 * cloud request. The card-note DAO methods turn their arguments into PostgREST-style filter maps
 * ("eq.", "like.", "in.(...)") and run them through a CardNoteCloudSync delegate. The creator must
 * pair each kind with a matching delegate, because a mismatched cast throws ClassCastException at
 * the first call.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.sync.dispatch.ActionRunnable;
import app.bill.cloud.BillPayCallback;
import app.bill.ui.BillLastMonthFragment;
import app.bill.ui.BillMainFragment;
import app.bill.ui.BillMonthFragment;
import app.bill.ui.BillWeekFragment;
import app.bill.ui.TodayBillFragment;
import app.bill.ui.WalletFinanceFragment;
import app.cardnote.CardNoteCloudSync;
import app.cloud.AttrRemoveCallback;
import app.contact.ContactDiseaseFragment;
import app.contact.MoodTabFragment;
import app.data2.OperationCallback;
import app.data2.WeekResultCallback;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.emotion.remote.CloudEmotionRepository;
import app.emotion.remote.EmotionCallback;
import app.emotion.remote.TagQueryCallback;
import app.emotion.remote.TagUpdateCallback;
import app.family.ContactDetailFragment;
import app.family.FamilyEmotionFragment;
import app.family.FamilyGoodsFragment;
import app.network.SupabaseClients;
import app.search.SearchContentFragment;
import app.storage.WaterSyncCallback;
import app.sync.CloudRepository;
import app.trackselection.DeferredActionRunnable;
import calendar.CalendarMainFragment;
import calendar.CalendarMonthFragment;
import calendar.PositionEditDialogListener;
import calendar.PositionSaveCallback;
import calendar.TodayCalendarFragment;
import calendar.WeekCalendarFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CallbackDispatcher;
import com.quasavik.mylibrary.activity.DelayedRunnable;
import com.quasavik.mylibrary.activity.DrinkAddActivity;
import com.quasavik.mylibrary.activity.ImageListActivity;
import com.quasavik.mylibrary.activity.MedDiseaseAddActivity;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.bean.BillFinanceRecordBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.SearchContentSortBean;
import com.quasavik.mylibrary.bean.SelectableText;
import com.quasavik.mylibrary.bean.SyncRequest;
import com.quasavik.mylibrary.bean.WaterGoodsBean;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.CardNoteDao;
import com.quasavik.mylibrary.data.CookBookUploader;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.fragment.cardnote.CardNoteListFragment;
import com.quasavik.mylibrary.pop.BillDetailCenterPop;
import com.quasavik.mylibrary.pop.BillFinanceConfirmPop;
import com.quasavik.mylibrary.pop.EditAndDelClassPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.pop.WaterTempDetailPop;
import com.quasavik.mylibrary.widget.DayClickListener;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.lxj.xpopup.core.BasePopupView;

import alnovo.AlnoVoStep6Fragment;
import org.greenrobot.eventbus.EventBus;
import goods.data.ResultCallback;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import androidx.viewbinding.ViewBinding;
import app.net.AppUtils;
import app.water.ItemFragment;
import app.water.WaterFragment;
import app.water.QuickPopHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import retrofit2.Response;

import com.google.gson.JsonObject;

/**
 * Methods without a switch ignore kind and cast delegate to one fixed type: every CardNoteDao
 * method expects CardNoteCloudSync, getRoot expects RecyclerView, onScrollChange expects
 * WeekCalendarFragment and onItemLongClick expects ItemFragment.
 */
public final class CardNoteActionHandler implements DayClickListener, CardNoteDao, ResultCallback, WaterSyncCallback, EmotionCallback, app.cloud.ResultCallback, ViewBinding, OnItemClickListener, OnItemChildClickListener, BillPayCallback, WeekResultCallback, OperationCallback, NestedScrollView.OnScrollChangeListener, TextSelectCallback, OnItemLongClickListener, DataCallback {
    /**
     * Selector read by every switch below. It is public and not final, so changing it after
     * construction moves later calls to a different branch.
     */
    public int kind;
    /**
     * Target of each branch. It is stored as Object and cast on each use, so nothing at
     * construction checks that it fits the kind.
     */
    public final Object delegate;

    /**
     * General constructor. Kind and delegate must agree; for example, kind 14 needs a
     * TodayBillFragment and kind 27 a ContactDetailFragment, or the first switched call throws.
     */
    public CardNoteActionHandler(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Binds a cloud-sync object as kind 2, the form used when this handler serves as a
     * CardNoteDao.
     */
    public CardNoteActionHandler(CardNoteCloudSync cloudSync) {
        this(cloudSync, 2);
        this.kind = 2;
    }

    /**
     * Kind 1 with the marker string "refresh" as delegate. No switch in this class has a case for
     * 1, so switched calls on this instance go to their default branch.
     */
    public CardNoteActionHandler() {
        this.kind = 1;
        this.delegate = "refresh";
    }

    /**
     * Second stage of a tag or attribute change, reached from onSuccess for kinds 6 and 7. Kind 6
     * sends an async rename request. Every other kind reads an AttrRemoveCallback and starts a
     * follow-up query whose callback carries the same presenter, attribute, replacement and
     * listener.
     */
    public final void onTagUpdated(Void v) {
        switch (this.kind) {
            case 6:
                TagQueryCallback tagQueryCallback = (TagQueryCallback) this.delegate;
                CloudEmotionRepository repository = tagQueryCallback.repository;
                // getClass() throws NullPointerException if repository is null, so the failure
                // happens before any filter or request is built.
                repository.getClass();
                HashMap hashMap = new HashMap();
                // The filter selects the current user's row whose name equals tag. The JSON body
                // then sets that row's name to oldTag.
                hashMap.put("user_id", "eq." + repository.getUserId());
                hashMap.put("name", "eq." + tagQueryCallback.tag);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("name", tagQueryCallback.oldTag);
                SupabaseClients.create(repository.getBaseUrl()).updateEmotionTag(repository.getToken(), repository.getAuthHeader(), hashMap, jsonObject).enqueue(new TagUpdateCallback(repository, tagQueryCallback.callback, java.util.Collections.emptyList(), null, null, 0, 3));
                return;
            default:
                AttrRemoveCallback attrRemoveCallback = (AttrRemoveCallback) this.delegate;
                CloudRepository presenter = attrRemoveCallback.presenter;
                String attrToRemove = attrRemoveCallback.attrToRemove;
                String currentValue = attrRemoveCallback.replacement;
                app.cloud.ResultCallback callback = attrRemoveCallback.listener;
                // The new AttrRemoveCallback is built with mode 1 instead of the mode held by the
                // delegate, so the query result goes to that callback's next step rather than back
                // here.
                new CloudRepository(presenter.context, 18).queryMoviesFiltered("", "", "", new AttrRemoveCallback(presenter, attrToRemove, currentValue, callback, 1));
                return;
        }
    }

    /**
     * Redraws the calendar screens after a write. Kind 17 re-syncs roles and kind 19 reloads the
     * day's tasks. All other kinds reload the calendar and also broadcast a "delete" SyncRequest
     * before the flag state.
     */
    public final void refreshAfterDelete() {
        switch (this.kind) {
            case 17:
                PositionSaveCallback positionSaveCallback = (PositionSaveCallback) this.delegate;
                // The sync starts at the position after the saved one; an index of 2 re-syncs from
                // 3.
                int i = positionSaveCallback.index + 1;
                int i2 = CalendarMainFragment.DEFAULT_INDEX;
                positionSaveCallback.fragment.syncRoles(positionSaveCallback.context, positionSaveCallback.task, positionSaveCallback.list, i);
                return;
            case 19:
                TodayCalendarFragment todayCalendarFragment = (TodayCalendarFragment) this.delegate;
                int i3 = TodayCalendarFragment.hourHeight;
                // Reloads with a null argument and then posts the flag state, so EventBus
                // listeners see it only after the reload has started.
                todayCalendarFragment.loadTasks(null);
                UiHelper.postFlagState(EventBus.getDefault());
                return;
            default:
                TodayCalendarFragment todayCalendarFragment2 = ((PositionEditDialogListener) this.delegate).fragment;
                int i4 = TodayCalendarFragment.hourHeight;
                todayCalendarFragment2.reloadCalendar(null);
                EventBus eventHub = EventBus.getDefault();
                // Other listeners on the default EventBus learn of the deletion before the adapter
                // is reset.
                SyncRequest syncRequest = new SyncRequest(0);
                syncRequest.action = "delete";
                eventHub.post(syncRequest);
                // The flag state is posted last, after the delete request, so listeners that react
                // to it run after the delete notice.
                UiHelper.postFlagState(EventBus.getDefault());
                return;
        }
    }

    /** The callbacks' onError3 (ResultCallback, EmotionCallback, DataCallback...): the same as onError. */
    @Override
    public final void onError3(String message) {
        onError(message);
    }

    /**
     * Failure handling per kind. Kinds 3 to 7 pass the message on to a wrapped listener or
     * repository. The fragment kinds show a toast and, for most of them, reset their list to empty
     * so old data is not left on screen.
     */
    public final void onError(String str) {
        switch (this.kind) {
            case 3:
                ((CookBookUploader) this.delegate).callback.onError(str);
                return;
            case 4:
                ((ResultListener) this.delegate).onError(str);
                return;
            case 5:
                ((QueryListener) this.delegate).onError(str);
                return;
            case 6:
                TagQueryCallback tagQueryCallback = (TagQueryCallback) this.delegate;
                tagQueryCallback.repository.notifyError(tagQueryCallback.callback, str);
                return;
            case 7:
                AttrRemoveCallback attrRemoveCallback = (AttrRemoveCallback) this.delegate;
                attrRemoveCallback.presenter.postError(attrRemoveCallback.listener, str);
                return;
            case 14:
                // The summary is cleared with an empty list before the toast, so a failed load
                // shows no stale totals.
                TodayBillFragment.updateSummary((TodayBillFragment) this.delegate, new ArrayList());
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((TodayBillFragment) this.delegate).requireContext(), "云端账单读取失败：" + str);
                return;
            case 17:
                // Kind 17 shows the error and then runs the same role re-sync as a success, so the
                // calendar is redrawn either way.
                AppDataUtils.showLongToast(((PositionSaveCallback) this.delegate).context, str);
                PositionSaveCallback positionSaveCallback = (PositionSaveCallback) this.delegate;
                int i = positionSaveCallback.index + 1;
                int i2 = CalendarMainFragment.DEFAULT_INDEX;
                positionSaveCallback.fragment.syncRoles(positionSaveCallback.context, positionSaveCallback.task, positionSaveCallback.list, i);
                return;
            case 18:
                // The toast is shown only while the fragment is attached; otherwise the error is
                // dropped silently.
                if (((CalendarMonthFragment) this.delegate).isAdded()) {
                    CalendarMonthFragment calendarMonthFragment = (CalendarMonthFragment) this.delegate;
                    int i3 = CalendarMonthFragment.DEFAULT_VALUE;
                    AppDataUtils.showLongToast(calendarMonthFragment.getAppContext(), str);
                }
                return;
            case 19:
                HabitUtils.logError(str);
                TodayCalendarFragment todayCalendarFragment = (TodayCalendarFragment) this.delegate;
                int i4 = TodayCalendarFragment.hourHeight;
                AppDataUtils.showLongToast(todayCalendarFragment.getAppContext(), str);
                ((TodayCalendarFragment) this.delegate).loadTasks(null);
                return;
            case 20:
                HabitUtils.logError(str);
                TodayCalendarFragment todayCalendarFragment2 = ((PositionEditDialogListener) this.delegate).fragment;
                int i5 = TodayCalendarFragment.hourHeight;
                AppDataUtils.showLongToast(todayCalendarFragment2.getAppContext(), str);
                return;
            case 27:
                ContactDetailFragment.clearAndToast((ContactDetailFragment) this.delegate, str);
                return;
            case 28:
                FamilyEmotionFragment familyEmotionFragment = (FamilyEmotionFragment) this.delegate;
                ArrayList emptyList = new ArrayList();
                int i6 = FamilyEmotionFragment.DEFAULT_STYLE;
                familyEmotionFragment.showEmotions(emptyList);
                return;
            default:
                // getContext() is null when the fragment is detached, so the toast is skipped
                // then. The goods list is still reset below.
                if (((FamilyGoodsFragment) this.delegate).getContext() != null) {
                    AppDataUtils.showLongToast(((FamilyGoodsFragment) this.delegate).getContext(), str);
                }
                ((FamilyGoodsFragment) this.delegate).goods = new ArrayList();
                FamilyGoodsFragment.updateExpirationLists((FamilyGoodsFragment) this.delegate);
                return;
        }
    }

    /** Kind 0: a day tapped in MultiTypeAdapter's month calendar; the same as picking that date's text. */
    @Override
    public final void onDayClick(String date) {
        // A day string goes through the same path as picked text, so kind 0 opens that day and
        // other kinds put the string into the list's hint.
        onText(date);
    }

    @Override
    public final void onText(String text) {
        switch (this.kind) {
            case 0:
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) this.delegate;
                // The activity can only be started from an Activity context. When the adapter
                // holds another context, the tap does nothing.
                if (multiTypeAdapter.getContext() instanceof Activity) {
                    TodoDayActivity.startWithDate((Activity) multiTypeAdapter.getContext(), text);
                    return;
                }
                return;
            default:
                ((CardNoteListFragment) this.delegate).binding.hintText.setText(text);
                CardNoteListFragment cardNoteListFragment = (CardNoteListFragment) this.delegate;
                // The color is read through getResources() on each call, so the fragment must be
                // attached or this throws.
                cardNoteListFragment.binding.container.setBackgroundColor(cardNoteListFragment.getResources().getColor(R.color.color_blue));
                ((CardNoteListFragment) this.delegate).refreshList();
                return;
        }
    }

    /**
     * Success handling per kind. List results go to showList, calendar writes go to
     * refreshAfterDelete, tag steps go to onTagUpdated, and wrapper kinds forward the result
     * unchanged.
     */
    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 3:
                // The saved note's id becomes the cookbook id with a "note_" prefix (id 42 gives
                // "note_42"). The wrapped callback then gets null instead of the note.
                NoteBean noteBean = (NoteBean) obj;
                ((CookBookUploader) this.delegate).cookBook.setId("note_" + noteBean.id);
                ((CookBookUploader) this.delegate).callback.onSuccess(null);
                return;
            case 4:
                ((ResultListener) this.delegate).onSuccess(obj);
                return;
            case 5:
                ((QueryListener) this.delegate).onSuccess(obj);
                return;
            case 6:
            case 7:
                // Casting to Void only works for null, because Void has no instances, so kinds 6
                // and 7 must receive a null result.
                onTagUpdated((Void) obj);
                return;
            case 14:
                showList((List) obj);
                return;
            case 17:
                CalendarWeekBean calendarWeekBean = (CalendarWeekBean) obj;
                refreshAfterDelete();
                return;
            case 18:
                showList((List) obj);
                return;
            case 19:
                CalendarWeekBean calendarWeekBean2 = (CalendarWeekBean) obj;
                refreshAfterDelete();
                return;
            case 20:
                CalendarWeekBean calendarWeekBean3 = (CalendarWeekBean) obj;
                refreshAfterDelete();
                return;
            case 27:
                showList((List) obj);
                return;
            case 28:
                showList((List) obj);
                return;
            default:
                showList((List) obj);
                return;
        }
    }

    @Override
    public final ArrayList search(String content, String author, String source, String page) {
        CardNoteCloudSync cardNoteCloudSync = (CardNoteCloudSync) this.delegate;
        cardNoteCloudSync.getClass();
        return cardNoteCloudSync.queryCardNotes("card_note_book", CardNoteCloudSync.buildQueryFilters(content, author, source, page));
    }

    /**
     * Shows a loaded list on the fragment held for this kind. Kind 14 is bills, 18 the month grid,
     * 27 contact payments, 28 emotions, and the default is goods with their expiration lists.
     */
    public final void showList(List list) {
        switch (this.kind) {
            case 14:
                TodayBillFragment.updateSummary((TodayBillFragment) this.delegate, list);
                return;
            case 18:
                CalendarMonthFragment calendarMonthFragment = (CalendarMonthFragment) this.delegate;
                // The grid is rebuilt only while the view binding exists and the fragment is
                // attached. A late result after the view is destroyed is ignored.
                if (calendarMonthFragment.binding != null && calendarMonthFragment.isAdded()) {
                    CalendarMonthFragment calendarMonthFragment2 = (CalendarMonthFragment) this.delegate;
                    // roleList must be set before buildMonthGrid and refreshDayEvents, because
                    // both run after it and read the new list.
                    calendarMonthFragment2.roleList = list;
                    calendarMonthFragment2.buildMonthGrid();
                    ((CalendarMonthFragment) this.delegate).refreshDayEvents();
                    return;
                }
                return;
            case 27:
                BaseQuickAdapter baseQuickAdapter = ((ContactDetailFragment) this.delegate).adapter;
                // Only a BillPayAdapter gets the list. Any other adapter type leaves the screen
                // unchanged.
                if (baseQuickAdapter instanceof BillPayAdapter) {
                    ((BillPayAdapter) baseQuickAdapter).setList(list);
                    return;
                }
                return;
            case 28:
                FamilyEmotionFragment familyEmotionFragment = (FamilyEmotionFragment) this.delegate;
                int i5 = FamilyEmotionFragment.DEFAULT_STYLE;
                familyEmotionFragment.showEmotions(list);
                return;
            default:
                FamilyGoodsFragment familyGoodsFragment = (FamilyGoodsFragment) this.delegate;
                familyGoodsFragment.goods = list;
                FamilyGoodsFragment.updateExpirationLists(familyGoodsFragment);
                return;
        }
    }

    @Override
    public final ArrayList listByTag(String str) {
        CardNoteCloudSync cardNoteCloudSync = (CardNoteCloudSync) this.delegate;
        cardNoteCloudSync.getClass();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("update_time", "like." + CardNoteCloudSync.quote(str + "*"));
        return cardNoteCloudSync.queryCardNotes("card_note", linkedHashMap);
    }

    @Override
    public final boolean updateCardNote(CardNoteBean cardNoteBean) {
        CardNoteCloudSync cardNoteCloudSync = (CardNoteCloudSync) this.delegate;
        cardNoteCloudSync.getClass();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("user_id", "eq." + cardNoteCloudSync.getUserId());
        linkedHashMap.put("card_note_id", "eq." + CardNoteCloudSync.quote(cardNoteBean.getId()));
        Response responseExecute = cardNoteCloudSync.execute(cardNoteCloudSync.getApi().updateCardNote(cardNoteCloudSync.getApiKey(), cardNoteCloudSync.getAuthHeader(), linkedHashMap, cardNoteCloudSync.toJson(cardNoteBean)));
        return (responseExecute == null || !responseExecute.isSuccessful()) ? false : true;
    }

    @Override
    public final boolean deleteCardNote(String str) {
        CardNoteCloudSync cardNoteCloudSync = (CardNoteCloudSync) this.delegate;
        cardNoteCloudSync.getClass();
        return !TextUtils.isEmpty(str) && cardNoteCloudSync.replaceTag("card_note", "card_note_id", str, "", false) && cardNoteCloudSync.replaceTag("card_note_book", "card_note_book_id", str, "", false);
    }

    @Override
    public final boolean deleteNoteRecords(ArrayList arrayList) {
        return ((CardNoteCloudSync) this.delegate).upsertCardNotes(arrayList);
    }

    @Override
    public final View getRoot() {
        return (RecyclerView) this.delegate;
    }

    @Override
    public final int countByTitle(String str) {
        CardNoteCloudSync cardNoteCloudSync = (CardNoteCloudSync) this.delegate;
        cardNoteCloudSync.getClass();
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("source", "eq." + CardNoteCloudSync.quote(str));
        return cardNoteCloudSync.queryCardNotes("card_note", linkedHashMap).size() + cardNoteCloudSync.queryCardNotes("card_note_book", linkedHashMap).size();
    }

    @Override
    public final ArrayList queryByDate(String str) {
        CardNoteCloudSync cardNoteCloudSync = (CardNoteCloudSync) this.delegate;
        cardNoteCloudSync.getClass();
        if (TextUtils.isEmpty(str)) {
            return new ArrayList();
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("tags", "ilike." + CardNoteCloudSync.likePattern(str));
        ArrayList arrayListQueryCardNotes = cardNoteCloudSync.queryCardNotes("card_note", linkedHashMap);
        arrayListQueryCardNotes.addAll(cardNoteCloudSync.queryCardNotes("card_note_book", linkedHashMap));
        return arrayListQueryCardNotes;
    }

    @Override
    public final boolean expiryText(String str) {
        CardNoteCloudSync cardNoteCloudSync = (CardNoteCloudSync) this.delegate;
        cardNoteCloudSync.getClass();
        boolean z = false;
        if (!TextUtils.isEmpty(str)) {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            linkedHashMap.put("user_id", "eq." + cardNoteCloudSync.getUserId());
            linkedHashMap.put("card_note_id", "eq." + CardNoteCloudSync.quote(str));
            Response responseExecute = cardNoteCloudSync.execute(cardNoteCloudSync.getApi().deleteCardNote(cardNoteCloudSync.getApiKey(), cardNoteCloudSync.getAuthHeader(), linkedHashMap));
            if (responseExecute != null && responseExecute.isSuccessful()) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        ItemFragment itemFragment = (ItemFragment) this.delegate;
        QuickPopHost fragment = itemFragment.fragment;
        if (fragment != null) {
            int type = itemFragment.tabType;
            // The item is read from the adapter data before the tab type is checked. Position i
            // must be valid in that list even for tab type 2, which then uses goodsOptions
            // instead.
            WaterTempBean waterTempBean = (WaterTempBean) itemFragment.adapter.getData().get(i);
            WaterFragment waterFragment = (WaterFragment) fragment;
            waterFragment.getClass();
            if (type != 0 && type != 1) {
                if (type == 2) {
                    List goodsOptions = waterFragment.goodsOptions;
                    // For goods, the position is checked against goodsOptions, because that list
                    // is not the adapter data read above.
                    if (goodsOptions != null && i >= 0 && i < goodsOptions.size()) {
                        Activity activityRequireActivity = waterFragment.requireActivity();
                        int targetMl = waterFragment.targetMl;
                        String date = waterFragment.date;
                        WaterGoodsBean waterGoodsBean = waterFragment.goodsOptions.get(i);
                        int i3 = DrinkAddActivity.DEFAULT_VALUE;
                        Intent intent = new Intent(activityRequireActivity, (Class<?>) DrinkAddActivity.class);
                        intent.putExtra("target", targetMl);
                        intent.putExtra("date", date);
                        intent.putExtra("goods", waterGoodsBean);
                        intent.putExtra("edit_goods", true);
                        activityRequireActivity.startActivity(intent);
                    }
                }
            } else if (waterTempBean.getValue() >= 2000) {
                // The quick popup is closed only when quick add is unchecked, so a checked quick
                // add keeps it open behind the new screen.
                if (!waterFragment.isQuickAddChecked()) {
                    waterFragment.dismissQuickPop();
                }
                Activity activityRequireActivity2 = waterFragment.requireActivity();
                int targetMl = waterFragment.targetMl;
                String date = waterFragment.date;
                int i5 = DrinkAddActivity.DEFAULT_VALUE;
                Intent intent2 = new Intent(activityRequireActivity2, (Class<?>) DrinkAddActivity.class);
                intent2.putExtra("target", targetMl);
                intent2.putExtra("date", date);
                intent2.putExtra("temp", waterTempBean);
                activityRequireActivity2.startActivity(intent2);
            } else {
                FragmentActivity fragmentActivity = waterFragment.requireActivity();
                String date = waterFragment.date;
                int targetMl = waterFragment.targetMl;
                // When quick add is checked, the popup gets no follow-up runnable; otherwise a
                // DelayedRunnable on the water fragment is passed in.
                DelayedRunnable delayedRunnable = waterFragment.isQuickAddChecked() ? null : new DelayedRunnable(waterFragment, 26);
                BasePopupView waterTempDetailPop = new WaterTempDetailPop(fragmentActivity, waterTempBean, date, targetMl, delayedRunnable);
                waterFragment.requireActivity();
                XPopup.Builder popupBuilder = new XPopup.Builder();
                Boolean bool = Boolean.TRUE;
                PopupInfo popupOptions = popupBuilder.popupInfo;
                // The popup closes on an outside touch or on back, and dims the screen behind it.
                popupOptions.isDismissOnTouchOutside = bool;
                popupOptions.hasShadowBg = true;
                popupOptions.isDismissOnBackPressed = bool;
                waterTempDetailPop.popupInfo = popupOptions;
                waterTempDetailPop.show();
            }
        }
        // Always returns true, so the long press is consumed even when no branch acts.
        return true;
    }

    @Override
    public final int getNoteTotal() {
        CardNoteCloudSync cardNoteCloudSync = (CardNoteCloudSync) this.delegate;
        cardNoteCloudSync.getClass();
        return cardNoteCloudSync.queryCardNotes("card_note", new LinkedHashMap()).size() + cardNoteCloudSync.queryCardNotes("card_note_book", new LinkedHashMap()).size();
    }

    @Override
    public final String query(String str) {
        CardNoteCloudSync cardNoteCloudSync = (CardNoteCloudSync) this.delegate;
        cardNoteCloudSync.getClass();
        if (!TextUtils.isEmpty(str)) {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            linkedHashMap.put("author", "eq." + CardNoteCloudSync.quote(str));
            linkedHashMap.put("update_time", "gte." + CardNoteCloudSync.quote(CardNoteCloudSync.dateString(7, false)));
            linkedHashMap.put("order", "created_at.desc");
            linkedHashMap.put("limit", "1");
            ArrayList arrayListQueryCardNotes = cardNoteCloudSync.queryCardNotes("card_note", linkedHashMap);
            if (!arrayListQueryCardNotes.isEmpty()) {
                return ((CardNoteBean) arrayListQueryCardNotes.get(0)).getContent();
            }
            return null;
        }
        return null;
    }

    @Override
    public final int getWeekCount() {
        CardNoteCloudSync cardNoteCloudSync = (CardNoteCloudSync) this.delegate;
        cardNoteCloudSync.getClass();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("update_time", "gte." + CardNoteCloudSync.quote(CardNoteCloudSync.dateString(0, true)));
        return cardNoteCloudSync.queryCardNotes("card_note", linkedHashMap).size();
    }

    @Override
    public final ArrayList findCardNotes(ArrayList arrayList) {
        CardNoteCloudSync cardNoteCloudSync = (CardNoteCloudSync) this.delegate;
        cardNoteCloudSync.getClass();
        // An empty list returns early, so no request with an empty "in.()" filter is sent.
        if (arrayList.isEmpty()) {
            return new ArrayList();
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        StringBuilder sb = new StringBuilder("in.(");
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(CardNoteCloudSync.quote((String) it.next()));
        }
        // Names ["a","b"] become "in.(" + quote("a") + "," + quote("b") + ")", with each name
        // quoted separately before joining.
        sb.append(TextUtils.join(",", arrayList2));
        sb.append(")");
        linkedHashMap.put("author", sb.toString());
        linkedHashMap.put("update_time", "gte." + CardNoteCloudSync.quote(CardNoteCloudSync.dateString(30, false)));
        linkedHashMap.put("order", "update_time.desc");
        return cardNoteCloudSync.queryCardNotes("card_note", linkedHashMap);
    }

    @Override
    public final boolean renameTag(String str, String str2) {
        CardNoteCloudSync cardNoteCloudSync = (CardNoteCloudSync) this.delegate;
        cardNoteCloudSync.getClass();
        return !TextUtils.isEmpty(str) && cardNoteCloudSync.replaceTag("card_note", "card_note_id", str, str2, true) && cardNoteCloudSync.replaceTag("card_note_book", "card_note_book_id", str, str2, true);
    }

    @Override
    public final ArrayList queryCardNotes(String content, String author, String source, String page) {
        CardNoteCloudSync cardNoteCloudSync = (CardNoteCloudSync) this.delegate;
        cardNoteCloudSync.getClass();
        return cardNoteCloudSync.queryCardNotes("card_note", CardNoteCloudSync.buildQueryFilters(content, author, source, page));
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int i, int oldScrollX, int oldScrollY) {
        WeekCalendarFragment weekCalendarFragment = (WeekCalendarFragment) this.delegate;
        ((NestedScrollView) weekCalendarFragment.binding.valueOne).scrollTo(((NestedScrollView) weekCalendarFragment.binding.valueOne).getScrollX(), i);
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        switch (this.kind) {
            case 10:
                SearchContentFragment searchContentFragment = (SearchContentFragment) this.delegate;
                searchContentFragment.submitSearch(((SearchContentSortBean) searchContentFragment.buyAdapter.getData().get(i)).getKey());
                return;
            case 12:
                BillMainFragment billMainFragment = (BillMainFragment) this.delegate;
                BillPayBean billPayBean = (BillPayBean) billMainFragment.billAdapter.getData().get(i);
                // The two DeferredActionRunnable arguments go into the constructor, and the
                // bill-specific ActionRunnable is set afterward as the popup's pending action.
                BillDetailCenterPop billDetailCenterPop = new BillDetailCenterPop(billMainFragment.requireContext(), billPayBean, new DeferredActionRunnable(6), new DeferredActionRunnable(7));
                billDetailCenterPop.pendingAction = new ActionRunnable(billMainFragment, billPayBean, 18);
                billDetailCenterPop.showPopupWindow();
                return;
            case 23:
                ContactDiseaseFragment contactDiseaseFragment = (ContactDiseaseFragment) this.delegate;
                MedUserDiseaseBean medUserDiseaseBean = (MedUserDiseaseBean) contactDiseaseFragment.adapter.getData().get(i);
                // A null row is skipped, so the editor never opens without a bean.
                if (medUserDiseaseBean != null) {
                    Activity activityRequireActivity = contactDiseaseFragment.requireActivity();
                    int i2 = MedDiseaseAddActivity.NONE;
                    Intent intent = new Intent(activityRequireActivity, (Class<?>) MedDiseaseAddActivity.class);
                    intent.putExtra("bean", medUserDiseaseBean);
                    activityRequireActivity.startActivity(intent);
                    return;
                }
                return;
            case 24:
                Fragment moodTabFragment = (MoodTabFragment) this.delegate;
                int i3 = MoodTabFragment.defaultValue;
                moodTabFragment.getClass();
                EditAndDelClassPop editAndDelClassPop = new EditAndDelClassPop(moodTabFragment.requireContext(), R.layout.pop_edit_and_del_class_left);
                editAndDelClassPop.bindClickListeners(new CallbackDispatcher(moodTabFragment, i, 26));
                // Gravity 48 is Android's Gravity.TOP. The popup is then shifted 110dp, converted
                // to pixels for the screen density.
                editAndDelClassPop.setPopupGravity(48);
                int iDpToPx = AppUtils.dpToPx(moodTabFragment.requireContext(), 110.0f);
                editAndDelClassPop.setOffsetX(iDpToPx);
                editAndDelClassPop.showPopupWindow(view);
                return;
            default:
                AlnoVoStep6Fragment alnoVoStep6Fragment = (AlnoVoStep6Fragment) this.delegate;
                SelectableText selectableText = (SelectableText) alnoVoStep6Fragment.adapter.getData().get(i);
                // XOR with true flips the flag, and only that row is redrawn instead of the whole
                // list.
                selectableText.selected ^= true;
                ((AlnoVoStep6Fragment) this.delegate).adapter.notifyItemChanged(i);
                return;
        }
    }

    @Override
    public final boolean insertCardNote(CardNoteBean cardNoteBean) {
        return ((CardNoteCloudSync) this.delegate).upsertCardNote(cardNoteBean);
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        switch (this.kind) {
            case 11:
                if (view.getId() == R.id.iv_cover && !TextUtils.isEmpty(((BillLastMonthFragment) this.delegate).headerAdapter.getData().get(i).getImage())) {
                    ImageListActivity.start(((BillLastMonthFragment) this.delegate).requireActivity(), new ArrayList<>(Collections.singletonList(((BillLastMonthFragment) this.delegate).headerAdapter.getData().get(i).getImage())), 0);
                }
                break;
            case 13:
                if (view.getId() == R.id.iv_cover && !TextUtils.isEmpty(((BillMonthFragment) this.delegate).adapter.getData().get(i).getImage())) {
                    ImageListActivity.start(((BillMonthFragment) this.delegate).requireActivity(), new ArrayList<>(Collections.singletonList(((BillMonthFragment) this.delegate).adapter.getData().get(i).getImage())), 0);
                }
                break;
            case 15:
                BillFinanceRecordBean billFinanceRecordBean = (BillFinanceRecordBean) ((WalletFinanceFragment) this.delegate).financeAdapter.getData().get(i);
                if (billFinanceRecordBean != null) {
                    // The auto-renew button asks for a new amount in a text popup. Any other child
                    // view opens a confirmation popup for the record.
                    if (view.getId() == R.id.tv_auto_renew_add) {
                        Fragment walletFinanceFragment = (WalletFinanceFragment) this.delegate;
                        // The amount popup needs an attached context and a record id; if either is
                        // missing, the tap does nothing.
                        if (walletFinanceFragment.getContext() != null && !TextUtils.isEmpty(billFinanceRecordBean.getId())) {
                            GetTextPop getTextPop = new GetTextPop(walletFinanceFragment.requireContext(), "当前金额", "", 8194);
                            getTextPop.setOkListener(new ActionDispatcher(walletFinanceFragment, billFinanceRecordBean, 4));
                            getTextPop.showPopupWindow();
                        }
                    } else {
                        // This handler, not the fragment, is passed to the dispatcher with kind 5,
                        // so the confirmation result comes back through this object.
                        new BillFinanceConfirmPop(((WalletFinanceFragment) this.delegate).requireContext(), billFinanceRecordBean, new ActionDispatcher(this, billFinanceRecordBean, 5)).showPopupWindow();
                    }
                }
                break;
            default:
                if (view.getId() == R.id.iv_cover && !TextUtils.isEmpty(((BillWeekFragment) this.delegate).dailyAdapter.getData().get(i).getImage())) {
                    ImageListActivity.start(((BillWeekFragment) this.delegate).requireActivity(), new ArrayList<>(Collections.singletonList(((BillWeekFragment) this.delegate).dailyAdapter.getData().get(i).getImage())), 0);
                }
                break;
        }
    }

    @Override
    public final boolean saveCardNotes(List list) {
        CardNoteCloudSync cardNoteCloudSync = (CardNoteCloudSync) this.delegate;
        cardNoteCloudSync.getClass();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("user_id", "eq." + cardNoteCloudSync.getUserId());
        Response responseExecute = cardNoteCloudSync.execute(cardNoteCloudSync.getApi().deleteCardNote(cardNoteCloudSync.getApiKey(), cardNoteCloudSync.getAuthHeader(), linkedHashMap));
        return ((responseExecute == null || !responseExecute.isSuccessful()) ? 0 : 1) != 0 ? cardNoteCloudSync.upsertCardNotes(list) : false;
    }

    @Override
    public final CardNoteBean getLatestNote() {
        CardNoteCloudSync cardNoteCloudSync = (CardNoteCloudSync) this.delegate;
        cardNoteCloudSync.getClass();
        ArrayList arrayListQueryCardNotes = cardNoteCloudSync.queryCardNotes("card_note", new LinkedHashMap());
        if (arrayListQueryCardNotes.isEmpty()) {
            return null;
        }
        return (CardNoteBean) arrayListQueryCardNotes.get(new Random().nextInt(arrayListQueryCardNotes.size()));
    }
}
