/*
 * Routes callbacks from many screens through one object. The constructor stores a kind number and
 * a target object. Methods that serve a single screen cast the target directly, while shared
 * methods switch on the kind to pick both the cast and the action. onSuccess hands list results to
 * onDataLoaded and save results to onSaved, and onError3 forwards to onError, so one instance
 * built with a given kind handles both the success and the failure of the same request. The kind
 * must match the runtime type of the target: every cast is unchecked and fails with
 * ClassCastException on a mismatch.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.ChoiceGroup;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.bean.DataViewBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EmotionSettingBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.GoodsLocationBean;
import com.quasavik.mylibrary.bean.GoodsPriceCompareBean;
import com.quasavik.mylibrary.bean.NamedToggle;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.AerobicExerciseEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.CookBookMarkdown;
import com.quasavik.mylibrary.data.ResultForwardCallback;
import com.quasavik.mylibrary.pop.BillClassAddPop;
import com.quasavik.mylibrary.pop.FlowLayoutPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.GoodsLocationChildActions;
import com.quasavik.mylibrary.pop.GoodsLocationDetailHandler;
import com.quasavik.mylibrary.pop.GoodsLocationDetailPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.luck.picture.lib.entity.LocalMedia;

import app.adapter.ItemTypeAdapter;
import app.cloud2.NoteCloudService;
import app.disposal.HabitUtils;
import model.DecisionMakingCategoryChangedEvent;
import model.FlagState;
import model.RefreshCommand;
import model.WorkQuery;
import app.store.StringUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements every listener interface at once, so one instance can be passed wherever any of these
 * callbacks is expected. Only the methods belonging to the kind it was built with are meaningful
 * for that instance.
 */
