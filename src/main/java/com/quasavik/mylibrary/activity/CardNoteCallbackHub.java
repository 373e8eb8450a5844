/*
 * Routes results, errors and list clicks from asynchronous loaders, adapters and menus back to the
 * object in target, with the int kind choosing how target is cast and which branch runs. onSuccess
 * unwraps each typed result into onVoidSuccess, bindList or refreshCalendar, while onError handles
 * every kind directly, mostly by toasting or by forwarding to a wrapped listener. Built around a
 * CardNoteDatabase with kind 3, the same instance acts as the card note data access object and
 * runs SQLite reads and writes on the card_note and card_note_book tables. Each of those database
 * methods opens a fresh AppDatabaseHelper, does its work while holding CardNoteDatabase.DB_LOCK,
 * and closes the helper in a finally block. The casts of target depend on kind, so a target of the
 * wrong type for its kind fails with ClassCastException at the first callback that casts it.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.CalendarDayBean2;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.DayGroup;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.WaterDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.CardNoteDao;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.data.LoadListener;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.ListsAndFlag;
import com.quasavik.mylibrary.utils.PlanLoadCallback;
import com.quasavik.mylibrary.utils.ScheduleUtils;
import com.quasavik.mylibrary.widget.WidgetRefreshScheduler;

import app.adapter.ContactTodoDayAdapter;
import app.adapter.MultiTypeCalendarAdapter;
import app.adapter.TodoAdapter2;
import app.bill.ui.BillLastMonthFragment;
import app.bill.ui.BillMainFragment;
import app.bill.ui.BillMonthFragment;
import app.bill.ui.BillTrackDetailFragment;
import app.bill.ui.BillTrackDetailListener;
import app.bill.ui.BillWalletFragment;
import app.bill.ui.BillWeekFragment;
import app.bill.cloud.BillWalletCallback;
import calendar.CalendarMainFragment;
import calendar.CalendarMonthFragment;
import calendar.PositionPopupListener;
import calendar.PositionSaveCallback;
import calendar.RoleFetchCallback;
import calendar.TaskActionListener;
import calendar.TodayCalendarFragment;
import calendar.WeekCalendarFragment;
import app.cardnote.CardNoteDatabase;
import app.cloud.CategoryResultCallback;
import app.cloud.MediaTypeCallback;
import app.cloud.MovieResultCallback;
import app.cloud2.CloudSyncRepository;
import app.dispatch.UiHelper;
import app.dispatch.MultiTaskHandler;
import app.contact.ContactEmotionFragment;
import app.contact.ContactListFragment;
import app.sync.dispatch.ActionHandler;
import app.emotion.remote.CloudEmotionRepository;
import app.emotion.remote.EmotionCallback;
import app.emotion.remote.RemoteResultCallback;
import model.RefreshEvent;
import app.family.ContactDetailFragment;
import app.family.FamilyGoodsFragment;
import app.family.FamilyMovieFragment;
import app.family.FamilyScheduleFragment2;
import app.family.FamilyScheduleTodayFragment;
import app.family.HabitCalendarFragment;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.disposal.HabitUtils;
import app.network.SupabaseClients;
import cloud.melsatia.CloudRecordCallback;
import app.sync.CloudRepository;
import app.storage.SyncCallback;
import app.supplement.SupplementCallback;
import app.data2.WeekResultCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CardNoteCallbackHub implements app.work.ResultListener, OnItemChildClickListener, CardNoteDao,
        goods.data.ResultCallback, SyncCallback, EmotionCallback, CategoryResultCallback, SupplementCallback,
        OnItemClickListener, BillWalletCallback, WeekResultCallback, app.sync.ResultCallback, QueryListener,
        ActionHandler, com.quasavik.mylibrary.data.ResultListener, app.habit.task.ResultListener, app.sync2.ResultCallback,
        MovieResultCallback, PlanLoadCallback {
    // Selects which callback role this instance plays.
    public int kind;
    /**
     * The object that every callback acts on. Its expected runtime type depends on kind, and it is
     * fixed at construction.
     */
    public final Object target;

    /**
     * Pairs a target with a kind. The caller must pass a target whose type fits that kind's
     * branches; for example, kind 11 expects a BillMainFragment and kind 26 a
     * HabitCalendarFragment.
     */
    public CardNoteCallbackHub(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Data access role: kind 3 keeps the database as target so that the CardNoteDao methods can
     * cast it back to CardNoteDatabase.
     */
    public CardNoteCallbackHub(CardNoteDatabase database) {
        this(database, 3);
    }

    /**
     * Uses kind 2 with a String as target, so this instance suits only paths that never cast
     * target to a component type.
     */
    public CardNoteCallbackHub() {
        kind = 2;
        target = "refresh";
    }

    /**
     * Sends this second error entry point through the same per-kind dispatch as onError.
     */
    @Override
    public final void onError3(String message) {
        onError(message);
    }

    /**
     * Handles a failure message according to kind. Some branches also reload data so that the
     * screen matches what is actually stored after the failure.
     */
    @Override
    public final void onError(String message) {
        switch (this.kind) {
            case 0:
                // Kind 0: target is an ActionDispatcher whose host is the task detail activity.
                // The toast uses the application context, and the task is then reloaded so the
                // screen shows the unchanged record.
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((WorkTaskDetailActivity) ((ActionDispatcher) target).host).getApplicationContext(), "记录变更失败: " + message);
                WorkTaskDetailActivity.refreshTask((WorkTaskDetailActivity) ((ActionDispatcher) target).host);
                return;
            // Kinds 4 and 5 only relay the message to the listener they wrap.
            case 4:
                ((com.quasavik.mylibrary.data.ResultListener) target).onError3(message);
                return;
            case 5:
                ((LoadListener) target).onError(message);
                return;
            case 6:
                {
                    // Kind 6: the CloudRecordCallback holds the repository in owner and the
                    // caller's EmotionCallback in arg, and the repository reports the error to
                    // that callback.
                    CloudRecordCallback recordCallback = (CloudRecordCallback) target;
                    ((CloudEmotionRepository) recordCallback.owner)
                            .notifyError((EmotionCallback) recordCallback.arg, message);
                    return;
                }
            case 7:
                {
                    // Kind 7: the presenter passes the error on to the original category listener
                    // held in the MediaTypeCallback.
                    MediaTypeCallback mediaTypeCallback = (MediaTypeCallback) target;
                    mediaTypeCallback.presenter.dispatchErrorToCallback(mediaTypeCallback.listener, message);
                    return;
                }
            case 8:
                {
                    // Kind 8: holder is the CloudSyncRepository and payload is the caller's
                    // SupplementCallback, which receives the error.
                    MultiTaskHandler taskHandler = (MultiTaskHandler) target;
                    ((CloudSyncRepository) taskHandler.holder)
                            .postErrorResult((SupplementCallback) taskHandler.payload, message);
                    return;
                }
            // Kind 11: the wallet list is set to an empty list before the toast, so no wallets
            // from an earlier load stay on screen after a failed cloud read.
            case 11:
                ((BillMainFragment) target).walletListAdapter.setList(new ArrayList<>());
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((BillMainFragment) target).requireContext(), "云端钱包读取失败：" + message);
                return;
            case 16:
                {
                    // Kind 16: after the toast, the role sync still moves on to the next index,
                    // exactly as the success path in refreshCalendar does. A failure at index 2
                    // therefore continues with index 3 instead of stopping the walk through the
                    // list.
                    AppDataUtils.showLongToast(((RoleFetchCallback) target).parent.context, message);
                    PositionSaveCallback positionSaveCallback = ((RoleFetchCallback) target).parent;
                    CalendarMainFragment fragment = positionSaveCallback.fragment;
                    int nextIndex = positionSaveCallback.index + 1;
                    int defaultValue = CalendarMainFragment.DEFAULT_INDEX;
                    fragment.syncRoles(positionSaveCallback.context, positionSaveCallback.task,
                            positionSaveCallback.list, nextIndex);
                    return;
                }
            case 17:
                // Kind 17: the toast is shown only while the month fragment is attached to its
                // activity.
                if (((TaskActionListener) target).owner.isAdded()) {
                    CalendarMonthFragment owner = ((TaskActionListener) target).owner;
                    int defaultValue = CalendarMonthFragment.DEFAULT_VALUE;
                    AppDataUtils.showLongToast(owner.getAppContext(), message);
                }
                return;
            case 18:
                {
                    // Kind 18: the error is only logged, and tasks are reloaded with a null
                    // argument, as on success.
                    HabitUtils.logError(message);
                    TodayCalendarFragment todayCalendarFragment = (TodayCalendarFragment) target;
                    int hourHeight = TodayCalendarFragment.hourHeight;
                    todayCalendarFragment.loadTasks(null);
                    return;
                }
            case 19:
                // Kind 19: the week fragment toasts only while it is attached.
                if (((PositionPopupListener) target).fragment.isAdded()) {
                    WeekCalendarFragment fragment = ((PositionPopupListener) target).fragment;
                    AppDataUtils.showLongToast(fragment.getAppContext(), message);
                }
                return;
            // Kind 20 ignores errors. The break leaves the switch, and the method then ends.
            case 20:
                break;
            // Kind 21: toast through the contact list's context; break has the same effect as
            // return here.
            case 21:
                AppDataUtils.showLongToast(((ContactListFragment) target).getContext(), message);
                break;
            case 24:
                // Kind 24: clearing and toasting are left to a static helper on the fragment.
                ContactDetailFragment.clearAndToast((ContactDetailFragment) target, message);
                return;
            case 25:
                AppDataUtils.showLongToast(((FamilyGoodsFragment) target).requireContext(), message);
                return;
            case 26:
                // Kind 26: a failed habit load is treated as zero existing habits, and the add
                // screen opens with position 1. This matches bindList, which passes size plus one.
                HabitAddActivity.start(((HabitCalendarFragment) target).getActivity(), 1);
                return;
            case 27:
                // Kind 27: holder of the MultiTaskHandler is the FamilyMovieFragment whose context
                // shows the toast.
                AppDataUtils.showLongToast(
                        ((FamilyMovieFragment) ((MultiTaskHandler) target).holder).requireContext(), message);
                return;
            default:
                // Every other kind expects a FamilyScheduleTodayFragment. When it is detached,
                // only a refresh is posted. When it is attached, two runnables built from the
                // message and a false flag are posted to its main handler ahead of the refresh.
                if (!((FamilyScheduleTodayFragment) target).isAdded()) {
                    FamilyScheduleTodayFragment familyScheduleTodayFragment = (FamilyScheduleTodayFragment) target;
                    familyScheduleTodayFragment.postRefresh();
                } else {
                    FamilyScheduleTodayFragment familyScheduleTodayFragment = (FamilyScheduleTodayFragment) target;
                    familyScheduleTodayFragment.mainHandler.post(
                            new androidx.media3.session.u1_2(familyScheduleTodayFragment, true, message, null, 9));
                    FamilyScheduleTodayFragment familyScheduleTodayFragment2 = (FamilyScheduleTodayFragment) target;
                    familyScheduleTodayFragment2.mainHandler.post(
                            new app.task.StateRunnable(5, familyScheduleTodayFragment2, false));
                    ((FamilyScheduleTodayFragment) target).postRefresh();
                }
                return;
        }
    }

    /**
     * Menu actions for the track detail screen: 0 edits and 1 deletes. Any other value does
     * nothing.
     */
    public final void onMenuItemSelected(int action) {
        if (action == 0) {
            BillTrackDetailFragment billTrackDetailFragment = (BillTrackDetailFragment) target;
            ActivityResultLauncher resultLauncher = billTrackDetailFragment.resultLauncher;
            FragmentActivity activity = billTrackDetailFragment.getActivity();
            long id = ((BillTrackDetailFragment) target).security.getId();
            int defaultValue = BillTrackModuleEditActivity.DEFAULT_FLAG;
            Intent intent = new Intent(activity, BillTrackModuleEditActivity.class);
            // The current security's id travels as the long extra "id", and the fragment's
            // launcher receives the edit result.
            intent.putExtra("id", id);
            resultLauncher.launch(intent);
        } else if (action == 1) {
            BillTrackDetailFragment billTrackDetailFragment = (BillTrackDetailFragment) target;
            int defaultValue = BillTrackDetailFragment.DEFAULT_VALUE;
            OkOrCancelPop okOrCancelPop = new OkOrCancelPop(billTrackDetailFragment.requireContext(),
                    "确认删除\"" + billTrackDetailFragment.security.getName() + "\"及其日线记录？",
                    "删除");
            // The delete runs only if the user confirms. The OK callback is a
            // BillTrackDetailListener bound to the fragment with kind 7.
            okOrCancelPop.setOkCallback(new BillTrackDetailListener(billTrackDetailFragment, 7));
            // The ARGB value #66000000 is black at about 40% opacity and dims the screen behind
            // the popup.
            okOrCancelPop.setBackgroundColor(Color.parseColor("#66000000"));
            okOrCancelPop.showPopupWindow();
        }
    }

    /**
     * Filters card_note_book rows with a where clause and arguments built from the same four
     * optional inputs, newest rowid first. In every call in this class the boolean passed to
     * queryCardNotes is true for card_note_book and false for card_note.
     */
    @Override
    public final ArrayList search(String content, String author, String source, String page) {
        CardNoteDatabase database = (CardNoteDatabase) target;
        return database.queryCardNotes("card_note_book", CardNoteDatabase.buildWhereClause(content, author, source, page),
                CardNoteDatabase.buildWhereArgs(content, author, source, page), true, "rowid DESC");
    }

    /**
     * Matches update_time by prefix: an input d becomes the pattern d%, so every card_note row
     * whose update_time text starts with d is returned, newest rowid first.
     */
    @Override
    public final ArrayList listByTag(String date) {
        CardNoteDatabase database = (CardNoteDatabase) target;
        return database.queryCardNotes("card_note", "update_time LIKE ?", new String[]{date + "%"}, false, "rowid DESC");
    }

    @Override
    public final boolean updateCardNote(CardNoteBean cardNoteBean) {
        CardNoteDatabase database = (CardNoteDatabase) target;
        SQLiteOpenHelper helper = new AppDatabaseHelper(database.context);
        boolean updated;
        try {
            // All database work runs under the shared CardNoteDatabase.DB_LOCK, and each call opens
            // and closes its own helper. Returns true only when at least one row matched the id.
            synchronized (CardNoteDatabase.DB_LOCK) {
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                ContentValues values = CardNoteDatabase.toContentValues(cardNoteBean);
                // updated starts as true and becomes false when update reports zero affected rows,
                // for example when the bean's id is not in card_note.
                updated = true;
                if (writableDatabase.update("card_note", values, "id = ?", new String[]{cardNoteBean.getId()}) <= 0) {
                    updated = false;
                }
            }
        } finally {
            helper.close();
        }
        return updated;
    }

    /**
     * Calls replaceTagInAll with an empty replacement and the flag false, whereas renameTag passes
     * true. The result is always true.
     */
    @Override
    public final boolean deleteCardNote(String tag) {
        ((CardNoteDatabase) target).replaceTagInAll(tag, "", false);
        return true;
    }

    /**
     * Inserts every bean of the list into card_note inside one transaction. It returns false if
     * any insert fails; a null or empty list returns true without opening the database.
     */
    @Override
    public final boolean deleteNoteRecords(ArrayList list) {
        CardNoteDatabase database = (CardNoteDatabase) target;
        boolean inserted = true;
        if (list != null && !list.isEmpty()) {
            SQLiteOpenHelper helper = new AppDatabaseHelper(database.context);
            try {
                synchronized (CardNoteDatabase.DB_LOCK) {
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    writableDatabase.beginTransaction();
                    // The labeled block lets the success path skip the return false below. The
                    // loop ends either by breaking out after setTransactionSuccessful or by an
                    // insert returning -1.
                    insertAll: {
                        try {
                            Iterator iterator = list.iterator();
                            // Example: with three beans, if the second insert returns -1, the loop
                            // stops, endTransaction rolls back the first insert, and the method
                            // returns false.
                            do {
                                if (!iterator.hasNext()) {
                                    writableDatabase.setTransactionSuccessful();
                                    break insertAll;
                                }
                            } while (writableDatabase.insert("card_note", null,
                                    CardNoteDatabase.toContentValues((CardNoteBean) iterator.next())) >= 0L);
                        } finally {
                            // endTransaction commits only when setTransactionSuccessful has run;
                            // otherwise it rolls back every insert made in this call.
                            writableDatabase.endTransaction();
                        }
                        // An insert failed: the transaction was rolled back.
                        return false;
                    }
                }
            } finally {
                helper.close();
            }
        }
        return inserted;
    }

    /**
     * Finishes operations whose result is Void. onSuccess calls it for kinds 0, 6, 7, 8 and 27,
     * and the default branch handles kind 27.
     */
    public final void onVoidSuccess(Void result) {
        switch (kind) {
            case 0:
                WorkTaskDetailActivity.refreshTask((WorkTaskDetailActivity) ((ActionDispatcher) target).host);
                return;
            case 6:
                {
                    // Kind 6: once the first step succeeds, the emotion tag named by payload is
                    // deleted for the current user through the REST API. The RemoteResultCallback
                    // with kind 4 carries the repository and the caller's callback.
                    CloudRecordCallback recordCallback = (CloudRecordCallback) target;
                    CloudEmotionRepository repository = (CloudEmotionRepository) recordCallback.owner;
                    String tagName = (String) recordCallback.payload;
                    EmotionCallback emotionCallback = (EmotionCallback) recordCallback.arg;
                    HashMap query = new HashMap<>();
                    // Filters use the PostgREST eq. prefix, so a name of work is sent as eq.work
                    // and matches exactly that value.
                    query.put("user_id", "eq." + repository.getUserId());
                    query.put("name", "eq." + tagName);
                    SupabaseClients.getApi(repository.getBaseUrl())
                            .deleteEmotionTag(repository.getToken(), repository.getAuthHeader(), query)
                            .enqueue(new RemoteResultCallback(repository, emotionCallback, 4));
                    return;
                }
            case 7:
                {
                    // Kind 7: starts a follow-up query on a new CloudRepository of kind 18, with
                    // all three filters empty. The query hands a new MediaTypeCallback of kind 1
                    // the presenter, both media types and the original listener.
                    MediaTypeCallback mediaTypeCallback = (MediaTypeCallback) target;
                    CloudRepository presenter = mediaTypeCallback.presenter;
                    String newMediaType = mediaTypeCallback.newMediaType;
                    String mediaType = mediaTypeCallback.mediaType;
                    CategoryResultCallback resultCallback = mediaTypeCallback.listener;
                    new CloudRepository(presenter.context, 18).queryMoviesFiltered("", "", "",
                            new MediaTypeCallback(presenter, mediaType, newMediaType, resultCallback, 1));
                    return;
                }
            case 8:
                {
                    // Kind 8: a widget refresh is scheduled first, and the Void result is then
                    // posted to the supplement callback held in payload.
                    WidgetRefreshScheduler.scheduleRefresh(
                            ((CloudSyncRepository) ((MultiTaskHandler) target).holder).appContext);
                    MultiTaskHandler taskHandler = (MultiTaskHandler) target;
                    ((CloudSyncRepository) taskHandler.holder)
                            .postItems((SupplementCallback) taskHandler.payload, result);
                    return;
                }
            default:
                {
                    // Default, kind 27: the deleted movie is removed from allMovies, and the
                    // filter is applied again so the visible list drops it without a reload.
                    MultiTaskHandler taskHandler = (MultiTaskHandler) target;
                    ((FamilyMovieFragment) taskHandler.holder).allMovies.remove((MovieBean) taskHandler.payload);
                    ((FamilyMovieFragment) ((MultiTaskHandler) target).holder).filterMovies();
                    return;
                }
        }
    }

    /**
     * Counts notes with the given source across both tables. For example, 3 matches in card_note
     * and 2 in card_note_book give 5.
     */
    @Override
    public final int countByTitle(String source) {
        CardNoteDatabase database = (CardNoteDatabase) target;
        int count;
        // A null or empty source returns 0 without opening the database.
        if (TextUtils.isEmpty(source)) {
            count = 0;
        } else {
            SQLiteOpenHelper helper = new AppDatabaseHelper(database.context);
            try {
                synchronized (CardNoteDatabase.DB_LOCK) {
                    SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                    // Both counts run while the lock is held once, on the same readable handle.
                    int noteCount = CardNoteDatabase.queryInt(readableDatabase,
                            "SELECT COUNT(*) FROM card_note WHERE source = ?", new String[]{source});
                    count = CardNoteDatabase.queryInt(readableDatabase,
                            "SELECT COUNT(*) FROM card_note_book WHERE source = ?", new String[]{source}) + noteCount;
                }
            } finally {
                helper.close();
            }
        }
        return count;
    }

    /**
     * Returns notes whose tags text contains the given value anywhere, so tag a also matches ab.
     * An empty or null tag gives an empty list.
     */
    @Override
    public final ArrayList queryByDate(String tag) {
        CardNoteDatabase database = (CardNoteDatabase) target;
        ArrayList notes;
        if (TextUtils.isEmpty(tag)) {
            notes = new ArrayList<>();
        } else {
            // card_note rows come first and card_note_book rows are appended after them, each
            // group ordered newest rowid first.
            notes = database.queryCardNotes("card_note", "tags LIKE ?",
                    new String[]{CommonHelper.concatThree("%", tag, "%")}, false, "rowid DESC");
            notes.addAll(database.queryCardNotes("card_note_book", "tags LIKE ?",
                    new String[]{CommonHelper.concatThree("%", tag, "%")}, true, "rowid DESC"));
        }
        return notes;
    }

    /**
     * Deletes the card_note row with this id. It returns true only when a row was removed, and
     * false for an empty id or no match.
     */
    @Override
    public final boolean expiryText(String id) {
        CardNoteDatabase database = (CardNoteDatabase) target;
        boolean empty = TextUtils.isEmpty(id);
        boolean deleted = false;
        if (!empty) {
            SQLiteOpenHelper helper = new AppDatabaseHelper(database.context);
            try {
                synchronized (CardNoteDatabase.DB_LOCK) {
                    if (helper.getWritableDatabase().delete("card_note", "id = ?", new String[]{id}) > 0) {
                        deleted = true;
                    }
                }
            } finally {
                helper.close();
            }
        }
        return deleted;
    }

    /**
     * Total number of rows in card_note plus card_note_book, both read while the lock is held
     * once.
     */
    @Override
    public final int getNoteTotal() {
        CardNoteDatabase database = (CardNoteDatabase) target;
        SQLiteOpenHelper helper = new AppDatabaseHelper(database.context);
        int count;
        try {
            synchronized (CardNoteDatabase.DB_LOCK) {
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                count = CardNoteDatabase.queryInt(readableDatabase, "SELECT COUNT(*) FROM card_note", null)
                        + CardNoteDatabase.queryInt(readableDatabase, "SELECT COUNT(*) FROM card_note_book", null);
            }
        } finally {
            helper.close();
        }
        return count;
    }

    /**
     * Returns the content of the newest card_note row by this author whose update_time is not
     * before the bound. It returns null for an empty author or when no row matches.
     */
    @Override
    public final String query(String author) {
        CardNoteDatabase database = (CardNoteDatabase) target;
        boolean empty = TextUtils.isEmpty(author);
        String content = null;
        if (!empty) {
            // Lower bound for update_time, which SQL compares as text against each stored value.
            String since = CardNoteDatabase.dateString(7, false);
            SQLiteOpenHelper helper = new AppDatabaseHelper(database.context);
            try {
                synchronized (CardNoteDatabase.DB_LOCK) {
                    Cursor cursor = helper.getReadableDatabase()
                            .rawQuery("SELECT content FROM card_note WHERE author = ? AND update_time >= ? ORDER BY rowid DESC LIMIT 1",
                            new String[]{author, since});
                    try {
                        // ORDER BY rowid DESC LIMIT 1 means the first row, if any, is the most
                        // recently inserted match.
                        if (cursor.moveToFirst()) {
                            content = cursor.getString(0);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } finally {
                helper.close();
            }
        }
        return content;
    }

    /**
     * Counts card_note rows whose update_time text is at or after the value from dateString(0,
     * true).
     */
    @Override
    public final int getWeekCount() {
        CardNoteDatabase database = (CardNoteDatabase) target;
        String todayStart = CardNoteDatabase.dateString(0, true);
        SQLiteOpenHelper helper = new AppDatabaseHelper(database.context);
        int count;
        try {
            synchronized (CardNoteDatabase.DB_LOCK) {
                count = CardNoteDatabase.queryInt(helper.getReadableDatabase(),
                        "SELECT COUNT(*) FROM card_note WHERE update_time >= ?", new String[]{todayStart});
            }
        } finally {
            helper.close();
        }
        return count;
    }

    /**
     * Entry point for typed results: each kind casts result to its own type and routes it to a
     * helper or handles it inline.
     */
    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 0:
                onVoidSuccess((Void) result);
                return;
            case 4:
                bindList((List) result);
                return;
            case 5:
                ((LoadListener) target).onSuccess(result);
                return;
            case 6:
                onVoidSuccess((Void) result);
                return;
            case 7:
                onVoidSuccess((Void) result);
                return;
            case 8:
                onVoidSuccess((Void) result);
                return;
            case 11:
                bindList((List) result);
                return;
            case 16:
                {
                    // Kinds 16 to 19 ignore the CalendarWeekBean itself and only refresh. Kind 21
                    // receives a ContactBean and does nothing with it.
                    CalendarWeekBean calendarWeekBean = (CalendarWeekBean) result;
                    refreshCalendar();
                    return;
                }
            case 17:
                {
                    CalendarWeekBean calendarWeekBean = (CalendarWeekBean) result;
                    refreshCalendar();
                    return;
                }
            case 18:
                {
                    CalendarWeekBean calendarWeekBean = (CalendarWeekBean) result;
                    refreshCalendar();
                    return;
                }
            case 19:
                {
                    CalendarWeekBean calendarWeekBean = (CalendarWeekBean) result;
                    refreshCalendar();
                    return;
                }
            case 20:
                bindList((List) result);
                return;
            case 21:
                {
                    ContactBean contactBean = (ContactBean) result;
                    return;
                }
            case 24:
                bindList((List) result);
                return;
            case 25:
                {
                    // Kind 25: a null goods item is ignored. Otherwise
                    // GoodsCountRepository.queryByParentId runs on the hosting FamilyActivity with
                    // the item's id, and a MultiActionCallback2 of kind 10 holds the activity and
                    // the item.
                    GoodsBean goodsBean = (GoodsBean) result;
                    if (goodsBean != null) {
                        FamilyActivityListener familyListener = ((FamilyGoodsFragment) target).activityCallback;
                        int defaultValue = FamilyActivity.ZERO_INT;
                        FamilyActivity familyActivity = familyListener.activity;
                        GoodsCountRepository.queryByParentId(familyActivity, goodsBean.getId(),
                                new MultiActionCallback2(familyActivity, goodsBean, 10));
                    }
                    return;
                }
            case 26:
                bindList((List) result);
                return;
            case 27:
                onVoidSuccess((Void) result);
                return;
            default:
                {
                    // Default: the result is a ListsAndFlag. A detached fragment only gets a
                    // refresh posted. An attached one first takes the items, the users and the
                    // loaded flag, then renders.
                    ListsAndFlag listsAndFlag = (ListsAndFlag) result;
                    if (!((FamilyScheduleTodayFragment) target).isAdded()) {
                        FamilyScheduleTodayFragment familyScheduleTodayFragment = (FamilyScheduleTodayFragment) target;
                            familyScheduleTodayFragment.postRefresh();
                    } else {
                        FamilyScheduleTodayFragment familyScheduleTodayFragment = (FamilyScheduleTodayFragment) target;
                        familyScheduleTodayFragment.items = listsAndFlag.items;
                        familyScheduleTodayFragment.users = listsAndFlag.others;
                        familyScheduleTodayFragment.loaded = listsAndFlag.flag;
                        familyScheduleTodayFragment.renderSchedule();
                        FamilyScheduleTodayFragment familyScheduleTodayFragment2 = (FamilyScheduleTodayFragment) target;
                        // The loading state is shown only when a user is logged in and the data is
                        // not yet loaded. For example, logged in with loaded false gives true.
                        boolean showLoading = ScheduleUtils.isLoggedIn(familyScheduleTodayFragment2.requireContext())
                                && !((FamilyScheduleTodayFragment) target).loaded;
                        familyScheduleTodayFragment2.mainHandler.post(
                                new app.task.StateRunnable(5, familyScheduleTodayFragment2, showLoading));
                        FamilyScheduleTodayFragment familyScheduleTodayFragment3 = (FamilyScheduleTodayFragment) target;
                        // The three filter labels are restyled so that the one matching
                        // scheduleType 0, 2 or 4 gets the highlighted background and white text.
                        // The other two get no background and the title color. The null check on
                        // the context guards these lookups.
                        if (familyScheduleTodayFragment3.isAdded()) {
                            Context context = familyScheduleTodayFragment3.getContext();
                            if (context != null) {
                                familyScheduleTodayFragment3.testDataNone.setBackground(familyScheduleTodayFragment3.scheduleType == 0
                                        ? context.getDrawable(R.drawable.bg_bg1_color_corner_3) : null);
                                familyScheduleTodayFragment3.testDataNone.setTextColor(familyScheduleTodayFragment3.scheduleType == 0
                                        ? context.getColor(R.color.white) : context.getColor(R.color.color_title_3));
                                familyScheduleTodayFragment3.testDataTwo.setBackground(familyScheduleTodayFragment3.scheduleType == 2
                                        ? context.getDrawable(R.drawable.bg_bg1_color_corner_3) : null);
                                familyScheduleTodayFragment3.testDataTwo.setTextColor(familyScheduleTodayFragment3.scheduleType == 2
                                        ? context.getColor(R.color.white) : context.getColor(R.color.color_title_3));
                                familyScheduleTodayFragment3.testDataFour.setBackground(familyScheduleTodayFragment3.scheduleType == 4
                                        ? context.getDrawable(R.drawable.bg_bg1_color_corner_3) : null);
                                familyScheduleTodayFragment3.testDataFour.setTextColor(familyScheduleTodayFragment3.scheduleType == 4
                                        ? context.getColor(R.color.white) : context.getColor(R.color.color_title_3));
                            }
                        }
                        ((FamilyScheduleTodayFragment) target).postRefresh();
                    }
                    return;
                }
        }
    }

    /**
     * Returns card_note rows by any of the listed authors with update_time at or after the bound,
     * newest update first. An empty list returns an empty result without a query.
     */
    @Override
    public final ArrayList findCardNotes(ArrayList arrayList) {
        CardNoteDatabase database = (CardNoteDatabase) target;
        ArrayList notes;
        if (arrayList.isEmpty()) {
            notes = new ArrayList<>();
        } else {
            int index = 0;
            String since = CardNoteDatabase.dateString(30, false);
            StringBuilder sb = new StringBuilder();
            // Builds one placeholder per author. For example, two authors give author IN (?,?) AND
            // update_time >= ?.
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                if (i2 > 0) {
                    sb.append(",");
                }
                sb.append("?");
            }
            // The array has one extra slot at the end for the date bound, which matches the final
            // placeholder. Two authors A and B give the arguments {A, B, since}.
            String[] strArr = new String[arrayList.size() + 1];
            for (; index < arrayList.size(); index++) {
                strArr[index] = (String) arrayList.get(index);
            }
            strArr[arrayList.size()] = since;
            notes = database.queryCardNotes("card_note", "author IN (" + sb + ") AND update_time >= ?", strArr, false,
                    "update_time DESC");
        }
        return notes;
    }

    /**
     * Calls replaceTagInAll with the old tag, the new tag and the flag true. The result is always
     * true.
     */
    @Override
    public final boolean renameTag(String str, String str2) {
        ((CardNoteDatabase) target).replaceTagInAll(str, str2, true);
        return true;
    }

    /**
     * Same four-way filter as search, but on card_note with the flag false, newest rowid first.
     */
    @Override
    public final ArrayList queryCardNotes(String content, String author, String source, String page) {
        CardNoteDatabase database = (CardNoteDatabase) target;
        return database.queryCardNotes("card_note", CardNoteDatabase.buildWhereClause(content, author, source, page),
                CardNoteDatabase.buildWhereArgs(content, author, source, page), false, "rowid DESC");
    }

    /**
     * Delivers list results according to kind.
     */
    public final void bindList(List list) {
        switch (kind) {
            case 4:
                {
                    // Kind 4: keeps the goods whose status is not exactly "active" and forwards
                    // only those. Each status must be non-null, because equals is called on it.
                    ArrayList inactiveGoods = new ArrayList<>();
                    for (GoodsBean goodsBean : (List<GoodsBean>) list) {
                        if (!goodsBean.getStatus().equals("active")) {
                            inactiveGoods.add(goodsBean);
                        }
                    }
                    ((com.quasavik.mylibrary.data.ResultListener) target).onSuccess(inactiveGoods);
                    return;
                }
            // Kind 11 shows the wallets exactly as received.
            case 11:
                ((BillMainFragment) target).walletListAdapter.setList(list);
                return;
            case 20:
                {
                    ContactEmotionFragment contactEmotionFragment = (ContactEmotionFragment) target;
                    // When binding is null the view is gone, and the whole update is skipped.
                    if (contactEmotionFragment.binding != null) {
                        // The contact is looked up by name once and attached to each new emotion
                        // before the emotion is appended. Nothing here clears emotions first, so
                        // it grows with each call.
                        contactEmotionFragment.contact = AppDataUtils.findContactByName(contactEmotionFragment.getContext(),
                                ((ContactEmotionFragment) target).contactName);
                        for (EmotionBean emotionBean : (List<EmotionBean>) list) {
                            emotionBean.setContactBean(((ContactEmotionFragment) target).contact);
                            ((ContactEmotionFragment) target).emotions.add(emotionBean);
                        }
                        ContactEmotionFragment contactEmotionFragment2 = (ContactEmotionFragment) target;
                        // Collect the distinct tags of all emotions, in order of appearance.
                        Set tagSet = new LinkedHashSet<>();
                        // The LinkedHashSet drops repeated tags but keeps first-seen order, so
                        // [a,b] and [b,c] give a, b, c.
                        for (EmotionBean emotionBean : contactEmotionFragment2.emotions) {
                            tagSet.addAll(emotionBean.getTagsList());
                        }
                        ArrayList emotionTags = new ArrayList<>(tagSet);
                        ContactEmotionFragment contactEmotionFragment3 = (ContactEmotionFragment) target;
                        Iterator iterator = contactEmotionFragment3.emotions.iterator();
                        boolean hasFavorite;
                        // Stops at the first favorite found. An empty emotions list leaves
                        // hasFavorite false.
                        while (true) {
                            if (!iterator.hasNext()) {
                                hasFavorite = false;
                                break;
                            }
                            if (((EmotionBean) iterator.next()).isFavorite()) {
                                hasFavorite = true;
                                break;
                            }
                        }
                        // The tag strip is rebuilt: the fixed entry "全部" (all) first, "收藏"
                        // (favorites) only when a favorite exists, then the distinct tags. For
                        // example, tags work and home with one favorite give [全部, 收藏, work, home].
                        ArrayList tags = contactEmotionFragment3.tags;
                        tags.clear();
                        tags.add("全部");
                        if (hasFavorite) {
                            tags.add("收藏");
                        }
                        ArrayList allTags = emotionTags;
                        tags.addAll(allTags);
                        // With no tags and no favorites, the strip is hidden and its adapter
                        // emptied.
                        if (allTags.isEmpty() && !hasFavorite) {
                            contactEmotionFragment3.binding.recycler2.setVisibility(View.GONE);
                            contactEmotionFragment3.tagAdapter.setList(new ArrayList<>());
                        } else {
                            contactEmotionFragment3.binding.recycler2.setVisibility(View.VISIBLE);
                            String selectedTag = contactEmotionFragment3.selectedTag;
                            // A selected tag that no longer exists is cleared, so the selection
                            // falls back to index 0.
                            if (selectedTag != null && !allTags.contains(selectedTag)) {
                                contactEmotionFragment3.selectedTag = null;
                            }
                            int defaultIndex;
                            // Favorites-only mode is switched off when no favorite remains.
                            // defaultIndex is 0 either way.
                            if (contactEmotionFragment3.favoritesOnly && !hasFavorite) {
                                defaultIndex = 0;
                                contactEmotionFragment3.favoritesOnly = false;
                            } else {
                                defaultIndex = 0;
                            }
                            int indexOf;
                            if (contactEmotionFragment3.favoritesOnly) {
                                indexOf = tags.indexOf("收藏");
                            } else {
                                String currentTag = contactEmotionFragment3.selectedTag;
                                if (currentTag != null) {
                                    indexOf = tags.indexOf(currentTag);
                                } else {
                                    indexOf = 0;
                                }
                            }
                            // indexOf returns -1 for a missing entry, which falls back to
                            // defaultIndex. For example, selectedTag home in [全部, 收藏, work, home]
                            // gives index 3.
                            int selectedIndex = indexOf >= 0 ? indexOf : defaultIndex;
                            MultiTypeCalendarAdapter tagAdapter = contactEmotionFragment3.tagAdapter;
                            tagAdapter.selectedValue = selectedIndex;
                            // The adapter gets a copy, so later changes to tags do not alter the
                            // list it shows.
                            tagAdapter.setList(new ArrayList<>(tags));
                        }
                        ((ContactEmotionFragment) target).applyFilter();
                        return;
                    }
                    return;
                }
            case 24:
                {
                    // The list is applied only when the fragment's adapter is a
                    // ContactTodoDayAdapter; any other adapter leaves it unused.
                    BaseQuickAdapter baseQuickAdapter2 = ((ContactDetailFragment) target).adapter;
                    if (baseQuickAdapter2 instanceof ContactTodoDayAdapter) {
                        ((ContactTodoDayAdapter) baseQuickAdapter2).setList(list);
                    }
                    return;
                }
            default:
                // Default, kind 26: opens the habit add screen at the next position, list size
                // plus one, so three habits give 4.
                HabitAddActivity.start(((HabitCalendarFragment) target).getActivity(), list.size() + 1);
                return;
        }
    }

    /**
     * Bill kinds 10, 12, 14 and 15 pass the clicked row's data to a detail view. Any other kind
     * selects a day in the family schedule week strip.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        switch (kind) {
            case 10:
                {
                    BillLastMonthFragment billLastMonthFragment = (BillLastMonthFragment) target;
                    billLastMonthFragment.showDetail(billLastMonthFragment.headerAdapter.getData().get(position));
                    return;
                }
            case 12:
                {
                    BillMonthFragment billMonthFragment = (BillMonthFragment) target;
                    billMonthFragment.showDetailPop(billMonthFragment.adapter.getData().get(position));
                    return;
                }
            case 14:
                {
                    BillWalletBean billWalletBean = (BillWalletBean) ((BillWalletFragment) target).adapter.getData().get(position);
                    // The wallet is shown only when the host activity is a BillActivity. Any other
                    // host ignores the click.
                    if (((BillWalletFragment) target).getActivity() instanceof BillActivity) {
                        ((BillActivity) ((BillWalletFragment) target).getActivity()).showWallet(billWalletBean);
                    }
                    return;
                }
            case 15:
                {
                    BillWeekFragment billWeekFragment = (BillWeekFragment) target;
                    billWeekFragment.showBillDetail(billWeekFragment.dailyAdapter.getData().get(position));
                    return;
                }
            default:
                {
                    FamilyScheduleFragment2 familyScheduleFragment2 = (FamilyScheduleFragment2) target;
                    List items = familyScheduleFragment2.weekAdapter.getData();
                    // Only the clicked day is marked selected, and the whole adapter is then
                    // redrawn.
                    for (int i = 0; i < items.size(); i++) {
                        ((CalendarDayBean2) items.get(i)).selected = i == position;
                    }
                    familyScheduleFragment2.weekAdapter.notifyDataSetChanged();
                    // A position outside dailyFreeSlots still updates the selection but shows no
                    // day and does not scroll.
                    if (position >= 0 && position < familyScheduleFragment2.dailyFreeSlots.size()) {
                        familyScheduleFragment2.showDay(position);
                        familyScheduleFragment2.freeTimeRecycler.scrollToPosition(0);
                    }
                    return;
                }
        }
    }

    /**
     * Returns true when insert gives a row id. SQLiteDatabase.insert returns -1 on failure.
     */
    @Override
    public final boolean insertCardNote(CardNoteBean cardNoteBean) {
        CardNoteDatabase database = (CardNoteDatabase) target;
        SQLiteOpenHelper helper = new AppDatabaseHelper(database.context);
        boolean inserted;
        try {
            synchronized (CardNoteDatabase.DB_LOCK) {
                inserted = helper.getWritableDatabase()
                        .insert("card_note", null, CardNoteDatabase.toContentValues(cardNoteBean)) >= 0L;
            }
        } finally {
            helper.close();
        }
        return inserted;
    }

    /**
     * Handles only taps on the status icon. In select mode the tap toggles selection of the same
     * bean in the fragment's own adapter; otherwise it toggles the item's done status.
     */
    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (view.getId() == R.id.iv_status) {
            TodoAdapter2 todoAdapter = (TodoAdapter2) target;
            if (todoAdapter.callback != null && todoAdapter.getData().get(position) != null) {
                TodoAdapter2 todoAdapter2 = (TodoAdapter2) target;
                RefreshListener statusHandler = todoAdapter2.callback;
                TodoDayBean todoDayBean = todoAdapter2.getData().get(position);
                TodoDayFragment todoDayFragment = statusHandler.fragment;
                if (todoDayFragment.selectMode) {
                    // The index is looked up again in the fragment's adapter, which can differ
                    // from the clicked position. A result of -1 skips the toggle.
                    int indexOf = todoDayFragment.adapter.getData().indexOf(todoDayBean);
                    if (indexOf >= 0) {
                        todoDayFragment.toggleSelect(indexOf);
                    }
                } else {
                    todoDayFragment.toggleStatus(todoDayBean);
                }
            }
        }
    }

    /**
     * Replaces the whole card_note table with the list in one transaction and returns true on
     * success.
     */
    @Override
    public final boolean saveCardNotes(List list) {
        CardNoteDatabase database = (CardNoteDatabase) target;
        SQLiteOpenHelper helper = new AppDatabaseHelper(database.context);
        try {
            synchronized (CardNoteDatabase.DB_LOCK) {
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                writableDatabase.beginTransaction();
                try {
                    // Every row is deleted first. If a later insert fails, the return false runs
                    // before setTransactionSuccessful, so endTransaction rolls back and the old
                    // rows come back.
                    writableDatabase.delete("card_note", null, null);
                    // A null list leaves the table empty and still commits, returning true.
                    if (list != null) {
                        Iterator iterator = list.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                writableDatabase.setTransactionSuccessful();
                                return true;
                            }
                        } while (writableDatabase.insert("card_note", null,
                                CardNoteDatabase.toContentValues((CardNoteBean) iterator.next())) >= 0L);
                        // Reached when an insert returns -1; the rows inserted so far are
                        // discarded with the rollback.
                        return false;
                    }
                    writableDatabase.setTransactionSuccessful();
                    return true;
                } finally {
                    writableDatabase.endTransaction();
                }
            }
        } finally {
            helper.close();
        }
    }

    /**
     * Returns one card_note row chosen at random, or null when the table is empty.
     */
    @Override
    public final CardNoteBean getLatestNote() {
        CardNoteDatabase database = (CardNoteDatabase) target;
        SQLiteOpenHelper helper = new AppDatabaseHelper(database.context);
        CardNoteBean cardNoteBean;
        try {
            synchronized (CardNoteDatabase.DB_LOCK) {
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                cardNoteBean = null;
                // ORDER BY RANDOM() LIMIT 1 shuffles all rows and keeps a single one, so each call
                // can return a different note.
                Cursor cursor = readableDatabase.rawQuery("SELECT * FROM card_note ORDER BY RANDOM() LIMIT 1", null);
                try {
                    if (cursor.moveToFirst()) {
                        cardNoteBean = CardNoteDatabase.readCardNote(cursor, false);
                    }
                } finally {
                    cursor.close();
                }
            }
        } finally {
            helper.close();
        }
        return cardNoteBean;
    }

    /**
     * Follow-up after success for kinds 16 to 19, called from onSuccess. Kind 19 falls into the
     * default branch.
     */
    public final void refreshCalendar() {
        switch (this.kind) {
            case 16:
                {
                    // Kind 16: continues the role sync at index plus one, the same step that
                    // onError takes on failure.
                    PositionSaveCallback positionSaveCallback = ((RoleFetchCallback) target).parent;
                    CalendarMainFragment fragment = positionSaveCallback.fragment;
                    int nextIndex = positionSaveCallback.index + 1;
                    int defaultValue = CalendarMainFragment.DEFAULT_INDEX;
                    fragment.syncRoles(positionSaveCallback.context, positionSaveCallback.task,
                            positionSaveCallback.list, nextIndex);
                    return;
                }
            case 17:
                // The month view reloads only while attached, then posts a RefreshEvent and a flag
                // state on the default EventBus so other subscribers refresh as well.
                if (((TaskActionListener) target).owner.isAdded()) {
                    CalendarMonthFragment owner = ((TaskActionListener) target).owner;
                    int defaultValue = CalendarMonthFragment.DEFAULT_VALUE;
                    owner.reloadEvents();
                    EventBus.getDefault().post(new RefreshEvent());
                    UiHelper.postFlagState(EventBus.getDefault());
                }
                return;
            case 18:
                {
                    TodayCalendarFragment todayCalendarFragment = (TodayCalendarFragment) target;
                    int hourHeight = TodayCalendarFragment.hourHeight;
                    todayCalendarFragment.loadTasks(null);
                    return;
                }
            default:
                // Kind 19: the week view reloads with a null argument only while attached, then
                // posts the same two events.
                if (((PositionPopupListener) target).fragment.isAdded()) {
                    WeekCalendarFragment fragment = ((PositionPopupListener) target).fragment;
                    fragment.loadData(null);
                    EventBus.getDefault().post(new RefreshEvent());
                    UiHelper.postFlagState(EventBus.getDefault());
                }
                return;
        }
    }
}
