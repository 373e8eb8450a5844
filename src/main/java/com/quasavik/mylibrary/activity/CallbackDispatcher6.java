/*
 * Implements many callback interfaces in one final class for several activities, and the kind
 * chosen at construction decides which branch each callback runs and what type target is cast to.
 * Most callbacks switch on kind and cast target, so a target of the wrong type fails with a
 * ClassCastException only when a callback first fires. onSuccess hands list results to
 * onListResult, void results to onDataRefreshed and work groups to handleWorkGroup, and onError3
 * forwards to onError. Later steps are chained by building other callback objects, such as
 * CallbackDispatcher3, CallbackDispatcher4, TravelPlanCallback2 or RecordingController, around
 * this instance with a kind of their own. The class holds only its two final fields, and all
 * changing state lives in the target objects.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.TagCallback;
import app.adapter.TodoListItem;
import app.cloud2.ResultCallback;
import app.habit.ui.ClickDispatcher;
import app.dispatch.UiHelper;
import app.dispatch.MultiTaskHandler;
import org.greenrobot.eventbus.EventBus;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.store.StringUtils;
import app.localdata.LocalDataUtils;
import app.permission.PermissionBuilder;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import refresh.TodoChangedEvent;
import app.emotion.remote.EmotionRepository;
import com.quasavik.mylibrary.utils.AppUtils;
import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;
import app.work.ResultListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AndroidFileCommonBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.LinkManagerV2Bean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.TextTemplateFieldBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TravelPlanAIInfoBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.bean.WorkGroupBean;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;
import com.quasavik.mylibrary.bean.message.TodoDayFragmentEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.ResultCallback2;
import com.quasavik.mylibrary.pop.BillPayDetailPop;
import com.quasavik.mylibrary.pop.BloggerDetailBottomPop;
import com.quasavik.mylibrary.pop.CardNoteDetailPop;
import com.quasavik.mylibrary.pop.ListResultCallback2;
import com.quasavik.mylibrary.pop.MarkdownBottomPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.OnYearMonthChosenListener;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.TodoDetailBottomPop;
import com.quasavik.mylibrary.pop.TodoDetailPop;
import com.quasavik.mylibrary.pop.TodoStatusPop;
import com.quasavik.mylibrary.pop.TravelPlanExportListener;
import com.quasavik.mylibrary.pop.TravelPlanExportPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import model.NameHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import razerdp.basepopup.BasePopupWindow;

/**
 * Shared callback implementation for several screens; {@code kind} selects the owner and the behaviour.
 */
