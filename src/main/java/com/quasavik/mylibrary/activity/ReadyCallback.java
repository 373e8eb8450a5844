/*
 * Routes callbacks from popups, list adapters, data loaders and OkHttp calls to many activities
 * through one class. Each instance holds a target object and an integer kind, and each callback
 * method switches on kind to decide how to cast target and what to do. Several methods hand
 * follow-up work to other kind-coded helpers (ListenerAdapter, ActivityHolder, MultiTaskHandler,
 * CallbackDispatcher, CallbackHub) that carry extra payload such as a position, text or list.
 * onSuccess forwards list results to applyItems, while onError3 and onIndexSelected forward to
 * onError and onSeparatorTypeChanged. Kind and target must match, or the first cast throws
 * ClassCastException.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.cloud2.NoteCloudService;
import app.cloud2.ResultCallback;
import app.dispatch.MultiTaskHandler;
import app.dispatch.UiHelper;
import org.greenrobot.eventbus.EventBus;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import app.data2.OperationCallback;
import app.store.StringUtils;
import app.supplement.SupplementCallback;
import app.sync.dispatch.ActionHandler;
import app.task3.TaskCallback;
import todo.data.DataCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.ProgressProjectBean;
import com.quasavik.mylibrary.bean.SearchContentSortBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TodoDayTempBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.pop.BillClassAddPop;
import com.quasavik.mylibrary.pop.DataPickCallback;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.SaveListener;
import com.quasavik.mylibrary.pop.TagEventListener;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import razerdp.basepopup.BasePopupWindow;

/**
 * One object implements many listener interfaces, so the same instance can be registered with a
 * popup, an adapter or a network call. Which interface method fires, together with kind, selects
 * the branch.
 */
public final class ReadyCallback implements ResultCallback, ActionHandler, Callback, OnItemChildClickListener, SaveListener, TagEventListener, DataPickCallback, OnItemClickListener, OperationCallback, app.habit.task.ResultListener, SupplementCallback, OnItemLongClickListener, com.quasavik.mylibrary.data.ResultListener, DataCallback, OnItemDragListener, com.quasavik.mylibrary.pop.IndexSelectListener {
    /**
     * Selector read by the switch statements; the values handled differ per method, and the
     * default branch of each method catches every kind not listed there.
     */
    public final int kind;
    /**
     * Receiver of the callback, usually an activity but for some kinds a holder object
     * (RecordingController, ActivityHolder, MultiTaskHandler) whose own fields lead to the
     * activity.
     */
    public final Object target;

    public ReadyCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onError(String message) {
        // Kinds 3 and 11 break instead of returning, which ends the method the same way. Kind 3
        // shows nothing at all.
        switch (kind) {
            case 0:
                // For kinds 0, 17 and 24 the activity is reached through the holder in target
                // rather than being target itself.
                AppDataUtils.showLongToast((PersonalNoteListActivity) ((RecordingController) target).target, message);
                return;
            case 1:
                AppDataUtils.showLongToast(((PictureClearActivity) target).getApplicationContext(), "添加失败");
                return;
            case 3:
                break;
            case 11:
                AppDataUtils.showLongToast(((QuickActionCalendarRoleActivity) target).getApplicationContext(), "角色获取失败，建议删除重新添加");
                break;
            case 13:
                AppDataUtils.showLongToast(((QuickActionHabitActivity) target).getApplicationContext(), "暂无习惯");
                return;
            case 15:
                AppDataUtils.showLongToast(((QuickActionSupplementActivity) target).getApplicationContext(), message);
                return;
            case 17:
                AppDataUtils.showLongToast((ReviewTodayActivity) ((ActivityHolder) target).target, message);
                return;
            case 20:
                AppDataUtils.showLongToast(((SupplementRequirementEditActivity) target).getApplicationContext(), message);
                return;
            case 23:
                AppDataUtils.showLongToast(((TodayOverviewActivity) target).getApplicationContext(), message);
                return;
            case 24:
                AppDataUtils.showLongToast(((TodoListener) ((MultiTaskHandler) target).holder).activity.getApplicationContext(), message);
                return;
            default:
                AppDataUtils.showLongToast(((TodoDayTagBatchActivity) target).getApplicationContext(), message);
                return;
        }
    }

