/*
 * Adapts one object to many listener interfaces and routes each callback to the behaviour of the
 * screen that created it. The constructor fixes kind, target and payload. Most callback methods
 * switch on kind and cast target and payload to the types that caller supplied, so a mismatched
 * pairing fails with ClassCastException only when the callback fires. onSuccess forwards results
 * to onTagResult, onNoteLoaded, onListLoaded or onDeleted by kind, and onError forwards to
 * onError3. Branches mutate fields and views of the caller's activity, open popups, write SQLite
 * rows or post EventBus events, and often chain more work through new callback objects with their
 * own kinds.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.adapter.MultiItemAdapter2;
import text.IntentBuilder;
import app.dispatch.MultiTaskHandler;
import app.dispatch.UiHelper;
import app.emotion.remote.EmotionRepository;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quasavik.mylibrary.bean.BlankBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.CommonTagBean;
import com.quasavik.mylibrary.bean.ExpirationTimeBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.SupplementRequirementBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.message.TodoActivityEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.MarkdownNotePop;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.lxj.xpopup.core.BasePopupView;
import model.FlagState;
import model.IndexedLabel;
import model.NameHolder;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.XPopup;
import app.store.StringUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One callback object shared by many callers; {@code kind} selects which caller's behaviour runs.
 */
public final class ActivityHolder implements
        com.chad.library.adapter.base.listener.OnItemClickListener,
        okhttp3.Callback,
        com.quasavik.mylibrary.data.DataCallback, todo.data.DataCallback,
        notes.NoteResultCallback,
        app.data2.OperationCallback,
        app.habit.task.ResultListener,
        app.cloud.CategoryResultCallback,
        app.cloud.MovieResultCallback,
        app.emotion.remote.EmotionCallback,
        com.quasavik.mylibrary.pop.ClickIndexListener,
        com.quasavik.mylibrary.pop.StringValidator,
        com.quasavik.mylibrary.pop.Resettable,
        app.supplement.SupplementCallback,
        todo.TodoCallback {

    /**
     * Branch selector read by the switches. A kind without a case in a given method falls to that
     * method's default branch, so one number can reach quite different code in different methods.
     */
    public final int kind;
    /**
     * Object the branch acts on: an activity, or a wrapper whose own field holds the activity.
     * Which one it is depends on kind.
     */
    public final Object target;
    /**
     * Extra data for the branch, such as a string, a list to merge or filter, a bean, or the
     * AtomicReference of kind 28. Its type is also fixed by kind.
     */
    public final Object payload;

    /**
     * Stores the three values unchecked; nothing here verifies that kind matches the runtime types
     * of target and payload.
     */
    public ActivityHolder(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Blocking bridge for kind 28. The list callback puts the loaded list into ref and then counts
     * down latch, while onError3 only counts down. Whoever awaits the latch therefore sees an
     * unchanged reference when the load failed.
     */
    public ActivityHolder(AtomicReference ref, CountDownLatch latch) {
        this.kind = 28;
        this.payload = ref;
        this.target = latch;
    }

    /**
     * Both error interfaces share the single switch in onError3.
     */
    @Override
    public final void onError(String error) {
        onError3(error);
    }

    /**
     * Reports a failed request for the caller chosen by kind. Most branches just show the message
     * as a long toast against the caller's activity or its application context.
     */
    @Override
    public final void onError3(String error) {
        switch (kind) {
            // Releases the waiter without storing a list.
            case 28: {
                ((CountDownLatch) target).countDown();
                break;
            }
            case 27: {
                AppDataUtils.showLongToast(((TodayOverviewActivity) ((ReadyCallback) target).target).getApplicationContext(), error);
                break;
            }
            case 26: {
                AppDataUtils.showLongToast(((SupplementRequirementEditActivity) ((CallbackDispatcher2) target).target).getApplicationContext(), error);
                break;
            }
            case 25: {
                AppDataUtils.showLongToast((ReviewTodayActivity) target, error);
                break;
            }
            case 24: {
                AppDataUtils.showLongToast((ReviewTodayActivity) ((CallbackDispatcher2) target).target, error);
                break;
            }
            case 18: {
                AppDataUtils.showLongToast((PersonalNoteListActivity) target, error);
                break;
            }
            case 17: {
                AppDataUtils.showLongToast((PersonalNoteListActivity) target, error);
                break;
            }
            case 16: {
                AppDataUtils.showLongToast(((PersonalNoteCallback) target).activity, error);
                break;
            }
            // Failures of the kind 15 tag lookup are dropped without any message.
            case 15: {
                break;
            }
            // Still shows the payload results, so the search list appears even though the
            // favourite-status merge of onListLoaded never ran.
            case 14: {
                AppDataUtils.showLongToast(((MovieSearchActivity) target).getApplicationContext(), error);
                ((MovieSearchActivity) target).adapter.setList((List) payload);
                break;
            }
            case 13: {
                AppDataUtils.showLongToast(((MovieSearchActivity) target).getApplicationContext(), error);
                break;
            }
            case 12: {
                AppDataUtils.showLongToast(((MovieActivity) target).getApplicationContext(), error);
                break;
            }
            case 11: {
                AppDataUtils.showLongToast(((MovieActivity) target).getApplicationContext(), error);
                break;
            }
            case 10: {
                // Runs the same grid refresh as the success path but attaches an empty list, so
                // the month grid is still drawn, only without the loaded data.
                List records = (List) payload;
                HabitActivity2.attachMonths(records, new ArrayList<>());
                MonthViewActivity.fillDayHabits((MonthViewActivity) ((androidx.activity.result.h_2) target).target, (List) ((androidx.activity.result.h_2) target).data, records, ((androidx.activity.result.h_2) target).size);
                MonthViewActivity.populateMonthGrid((MonthViewActivity) ((androidx.activity.result.h_2) target).target, (List) ((androidx.activity.result.h_2) target).data, ((androidx.activity.result.h_2) target).head, ((androidx.activity.result.h_2) target).size);
                break;
            }
            case 9: {
                AppDataUtils.showLongToast(((MessageActivity) ((ActionDispatcher3) target).target).getApplicationContext(), error);
                break;
            }
            case 8: {
                AppDataUtils.showLongToast((MarkdownTestActivity) ((RecordingController) target).target, error);
                break;
            }
            case 7: {
                AppDataUtils.showLongToast(((MarkdownNoteCallback) target).activity, error);
                break;
            }
            case 6: {
                AppDataUtils.showLongToast(((MarkdownTestCallback) target).activity, error);
                break;
            }
            case 5: {
                AppDataUtils.showLongToast(((MarkdownTestActionHandler) target).activity, error);
                break;
            }
            case 4: {
                AppDataUtils.showLongToast(((MainActivity) ((ActionDispatcher) target).host).getApplicationContext(), error);
                break;
            }
            // Runs DeferredTaskRunnable on the UI thread with the error. It then posts the same
            // four strings as the success path, with the fixed no-data text in place of the
            // written or not-written status.
            case 3: {
                ((MainActivity) ((androidx.appcompat.widget.SixViewBinding) target).h).runOnUiThread(new DeferredTaskRunnable(this, error, 12));
                MainActivity.postToUi((MainActivity) ((androidx.appcompat.widget.SixViewBinding) target).h, (String) ((androidx.appcompat.widget.SixViewBinding) target).b, (String) ((androidx.appcompat.widget.SixViewBinding) target).c, (String) ((androidx.appcompat.widget.SixViewBinding) target).d, (String) ((androidx.appcompat.widget.SixViewBinding) target).e, "无数据");
                break;
            }
            case 2: {
                AppDataUtils.showLongToast((MainActivity) target, error);
                break;
            }
            default: {
                AppDataUtils.showLongToast(((TodoRunnable) target).presenter.activity.getApplicationContext(), error);
                break;
            }
        }
    }

    /**
     * Accepts or rejects a new bill subclass typed by the user under the class name held in
     * payload. True means the row was stored and the screen updated. Both branches run the same
     * steps and differ only in which activity and fields they use.
     */
    @Override
    public final boolean validate(String text) {
        boolean submitted;
        switch (kind) {
            case 20: {
                // A hyphen is refused outright, before any database work.
                if (text.contains("-")) {
                    AppDataUtils.showLongToast(((QuickActionBillSearchListener2) target).activity.getApplicationContext(), "小类不能包含「-」");
                    submitted = false;
                } else if (kotlin.reflect.w_2.hasBillClass(((QuickActionBillSearchListener2) target).activity.getApplicationContext(), (String) payload, text, StringUtils.concat(new StringBuilder(), ((QuickActionBillSearchListener2) target).activity.selectedTab, ""))) {
                    // Duplicates are found by hasBillClass from the class, the subclass and the
                    // selected tab turned into text; a match is refused with a toast.
                    AppDataUtils.showLongToast(((QuickActionBillSearchListener2) target).activity.getApplicationContext(), "该小类已经存在");
                    submitted = false;
                } else {
                    // Opens a helper per call and closes it right after the insert, so no
                    // connection outlives this method.
                    SQLiteOpenHelper appSQLHelper = new AppDatabaseHelper(((QuickActionBillSearchListener2) target).activity.getApplicationContext());
                    SQLiteDatabase database = appSQLHelper.getWritableDatabase();
                    ContentValues values = CommonHelper.newContentValues("class", (String) payload, "subclass", text);
                    // The type column holds the tab number as decimal text; for example, tab 1 is
                    // stored as "1".
                    values.put("type", "" + ((QuickActionBillSearchListener2) target).activity.selectedTab);
                    database.insert("bill_class", null, values);
                    // The helper is closed before both labels are set to the class and subclass
                    // just inserted.
                    appSQLHelper.close();
                    ((QuickActionBillSearchListener2) target).activity.binding.tvClass.setText((String) payload);
                    ((QuickActionBillSearchListener2) target).activity.binding.tvSubclass.setText(text);
                    submitted = true;
                }
                break;
            }
            default: {
                // Kind 20 goes through QuickActionBillSearchListener2. Any other kind treats
                // target as a ReadyCallback wrapping QuickActionBillTempActivity, and uses
                // selectedType where the other branch uses selectedTab.
                QuickActionBillTempActivity activity = (QuickActionBillTempActivity) ((ReadyCallback) target).target;
                if (text.contains("-")) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "小类不能包含「-」");
                    submitted = false;
                } else if (kotlin.reflect.w_2.hasBillClass(activity.getApplicationContext(), (String) payload, text, StringUtils.concat(new StringBuilder(), activity.selectedType, ""))) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "该小类已经存在");
                    submitted = false;
                } else {
                    SQLiteOpenHelper appSQLHelper = new AppDatabaseHelper(activity.getApplicationContext());
                    SQLiteDatabase database = appSQLHelper.getWritableDatabase();
                    ContentValues values = CommonHelper.newContentValues("class", (String) payload, "subclass", text);
                    // Stored as decimal text, the same as in the branch above.
                    values.put("type", "" + activity.selectedType);
                    database.insert("bill_class", null, values);
                    appSQLHelper.close();
                    activity.binding.showType0View.setText((String) payload);
                    ((TextView) activity.binding.title2View).setText(text);
                    submitted = true;
                }
                break;
            }
        }
        return submitted;
    }

    /**
     * Ignores kind and always treats target as QuizQuestionActivity. It sets editMode on the
     * adapter and redraws all rows, since notifyDataSetChanged is the refresh that reaches every
     * visible item.
     */
    @Override
    public final void execute() {
        {
            MultiItemAdapter2 adapter = ((QuizQuestionActivity) target).adapter;
            adapter.editMode = true;
            adapter.notifyDataSetChanged();
            // The payload view is relabelled only when it is a TextView; any other view is left as
            // is.
            View button = (View) payload;
            if (button instanceof TextView) {
                ((TextView) button).setText("再次作答");
            }
        }
    }

    /**
     * Handles a note lookup result. A null note leads the kind 6 and default branches to submit a
     * new record for the payload string with empty content.
     */
    public final void onNoteLoaded(NoteBean note) {
        switch (kind) {
            // Kind 4 ignores the note itself. It reports success and opens MarkdownTestActivity
            // for the payload string with the flag set to true.
            case 4: {
                AppDataUtils.showLongToast(((MainActivity) ((ActionDispatcher) target).host).getApplicationContext(), "导入成功");
                MarkdownTestActivity.start((MainActivity) ((ActionDispatcher) target).host, (String) payload, true);
                break;
            }
            case 6: {
                // Results can arrive after the screen has closed, so finishing or destroyed
                // activities are skipped.
                if (!((MarkdownTestCallback) target).activity.isFinishing() && !((MarkdownTestCallback) target).activity.isDestroyed()) {
                    // An existing note makes the payload title current, and the drawer closes. The
                    // title becomes a date by replacing 年 and 月 with '-' and dropping 日, so
                    // "YYYY年MM月DD日" turns into "YYYY-MM-DD". Without a note, an empty record is
                    // submitted in the current folder and handled by ActionDispatcher3 kind 4.
                    if (note != null) {
                        ((MarkdownTestCallback) target).activity.currentTitle = (String) payload;
                        ((MarkdownTestCallback) target).activity.currentDate = ((MarkdownTestCallback) target).activity.currentTitle.replace("年", "-").replace("月", "-").replace("日", "");
                        ((MarkdownTestCallback) target).activity.binding.tvFavorabilityValue.setText(((MarkdownTestCallback) target).activity.currentDate);
                        ((MarkdownTestCallback) target).activity.refreshList();
                        ((DrawerLayout) ((MarkdownTestCallback) target).activity.binding.llScores).closeDrawers();
                    } else {
                        ((MarkdownTestCallback) target).activity.repository.submitNoteRecord((String) payload, "", ((MarkdownTestCallback) target).activity.currentFolder.code, new ActionDispatcher3(this, 4));
                    }
                }
                break;
            }
            case 16: {
                if (!((PersonalNoteCallback) target).activity.isFinishing() && !((PersonalNoteCallback) target).activity.isDestroyed()) {
                    // Builds the day choices. "昨天" is offered only when the looked-up note is
                    // missing or its content is blank, so the popup shows two or three entries.
                    ArrayList<String> dates = new ArrayList<>();
                    dates.add("今天");
                    if (note == null || note.content == null || note.content.trim().isEmpty()) {
                        dates.add("昨天");
                    }
                    dates.add("其他天");
                    TextChoosePop popup = new TextChoosePop(((PersonalNoteCallback) target).activity, null, dates, null);
                    // Gives the o0_2 object this holder, kind 11, the same list instance shown in
                    // the popup, and the payload string.
                    popup.layoutHolder = new androidx.media3.session.o0_2(this, 11, dates, (String) payload);
                    popup.setPopupGravity(49);
                    popup.showPopupWindow((RoundedCornerFrameLayout) ((PersonalNoteCallback) target).activity.binding.c);
                }
                break;
            }
            // Reached by kind 17 through onSuccess and by any other unlisted kind; target is a
            // PersonalNoteListActivity.
            default: {
                if (!((PersonalNoteListActivity) target).isFinishing() && !((PersonalNoteListActivity) target).isDestroyed()) {
                    // Opens an existing note with the flag false. Otherwise it submits a new empty
                    // record in the category selected in categoryAdapter, chaining
                    // ActionDispatcher3 kind 17.
                    if (note != null) {
                        MarkdownTestActivity.start((PersonalNoteListActivity) target, (String) payload, false);
                    } else {
                        ((PersonalNoteListActivity) target).calendarHelper.submitNoteRecord((String) payload, "", ((PersonalNoteListActivity) target).categoryAdapter.selectedValue, new ActionDispatcher3(this, 17));
                    }
                }
                break;
            }
        }
    }

    /**
     * Handles the result of a tag lookup for the caller selected by {@code kind}.
     */
    public final void onTagResult(CodeLabel tag) {
        switch (kind) {
            case 18: {
                if (!((PersonalNoteListActivity) target).isFinishing() && !((PersonalNoteListActivity) target).isDestroyed()) {
                    // A null tag is treated as an empty label, which counts as a non-diary tag
                    // below.
                    String tagName = (tag != null) ? tag.label : "";
                    // isDiary needs the diary label and a title of exactly four digits, 年, two
                    // digits, 月, two digits and 日. isOtherTag is true for any other label. A
                    // diary-tagged note with any other title therefore sets neither flag.
                    boolean isDiary = "日记".equals(tagName) && ((NoteBean) payload).title.matches("\\d{4}年\\d{2}月\\d{2}日");
                    boolean isOtherTag = !"日记".equals(tagName);
                    String content = ((NoteBean) payload).content;
                    // The count is the content length in characters, and zero for null or empty
                    // content.
                    int wordCount = TextUtils.isEmpty(content) ? 0 : content.length();
                    // MultiActionListener kind 10 receives the same payload note for the popup's
                    // actions.
                    BasePopupView popupView = new MarkdownNotePop((PersonalNoteListActivity) target, ((NoteBean) payload).title, tagName, wordCount, ((NoteBean) payload).updateTime, isDiary, isOtherTag, new MultiActionListener(this, (NoteBean) payload, 10));
                    // Options come from a fresh builder. Outside touch and back both dismiss the
                    // popup, and the view is destroyed on dismiss, so every call builds a new one.
                    PopupInfo popupOptions = new XPopup.Builder().popupInfo;
                    popupOptions.isDismissOnTouchOutside = Boolean.TRUE;
                    popupOptions.isDestroyOnDismiss = true;
                    popupOptions.isDismissOnBackPressed = Boolean.TRUE;
                    popupView.popupInfo = popupOptions;
                    popupView.show();
                }
                break;
            }
            case 5: {
                if (!((MarkdownTestActionHandler) target).activity.isFinishing() && !((MarkdownTestActionHandler) target).activity.isDestroyed()) {
                    // A found tag becomes the current folder and refreshes the folder and add
                    // button. A missing tag triggers searchNotes with the payload string, handled
                    // by ImportCallback kind 15.
                    if (tag != null) {
                        ((MarkdownTestActionHandler) target).activity.currentFolder = tag;
                        ((MarkdownTestActionHandler) target).activity.binding.tvFavorabilityRank.setText(tag.label);
                        ((MarkdownTestActionHandler) target).activity.refreshFolder();
                        ((MarkdownTestActionHandler) target).activity.updateAddButton();
                    } else {
                        ((MarkdownTestActionHandler) target).activity.repository.searchNotes(new ImportCallback(this, 15), (String) payload);
                    }
                }
                break;
            }
            // Kind 25 and unlisted kinds treat target as ReviewTodayActivity. With a tag, notes
            // are queried for currentDate, and MultiTaskHandler kind 19 carries the tag code and
            // payload. Without one, a search for the diary label runs, handled by ReadyCallback
            // kind 17.
            default: {
                if (tag != null) {
                    ((ReviewTodayActivity) target).diaryManager.queryNotesByTitle(new MultiTaskHandler((ReviewTodayActivity) target, tag.code, (String) payload, 19), ((ReviewTodayActivity) target).currentDate);
                } else {
                    ((ReviewTodayActivity) target).diaryManager.searchNotes(new ReadyCallback(this, 17), "日记");
                }
                break;
            }
        }
    }

    /**
     * Runs after a note or todo has been deleted and refreshes the caller's screen.
     */
    public final void onDeleted(Void unused) {
        switch (kind) {
            // Kind 8 compares the activity's current note with the note held in the
            // RecordingController's payload. When the ids match, this holder's payload note
            // replaces it, and the header and date labels are rebuilt from the controller's value.
            case 8: {
                MarkdownTestActivity activity = (MarkdownTestActivity) ((RecordingController) target).target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (activity.currentNote != null && activity.currentNote.id == ((NoteBean) ((RecordingController) target).payload).id) {
                        activity.currentNote = (NoteBean) payload;
                        activity.currentTitle = (String) ((RecordingController) target).value;
                        activity.headerTitle.setText(activity.currentTitle);
                        activity.currentDate = activity.currentTitle.replace("年", "-").replace("月", "-").replace("日", "");
                        activity.binding.tvFavorabilityValue.setText(activity.currentDate);
                    }
                    // The folder list is refreshed whether or not the current note matched.
                    activity.refreshFolder();
                }
                break;
            }
            case 7: {
                if (!((MarkdownNoteCallback) target).activity.isFinishing() && !((MarkdownNoteCallback) target).activity.isDestroyed()) {
                    // Clears the current note only when it is the payload note, compared by id,
                    // then refreshes and confirms with a toast.
                    if (((MarkdownNoteCallback) target).activity.currentNote != null && ((MarkdownNoteCallback) target).activity.currentNote.id == ((NoteBean) payload).id) {
                        ((MarkdownNoteCallback) target).activity.currentNote = null;
                    }
                    ((MarkdownNoteCallback) target).activity.refreshFolder();
                    AppDataUtils.showLongToast(((MarkdownNoteCallback) target).activity, "已删除");
                }
                break;
            }
            default: {
                ((TodoRunnable) target).presenter.activity.todoList.remove((TodoBean) payload);
                ((TodoRunnable) target).presenter.activity.currentTodo = (TodoBean) payload;
                ((TodoRunnable) target).adapter.getData().remove((TodoBean) payload);
                ((TodoRunnable) target).adapter.notifyItemRemoved(((TodoRunnable) target).position);
                ((TodoRunnable) target).presenter.activity.binding.llDeleteBack.setVisibility(View.VISIBLE);
                ((TodoRunnable) target).presenter.activity.handler.removeCallbacks(((TodoRunnable) target).presenter.activity.refreshTask);
                ((TodoRunnable) target).presenter.activity.handler.postDelayed(((TodoRunnable) target).presenter.activity.refreshTask, 8000);
                ((TodoRunnable) target).presenter.activity.refreshWidgets();
                // Other subscribers on the default EventBus are notified only after the local list
                // and widgets are updated.
                EventBus.getDefault().post(new TodoActivityEventBean());
                UiHelper.postFlagState(EventBus.getDefault());
                break;
            }
        }
    }

    /**
     * Handles a loaded list. The element types of list and payload differ per kind and are cast
     * unchecked, so a wrong pairing fails only when an element is read.
     */
    @SuppressWarnings("unchecked")
    public final void onListLoaded(List list) {
        switch (kind) {
            // Kind 2 matches stock counts to goods by parent id and looks at every count's
            // expiration date for each goods.
            case 2: {
                MainActivity activity = (MainActivity) target;
                List<GoodsBean> goodsList = (List<GoodsBean>) payload;
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                long now = System.currentTimeMillis();
                long minDays = Long.MAX_VALUE;
                String goodsName = null;
                // Find the goods whose nearest upcoming expiration is soonest
                for (GoodsBean goods : goodsList) {
                    for (GoodsCountBean count : (List<GoodsCountBean>) list) {
                        if (!goods.getId().equals(count.getParentId())) {
                            continue;
                        }
                        String expirationTime = count.getExpirationTime();
                        if (TextUtils.isEmpty(expirationTime)) {
                            continue;
                        }
                        // An unparseable date is swallowed by the catch and simply skipped.
                        try {
                            Date date = format.parse(expirationTime);
                            if (date != null) {
                                // Integer division truncates toward zero. An expiry date parsed as
                                // local midnight and 14 hours away gives 0. So does one that began
                                // 10 hours ago, since -10 h / 24 h is 0. Only dates a full day or
                                // more in the past fall below zero and are skipped.
                                long days = (date.getTime() - now) / 86400000L;
                                // Strict less-than keeps the first goods found when two share the
                                // same day count.
                                if (days >= 0L && days < minDays) {
                                    goodsName = goods.getName();
                                    minDays = days;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // Either a name with the remaining-days text, where 3 days gives "剩余 3 天", or two
                // nulls when nothing qualifies.
                String[] reminder;
                if (goodsName != null) {
                    reminder = new String[]{goodsName, "剩余 " + minDays + " 天"};
                } else {
                    reminder = new String[]{null, null};
                }
                // The pair goes to m_2 kind 22 on a new background thread rather than running on
                // the calling thread.
                new Thread(new androidx.emoji2.text.m_2(activity, 22, reminder[0], reminder[1])).start();
                break;
            }
            case 3: {
                // Kind 3 marks the day as written when any loaded note's category id equals the
                // payload tag's code.
                boolean written = false;
                for (NoteBean note : (List<NoteBean>) list) {
                    if (note.categoryId == ((CodeLabel) payload).code) {
                        written = true;
                        break;
                    }
                }
                MainActivity.postToUi((MainActivity) ((androidx.appcompat.widget.SixViewBinding) target).h, (String) ((androidx.appcompat.widget.SixViewBinding) target).b, (String) ((androidx.appcompat.widget.SixViewBinding) target).c, (String) ((androidx.appcompat.widget.SixViewBinding) target).d, (String) ((androidx.appcompat.widget.SixViewBinding) target).e, written ? "今日已写" : "今日未写");
                break;
            }
            case 15: {
                // Kind 15 uses only the first tag. It labels tvTag and shares that name plus a
                // comma through the payload EmotionRepository, with ActionDispatcher3 kind 15. An
                // empty list changes nothing.
                if (!list.isEmpty()) {
                    ((PersonalActivity) target).binding.tvTag.setText(((CommonTagBean) list.get(0)).getName());
                    ((EmotionRepository) payload).shareEmotion(new ActionDispatcher3(this, 15), ((CommonTagBean) list.get(0)).getName() + ",");
                }
                break;
            }
            // Kind 14 merges saved state into the payload search results in place. Each result
            // whose id appears in list takes that entry's status and is marked favourite. The
            // results are shown even when list is empty.
            case 14: {
                if (!list.isEmpty()) {
                    for (MovieBean mine : (List<MovieBean>) payload) {
                        for (MovieBean ps : (List<MovieBean>) list) {
                            if (mine.getId().equals(ps.getId())) {
                                mine.setStatus(ps.getStatus());
                                mine.setFavorite(true);
                                // The first match by id ends the inner search, so later duplicates
                                // in list are never consulted.
                                break;
                            }
                        }
                    }
                }
                ((MovieSearchActivity) target).adapter.setList((List) payload);
                break;
            }
            // Kind 13 filters list by the payload query. A null list gives an empty result, and an
            // empty query keeps everything. Otherwise a bean passes if its title, original title
            // or overview matches the query lowercased with the default locale.
            case 13: {
                MovieSearchActivity activity = (MovieSearchActivity) target;
                String query = (String) payload;
                ArrayList<MovieBean> filtered = new ArrayList<>();
                if (list != null) {
                    if (TextUtils.isEmpty(query)) {
                        filtered.addAll(list);
                    } else {
                        String lowerQuery = query.toLowerCase(Locale.getDefault());
                        for (MovieBean bean : (List<MovieBean>) list) {
                            if (MovieSearchActivity.matchesQuery(bean.getTitle(), lowerQuery)
                                    || MovieSearchActivity.matchesQuery(bean.getOriginalTitle(), lowerQuery)
                                    || MovieSearchActivity.matchesQuery(bean.getOverview(), lowerQuery)) {
                                filtered.add(bean);
                            }
                        }
                    }
                }
                activity.adapter.setList(filtered);
                // Re-applies the first child of the existing footer layout as the footer view once
                // the list has been replaced.
                LinearLayout footer = activity.adapter.getFooterLayout();
                if (footer != null) {
                    activity.adapter.setFooterView(footer.getChildAt(0));
                }
                break;
            }
            case 11: {
                // Kind 11 builds a category menu with "全部" first and each distinct name after it
                // in load order. contains keeps duplicates out, at a cost linear in the menu size
                // per name.
                ArrayList<String> categoryList = new ArrayList<>();
                categoryList.add("全部");
                for (MovieCategoryBean mcb : (List<MovieCategoryBean>) list) {
                    if (!categoryList.contains(mcb.getName())) {
                        categoryList.add(mcb.getName());
                    }
                }
                // The current category is passed as the preselected value, and MultiActionListener
                // kind 8 gets the same list instance the popup shows.
                TextChoosePop popup = new TextChoosePop((MovieActivity) target, ((MovieActivity) target).getCategory(), categoryList, null);
                popup.layoutHolder = new MultiActionListener(this, categoryList, 8);
                popup.setPopupGravity(android.view.Gravity.BOTTOM);
                popup.showPopupWindow((View) payload);
                break;
            }
            // Kind 10 attaches the loaded months to the payload records, then fills day habits and
            // draws the grid with the same arguments the error path uses.
            case 10: {
                List records = (List) payload;
                HabitActivity2.attachMonths(records, list);
                MonthViewActivity.fillDayHabits((MonthViewActivity) ((androidx.activity.result.h_2) target).target, (List) ((androidx.activity.result.h_2) target).data, records, ((androidx.activity.result.h_2) target).size);
                MonthViewActivity.populateMonthGrid((MonthViewActivity) ((androidx.activity.result.h_2) target).target, (List) ((androidx.activity.result.h_2) target).data, ((androidx.activity.result.h_2) target).head, ((androidx.activity.result.h_2) target).size);
                break;
            }
            // Kind 9 colours each payload week entry from the first role whose name equals its
            // role. With a null list, no colour is set.
            case 9: {
                List<CalendarWeekBean> newTaskBeans = (List<CalendarWeekBean>) payload;
                for (CalendarWeekBean bean1 : newTaskBeans) {
                    if (list != null) {
                        for (CalendarRoleBean bean2 : (List<CalendarRoleBean>) list) {
                            if (bean2.getName().equals(bean1.getRole())) {
                                bean1.setColor(bean2.getColor());
                                break;
                            }
                        }
                    }
                }
                // Only fields marked @Expose are written to the JSON. The JSON is stored with a
                // copy of the list in an IndexedLabel of kind 3 before two action views are shown.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                String json = gson.toJson(newTaskBeans);
                ((MessageActivity) ((ActionDispatcher3) target).target).messageEvent = new IndexedLabel(new ArrayList<>(newTaskBeans), json, 3);
                ((TextView) ((MessageActivity) ((ActionDispatcher3) target).target).binding.actionViewF).setVisibility(View.VISIBLE);
                ((TextView) ((MessageActivity) ((ActionDispatcher3) target).target).binding.actionViewG).setVisibility(View.VISIBLE);
                break;
            }
            // Kind 27 passes the payload list and the loaded list to m_2 kind 25 on a new thread.
            case 27: {
                TodayOverviewActivity activity = (TodayOverviewActivity) ((ReadyCallback) target).target;
                List list1 = (List) payload;
                new Thread(new androidx.emoji2.text.m_2(activity, 25, list1, list)).start();
                break;
            }
            // Kind 24 keeps the first note whose category id equals the payload tag's code.
            // selectedEntry is never cleared here, so an earlier selection also makes the view
            // visible when nothing matches now.
            case 24: {
                for (NoteBean bean : (List<NoteBean>) list) {
                    if (bean.categoryId == ((CodeLabel) payload).code) {
                        ((ReviewTodayActivity) ((CallbackDispatcher2) target).target).selectedEntry = bean;
                        break;
                    }
                }
                if (((ReviewTodayActivity) ((CallbackDispatcher2) target).target).selectedEntry != null) {
                    ((TextView) ((ReviewTodayActivity) ((CallbackDispatcher2) target).target).binding.c).setVisibility(View.VISIBLE);
                }
                break;
            }
            case 26: {
                // Stops when the screen is closing, so no toast or popup is raised for a closed
                // activity.
                if (((SupplementRequirementEditActivity) ((CallbackDispatcher2) target).target).isFinishing() || ((SupplementRequirementEditActivity) ((CallbackDispatcher2) target).target).isDestroyed()) {
                    break;
                }
                // Collects the nutrient names already present; the set counts a repeated name
                // once.
                Set<String> existing = new LinkedHashSet<>();
                for (SupplementRequirementBean b : (List<SupplementRequirementBean>) list) {
                    existing.add(b.getNutrientName());
                }
                // Offers only payload names not yet present, in payload order. If every name is
                // present, a toast is shown and no popup opens.
                ArrayList<String> available = new ArrayList<>();
                for (String name : (List<String>) payload) {
                    if (!existing.contains(name)) {
                        available.add(name);
                    }
                }
                if (available.isEmpty()) {
                    AppDataUtils.showLongToast((SupplementRequirementEditActivity) ((CallbackDispatcher2) target).target, "没有未添加元素");
                    break;
                }
                GetListPop pop = new GetListPop((Context) ((CallbackDispatcher2) target).target, (List) available);
                // ActionDispatcher2 kind 13 handles the item picked from the list popup.
                pop.itemListener = new ActionDispatcher2(this, 13);
                pop.showPopupWindow();
                break;
            }
            // Kind 28 and any unlisted kind store the list before releasing the latch, so the
            // waiter reads a value that has already been set.
            default: {
                ((AtomicReference) payload).set(list);
                ((CountDownLatch) target).countDown();
                break;
            }
        }
    }

    /**
     * Picks a habit by index. pos must be valid for the payload HabitV2Bean list, and both the
     * stored habit id and the shown title come from that entry.
     */
    @Override
    public final void onClick(int pos) {
        ((ProgressTaskAddCallback) target).activity.habitValue = ((HabitV2Bean) ((List) payload).get(pos)).getId();
        ((ProgressTaskAddCallback) target).activity.binding.tvHabit.setText(((HabitV2Bean) ((List) payload).get(pos)).getTitle());
    }

    /**
     * OkHttp reports transport failures here on its own thread. Kind 1 only logs; other kinds post
     * ReadLaterErrorRunnable kind 0 to the UI thread.
     */
    @Override
    public final void onFailure(okhttp3.Call call, IOException ioException) {
        switch (kind) {
            case 1: {
                ioException.printStackTrace();
                break;
            }
            default: {
                ((ReadLaterHomeActivity) target).runOnUiThread(new ReadLaterErrorRunnable(this, 0));
                break;
            }
        }
    }

    @Override
    public final void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        // Stays empty if reading the body throws, which skips all further handling for kind 1.
        String json = "";
        switch (kind) {
            case 1: {
                try {
                    json = response.body().string();
                } catch (IOException e2) {
                    // A read failure only hides the loading indicator.
                    LoginActivity.hideLoading((LoginActivity) target);
                }
                // Kind 1 checks membership. The body is parsed as a JSON array whose first element
                // carries the expiration time.
                if (!TextUtils.isEmpty(json)) {
                    if (response.isSuccessful()) {
                        ExpirationTimeBean[] expirationTimeBeans = new Gson().fromJson(json, ExpirationTimeBean[].class);
                        // The first entry must have a non-empty time. The else-if branches below
                        // report an empty array and an empty time with different alerts.
                        if (expirationTimeBeans.length > 0 && !TextUtils.isEmpty(expirationTimeBeans[0].getExpiration_time())) {
                            String expirationTime = expirationTimeBeans[0].getExpiration_time();
                            try {
                                Date expirationDate = LoginActivity.parseDate(expirationTime);
                                // A time that LoginActivity.parseDate returns as null gives alert
                                // 0.
                                if (expirationDate == null) {
                                    ((LoginActivity) target).runOnUiThread(new LoginAlertRunnable(this, 0));
                                } else {
                                    Date currentDate = new Date();
                                    // Expiry at or before now counts as expired and gives alert 1;
                                    // only a strictly later expiry is accepted.
                                    if (expirationDate.before(currentDate) || expirationDate.equals(currentDate)) {
                                        ((LoginActivity) target).runOnUiThread(new LoginAlertRunnable(this, 1));
                                    } else {
                                        // Persists the membership flag, the payload account and
                                        // the raw expiration text. It then announces the change
                                        // with a BlankBean event and closes the login screen.
                                        PrefsStore.getInstance(((LoginActivity) target).getApplicationContext()).putBoolean("isMember", true);
                                        PrefsStore.getInstance(((LoginActivity) target).getApplicationContext()).putString("account", (String) payload);
                                        PrefsStore.getInstance(((LoginActivity) target).getApplicationContext()).putString("expirationTime", expirationTime);
                                        EventBus.getDefault().post(new BlankBean());
                                        ((LoginActivity) target).finish();
                                    }
                                }
                            } catch (Exception e1) {
                                // Any exception during the date checks or saving is logged and
                                // shown through BackgroundTask2 kind 7.
                                e1.printStackTrace();
                                ((LoginActivity) target).runOnUiThread(new BackgroundTask2(this, e1, 7));
                            }
                        } else if (expirationTimeBeans.length == 0) {
                            ((LoginActivity) target).runOnUiThread(new LoginAlertRunnable(this, 2));
                        } else if (TextUtils.isEmpty(expirationTimeBeans[0].getExpiration_time())) {
                            ((LoginActivity) target).runOnUiThread(new LoginAlertRunnable(this, 3));
                        }
                    } else {
                        ((LoginActivity) target).runOnUiThread(new BackgroundTask2(this, json, 8));
                        // A non-success status shows the body through BackgroundTask2 kind 8 and
                        // hides loading.
                        LoginActivity.hideLoading((LoginActivity) target);
                    }
                }
                break;
            }
            // Other kinds save a fetched page into read_later. The body is plain text carrying
            // "Title: ", "URL Source: " and "Markdown Content:" markers.
            default: {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    TemObj temObj = new TemObj();
                    temObj.title = "";
                    temObj.url = "";
                    temObj.content = "";
                    // The title runs from after the 7-character marker to the first newline, so
                    // the marker must sit on the first line or substring throws. A missing marker
                    // gives a start of 6, since indexOf returns -1.
                    temObj.title = body.substring(body.indexOf("Title: ") + 7, body.indexOf("\n"));
                    // The URL ends at the first newline after its 12-character marker.
                    temObj.url = body.substring(body.indexOf("URL Source: ") + 12, body.indexOf("\n", body.indexOf("URL Source: ")));
                    // Skips the 17-character marker plus one more character. Without the marker,
                    // the content starts at index 17 of the body.
                    String markdown = body.substring(body.indexOf("Markdown Content:") + 18);
                    if (markdown != null && !markdown.isEmpty()) {
                        // Put a space after each closing "**" unless a space or '*' already follows
                        StringBuilder builder = new StringBuilder();
                        int length = markdown.length();
                        // Toggles on every "**" pair. A space is considered only when a pair
                        // closes, that is when the toggle returns to zero.
                        int boldOpen = 0;
                        for (int index = 0; index < length; index++) {
                            builder.append(markdown.charAt(index));
                            int last = length - 1;
                            if (index < last && markdown.charAt(index) == '*') {
                                int next = index + 1;
                                if (markdown.charAt(next) == '*') {
                                    boldOpen ^= 1;
                                    builder.append('*');
                                    // Trace "**a**b": the first pair opens, and the second closes
                                    // with 'b' following, giving "**a** b". A closing pair at the
                                    // very end, or one followed by a space or '*', gets nothing. A
                                    // lone '*' is copied unchanged.
                                    if (boldOpen == 0 && next < last) {
                                        char following = markdown.charAt(next + 1);
                                        if (following != ' ' && following != '*') {
                                            builder.append(' ');
                                        }
                                    }
                                    // Jumps onto the second '*', which was already appended, so
                                    // the loop's increment continues after the pair.
                                    index = next;
                                }
                            }
                        }
                        markdown = builder.toString();
                    }
                    temObj.content = markdown;
                    ReadLaterHomeActivity activity = (ReadLaterHomeActivity) target;
                    String url = (String) payload;
                    // A helper is opened for this insert and closed right after it.
                    SQLiteOpenHelper appSQLHelper = new AppDatabaseHelper(activity.getApplicationContext());
                    SQLiteDatabase database = appSQLHelper.getWritableDatabase();
                    // create_time and update_time share one timestamp, formatted with the default
                    // locale; progress starts empty.
                    String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
                    ContentValues values = new ContentValues();
                    IntentBuilder.putId("-", "", values, "id");
                    values.put("title", temObj.title);
                    values.put("url", url);
                    // The content column gets the processed markdown, the same text kept in
                    // temObj.content.
                    values.put("content", markdown);
                    values.put("create_time", now);
                    values.put("update_time", now);
                    values.put("progress", "");
                    database.insert("read_later", null, values);
                    appSQLHelper.close();
                    // After the row is stored, a FlagState event and a NameHolder labelled
                    // "refresh" go to the default bus, and ActivityTaskRunnable kind 15 runs on
                    // the UI thread.
                    EventBus.getDefault().post(new FlagState());
                    NameHolder nameHolder = new NameHolder();
                    nameHolder.label = "refresh";
                    EventBus.getDefault().post(nameHolder);
                    activity.runOnUiThread(new ActivityTaskRunnable(activity, 15));
                } else {
                    // Closes the unread response to release its connection before
                    // ReadLaterErrorRunnable kind 1 runs on the UI thread.
                    response.close();
                    ((ReadLaterHomeActivity) target).runOnUiThread(new ReadLaterErrorRunnable(this, 1));
                }
                break;
            }
        }
    }

    /**
     * Forwards a generic success result to the typed handler for its kind, casting result to the
     * type that handler expects. Only kind 12 is handled inline.
     */
    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 18: {
                onTagResult((CodeLabel) result);
                break;
            }
            case 17: {
                onNoteLoaded((NoteBean) result);
                break;
            }
            case 16: {
                onNoteLoaded((NoteBean) result);
                break;
            }
            case 15: {
                onListLoaded((List) result);
                break;
            }
            case 14: {
                onListLoaded((List) result);
                break;
            }
            case 13: {
                onListLoaded((List) result);
                break;
            }
            case 12: {
                // Kind 12 receives whether the payload category name already exists.
                // Boolean.TRUE.equals treats null like false, so only a true result stops
                // MovieCategoryBean from being saved through MultiActionCallback kind 12.
                if (Boolean.TRUE.equals((Boolean) result)) {
                    AppDataUtils.showLongToast(((MovieActivity) target).getApplicationContext(), "该分类已存在");
                } else {
                    ((MovieActivity) target).glideRequests.saveCategory(new MovieCategoryBean((String) payload, ""), new MultiActionCallback(this, 12));
                }
                break;
            }
            case 11: {
                onListLoaded((List) result);
                break;
            }
            case 10: {
                onListLoaded((List) result);
                break;
            }
            case 9: {
                onListLoaded((List) result);
                break;
            }
            case 8: {
                onDeleted((Void) result);
                break;
            }
            case 7: {
                onDeleted((Void) result);
                break;
            }
            case 6: {
                onNoteLoaded((NoteBean) result);
                break;
            }
            case 5: {
                onTagResult((CodeLabel) result);
                break;
            }
            case 4: {
                onNoteLoaded((NoteBean) result);
                break;
            }
            case 3: {
                onListLoaded((List) result);
                break;
            }
            case 2: {
                onListLoaded((List) result);
                break;
            }
            case 27: {
                onListLoaded((List) result);
                break;
            }
            case 28: {
                onListLoaded((List) result);
                break;
            }
            case 26: {
                onListLoaded((List) result);
                break;
            }
            case 24: {
                onListLoaded((List) result);
                break;
            }
            case 25: {
                onTagResult((CodeLabel) result);
                break;
            }
            default: {
                onDeleted((Void) result);
                break;
            }
        }
    }

    /**
     * Opens the tapped image in the image list screen.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Uses the adapter from payload rather than the adapter argument. The tapped item's string
        // goes into a one-element list, and the image screen opens at index 0.
        ArrayList<String> urls = new ArrayList<>();
        urls.add((String) ((MultiItemAdapter2) payload).getData().get(position));
        ImageListActivity.start((ImageListCommonActivity) target, urls, 0);
    }
}