public final class CallbackDispatcher6 implements Resettable, OnItemClickListener, Callback, ResultCallback,
        OnItemChildClickListener, ActionHandler, TagCallback, TravelCallback, ListResultCallback2,
        OnResultCallbackListener<LocalMedia>, TravelPlanExportListener, OnYearMonthChosenListener, ResultCallback2,
        ResultListener, com.chad.library.adapter.base.listener.OnItemDragListener {
    /**
     * Selects the branch in each callback that switches; callbacks without a switch ignore it and
     * always cast target to one fixed type.
     */
    public final int kind;
    /**
     * Usually the activity itself. Kind 11 instead holds a CallbackDispatcher3, kinds 17 and 26
     * hold a RecordingController, and onResult expects a TravelPlanEventPhotoCallback; in each
     * case the activity is reached through that object's own fields.
     */
    public final Object target;

    /**
     * The target must be the type the kind's branches expect. For example, kind 27 needs a
     * WorkActivity, and kind 11 needs a CallbackDispatcher3 whose own target is also a
     * CallbackDispatcher3.
     */
    public CallbackDispatcher6(Object target, int kind) {
        // The pairing of kind and target is not checked here; a mismatch shows up only as a failed
        // cast inside a later callback.
        this.kind = kind;
        this.target = target;
    }

    /**
     * Routes this second error interface into onError, so both interfaces share the same per-kind
     * messages.
     */
    @Override
    public final void onError3(String message) {
        onError(message);
    }

    /**
     * Each kind shows a long toast through its own activity or that activity's application
     * context. Kinds 17 and 27 and the default prefix the message with a fixed text, kind 19
     * replaces it with a fixed text, and kinds 21 and 22 show nothing.
     */
    @Override
    public final void onError(String message) {
        switch (this.kind) {
            case 3:
                AppDataUtils.showLongToast((ReviewTodayActivity) this.target, message);
                return;
            case 11:
                // Kind 11 reaches the activity through two nested CallbackDispatcher3 targets, so both
                // layers must be present.
                AppDataUtils.showLongToast(((TodoDayActivity) ((androidx.appcompat.widget.StepValues) ((CallbackDispatcher3) ((CallbackDispatcher3) this.target).target).target).g)
                        .getApplicationContext(), message);
                return;
            case 12:
                AppDataUtils.showLongToast(((TodoDayTagBatchActivity) this.target).getApplicationContext(), message);
                return;
            case 13:
                AppDataUtils.showLongToast(((TodoDayTagEditActivity) this.target).getApplicationContext(), message);
                return;
            case 17:
                // Kind 17 first unwraps a RecordingController; its target field must hold the
                // TravelPlanAIActivity.
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((TravelPlanAIActivity) ((RecordingController) this.target).target).getApplicationContext(), "\u4fdd\u5b58\u5931\u8d25: " + message);
                return;
            case 19:
                AppDataUtils.showLongToast(((TravelPlanBrowseActivity) this.target).getApplicationContext(),
                        "\u52a0\u8f7d\u5931\u8d25");
                return;
            case 20:
                AppDataUtils.showLongToast(((TravelPlanDetailActivity) this.target).getApplicationContext(), message);
                return;
            // For kinds 21 and 22, break has the same effect as return because nothing follows the
            // switch, so errors produce no feedback on those screens.
            case 21:
            case 22:
                break;
            case 26:
                // Kind 26 likewise unwraps a RecordingController, whose target must be the
                // WaterSettingActivity.
                AppDataUtils.showLongToast(((WaterSettingActivity) ((RecordingController) this.target).target).getApplicationContext(), message);
                break;
            case 27:
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((WorkActivity) this.target).getApplicationContext(), "\u8bfb\u53d6\u9879\u76ee\u5931\u8d25: " + message);
                return;
            // Any kind not listed above lands here, so such a dispatcher must wrap a
            // WorkGroupAddActivity or the cast fails.
            default:
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((WorkGroupAddActivity) this.target).getApplicationContext(), "\u4fdd\u5b58\u5931\u8d25: " + message);
                return;
        }
    }

    /**
     * A new plain Thread is started for each choice and runs DeferredActionRunnable kind 1 with
     * the activity, the pop and the summary flag, so that work runs off the main thread.
     */
    @Override
    public final void onExportChosen(TravelPlanExportPop pop, boolean includeDaySummary) {
        TravelPlanShareActivity activity = (TravelPlanShareActivity) this.target;
        new Thread(new DeferredActionRunnable(activity, includeDaySummary, pop, 1)).start();
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                {
                    QuickActionNotificationActivity activity = (QuickActionNotificationActivity) this.target;
                    // The stored name and the shown image are reset together, so the name on the
                    // activity stays in line with what the icon view displays.
                    activity.iconName = "";
                    activity.binding.iconImage.setImageResource(R.drawable.icon_notification);
                    return;
                }
            default:
                ((TodoDayActivity) this.target).finish();
                return;
        }
    }

    /**
     * Stores the contact list on the activity and writes the names joined by commas onto the
     * button; for example names A, B and C give "A,B,C", and an empty list leaves the label empty.
     */
    @Override
    public final void onListLoaded3(List contacts) {
        TravelPlanAddActivity activity = (TravelPlanAddActivity) this.target;
        activity.contacts = contacts;
        StringBuilder builder = new StringBuilder();
        // The raw List must actually be an ArrayList of ContactBean for this cast and loop to
        // work.
        for (ContactBean bean : (ArrayList<ContactBean>) contacts) {
            // The first-item test checks whether the builder is still empty, so if the first
            // contact has an empty name, the next name is appended without a leading comma: names
            // "", B, C give "B,C".
            if (TextUtils.isEmpty(builder.toString())) {
                builder.append(bean.getName());
                continue;
            }
            builder.append(",");
            builder.append(bean.getName());
        }
        ((TextView) activity.binding.buttonView).setText(builder.toString());
    }

    /**
     * Kind 27 opens the editor for a loaded work group, and every other kind treats the result as
     * a finished save and closes its WorkGroupAddActivity.
     */
    public final void handleWorkGroup(WorkGroupBean bean) {
        switch (this.kind) {
            case 27:
                {
                    WorkActivity activity = (WorkActivity) this.target;
                    // Navigation is skipped when the activity is finishing or destroyed, and also
                    // when no bean came back.
                    if (!activity.isFinishing() && !activity.isDestroyed() && bean != null) {
                        Intent intent = new Intent(activity, WorkGroupAddActivity.class);
                        intent.putExtra("bean", bean);
                        activity.startActivity(intent);
                        // The flag is set only on the path where the editor was actually started.
                        activity.needsRefresh = true;
                    }
                    return;
                }
            default:
                {
                    // RESULT_OK is set before finish so the caller receives it; a closing or
                    // destroyed activity is left alone.
                    Activity activity = (WorkGroupAddActivity) this.target;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    return;
                }
        }
    }

    /**
     * Kind 11 broadcasts refresh events after a day change, and the default path collects place
     * names from AI travel infos before its final step.
     */
    public final void onDataRefreshed(Void unused) {
        switch (this.kind) {
            case 11:
                {
                    // The outer CallbackDispatcher3's target is another CallbackDispatcher3, whose
                    // target is a StepValues; fields e and c of that object supply the two strings
                    // posted as fragment events.
                    CallbackDispatcher3 outer = (CallbackDispatcher3) this.target;
                    EventBus.getDefault()
                            .post(new TodoDayFragmentEventBean((String) ((androidx.appcompat.widget.StepValues) ((CallbackDispatcher3) outer.target).target).e));
                    EventBus.getDefault()
                            .post(new TodoDayFragmentEventBean((String) ((androidx.appcompat.widget.StepValues) ((CallbackDispatcher3) outer.target).target).c));
                    EventBus.getDefault().post(new TodoDayActivityEventBean("activity"));
                    UiHelper.postFlagState(EventBus.getDefault());
                    Context context = (TodoDayActivity) ((androidx.appcompat.widget.StepValues) ((CallbackDispatcher3) outer.target).target).g;
                    TodoDayActivity.updateWidgets(context.getApplicationContext());
                    Object state = ((CallbackDispatcher3) outer.target).target;
                    // The optional Runnable in f_3 runs last, after the events and the widget
                    // update; null means no follow-up step.
                    if ((Runnable) ((androidx.appcompat.widget.StepValues) state).f_3 != null) {
                        ((Runnable) ((androidx.appcompat.widget.StepValues) state).f_3).run();
                    }
                    return;
                }
            default:
                {
                    // The RecordingController carries the activity in target, the list of AI infos
                    // in payload and a set of place names in value.
                    RecordingController callback = (RecordingController) this.target;
                    TravelPlanAIActivity activity = (TravelPlanAIActivity) callback.target;
                    List infos = (List) callback.payload;
                    Set placeNames = (Set) callback.value;
                    // finishTask, a DeferredTaskRunnable of kind 23 holding the place-name set, is
                    // the shared last step, run either at once or after the place infos load.
                    DeferredTaskRunnable finishTask = new DeferredTaskRunnable(this, placeNames, 23);
                    ArrayList list = new ArrayList<>();
                    for (TravelPlanAIInfoBean bean : (List<TravelPlanAIInfoBean>) infos) {
                        // Each non-empty place name is split and its parts appended;
                        // ArrayList.addAll keeps parts that repeat from one bean to the next.
                        if (!bean.getPlaceName().isEmpty()) {
                            list.addAll(AppUtils.splitToDistinctList(bean.getPlaceName()));
                        }
                    }
                    // With no place names collected there is nothing to look up, so the final step
                    // runs directly on the current thread.
                    if (list.isEmpty()) {
                        finishTask.run();
                    } else {
                        TravelRepository database = activity.database;
                        String parentId = activity.parentId;
                        // Otherwise the infos under the activity's parentId are loaded, and a
                        // RecordingController kind 25 receives the activity, finishTask and the
                        // collected names.
                        database.loadPlaceInfos(new RecordingController(activity, finishTask, list, 25), parentId);
                    }
                    return;
                }
        }
    }

    /**
     * Applies a loaded list to the screen chosen by kind; kind 22 has no case of its own and takes
     * the default dialog branch.
     */
    public final void onListResult(List result) {
        // index is declared once for the loops in kind 13 and the default branch; only one branch
        // runs per call, so it always starts at 0.
        int index = 0;
        switch (this.kind) {
            // A new ArrayList is passed, so the adapter does not hold the same list object as the
            // caller.
            case 12:
                ((TodoDayTagBatchActivity) this.target).tagAdapter.setList(new ArrayList<>(result));
                return;
            case 13:
                {
                    TodoDayTagEditActivity activity = (TodoDayTagEditActivity) this.target;
                    // tagList is cleared and refilled in place rather than replaced, so anything
                    // else holding that same list sees the new tags.
                    activity.tagList.clear();
                    ArrayList tagList = activity.tagList;
                    tagList.addAll(result);
                    ArrayList list = new ArrayList<>();
                    for (; index < tagList.size(); index++) {
                        // Each CountedPair becomes a SelectionState built from its first value and
                        // its position; for example, the third tag gets index 2.
                        list.add(new SelectionState(((CountedPair) tagList.get(index)).first, index));
                    }
                    activity.adapter.setList(list);
                    return;
                }
            case 19:
                {
                    TravelPlanBrowseActivity activity = (TravelPlanBrowseActivity) this.target;
                    TravelRepository presenter = activity.presenter;
                    String id = activity.plan.getId();
                    // Kind 19 removes this plan's infos first, and carries result into
                    // CallbackDispatcher3 kind 11 for the next step.
                    presenter.removeInfos(new CallbackDispatcher3(this, result, 11), id);
                    return;
                }
            case 21:
                {
                    TravelPlanEntryActivity activity = (TravelPlanEntryActivity) this.target;
                    activity.eventBeans = result;
                    // loadImages receives only the activity, so the new list is stored on it
                    // before the call.
                    TravelPlanEntryActivity.loadImages(activity);
                    return;
                }
            default:
                // An empty result opens no dialog at all.
                if (!result.isEmpty()) {
                    ArrayList list = new ArrayList<>();
                    TravelPlanEventAddActivity activity = (TravelPlanEventAddActivity) this.target;
                    // Filtering applies only while saving with pending items present; otherwise
                    // every info in the result is offered.
                    if (activity.isSaving && !activity.pendingItems.isEmpty()) {
                        // Keep only infos whose place names share at least one entry with the pending items
                        outer: for (TravelPlanInfoBean bean : (List<TravelPlanInfoBean>) result) {
                            ArrayList pendingItems = activity.pendingItems;
                            String placeName = bean.getPlaceName();
                            // An info whose place name is empty skips the search below and is
                            // always kept.
                            if (!TextUtils.isEmpty(placeName)) {
                                Iterator iterator = AppUtils.splitToDistinctList(placeName).iterator();
                                // The do-while advances through the name parts until one is in
                                // pendingItems, which falls through to the add, or until the parts
                                // run out, where continue outer drops the bean; parts A and B with
                                // pending B keep it, parts A and C drop it.
                                do {
                                    if (!iterator.hasNext()) {
                                        continue outer;
                                    }
                                } while (!pendingItems.contains((String) iterator.next()));
                            }
                            list.add(bean);
                        }
                    } else {
                        list.addAll(result);
                    }
                    if (!list.isEmpty()) {
                        // names and checked are parallel arrays indexed like list, which is the
                        // shape setMultiChoiceItems takes.
                        String[] names = new String[list.size()];
                        boolean[] checked = new boolean[list.size()];
                        for (; index < list.size(); index++) {
                            TravelPlanInfoBean bean = (TravelPlanInfoBean) list.get(index);
                            // A bean without a name is shown with a fixed placeholder label
                            // instead.
                            names[index] = TextUtils.isEmpty(bean.getName()) ? "\u672a\u547d\u540d" : bean.getName();
                            // An item starts checked when its id is already in selectedItems, so
                            // reopening the dialog keeps earlier picks.
                            checked[index] = activity.selectedItems.contains(bean.getId());
                        }
                        // The multi-choice listener receives the filtered list, so its positions
                        // match the rows shown, not the original result; the positive button goes
                        // to DialogClickHandler kind 3, and the negative button only closes the
                        // dialog.
                        new AlertDialog.Builder(activity).setTitle("\u9009\u62e9\u4fe1\u606f")
                                .setMultiChoiceItems(names, checked, new TravelPlanMultiChoiceListener(this, list))
                                .setPositiveButton("\u786e\u5b9a", new DialogClickHandler(this, 3))
                                .setNegativeButton("\u53d6\u6d88", null).show();
                    }
                }
                return;
        }
    }

    public final void onClosed() {}

    @Override
    public final void onResult(ArrayList<LocalMedia> list) {
        // A null or empty pick leaves the image list unchanged.
        if (list != null && !list.isEmpty()) {
            TravelPlanEventAddActivity activity = ((TravelPlanEventPhotoCallback) this.target).activity;
            ArrayList copiedPaths = new ArrayList<>();
            for (LocalMedia media : list) {
                // Each picked path is parsed as a Uri and resolved to a file path; items that
                // resolve to an empty path are skipped.
                Uri uri = Uri.parse(media.getPath());
                String path = AppDataUtils.getFilePathFromUri(activity.getApplicationContext(), uri);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File file = new File(path);
                // The file is copied into app storage, and only copies that exist afterwards are
                // kept, so the list stores the copies' paths rather than the originals.
                File copied = com.quasavik.mylibrary.data.AppDataUtils.copyToFilesDir(activity.getApplicationContext(), file);
                if (copied.exists()) {
                    copiedPaths.add(copied.getAbsolutePath());
                }
            }
            // When nothing could be copied, neither the list nor the adapter is touched.
            if (!copiedPaths.isEmpty()) {
                ArrayList imagePaths = activity.imagePaths;
                // The list ends with an empty placeholder entry; move it behind the new images
                if (!imagePaths.isEmpty() && TextUtils.isEmpty((CharSequence) StringUtils.getFromEnd(imagePaths, 1))) {
                    imagePaths.remove(imagePaths.size() - 1);
                }
                imagePaths.addAll(copiedPaths);
                // The blank entry is appended again so it stays last; for example [a, blank] plus
                // copies b and c becomes [a, b, c, blank].
                imagePaths.add("");
                // A full refresh is used because entries were removed and inserted at different
                // positions.
                activity.imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Every choice builds a new WaterTempBean with a freshly generated id, so picking the same
     * values twice stores two records.
     */
    @Override
    public final void onChosen(int first, int second, String name) {
        String id = CommonHelper.randomUuidReplace("-", "");
        // The operations object is created from the application context; the save result goes to
        // TravelPlanCallback2 kind 10.
        WaterTempBean bean = new WaterTempBean(id, name, first, second);
        Context applicationContext = ((WaterSettingActivity) this.target).getApplicationContext();
        // The save result comes back to TravelPlanCallback2 kind 10, which adds the row.
        ((app.storage.WaterTempOperations) app.net.AppUtils.createWaterOperations(applicationContext)).addWaterTemp(bean, new TravelPlanCallback2(this, 10));
    }

    /**
     * Nothing happens at drag start or while an item is moving; only the drop below writes
     * anything.
     */
    @Override
    public final void onItemDragStart(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int pos) {}

    @Override
    public final void onItemDragMoving(androidx.recyclerview.widget.RecyclerView.ViewHolder source, int from, androidx.recyclerview.widget.RecyclerView.ViewHolder target, int to) {}

    /**
     * On drop, the adapter's whole current order is saved in one updateStages call, with the
     * outcome sent to CallbackDispatcher4 kind 12; the pos argument is not needed for that.
     */
    @Override
    public final void onItemDragEnd(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int pos) {
        WorkStageEditActivity activity = (WorkStageEditActivity) this.target;
        LocalDataUtils.createProjectService(activity.getApplicationContext()).updateStages(activity.adapter.getData(), new CallbackDispatcher4(this, 12));
    }

    public final void onYearMonthChosen(int year, int month) {}

    @Override
    public final void onCancel() {}

    /**
     * A network failure shows nothing and leaves the activity unchanged.
     */
    @Override
    public final void onFailure(Call call, IOException e) {}

    /**
     * OkHttp calls this on a background thread, so UI work is posted with runOnUiThread, and only
     * when the response is successful.
     */
    @Override
    public final void onResponse(Call call, Response response) {
        try {
            if (response.isSuccessful()) {
                ((RegisterActivity) this.target).runOnUiThread(new ActivityTaskRunnable(this, 19));
            }
        } finally {
            // Closing in finally releases the response whether or not the UI task was posted, and
            // also if posting throws.
            response.close();
        }
    }

    /**
     * The result must be the type the chosen branch casts to: a List for kinds 12, 13, 19, 21 and
     * 22, a WorkGroupBean for kind 27 and the default, and so on.
     */
    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 3:
                {
                    NoteBean note = (NoteBean) result;
                    return;
                }
            case 11:
                // Kind 11 has its own case in onDataRefreshed and takes the event-posting path
                // there.
                onDataRefreshed((Void) result);
                return;
            case 12:
                // Kinds 12, 13, 19 and 21 each hit their own case in onListResult.
                onListResult((List) result);
                return;
            case 13:
                onListResult((List) result);
                return;
            case 17:
                // Kind 17 has no case in onDataRefreshed, so it takes that method's default path
                // through the RecordingController.
                onDataRefreshed((Void) result);
                return;
            case 19:
                onListResult((List) result);
                return;
            case 20:
                {
                    NameHolder resultMessage = (NameHolder) result;
                    // Shows the label carried by the returned NameHolder, then posts a TokenHolder
                    // tagged "refreshAll" on the default bus.
                    AppDataUtils.showLongToast(((TravelPlanDetailActivity) this.target).getApplicationContext(), resultMessage.label);
                    EventBus.getDefault().post(new model.TokenHolder("refreshAll"));
                    return;
                }
            case 21:
                onListResult((List) result);
                return;
            case 22:
                // Kind 22 reaches onListResult's default branch, the info-selection dialog.
                onListResult((List) result);
                return;
            case 26:
                {
                    GoodsCategoryBean bean = (GoodsCategoryBean) result;
                    RecordingController callback = (RecordingController) this.target;
                    // saveBindGoodsClass receives the WaterSettingActivity together with the two
                    // strings stored in the RecordingController's payload and value fields.
                    WaterSettingActivity.saveBindGoodsClass((WaterSettingActivity) callback.target, (String) callback.payload, (String) callback.value);
                    return;
                }
            case 27:
                // Both remaining routes call handleWorkGroup, whose own switch separates kind 27
                // from the others.
                handleWorkGroup((WorkGroupBean) result);
                return;
            default:
                handleWorkGroup((WorkGroupBean) result);
                return;
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (this.kind) {
            case 1:
                {
                    // Kind 1 flips the checked flag of the tapped item and redraws only that row.
                    QuickActionWaterActivity activity = (QuickActionWaterActivity) this.target;
                    ((SelectionState) activity.adapter.getData().get(position)).checked = !((SelectionState) activity.adapter.getData().get(position)).checked;
                    activity.adapter.notifyItemChanged(position);
                    return;
                }
            case 4:
                {
                    SearchActivity activity = (SearchActivity) this.target;
                    // Hits are dispatched on the OneDayBean type code. For types 1, 2 and 5 the
                    // object is an id string that is looked up again, types 3 and 6 use the date,
                    // type 10 uses the object's text, and types 16 to 20 already carry the bean.
                    // Any other type does nothing.
                    if (((OneDayBean) activity.resultAdapter.getData().get(position)).getType() == 1) {
                        BillPayBean bean = LocalDataUtils.queryBillPayById(activity.getApplicationContext(),
                                (String) ((OneDayBean) activity.resultAdapter.getData().get(position)).getObj());
                        if (bean != null) {
                            BillPayDetailPop pop = new BillPayDetailPop(activity.getApplicationContext(), bean);
                            // SearchItemRefreshCallback kind 0 is set as the pop's dismissTask,
                            // together with the tapped position.
                            pop.dismissTask = new SearchItemRefreshCallback(this, position, 0);
                            pop.showPopupWindow();
                        }
                    } else if (((OneDayBean) activity.resultAdapter.getData().get(position)).getType() == 5) {
                        TodoBean bean = kotlin.reflect.w_2.getTodoById(activity.getApplicationContext(),
                                (String) ((OneDayBean) activity.resultAdapter.getData().get(position)).getObj());
                        if (bean != null) {
                            // This builder setup is repeated for types 5, 18 and 19: the popup
                            // closes on an outside touch or back press and is destroyed when
                            // dismissed.
                            XPopup.Builder builder = new XPopup.Builder();
                            Boolean yes = Boolean.TRUE;
                            PopupInfo options = builder.popupInfo;
                            options.isDismissOnTouchOutside = yes;
                            options.isDestroyOnDismiss = true;
                            options.isDismissOnBackPressed = yes;
                            // The bottom pop gets SearchItemRefreshCallback kind 1 with the
                            // position.
                            BasePopupView popupView = new TodoDetailBottomPop(activity, bean, new SearchItemRefreshCallback(this, position, 1), null);
                            popupView.popupInfo = options;
                            popupView.show();
                        }
                    } else if (((OneDayBean) activity.resultAdapter.getData().get(position)).getType() == 2) {
                        EmotionRepository store = com.bumptech.glide.d_2.createEmotionProvider(activity.getApplicationContext());
                        String obj = (String) ((OneDayBean) activity.resultAdapter.getData().get(position)).getObj();
                        // The emotion record loads asynchronously; CallbackDispatcher kind 12
                        // receives an ActivityHolder for the activity and the position.
                        store.queryEmotionById(new CallbackDispatcher(new ActivityHolder(activity, null, 0), position, 12), obj);
                    } else if (((OneDayBean) activity.resultAdapter.getData().get(position)).getType() == 3) {
                        TodoDayActivity.startWithDate(activity, ((OneDayBean) activity.resultAdapter.getData().get(position)).getDate());
                    } else if (((OneDayBean) activity.resultAdapter.getData().get(position)).getType() == 6) {
                        String date = ((OneDayBean) activity.resultAdapter.getData().get(position)).getDate();
                        Intent intent = new Intent(activity, MenstrualRecordActivity.class);
                        intent.putExtra("date", date);
                        activity.startActivity(intent);
                    } else if (((OneDayBean) activity.resultAdapter.getData().get(position)).getType() == 10) {
                        // The object's toString text is passed to the movie search screen.
                        MovieSearchActivity.start(activity, ((OneDayBean) activity.resultAdapter.getData().get(position)).getObj().toString());
                    } else if (((OneDayBean) activity.resultAdapter.getData().get(position)).getType() == 16) {
                        CardNoteBean obj = (CardNoteBean) ((OneDayBean) activity.resultAdapter.getData().get(position)).getObj();
                        if (obj != null) {
                            // The card note pop is wired by hand: close uses ClickDispatcher kind
                            // 15 and edit uses DispatchingClickListener kind 29, then four text
                            // views are filled before it is shown.
                            BasePopupWindow window = new CardNoteDetailPop(activity);
                            window.setContentView(R.layout.pop_card_note_detail);
                            window.findViewById(R.id.iv_close).setOnClickListener(new ClickDispatcher(window, 15));
                            window.findViewById(R.id.ll_edit).setOnClickListener(new DispatchingClickListener(window, obj, 29));
                            ((TextView) window.findViewById(R.id.tv_content)).setText(obj.getContent());
                            ((TextView) window.findViewById(R.id.tv_author)).setText(obj.getAuthor());
                            ((TextView) window.findViewById(R.id.tv_source)).setText(obj.getSource());
                            ((TextView) window.findViewById(R.id.tv_page)).setText(obj.getPage());
                            window.showPopupWindow();
                        }
                    } else if (((OneDayBean) activity.resultAdapter.getData().get(position)).getType() == 17) {
                        LinkManagerV2Bean obj = (LinkManagerV2Bean) ((OneDayBean) activity.resultAdapter.getData().get(position)).getObj();
                        // A link entry with an empty link opens nothing.
                        if (obj != null && !TextUtils.isEmpty(obj.getLink())) {
                            WebActivity.start(activity, obj.getName(), obj.getLink());
                        }
                    } else if (((OneDayBean) activity.resultAdapter.getData().get(position)).getType() == 18) {
                        NoteBean obj = (NoteBean) ((OneDayBean) activity.resultAdapter.getData().get(position)).getObj();
                        if (obj != null) {
                            XPopup.Builder builder = new XPopup.Builder();
                            Boolean yes = Boolean.TRUE;
                            PopupInfo options = builder.popupInfo;
                            options.isDismissOnTouchOutside = yes;
                            options.isDestroyOnDismiss = true;
                            options.isDismissOnBackPressed = yes;
                            BasePopupView popupView = new MarkdownBottomPop(activity, obj, null);
                            popupView.popupInfo = options;
                            popupView.show();
                        }
                    } else if (((OneDayBean) activity.resultAdapter.getData().get(position)).getType() == 19) {
                        BloggerBean obj = (BloggerBean) ((OneDayBean) activity.resultAdapter.getData().get(position)).getObj();
                        if (obj != null) {
                            XPopup.Builder builder = new XPopup.Builder();
                            Boolean yes = Boolean.TRUE;
                            PopupInfo options = builder.popupInfo;
                            options.isDismissOnTouchOutside = yes;
                            options.isDestroyOnDismiss = true;
                            options.isDismissOnBackPressed = yes;
                            BasePopupView popupView = new BloggerDetailBottomPop(activity, obj);
                            popupView.popupInfo = options;
                            popupView.show();
                        }
                    } else if (((OneDayBean) activity.resultAdapter.getData().get(position)).getType() == 20) {
                        AndroidFileCommonBean obj = (AndroidFileCommonBean) ((OneDayBean) activity.resultAdapter.getData().get(position)).getObj();
                        // Folders open the file manager at that folder's id; files go to a viewer
                        // chosen below.
                        if (obj.isFolder()) {
                            long id = obj.getId();
                            Intent intent = new Intent(activity, FileManagerActivity.class);
                            intent.putExtra("folderId", id);
                            activity.startActivity(intent);
                        } else {
                            String path = obj.getPath();
                            // Viewers are tried in order: a cached image file, then a video,
                            // audio, image and .xlsx test by name, with a fixed toast for anything
                            // else. Video and audio paths are resolved inside the files directory,
                            // while images and spreadsheets pass the stored path as it is.
                            File file = com.quasavik.mylibrary.data.AppDataUtils.findCachedImageFile(activity.getApplicationContext(), path);
                            if (file != null) {
                                VideoPlayActivity.launch(activity, file.getAbsolutePath());
                            } else if (com.quasavik.mylibrary.data.AppDataUtils.isVideo(path)) {
                                VideoPlayActivity.launch(activity,
                                        app.data2.AppDataUtils.getFileInFilesDir(activity.getApplicationContext(), path).getAbsolutePath());
                            } else if (AppDataUtils.isAudioFileName(path)) {
                                ArrayList list = new ArrayList<>();
                                list.add(app.data2.AppDataUtils.getFileInFilesDir(activity.getApplicationContext(), path).getAbsolutePath());
                                AudioPlayActivity.launch(activity, list, 0);
                            } else if (app.data2.AppDataUtils.isImageFileName(path)) {
                                ArrayList list = new ArrayList<>();
                                list.add(path);
                                ImageListActivity.start(activity, list, 0);
                            } else if (path.toLowerCase().endsWith(".xlsx")) {
                                ExcelPreviewActivity.start(activity, path);
                            } else {
                                AppDataUtils.showLongToast(activity.getApplicationContext(),
                                        "\u6682\u65e0\u652f\u6301\u6b64\u683c\u5f0f");
                            }
                        }
                    }
                    return;
                }
            case 8:
                {
                    // Kind 8 copies the tapped tag's title into the label field.
                    TodoAddActivity activity = (TodoAddActivity) this.target;
                    ((EditText) activity.binding.etLabel).setText(((SelectionState) activity.tagAdapter.getData().get(position)).title);
                    return;
                }
            default:
                {
                    TodoLabelActivity activity = (TodoLabelActivity) this.target;
                    if (activity.adapter.getItemViewType(position) != 1) {
                        TodoDetailPop pop = new TodoDetailPop(activity.getApplicationContext(),
                                activity.adapter.getData().get(position).todo, new MultiTaskHandler(this, adapter, position, 11));
                        // Both MultiTaskHandlers get this dispatcher, the adapter and the
                        // position, but in a different argument order and with kinds 11 and 21.
                        pop.popHelper = new MultiTaskHandler(this, position, adapter, 21);
                        pop.showPopupWindow();
                    }
                    return;
                }
        }
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (this.kind) {
            case 7:
                // Only the delete icon reacts; taps on other child views of the row are ignored.
                if (view.getId() == R.id.iv_delete) {
                    TextTemplateEditActivity activity = (TextTemplateEditActivity) this.target;
                    if (activity.adapter.getData().get(position) != null) {
                        OkOrCancelPop pop = new OkOrCancelPop(activity,
                                "\u662f\u5426\u5220\u9664\u5b57\u6bb5\uff1a"
                                + ((TextTemplateFieldBean) activity.adapter.getData().get(position)).getName(), "\u5220\u9664");
                        // The OK callback is built from this dispatcher, the position and kind 13,
                        // and it runs only if OK is pressed.
                        pop.setOkCallback(new androidx.media3.exoplayer.u_2(this, position, 13));
                        pop.showPopupWindow();
                    }
                }
                return;
            case 9:
                {
                    TodoDayAIGenerateActivity activity = (TodoDayAIGenerateActivity) this.target;
                    TodoDayBean bean = activity.adapter.getData().get(position);
                    // Status flips between 1 and 0, and any value other than 1 becomes 1; for
                    // example, 2 turns into 1.
                    if (bean.getStatus() == 1) {
                        bean.setStatus(0);
                    } else {
                        bean.setStatus(1);
                    }
                    SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("status", Integer.valueOf(bean.getStatus()));
                    writableDatabase.update("todo_day", values, "id = ?", new String[]{bean.getId()});
                    helper.close();
                    // After the write, the row is redrawn, two refresh events are posted and
                    // progress is recomputed, all on the current thread.
                    adapter.notifyItemChanged(position);
                    EventBus.getDefault().post(new TodoDayActivityEventBean("activity"));
                    EventBus.getDefault().post(new TodoChangedEvent());
                    activity.refreshProgress();
                    return;
                }
            default:
                if (view.getId() == R.id.iv_status) {
                    TodoSearchActivity activity = (TodoSearchActivity) this.target;
                    TodoStatusPop pop = new TodoStatusPop(activity.getApplication(),
                            ((TodoBean) activity.adapter.getData().get(position)).getStatus());
                    pop.listener = new androidx.media3.exoplayer.u_2(this, position, 15);
                    // 80 == Gravity.BOTTOM
                    pop.setPopupGravity(80);
                    pop.showPopupWindow(view);
                }
                return;
        }
    }
}