    /** The separator pop's pick (SettingActivity, kind 19). */
    @Override
    public final void onIndexSelected(int index) {
        onSeparatorTypeChanged(index);
    }

    public final void onSeparatorTypeChanged(int index) {
        // Persists the picked index under the separator-type key before refreshing the status
        // text, so the stored value and the label agree.
        PrefsStore.getInstance(((SettingActivity) target).getApplicationContext()).putInt(index, "billRemarkMatchSeparatorType");
        ((SettingActivity) target).setMatchStatusText(index);
    }

    /**
     * Despite the parameter name, the value is the index of the option picked in a list.
     */
    public final void onBackupCycleSelected(int view_date) {
        switch (kind) {
            // Kind 4 passes the picked index on unchanged as the "type" extra, together with the
            // current project, to the task-add screen.
            case 4: {
                ProgressVisualizationActivity activity = (ProgressVisualizationActivity) target;
                ProgressProjectBean project = activity.project;
                Intent intent = new Intent(activity, ProgressVisualizationTaskAddActivity.class);
                intent.putExtra("projectBean", project);
                intent.putExtra("type", view_date);
                activity.startActivity(intent);
                break;
            }
            default: {
                // Maps the index to a cycle length: 0 gives -1, 1 gives 3, 2 gives 7, 3 gives 14
                // and 4 gives 30. Picking index 2, for example, stores 7. Any other index leaves
                // backupCycle unchanged, yet it is still saved and the UI still redrawn.
                if (view_date == 0) {
                    ((SynchronizationActivity) target).backupCycle = -1;
                } else if (view_date == 1) {
                    ((SynchronizationActivity) target).backupCycle = (3);
                } else if (view_date == 2) {
                    ((SynchronizationActivity) target).backupCycle = (7);
                } else if (view_date == 3) {
                    ((SynchronizationActivity) target).backupCycle = (14);
                } else if (view_date == 4) {
                    ((SynchronizationActivity) target).backupCycle = (30);
                }
                // Saving after the mapping means the stored value is always the field's current
                // value, whichever branch ran.
                PrefsStore.getInstance(((SynchronizationActivity) target).getApplicationContext()).putInt(((SynchronizationActivity) target).backupCycle, "backupCycle");
                ((SynchronizationActivity) target).updateBackupUi();
                break;
            }
        }
    }

    @Override
    public final void onClear() {
        QuickActionBillTempActivity activity = (QuickActionBillTempActivity) target;
        // The selected type is turned into a string by appending it to an empty builder, then
        // handed to the class-add popup, whose result comes back through a ListenerAdapter of kind
        // 29.
        var pop = new BillClassAddPop(activity.getApplicationContext(), StringUtils.concat(new StringBuilder(), activity.selectedType, ""), new ListenerAdapter(this, 29));
        pop.showPopupWindow();
    }

    @Override
    public final void onSave(String text, String subText) {
        // Kind 7 fills the class and subclass fields of the search screen through the listener's
        // activity; every other kind fills the temp-bill screen.
        switch (kind) {
            case 7: {
                QuickActionBillSearchListener2 listener = (QuickActionBillSearchListener2) target;
                listener.activity.binding.tvClass.setText(text);
                listener.activity.binding.tvSubclass.setText(subText);
                break;
            }
            default: {
                QuickActionBillTempActivity activity = (QuickActionBillTempActivity) target;
                activity.binding.showType0View.setText(text);
                ((TextView) activity.binding.title2View).setText(subText);
                // The flow-layout popup may not have been created yet, so it is dismissed only
                // when present.
                BasePopupWindow flowLayoutPop = activity.flowLayoutPop;
                if (flowLayoutPop != null) {
                    flowLayoutPop.dismiss(true);
                }
                break;
            }
        }
    }

    /**
     * Does nothing for any kind.
     */
    @Override
    public final void onCleared() {
    }

