/*
 * Routes callbacks from list adapters, popups and asynchronous data layers to many different
 * screens through a single class. The constructor stores a target object and an integer kind, and
 * every interface method switches on kind to decide which concrete type the target is cast to and
 * what is done with it. The same instance can therefore serve as click listener, drag listener,
 * text validator and result callback, but only the methods whose switch lists its kind do
 * meaningful work for it. Results that carry lists funnel through applyList, and onError forwards
 * to onError3, so kinds share handling between success and failure paths. Kind 11's execute copies
 * an exported settings table into preferences, and the drag handlers persist or renumber reordered
 * rows.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dispatch.UiHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CardConfigBean;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.ContactGraphSettingBean;
import com.quasavik.mylibrary.bean.EmotionSettingBean;
import com.quasavik.mylibrary.bean.FilterState;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.HomeSettingConfigBean;
import com.quasavik.mylibrary.bean.ModuleConfig;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.ReadLaterBean;
import com.quasavik.mylibrary.bean.RefreshRequest;
import com.quasavik.mylibrary.bean.SearchContentSortBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.TextTemplateBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TodoDayTempBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanConfigBean;
import com.quasavik.mylibrary.bean.ViewFlags;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.TodoDayTempSortedEvent;
import model.TodoRefreshEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every listener and callback interface the screens need, so a caller only has to pick
 * the right kind. Pairing a kind with a target of another type fails with a ClassCastException at
 * the first cast in the chosen branch, because no method checks the target's type before casting.
 */
public final class CallbackDispatcher2 implements Resettable, com.chad.library.adapter.base.listener.OnItemClickListener, app.habit.task.ResultListener, app.supplement.SupplementCallback, app.cloud2.ResultCallback, StringValidator, com.chad.library.adapter.base.listener.OnItemLongClickListener, TextSelectCallback, todo.data.DataCallback, com.chad.library.adapter.base.listener.OnItemDragListener, com.chad.library.adapter.base.listener.OnItemChildClickListener, app.travel.async.TravelCallback {
    /**
     * Selects the branch in every switch below. Values not named in a given switch fall into that
     * switch's default branch, so one kind can mean different target types in different methods;
     * for example kind 27 reaches applyList's default and is handled there as a travel plan detail
     * screen.
     */
    public final int kind;
    public final Object target;

    /**
     * Only stores the two values; no listener is registered here, so the caller must pass this
     * instance to the adapter, popup or data layer itself.
     */
    public CallbackDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Shared handler for list results, reached from onSuccess for kinds 5, 10 and 27; kind 23's
     * onSuccess calls showEventsForDay directly instead. The list is raw, and each branch casts
     * elements to the type its target expects.
     */
    public final void applyList(List items) {
        switch (this.kind) {
            // Stores the list on the screen first so that refreshList, called right after, renders
            // the new supplements rather than the old ones.
            case 5:
                QuickActionSupplementActivity o = (QuickActionSupplementActivity) target;
                o.supplements = items;
                QuickActionSupplementActivity.refreshList(o);
                break;
            // Does not display the list itself; it starts a second fetch of requirements and hands
            // the first result to an ActivityHolder built with this dispatcher and kind 26, so the
            // two results travel on together.
            case 10:
                final SupplementRequirementEditActivity o4 = (SupplementRequirementEditActivity) target;
                o4.repository.fetchSupplementRequirements(new ActivityHolder(this, items, 26));
                break;
            case 23:
                TravelEventTimeActivity.showEventsForDay((TravelEventTimeActivity) target, items);
                break;
            // Reached by kind 27 and any other unlisted kind. The target's current plan is
            // replaced by the entry in the fresh list that has the same id, for example list ids
            // [a, b, c] with current id b gives the fresh b.
            default:
                for (TravelPlanBean travelPlanBean : (List<TravelPlanBean>) items) {
                    // TextUtils.equals treats two null ids as equal, and the loop stops at the
                    // first match, so with duplicate ids the earliest one wins.
                    if (TextUtils.equals(travelPlanBean.getId(), ((TravelPlanDetailActivity)target).travelPlan.getId())) {
                        ((TravelPlanDetailActivity)target).travelPlan = travelPlanBean;
                        break;
                    }
                }
                // Runs whether or not a matching plan was found, so with no match the fragments
                // are refreshed with the old plan object.
                TravelPlanDetailActivity.refreshFragments((TravelPlanDetailActivity)target);
                break;
        }
    }

    /**
     * Captures the order of template ids before the user drags, so onItemDragEnd can tell whether
     * the drop actually changed anything.
     */
    @Override
    public final void onItemDragStart(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int pos) {
        // Kind 16 records nothing here; its drag-end branch compares each item's stored position
        // with its index instead of using a snapshot.
        switch (this.kind) {
            case 16:
                break;
            default:
                final TodoDayTempActivity todoDayTempActivity = (TodoDayTempActivity) target;
                // Clears before refilling so the snapshot holds exactly one id per row in current
                // adapter order, which the size and element comparison in onItemDragEnd relies on.
                todoDayTempActivity.items.clear();
                for (TodoDayTempBean todoDayTempBean : (List<TodoDayTempBean>) todoDayTempActivity.adapter.getData()) {
                    todoDayTempActivity.items.add(todoDayTempBean.getId());
                }
                break;
        }
    }

