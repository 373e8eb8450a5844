/*
 * Routes callbacks from lists, pop-ups and async data calls back to the screen that created them,
 * and does the follow-up work there: deleting or renaming rows in the local SQLite database,
 * updating adapter items, posting EventBus refresh events and showing toasts. One class implements
 * many listener interfaces, and each instance carries four values: a kind code that picks the
 * branch inside a method, a holder that is the owning screen or a wrapper exposing it, a payload
 * such as an adapter, bean, view or pop, and a position. Several methods hand off to others.
 * onSuccess and onError forward to handleListResult, handleVoidResult and onError3, execute
 * forwards kinds 16 and 21 to onDeleteConfirmed, and onSelect forwards kind 28 to onItemDelete.
 * Some branches pass this instance to further callback objects such as CardNoteCallbackHub,
 * ReadyCallback or UiCallback, each with a new code.
 */
package app.dispatch;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.session.o0_2;

import com.quasavik.mylibrary.activity.AIMessageHistoryAdapter;
import com.quasavik.mylibrary.activity.AIMessageHistoryDetailActivity;
import com.quasavik.mylibrary.activity.AdapterClickListener;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.ArticleLinkManageActivity;
import com.quasavik.mylibrary.activity.BillBookEditActivity;
import com.quasavik.mylibrary.activity.BillBookEditCallbacks;
import com.quasavik.mylibrary.activity.CallbackHub;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.activity.ImportCallback;
import com.quasavik.mylibrary.activity.ContactInfoActivity;
import com.quasavik.mylibrary.activity.DataPictureActivity;
import com.quasavik.mylibrary.activity.FoodAddActivity;
import com.quasavik.mylibrary.activity.FoodAddCallback;
import com.quasavik.mylibrary.activity.ListenerAdapter;
import com.quasavik.mylibrary.activity.MovieSearchActivity;
import com.quasavik.mylibrary.activity.MultiActionCallback;
import com.quasavik.mylibrary.activity.PinActivity;
import com.quasavik.mylibrary.activity.ProjectActivity;
import com.quasavik.mylibrary.activity.QuizQuestionActivity;
import com.quasavik.mylibrary.activity.ReadLaterHomeActivity;
import com.quasavik.mylibrary.activity.ReadyCallback;
import com.quasavik.mylibrary.activity.ReviewTodayActivity;
import com.quasavik.mylibrary.activity.ActionDispatcher3;
import com.quasavik.mylibrary.activity.CallbackDispatcher6;
import com.quasavik.mylibrary.activity.TodoActivity;
import com.quasavik.mylibrary.activity.TodoLabelActivity;
import com.quasavik.mylibrary.activity.TodoListener;
import com.quasavik.mylibrary.activity.TravelPlanColorSettingActivity;
import com.quasavik.mylibrary.activity.UiCallback;
import com.quasavik.mylibrary.activity.WaterSettingCallback;
import com.quasavik.mylibrary.bean.CountedList;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.HabitChangeEvent;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.LinkManagerV2Bean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.PictureFileBean;
import com.quasavik.mylibrary.bean.PinBean;
import com.quasavik.mylibrary.bean.ReadLaterBean;
import com.quasavik.mylibrary.bean.RefreshRequest;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TravelPlanConfigBean;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.bean.message.FitnessFoodEventBean;
import com.quasavik.mylibrary.bean.project.ProjectTaskBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.health.SupplementHomeFragment;
import com.quasavik.mylibrary.pop.CancelCallback2;
import com.quasavik.mylibrary.pop.ItemClickListener;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PopActions;
import com.quasavik.mylibrary.pop.PopConfirmListener;
import com.quasavik.mylibrary.pop.PositionSelectCallback;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.SelectionCallback2;
import com.quasavik.mylibrary.pop.SelectionListener;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.HabitDotWidgetProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.adapter.HabitMonthAdapter;
import app.adapter.MultiTypeCalendarAdapter;
import app.adapter.Row;
import app.adapter.TodoListItem;

import app.cloud.MovieDataSource;
import app.cloud.MovieResultCallback;
import app.cloud2.CloudSyncRepository;
import app.cloud2.ResultCallback;
import org.greenrobot.eventbus.EventBus;
import app.family.FamilyMovieFragment;
import app.habit.ui.HabitYearFragment;
import app.contact.KeywordTabFragment;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.localdata.LocalDataUtils;
import app.network.SupabaseClients;
import app.store.StringUtils;
import app.supplement.SupplementCallback;
import app.disposal.HabitUtils;

import model.PinDeletedEvent;
import model.SupplementChangedEvent;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Each interface method reads kind to decide which screen it serves. The casts on holder and
 * payload assume the pairing the constructing code set up, so a mismatched kind fails with
 * ClassCastException.
 */