    @Override
    public final void onInput(String val) {
        // Asks for a subclass name; the ActivityHolder of kind 21 keeps the value passed in here,
        // so the OK handler receives both that value and the typed text.
        var pop = new GetTextPop(((QuickActionBillTempActivity) target).getApplicationContext(), "添加小类：");
        pop.setOkListener(new ActivityHolder(this, val, 21));
        pop.showPopupWindow();
    }

    public final void onEmpty() {
    }

    public final void onListLoaded(List list) {
    }

    /**
     * Shared handler for list results reaching onSuccess with kinds 3, 13, 23 and the default
     * kind. The list is used raw and cast per kind.
     */
    public final void applyItems(List list) {
        switch (kind) {
            case 3: {
                PredictionActivity activity = (PredictionActivity) target;
                activity.dataList = list;
                String date = activity.date;
                ListenerAdapter listener = new ListenerAdapter(this, 25);
                // Kind 3 stores the list first, because loadDay reads from the activity. Its
                // result is then pushed straight into a ListenerAdapter of kind 25 on the current
                // thread.
                listener.onSuccess(PredictionActivity.loadDay(activity, date));
                break;
            }
            case 13: {
                // An empty habit list only shows a toast and opens no popup.
                if (list.isEmpty()) {
                    AppDataUtils.showLongToast(((QuickActionHabitActivity) target).getApplicationContext(), "暂无习惯");
                } else {
                    List<String> titles = new ArrayList<>();
                    for (HabitV2Bean bean : (List<HabitV2Bean>) list) {
                        // Archived habits are left out of the titles shown, while the full list
                        // goes to the item listener.
                        if (!bean.isArchived()) {
                            titles.add(bean.getTitle());
                        }
                    }
                    var pop = new GetListPop(((QuickActionHabitActivity) target).getApplicationContext(), titles);
                    pop.itemListener = new MultiActionListener(this, list, 12);
                    pop.showPopupWindow();
                }
                break;
            }
            case 23: {
                // Kind 23 accepts a null list as well as an empty one and treats both as having no
                // goods.
                if (list != null && !list.isEmpty()) {
                    ArrayList ids = new ArrayList<>();
                    for (GoodsBean bean : (List<GoodsBean>) list) {
                        ids.add(bean.getId());
                    }
                    // The ids are collected in list order, and the original list travels in the
                    // ActivityHolder of kind 27, so the counts can be paired with the goods when
                    // they arrive.
                    GoodsCountRepository.loadCounts(((TodayOverviewActivity) target).getApplicationContext(), ids, new ActivityHolder(this, list, 27));
                } else {
                    TodayOverviewActivity activity = (TodayOverviewActivity) target;
                    // With no goods, a new background thread is started with code 25 instead of
                    // loading counts.
                    new Thread(new androidx.emoji2.text.m_2(activity, 25, null, null)).start();
                }
                break;
            }
            default: {
                // Default kind replaces the batch list in place: it clears the activity's list,
                // then adds the new items, so the activity keeps the same list object.
                TodoDayTagBatchActivity activity = (TodoDayTagBatchActivity) target;
                activity.dataList.clear();
                ArrayList dataList = activity.dataList;
                dataList.addAll(list);
                // Every loaded day starts unselected, so selections from an earlier load do not
                // carry over.
                for (TodoDayBean todoDayBean : (ArrayList<TodoDayBean>) dataList) {
                    todoDayBean.setSelected(false);
                }
                // The adapter gets a copy, which keeps later edits to dataList from changing the
                // adapter's data directly.
                activity.listAdapter.setList(new ArrayList<>(dataList));
                ((TextView) activity.binding.f).setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }

    @Override
    public final void onTagSelected(String tag) {
        // Tapping the tag already in the remark field clears it; tapping any other tag replaces
        // the remark with that tag.
        if (((QuickActionBillSearchActivity) target).binding.etRemark.getText().toString().equals(tag)) {
            ((QuickActionBillSearchActivity) target).binding.etRemark.setText("");
        } else {
            ((QuickActionBillSearchActivity) target).binding.etRemark.setText(tag);
        }
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // A long press asks for confirmation; the MultiTaskHandler of kind 18 keeps the position
        // and adapter for the delete.
        var pop = new OkOrCancelPop(((ReadLaterHomeActivity) target).getApplicationContext(), "是否删除该数据?");
        pop.setOkCallback(new MultiTaskHandler(this, position, adapter, 18));
        pop.showPopupWindow();
        // Returns false, so the long click is reported as not consumed.
        return false;
    }

    @Override
    public final void onItemDragEnd(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int pos) {
        // Runs once a tag drag finishes. A reorder is detected by comparing each item's stored
        // position with its index in the adapter.
        TodoDayTagEditActivity activity = (TodoDayTagEditActivity) target;
        List items = activity.adapter.getData();
        for (int i = 0; i < items.size(); ++i) {
            SelectionState state = (SelectionState) items.get(i);
            // Null items and items still at their stored index are skipped. If every item matches,
            // nothing is saved.
            if (state == null || state.position == i) {
                continue;
            }
            // The order changed: store the new positions and save the reordered tags
            List current = activity.adapter.getData();
            ArrayList<CountedPair> ordered = new ArrayList<>();
            for (int j = 0; j < current.size(); ++j) {
                SelectionState item = (SelectionState) current.get(j);
                if (item != null && !TextUtils.isEmpty(item.title)) {
                    CountedPair tag = activity.findTagByName(item.title);
                    if (tag != null) {
                        ordered.add(tag);
                        item.position = j;
                    }
                }
            }
            // Only items whose title matches a known tag are saved, and only those get a new
            // stored position. The save result goes to a CallbackHub of kind 14.
            activity.loader.replaceTags(ordered, new CallbackHub(activity, 14));
            // Rebuilds the tag list from the adapter's current order, again skipping blank titles
            // and unknown tags.
            ArrayList<CountedPair> tags = new ArrayList<>();
            for (SelectionState item : activity.adapter.getData()) {
                if (item != null && !TextUtils.isEmpty(item.title)) {
                    CountedPair tag = activity.findTagByName(item.title);
                    if (tag != null) {
                        tags.add(tag);
                    }
                }
            }
            // tagList is cleared and refilled in place, so other holders of the same list see the
            // new order.
            activity.tagList.clear();
            activity.tagList.addAll(tags);
            // The break stops the outer scan after the first mismatch, because the block above has
            // already handled the whole list.
            break;
        }
    }

    public final void onRangeChanged(int positionStart, int itemCount) {
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Network failures are only printed; the podcast screen gets no update.
        e.printStackTrace();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // OkHttp calls this on its own thread, which is why the UI updates below go through
        // runOnUiThread.
        if (response.isSuccessful()) {
            try {
                String body = response.body().string();
                // A body containing ";" is split into items and notifier 0 is posted. Any other
                // body leaves items untouched and posts notifier 1. For example, "a;b" gives two
                // items.
                if (body.contains(";")) {
                    ((PodcastActivity) target).items = body.split(";");
                    ((PodcastActivity) target).runOnUiThread(new PodcastEmptyNotifier(this, 0));
                } else {
                    ((PodcastActivity) target).runOnUiThread(new PodcastEmptyNotifier(this, 1));
                }
            } catch (IOException e) {
            }
        } else {
            // An unsuccessful response has its body left unread, so it is closed here. The success
            // path relies on string() to close it.
            response.close();
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // List results for kinds 3, 13, 23 and the default kind all go through applyItems.
        switch (kind) {
            case 0: {
                RecordingController controller = (RecordingController) target;
                // The notes are reloaded only while the activity is neither finishing nor
                // destroyed, so a result arriving after the screen closes changes nothing.
                if (!((PersonalNoteListActivity) controller.target).isFinishing()) {
                    PersonalNoteListActivity activity = (PersonalNoteListActivity) controller.target;
                    if (!activity.isDestroyed()) {
                        activity.loadNotes();
                    }
                }
                break;
            }
            case 1: {
                AppDataUtils.showLongToast(((PictureClearActivity) target).getApplicationContext(), "已添加到日待办");
                UiHelper.postFlagState(EventBus.getDefault());
                break;
            }
            case 3: {
                applyItems((List) result);
                break;
            }
            case 11: {
                CalendarRoleBean bean = (CalendarRoleBean) result;
                // A null role gets the same failure message that onError shows for kind 11.
                if (bean == null) {
                    AppDataUtils.showLongToast(((QuickActionCalendarRoleActivity) target).getApplicationContext(), "角色获取失败，建议删除重新添加");
                } else {
                    QuickActionCalendarRoleActivity activity = (QuickActionCalendarRoleActivity) target;
                    // A role marked as autonomous needs no task. In that case the name field is
                    // disabled and cleared, otherwise it is enabled with its normal hint.
                    activity.isLoaded = bean.isAutonomousBehavior();
                    if (activity.isLoaded) {
                        activity.binding.nameEdit.setEnabled(false);
                        activity.binding.nameEdit.setHint("该角色为无子任务角色，无需填写任务");
                        activity.binding.nameEdit.setText("");
                    } else {
                        activity.binding.nameEdit.setEnabled(true);
                        activity.binding.nameEdit.setHint("输入");
                    }
                }
                break;
            }
            case 13: {
                applyItems((List) result);
                break;
            }
            case 15: {
                SupplementItemBean bean = (SupplementItemBean) result;
                // A null supplement is ignored; the schedule and completed-action sections stay in
                // their current state.
                if (bean != null) {
                    QuickActionSupplementActivity activity = (QuickActionSupplementActivity) target;
                    activity.selectedSupplement = bean;
                    activity.binding.tvSupplement.setText(bean.getName());
                    activity.binding.layoutCompletedAction.setVisibility(View.VISIBLE);
                    activity.binding.layoutSchedule.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 17: {
                CodeLabel label = (CodeLabel) result;
                ActivityHolder callback = (ActivityHolder) target;
                ReviewTodayActivity activity = (ReviewTodayActivity) callback.target;
                // Combines the code from the result with the text kept in the holder's payload.
                // The ActivityHolder's target is the ReviewTodayActivity.
                int code = label.code;
                String text = (String) callback.payload;
                NoteCloudService diaryManager = activity.diaryManager;
                String currentDate = activity.currentDate;
                // Notes are looked up for the activity's current date, and the results go to a
                // MultiTaskHandler of kind 19 that carries the code and text.
                diaryManager.queryNotesByTitle(new MultiTaskHandler(activity, code, text, 19), currentDate);
                break;
            }
            case 20: {
                Activity activity = (SupplementRequirementEditActivity) target;
                // Finishes the edit screen after the save succeeds, unless it is already finishing
                // or destroyed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
                break;
            }
            case 23: {
                applyItems((List) result);
                break;
            }
            case 24: {
                MultiTaskHandler handler = (MultiTaskHandler) target;
                // Position and adapter come from the MultiTaskHandler that was created with the
                // request.
                boolean empty = ((TodoListener) handler.holder).activity.todoList.isEmpty();
                Object extra = handler.payload;
                if (empty) {
                    ((BaseQuickAdapter) extra).notifyItemChanged(handler.position);
                } else {
                    BaseQuickAdapter adapter = (BaseQuickAdapter) extra;
                    adapter.getData().remove(handler.position);
                    adapter.notifyItemRemoved(handler.position);
                }
                // In both cases a flag state is posted and the activity's widgets are refreshed.
                UiHelper.postFlagState(EventBus.getDefault());
                ((TodoListener) handler.holder).activity.refreshWidgets();
                break;
            }
            default: {
                applyItems((List) result);
                break;
            }
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int view_id) {
        // Kinds 1, 10, 12, 14, 18 and the default kind flip the checked or selected flag of the
        // tapped row and redraw only that row.
        switch (kind) {
            case 1: {
                QuickActionCalendarRoleActivity activity = (QuickActionCalendarRoleActivity) target;
                ((SelectionState) activity.adapter.getData().get(view_id)).checked = !((SelectionState) activity.adapter.getData().get(view_id)).checked;
                activity.adapter.notifyItemChanged(view_id);
                break;
            }
            case 10: {
                QuickActionBloggerActivity activity = (QuickActionBloggerActivity) target;
                ((SelectionState) activity.adapter.getData().get(view_id)).checked = !((SelectionState) activity.adapter.getData().get(view_id)).checked;
                activity.adapter.notifyItemChanged(view_id);
                break;
            }
            case 12: {
                QuickActionCommonPhrasesActivity activity = (QuickActionCommonPhrasesActivity) target;
                ((SelectionState) activity.optionAdapter.getData().get(view_id)).checked = !((SelectionState) activity.optionAdapter.getData().get(view_id)).checked;
                activity.optionAdapter.notifyItemChanged(view_id);
                break;
            }
            case 14: {
                QuickActionNotificationActivity activity = (QuickActionNotificationActivity) target;
                ((SelectionState) activity.scheduleAdapter.getData().get(view_id)).checked = !((SelectionState) activity.scheduleAdapter.getData().get(view_id)).checked;
                activity.scheduleAdapter.notifyItemChanged(view_id);
                break;
            }
            case 18: {
                SearchContentSortActivity activity = (SearchContentSortActivity) target;
                ((SearchContentSortBean) activity.mapAdapter.getData().get(view_id))
                        .setSelected(!((SearchContentSortBean) activity.mapAdapter.getData().get(view_id)).isSelected());
                activity.mapAdapter.notifyItemChanged(view_id);
                break;
            }
            case 22: {
                ((TextTemplateEditActivity) target).editField(view_id);
                break;
            }
            // Single choice: the tapped row's title becomes the selected class, every checked row
            // is unchecked and redrawn, and then the tapped row is checked.
            case 25: {
                TodoClassChangeActivity activity = (TodoClassChangeActivity) target;
                activity.selectedClass = ((SelectionState) adapter.getData().get(view_id)).title;
                // The loop uses activity.adapter for data and count, and the adapter passed in for
                // notifications.
                for (int i = 0; i < activity.adapter.getItemCount(); i++) {
                    if (((SelectionState) activity.adapter.getData().get(i)).checked) {
                        ((SelectionState) activity.adapter.getData().get(i)).checked = false;
                        adapter.notifyItemChanged(i);
                    }
                }
                ((SelectionState) activity.adapter.getData().get(view_id)).checked = true;
                adapter.notifyItemChanged(view_id);
                break;
            }
            // Opens the add screen with the tapped template bean as the "bean" extra.
            case 28: {
                TodoDayTempActivity activity = (TodoDayTempActivity) target;
                TodoDayTempBean bean = (TodoDayTempBean) activity.adapter.getData().get(view_id);
                Intent intent = new Intent(activity, TodoDayTempAddActivity.class);
                intent.putExtra("bean", bean);
                activity.startActivity(intent);
                break;
            }
            // Default kind toggles one weekday in the add screen's week list.
            default: {
                TodoDayTempAddActivity activity = (TodoDayTempAddActivity) target;
                ((SelectionState) activity.weekAdapter.getData().get(view_id)).checked = !((SelectionState) activity.weekAdapter.getData().get(view_id)).checked;
                activity.weekAdapter.notifyItemChanged(view_id);
                break;
            }
        }
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int view_id) {
        // Only taps on the link icon react; taps on other child views are ignored.
        if (view.getId() == R.id.iv_link) {
            var pop = new OkOrCancelPop(((QrCodeScanActivity) target).getApplicationContext(), "是否跳转到该链接？", "跳转");
            // The CallbackDispatcher of kind 11 keeps the tapped position so the confirm action
            // can find the link.
            pop.setOkCallback(new CallbackDispatcher(this, view_id, 11));
            pop.showPopupWindow();
        }
    }

    @Override
    public final void onError3(String message) {
        // Uses the same kind-based toast as onError.
        onError(message);
    }

    @Override
    public final void onItemsChanged(List tagItems) {
    }

    @Override
    public final void onItemDragStart(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int pos) {
    }

    @Override
    public final void onItemDragMoving(androidx.recyclerview.widget.RecyclerView.ViewHolder source, int from, androidx.recyclerview.widget.RecyclerView.ViewHolder target, int to) {
    }
}