    /**
     * Offers deletion of the pressed text template through a confirmation popup. Every path
     * returns true, so the long press is reported as handled even when the row holds no item and
     * no popup appears.
     */
    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int n) {
        final TextTemplateListActivity textTemplateListActivity = (TextTemplateListActivity)target;
        // A null entry at the pressed index means there is no template name to show, so the method
        // stops before building the popup.
        if (textTemplateListActivity.adapter.getData().get(n) == null) {
            return true;
        }
        final OkOrCancelPop okOrCancelPop = new OkOrCancelPop(textTemplateListActivity, "是否删除模板：" + ((TextTemplateBean) textTemplateListActivity.adapter.getData().get(n)).getName(), "删除");
        // The confirm action captures index n at press time together with this dispatcher and the
        // value 14; nothing re-reads the adapter here, so the popup acts on whatever n denotes
        // when it is confirmed.
        okOrCancelPop.setOkCallback(new androidx.media3.exoplayer.u_2(this, n, 14));
        okOrCancelPop.showPopupWindow();
        return true;
    }

    /**
     * Intentionally empty: intermediate moves need no work, because the decision to save or
     * renumber happens once in onItemDragEnd.
     */
    @Override
    public final void onItemDragMoving(androidx.recyclerview.widget.RecyclerView.ViewHolder source, int from, androidx.recyclerview.widget.RecyclerView.ViewHolder target, int to) {
    }

    @Override
    public final void onText(final String s) {
        switch (this.kind) {
            case 12:
                break;
            case 14:
                ArrayList list;
                // For kind 14 the target is a wrapper, not the activity, so the activity is
                // reached through its activity field.
                final TodoActivityCallback todoActivityCallback = (TodoActivityCallback)this.target;
                final TextView textView = todoActivityCallback.activity.binding.tvSelectTag;
                list = UiHelper.setTextReturnEmptyList(textView, s);
                final TodoActivity todoActivity = todoActivityCallback.activity;
                // Only items whose isSelect flag is set are collected; if none are selected,
                // updateLabel still runs, with an empty list.
                for (final TodoBean todoBean : (List<TodoBean>) todoActivity.adapter.getData()) {
                    if (todoBean.isSelect()) {
                        list.add(todoBean);
                    }
                }
                todoActivity.updateLabel(list, 0, s, AppUtils.now());
                break;
            default:
                final TodoLabelActivity todoLabelActivity = (TodoLabelActivity)target;
                // Stores the label before loading so loadTodos filters by the new label; the
                // argument false is passed through unchanged.
                todoLabelActivity.label = s;
                todoLabelActivity.loadTodos(false);
                break;
        }
    }

    /**
     * Checks text typed into an input popup and acts on it when accepted; the return value is true
     * when accepted, false after a toast explaining the rejection.
     */
    @Override
    public final boolean validate(final String s) {
        boolean b = true;
        switch (this.kind) {
            // Kind 9 sets widget opacity as a whole number. A value outside 0 to 100 becomes 100
            // rather than the nearest bound: 150 gives 100, and -5 also gives 100.
            case 9:
                try {
                    // Non-numeric or overflowing input, such as "abc" or "99999999999", throws
                    // NumberFormatException here, which the catch turns into a toast and a false
                    // result before anything is stored.
                    int int1 = Integer.parseInt(s);
                    if (int1 < 0 || int1 > 100) {
                        int1 = 100;
                    }
                    ((SettingActivity)target).binding.tvWidgetOpacity.setText(int1 + "");
                    // PrefsStore.putInt takes the value first and the key second, the reverse of
                    // putBoolean and putString in this class; keep that order when adding keys.
                    PrefsStore.getInstance(((SettingActivity)target).getApplicationContext()).putInt(int1, "widgetOpacity");
                    ((SettingActivity)target).refreshAllWidgets();
                } catch (Exception ex) {
                    AppDataUtils.showLongToast(((SettingActivity)target).getApplicationContext(), "请输入正确格式");
                    b = false;
                }
                break;
            // Every kind other than 9 is treated as a travel plan deletion guard: the user must
            // type the exact confirmation phrase, with no trimming or case folding.
            default:
                if (!"确认删除".equals(s)) {
                    AppDataUtils.showLongToast(((TravelPlanAddActivity)target).getApplicationContext(), "输入不匹配");
                    b = false;
                    break;
                }
                final TravelPlanAddActivity travelPlanAddActivity = (TravelPlanAddActivity)target;
                // Deletion is handed to the screen's database object with a CallbackHub built from
                // this dispatcher and kind 19, plus the plan id; true is returned as soon as the
                // call has been issued.
                travelPlanAddActivity.database.removeEntry(new CallbackHub(this, 19), travelPlanAddActivity.plan.getId());
                break;
        }
        return b;
    }

    /**
     * Handles row taps for several list screens; n is the adapter position, and each branch reads
     * the tapped item from the adapter its target owns.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, final int n) {
        switch (this.kind) {
            case 1:
                // Kind 1 flips the checked flag of a SelectionState row and redraws only that row
                // through notifyItemChanged.
                final QuickActionCalendarRoleActivity quickActionCalendarRoleActivity = (QuickActionCalendarRoleActivity)target;
                ((SelectionState) quickActionCalendarRoleActivity.adapter.getData().get(n)).checked = !((SelectionState) quickActionCalendarRoleActivity.adapter.getData().get(n)).checked;
                quickActionCalendarRoleActivity.adapter.notifyItemChanged(n);
                break;
            case 2:
                // Kind 2 maintains stepIds as the set of chosen step ids: tapping a chosen step
                // removes it, tapping another adds it, and updateProgressText then reflects the
                // new count.
                final QuickActionComboActivity quickActionComboActivity = (QuickActionComboActivity)this.target;
                final QuickActionBean quickActionBean = (QuickActionBean) quickActionComboActivity.stepAdapter.getData().get(n);
                // Rows without an item or with an empty id are ignored so an empty id never enters
                // stepIds.
                if (quickActionBean == null || TextUtils.isEmpty(quickActionBean.getId())) {
                    return;
                }
                final String id = quickActionBean.getId();
                if (quickActionComboActivity.stepIds.contains(id)) {
                    quickActionComboActivity.stepIds.remove(id);
                }
                else {
                    quickActionComboActivity.stepIds.add(id);
                }
                quickActionComboActivity.updateProgressText();
                break;
            case 6:
                // Kind 6 opens the reader screen for the tapped item, passing the whole bean as
                // the "bean" extra.
                final ReadLaterHomeActivity readLaterHomeActivity = (ReadLaterHomeActivity)this.target;
                final ReadLaterBean readLaterBean = (ReadLaterBean) readLaterHomeActivity.adapter.getData().get(n);
                final Intent intent2 = new Intent(readLaterHomeActivity, ReadLaterActivity.class);
                intent2.putExtra("bean", readLaterBean);
                readLaterHomeActivity.startActivity(intent2);
                break;
            case 8:
                // Kind 8 flips the selected flag of the tapped sort option and redraws only that
                // row.
                final SearchContentSortActivity searchContentSortActivity = (SearchContentSortActivity)this.target;
                ((SearchContentSortBean) searchContentSortActivity.buyAdapter.getData().get(n)).setSelected(!((SearchContentSortBean) searchContentSortActivity.buyAdapter.getData().get(n)).isSelected());
                searchContentSortActivity.buyAdapter.notifyItemChanged(n);
                break;
            case 17:
                // Kind 17 treats the adapter data as text suggestions: the tapped entry is copied
                // into the input field and the cursor is moved to its end so typing continues
                // after it.
                final TodoDayActivity todoDayActivity = (TodoDayActivity)this.target;
                // When showHint is false the search panel is closed and its toggle icon reset
                // before the text is filled in.
                if (!todoDayActivity.showHint) {
                    todoDayActivity.binding.flSearch.setVisibility(View.GONE);
                    todoDayActivity.binding.ivSearch.setImageResource(R.drawable.icon_more_3);
                }
                todoDayActivity.binding.etContent.setText((CharSequence) todoDayActivity.todoListAdapter.getData().get(n));
                CommonHelper.moveCursorToEnd(todoDayActivity.binding.etContent);
                break;
            case 18:
                // Kind 18 opens the day screen for the date given by the tapped record's
                // createTime.
                final TodoDaySearchActivity todoDaySearchActivity = (TodoDaySearchActivity)this.target;
                TodoDayActivity.startWithDate(todoDaySearchActivity, ((TodoDayBean) todoDaySearchActivity.adapter.getData().get(n)).getCreateTime());
                break;
            // Every remaining kind is treated as a colour picker on the template add screen;
            // tapping flips that colour's checked flag without clearing others, so several colours
            // can end up checked.
            default:
                final TodoDayTempAddActivity todoDayTempAddActivity = (TodoDayTempAddActivity)this.target;
                ((SelectionState) todoDayTempAddActivity.colorAdapter.getData().get(n)).checked = !((SelectionState) todoDayTempAddActivity.colorAdapter.getData().get(n)).checked;
                todoDayTempAddActivity.colorAdapter.notifyItemChanged(n);
                break;
        }
    }

    /**
     * Any child view click in a row toggles that record's selected flag for batch tagging; which
     * child was clicked is not checked.
     */
    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, final int n) {
        final TodoDayTagBatchActivity todoDayTagBatchActivity = (TodoDayTagBatchActivity)this.target;
        final TodoDayBean todoDayBean = (TodoDayBean) todoDayTagBatchActivity.listAdapter.getData().get(n);
        // A null entry at the position is skipped, so no toggle or redraw happens for it.
        if (todoDayBean != null) {
            todoDayBean.setSelected(!todoDayBean.isSelected());
            todoDayTagBatchActivity.listAdapter.notifyItemChanged(n);
        }
    }

    /**
     * Both error interfaces share one handler, so failures are reported the same way whichever
     * data layer called.
     */
    @Override
    public final void onError(String message) {
        onError3(message);
    }

    /**
     * Reports a failed operation per kind: most show the message as a long toast, some stay
     * silent, and kind 23 clears the day view by passing null to showEventsForDay.
     */
    @Override
    public final void onError3(String string) {
        switch (this.kind) {
            // Kind 3 does nothing on error, leaving the current habit shown.
            case 3:
                break;
            case 5:
                // After the toast, kind 5 still refreshes the list, so the supplements stored
                // earlier are shown again.
                AppDataUtils.showLongToast(((QuickActionSupplementActivity)target).getApplicationContext(), string);
                QuickActionSupplementActivity.refreshList((QuickActionSupplementActivity)target);
                break;
            case 7:
                AppDataUtils.showLongToast((ReviewTodayActivity)target, string);
                return;
            case 10:
                AppDataUtils.showLongToast(((SupplementRequirementEditActivity)target).getApplicationContext(), string);
                return;
            case 15:
                AppDataUtils.showLongToast(((TodoAddActivity)target).getApplicationContext(), string);
                return;
            case 23:
                TravelEventTimeActivity.showEventsForDay((TravelEventTimeActivity) this.target, null);
                return;
            // Kinds 24, 27 and 28 ignore errors without any message.
            case 24:
            case 27:
            case 28:
                return;
            default:
                // Any kind not listed, used for saving a travel event, shows the message after a
                // fixed failure prefix.
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((TravelPlanEventAddActivity)target).getApplicationContext(), "保存失败: " + string);
        }
    }

    /**
     * Receives a successful result whose runtime type depends on kind: a habit, a code label, a
     * list, a map or nothing in particular.
     */
    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 3:
                // A null habit leaves the screen unchanged; otherwise the habit is stored, its
                // title shown and the multiple-state display updated from it.
                HabitV2Bean habitV2Bean = (HabitV2Bean) result;
                if (habitV2Bean != null) {
                    QuickActionHabitActivity quickActionHabitActivity = (QuickActionHabitActivity)target;
                    quickActionHabitActivity.habit = habitV2Bean;
                    quickActionHabitActivity.binding.tvHabit.setText(habitV2Bean.getTitle());
                    QuickActionHabitActivity.updateMultipleState(quickActionHabitActivity);
                }
                return;
            case 5:
                applyList((List) result);
                return;
            case 7:
                // Kind 7 uses the loaded label to query notes by title for the screen's current
                // date, handing the label on through an ActivityHolder with this dispatcher and
                // kind 24.
                CodeLabel codeLabel = (CodeLabel) result;
                if (codeLabel != null) {
                    final ReviewTodayActivity reviewTodayActivity = (ReviewTodayActivity)target;
                    reviewTodayActivity.diaryManager.queryNotesByTitle(new ActivityHolder(this, codeLabel, 24), reviewTodayActivity.currentDate);
                }
                return;
            case 10:
                applyList((List) result);
                return;
            case 15:
                EventBus.getDefault().post(new TodoRefreshEvent());
                EventBus.getDefault().post(new RefreshRequest("refreshAndWidget"));
                ((TodoAddActivity) target).finish();
                return;
            case 23:
                List<TravelEventBean> dayEvents = (List) result;
                TravelEventTimeActivity.showEventsForDay((TravelEventTimeActivity) target, dayEvents);
                return;
            case 24:
            // Kinds 24 and 26 need no action on success.
            case 26:
                return;
            case 27:
                applyList((List) result);
                return;
            case 28:
                // Kind 28 expects a map from a day key to a list of type names. Types for the
                // event's day that are non-empty and present in reservationItems are appended to
                // pendingItems; for example [x, "", y] with reservationItems {x} adds x only.
                HashMap map = (HashMap) result;
                TravelPlanCallback travelPlanCallback = (TravelPlanCallback) target;
                List<String> o2 = (List) map.get(travelPlanCallback.travelPlanEventAddActivity.eventBean.getDay());
                // A day with no entry in the map yields null and adds nothing.
                if (o2 != null) {
                    for (String type : o2) {
                        if (!TextUtils.isEmpty(type) && travelPlanCallback.travelPlanEventAddActivity.reservationItems.contains(type)) {
                            travelPlanCallback.travelPlanEventAddActivity.pendingItems.add(type);
                        }
                    }
                }
                return;
            // Any other kind is treated as a saved travel event: a "refreshEvent" token is posted,
            // then the screen finishes.
            default:
                EventBus.getDefault().post(new model.TokenHolder("refreshEvent"));
                ((TravelPlanEventAddActivity) target).finish();
                return;
        }
    }

    /**
     * Reacts to the end of a drag. Kind 16 renumbers priorities and positions around a divider
     * row; every other kind saves the new order of day templates to the database.
     */
    @Override
    public final void onItemDragEnd(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int pos) {
        switch (this.kind) {
            case 16:
                final TodoDayAIGenerateActivity todoDayAIGenerateActivity = (TodoDayAIGenerateActivity)target;
                final List list2 = todoDayAIGenerateActivity.adapter.getData();
                // Renumbering only starts if some item's stored position differs from its index;
                // if all match, the drag changed nothing and the method returns without work.
                for (int i = 0; i < list2.size(); ++i) {
                    if (((TodoDayBean) list2.get(i)).getPosition() != i) {
                        // the divider line separates the two priority groups
                        int lineIndex = -1;
                        for (int k = 0; k < list2.size(); ++k) {
                            if (((TodoDayBean) list2.get(k)).isLine()) {
                                lineIndex = k;
                                break;
                            }
                        }
                        // Without a divider row the two groups cannot be told apart, so nothing is
                        // renumbered.
                        if (lineIndex == -1) {
                            return;
                        }
                        // Rows above the divider get priority 0 and rows below get priority 1, and
                        // positions run across both groups while skipping the divider. For [A, B,
                        // line, C, D], A and B get positions 0 and 1, C gets 2 and D gets 3; the
                        // divider itself is not changed.
                        for (int j = 0; j < list2.size(); ++j) {
                            if (j < lineIndex) {
                                ((TodoDayBean) list2.get(j)).setPriority(0);
                                ((TodoDayBean) list2.get(j)).setPosition(j);
                            }
                            else if (j > lineIndex) {
                                ((TodoDayBean) list2.get(j)).setPriority(1);
                                ((TodoDayBean) list2.get(j)).setPosition(j - 1);
                            }
                        }
                        // The whole list is redrawn because any number of rows may have changed
                        // priority or position.
                        todoDayAIGenerateActivity.adapter.notifyDataSetChanged();
                        return;
                    }
                }
                return;
            default:
                final TodoDayTempActivity todoDayTempActivity = (TodoDayTempActivity)target;
                final List list = todoDayTempActivity.adapter.getData();
                // An empty list skips saving entirely, so the table is never cleared by a drag
                // over an empty list.
                if (!list.isEmpty()) {
                    final ArrayList ids = todoDayTempActivity.items;
                    // The size comparison runs first, so a snapshot shorter than the list counts
                    // as changed before ids.get(n) could go past its end.
                    boolean changed = ids.size() != list.size();
                    // Stops at the first differing id. If the order matches the snapshot taken in
                    // onItemDragStart, the method returns without touching the database.
                    for (int n = 0; !changed && n < list.size(); ++n) {
                        if (!((TodoDayTempBean) list.get(n)).getId().equals(ids.get(n))) {
                            changed = true;
                        }
                    }
                    if (!changed) {
                        return;
                    }
                    final AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(todoDayTempActivity.getApplicationContext());
                    final SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                    // Delete and reinsert run in one transaction, so the table is either fully
                    // rewritten in the new order or left as it was.
                    writableDatabase.beginTransaction();
                    boolean saved = false;
                    try {
                        // Deleting all rows and reinserting them in adapter order is how the new
                        // order is stored; row order is the only ordering written, as no position
                        // column is set.
                        writableDatabase.delete("todo_day_temp", null, null);
                        for (final TodoDayTempBean todoDayTempBean : (List<TodoDayTempBean>) list) {
                            final ContentValues contentValues = new ContentValues();
                            contentValues.put("id", todoDayTempBean.getId());
                            contentValues.put("name", todoDayTempBean.getName());
                            contentValues.put("description", todoDayTempBean.getDescription());
                            contentValues.put("color", todoDayTempBean.getColor());
                            contentValues.put("type", Integer.valueOf(todoDayTempBean.getType()));
                            contentValues.put("value", todoDayTempBean.getValue());
                            // insertOrThrow throws on a failed insert instead of returning -1,
                            // which skips setTransactionSuccessful so endTransaction rolls back,
                            // including the delete.
                            writableDatabase.insertOrThrow("todo_day_temp", null, contentValues);
                        }
                        writableDatabase.setTransactionSuccessful();
                        // Marks success only after every row was inserted; it decides between the
                        // events and the failure toast below.
                        saved = true;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    finally {
                        // Always ends the transaction; without setTransactionSuccessful this
                        // discards every change.
                        writableDatabase.endTransaction();
                    }
                    appDatabaseHelper.close();
                    // Listeners are told about the new order only when the write committed;
                    // otherwise the user sees a failure toast while the adapter keeps the dragged
                    // order.
                    if (saved) {
                        EventBus.getDefault().post(new TodoDayTempSortedEvent());
                        UiHelper.postFlagState(EventBus.getDefault());
                    }
                    else {
                        AppDataUtils.showLongToast(todoDayTempActivity.getApplicationContext(), "排序保存失败");
                    }
                }
                return;
        }
    }

    /**
     * Runs a confirmed action chosen by kind: reset an icon, import settings or remove a travel
     * event.
     */
    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 4 clear the chosen icon name and show the default image, so the
                // screen no longer refers to the old icon.
                final QuickActionBillTempActivity quickActionBillTempActivity = (QuickActionBillTempActivity)target;
                quickActionBillTempActivity.iconName = "";
                ((ImageView) quickActionBillTempActivity.binding.chart3).setImageResource(R.drawable.icon_pay);
                break;
            case 4:
                final QuickActionLinkActivity quickActionLinkActivity = (QuickActionLinkActivity)target;
                quickActionLinkActivity.iconName = "";
                quickActionLinkActivity.binding.ivCover.setImageResource(R.drawable.icon_calendar);
                break;
            case 11:
                // Kind 11 imports settings from the android_config table: every name and value row
                // is read into a map, then each known name is copied into a preference key. Names
                // absent from the table leave the current preference untouched.
                final Context applicationContext = ((SynchronizationActivity)target).getApplicationContext();
                final AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(applicationContext);
                final SQLiteDatabase readableDatabase = appDatabaseHelper.getReadableDatabase();
                final Cursor query = readableDatabase.query("android_config", new String[]{"name", "value"}, null, null, null, null, null);
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                // Reads every row; if a name appears more than once, the later row overwrites the
                // earlier one in the map.
                while (query.moveToNext()) {
                    hashMap.put(query.getString(query.getColumnIndexOrThrow("name")), query.getString(query.getColumnIndexOrThrow("value")));
                }
                // Cursor and helper are closed before any preference is written, so the long list
                // below does not hold the database open.
                query.close();
                appDatabaseHelper.close();
                if (hashMap.containsKey("auto_save")) {
                    // Booleans are true only for the exact text "1"; "true", "0", or "1 " with a
                    // space all store false.
                    PrefsStore.getInstance(applicationContext).putBoolean("autoSave", hashMap.get("auto_save").equals("1"));
                }
                if (hashMap.containsKey("status_bing_progress")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("statusBingProgress", hashMap.get("status_bing_progress").equals("1"));
                }
                if (hashMap.containsKey("horizontal_scroll")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("horizontalScroll", hashMap.get("horizontal_scroll").equals("1"));
                }
                if (hashMap.containsKey("hide_description")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("hideDescription", hashMap.get("hide_description").equals("1"));
                }
                if (hashMap.containsKey("order_by")) {
                    // Integer values that fail to parse are dropped silently and the old
                    // preference stays; the same pattern applies to every try block with an empty
                    // catch below.
                    try {
                        PrefsStore.getInstance(applicationContext).putInt(Integer.parseInt(hashMap.get("order_by")), "orderBy");
                    } catch (Exception ex) {}
                }
                if (hashMap.containsKey("suspended_submission")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("suspendedSubmission", hashMap.get("suspended_submission").equals("1"));
                }
                if (hashMap.containsKey("strikethrough")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("strikethrough", hashMap.get("strikethrough").equals("1"));
                }
                if (hashMap.containsKey("change_progress_hide_pop")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("changeProgressHidePop", hashMap.get("change_progress_hide_pop").equals("1"));
                }
                if (hashMap.containsKey("dark_mode")) {
                    try {
                        PrefsStore.getInstance(applicationContext).putInt(Integer.parseInt(hashMap.get("dark_mode")), "darkMode");
                    }
                    catch (Exception ex2) {}
                }
                if (hashMap.containsKey("show_synchronization_hint")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("showSynchronizationHint", hashMap.get("show_synchronization_hint").equals("1"));
                }
                if (hashMap.containsKey("need_synchronization")) {
                    // This flag is written through AppPreferences rather than PrefsStore, like the
                    // other AppPreferences calls in this method.
                    AppPreferences.setNeedSynchronization(applicationContext, hashMap.get("need_synchronization").equals("1"));
                }
                if (hashMap.containsKey("calendar_add_task_show_pop")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("calendarAddTaskShowPop", hashMap.get("calendar_add_task_show_pop").equals("1"));
                }
                if (hashMap.containsKey("show_create_time")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("showCreateTime", hashMap.get("show_create_time").equals("1"));
                }
                if (hashMap.containsKey("prohibit_updates")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("prohibitUpdates", hashMap.get("prohibit_updates").equals("1"));
                }
                if (hashMap.containsKey("bill_target_expenditure")) {
                    try {
                        // Float settings parse with Float.parseFloat, so "12.5" stores 12.5 while
                        // "12,5" throws and is skipped.
                        PrefsStore.getInstance(applicationContext).putFloat("billTargetExpenditure", Float.parseFloat(hashMap.get("bill_target_expenditure")));
                    } catch (Exception ex) {}
                }
                if (hashMap.containsKey("bill_target_income")) {
                    try {
                        PrefsStore.getInstance(applicationContext).putFloat("billTargetIncome", Float.parseFloat(hashMap.get("bill_target_income")));
                    } catch (Exception ex) {}
                }
                if (hashMap.containsKey("fitness_plan_data_1")) {
                    PrefsStore.getInstance(applicationContext).putString("fitnessPlanData1", hashMap.get("fitness_plan_data_1"));
                }
                if (hashMap.containsKey("fitness_plan_data_2")) {
                    PrefsStore.getInstance(applicationContext).putString("fitnessPlanData2", hashMap.get("fitness_plan_data_2"));
                }
                if (hashMap.containsKey("fitness_plan_data_3")) {
                    PrefsStore.getInstance(applicationContext).putString("fitnessPlanData3", hashMap.get("fitness_plan_data_3"));
                }
                if (hashMap.containsKey("fitness_plan_data_4")) {
                    try {
                        PrefsStore.getInstance(applicationContext).putInt(Integer.parseInt(hashMap.get("fitness_plan_data_4")), "fitnessPlanData4");
                    } catch (Exception ex) {}
                }
                if (hashMap.containsKey("fitness_plan_data_5")) {
                    PrefsStore.getInstance(applicationContext).putString("fitnessPlanData5", hashMap.get("fitness_plan_data_5"));
                }
                if (hashMap.containsKey("fitness_plan_all_data")) {
                    PrefsStore.getInstance(applicationContext).putString("fitnessPlanAllData", hashMap.get("fitness_plan_all_data"));
                }
                if (hashMap.containsKey("water_target")) {
                    try {
                        PrefsStore.getInstance(applicationContext).putInt(Integer.parseInt(hashMap.get("water_target")), "waterTarget");
                    } catch (Exception ex) {}
                }
                if (hashMap.containsKey("water_bind_goods_class")) {
                    PrefsStore.getInstance(applicationContext).putString("waterBindGoodsClass", hashMap.get("water_bind_goods_class"));
                }
                if (hashMap.containsKey("bill_default_account")) {
                    PrefsStore.getInstance(applicationContext).putString("billDefaultAccount", hashMap.get("bill_default_account"));
                }
                if (hashMap.containsKey("home_control_v2")) {
                    PrefsStore.getInstance(applicationContext).putString("homeControlV2", hashMap.get("home_control_v2"));
                }
                if (hashMap.containsKey("todo_day_month_show_not_finish")) {
                    final String showNotFinish = hashMap.get("todo_day_month_show_not_finish");
                    try {
                        // Unlike the other integer keys, a value that does not parse is not
                        // dropped: the catch stores a value derived from the text through the
                        // ternary below instead.
                        AppPreferences.saveTodoDayMonthShowNotFinish(applicationContext, Integer.parseInt(showNotFinish));
                    } catch (Exception ex) {
                        AppPreferences.saveTodoDayMonthShowNotFinish(applicationContext, !"1".equals(showNotFinish) ? 1 : 0);
                    }
                }
                if (hashMap.containsKey("calendar_size")) {
                    try {
                        PrefsStore.getInstance(applicationContext).putInt(Integer.parseInt(hashMap.get("calendar_size")), "calendarSize");
                    }
                    catch (Exception ex3) {}
                }
                if (hashMap.containsKey("goods_value_date_type_number")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("goodsValueDateTypeNumber", hashMap.get("goods_value_date_type_number").equals("1"));
                }
                if (hashMap.containsKey("goods_value_yellow_price")) {
                    PrefsStore.getInstance(applicationContext).putString("goodsValueYellowPrice", hashMap.get("goods_value_yellow_price"));
                }
                if (hashMap.containsKey("goods_value_green_price")) {
                    PrefsStore.getInstance(applicationContext).putString("goodsValueGreenPrice", hashMap.get("goods_value_green_price"));
                }
                if (hashMap.containsKey("calendar_home_24_hour")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("calendarHome24Hour", hashMap.get("calendar_home_24_hour").equals("1"));
                }
                if (hashMap.containsKey("one_day_setting")) {
                    PrefsStore.getInstance(applicationContext).putString("oneDaySetting", hashMap.get("one_day_setting"));
                }
                if (hashMap.containsKey("widget_opacity")) {
                    try {
                        PrefsStore.getInstance(applicationContext).putInt(Integer.parseInt(hashMap.get("widget_opacity")), "widgetOpacity");
                    } catch (Exception ex) {}
                }
                if (hashMap.containsKey("goods_show_price")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("goodsShowPrice", hashMap.get("goods_show_price").equals("1"));
                }
                if (hashMap.containsKey("bill_remark_point_filter")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("billRemarkPointFilter", hashMap.get("bill_remark_point_filter").equals("1"));
                }
                if (hashMap.containsKey("bill_remark_match_separator_type")) {
                    try {
                        PrefsStore.getInstance(applicationContext).putInt(Integer.parseInt(hashMap.get("bill_remark_match_separator_type")), "billRemarkMatchSeparatorType");
                    } catch (Exception ex) {}
                }
                if (hashMap.containsKey("bill_remark_add_shop_name")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("billRemarkAddShopName", hashMap.get("bill_remark_add_shop_name").equals("1"));
                }
                if (hashMap.containsKey("bill_class_recommend")) {
                    PrefsStore.getInstance(applicationContext).putString("billClassRecommend", hashMap.get("bill_class_recommend"));
                }
                if (hashMap.containsKey("bill_hide_class_recommend")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("billHideClassRecommend", hashMap.get("bill_hide_class_recommend").equals("1"));
                }
                if (hashMap.containsKey("bill_month_display_enhancement")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("billMonthDisplayEnhancement", hashMap.get("bill_month_display_enhancement").equals("1"));
                }
                if (hashMap.containsKey("todo_day_day_in_chinese")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("todoDayDayInChinese", hashMap.get("todo_day_day_in_chinese").equals("1"));
                }
                if (hashMap.containsKey("accessibility_service_delay_time")) {
                    try {
                        PrefsStore.getInstance(applicationContext).putInt(Integer.parseInt(hashMap.get("accessibility_service_delay_time")), "accessibilityServiceDelayTime");
                    } catch (Exception ex) {}
                }
                if (hashMap.containsKey("calendar_distribute_type")) {
                    try {
                        PrefsStore.getInstance(applicationContext).putInt(Integer.parseInt(hashMap.get("calendar_distribute_type")), "calendarDistributeType");
                    } catch (Exception ex) {}
                }
                if (hashMap.containsKey("work_timer_config")) {
                    PrefsStore.getInstance(applicationContext).putString("workTimerConfig", hashMap.get("work_timer_config"));
                }
                if (hashMap.containsKey("emotion_setting")) {
                    // The full emotion setting is parsed from JSON and saved only when Gson yields
                    // a non-null object; malformed JSON is ignored.
                    try {
                        final Gson gson = new Gson();
                        final String s = hashMap.get("emotion_setting");
                        final Class<EmotionSettingBean> clazz = EmotionSettingBean.class;
                        final EmotionSettingBean emotionSettingBean = gson.fromJson(s, clazz);
                        if (emotionSettingBean != null) {
                            AppPreferences.saveEmotionSetting(applicationContext, emotionSettingBean);
                        }
                    } catch (Exception ignored) {
                    }
                } else if (hashMap.containsKey("emotion_style")) {
                    try {
                        int n = Integer.parseInt(hashMap.get("emotion_style"));
                        EmotionSettingBean emotionSettingBean = AppPreferences.getEmotionSetting(applicationContext);
                        emotionSettingBean.setStyle(n);
                        AppPreferences.saveEmotionSetting(applicationContext, emotionSettingBean);
                    } catch (Exception ignored) {
                    }
                }
                if (hashMap.containsKey("contact_message_show_time")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("contactMessageShowTime", hashMap.get("contact_message_show_time").equals("1"));
                }
                if (hashMap.containsKey("host")) {
                    PrefsStore.getInstance(applicationContext).putString("host", hashMap.get("host"));
                }
                if (hashMap.containsKey("search_history")) {
                    PrefsStore.getInstance(applicationContext).putString("searchHistory", hashMap.get("search_history"));
                }
                if (hashMap.containsKey("search_browser_url")) {
                    PrefsStore.getInstance(applicationContext).putString("searchBrowserUrl", hashMap.get("search_browser_url"));
                }
                if (hashMap.containsKey("search_browser_keep_word")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("searchBrowserKeepWord", hashMap.get("search_browser_keep_word").equals("1"));
                }
                if (hashMap.containsKey("notification_temp")) {
                    PrefsStore.getInstance(applicationContext).putString("notificationTemp", hashMap.get("notification_temp"));
                }
                if (hashMap.containsKey("notification_temp_show_minute")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("notificationTempShowMinute", hashMap.get("notification_temp_show_minute").equals("1"));
                }
                if (hashMap.containsKey("bill_savings_amount")) {
                    try {
                        PrefsStore.getInstance(applicationContext).putFloat("billSavingsAmount", Float.parseFloat(hashMap.get("bill_savings_amount")));
                    } catch (Exception ex3) {}
                }
                if (hashMap.containsKey("bill_savings_percentage")) {
                    try {
                        PrefsStore.getInstance(applicationContext).putInt(Integer.parseInt(hashMap.get("bill_savings_percentage")), "billSavingsPercentage");
                    } catch (Exception ex) {}
                }
                if (hashMap.containsKey("device_data")) {
                    PrefsStore.getInstance(applicationContext).putString("deviceData", hashMap.get("device_data"));
                }
                if (hashMap.containsKey("ai_message_setting")) {
                    PrefsStore.getInstance(applicationContext).putString("aiMessageSetting", hashMap.get("ai_message_setting"));
                }
                if (hashMap.containsKey("home_tab_setting")) {
                    PrefsStore.getInstance(applicationContext).putString("homeTabSetting", hashMap.get("home_tab_setting"));
                }
                if (hashMap.containsKey("bill_recurring_remind_day")) {
                    try {
                        PrefsStore.getInstance(applicationContext).putInt(Integer.parseInt(hashMap.get("bill_recurring_remind_day")), "billRecurringRemindDay");
                    } catch (Exception ex) {}
                }
                if (hashMap.containsKey("app_open_notice")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("appOpenNotice", hashMap.get("app_open_notice").equals("1"));
                }
                if (hashMap.containsKey("app_pre_open_tip")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("appPreOpenTip", hashMap.get("app_pre_open_tip").equals("1"));
                }
                if (hashMap.containsKey("app_scene_show_home_including_time")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("appSceneShowHomeIncludingTime", hashMap.get("app_scene_show_home_including_time").equals("1"));
                }
                if (hashMap.containsKey("app_widget_nav_mode")) {
                    PrefsStore.getInstance(applicationContext).putString("appWidgetNavMode", hashMap.get("app_widget_nav_mode"));
                }
                if (hashMap.containsKey("search_content_sort")) {
                    PrefsStore.getInstance(applicationContext).putString("searchContentSort", hashMap.get("search_content_sort"));
                }
                if (hashMap.containsKey("search_content_only_installed")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("searchContentOnlyInstalled", hashMap.get("search_content_only_installed").equals("1"));
                }
                if (hashMap.containsKey("search_app_filter_system")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("searchAppFilterSystem", hashMap.get("search_app_filter_system").equals("1"));
                }
                if (hashMap.containsKey("search_app_share_search_key")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("searchAppShareSearchKey", hashMap.get("search_app_share_search_key").equals("1"));
                }
                if (hashMap.containsKey("calendar_task_pop_auto_stretching_start")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("calendarTaskPopAutoStretchingStart", hashMap.get("calendar_task_pop_auto_stretching_start").equals("1"));
                }
                if (hashMap.containsKey("calendar_auto_open_temp")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("calendarAutoOpenTemp", hashMap.get("calendar_auto_open_temp").equals("1"));
                }
                if (hashMap.containsKey("bill_now_book")) {
                    PrefsStore.getInstance(applicationContext).putString("billNowBook", hashMap.get("bill_now_book"));
                }
                if (hashMap.containsKey("link_manage_show_top")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("linkManageShowTop", hashMap.get("link_manage_show_top").equals("1"));
                }
                if (hashMap.containsKey("movie_search_type")) {
                    try {
                        PrefsStore.getInstance(applicationContext).putInt(Integer.parseInt(hashMap.get("movie_search_type")), "movieSearchType");
                    } catch (Exception ex3) {}
                }
                if (hashMap.containsKey("calendar_not_choose_temp")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("calendarNotChooseTemp", hashMap.get("calendar_not_choose_temp").equals("1"));
                }
                if (hashMap.containsKey("todo_day_setting")) {
                    final String s2 = hashMap.get("todo_day_setting");
                    if (!TextUtils.isEmpty(s2)) {
                        try {
                            final JSONObject settings = new JSONObject(s2);
                            AppPreferences.saveTodoDaySettings(applicationContext, settings);
                        } catch (JSONException ex4) {}
                    }
                }
                if (hashMap.containsKey("todo_day_default_open_search")) {
                    AppPreferences.saveTodoDaySetting(applicationContext, "defaultOpenSearch", hashMap.get("todo_day_default_open_search").equals("1"));
                }
                if (hashMap.containsKey("todo_day_tag_enabled")) {
                    AppPreferences.saveTodoDaySetting(applicationContext, "tagEnabled", hashMap.get("todo_day_tag_enabled").equals("1"));
                }
                if (hashMap.containsKey("home_center_type")) {
                    PrefsStore.getInstance(applicationContext).putString("homeCenterType", hashMap.get("home_center_type"));
                }
                if (hashMap.containsKey("home_center_todo_setting")) {
                    PrefsStore.getInstance(applicationContext).putString("homeCenterTodoSetting", hashMap.get("home_center_todo_setting"));
                }
                if (hashMap.containsKey("todo_day_finish_show_fireworks")) {
                    AppPreferences.saveTodoDaySetting(applicationContext, "finishShowFireworks", hashMap.get("todo_day_finish_show_fireworks").equals("1"));
                }
                if (hashMap.containsKey("todo_day_time_enabled")) {
                    AppPreferences.saveTodoDaySetting(applicationContext, "timeEnabled", hashMap.get("todo_day_time_enabled").equals("1"));
                }
                if (hashMap.containsKey("todo_day_swipe_switch_week")) {
                    AppPreferences.saveTodoDaySetting(applicationContext, "swipeSwitchWeek", hashMap.get("todo_day_swipe_switch_week").equals("1"));
                }
                // old_people takes precedence; home_minimal_footer is used only when it is absent,
                // and both write the same oldPeople key.
                if (hashMap.containsKey("old_people")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("oldPeople", hashMap.get("old_people").equals("1"));
                } else if (hashMap.containsKey("home_minimal_footer")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("oldPeople", hashMap.get("home_minimal_footer").equals("1"));
                }
                if (hashMap.containsKey("bill_default_enter_today")) {
                    PrefsStore.getInstance(applicationContext).putBoolean("billDefaultEnterToday", hashMap.get("bill_default_enter_today").equals("1"));
                }
                if (hashMap.containsKey("calendar_setting")) {
                    try {
                        Gson gson3 = new Gson();
                        String calendarSetting = hashMap.get("calendar_setting");
                        ViewFlags viewFlags = gson3.fromJson(calendarSetting, ViewFlags.class);
                        if (viewFlags != null) {
                            AppPreferences.saveCalendarSetting(applicationContext, viewFlags);
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Each travel plan flag does its own read, change and save of the stored config,
                // so the second flag reads the config as the first one saved it.
                if (hashMap.containsKey("travel_plan_detail_show_day_mode")) {
                    boolean z = hashMap.get("travel_plan_detail_show_day_mode").equals("1");
                    TravelPlanConfigBean config = AppPreferences.getTravelPlanConfig(applicationContext);
                    config.setShowDayMode(z);
                    AppPreferences.saveTravelPlanConfig(applicationContext, config);
                }
                if (hashMap.containsKey("travel_plan_event_completed_enabled")) {
                    boolean z = hashMap.get("travel_plan_event_completed_enabled").equals("1");
                    TravelPlanConfigBean config = AppPreferences.getTravelPlanConfig(applicationContext);
                    config.setEventCompletedEnabled(z);
                    AppPreferences.saveTravelPlanConfig(applicationContext, config);
                }
                if (hashMap.containsKey("widget_data_source")) {
                    try {
                        PrefsStore.getInstance(applicationContext).putInt(Integer.parseInt(hashMap.get("widget_data_source")), "widgetDataSource");
                    } catch (Exception ex3) {}
                }
                if (hashMap.containsKey("today_overview")) {
                    try {
                        PrefsStore.getInstance(applicationContext).putInt(Integer.parseInt(hashMap.get("today_overview")), "todayOverview");
                    } catch (Exception ex3) {}
                }
                if (hashMap.containsKey("card_note_movie_media_type")) {
                    PrefsStore.getInstance(applicationContext).putString("cardNoteMovieMediaType", hashMap.get("card_note_movie_media_type"));
                }
                if (hashMap.containsKey("home_setting_config")) {
                    try {
                        // Parsing into the bean before saving means text that is not a JSON object
                        // for this type throws and is skipped instead of being stored.
                        final HomeSettingConfigBean homeSettingConfigBean = new Gson().fromJson(hashMap.get("home_setting_config"), HomeSettingConfigBean.class);
                        if (homeSettingConfigBean != null) {
                            AppPreferences.saveHomeSettingConfig(applicationContext, homeSettingConfigBean);
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (hashMap.containsKey("my_card_config")) {
                    try {
                        // The card config is parsed and then serialized again, so only what
                        // CardConfigBean holds is stored, in Gson's own formatting.
                        final CardConfigBean cardConfigBean = new Gson().fromJson(hashMap.get("my_card_config"), CardConfigBean.class);
                        if (cardConfigBean != null) {
                            PrefsStore.getInstance(applicationContext).putString("myCardConfig", new Gson().toJson(cardConfigBean));
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (hashMap.containsKey("blogger_manager_setting")) {
                    try {
                        final FilterState filterState = new Gson().fromJson(hashMap.get("blogger_manager_setting"), FilterState.class);
                        if (filterState != null) {
                            AppPreferences.saveBloggerManagerSetting(applicationContext, filterState);
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (hashMap.containsKey("contact_graph_setting")) {
                    try {
                        final ContactGraphSettingBean contactGraphSettingBean = new Gson().fromJson(hashMap.get("contact_graph_setting"), ContactGraphSettingBean.class);
                        if (contactGraphSettingBean != null) {
                            AppPreferences.saveContactGraphSetting(applicationContext, contactGraphSettingBean);
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (hashMap.containsKey("contact_detail_setting")) {
                    try {
                        final ModuleConfig moduleConfig = new Gson().fromJson(hashMap.get("contact_detail_setting"), ModuleConfig.class);
                        if (moduleConfig != null) {
                            AppPreferences.saveContactDetailSetting(applicationContext, moduleConfig);
                        }
                    } catch (Exception ignored) { }
                }
                // The success toast is shown whenever the method reaches this point, even if some
                // values were skipped by the empty catch blocks above.
                AppDataUtils.showLongToast(applicationContext, "导入成功，部分设置重启后生效");
                break;
            default:
                // The default kind wraps its data in an ActionDispatcher: host must be the travel
                // plan browse screen and payload a TravelEventBean.
                final ActionDispatcher actionDispatcher = (ActionDispatcher)this.target;
                ((TravelPlanBrowseActivity)actionDispatcher.host).presenter.removePlans(new CallbackHub(this, 20), ((TravelEventBean)actionDispatcher.payload).getId());
                break;
        }
    }
}