public final class MultiTaskHandler implements OnItemClickListener, StringValidator, PopConfirmListener, Resettable, MovieResultCallback, CancelCallback2, ResultCallback, ItemClickListener, SelectionListener, SupplementCallback, SelectionCallback2, PopActions, PositionSelectCallback, Runnable {
    /**
     * Branch selector read by the switch statements. Values tested here are 9, 11–16, 18–22, 24,
     * 25 and 28, and each method sends any value it does not list to its default branch.
     */
    public int kind;
    /**
     * Second object for the branch, depending on kind: an adapter, bean, string, string array,
     * list, view or pop.
     */
    public final Object payload;
    /**
     * Meaning depends on the branch. It is usually an adapter index, but it is an item id in
     * handleVoidResult kind 25, a type index in onPositionSelected and a month number in
     * onItemClick.
     */
    public int position;
    /**
     * Owner reached by casting: an activity, fragment or repository directly, or a wrapper whose
     * target, activity or historyActivity field points at one.
     */
    public final Object holder;

    /**
     * The three constructors differ only in parameter order, so each call site can pass arguments
     * in the order it has them. All four fields are set the same way in every overload.
     */
    public MultiTaskHandler(Object holder, int position, Object payload, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.position = position;
        this.payload = payload;
    }

    public MultiTaskHandler(Object payload, Object holder, int position, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.holder = holder;
        this.position = position;
    }

    /**
     * The fifth argument is ignored. It gives this overload a distinct signature, since without it
     * the signature would match the second constructor's.
     */
    public MultiTaskHandler(Object holder, Object payload, int position, int kind, int unused) {
        this.kind = kind;
        this.holder = holder;
        this.payload = payload;
        this.position = position;
    }

    /** Kind 11: a to-do changed in TodoLabelActivity's detail pop, so the label's list reloads. */
    @Override
    public final void run() {
        ((TodoLabelActivity) ((CallbackDispatcher6) payload).target).loadTodos(false);
    }

    public final void onDeleteConfirmed() {
        int kind = this.kind;
        Object payload = this.payload;
        Object holder = this.holder;
        switch (kind) {
            case 16: {
                ActionDispatcher3 callback = (ActionDispatcher3) holder;
                // A fresh helper is opened and closed for each delete, so no database handle
                // outlives this call.
                SQLiteOpenHelper helper = new AppDatabaseHelper(((ProjectActivity) callback.target).getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) payload;
                // The id is read from the adapter before the item is removed below. Reversing the
                // two steps would delete a different row or index past the end.
                writableDatabase.delete("project_task", "id = ?", new String[]{((ProjectTaskBean) adapter.getData().get(this.position)).getId()});
                helper.close();
                ProjectActivity activity = (ProjectActivity) callback.target;
                // currentTask keeps the removed bean on the activity. The tertiary bar shown next
                // stays visible until hideUndoRunnable runs 8000 ms later.
                activity.currentTask = (ProjectTaskBean) adapter.getData().get(this.position);
                adapter.getData().remove(activity.currentTask);
                adapter.notifyItemRemoved(this.position);
                ((LinearLayout) activity.binding.tertiary).setVisibility(View.VISIBLE);
                Handler handler = activity.handler;
                Runnable hideUndoRunnable = activity.hideUndoRunnable;
                // Removing the pending runnable first restarts the 8-second timer on each delete,
                // so an earlier post cannot hide the bar sooner.
                handler.removeCallbacks(hideUndoRunnable);
                handler.postDelayed(hideUndoRunnable, 8000L);
                EventBus.getDefault().post(new model.RefreshEvent());
                return;
            }
            default: {
                CallbackDispatcher6 callback = (CallbackDispatcher6) holder;
                SQLiteOpenHelper helper = new AppDatabaseHelper(((TodoLabelActivity) callback.target).getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                TodoLabelActivity activity = (TodoLabelActivity) callback.target;
                writableDatabase.delete("todo", "id = ?", new String[]{activity.adapter.getData().get(this.position).todo.getId()});
                helper.close();
                com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) payload;
                ArrayList todoList = activity.todos;
                todoList.remove(activity.adapter.getData().get(this.position).todo);
                adapter.getData().remove(this.position);
                adapter.notifyItemRemoved(this.position);
                TodoLabelActivity.notifyWidgets(activity);
                // Two events go out after notifyWidgets: a RefreshRequest tagged "refresh" and a
                // general RefreshEvent.
                EventBus.getDefault().post(new RefreshRequest("refresh"));
                EventBus.getDefault().post(new model.RefreshEvent());
                return;
            }
        }
    }