public final class MultiCallback implements
        com.luck.picture.lib.interfaces.OnResultCallbackListener,
        com.chad.library.adapter.base.listener.OnItemClickListener,
        com.chad.library.adapter.base.listener.OnItemChildClickListener,
        com.quasavik.mylibrary.pop.DataPickCallback,
        app.goods.GoodsListener,
        com.quasavik.mylibrary.data.ResultCallback2,
        com.quasavik.mylibrary.pop.ValueChangeCallback,
        com.quasavik.mylibrary.pop.Resettable,
        app.emotion.remote.EmotionCallback,
        app.sync.dispatch.ActionHandler,
        app.bill.cloud.BillClassCallback,
        com.quasavik.mylibrary.pop.TextInputCallback,
        com.chad.library.adapter.base.listener.OnItemLongClickListener,
        com.quasavik.mylibrary.data.ResultListener,
        app.sync3.ResultListener,
        com.quasavik.mylibrary.data.QueryListener,
        com.quasavik.mylibrary.data.LoadListener {
    /**
     * Selects the branch in each switching method. The values handled are 0, 1, 2, 3, 4, 6, 7, 9,
     * 10, 12, 14, 15, 18, 19, 20, 21, 25, 26 and 27, and a kind a method has no case for falls to
     * that method's default or does nothing.
     */
    public final int kind;
    /**
     * For most kinds this is the activity itself. For kinds 4, 14, 25, the default of execute and
     * onValueChanged, it is a wrapper (CallbackDispatcher4, RecordingController, BillSaveTask,
     * GoodsCountCallback) whose own field holds the activity.
     */
    public final Object target;

    public MultiCallback(Object object, int i) {
        this.kind = i;
        this.target = object;
    }

    @Override
    public final void onSelect(GoodsBean bean) {
        GoodsActivity activity = (GoodsActivity) this.target;
        activity.queryGoodsById(bean, true);
    }

    /**
     * Copies the picked class and subclass into the two labels before dismissing the picker, so
     * the labels change even when no pop is open.
     */
    @Override
    public final void onSave(String str, String str2) {
        ((FamilyBillInviteActivity) this.target).classText.setText(str);
        ((FamilyBillInviteActivity) this.target).subclassText.setText(str2);
        // The class pop is dismissed only when it exists. The labels are updated either way.
        if (((FamilyBillInviteActivity) this.target).flowLayoutPop != null) {
            ((FamilyBillInviteActivity) this.target).flowLayoutPop.dismiss(true);
        }
    }

    /**
     * Handles loaded lists for kinds 1, 18, 19 and 26. Any other kind, such as 27 or an unlisted
     * kind arriving from onSuccess, leaves the switch without effect.
     */
    public final void onDataLoaded(List list) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 1:
                {
                    // Picks a header image. For each entry, it finds the first image that is
                    // non-empty and not a network URL. Among entries that have one, it keeps the
                    // first such path and stops early at the first favorite. Example: entries A
                    // (network images only), B (b.jpg, not favorite), C (c.jpg, favorite) give
                    // str2 = b, then str = c, so c is shown. A favorite with no local image is
                    // skipped before its favorite flag is checked.
                    ContactDetailActivity contactDetailActivity = (ContactDetailActivity) target;
                    String str = null;
                    String str2 = null;
                    for (EmotionBean bean : (List<EmotionBean>) list) {
                        // first local image of this entry
                        Iterator<String> it2 = bean.getImages().iterator();
                        String path;
                        while (true) {
                            if (!it2.hasNext()) {
                                path = null;
                                break;
                            }
                            String key = it2.next();
                            if (!TextUtils.isEmpty(key) && !android.webkit.URLUtil.isNetworkUrl(key)) {
                                // The stored key is resolved as it stands, with no prefix
                                // stripping, unlike the kind 19 branch.
                                path = AppDataUtils.resolveLocalFile(contactDetailActivity.getApplicationContext(), key)
                                        .getAbsolutePath();
                                break;
                            }
                        }
                        // Entries without a usable local image take no part in either the fallback
                        // or the favorite choice.
                        if (path == null) {
                            continue;
                        }
                        if (str2 == null) {
                            str2 = path;
                        }
                        if (bean.isFavorite()) {
                            str = path;
                            break;
                        }
                    }
                    // With no favorite found, the first usable image is used. If there is none at
                    // all, str stays null and the header is hidden.
                    if (str == null) {
                        str = str2;
                    }
                    contactDetailActivity.fadeToolbar = str != null;
                    // Glide loads asynchronously into the header view. The DelayedRunnable is
                    // posted to the collapsing toolbar so it runs after the toolbar's pending
                    // layout pass.
                    if (contactDetailActivity.fadeToolbar) {
                        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(contactDetailActivity.getApplicationContext())
                                .load(str).centerCrop()).into(contactDetailActivity.binding.ivHeaderBg);
                        contactDetailActivity.binding.ivHeaderBg.setVisibility(View.VISIBLE);
                        contactDetailActivity.binding.vHeaderScrim.setVisibility(View.VISIBLE);
                        ((CollapsingToolbarLayout) contactDetailActivity.binding.collapsingToolbar)
                                .post(new DelayedRunnable(contactDetailActivity, 0));
                    } else {
                        // Clearing the Glide request stops a load that may still be running from
                        // filling the now-hidden view.
                        com.bumptech.glide.Glide.with(contactDetailActivity.getApplicationContext())
                                .clear(contactDetailActivity.binding.ivHeaderBg);
                        contactDetailActivity.binding.ivHeaderBg.setVisibility(View.GONE);
                        contactDetailActivity.binding.vHeaderScrim.setVisibility(View.GONE);
                    }
                    // Reset in both branches so the toolbar always starts fully transparent after
                    // a header change.
                    contactDetailActivity.setToolbarAlpha(0.0f);
                    return;
                }
            case 18:
                {
                    FamilyBillSearchActivity activity = (FamilyBillSearchActivity) target;
                    // Groups the bill classes for the picker. The LinkedHashMap keeps classes in
                    // first-seen order, and every subclass is appended, repeats included. Example:
                    // (food, lunch), (car, fuel), (food, dinner) become food:[lunch, dinner] and
                    // car:[fuel].
                    ArrayList groups = new ArrayList<>();
                    LinkedHashMap map = new LinkedHashMap<>();
                    for (BillClassBean bean : (List<BillClassBean>) list) {
                        String myClass = bean.getMyClass();
                        if (!map.containsKey(myClass)) {
                            map.put(myClass, new ChoiceGroup(myClass, new ArrayList<>()));
                        }
                        ((ChoiceGroup) map.get(myClass)).options.add(bean.getSubclass());
                    }
                    // The pop is stored on the activity so onSave can dismiss it later. It opens
                    // with the current label texts preselected, and its callback also receives the
                    // raw list.
                    groups.addAll(map.values());
                    (activity.flowLayoutPop = new FlowLayoutPop(activity.getApplicationContext(),
                            new ArrayList<>(groups), activity.tvClass.getText().toString(),
                            activity.tvSubclass.getText().toString(), true,
                            new MultiActionCallback2(activity, list, 14))).showPopupWindow();
                    return;
                }
            case 19:
                {
                    FamilyContactDetailActivity activity = (FamilyContactDetailActivity) target;
                    // The result can arrive after the screen has started closing, so views are
                    // touched only while the activity is still alive.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        // Same choice as kind 1, written with a different loop. cover is cleared
                        // for each entry, a favorite with an image breaks out with its own cover,
                        // and running off the end restores the first image found. An empty or null
                        // list leaves cover empty.
                        String cover = "";
                        if (list != null && !list.isEmpty()) {
                            Iterator iterator = list.iterator();
                            String first = "";
                            while (true) {
                                if (!iterator.hasNext()) {
                                    cover = first;
                                    break;
                                }
                                EmotionBean bean = (EmotionBean) iterator.next();
                                cover = "";
                                // Null entries give no cover and are skipped by the emptiness
                                // check below.
                                if (bean != null) {
                                    Iterator<String> images = bean.getImages().iterator();
                                    while (images.hasNext()) {
                                        String image = images.next();
                                        if (TextUtils.isEmpty(image) || android.webkit.URLUtil.isNetworkUrl(image)) {
                                            continue;
                                        }
                                        // "android://" marks a file kept in the app's own image folder
                                        if (image.startsWith("android://")) {
                                            cover = AppDataUtils.resolveLocalFile(activity.getApplicationContext(),
                                                    image.substring(10)).getAbsolutePath();
                                        } else {
                                            cover = AppDataUtils.resolveImagePath(activity.getApplicationContext(), image);
                                        }
                                        break;
                                    }
                                }
                                if (TextUtils.isEmpty(cover)) {
                                    continue;
                                }
                                if (TextUtils.isEmpty(first)) {
                                    first = cover;
                                }
                                if (bean.isFavorite()) {
                                    break;
                                }
                            }
                        }
                        // The flag is assigned inside the condition, so isTitleShown always
                        // records whether a cover was found.
                        if (activity.isTitleShown = !TextUtils.isEmpty(cover)) {
                            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity.getApplicationContext())
                                    .load(cover).centerCrop()).into(activity.binding.ivHeaderBg);
                            activity.binding.ivHeaderBg.setVisibility(View.VISIBLE);
                            activity.binding.vHeaderScrim.setVisibility(View.VISIBLE);
                            ((CollapsingToolbarLayout) activity.binding.collapsingToolbar)
                                    .post(new DelayedRunnable(activity, 6));
                        } else {
                            // With no cover, the activity's own reset handles the header instead
                            // of the inline hiding used for kind 1.
                            activity.resetHeader();
                        }
                        activity.updateToolbarAlpha(0.0F);
                    }
                    return;
                }
            case 26:
                {
                    GoodsAddActivity activity = (GoodsAddActivity) target;
                    // Keeps the raw list on the activity before grouping.
                    activity.cache = list;
                    LinkedHashMap map = new LinkedHashMap<>();
                    for (GoodsCategoryBean bean : (List<GoodsCategoryBean>) activity.cache) {
                        String myClass = bean.getMyClass();
                        if (!map.containsKey(myClass)) {
                            map.put(myClass, new ChoiceGroup(myClass, new ArrayList<>()));
                        }
                        // Empty subclasses are skipped, so a class that has only empty subclasses
                        // still appears, with no options.
                        if (!TextUtils.isEmpty(bean.getSubclass())) {
                            ((ChoiceGroup) map.get(myClass)).options.add(bean.getSubclass());
                        }
                    }
                    // Opens with the activity's current class and subclass preselected and passes
                    // false where the bill picker passes true. The selection returns through
                    // ImportCallback kind 1.
                    new FlowLayoutPop(activity.getApplicationContext(), new ArrayList<>(map.values()),
                            activity.myClass, activity.subclass, false,
                            new ImportCallback(this, 1)).showPopupWindow();
                    return;
                }
        }
    }

    /**
     * Kind 0 does nothing. Kind 10 finishes the drink screen. Every other kind, reached from
     * onSuccess only for 25, treats the target as a BillSaveTask.
     */
    public final void onSaved(Void result) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                break;
            case 10:
                // Both events are posted before finish, so other screens can refresh while this
                // one closes.
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshCommand());
                app.dispatch.UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                ((DrinkAddActivity) target).finish();
                break;
            default:
                {
                    BillSaveTask task = (BillSaveTask) target;
                    double targetPrice = task.price;
                    Object activity = task.activity;
                    // Exact double comparison: the savings row is rewritten only when the task's
                    // price differs from the stored goods price. Example: 12.5 against 12.5 skips
                    // the update, 12.5 against 13.0 writes target 12.5 for that goods id.
                    if (targetPrice != ((GoodsAddActivity) activity).goods.getPrice()) {
                        ContentValues values = new ContentValues();
                        values.put("target", Double.valueOf(task.price));
                        ((SQLiteDatabase) task.account)
                                .update("bill_save_money", values, "goods_id = ?",
                                new String[]{((GoodsAddActivity) activity).goods.getId()});
                    }
                    ((AppDatabaseHelper) task.onSaved).close();
                    // The update runs before the helper is closed, and the helper is closed before
                    // the screen finishes.
                    GoodsAddActivity.finishWithEvents((GoodsAddActivity) activity);
                    return;
                }
        }
    }

    @Override
    public final void onError3(String message) {
        onError(message);
    }

    @Override
    public final void onError(String str) {
        // Reports a failure for the given kind. Kinds 0 and 1 ignore it, and any unlisted kind
        // also falls through silently.
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
            case 1:
                break;
            case 10:
                AppDataUtils.showLongToast(((DrinkAddActivity) target).getApplicationContext(), str);
                break;
            case 14:
                // For kind 14 the activity sits inside the RecordingController wrapper and is
                // passed itself as the toast context.
                AppDataUtils.showLongToast((AlnoVoActivity) ((RecordingController) target).target, str);
                return;
            case 18:
                AppDataUtils.showLongToast(((FamilyBillSearchActivity) target).getApplicationContext(), str);
                return;
            case 19:
                ((FamilyContactDetailActivity) target).resetHeader();
                return;
            case 20:
                {
                    FamilyMovieSearchActivity activity = (FamilyMovieSearchActivity) target;
                    // The loading flag is cleared on failure as well as on success.
                    activity.loading = false;
                    AppDataUtils.showLongToast(activity.getApplicationContext(), str);
                    return;
                }
            case 21:
                AppDataUtils.showLongToast(((FamilyTodoDayInviteActivity) target).getApplicationContext(), str);
                return;
            case 25:
                {
                    BillSaveTask task = (BillSaveTask) target;
                    // Kind 25 closes the database helper on failure too, so the helper from the
                    // BillSaveTask is closed on both outcomes.
                    AppDataUtils.showLongToast(((GoodsAddActivity) task.activity).getApplicationContext(), str);
                    ((AppDatabaseHelper) task.onSaved).close();
                    return;
                }
            case 26:
                AppDataUtils.showLongToast(((GoodsAddActivity) target).getApplicationContext(), str);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                onSaved((Void) obj);
                return;
            case 1:
                onDataLoaded((List) obj);
                return;
            case 10:
                onSaved((Void) obj);
                return;
            case 14:
                {
                    // Saves a note using the returned code together with the payload the
                    // RecordingController carried from before the request.
                    CodeLabel label = (CodeLabel) obj;
                    RecordingController callback = (RecordingController) target;
                    AlnoVoActivity.saveNote((AlnoVoActivity) callback.target, label.code,
                            (String) callback.payload);
                    return;
                }
            case 18:
                onDataLoaded((List) obj);
                return;
            case 19:
                onDataLoaded((List) obj);
                return;
            case 20:
                {
                    FamilyMovieSearchActivity activity = (FamilyMovieSearchActivity) target;
                    activity.loading = false;
                    // The result code is set before finish so the calling screen receives
                    // RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    return;
                }
            case 21:
                {
                    FamilyTodoDayInviteActivity activity = (FamilyTodoDayInviteActivity) target;
                    // The toast, the FlagState event and then finish run in that order on success.
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "已添加");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new FlagState());
                    activity.finish();
                    return;
                }
            case 25:
                onSaved((Void) obj);
                return;
            case 26:
                onDataLoaded((List) obj);
                return;
            case 27:
                onDataLoaded((List) obj);
                return;
            default:
                onDataLoaded((List) obj);
                return;
        }
    }

    @Override
    public final void onTextEntered(String str) {
        // The target is a MultiActionCallback2 whose own target is the EmotionActivity. The
        // entered text travels inside the new kind 1 callback so it is available when the tags
        // arrive.
        com.bumptech.glide.d_2.createEmotionProvider(((EmotionActivity) ((MultiActionCallback2) this.target).target).getApplicationContext())
                .loadEmotionTags(new MultiActionCallback2(this, str, 1));
    }

    @Override
    public final void onResult(ArrayList arrayList) {
        // Only the first picked item is used, and an empty result does nothing.
        if (!arrayList.isEmpty()) {
            Uri parse = Uri.parse(((LocalMedia) arrayList.get(0)).getPath());
            CookBookEditActivity activity = (CookBookEditActivity) this.target;
            String path = AppDataUtils.getFilePathFromUri(activity.getApplicationContext(), parse);
            File file = new File(path);
            // The picked file is copied into the app's files directory, and nothing changes unless
            // the copy exists.
            File copied = com.quasavik.mylibrary.data.AppDataUtils.copyToFilesDir(activity.getApplicationContext(), file);
            if (copied.exists()) {
                String absolutePath = copied.getAbsolutePath();
                // Centre-crops, then rounds corners by 5 dp converted to pixels for this device.
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(
                                app.net.AppUtils.dpToPx(activity.getApplicationContext(), 5.0F)));
                com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(absolutePath).apply(options)
                        .into(activity.binding.ivCover);
                int lastIndexOf = absolutePath.lastIndexOf('/');
                activity.cover = StringUtils.concat("android://",
                        lastIndexOf != -1 ? absolutePath.substring(lastIndexOf + 1) : absolutePath);
            }
        }
    }

    @Override
    public final void onChange(GoodsBean bean) {
        GoodsActivity activity = (GoodsActivity) this.target;
        activity.queryGoodsById(bean, false);
    }

    @Override
    public final void onClear() {
        // Kind 12 ignores the clear. Other kinds open the add-class pop for the activity's type,
        // turned into a string by concatenating it with an empty string.
        switch (this.kind) {
            case 12:
                break;
            default:
                {
                    FamilyBillInviteActivity activity = (FamilyBillInviteActivity) this.target;
                    new BillClassAddPop(activity.getApplicationContext(),
                            StringUtils.concat(new StringBuilder(), activity.type, ""),
                            new ActivityCallback2(this, 21)).showPopupWindow();
                    break;
                }
        }
    }

    @Override
    public final void onInput(String str) {
        // The text passed in is carried into the kind 11 OK callback, so it is available when the
        // user confirms the new subclass.
        GetTextPop getTextPop = new GetTextPop(((FamilyBillInviteActivity) this.target).getApplicationContext(), "添加小类：");
        getTextPop.setOkListener(new MultiActionCallback2(this, str, 11));
        getTextPop.showPopupWindow();
    }

    @Override
    public final void execute() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 4:
                {
                    // The detail activity sits inside the dispatcher. Recipes whose id marks a
                    // note are deleted through the note service, and all others from the local
                    // cook_book table.
                    CallbackDispatcher4 dispatcher = (CallbackDispatcher4) target;
                    boolean isNote = CookBookMarkdown.isNoteId(((CookBookDetailActivity) dispatcher.target).cookBook.getId());
                    Object detail = dispatcher.target;
                    if (isNote) {
                        Context applicationContext = ((CookBookDetailActivity) detail).getApplicationContext();
                        String id = ((CookBookDetailActivity) detail).cookBook.getId();
                        ActivityCallback2 activityCallback2Var = new ActivityCallback2(this, 3);
                        NoteCloudService noteService = app.data2.AppDataUtils.createNoteRepository(applicationContext);
                        long j = -1L;
                        try {
                            // the numeric note id follows a five-character prefix
                            j = Long.parseLong(id.substring(5));
                        } catch (Exception unused) {
                        }
                        noteService.deleteNote(j, new ResultForwardCallback(1, applicationContext, (app.cloud2.ResultCallback) activityCallback2Var));
                    } else {
                        // Local delete: the helper is closed right after the delete, then
                        // WorkQuery is posted before the screen finishes.
                        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(((CookBookDetailActivity) detail)
                                .getApplicationContext());
                        appDatabaseHelper.getWritableDatabase()
                                .delete("cook_book", "id = ?", new String[]{((CookBookDetailActivity) detail).cookBook.getId()});
                        appDatabaseHelper.close();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new WorkQuery());
                        ((CookBookDetailActivity) detail).finish();
                    }
                    return;
                }
            case 6:
                // A non-empty pending message sends the work to a background thread with runnable
                // mode 0. Otherwise runnable mode 1 is run on the UI thread.
                if (!TextUtils.isEmpty(((DataByOneDriveActivity) target).pendingMessage)) {
                    new Thread(new DatabaseUploadRunnable(this, 0)).start();
                    return;
                } else {
                    ((DataByOneDriveActivity) target).runOnUiThread(new DatabaseUploadRunnable(this, 1));
                    return;
                }
            case 7:
                {
                    // Walks the list from the end so that removeAt does not shift the indexes
                    // still to visit. Example: [a selected, b, c selected] removes c at index 2,
                    // skips b, then removes a at index 0.
                    int selectedItemCount = ((DataPictureActivity) target).adapter.getData().size() - 1;
                    int deleted = 0;
                    for (; selectedItemCount >= 0; selectedItemCount--) {
                        NamedToggle imageChoiceBean = (NamedToggle) ((DataPictureActivity) target).adapter.getData()
                                .get(selectedItemCount);
                        // Selected entries leave the list even when their file is already gone,
                        // but only files that existed are counted in the toast.
                        if (imageChoiceBean.enabled) {
                            File file = new File(imageChoiceBean.name);
                            if (file.exists()) {
                                file.delete();
                                deleted++;
                            }
                            ((DataPictureActivity) target).adapter.removeAt(selectedItemCount);
                        }
                    }
                    ((DataPictureActivity) target).selectedCount = 0;
                    ((TextView) ((DataPictureActivity) target).binding.f).setText("0");
                    AppDataUtils.showLongToast(((DataPictureActivity) target).getApplicationContext(),
                            "成功删除 " + deleted + " 张图片");
                    return;
                }
            case 9:
                {
                    // Deletes the decision row, closes the helper, then posts both refresh events
                    // before the toast and finish.
                    AppDatabaseHelper appDatabaseHelper2 = new AppDatabaseHelper(((DecisionMakingAddActivity) target)
                            .getApplicationContext());
                    appDatabaseHelper2.getWritableDatabase()
                            .delete("decision_making", "id = ?", new String[]{((DecisionMakingAddActivity) target).bean.getId()});
                    appDatabaseHelper2.close();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new DecisionMakingCategoryChangedEvent());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new FlagState());
                    AppDataUtils.showLongToast(((DecisionMakingAddActivity) target).getApplicationContext(), "删除成功");
                    ((DecisionMakingAddActivity) target).finish();
                    return;
                }
            default:
                {
                    // Two wrappers deep: the dispatcher holds a MultiActionCallback2, whose target
                    // is the FamilyActivity and whose arg is the goods to delete. The result
                    // returns through ActivityCallback2 kind 20.
                    MultiActionCallback2 callback = (MultiActionCallback2) ((CallbackDispatcher4) target).target;
                    org.slf4j.helpers.g_2.deleteGoods((FamilyActivity) callback.target, (GoodsBean) callback.arg,
                            new ActivityCallback2(this, 20));
                    return;
                }
        }
    }

    @Override
    public final void onCancel() {
        // Cancelling needs no cleanup for any kind.
        return;
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        int kind = this.kind;
        Object target = this.target;

        switch (kind) {
            case 2:
                {
                    // The clicked recipe goes to the detail screen as the "bean" extra.
                    CookBookActivity activity = (CookBookActivity) target;
                    CookBookBean item = (CookBookBean) activity.adapter.getData().get(i);
                    Intent intent = new Intent(activity, CookBookDetailActivity.class);
                    intent.putExtra("bean", item);
                    activity.startActivity(intent);
                    return;
                }
            case 15:
                {
                    EvaluateSortActivity activity3 = (EvaluateSortActivity) target;
                    activity3.showDetail(i);
                    return;
                }
            default:
                {
                    // Default kind: builds and shows a detail pop for the tapped location.
                    GoodsLocationActivity newCalendarContent = (GoodsLocationActivity) target;
                    Context ctx = newCalendarContent.getApplicationContext();

                    GoodsLocationBean newCalendarItem = (GoodsLocationBean) newCalendarContent.adapter.getData().get(i);

                    GoodsLocationDetailPop newCalendarPop = new GoodsLocationDetailPop(ctx);
                    // The content view must be set before any findViewById on the pop, or the
                    // lookups below have no views to find.
                    newCalendarPop.setContentView(R.layout.pop_goods_location_detail);
                    // The location is assigned before loadLocationBindings, which runs further
                    // down and reads the pop's state.
                    newCalendarPop.location = newCalendarItem;

                    ImageView editBtn = (ImageView) newCalendarPop.findViewById(R.id.iv_edit);
                    ((TextView) newCalendarPop.findViewById(R.id.tv_name)).setText(newCalendarItem.getName());

                    RecyclerView rvGoods = (RecyclerView) newCalendarPop.findViewById(R.id.recycler_view);
                    rvGoods.setLayoutManager(new LinearLayoutManager(rvGoods.getContext()));

                    newCalendarPop.childAdapter = new ItemTypeAdapter(3);
                    // Edit and delete ids are registered so that taps on those child views reach
                    // the mode 0 handler.
                    newCalendarPop.childAdapter.addChildClickViewIds(R.id.iv_edit, R.id.iv_delete);
                    newCalendarPop.childAdapter.setOnItemChildClickListener(new GoodsLocationDetailHandler(newCalendarPop, 0));
                    newCalendarPop.childAdapter.setOnItemClickListener(new GoodsLocationChildActions(newCalendarPop));
                    rvGoods.setAdapter(newCalendarPop.childAdapter);

                    newCalendarPop.loadLocationBindings();

                    // throttleFirst keeps the first tap and drops further taps within 300 ms, so a
                    // double tap cannot run an action twice. Handler modes 1 to 4 serve close,
                    // edit, total count and add.
                    HabitUtils.clicks(newCalendarPop.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                            .subscribe(new GoodsLocationDetailHandler(newCalendarPop, 1));

                    HabitUtils.clicks(editBtn).throttleFirst(300L, TimeUnit.MILLISECONDS)
                            .subscribe(new GoodsLocationDetailHandler(newCalendarPop, 2));

                    HabitUtils.clicks(newCalendarPop.findViewById(R.id.tv_total_count)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                            .subscribe(new GoodsLocationDetailHandler(newCalendarPop, 3));

                    HabitUtils.clicks(newCalendarPop.findViewById(R.id.iv_add)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                            .subscribe(new GoodsLocationDetailHandler(newCalendarPop, 4));

                    newCalendarPop.setOutSideDismiss(true);
                    newCalendarPop.showPopupWindow();
                    return;
                }
        }
    }

    @Override
    public final boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        // The clicked class title decides what happens. The built-in "未分类" class cannot be
        // deleted, so its long press returns true without a dialog.
        FoodAddActivity activity = (FoodAddActivity) this.target;
        String title = ((SelectionState) activity.classAdapter.getData().get(i)).title;
        if (title.equals("未分类")) {
            return true;
        }
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(activity.getApplicationContext(),
                CommonHelper.concatThree("是否要删除分类 ", title, " ，该分类下数据将变为未分类？"));
        okOrCancelPop.setOkCallback(new MultiActionCallback2(this, title, 19));
        okOrCancelPop.showPopupWindow();
        return false;
    }

    @Override
    public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        int kind = this.kind;
        Object target = this.target;

        switch (kind) {
            case 3:
                {
                    CookBookCookingActivity activity = (CookBookCookingActivity) target;
                    // The isActive guard posts the hint runnable only once until something else
                    // clears the flag.
                    if (!activity.isActive) {
                        activity.isActive = true;
                        activity.handler.post(activity.hintRunnable);
                    }
                    return;
                }
            default:
                // Only the edit icon reacts, and other child views with click ids registered are
                // ignored here.
                if (view.getId() == R.id.iv_edit) {
                    DataViewActivity addFlagDay = (DataViewActivity) target;
                    DataViewBean item = (DataViewBean) addFlagDay.adapter.getData().get(i);
                    Intent intent = new Intent(addFlagDay, DataViewAddActivity.class);
                    intent.putExtra("bean", item);
                    addFlagDay.startActivity(intent);
                }
                return;
        }
    }

    /**
     * Switches the emotion list layout without reloading data. Style 0 uses the list adapter, 1
     * the linear adapter and any other value the grid adapter. Picking the current style returns
     * at once.
     */
    public final void switchEmotionStyle(int newStyle) {
        EmotionActivity emotionActivity = (EmotionActivity) this.target;
        int i = emotionActivity.style;
        if (i == newStyle) {
            return;
        }
        // The items are taken from the old adapter before the style changes, because afterwards
        // the style selects the new adapter.
        List list = i == 0 ? emotionActivity.listAdapter.getData() : i == 1 ? emotionActivity.linearAdapter.getData() : emotionActivity.gridAdapter.getData();
        emotionActivity.style = newStyle;
        Context applicationContext = emotionActivity.getApplicationContext();
        int i2 = emotionActivity.style;
        // Saves the new style in preferences, then rebuilds the RecyclerView for it.
        EmotionSettingBean emotionSetting = AppPreferences.getEmotionSetting(applicationContext);
        emotionSetting.setStyle(i2);
        AppPreferences.saveEmotionSetting(applicationContext, emotionSetting);
        emotionActivity.setupRecyclerView(false);
        EmotionActivity emotionActivity2 = (EmotionActivity) this.target;
        int i3 = emotionActivity2.style;
        // Refills the adapter for the new style with the saved items. Example: switching from 0 to
        // 2 moves the list adapter's data into the grid adapter.
        if (i3 == 0) {
            emotionActivity2.listAdapter.setList(list);
        } else if (i3 == 1) {
            emotionActivity2.linearAdapter.setList(list);
        } else {
            emotionActivity2.gridAdapter.setList(list);
        }
    }

    @Override
    public final void onValueChanged(int time, String bodyPart, String unit) {
        // Builds a custom aerobic entry with an empty third field and the "自定义" label.
        AerobicExerciseEventBean aerobicExerciseEventBean = new AerobicExerciseEventBean(bodyPart, time, "", "自定义", unit);
        // The target is a GoodsCountCallback whose pop field holds the FitnessPlanActivity. The
        // entry is added before the total is recomputed so the total includes it.
        GoodsCountCallback goodsCountCallback = (GoodsCountCallback) this.target;
        ((FitnessPlanActivity) goodsCountCallback.pop).aerobicBeans.add(aerobicExerciseEventBean);
        ((FitnessPlanActivity) goodsCountCallback.pop).updateAerobicTotal();
    }

}
