/*
 * Routes results from data stores, OkHttp calls, MSAL silent sign-in and popups back to the screen
 * that started them, so a single class serves many unrelated features. The int `type` fixed at
 * construction picks the branch that runs inside each interface method, and `target` and `payload`
 * are cast to whatever that branch needs. The error, success and list paths share the same type
 * numbers: onError forwards to onError3, and onSuccess(Object) sends list results for types 0, 20,
 * 22, 24 and 25 on to applyList. Branches write to SQLite through AppDatabaseHelper, update views
 * and adapters, and post EventBus events so other screens reload. A creator must pair each type
 * with the exact target and payload classes its branch casts to, or the cast throws
 * ClassCastException.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.CalendarImportItem;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AIMessageBean;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.CalcItem;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.ContactNoteBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.ImportEntry;
import com.quasavik.mylibrary.bean.LinkManagerClassBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.SyncRequest;
import com.quasavik.mylibrary.bean.message.AppManagerChangeEventBean;
import com.quasavik.mylibrary.bean.message.ContactEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.pop.CancelCallback2;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.StringPairCallback2;
import com.quasavik.mylibrary.pop.StringSelectListener;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.SilentAuthenticationCallback;
import com.microsoft.identity.client.exception.MsalException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.store.StringUtils;
import app.bill.cloud.BillWalletCallback;

/**
 * Each interface method switches on the same `type`, and any value it does not list falls to that
 * method's default branch. For example, onText with type 6 writes a payment account, while every
 * type other than 4 and 6 is treated as a BillAddActivity class pick.
 */
public final class CallbackDispatcher5 implements app.data2.OperationCallback, app.emotion.remote.EmotionCallback, Callback, StringPairCallback2, TextSelectCallback, StringValidator, CancelCallback2, Resettable, BillWalletCallback, app.data2.WeekResultCallback, SilentAuthenticationCallback, QueryListener, StringSelectListener {
    /**
     * Branch selector, read by every switch in this class. One number can mean linked work across
     * methods: type 0 is the calendar import in onError3, onSuccess and applyList.
     */
    public final int type;
    /**
     * Object the branch acts on. Depending on `type` this is either an Activity or a holder whose
     * fields lead to one, such as GoodsStatusSaveCallback for type 0 or a nested DispatchListener
     * for type 21.
     */
    public final Object target;
    /**
     * Per-type extra value, for example the AIMessageBean for type 1, the BillWalletBean for type
     * 17, the old book name for execute type 12 and the MSAL scope array for the interactive
     * retry.
     */
    public final Object payload;