    /**
     * Handles a success that carries no value. Kind 25 continues by deleting the supplement's
     * items remotely, and any other kind refreshes one intake row in SupplementHomeFragment.
     */
    public final void handleVoidResult(Void unused) {
        switch (this.kind) {
            case 25: {
                CloudSyncRepository repository = (CloudSyncRepository) this.holder;
                Map map = repository.buildUserFilter();
                // position holds the item id here, not a list index. For id 42, the entry added to
                // the user filter from buildUserFilter becomes item_id = "eq.42".
                map.put("item_id", "eq." + this.position);
                // The request is queued with a CardNoteCallbackHub of code 8 that wraps this
                // instance, so its outcome is reported through that object.
                repository.enqueueDelete(SupabaseClients.getApi(repository.getProjectId()).deleteSupplementItems(repository.getApiKey(), repository.getBearerToken(), map), new CardNoteCallbackHub(this, 8));
                return;
            }
            default: {
                SupplementHomeFragment supplementHomeFragment = (SupplementHomeFragment) this.holder;
                // isAdded guards against a result that arrives after the fragment is detached,
                // when requireContext would throw.
                if (supplementHomeFragment.isAdded()) {
                    supplementHomeFragment.intakeAdapter.notifyItemChanged(this.position);
                    supplementHomeFragment.loadDayIntake();
                    EventBus.getDefault().post(new SupplementChangedEvent());
                }
                return;
            }
        }
    }

    /**
     * Receives the notes for the review day and decides whether to create a new note or ask about
     * an existing one. There is only a default branch, so every kind lands here; onSuccess sends
     * kind 19.
     */
    public final void handleListResult(List list) {
        int kind = this.kind;
        Object holder = this.holder;
        Object payload = this.payload;
        switch (kind) {
            default: {
                Iterator iterator = list.iterator();
                NoteBean note;
                // Linear search for the first note whose categoryId equals position. note ends as
                // null when the list is empty or nothing matches; for example, categories [1, 3]
                // with position 2 give null.
                do {
                    if (!iterator.hasNext()) {
                        note = null;
                        break;
                    }
                    note = (NoteBean) iterator.next();
                } while (note.categoryId != this.position);
                ReviewTodayActivity activity = (ReviewTodayActivity) holder;
                String content = (String) payload;
                // With no match, the text in payload is submitted as a new record for currentDate,
                // and the result returns through a CallbackDispatcher6 with code 3.
                if (note == null) {
                    activity.diaryManager.submitNoteRecord(activity.currentDate, content, this.position, new CallbackDispatcher6(activity, 3));
                } else {
                    // With a match, a pop asks the user instead. Its confirm action receives this
                    // instance, code 12, the found note and the text.
                    OkOrCancelPop pop = new OkOrCancelPop(activity,
                            "\u4eca\u65e5\u5df2\u6709\u968f\u7b14", "\u6dfb\u52a0\u5230\u6700\u540e",
                            "\u53d6\u6d88");
                    pop.setOkCallback(new o0_2(this, 12, note, content));
                    // 80 equals Gravity.BOTTOM in the Android framework.
                    pop.setPopupGravity(80);
                    pop.showPopupWindow((ImageView) activity.binding.e);
                }
                return;
            }
        }
    }

    /**
     * Shows or forwards a failure message. Kinds 14 and 19 toast it on the owning activity, and
     * kind 25 passes it to postErrorResult with payload as the callback to report to. Any other
     * kind sets the supplement row's checked flag to true, redraws the row and toasts the message.
     */
    @Override
    public final void onError3(String str) {
        switch (this.kind) {
            case 14:
                AppDataUtils.showLongToast(((MovieSearchActivity) ((MultiActionCallback) this.holder).target).getApplicationContext(), str);
                return;
            case 19:
                AppDataUtils.showLongToast((ReviewTodayActivity) this.holder, str);
                return;
            case 25:
                ((CloudSyncRepository) this.holder).postErrorResult((SupplementCallback) this.payload, str);
                return;
            default: {
                SupplementHomeFragment supplementHomeFragment = (SupplementHomeFragment) this.holder;
                // Same attachment check as in handleVoidResult: the flag change, redraw and toast
                // happen only while the fragment is added.
                if (supplementHomeFragment.isAdded()) {
                    ((Row) this.payload).checked = true;
                    supplementHomeFragment.intakeAdapter.notifyItemChanged(this.position);
                    AppDataUtils.showLongToast(supplementHomeFragment.requireContext(), str);
                }
                return;
            }
        }
    }

    /**
     * Any kind other than 28 ignores the selection.
     */
    @Override
    public final void onSelect(int position) {
        // GetStringAndDelPop's confirmed delete (kind 28: ClickActionHandler's day records).
        if (this.kind == 28) {
            onItemDelete(position);
        }
    }

