/*
 * Acts as one shared callback object for many screens. Each instance carries a target object, an
 * integer position and a kind code. The interface method that gets invoked casts target to the
 * screen or wrapper it expects and acts on the adapter row at position. In execute, onError3,
 * applyType, bindMonthDays and onSuccess, the kind code picks the branch, while the remaining
 * methods ignore kind and assume one fixed target type. Many branches write to an SQLite database
 * opened through AppDatabaseHelper, close the helper, then mirror the change in the in-memory
 * adapter and lists. Position is not always a row index: it can be a year, a bottom-sheet state, a
 * page index or a count of leading blank cells.
 */
package app.dispatch2;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.data2.OperationCallback;
import app.dispatch.UiHelper;
import app.emotion.remote.EmotionCallback;
import app.localdata.LocalDataUtils;
import app.store.StringUtils;
import app.sync.ResultCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.primitives.ImmutableIntArray;
import com.quasavik.mylibrary.activity.AIMessageHistoryActivity;
import com.quasavik.mylibrary.activity.AppOpenActivity;
import com.quasavik.mylibrary.activity.AppSceneGridActivity;
import com.quasavik.mylibrary.activity.AppSceneSortActivity;
import com.quasavik.mylibrary.activity.AppUsageActivity;
import com.quasavik.mylibrary.activity.AppUsageLevelActivity;
import com.quasavik.mylibrary.activity.ArticleLinkManageActivity;
import com.quasavik.mylibrary.activity.ArticleLinkManagerAddActivity;
import com.quasavik.mylibrary.activity.ArticleLinkManagerSettingActivity;
import com.quasavik.mylibrary.activity.BillBookEditCallbacks;
import com.quasavik.mylibrary.activity.BillSettingActivity;
import com.quasavik.mylibrary.activity.CalcButtonListener;
import com.quasavik.mylibrary.activity.CalendarRoleYearActivity;
import com.quasavik.mylibrary.activity.CallbackDispatcher4;
import com.quasavik.mylibrary.activity.CallbackDispatcher5;
import com.quasavik.mylibrary.activity.CallbackDispatcher7;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.DeferredTaskRunnable;
import com.quasavik.mylibrary.activity.DispatchListener;
import com.quasavik.mylibrary.activity.EmotionActivity;
import com.quasavik.mylibrary.activity.EmotionAddCallback2;
import com.quasavik.mylibrary.activity.FoodAddActivity;
import com.quasavik.mylibrary.activity.ArticleLinkSubclassCallback;
import com.quasavik.mylibrary.activity.ListFilterPredicate;
import com.quasavik.mylibrary.activity.SearchFilterPredicate;
import com.quasavik.mylibrary.activity.UiCallback;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppOpenNoticeBean;
import com.quasavik.mylibrary.bean.AppUsageBean;
import com.quasavik.mylibrary.bean.CalcItem;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EmotionMonthBean;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.LinkManagerV2Bean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.IntStringChecker;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PopMarker4;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class ActionHandler
        implements View.OnLongClickListener, ResultCallback, Resettable,
        com.chad.library.adapter.base.listener.OnItemClickListener, PopMarker4, StringValidator, TextSelectCallback, OperationCallback,
        EmotionCallback, IntStringChecker {
    /**
     * Selects the branch in the switch-based methods. The values handled here are 11, 12, 14, 15,
     * 18 to 21, and 23 to 26. Any other value falls into whichever default branch the called
     * method has, so the same number can mean different things in different methods.
     */
    public int kind;
    /**
     * Owner that the callbacks act on. Its runtime type must match what the branch for kind casts
     * it to. Often it is a wrapper whose own target field holds the activity. A mismatch surfaces
     * as a ClassCastException at the first cast.
     */
    public Object target;
    /**
     * Adapter index of the row acted on in most branches. Depending on the caller it is also a
     * year (kinds 11 and 26), a BottomSheetBehavior state, a grid page index, or the number of
     * leading blank cells in the month grid.
     */
    public int position;

    /**
     * Takes position first and kind second, the reverse of the other constructor, and stores the
     * array itself as target without unpacking it.
     */
    public ActionHandler(int position, int kind, Object[] target) {
        this.kind = kind;
        this.position = position;
        this.target = target;
    }

    @Override
    public void onText(String text) {
        // Builds a confirmation asking whether the ledger named text should be merged into the
        // ledger at position, warning that the ledger named text is then deleted for good. The
        // adapter's entry at position is cast to String, so that adapter holds plain ledger names.
        OkOrCancelPop pop = new OkOrCancelPop(
                ((BillBookEditCallbacks) target).activity.getApplicationContext(),
                "确认将「" + text + "」账本的数据合并到「"
                        + (String) ((com.chad.library.adapter.base.BaseQuickAdapter) ((BillBookEditCallbacks) target).activity.adapter).getData().get(position) + "」账本中吗？\n合并后「" + text
                        + "」账本将被删除，且无法恢复！");
        // Nothing changes until OK is pressed. Confirming hands text to a CallbackDispatcher5
        // built with this handler and code 12.
        pop.setOkCallback(new CallbackDispatcher5(this, text, 12));
        pop.showPopupWindow();
    }

    /**
     * Fills the same three fields as the first constructor, with target given first and kind last.
     */
    public ActionHandler(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    /**
     * Renames a link class in place. An unchanged name returns true with no writes. A name another
     * class already uses shows a toast and returns false. Otherwise the method rewrites the class
     * table, each matching link's category, the adapter row and possibly the selected class, then
     * returns true.
     */
    @Override
    public boolean validate(String newText) {
        String oldText = ((SelectionState) ((com.chad.library.adapter.base.BaseQuickAdapter) ((ArticleLinkManageActivity) ((UiCallback) this.target).target).classAdapter).getData().get(this.position)).title;

        // This check comes before the existence lookup and any database access, so keeping the
        // same name never touches storage.
        if (newText.equals(oldText)) {
            return true;
        }

        if (LocalDataUtils.linkClassExists(((ArticleLinkManageActivity) ((UiCallback) this.target).target).getApplicationContext(), newText)) {
            AppDataUtils.showLongToast(((ArticleLinkManageActivity) ((UiCallback) this.target).target).getApplicationContext(), "该大类已经存在");
            return false;
        }

        // Opens a fresh helper that every update below shares. It is closed only at the end of the
        // success path; the early returns above never open it.
        SQLiteOpenHelper helper = new AppDatabaseHelper(((ArticleLinkManageActivity) ((UiCallback) this.target).target).getApplicationContext());
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("class", newText);
        // Matches on the class column alone, so the class row and any rows holding subclasses
        // under it (the table also has a subclass column) all take the new name together.
        db.update("link_manager_class", values, "class = ?", new String[] {
            ((SelectionState) ((com.chad.library.adapter.base.BaseQuickAdapter) ((ArticleLinkManageActivity) ((UiCallback) this.target).target).classAdapter).getData().get(this.position))
            .title
        });

        // A category is either the class name alone or the class name, a dash and more text, and
        // only the leading class part is replaced. With old "Work" and new "Job", "Work-Docs"
        // becomes "Job" plus substring "-Docs", giving "Job-Docs". "Workshop" fails both tests and
        // is left alone.
        for (LinkManagerV2Bean linkBean : ((ArticleLinkManageActivity) ((UiCallback) this.target).target).links) {

            if (linkBean.getCategory().startsWith(oldText + "-") || linkBean.getCategory().equals(oldText)) {

                if (linkBean.getCategory().equals(oldText)) {
                    linkBean.setCategory(newText);
                } else {
                    linkBean.setCategory(StringUtils.newBuilder(newText).append(linkBean.getCategory().substring(oldText.length()))
                            .toString());
                }

                ContentValues update = new ContentValues();
                update.put("category", linkBean.getCategory());
                // Writes each changed link back by its id, one update per link, through the same
                // open database. The in-memory bean has already been changed, so the list and
                // storage agree.
                db.update("link_manager_v2", update, "id = ?", new String[]{ linkBean.getId() });
            }
        }

        ((SelectionState) ((com.chad.library.adapter.base.BaseQuickAdapter) ((ArticleLinkManageActivity) ((UiCallback) this.target).target).classAdapter)
                .getData().get(this.position)).title = newText;

        ((ArticleLinkManageActivity) ((UiCallback) this.target).target).classAdapter.notifyItemChanged(this.position);

        // The selection follows the new name, and the link list reloads, only when the renamed
        // class was the one selected.
        if (((ArticleLinkManageActivity) ((UiCallback) this.target).target).selectedClass.equals(oldText)) {
            ((ArticleLinkManageActivity) ((UiCallback) this.target).target).selectedClass = newText;

            ((ArticleLinkManageActivity) ((UiCallback) this.target).target).updateLinkList();
        }

        helper.close();
        return true;
    }

    /**
     * Error path of the result callback. Only kinds 11 and 26 react; for any other kind the error
     * is dropped silently.
     */
    @Override
    public void onError3(String e) {
        switch (this.kind) {
            case 11: {

                // Here position holds the year the request was made for. If the activity has moved
                // to another year, the result is ignored. Otherwise an empty date set goes through
                // the same DeferredTaskRunnable, with code 1, that the success path uses, posted
                // to the UI thread.
                if (this.position == ((AIMessageHistoryActivity)target).year) {
                    HashSet<String> dates = new HashSet<String>();
                    ((AIMessageHistoryActivity) target).runOnUiThread(new DeferredTaskRunnable(((AIMessageHistoryActivity)target), dates, 1));
                }
                break;
            }
            case 26: {
                // After showing the error text, the year is still loaded, seeded with an empty
                // emotion list through the same CallbackDispatcher5 code 22 path as on success, so
                // the screen is filled either way.
                AppDataUtils.showLongToast(((CalendarRoleYearActivity)target).getApplicationContext(), e);

                CalendarRoleYearActivity activity = ((CalendarRoleYearActivity) target);
                int year = position;
                List items = new ArrayList();

                CallbackDispatcher5 cd = new CallbackDispatcher5(activity, items, 22);
                activity.remoteRepository.loadYear(year, cd);
                break;
            }
        }
    }

    /**
     * Runs the confirmed action for kind. Every branch but kind 14 and the default deletes a
     * database row tied to position before updating the in-memory list. Removing the adapter row
     * last keeps position valid for the lookups above it.
     */
    @Override
    public void execute() {
        switch (this.kind) {
            case 12: {
                // Deletes the app-open notice whose id is on the adapter row at position, from the
                // app_open_temp table.
                Context context = ((AppOpenActivity)((com.google.android.material.internal.b_2) target).target).getApplicationContext();

                AppOpenNoticeBean bean = (AppOpenNoticeBean) ((com.chad.library.adapter.base.BaseQuickAdapter) ((AppOpenActivity)((com.google.android.material.internal.b_2) target).target).adapter)
                        .getData().get(this.position);

                SQLiteOpenHelper helper = new AppDatabaseHelper(context);
                SQLiteDatabase db = helper.getWritableDatabase();

                db.delete("app_open_temp", "id = ?", new String[]{String.valueOf(bean.id)});

                // The row is deleted first, then the item leaves the adapter. The list is hidden
                // once empty and shown otherwise.
                helper.close();
                ((com.chad.library.adapter.base.BaseQuickAdapter) ((AppOpenActivity)((com.google.android.material.internal.b_2) target).target).adapter)
                        .removeAt(this.position);

                ((AppOpenActivity)((com.google.android.material.internal.b_2) target).target).binding.recyclerView.setVisibility(
                        ((AppOpenActivity)((com.google.android.material.internal.b_2) target).target).adapter.getItemCount() <= 0 ? View.GONE : View.VISIBLE);
                break;
            }
            // Sorting screen: only the in-memory list loses the row, and sortChanged records that
            // the order was altered. No database write happens in this branch.
            case 14: {
                ((AppSceneSortActivity)((CallbackDispatcher7) target).target).sortChanged = true;
                ((com.chad.library.adapter.base.BaseQuickAdapter) ((AppSceneSortActivity)((CallbackDispatcher7) target).target).adapter)
                        .removeAt(this.position);
                break;
            }
            case 18: {
                // Deleting a class removes every class-table row with that name, subclasses
                // included, because the where clause ignores subclass. Afterwards the row leaves
                // classAdapter, classBeans entries matching the name are filtered out with
                // SearchFilterPredicate mode 0, and edited is set.
                String className = ((SelectionState) ((com.chad.library.adapter.base.BaseQuickAdapter) ((ArticleLinkManagerAddActivity)((UiCallback) target).target).classAdapter)
                        .getData().get(this.position)).title;

                SQLiteOpenHelper helper = new AppDatabaseHelper(((ArticleLinkManagerAddActivity)((UiCallback) target).target).getApplicationContext());

                helper.getWritableDatabase().delete("link_manager_class", "class = ?", new String[]{className});

                helper.close();
                // If the deleted class was selected, both selections are cleared and the subclass
                // list is reset, since its rows belonged to the deleted class.
                if (((ArticleLinkManagerAddActivity)((UiCallback) target).target).selectedClass.equals(className)) {
                    ((ArticleLinkManagerAddActivity)((UiCallback) target).target).selectedSubclass = "";
                    ((ArticleLinkManagerAddActivity)((UiCallback) target).target).selectedClass = "";

                    CommonHelper.resetList((com.chad.library.adapter.base.BaseQuickAdapter) ((ArticleLinkManagerAddActivity)((UiCallback) target).target).subclassAdapter);
                }

                ((com.chad.library.adapter.base.BaseQuickAdapter) ((ArticleLinkManagerAddActivity)((UiCallback) target).target).classAdapter)
                        .removeAt(this.position);

                ((com.chad.library.adapter.base.BaseQuickAdapter) ((ArticleLinkManagerAddActivity)((UiCallback) target).target).classAdapter)
                        .notifyItemRemoved(this.position);

                ((ArticleLinkManagerAddActivity)((UiCallback) target).target).classBeans.removeIf(
                    new SearchFilterPredicate(className, 0));

                ((ArticleLinkManagerAddActivity)((UiCallback) target).target).edited = true;
                break;
            }
            case 19: {

                // The delete pairs the currently selected class with the subclass title, so
                // same-named subclasses under other classes stay. Afterwards classBeans is
                // filtered with ListFilterPredicate mode 0 and edited is set.
                String subclassName = ((SelectionState) ((com.chad.library.adapter.base.BaseQuickAdapter) ((ArticleLinkSubclassCallback)target).activity.subclassAdapter)
                        .getData().get(this.position)).title;

                SQLiteOpenHelper helper = new AppDatabaseHelper(((ArticleLinkSubclassCallback)target).activity.getApplicationContext());

                helper.getWritableDatabase().delete("link_manager_class", "class = ? AND subclass = ?",
                                                          new String[]{((ArticleLinkSubclassCallback)target).activity.selectedClass, subclassName});

                helper.close();
                // Only the subclass selection is cleared; the class selection stays because that
                // class still exists.
                if (((ArticleLinkSubclassCallback)target).activity.selectedSubclass.equals(subclassName)) {
                    ((ArticleLinkSubclassCallback)target).activity.selectedSubclass = "";
                }

                ((com.chad.library.adapter.base.BaseQuickAdapter) ((ArticleLinkSubclassCallback)target).activity.subclassAdapter)
                        .removeAt(this.position);

                ((com.chad.library.adapter.base.BaseQuickAdapter) ((ArticleLinkSubclassCallback)target).activity.subclassAdapter)
                        .notifyItemRemoved(this.position);

                ((ArticleLinkSubclassCallback)target).activity.classBeans.removeIf(
                    new ListFilterPredicate(this, subclassName, 0));

                ((ArticleLinkSubclassCallback)target).activity.edited = true;
                break;
            }
            case 20: {
                // Follows the same flow as kind 18 on the settings screen. Here editAdapter lists
                // classes and viewAdapter lists their subclasses, currentRole and currentTask hold
                // the two selections, and parsedLinks is filtered with SearchFilterPredicate mode
                // 1. No edited flag is set in this branch.
                String className = ((SelectionState) ((com.chad.library.adapter.base.BaseQuickAdapter) ((ArticleLinkManagerSettingActivity)((UiCallback) target).target).editAdapter)
                        .getData().get(this.position)).title;

                SQLiteOpenHelper helper = new AppDatabaseHelper(((ArticleLinkManagerSettingActivity)((UiCallback) target).target).getApplicationContext());

                helper.getWritableDatabase().delete("link_manager_class", "class = ?", new String[]{className});

                helper.close();
                if (((ArticleLinkManagerSettingActivity)((UiCallback) target).target).currentRole.equals(className)) {
                    ((ArticleLinkManagerSettingActivity)((UiCallback) target).target).currentTask = "";
                    ((ArticleLinkManagerSettingActivity)((UiCallback) target).target).currentRole = "";

                    CommonHelper.resetList((com.chad.library.adapter.base.BaseQuickAdapter) ((ArticleLinkManagerSettingActivity)((UiCallback) target).target).viewAdapter);
                }

                ((com.chad.library.adapter.base.BaseQuickAdapter) ((ArticleLinkManagerSettingActivity)((UiCallback) target).target).editAdapter)
                        .removeAt(this.position);

                ((com.chad.library.adapter.base.BaseQuickAdapter) ((ArticleLinkManagerSettingActivity)((UiCallback) target).target).editAdapter)
                        .notifyItemRemoved(this.position);

                ((ArticleLinkManagerSettingActivity)((UiCallback) target).target).parsedLinks.removeIf(
                    new SearchFilterPredicate(className, 1));
                break;
            }
            case 21: {

                // Mirrors kind 19 on the settings screen. The delete is scoped to currentRole,
                // currentTask is cleared if it named the deleted subclass, and parsedLinks is
                // filtered with ListFilterPredicate mode 1.
                String subclassName = ((SelectionState) ((com.chad.library.adapter.base.BaseQuickAdapter) ((ArticleLinkManagerSettingActivity)((CallbackDispatcher7) target).target)
                        .viewAdapter).getData().get(this.position)).title;

                SQLiteOpenHelper helper = new AppDatabaseHelper(((ArticleLinkManagerSettingActivity)((CallbackDispatcher7) target).target).getApplicationContext());

                helper.getWritableDatabase().delete("link_manager_class", "class = ? AND subclass = ?",
                                                          new String[]{((ArticleLinkManagerSettingActivity)((CallbackDispatcher7) target).target).currentRole,
                                                          subclassName});

                helper.close();
                if (((ArticleLinkManagerSettingActivity)((CallbackDispatcher7) target).target).currentTask.equals(subclassName)) {
                    ((ArticleLinkManagerSettingActivity)((CallbackDispatcher7) target).target).currentTask = "";
                }

                ((com.chad.library.adapter.base.BaseQuickAdapter) ((ArticleLinkManagerSettingActivity)((CallbackDispatcher7) target).target).viewAdapter)
                        .removeAt(this.position);

                ((com.chad.library.adapter.base.BaseQuickAdapter) ((ArticleLinkManagerSettingActivity)((CallbackDispatcher7) target).target).viewAdapter)
                        .notifyItemRemoved(this.position);

                ((ArticleLinkManagerSettingActivity)((CallbackDispatcher7) target).target).parsedLinks.removeIf(
                    new ListFilterPredicate(this, subclassName, 1));
                break;
            }
            case 23: {
                // Bill classes follow the same class-then-subclass pattern against the bill_class
                // table. Here roleAdapter holds classes and taskAdapter holds subclasses, and
                // billClasses is filtered with SearchFilterPredicate mode 2.
                String className = ((SelectionState) ((com.chad.library.adapter.base.BaseQuickAdapter) ((BillSettingActivity)((com.google.android.material.internal.b_2) target).target).roleAdapter)
                        .getData().get(this.position)).title;

                SQLiteOpenHelper helper = new AppDatabaseHelper(((BillSettingActivity)((com.google.android.material.internal.b_2) target).target).getApplicationContext());

                helper.getWritableDatabase().delete("bill_class", "class = ?", new String[]{className});

                helper.close();
                if (((BillSettingActivity)((com.google.android.material.internal.b_2) target).target).selectedClass.equals(className)) {
                    ((BillSettingActivity)((com.google.android.material.internal.b_2) target).target).selectedSubclass = "";
                    ((BillSettingActivity)((com.google.android.material.internal.b_2) target).target).selectedClass = "";

                    CommonHelper.resetList((com.chad.library.adapter.base.BaseQuickAdapter) ((BillSettingActivity)((com.google.android.material.internal.b_2) target).target).taskAdapter);
                }

                ((com.chad.library.adapter.base.BaseQuickAdapter) ((BillSettingActivity)((com.google.android.material.internal.b_2) target).target).roleAdapter)
                        .removeAt(this.position);

                ((com.chad.library.adapter.base.BaseQuickAdapter) ((BillSettingActivity)((com.google.android.material.internal.b_2) target).target).roleAdapter)
                        .notifyItemRemoved(this.position);

                ((BillSettingActivity)((com.google.android.material.internal.b_2) target).target).billClasses.removeIf(
                    new SearchFilterPredicate(className, 2));
                break;
            }
            case 24: {
                // Deletes a subclass in bill_class, scoped to selectedClass as in kind 19, then
                // filters billClasses with ListFilterPredicate mode 2.
                String subclassName = ((SelectionState) ((com.chad.library.adapter.base.BaseQuickAdapter) ((BillSettingActivity)((DispatchListener) target).target).taskAdapter)
                        .getData().get(this.position)).title;

                SQLiteOpenHelper helper = new AppDatabaseHelper(((BillSettingActivity)((DispatchListener) target).target).getApplicationContext());

                helper.getWritableDatabase().delete("bill_class", "class = ? AND subclass = ?",
                                                          new String[]{((BillSettingActivity)((DispatchListener) target).target).selectedClass,
                                                          subclassName});

                helper.close();
                if (((BillSettingActivity)((DispatchListener) target).target).selectedSubclass.equals(subclassName)) {
                    ((BillSettingActivity)((DispatchListener) target).target).selectedSubclass = "";
                }

                ((com.chad.library.adapter.base.BaseQuickAdapter) ((BillSettingActivity)((DispatchListener) target).target).taskAdapter)
                        .removeAt(this.position);

                ((com.chad.library.adapter.base.BaseQuickAdapter) ((BillSettingActivity)((DispatchListener) target).target).taskAdapter)
                        .notifyItemRemoved(this.position);

                ((BillSettingActivity)((DispatchListener) target).target).billClasses.removeIf(
                    new ListFilterPredicate(this, subclassName, 2));
                break;
            }
            case 25: {
                // Deletes a calculator record by the id of the entry in records at position. After
                // the list entry is removed, calculate runs again over the remaining records.
                SQLiteOpenHelper helper = new AppDatabaseHelper(((CalcButtonListener)((com.google.android.material.internal.b_2) target).target).calcActivity.getApplicationContext());

                helper.getWritableDatabase().delete("calc", "id = ?", new String[]{((CalcItem) ((CalcButtonListener)((com.google.android.material.internal.b_2) target).target).calcActivity.records.get(this.position)).id});

                helper.close();
                // This identity check must run before the list removal, while
                // records.get(position) is still the deleted item. If that item was selected, the
                // selection and the input text are both cleared.
                if (((CalcButtonListener)((com.google.android.material.internal.b_2) target).target).calcActivity.selectedItem != null && ((CalcButtonListener)((com.google.android.material.internal.b_2) target).target).calcActivity.selectedItem == ((CalcButtonListener)((com.google.android.material.internal.b_2) target).target).calcActivity.records.get(this.position)) {
                    ((CalcButtonListener)((com.google.android.material.internal.b_2) target).target).calcActivity.selectedItem = null;
                    ((CalcButtonListener)((com.google.android.material.internal.b_2) target).target).calcActivity.inputView.setText("");
                }

                ((CalcButtonListener)((com.google.android.material.internal.b_2) target).target).calcActivity.records.remove(this.position);
                ((CalcButtonListener)((com.google.android.material.internal.b_2) target).target).calcActivity.calculate();
                break;
            }
            // Removes the image at position. If the entry StringUtils.getFromEnd picks with offset
            // 1 is non-empty, a blank entry is appended. The whole grid is then redrawn with
            // notifyDataSetChanged rather than a single-item notification.
            default: {
                ((EmotionAddCallback2)target).activity.images.remove(this.position);
                if (!TextUtils.isEmpty((CharSequence) StringUtils.getFromEnd(
                        ((EmotionAddCallback2) target).activity.images, 1))) {
                    ((EmotionAddCallback2)target).activity.images.add("");
                }
                ((EmotionAddCallback2)target).activity.imageAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Adds an eaten-food entry for the searched food type at position, returning true only once it
     * is appended to eatAdapter. No database write happens here.
     */
    @Override
    public boolean check(int amount, String portion) {
        try {
            int grams;
            // A non-numeric portion throws NumberFormatException here, outside the inner try. The
            // outer catch handles it, showing the generic format toast and returning false.
            int proportion = Integer.parseInt(portion);

            try {
                FoodTypeBean typeBean = (FoodTypeBean) ((com.chad.library.adapter.base.BaseQuickAdapter) ((FoodAddActivity)((CallbackDispatcher4) target).target).searchAdapter)
                        .getData().get(this.position);

                // An IllegalArgumentException from the conversion is reported with its own message
                // and returns false, instead of falling to the generic toast.
                grams = LocalDataUtils.convertNutrientToGrams(typeBean, amount, proportion);

            } catch (IllegalArgumentException e) {
                AppDataUtils.showLongToast(((FoodAddActivity)((CallbackDispatcher4) target).target).getApplicationContext(),
                        "错误: " + e.getMessage());

                return false;
            }

            FoodTypeBean foodType = (FoodTypeBean) ((com.chad.library.adapter.base.BaseQuickAdapter) ((FoodAddActivity)((CallbackDispatcher4) target).target).searchAdapter)
                                     .getData().get(this.position);

            // Multiplying by 1.0 forces double division. For example, 150 grams of a type defined
            // per 100 grams gives ratio 1.5, so carbonWater 20 becomes (int) 30.0 = 30 and protein
            // 8 becomes 12. The int casts drop any fraction.
            double ratio = grams * 1.0 / foodType.grams;

            FoodEatBean eatBean = new FoodEatBean("", foodType.name, foodType.id, grams, (int) (foodType.carbonWater * ratio),
                                                          (int) (ratio * foodType.protein), foodType.cover)
            ;

            // The creation time is stamped from AppUtils.now after construction and before the
            // entry reaches the adapter.
            eatBean.setCreateTime(AppUtils.now());

            ((com.chad.library.adapter.base.BaseQuickAdapter) ((FoodAddActivity)((CallbackDispatcher4) target).target).eatAdapter).addData(
                    eatBean);

            return true;
        } catch (Exception e) {
            AppDataUtils.showLongToast(((FoodAddActivity)((CallbackDispatcher4) target).target).getApplicationContext(),
                    "请输入正确格式");
        }
        return false;
    }

    /**
     * Here position is a BottomSheetBehavior state passed straight to setState. Returning true
     * marks the long press as consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        ((BottomSheetBehavior) target).setState(position);
        return true;
    }

    /**
     * Assigns a usage type to the app at position. Only a type different from the current one
     * redraws the row, saves the type per package and posts the flag event, so picking the same
     * type again does nothing. Kind 15 serves the usage screen; the default serves the level
     * screen.
     */
    public void applyType(final int type) {
        switch (this.kind) {
            case 15: {
                if (((AppUsageBean) ((com.chad.library.adapter.base.BaseQuickAdapter) ((AppUsageActivity)((UiCallback) target).target).adapter)
                        .getData().get(this.position)).type != type) {
                    ((AppUsageBean) ((com.chad.library.adapter.base.BaseQuickAdapter) ((AppUsageActivity)((UiCallback) target).target).adapter)
                            .getData().get(this.position)).type = type;
                    ((com.chad.library.adapter.base.BaseQuickAdapter) ((AppUsageActivity)((UiCallback) target).target).adapter)
                            .notifyItemChanged(this.position);

                    SQLiteOpenHelper helper = new AppDatabaseHelper(((AppUsageActivity)((UiCallback) target).target).getApplicationContext());
                    SQLiteDatabase db = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("type", type);

                    String[] packageArg = new String[]{((AppUsageBean) ((com.chad.library.adapter.base.BaseQuickAdapter) ((AppUsageActivity)((UiCallback) target).target).adapter)
                                    .getData().get(this.position)).packageName};

                    // The query only counts existing rows for the package, giving an upsert. With
                    // 0 rows, a row is inserted with package_name added to the values; otherwise
                    // every row for that package is updated. The cursor is closed before either
                    // write.
                    Cursor cursor = db.query("app_usage_type", null, "package_name = ?", packageArg,
                                                   null, null, null);

                    int count = cursor.getCount();

                    cursor.close();
                    if (count == 0) {
                        values.put("package_name", packageArg[0]);

                        db.insert("app_usage_type", null, values);
                    } else {
                        db.update("app_usage_type", values, "package_name = ?",
                                        packageArg);
                    }

                    // After closing the helper, kind 15 recomputes the screen's per-type totals
                    // before posting the flag event through the default EventBus.
                    helper.close();
                    ((AppUsageActivity)((UiCallback) target).target).computeTypeTotals();

                    UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                }
                break;
            }
            default: {
                // Default branch: performs the same change-check, redraw and upsert for the level
                // screen reached through a b_2 wrapper. It posts the event but has no totals step.
                if (((AppUsageBean) ((com.chad.library.adapter.base.BaseQuickAdapter) ((AppUsageLevelActivity)((com.google.android.material.internal.b_2) target).target).adapter)
                        .getData().get(this.position)).type != type) {
                    ((AppUsageBean) ((com.chad.library.adapter.base.BaseQuickAdapter) ((AppUsageLevelActivity)((com.google.android.material.internal.b_2) target).target).adapter)
                            .getData().get(this.position)).type = type;
                    ((com.chad.library.adapter.base.BaseQuickAdapter) ((AppUsageLevelActivity)((com.google.android.material.internal.b_2) target).target).adapter)
                            .notifyItemChanged(this.position);

                    SQLiteOpenHelper helper = new AppDatabaseHelper(((AppUsageLevelActivity)((com.google.android.material.internal.b_2) target).target).getApplicationContext());
                    SQLiteDatabase db = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("type", type);

                    String[] packageArg = new String[]{((AppUsageBean) ((com.chad.library.adapter.base.BaseQuickAdapter) ((AppUsageLevelActivity)((com.google.android.material.internal.b_2) target).target).adapter)
                                    .getData().get(this.position)).packageName};

                    Cursor cursor = db.query("app_usage_type", null, "package_name = ?", packageArg, null, null, null);

                    int count = cursor.getCount();

                    cursor.close();
                    if (count == 0) {
                        values.put("package_name", packageArg[0]);

                        db.insert("app_usage_type", null, values);
                    } else {
                        db.update("app_usage_type", values, "package_name = ?", packageArg);
                    }

                    helper.close();
                    UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                }
                break;
            }
        }
    }

    /**
     * Fills the emotion month grid, or for kind 26 passes the year's emotions on to the year
     * screen. It is called from onSuccess with the loaded list.
     */
    public void bindMonthDays(List<EmotionBean> emotions) {
        switch (this.kind) {
            case 26: {
                CalendarRoleYearActivity activity = ((CalendarRoleYearActivity) this.target);
                // For kind 26, position is the year. The emotions go to loadYear with
                // CallbackDispatcher5 code 22, the same route onError3 takes with an empty list.
                int year = position;

                CallbackDispatcher5 cd2 = new CallbackDispatcher5(activity, emotions, 22);
                activity.remoteRepository.loadYear(year, cd2);
                break;
            }
            default: {
                List<EmotionMonthBean> monthBeans = new ArrayList<EmotionMonthBean>();

                // leading blanks so the first day lands on its weekday column
                for (int i = 0; i < this.position; ++i) {
                    monthBeans.add(new EmotionMonthBean("", ""));
                }

                // Calendar.MONTH is zero-based, hence the +1 here and the -1 when building the
                // first-of-month calendar below.
                int year = ((EmotionActivity) this.target).calendar.get(Calendar.YEAR);
                int month = ((EmotionActivity) this.target).calendar.get(Calendar.MONTH) + 1;

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, 1);

                // Gives the real day count for the shown month, such as 30 for April or 28 or 29
                // for February. One slot per day is made, each starting empty.
                int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                ArrayList<String> firstImages = new ArrayList<String>(Collections.nCopies(maxDays, ""));

                Calendar tmpCal = Calendar.getInstance();
                for (EmotionBean ev : emotions) {
                    try {
                        // Dates must parse as yyyy-MM-dd HH:mm:ss. Unparseable ones are logged and
                        // skipped, and parsed dates outside the shown year and month are ignored.
                        Date date = formatter.parse(ev.getDate());
                        if (date == null) {
                            continue;
                        }
                        tmpCal.setTime(date);

                        if (tmpCal.get(Calendar.YEAR) != year || tmpCal.get(Calendar.MONTH) + 1 != month) {
                            continue;
                        }
                        int idx = tmpCal.get(Calendar.DAY_OF_MONTH) - 1;
                        // The first emotion in list order with a non-empty image list sets the
                        // day's picture, using its first image. Once a picture is set, later
                        // emotions for that day are skipped.
                        if (!firstImages.get(idx).isEmpty()) {
                            continue;
                        }

                        List<String> imgs = ev.getImages();
                        if (!imgs.isEmpty()) {
                            firstImages.set(idx, imgs.get(0));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Day cells follow the blanks and are labelled 1 to the month's day count. With
                // position 3 and a 30-day month, the list holds 33 entries and day 1 sits at index
                // 3.
                for (int i = 0; i < firstImages.size(); ++i) {
                    monthBeans.add(new EmotionMonthBean(String.valueOf(i + 1), firstImages.get(i)));
                }

                ((EmotionActivity)this.target).monthAdapter.setList(monthBeans);
                break;
            }
        }
    }

    /**
     * Success path of the result callback. Kind 11 receives a Set of dates and, as in onError3,
     * posts it only if the year still matches. Every other kind receives a List of emotions and
     * goes through bindMonthDays, which itself separates kind 26 from the month grid.
     */
    @Override
    public void onSuccess(Object myObject) {
        switch (this.kind) {
            case 11: {
                Set<String> dataSet = (Set) myObject;
                if (this.position == ((AIMessageHistoryActivity)this.target).year) {
                    ((AIMessageHistoryActivity)this.target).runOnUiThread(new DeferredTaskRunnable(((AIMessageHistoryActivity)this.target), dataSet, 1));
                }
                break;
            }
            case 26: {
                this.bindMonthDays((List) myObject);
                break;
            }
            default: {
                this.bindMonthDays((List) myObject);
                break;
            }
        }
    }

    /**
     * Launches the tapped app from grid page position. Taps do nothing while the grid is in
     * editing mode.
     */
    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int index) {
        if (((AppSceneGridActivity)this.target).editing) {
            return;
        }

        // The data comes from the adapter for page position, not from the adapter argument. The
        // tapped index is looked up in that page's list.
        AppInfo appInfo = (AppInfo) ((com.chad.library.adapter.base.BaseQuickAdapter) ((AppSceneGridActivity)this.target).pageAdapters[this.position])
                .getData().get(index);

        // Because the activity itself serves as the context, startActivity works without adding a
        // new-task flag.
        Context context = ((AppSceneGridActivity)this.target);

        String packageName = appInfo.packageName;

        // A package with no launch intent returns null here, and the tap is then ignored without
        // feedback.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