    /**
     * Stores the three values without checks. Argument order is target, payload, type, which
     * differs from the field order.
     */
    public CallbackDispatcher5(Object target, Object payload, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Both error interfaces funnel into onError3, so each type handles a failure in one place
     * whichever store reported it.
     */
    @Override
    public void onError(String string) {
        onError3(string);
    }

    @Override
    public void onError3(String string) {
        switch (type){
            // Calendar import failure. The holder keeps the Context in `price` and the import
            // listener in `target`, so the toast and the false result reach the import screen
            // without the week and role writes in applyList running.
            case 0: {
                GoodsStatusSaveCallback callback = (GoodsStatusSaveCallback) target;
                AppDataUtils.showLongToast((Context) callback.price, string);
                ((CalendarImportClickListener) (callback.target)).onImportResult(false);
                break;
            }
            case 1: {
                // The store may call back off the main thread, so the message update is posted to
                // the activity's main handler together with this dispatcher and the chat message
                // that was being processed.
                AIMessageActivity activity = (AIMessageActivity) target;
                AIMessageBean chatMessage = (AIMessageBean) payload;
                activity.mainHandler.post(new androidx.appcompat.app.MainThreadResultTask(this, chatMessage, 29));
                break;
            }
            case 17: {
                BillWalletAddActivity chooser = (BillWalletAddActivity) target;
                AppDataUtils.showLongToast(chooser.getApplicationContext(), string);
                // BillWalletAddListener wrote the wallet to the local table before this store was
                // called, so the wallet screens still reload it as on success.
                double value = ((BillWalletBean) payload).getAmount();
                // chooseMode travels as the third ValueEntry field, the same as on the success
                // path in onSuccess type 17, so listeners cannot tell a failed remote store from a
                // successful one.
                boolean isReturn = chooser.chooseMode;
                EventBus.getDefault().post(new model.ValueEntry(((BillWalletBean) payload).getName(), value, isReturn));
                break;
            }
            case 20: {
                CalendarFloatingTaskActivity activity = (CalendarFloatingTaskActivity) target;
                // Hands the error text to the UI thread because CalendarFloatingTaskActivity views
                // can only be touched there.
                activity.runOnUiThread(new DeferredTaskRunnable(this, string, 4));
                break;
            }
            case 22: {
                CalendarRoleYearActivity activity = (CalendarRoleYearActivity) target;
                AppDataUtils.showLongToast(activity.getApplicationContext(), string);
                // Still draws the year view from the week beans already held in payload, passing
                // an empty list where a successful load would pass its result through applyList,
                // so the screen appears without that data instead of staying blank.
                CalendarRoleYearActivity.groupWeekBeansByRole(activity, (List) payload, new ArrayList<>());
                break;
            }
            case 23: {
                CalendarTaskAddActivity activity = (CalendarTaskAddActivity) target;
                AppDataUtils.showLongToast(activity.getApplicationContext(), string);
                break;
            }
            case 24: {
                SyncRequestCallback callback = (SyncRequestCallback) target;
                AppDataUtils.showLongToast(callback.context, string);
                // Same pattern for the day timeline: buildDayEntries gets the holder's views, the
                // first count and an empty list in place of the loaded one, so the day still
                // renders after the toast.
                CalendarTimelineActivity.buildDayEntries(callback.context, callback.name, callback.key, callback.statusView, callback.secondaryView, callback.flag, (List) payload, new ArrayList<>(), callback.counts[0], callback.handler);
                break;
            }
            // Errors for type 25 are ignored. On success the list goes to applyList, whose switch
            // has no case 25, so it reaches the CardActivity default branch there.
            case 25: {
                break;
            }
            // Drink save where the remote step failed. The goods are still saved and the screen
            // finished, but without the onSuccess step that copies callback.arg into the edit
            // bean's create time.
            default: {
                MultiActionCallback2 callback = (MultiActionCallback2) target;
                AppDataUtils.showLongToast(((DrinkAddActivity) callback.target).getApplicationContext(), string);
                DrinkAddActivity.saveGoodsAndFinish(((DrinkAddActivity) callback.target));
                break;
            }
        }
    }



    /**
     * Network-level failure such as no connection. Only the fixed failure text reaches the
     * TextInputCallback, and the IOException is dropped.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        ((TextInputCallback) payload).onTextSubmitted("请求失败");
    }

    /**
     * Reads a chat-style JSON reply and passes both the raw text and the extracted answer to the
     * TextInputCallback held in payload.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A non-2xx status is reported with its own fixed text. The response is closed first
        // because its body is never read on this path, which releases the connection.
        if (!response.isSuccessful()) {
            response.close();
            ((TextInputCallback) payload).onTextSubmitted("发生错误");
            return;
        }
        ResponseBody body = response.body();
        // A missing body becomes an empty string, which then fails JSON parsing below and is
        // reported as a parse failure instead of throwing a NullPointerException here.
        String rawJson = body == null ? "" : body.string();

        // 记录接口返回内容
        AIMessageActivity.logDebug("AI_RESPONSE", rawJson);
        try {
            TextInputCallback callback = (TextInputCallback) payload;
            // Takes choices[0].message.content. For example
            // {"choices":[{"message":{"content":"Hi"}}]} yields "Hi". A missing key, an empty
            // choices array or a non-string content throws an exception and lands in the catch.
            String result = new JSONObject(rawJson).getJSONArray("choices").getJSONObject(0).getJSONObject("message").getString("content");
            // The raw JSON goes along with the answer so the receiver can keep the whole reply. An
            // exception thrown by this call is also caught below and reported as a parse failure.
            callback.onTextPairSubmitted(rawJson, result);
        } catch (Exception e) {
            ((TextInputCallback) payload).onTextSubmitted("解析失败");
        }
    }

    /**
     * Runs a confirmed action: merging bill books for type 12, renaming a bill class for 14,
     * reloading weeks for role merging for 21, and deleting a contact note otherwise.
     */
    @Override
    public void execute() {
        switch (type){
            // Book merge. payload is the book being merged away, and the holder's position picks
            // the surviving book name from the adapter data.
            case 12: {
                app.dispatch2.ActionHandler i = (app.dispatch2.ActionHandler) target;
                BillBookEditActivity activity = ((BillBookEditCallbacks) i.target).activity;
                BaseQuickAdapter adapter = activity.adapter;
                String newName = (String) adapter.getData().get(i.position);
                String oldName = (String) payload;
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(((BillBookEditCallbacks) i.target).activity.getApplicationContext());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("book", newName));
                // Bills are moved first: every bill_pay row whose book equals oldName is switched
                // to newName. Merging "Trip" into "Home" turns all Trip bills into Home bills
                // before the Trip row is removed from bill_book.
                db.update("bill_pay", values, "book = ?", new String[]{oldName});
                db.delete("bill_book", "name = ?", new String[]{oldName});
                // The local helper is closed before the remote rename and refetch start, so those
                // calls do not depend on this connection.
                dbHelper.close();

                ((BillBookEditCallbacks) i.target).activity.viewModel.renameBook(oldName, newName, new com.google.android.material.internal.b_2(this, 13));
                ((BillBookEditCallbacks) i.target).activity.viewModel.fetchBooks(new CallbackDispatcher7(this, 10), oldName);
                // If the current book was merged away, the screen switches to the survivor and
                // stores it under "billNowBook" so the next load opens a book that still exists.
                // bookId must be non-null for this equals call.
                if(((BillBookEditCallbacks) i.target).activity.bookId.equals(oldName)) {
                    ((BillBookEditCallbacks) i.target).activity.bookId = newName;
                    PrefsStore.getInstance(((BillBookEditCallbacks) i.target).activity.getApplicationContext()).putString("billNowBook", ((BillBookEditCallbacks) i.target).activity.bookId);
                    ((BillBookEditCallbacks) i.target).activity.editMode = true;
                }
                ((BillBookEditCallbacks) i.target).activity.viewModel.listBooks(new BillBookEditCallbacks(((BillBookEditCallbacks) i.target).activity));
                // Posts the flag state and shows the toast after the list reload has been
                // requested. The reload itself completes asynchronously through
                // BillBookEditCallbacks.
                app.dispatch.UiHelper.postFlagState(EventBus.getDefault());
                AppDataUtils.showLongToast(((BillBookEditCallbacks) i.target).activity.getApplicationContext(), "合并成功");
                break;
            }
            // Renames a bill class or subclass in three tables at once, so existing bills and
            // remark match rules keep pointing at a name that is still present in bill_class.
            case 14: {
                BillClassChangeActivity activity = (BillClassChangeActivity) target;
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // An empty newClassLabel means the top-level class itself is renamed. With type
                // code 0, renaming "Food" to "Meals" changes every row with class "Food" and type
                // "0", and their subclasses stay as they are.
                if (TextUtils.isEmpty(activity.newClassLabel)) {
                    ContentValues values = new ContentValues();
                    values.put("class", (String) payload);
                    // The type code is compared as a string (newClassCode + ""), so rows of the
                    // other bill type with the same class name are left untouched.
                    db.update("bill_class", values, "class = ? AND type = ?", new String[]{activity.newClassName, activity.newClassCode + ""});
                    db.update("bill_pay", androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("class", (String) payload)), "class = ? AND type = ?", new String[]{activity.newClassName, activity.newClassCode + ""});
                    db.update("bill_remark_match", androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("class", (String) payload)), "class = ? AND type = ?", new String[]{activity.newClassName, activity.newClassCode + ""});
                } else {
                    // Otherwise only the named subclass under that class and type is renamed, in
                    // the same three tables.
                    ContentValues values = new ContentValues();
                    values.put("subclass", (String) payload);
                    db.update("bill_class", values, "class = ? AND subclass = ? AND type = ?", new String[]{activity.newClassName, activity.newClassLabel, activity.newClassCode + ""});
                    db.update("bill_pay", androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("subclass", (String) payload)), "class = ? AND subclass = ? AND type = ?", new String[]{activity.newClassName, activity.newClassLabel, activity.newClassCode + ""});
                    db.update("bill_remark_match", androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("subclass", (String) payload)), "class = ? AND subclass = ? AND type = ?", new String[]{activity.newClassName, activity.newClassLabel, activity.newClassCode + ""});
                }
                dbHelper.close();
                // Both events are posted after the helper is closed, so listeners that re-query
                // see the renamed rows. The screen then finishes.
                EventBus.getDefault().post(new model.BillDataChangedEvent());
                EventBus.getDefault().post(new model.FlagState());
                AppDataUtils.showLongToast(activity.getApplicationContext(), "修改成功");
                activity.finish();
                break;
            }
            case 21: {
                CalendarRoleAddActivity activity = ((CalendarRoleMergeHandler) ((DispatchListener) target).target).activity;
                // Requests the weeks dated from 1970-01-01 to 2099-12-31, which covers any stored
                // week within that span. CalendarRoleCallback kind 0 receives them together with
                // the role name from payload.
                activity.remoteRepository.getWeeksInRange("1970-01-01", "2099-12-31", new CalendarRoleCallback(activity, (String) payload, 0));
                break;
            }
            default: {
                ContactNoteActivity activity = (ContactNoteActivity) target;
                ContactNoteBean note = (ContactNoteBean) payload;
                // Removes the note by its id, tells other screens through a "refresh"
                // ContactEventBean, then reloads this screen's list.
                app.data2.AppDataUtils.deleteContactNote(activity.getApplicationContext(), note.getId());
                EventBus.getDefault().post(new ContactEventBean("refresh"));
                int d = ContactNoteActivity.NO_TYPE;
                activity.loadNotes();
                break;
            }
        }
    }

    /**
     * Saves an app chosen in the app manager together with the two entered strings, then shows it
     * in the list.
     */
    @Override
    public void onPair(String string, String string1) {
        popup.ItemCallback callbackHolder = (popup.ItemCallback) target;
        // The activity is reached through two nested holders: the item callback's runnable, its
        // target, and that holder's target.
        AppManagerActivity activity = ((AppManagerActivity) ((androidx.activity.d_2) ((androidx.activity.d_2) callbackHolder.runnable).target).target);
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        AppInfo appInfo = (AppInfo) payload;
        values.put("name", appInfo.label);
        values.put("package_name", appInfo.packageName);
        values.put("description", string);
        values.put("tip", string1);
        // The first string is stored as description and the second as tip. The in-memory AppInfo
        // below mirrors them as category and version, so the list shows the same values the table
        // now holds.
        db.insert("app_manager", null, values);
        dbHelper.close();
        appInfo.category = string;
        appInfo.version = string1;
        ((AppManagerActivity) ((androidx.activity.d_2) ((androidx.activity.d_2) callbackHolder.runnable).target).target).adapter.addData(appInfo);
        // Posted after the insert and the adapter update, so other screens that reload app_manager
        // see the new row.
        EventBus.getDefault().post(new AppManagerChangeEventBean());
    }


    /** A name picked from GetListSelectPop: the same as onText (kind 6, BillAccountScreenRecognitionActivity's account). */
    @Override
    public void onStringSelected(String selectedName) {
        onText(selectedName);
    }

    @Override
    public void onText(String content) {
        switch (type){
            // Article link subclass picked. payload is the full class/subclass list, and the loop
            // keeps the class of the last entry whose subclass matches. If nothing matches,
            // selectedClass keeps its previous value.
            case 4: {
                ArticleLinkManagerAddActivity activity = (ArticleLinkManagerAddActivity) target;
                for (LinkManagerClassBean temp : (List<LinkManagerClassBean>) payload) {
                    if (temp.getSubclass().equals(content)) {
                        activity.selectedClass = temp.getMyClass();
                    }
                }

                // Each class chip is checked exactly when its title equals the chosen class, so at
                // most that title's chips stay checked.
                for (int i = 0; i < activity.classAdapter.getItemCount(); i++) {
                    ((SelectionState) activity.classAdapter.getData().get(i)).checked = ((SelectionState) activity.classAdapter.getData().get(i)).title.equals(activity.selectedClass);
                }
                activity.classAdapter.notifyDataSetChanged();

                // The subclass list is rebuilt only when a class is known. selectedClass must be
                // non-null here, since isEmpty is called on it.
                if (!activity.selectedClass.isEmpty()) {
                    activity.selectedSubclass = content;
                    ArrayList<SelectionState> items = new ArrayList<>();
                    ArrayList<String> tempClass = new ArrayList<>();
                    for (LinkManagerClassBean tempClassBean : activity.classBeans) {
                        // Collects the distinct, non-empty subclasses of the chosen class in
                        // first-seen order. With beans (Tech,Android), (Tech,Java),
                        // (Tech,Android), (News,"") and "Java" picked, the list becomes Android
                        // unchecked and Java checked.
                        if (tempClassBean.getMyClass().equals(activity.selectedClass) && !tempClass.contains(tempClassBean.getSubclass()) && !TextUtils.isEmpty(tempClassBean.getSubclass())) {
                            tempClass.add(tempClassBean.getSubclass());
                            items.add(new SelectionState(tempClassBean.getSubclass(), tempClassBean.getSubclass().equals(content)));
                        }
                    }
                    activity.subclassAdapter.setList(items);
                }
                break;
            }
            // Screen-recognition account setting. payload is the channel title, and only three
            // titles update a visible field, but the table row is written for any title.
            case 6: {
                String title = (String) payload;
                if (title.equals("微信支付")) {
                    ((TextView) ((BillAccountScreenRecognitionActivity) target).views.f).setText(content);
                } else if (title.equals("支付宝")) {
                    ((TextView) ((BillAccountScreenRecognitionActivity) target).views.d).setText(content);
                } else if (title.equals("花呗")) {
                    ((TextView) ((BillAccountScreenRecognitionActivity) target).views.e).setText(content);
                }
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(((BillAccountScreenRecognitionActivity) target).getApplicationContext());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                AppDatabaseHelper queryHelper = new AppDatabaseHelper(((BillAccountScreenRecognitionActivity) target).getApplicationContext());
                // Checks for an existing row by name through a separate read helper, which
                // StringUtils.hasRowsAndClose closes, so the write connection opened above stays
                // open.
                boolean find = StringUtils.hasRowsAndClose(queryHelper.getReadableDatabase().query("bill_account_screen_recognition", new String[]{"name"}, "name = ?", new String[]{title}, null, null, null), queryHelper);
                // Upsert by name: an existing channel gets its account replaced, otherwise a new
                // name/account row is inserted, so each name ends up with one row written by this
                // path.
                if (find) {
                    db.update("bill_account_screen_recognition", androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("account", content)), "name = ?", new String[]{title});
                } else {
                    db.insert("bill_account_screen_recognition", null, CommonHelper.newContentValues("name", title, "account", content));
                }
                dbHelper.close();
                break;
            }
            // Bill class pick. The first bill class whose subclass matches the chosen text sets
            // both class and subclass and both labels. With no match, nothing changes.
            default:{
                BillAddActivity activity = (BillAddActivity) target;
                for (BillClassBean temp : (List<BillClassBean>) payload) {
                    if (temp.getSubclass().equals(content)) {
                        activity.myClass = temp.getMyClass();
                        activity.subclass = content;
                        ((TextView)activity.binding.viewZ).setText(activity.myClass);
                        ((TextView)activity.binding.extraN).setText(activity.subclass);
                        break;
                    }
                }
            }
        }

    }

    public final void applyList(List content){
        switch (type){
            // Calendar import. content is the stored role list, payload the stored week list, and
            // the holder carries the context, the import entries, both stores and the listener.
            case 0: {
                GoodsStatusSaveCallback callback = (GoodsStatusSaveCallback) target;
                Context context = (Context) callback.price;
                Collection entries = (List) callback.acquiredAt;
                Collection weekBeans = (List) payload;
                app.data2.WeekStore weekStore = (app.data2.WeekStore) callback.usageDuration;
                app.data2.RoleStore roleStore = (app.data2.RoleStore) callback.owner;
                CalendarImportClickListener listener = (CalendarImportClickListener) callback.target;
                // entries grouped by role, then by task name
                Map byRole = (Map) entries.stream().collect(Collectors.groupingBy(item -> ((CalendarImportItem) item).getRole(), LinkedHashMap::new, Collectors.groupingBy(item -> ((CalendarImportItem) item).getTitle(), LinkedHashMap::new, Collectors.toList())));
                ArrayList<CalendarRoleBean> newRoles = new ArrayList<>();
                ArrayList<CalendarWeekBean> existingWeeks = new ArrayList<>();
                ArrayList<CalendarWeekBean> newWeeks = new ArrayList<>();
                for (Map.Entry roleEntry : (Set<Map.Entry>) byRole.entrySet()) {
                    String role = (String) roleEntry.getKey();
                    Map byName = (Map) roleEntry.getValue();
                    // A role missing from the stored list is queued for insertion with autonomous
                    // behaviour off, so none of its tasks can trigger the sub-task check below.
                    Optional roleBean = content.stream().filter(r -> role.equals(((CalendarRoleBean) r).getName())).findFirst();
                    boolean autonomousBehavior;
                    if (roleBean.isPresent()) {
                        autonomousBehavior = ((CalendarRoleBean) roleBean.get()).isAutonomousBehavior();
                    } else {
                        newRoles.add(new CalendarRoleBean(role, "dc8a78", false));
                        autonomousBehavior = false;
                    }
                    for (Map.Entry nameEntry : (Set<Map.Entry>) byName.entrySet()) {
                        String name = (String) nameEntry.getKey();
                        // An autonomous role may only hold a task named like itself or unnamed.
                        // Any other task name aborts the whole import before any write starts,
                        // because all writes are issued only after these loops finish.
                        if (autonomousBehavior && !TextUtils.isEmpty(name) && !name.equals(role)) {
                            AppDataUtils.showLongToast(context, "「" + role + "」不能有子任务");
                            listener.onImportResult(false);
                            return;
                        }
                        // An empty title stands for the role's own task, so it is matched and
                        // stored under the role name.
                        if (TextUtils.isEmpty(name)) {
                            name = role;
                        }
                        String taskName = name;
                        // Week beans are matched on role plus task name. A match gets the new
                        // positions appended and is updated, while a new bean starts empty with
                        // hour "-1", unfinished and dated from callback.disposedAt.
                        Optional existing = weekBeans.stream().filter(w -> role.equals(((CalendarWeekBean) w).getRole()) && taskName.equals(((CalendarWeekBean) w).getName())).findFirst();
                        CalendarWeekBean bean;
                        boolean exists;
                        if (existing.isPresent()) {
                            bean = (CalendarWeekBean) existing.get();
                            exists = true;
                        } else {
                            bean = new CalendarWeekBean();
                            bean.setName(name);
                            bean.setRole(role);
                            bean.setDescription("");
                            bean.setHour("-1");
                            bean.setFinish(false);
                            bean.setDate(callback.disposedAt);
                            exists = false;
                        }
                        // Each import entry adds one position. A non-numeric start or end throws
                        // NumberFormatException out of applyList and no write is issued.
                        for (CalendarImportItem entry : (List<CalendarImportItem>) nameEntry.getValue()) {
                            double start = Double.parseDouble(entry.start);
                            double end = Double.parseDouble(entry.end);
                            // An end of 0 means midnight at the end of the day. Start "22", end
                            // "0" becomes 22 to 24, a duration of 2 hours.
                            if (end == 0.0) {
                                end = 24.0;
                            }
                            double duration = end - start;
                            int wholeHours = (int) duration;
                            List<CalendarWeekBean.PositionBean> positions = bean.getPositions();
                            // week is 1-based, so week 3 maps to day index 2. Start and length
                            // each add the integer hours to the value c_2.k returns for the full
                            // figure.
                            int dayIndex = entry.week - 1;
                            double startPosition = com.bumptech.glide.c_2.k(start) + (int) start;
                            double length = com.bumptech.glide.c_2.k(duration) + wholeHours;
                            positions.add(new CalendarWeekBean.PositionBean(dayIndex, startPosition, length));
                        }
                        if (exists) {
                            existingWeeks.add(bean);
                        } else {
                            newWeeks.add(bean);
                        }
                    }
                }
                // One pending write per new role, new week and changed week. With none, the import
                // reports success at once.
                int total = newRoles.size() + newWeeks.size() + existingWeeks.size();
                if (total == 0) {
                    listener.onImportResult(true);
                } else {
                    // Both callbacks share one counter set to the number of writes and one failure
                    // flag, so all writes report through the same pair whichever store finishes
                    // last.
                    AtomicInteger remaining = new AtomicInteger(total);
                    AtomicBoolean failed = new AtomicBoolean(false);
                    CalendarLoadCallback weekCallback = new CalendarLoadCallback(remaining, listener, failed, context, 0);
                    CalendarLoadCallback roleCallback = new CalendarLoadCallback(remaining, listener, failed, context, 1);
                    // Updates to existing weeks, inserts of new weeks and inserts of new roles are
                    // all started without waiting for one another.
                    for (CalendarWeekBean bean : existingWeeks) {
                        weekStore.updateWeek(bean, null, weekCallback);
                    }
                    for (CalendarWeekBean bean : newWeeks) {
                        weekStore.insertWeek(bean, weekCallback);
                    }
                    for (CalendarRoleBean bean : newRoles) {
                        roleStore.insertRole(bean, roleCallback);
                    }
                }
                break;
            }
            case 20: {
                CalendarFloatingTaskActivity activity = (CalendarFloatingTaskActivity) target;
                String date = (String) payload;
                // The loaded list and the date from payload are applied on the UI thread.
                activity.runOnUiThread(new androidx.emoji2.text.m_2(this, 19, content, date));
                break;
            }
            // Success path of the day timeline: the same call as in onError3 type 24, but with the
            // loaded list instead of an empty one.
            case 24: {
                SyncRequestCallback callback = (SyncRequestCallback) target;
                CalendarTimelineActivity.buildDayEntries(callback.context, callback.name, callback.key, callback.statusView, callback.secondaryView, callback.flag, (List) payload, content, callback.counts[0], callback.handler);
                break;
            }
            case 22: {
                CalendarRoleYearActivity.groupWeekBeansByRole((CalendarRoleYearActivity) target, (List) payload, content);
                break;
            }
            // Fills the emotion image grid on CardActivity. A null binding or a finishing activity
            // skips the update, which covers a result arriving after the screen has closed.
            default: {
                CardActivity activity = (CardActivity) target;
                if (activity.binding != null && !activity.isFinishing()) {
                    ArrayList<EmotionBean> filtered = new ArrayList<>();
                    for (EmotionBean bean : (List<EmotionBean>) content) {
                        String tag = (String) payload;
                        // An empty tag keeps every emotion. Otherwise only emotions whose tag list
                        // contains it are kept.
                        if (!TextUtils.isEmpty(tag) && !bean.getTagsList().contains(tag)) {
                            continue;
                        }
                        filtered.add(bean);
                    }
                    Collections.sort(filtered, new app.family.SortComparator(1));
                    ArrayList images = activity.emotionItems;
                    images.clear();
                    // Flattens the emotions into one entry per non-empty image, keeping the image
                    // index and a resolved path. Emotions without an image list add nothing.
                    for (EmotionBean bean : filtered) {
                        if (bean.getImages() == null) {
                            continue;
                        }
                        for (int i = 0; i < bean.getImages().size(); i++) {
                            if (!TextUtils.isEmpty((CharSequence) bean.getImages().get(i))) {
                                String path = AppDataUtils.resolveImagePath(activity.getApplicationContext(), bean.getImages().get(i));
                                images.add(new EmotionSelection(bean, i, path));
                            }
                        }
                    }
                    // show at most nine images; the last one marks that more exist
                    if (images.size() > 9) {
                        // With 12 images, entries 9 to 11 are removed and entry 8 is flagged.
                        images.subList(9, images.size()).clear();
                        ((EmotionSelection) images.get(8)).selected = true;
                    }
                    // The adapter, its three-column grid, its empty view and its click handler are
                    // created once. Later calls only replace the data.
                    if (activity.imageAdapter == null) {
                        activity.imageAdapter = new CardContentAdapter(activity, 1);
                        activity.imageAdapter.setEmptyView(activity.getLayoutInflater().inflate(R.layout.empty_common_small, null, false));
                        RecyclerView recyclerView = activity.binding.recyclerView;
                        recyclerView.setLayoutManager(new GridLayoutManager(activity.getApplicationContext(), 3));
                        activity.binding.recyclerView.setAdapter(activity.imageAdapter);
                        activity.imageAdapter.setOnItemClickListener(new ActivityActionCallback(this, 10));
                    }
                    // The adapter gets a copy because emotionItems is cleared and refilled on the
                    // next call.
                    activity.imageAdapter.setList(new ArrayList<>(images));
                }
                break;
            }
        }
    }

    /**
     * Data store success. List results for types 0, 20, 22, 24 and 25 go through applyList, and
     * the other types act here.
     */
    @Override
    public void onSuccess(Object content){
        switch (type){
            case 0: {
                applyList((List) content);
                break;
            }
            case 1: {
                EmotionBean tag = (EmotionBean) content;
                AIMessageActivity activity = (AIMessageActivity) target;
                AIMessageBean chatMessage = (AIMessageBean) payload;
                // Posts to the main handler with the returned emotion and the chat message, the
                // success counterpart of type 1 in onError3.
                activity.mainHandler.post(new androidx.emoji2.text.m_2(this, 17, tag, chatMessage));
                break;
            }
            // Wallet store succeeded. This posts the same ValueEntry that the error path posts.
            case 17: {
                BillWalletAddActivity chooser = (BillWalletAddActivity) target;
                double value = ((BillWalletBean) payload).getAmount();
                boolean isReturn = chooser.chooseMode;
                EventBus.getDefault().post(new model.ValueEntry(((BillWalletBean) payload).getName(), value, isReturn));
                break;
            }
            case 20: {
                applyList((List) content);
                break;
            }
            case 22: {
                applyList((List) content);
                break;
            }
            // Task saved. A new task posts a SyncRequest, and with autoSelect on it carries the
            // date from payload as key and the role as value. An edited task posts an empty
            // request.
            case 23: {
                CalendarTaskAddActivity activity = (CalendarTaskAddActivity) target;
                if (activity.editingBean == null) {
                    SyncRequest message = new SyncRequest();
                    if (activity.autoSelect) {
                        String date = (String) payload;
                        message.key = date;
                        message.value = activity.role;
                    }
                    EventBus.getDefault().post(message);
                } else {
                    EventBus.getDefault().post(new SyncRequest());
                }
                // Flag state follows the sync request, then the screen closes.
                EventBus.getDefault().post(new model.FlagState());
                activity.finish();
                break;
            }
            case 24: {
                applyList((List) content);
                break;
            }
            case 25: {
                applyList((List) content);
                break;
            }
            default: {
                // Drink save. The create time from callback.arg is set on the edit bean before
                // saving, which the error path does not do.
                MultiActionCallback2 callback = (MultiActionCallback2) target;
                ((DrinkAddActivity)callback.target).editBean.setCreateTime((String)callback.arg);
                DrinkAddActivity.saveGoodsAndFinish(((DrinkAddActivity)callback.target));
                break;
            }
        }
    }

    @Override
    public void onCancel() {
        // Closes the popup held in payload, then opens the image viewer on the bill's single image
        // at index 0.
        OkOrCancelPop pop = (OkOrCancelPop) payload;
        pop.dismiss(true);
        BillAddActivity activity = (BillAddActivity) target;
        ArrayList<String> pathList = new ArrayList<>(Collections.singletonList(activity.image));
        ImageListActivity.start(activity, pathList, 0);
    }

    /**
     * Returns false to reject the entered text. Accepted input is written to the database inside
     * the branch before true is returned.
     */
    @Override
    public boolean validate(String string) {
        boolean valid = true;
        switch (type){
            // New link subclass under the class in payload. This branch returns true on every
            // path, with no duplicate or format check.
            case 5: {
                ArticleLinkManagerAddActivity activity = (ArticleLinkManagerAddActivity) target;
                AppDatabaseHelper databaseHelper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase database = databaseHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("class", (String) payload);
                values.put("subclass", string);
                database.insert("link_manager_class", null, values);
                databaseHelper.close();
                activity.classBeans.add(new LinkManagerClassBean((String) payload, string));
                // All class chips are unchecked before CommonHelper.addHabitBean is passed the
                // class with true, and the subclass list is replaced by a list built from the new
                // subclass alone.
                for (int i = 0; i < activity.classItems.size(); i++) {
                    if (activity.classItems.get(i).checked) {
                        activity.classItems.get(i).checked = false;
                    }
                }
                CommonHelper.addHabitBean((String) payload, true, activity.classItems);
                activity.selectedClass = (String) payload;
                activity.selectedSubclass = string;
                ArrayList<SelectionState> items = new ArrayList<>();
                CommonHelper.addHabitBean(string, true, items);
                activity.subclassAdapter.setList(items);
                activity.classAdapter.notifyDataSetChanged();
                // Marks the screen as edited after the class and subclass have been saved and
                // shown.
                activity.edited = true;
                break;
            }
            // Cases 11, 13, 15 and 18 share one rule: a subclass containing "-" is rejected, and
            // so is one for which hasBillClass returns true for this class and type text.
            case 11: {
                if (string.contains("-")) {
                    AppDataUtils.showLongToast(((BillAddCallbacks) target).activity.getApplicationContext(), "小类不能包含「-」");
                    valid = false;
                } else {
                    // The bill type is compared as text, so "Taxi" under "Transport" can exist
                    // once for type 0 and once for type 1.
                    if (kotlin.reflect.w_2.hasBillClass(((BillAddCallbacks) target).activity.getApplicationContext(), (String) payload, string, StringUtils.appendToString(new StringBuilder(), ((BillAddCallbacks) target).activity.type, ""))) {
                        AppDataUtils.showLongToast(((BillAddCallbacks) target).activity.getApplicationContext(), "该小类已经存在");
                        valid = false;
                    } else {
                        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(((BillAddCallbacks) target).activity.getApplicationContext());
                        SQLiteDatabase database = databaseHelper.getWritableDatabase();
                        ContentValues values = CommonHelper.newContentValues("class", (String) payload, "subclass", string);
                        values.put("type", ((BillAddCallbacks) target).activity.type + "");
                        // Inserted only after both checks pass, then the picked class and subclass
                        // become the bill's current selection.
                        database.insert("bill_class", null, values);
                        databaseHelper.close();
                        ((BillAddCallbacks) target).activity.myClass = (String) payload;
                        ((BillAddCallbacks) target).activity.subclass = string;
                        ((TextView)((BillAddCallbacks) target).activity.binding.viewZ).setText(((BillAddCallbacks) target).activity.myClass);
                        ((TextView)((BillAddCallbacks) target).activity.binding.extraN).setText(((BillAddCallbacks) target).activity.subclass);
                    }
                }
                break;
            }
            case 13: {
                if (string.contains("-")) {
                    AppDataUtils.showLongToast(((BillChooseAttrActivity) ((DispatchListener) target).target).getApplicationContext(), "小类不能包含「-」");
                    valid = false;
                } else {
                    if (kotlin.reflect.w_2.hasBillClass(((BillChooseAttrActivity) ((DispatchListener) target).target).getApplicationContext(), (String) payload, string, StringUtils.appendToString(new StringBuilder(), ((BillChooseAttrActivity) ((DispatchListener) target).target).type, ""))) {
                        AppDataUtils.showLongToast(((BillChooseAttrActivity) ((DispatchListener) target).target).getApplicationContext(), "该小类已经存在");
                        valid = false;
                    } else {
                        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(((BillChooseAttrActivity) ((DispatchListener) target).target).getApplicationContext());
                        SQLiteDatabase database = databaseHelper.getWritableDatabase();
                        ContentValues values = CommonHelper.newContentValues("class", (String) payload, "subclass", string);
                        values.put("type", ((BillChooseAttrActivity) ((DispatchListener) target).target).type + "");
                        database.insert("bill_class", null, values);
                        databaseHelper.close();
                        ((BillChooseAttrActivity) ((DispatchListener) target).target).binding.tvClass.setText((String) payload);
                        ((BillChooseAttrActivity) ((DispatchListener) target).target).binding.tvSubclass.setText(string);
                    }
                }
                break;
            }
            case 18: {
                if (string.contains("-")) {
                    AppDataUtils.showLongToast(((BillWalletRechargeListener) target).activity.getApplicationContext(), "小类不能包含「-」");
                    valid = false;
                } else {
                    if (kotlin.reflect.w_2.hasBillClass(((BillWalletRechargeListener) target).activity.getApplicationContext(), (String) payload, string, StringUtils.appendToString(new StringBuilder(), ((BillWalletRechargeListener) target).position, ""))) {
                        AppDataUtils.showLongToast(((BillWalletRechargeListener) target).activity.getApplicationContext(), "该小类已经存在");
                        valid = false;
                    } else {
                        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(((BillWalletRechargeListener) target).activity.getApplicationContext());
                        SQLiteDatabase database = databaseHelper.getWritableDatabase();
                        ContentValues values = CommonHelper.newContentValues("class", (String) payload, "subclass", string);
                        values.put("type", ((BillWalletRechargeListener) target).position + "");
                        database.insert("bill_class", null, values);
                        databaseHelper.close();
                        // Here the holder's position serves as the bill type. Position 0 fills the
                        // outgoing class fields, and any other position fills the incoming ones.
                        if (((BillWalletRechargeListener) target).position == 0) {
                            ((BillWalletRechargeListener) target).activity.outClass = (String) payload;
                            ((BillWalletRechargeListener) target).activity.outSubclass = string;
                            ((BillWalletRechargeListener) target).activity.binding.textSix.setText(((BillWalletRechargeListener) target).activity.outClass);
                            ((TextView)((BillWalletRechargeListener) target).activity.binding.viewThree).setText(((BillWalletRechargeListener) target).activity.outSubclass);
                        } else {
                            ((BillWalletRechargeListener) target).activity.inClass = (String) payload;
                            ((BillWalletRechargeListener) target).activity.inSubclass = string;
                            ((BillWalletRechargeListener) target).activity.binding.textSeven.setText(((BillWalletRechargeListener) target).activity.inClass);
                            ((TextView)((BillWalletRechargeListener) target).activity.binding.viewFour).setText(((BillWalletRechargeListener) target).activity.inSubclass);
                        }
                    }
                }
                break;
            }
            // People count for bill sharing. Text that is not an integer, such as "3.5" or "",
            // throws inside the try and returns false.
            case 16: {
                try {
                    int m = Integer.parseInt(string);
                    ((BillShareActivity) ((CallbackDispatcher7) target).target).binding.tvPeopleCount.setText((String) payload);
                    ((BillShareActivity) ((CallbackDispatcher7) target).target).updateAverage(m);
                } catch (Exception e) {
                    valid = false;
                }
                break;
            }
            case 15: {
                if (string.contains("-")) {
                    AppDataUtils.showLongToast(((BillSearchHandler) target).activity.getApplicationContext(), "小类不能包含「-」");
                    valid = false;
                } else {
                    if (kotlin.reflect.w_2.hasBillClass(((BillSearchHandler) target).activity.getApplicationContext(), (String) payload, string, StringUtils.appendToString(new StringBuilder(), ((BillSearchHandler) target).activity.type, ""))) {
                        AppDataUtils.showLongToast(((BillSearchHandler) target).activity.getApplicationContext(), "该小类已经存在");
                        valid = false;
                    } else {
                        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(((BillSearchHandler) target).activity.getApplicationContext());
                        SQLiteDatabase database = databaseHelper.getWritableDatabase();
                        ContentValues values = CommonHelper.newContentValues("class", (String) payload, "subclass", string);
                        values.put("type", ((BillSearchHandler) target).activity.type + "");
                        database.insert("bill_class", null, values);
                        databaseHelper.close();
                        ((BillSearchHandler) target).activity.binding.tvClass.setText((String) payload);
                        ((BillSearchHandler) target).activity.binding.tvSubclass.setText(string);
                    }
                }
                break;
            }
            // New bill book. A name equal to any existing title in payload is rejected with a
            // toast, otherwise the book row is inserted and then synced.
            case 7: {
                List<SelectionState> books = (List<SelectionState>) payload;
                boolean exist = false;
                for (SelectionState temp : books) {
                    if (temp.title.equals(string)) {
                        AppDataUtils.showLongToast(((BillActivity) ((CallbackDispatcher7) target).target).getApplicationContext(), "账本已存在");
                        exist = true;
                        valid = false;
                        break;
                    }
                }
                if (!exist) {
                    AppDatabaseHelper databaseHelper = new AppDatabaseHelper(((BillActivity) ((CallbackDispatcher7) target).target).getApplicationContext());
                    SQLiteDatabase database = databaseHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("name", string);
                    // The local row is written before the remote sync starts, so the book exists
                    // locally whatever the sync outcome.
                    database.insert("bill_book", null, values);
                    databaseHelper.close();
                    ((BillActivity) ((CallbackDispatcher7) target).target).bookConfig.syncBook(new com.google.android.material.internal.b_2(this, 12), string);
                    app.dispatch.UiHelper.postFlagState(EventBus.getDefault());
                }
                break;
            }
            // Saves a named calculator result: the entered name, the value from payload and the
            // current input text.
            default: {
                CalcButtonListener listener = (CalcButtonListener) target;
                AppDatabaseHelper databaseHelper = new AppDatabaseHelper(listener.calcActivity.getApplicationContext());
                SQLiteDatabase database = databaseHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // A random UUID with its dashes removed gives a 32-character id.
                String id = UUID.randomUUID().toString().replace("-", "");
                values.put("id", id);
                values.put("name", string);
                values.put("value", (String) payload);
                values.put("text", listener.calcActivity.inputView.getText().toString());
                database.insert("calc", null, values);
                databaseHelper.close();
                // Inserted at index 0 so the newest record comes first, using the same id as the
                // table row.
                listener.calcActivity.records.add(0, new CalcItem(id, string, (String) payload, listener.calcActivity.inputView.getText().toString()));
                break;
            }
        }

        return valid;
    }

    /**
     * Silent sign-in worked. The access token is stored on the activity before the UI-thread step
     * that follows.
     */
    @Override
    public void onSuccess(IAuthenticationResult autorization) {
        DataByOneDriveActivity activity2 = ((OneDriveAccountsCallback) target).activity;
        activity2.pendingMessage = autorization.getAccessToken();
        ((OneDriveAccountsCallback) target).activity.runOnUiThread(new androidx.activity.d_2(this, 29));
    }

    /**
     * Any silent failure falls back to interactive acquireToken with the same scopes from payload,
     * which can show the sign-in screen.
     */
    @Override
    public void onError(MsalException exception) {
        DataByOneDriveActivity activity2 = ((OneDriveAccountsCallback) target).activity;
        String[] scopes = (String[]) payload;
        activity2.oneDriveClient.acquireToken(activity2, scopes, new OneDriveAuthCallback(activity2));
    }

    /**
     * The int parameter shadows the field: 0 fills the date two days back, 1 fills yesterday, and
     * any other value opens the date picker.
     */
    public final void showDate(int type) {
        if (type == 0 || type == 1) {
            Calendar calendar = Calendar.getInstance();
            // Calendar.add rolls over month ends, so on March 1 value 1 gives the last day of
            // February. The SimpleDateFormat in payload formats the result.
            if (type == 0) {
                calendar.add(Calendar.DAY_OF_MONTH, -2);
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
            ((TextView)((BillAddActivity) target).binding.extraA).setText(((SimpleDateFormat) payload).format(calendar.getTime()));
            return;
        }
        BillAddActivity activity = (BillAddActivity) target;
        int initialValue = BillAddActivity.DEFAULT_TYPE;
        // Leaves the choice to the user through the activity's date picker.
        activity.showDatePicker();
    }
}