    /**
     * Same handling as onError3, which picks the branch by kind.
     */
    @Override
    public final void onError(String message) {
        onError3(message);
    }

    /**
     * Checks and applies a rename typed into a pop. It returns false only when the new name
     * already exists, and true both when the name is unchanged and after a successful rename. Kind
     * 9 renames a link subclass, and the default renames a bill book.
     */
    @Override
    public final boolean validate(String str) {
        switch (this.kind) {
            case 9: {
                ArticleLinkManageActivity articleLinkManageActivity = (ArticleLinkManageActivity) this.holder;
                // Renaming to the current subclass name does no work and still returns true.
                if (!str.equals(((LinkManagerV2Bean) articleLinkManageActivity.linkAdapter.getData().get(this.position)).getMyClass())) {
                    String[] classes = (String[]) this.payload;
                    // classes[0] holds the parent class. It is passed with the new name to the
                    // duplicate check and written into both tables below.
                    if (LocalDataUtils.isSubclassExists(articleLinkManageActivity.getApplicationContext(), classes[0], str)) {
                        AppDataUtils.showLongToast(articleLinkManageActivity.getApplicationContext(), "该小类已经存在");
                        return false;
                    }
                    SQLiteOpenHelper helper = new AppDatabaseHelper(articleLinkManageActivity.getApplicationContext());
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("class", classes[0]);
                    contentValues.put("subclass", str);
                    // The subclass row is matched by the old name still held in the bean.
                    // setMyClass runs only after both updates, so this lookup still sees the old
                    // value.
                    writableDatabase.update("link_manager_class", contentValues, "subclass = ?", new String[]{((LinkManagerV2Bean) articleLinkManageActivity.linkAdapter.getData().get(this.position)).getMyClass()});
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("category", StringUtils.concat(new StringBuilder(), classes[0], "-", str));
                    // Links are stored under a combined category "class-subclass". With classes[0]
                    // "Books" and new name "Novels", every row in the old category moves to
                    // "Books-Novels".
                    writableDatabase.update("link_manager_v2", contentValues2, "category = ?", new String[]{((LinkManagerV2Bean) articleLinkManageActivity.linkAdapter.getData().get(this.position)).getCategory()});
                    ((LinkManagerV2Bean) articleLinkManageActivity.linkAdapter.getData().get(this.position)).setMyClass(str);
                    articleLinkManageActivity.linkAdapter.notifyItemChanged(this.position);
                    // The old category is kept aside first: the adapter's items are the same beans as
                    // those in links, so the edited item's category changes inside the loops.
                    String oldCategory = ((LinkManagerV2Bean) articleLinkManageActivity.linkAdapter.getData().get(this.position)).getCategory();
                    // Beans in links that match the old category get both the new category and the
                    // new subclass name, while the adapter loop below updates only the category.
                    for (LinkManagerV2Bean linkManagerV2Bean : articleLinkManageActivity.links) {
                        if (linkManagerV2Bean.getCategory().equals(oldCategory)) {
                            linkManagerV2Bean.setCategory(classes[0] + "-" + str);
                            linkManagerV2Bean.setMyClass(str);
                        }
                    }
                    for (LinkManagerV2Bean linkManagerV2Bean2 : (List<LinkManagerV2Bean>) (List) articleLinkManageActivity.linkAdapter.getData()) {
                        if (linkManagerV2Bean2.getCategory().equals(oldCategory)) {
                            linkManagerV2Bean2.setCategory(classes[0] + "-" + str);
                        }
                    }
                    helper.close();
                }
                return true;
            }
            default: {
                BillBookEditCallbacks billBookEditCallbacks = (BillBookEditCallbacks) this.holder;
                // The default branch renames a bill book, and the adapter holds plain name
                // strings. Keeping the same name returns true with no writes.
                if (!str.equals(billBookEditCallbacks.activity.adapter.getData().get(this.position))) {
                    BillBookEditActivity billBookEditActivity = billBookEditCallbacks.activity;
                    // Duplicate check against every listed name. The item at position cannot
                    // match, because it already differs from str.
                    Iterator it = billBookEditActivity.adapter.getData().iterator();
                    while (it.hasNext()) {
                        if (((String) it.next()).equals(str)) {
                            AppDataUtils.showLongToast(billBookEditActivity.getApplicationContext(), "同名账本已存在");
                            return false;
                        }
                    }
                    SQLiteOpenHelper helper = new AppDatabaseHelper(billBookEditActivity.getApplicationContext());
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name", str);
                    String oldName = (String) this.payload;
                    // The book row and every payment row tagged with the old name are updated
                    // through the same open database, so payments keep pointing at the renamed
                    // book.
                    writableDatabase.update("bill_book", contentValues, "name = ?", new String[]{oldName});
                    ContentValues values = new ContentValues();
                    values.put("book", str);
                    writableDatabase.update("bill_pay", values, "book = ?", new String[]{oldName});
                    helper.close();
                    // The view model also receives the rename and reports back through a
                    // UiCallback with code 6.
                    billBookEditActivity.viewModel.renameBook(oldName, str, new UiCallback(this, 6));
                    // When the renamed book is the active one, bookId and the "billNowBook"
                    // preference switch to the new name, so the selection is not left on a name
                    // that no longer exists.
                    if (billBookEditActivity.bookId.equals(billBookEditActivity.adapter.getData().get(this.position))) {
                        billBookEditActivity.bookId = str;
                        Context applicationContext = billBookEditActivity.getApplicationContext();
                        int[] typeColors = AppPreferences.lightTypeColors;
                        PrefsStore.getInstance(applicationContext).putString("billNowBook", str);
                        billBookEditActivity.editMode = true;
                    }
                    // The list entry is replaced only after the comparison above, which needs the
                    // old name still at position.
                    billBookEditActivity.adapter.setData(this.position, str);
                    EventBus.getDefault().post(new model.RefreshEvent());
                    return true;
                }
                return true;
            }
        }
    }

    /**
     * Runs a pop's confirm action. Kinds 16 and 21 are the database deletes in onDeleteConfirmed,
     * and the switch handles the rest; a kind without a case only redraws one movie row in
     * FamilyMovieFragment.
     */
    @Override
    public final void execute() {
        if (this.kind == 16 || this.kind == 21) {
            onDeleteConfirmed();
            return;
        }
        int kind = this.kind;
        Object payload = this.payload;
        Object holder = this.holder;
        switch (kind) {
            case 11: {
                com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) payload;
                // Kind 11 drops an entry from the contact's self-cognition list, then saves and
                // rebinds the contact. No SQLite call is made here directly.
                adapter.getData().remove(this.position);
                adapter.notifyItemRemoved(this.position);
                AdapterClickListener callback = (AdapterClickListener) holder;
                ContactInfoActivity.saveSelfCognition((ContactInfoActivity) callback.target);
                ((ContactInfoActivity) callback.target).bindContact();
                return;
            }
            case 12: {
                PictureFileBean picture = (PictureFileBean) payload;
                File file = new File(picture.path);
                // A file that is already gone counts as deleted. Only an existing file that
                // refuses deletion shows the failure toast, and then the list is left unchanged.
                if (file.exists() && !file.delete()) {
                    AppDataUtils.showLongToast(((DataPictureActivity) holder).getApplicationContext(), "\u5220\u9664\u5931\u8d25");
                } else {
                    DataPictureActivity activity = (DataPictureActivity) holder;
                    if (picture.counted) {
                        // Only pictures flagged counted lower the counter. Math.max keeps it from
                        // going below zero, so 0 stays 0 rather than becoming -1.
                        activity.selectedCount = Math.max(0, activity.selectedCount - 1);
                        TextView countView = (TextView) activity.binding.f;
                        countView.setText(activity.selectedCount + "");
                    }
                    activity.adapter.removeAt(this.position);
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "\u5df2\u5220\u9664");
                }
                return;
            }
            case 13: {
                FoodAddCallback callback = (FoodAddCallback) holder;
                SQLiteOpenHelper helper = new AppDatabaseHelper(callback.activity.getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                FoodAddActivity activity = callback.activity;
                // Kind 13 removes the food and all of its eaten records by the same id. The id is
                // read three times from the search adapter, so every read comes before removeAt.
                writableDatabase.delete("food", "id = ?", new String[]{((FoodTypeBean) activity.searchAdapter.getData().get(this.position)).id});
                writableDatabase.delete("food_eat", "food_id = ?", new String[]{((FoodTypeBean) activity.searchAdapter.getData().get(this.position)).id});
                helper.close();
                EventBus eventBus = EventBus.getDefault();
                String foodId = ((FoodTypeBean) activity.searchAdapter.getData().get(this.position)).id;
                // FitnessFoodEventBean carries the deleted food's id to subscribers, followed by a
                // general RefreshEvent.
                eventBus.post(new FitnessFoodEventBean(foodId));
                EventBus.getDefault().post(new model.RefreshEvent());
                ((com.chad.library.adapter.base.BaseQuickAdapter) payload).removeAt(this.position);
                return;
            }
            case 15: {
                ActionDispatcher3 callback = (ActionDispatcher3) holder;
                PinActivity activity = (PinActivity) callback.target;
                SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                // Kind 15 deletes a pin row, then posts PinDeletedEvent and a RefreshEvent before
                // updating the list.
                writableDatabase.delete("pin", "id = ?", new String[]{((PinBean) activity.adapter.getData().get(this.position)).getId()});
                helper.close();
                EventBus.getDefault().post(new PinDeletedEvent());
                EventBus.getDefault().post(new model.RefreshEvent());
                com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) payload;
                adapter.removeAt(this.position);
                // After removal, the new last item is flagged end and redrawn; for example, 5
                // items become 4 and index 3 is marked. An empty list gives lastIndex -1 and is
                // skipped.
                int lastIndex = adapter.getItemCount() - 1;
                if (lastIndex >= 0) {
                    ((PinBean) activity.adapter.getData().get(lastIndex)).setEnd(true);
                    activity.adapter.notifyItemChanged(lastIndex);
                }
                return;
            }
            case 18: {
                ReadyCallback callback = (ReadyCallback) holder;
                ReadLaterHomeActivity activity = (ReadLaterHomeActivity) callback.target;
                SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                // Kind 18 deletes a read-later entry by id. The id is read before the adapter
                // drops the item, because afterwards position would point at a different entry.
                writableDatabase.delete("read_later", "id = ?", new String[]{((ReadLaterBean) activity.adapter.getData().get(this.position)).getId()});
                helper.close();
                com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) payload;
                adapter.getData().remove(this.position);
                adapter.notifyItemRemoved(this.position);
                EventBus.getDefault().post(new model.RefreshEvent());
                return;
            }
            case 24: {
                WaterSettingCallback callback = (WaterSettingCallback) holder;
                // Kind 24 saves a water temperature setting asynchronously. The result passes
                // through a TravelPlanCallback2 with code 18, which wraps an AdapterItemListener
                // with code 3 that wraps this instance.
                WaterTempBean bean = (WaterTempBean) callback.activity.adapter.getData().get(this.position);
                Context applicationContext = callback.activity.getApplicationContext();
                AdapterItemListener listener = new AdapterItemListener(this, 3);
                app.data2.AppDataUtils.createTempStore(applicationContext).updateWaterTemp(bean, new com.quasavik.mylibrary.activity.TravelPlanCallback2(listener, 18));
                return;
            }
            default:
                ((FamilyMovieFragment) holder).movieAdapter.notifyItemChanged(this.position);
                return;
        }
    }

    /**
     * Calls deleteMovie on the fragment's movie service with the payload movie's id. The outcome
     * returns through a CardNoteCallbackHub with code 27 that wraps this instance.
     */
    @Override
    public final void onDismiss() {
        MovieDataSource movieService = ((FamilyMovieFragment) this.holder).movieService;
        String id = ((MovieBean) this.payload).getId();
        movieService.deleteMovie(new CardNoteCallbackHub(this, 27), id);
    }

    /**
     * Copies the chosen score, text and attribute into the payload bean, redraws its row and saves
     * all emotion triggers. This method does not consult kind.
     */
    @Override
    public final void onItemChosen(int i, String str, String str2) {
        SelfCognitionBean selfCognitionBean = (SelfCognitionBean) this.payload;
        selfCognitionBean.setContent(str);
        selfCognitionBean.setScore(i);
        selfCognitionBean.setAttr(str2);
        AdapterItemListener adapterItemListener = (AdapterItemListener) this.holder;
        ((KeywordTabFragment) adapterItemListener.target).adapter.notifyItemChanged(this.position);
        KeywordTabFragment.saveEmotionTriggers((KeywordTabFragment) adapterItemListener.target);
    }

    /**
     * Removes one recorded date from the habit month at position, saves the month, notifies
     * listeners and the widget, then rescales the year grid. index selects a value in the payload
     * list, and that value is removed from the month's dates by equality, not by index.
     */
    public final void onItemDelete(int index) {
        app.family.CallbackDispatcher listener = (app.family.CallbackDispatcher) this.holder;
        HabitYearFragment fragment = (HabitYearFragment) listener.target;
        ((HabitMonthBean) fragment.yearAdapter.getData().get(this.position)).getDates().remove(((List) this.payload).get(index));
        String habitId = ((HabitMonthBean) fragment.yearAdapter.getData().get(this.position)).getHabitId();
        int year = ((HabitMonthBean) fragment.yearAdapter.getData().get(this.position)).getYear();
        int month = ((HabitMonthBean) fragment.yearAdapter.getData().get(this.position)).getMonth();
        // The month's dates are saved as one comma-joined string, so a month left with dates a and
        // b saves "a,b".
        String dates = TextUtils.join(",", ((HabitMonthBean) fragment.yearAdapter.getData().get(this.position)).getDates());
        HabitMonthBean bean = new HabitMonthBean(habitId, year, month, dates);
        com.bumptech.glide.c_2.t(fragment.requireContext().getApplicationContext()).saveHabitMonth(bean, new app.family.CallbackDispatcher2(fragment, 7));
        EventBus.getDefault().post(new HabitChangeEvent("changeDate"));
        Context context = fragment.requireContext();
        Context widgetContext = fragment.requireContext();
        // An explicit broadcast to HabitDotWidgetProvider with its refresh action tells the
        // home-screen widget to update.
        context.sendBroadcast(new Intent(widgetContext, HabitDotWidgetProvider.class)
                .setAction("com.quasavik.mylibrary.ACTION_REFRESH_HABIT_DOT"));
        // maxCount is kept at least 1: a maximum of 0 becomes 1, while 4 stays 4.
        int maxCount = HabitYearFragment.maxDailyCount(fragment.yearAdapter.getData());
        HabitMonthAdapter adapter = fragment.yearAdapter;
        if (maxCount <= 0) {
            adapter.maxCount = 1;
        } else {
            adapter.maxCount = maxCount;
        }
        fragment.yearAdapter.notifyDataSetChanged();
    }

    /**
     * Stores a picked color for a travel plan type and paints the preview view. position is the
     * type index. Only indexes 0 to lightTypeColors.length - 1 are saved, into the dark map in
     * night mode and the light map otherwise.
     */
    @Override
    public final void onPositionSelected(int color) {
        // Forces full opacity: 0x80123456 becomes 0xFF123456, which is stored as "#123456" because
        // only the low 24 bits are formatted.
        int opaqueColor = color & 0xffffff | 0xff000000;
        TravelPlanColorSettingActivity activity = (TravelPlanColorSettingActivity) this.holder;
        Context applicationContext = activity.getApplicationContext();
        int type = this.position;
        if (type >= 0) {
            if (type < AppPreferences.lightTypeColors.length) {
                TravelPlanConfigBean bean = AppPreferences.getTravelPlanConfig(applicationContext);
                if (HabitUtils.isNightMode(applicationContext)) {
                    bean.getTypeColorMapDark()
                            .put(String.valueOf(type), String.format("#%06X", Integer.valueOf(0xffffff & opaqueColor)));
                } else {
                    bean.getTypeColorMap()
                            .put(String.valueOf(type), String.format("#%06X", Integer.valueOf(0xffffff & opaqueColor)));
                }
                AppPreferences.saveTravelPlanConfig(applicationContext, bean);
            }
        } else {
            int[] typeColors = AppPreferences.lightTypeColors;
        }
        // The preview view is recolored and a "refreshEvent" token is posted even when the type is
        // out of range and nothing was saved.
        View view = (View) this.payload;
        int noFlag = TravelPlanColorSettingActivity.DEFAULT_INDEX;
        TravelPlanColorSettingActivity.setOvalBackgroundColor(view, opaqueColor);
        EventBus.getDefault().post(new model.TokenHolder("refreshEvent"));
    }

    /**
     * Redraws the movie row at position in FamilyMovieFragment.
     */
    @Override
    public final void onReset() {
        ((FamilyMovieFragment) this.holder).movieAdapter.notifyItemChanged(this.position);
    }

    @Override
    public final void onValueChanged(int index, String value) {
    }

    /**
     * Closes the pop held in payload and scrolls the quiz list back to position.
     */
    @Override
    public final void onCancel() {
        ((OkOrCancelPop) this.payload).dismiss(true);
        ((QuizQuestionActivity) this.holder).binding.recyclerView.smoothScrollToPosition(this.position);
    }

    @Override
    public final void onClick(int i) {
        int kind = this.kind;
        Object obj = this.holder;
        switch (kind) {
            case 20: {
                TodoListener todoListener = (TodoListener) obj;
                // Picking the status the item already has does nothing, so the update time is not
                // touched.
                if (i != ((TodoBean) todoListener.activity.adapter.getData().get(this.position)).getStatus()) {
                    TodoActivity todoActivity = todoListener.activity;
                    TodoBean todoBean = (TodoBean) todoActivity.adapter.getData().get(this.position);
                    todoBean.setStatus(i);
                    todoBean.setUpdateTime(AppUtils.now());
                    // The repository call reports back through a ReadyCallback with code 24 that
                    // wraps this instance.
                    todoActivity.todoRepository.updateTodo(todoBean, new ReadyCallback(this, 24));
                }
                return;
            }
            case 22: {
                CallbackHub callbackHub = (CallbackHub) obj;
                SQLiteOpenHelper helper = new AppDatabaseHelper(((TodoLabelActivity) callbackHub.target).getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("status", Integer.valueOf(i));
                // update_time uses the pattern yyyy-MM-dd HH:mm:ss in the device's default time
                // zone.
                contentValues.put("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                TodoLabelActivity activity = (TodoLabelActivity) callbackHub.target;
                writableDatabase.update("todo", contentValues, "id = ?", new String[]{activity.adapter.getData().get(this.position).todo.getId()});
                helper.close();
                activity.adapter.getData().get(this.position).todo.setStatus(i);
                // The bean's status is set before groupTodosByStatus, so the regrouping sees the
                // new value.
                activity.groupTodosByStatus();
                ((com.chad.library.adapter.base.BaseQuickAdapter) this.payload).notifyItemChanged(this.position);
                EventBus.getDefault().post(new RefreshRequest("refresh_label"));
                EventBus.getDefault().post(new model.RefreshEvent());
                TodoLabelActivity.notifyWidgets(activity);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Dispatches a successful result by kind. Kind 14 handles a favorite lookup, 19 passes a note
     * list to handleListResult, and 25 and every other kind pass a Void to handleVoidResult.
     */
    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 14: {
                Boolean favorite = (Boolean) result;
                // Boolean.TRUE.equals treats a null result as false.
                boolean isFavorite = Boolean.TRUE.equals(favorite);
                Object holder = this.holder;
                Object payload = this.payload;
                if (isFavorite) {
                    ((MovieBean) payload).setFavorite(true);
                    MultiActionCallback callback = (MultiActionCallback) holder;
                    ((MovieSearchActivity) callback.target).adapter.notifyItemChanged(this.position);
                    // When the result is true, the bean is marked favorite, its row is redrawn and
                    // a pop is shown. The pop's confirm action is a ListenerAdapter with code 18
                    // that wraps this instance.
                    OkOrCancelPop pop = new OkOrCancelPop(((MovieSearchActivity) callback.target).getApplicationContext(),
                            "\u5df2\u6536\u85cf\uff0c\u662f\u5426\u53d6\u6d88\u6536\u85cf\uff1f",
                            "\u53d6\u6d88\u6536\u85cf", "\u5173\u95ed");
                    pop.setOkCallback(new ListenerAdapter(this, 18));
                    pop.showPopupWindow();
                } else {
                    // When the result is false, the movie is inserted with status "0" and the
                    // current time, reporting through an ImportCallback with code 26.
                    MovieBean bean = (MovieBean) payload;
                    bean.setStatus("0");
                    bean.setCreateTime(AppUtils.now());
                    ((MovieSearchActivity) ((MultiActionCallback) holder).target).searchRepository.insertMovie(bean, new ImportCallback(this, 26));
                }
                return;
            }
            case 19:
                handleListResult((List) result);
                return;
            case 25:
                handleVoidResult((Void) result);
                return;
            default:
                handleVoidResult((Void) result);
                return;
        }
    }

    /**
     * Opens the message history detail for a tapped calendar day. Cells whose count is -1 are
     * ignored; otherwise count is the day and position the month.
     */
    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        Object obj = this.payload;
        if (((CountedList) ((MultiTypeCalendarAdapter) obj).getData().get(i)).count == -1) {
            return;
        }
        AIMessageHistoryAdapter historyAdapter = (AIMessageHistoryAdapter) this.holder;
        // Month and day are zero-padded to two digits. Year Y, month 3 and day 7 give "Y-03-07",
        // while month 11 and day 25 give "Y-11-25".
        String date = new StringBuilder().append(historyAdapter.historyActivity.year).append("-")
                .append(this.position < 10 ? "0" + this.position : StringUtils.concatInt(new StringBuilder(), this.position, "")).append("-")
                .append(((CountedList) ((MultiTypeCalendarAdapter) obj).getData().get(i)).count < 10 ? (Object) ("0" + ((CountedList) ((MultiTypeCalendarAdapter) obj).getData().get(i)).count)
                        : (Object) Integer.valueOf(((CountedList) ((MultiTypeCalendarAdapter) obj).getData().get(i)).count)).toString();
        // The detail screen starts, with the date as an extra, only when dateSet is non-null and
        // contains that exact string.
        if (historyAdapter.historyActivity.dateSet != null && historyAdapter.historyActivity.dateSet.contains(date)) {
            Activity activity = historyAdapter.historyActivity;
            int noFlag = AIMessageHistoryDetailActivity.NO_FLAG;
            Intent intent = new Intent(activity, AIMessageHistoryDetailActivity.class);
            intent.putExtra("date", date);
            activity.startActivity(intent);
        }
    }
}
