/*
 * Routes callbacks from many list screens, popups and async jobs through one object that holds a
 * host, a row position and a kind code. Each interface method casts target to the host type
 * expected for the current kind. It then acts on the item at position: deleting or updating a row
 * in the local SQLite database, changing the adapter, opening a popup or activity, or posting
 * EventBus events. Callers must pair each kind with the matching target type, because a mismatched
 * pair fails at the cast. Position must still index the same row when the callback fires.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.XPopup;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import app.search.SearchAppFragment;
import app.network.Callback2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.GoodsStatusBean;
import com.quasavik.mylibrary.bean.MessageFragmentBean;
import com.quasavik.mylibrary.bean.MoodBean;
import com.quasavik.mylibrary.bean.MoodImproveBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.ScanRecordBean;
import com.quasavik.mylibrary.bean.SupplementNutrientBean;
import com.quasavik.mylibrary.bean.TextItemBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.bean.WorkStageEventBean;
import com.quasavik.mylibrary.bean.WritingRecordBean;
import com.quasavik.mylibrary.bean.message.FitnessFoodEventBean;
import com.quasavik.mylibrary.bean.message.FitnessHomeFragmentEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.health.DietFragment;
import com.quasavik.mylibrary.pop.DataSelectListener;
import com.quasavik.mylibrary.pop.EmotionDetailBottomPop;
import com.quasavik.mylibrary.pop.GetTextBottomPop;
import com.quasavik.mylibrary.pop.GoodsStatusListener;
import com.quasavik.mylibrary.pop.MoodAddPop;
import com.quasavik.mylibrary.pop.OnYearMonthChosenListener;
import com.quasavik.mylibrary.pop.PickResultListener;
import com.quasavik.mylibrary.pop.PopActions;
import com.quasavik.mylibrary.pop.PopConfirmListener;
import com.quasavik.mylibrary.pop.PositionClickListener;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.SelectionCallback3;
import com.quasavik.mylibrary.pop.TravelPlanSelectListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.lxj.xpopup.core.BasePopupView;

import app.emotion.remote.EmotionCallback;
import app.family.FamilyGoodsFragment;
import app.contact.KeywordTabFragment;
import app.contact.MoodTabFragment;
import app.ui.callback.MoodDetailFragment;
import app.ui.callback.MoodDetailListener;
import com.quasavik.mylibrary.bean.SelectionState;
import app.dispatch.UiHelper;
import app.localdata.LocalDataUtils;
import app.store.StringUtils;
import app.family.CallbackDispatcher2;
import app.cloud.MovieDataSource;
import app.cloud2.ResultCallback;
import app.work.ResultListener;
import app.supplement.SupplementCallback;
import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 统一回调分发器，按 kind 区分具体回调。
 */
public final class CallbackDispatcher
        implements PickResultListener, Resettable, Callback2, SelectionCallback3, PopActions, ResultCallback, EmotionCallback,
        SupplementCallback, TravelCallback, TravelPlanSelectListener, OnYearMonthChosenListener, ResultListener, DataSelectListener,
        PositionClickListener, PopConfirmListener, GoodsStatusListener, Runnable {
    /**
     * Selects the branch inside each switching method, and the same number can mean different
     * things in different methods (kind 8 in execute removes a movie locally, in onDismiss it
     * deletes remotely). Methods without a switch ignore it.
     */
    public final int kind;
    /**
     * Host the callback acts on. It is often a wrapper whose own field (target, activity,
     * fragment, host, payload) holds the real activity or fragment, so several branches unwrap
     * twice.
     */
    public final Object target;
    /**
     * Usually an adapter row index, but some branches read it differently: kind 9 in onSuccess
     * uses it as a day count, kind 15 as a day index, and run() shows it as a count.
     */
    public final int position;

    /**
     * Stores the three values without checking them; nothing is validated until a callback casts
     * target.
     */
    public CallbackDispatcher(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    /**
     * Both error interfaces share the kind-based handling in onError3.
     */
    @Override
    public final void onError(String message) {
        onError3(message);
    }

    @Override
    public final void onError3(String str) {
        // Kind 9 does nothing. Kinds 12, 14 and 16 show the message as a toast, and kind 16 adds a
        // prefix. Every kind not listed expects a WorkStageEditActivity target and prefixes the
        // message too.
        switch (kind) {
            case 9:
                break;
            case 12:
                AppDataUtils.showLongToast(((SearchActivity) ((ActivityHolder) target).target).getApplicationContext(), str);
                break;
            case 14:
                AppDataUtils.showLongToast(((SupplementEditActivity) target).getApplicationContext(), str);
                return;
            case 15: {
                androidx.appcompat.widget.SixViewBinding holder = (androidx.appcompat.widget.SixViewBinding) target;
                // On failure the overview is still posted, with the fixed text in the last slot
                // where onSuccess kind 15 would put the written-today status.
                TodayOverviewActivity.postToUi((TodayOverviewActivity) holder.h, (String) holder.b, (String) holder.c,
                        (String) holder.d, (String) holder.e, "\u65e0\u6570\u636e");
                return;
            }
            case 16:
                AppDataUtils.showLongToast((TravelPlanAIActivity) target, "\u4fdd\u5b58\u5931\u8d25: " + str);
                return;
            default:
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((WorkStageEditActivity) target).getApplicationContext(), "\u5220\u9664\u5931\u8d25: " + str);
                return;
        }
    }

    @Override
    public final void onDataSelected(AppInfo appInfo) {
        // Position here is the category row of the fragment's adapter that the chosen app is added
        // to.
        SearchAppFragment fragment = (SearchAppFragment) ((AdapterItemListener) target).target;
        // Rejects the app hosting this code, compared by package name.
        if (appInfo.packageName.equals(fragment.requireContext().getPackageName())) {
            AppDataUtils.showLongToast(fragment.requireContext(), "\u4e0d\u80fd\u6dfb\u52a0\u8be5\u5e94\u7528");
            return;
        }
        // The argument order must match the placeholders: category id first, package name second.
        String[] selectionArgs = new String[2];
        String categoryId = selectionArgs[0] = ((AppSceneCategoryBean) fragment.adapter.getData().get(position)).getId();
        Context context = fragment.requireContext();
        selectionArgs[1] = appInfo.packageName;
        AppDatabaseHelper queryHelper = new AppDatabaseHelper(context);
        // 该分类下已存在此应用时不再重复添加
        if (StringUtils.hasRows(queryHelper.getReadableDatabase()
                .query("app_scene", new String[]{"package_name"}, "category_id = ? AND package_name = ?", selectionArgs,
                        null, null, null), queryHelper)) {
            AppDataUtils.showLongToast(fragment.requireContext(), "\u5df2\u6dfb\u52a0\u8be5\u5e94\u7528");
            return;
        }
        // A second helper is opened for writing and closed right after the insert.
        SQLiteOpenHelper helper = new AppDatabaseHelper(fragment.requireContext());
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        // The new app_scene row gets the category id, the package name and an empty description.
        ContentValues values = androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("category_id", categoryId));
        values.put("package_name", appInfo.packageName);
        values.put("description", "");
        writableDatabase.insert("app_scene", null, values);
        helper.close();
        ((AppSceneCategoryBean) fragment.adapter.getData().get(position)).getData().add(appInfo);
        fragment.adapter.notifyItemChanged(position);
    }

    @Override
    public final void execute() {
        // Each kind acts on the confirmed row at position. Some delete from the database and the
        // adapter, some only edit a list, and kind 11 opens a link.
        switch (kind) {
            case 2: {
                // The class name is read before the call. The asynchronous delete reports to a
                // MultiActionCallback2 carrying this dispatcher, the name and kind 26.
                GoodsCategoryListener holder = (GoodsCategoryListener) target;
                String name = ((SelectionState) holder.activity.categoryAdapter.getData().get(position)).title;
                Context applicationContext = holder.activity.getApplicationContext();
                MultiActionCallback2 callback = new MultiActionCallback2(this, name, 26);
                LocalDataUtils.deleteGoodsClass(applicationContext, name, callback);
                return;
            }
            case 3: {
                // Deletes the subclass named by the row, scoped to the activity's currently
                // selected class.
                GoodsSettingCallback holder = (GoodsSettingCallback) target;
                String name = ((SelectionState) holder.activity.subclassAdapter.getData().get(position)).title;
                GoodsSettingActivity activity = holder.activity;
                LocalDataUtils.deleteGoodsCategory(activity.getApplicationContext(), new GoodsCategoryBean(activity.selectedClass, name),
                        new MultiActionCallback2(this, name, 27));
                return;
            }
            case 5: {
                MessageSortActivity activity = (MessageSortActivity) target;
                SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
                // The message row is matched on type, value and old message text, all read from
                // the adapter item before removeAt shifts the indexes.
                helper.getWritableDatabase()
                        .delete("message", "type = ? AND value = ? AND message = ?",
                                new String[]{((MessageFragmentBean) activity.adapter.getData().get(position)).getType(),
                                        ((MessageFragmentBean) activity.adapter.getData().get(position)).getValue(),
                                        ((MessageFragmentBean) activity.adapter.getData().get(position)).getOldMessage()});
                helper.close();
                activity.adapter.removeAt(position);
                // Tells the activity the order or contents changed, so it can refresh when it
                // leaves.
                activity.needsRefresh = true;
                return;
            }
            case 8:
                MovieSearchActivity.removeMovieAt((MovieSearchActivity) ((ListenerAdapter) target).target, position);
                return;
            case 11: {
                QrCodeScanActivity activity = (QrCodeScanActivity) ((ReadyCallback) target).target;
                // Opens the stored content of the scanned record at position.
                LocalDataUtils.openExternalLink(activity, ((ScanRecordBean) activity.adapter.getData().get(position)).content);
                return;
            }
            case 13: {
                SearchResultListener2 holder = (SearchResultListener2) target;
                // The history list is edited first and then persisted by saveHistory, so the saved
                // copy matches the adapter.
                holder.activity.historyAdapter.removeAt(position);
                SearchActivity activity = holder.activity;
                activity.saveHistory();
                return;
            }
            case 18: {
                TravelPlanEventPhotoCallback holder = (TravelPlanEventPhotoCallback) target;
                // Traced: removing the only path leaves an empty list, so the check below appends
                // one blank entry and the adapter shows one empty slot.
                holder.activity.imagePaths.remove(position);
                TravelPlanEventAddActivity activity = holder.activity;
                // 保证列表末尾始终留有一行空白输入
                if (activity.imagePaths.isEmpty() || !TextUtils.isEmpty((CharSequence) StringUtils.getFromEnd(activity.imagePaths, 1))) {
                    activity.imagePaths.add("");
                }
                activity.imageAdapter.notifyDataSetChanged();
                return;
            }
            case 19: {
                TravelInfoAddPresenter holder = (TravelInfoAddPresenter) target;
                // Same blank-entry rule as kind 18, applied to the info screen's image list.
                holder.activity.images.remove(position);
                TravelPlanInfoAddActivity activity = holder.activity;
                if (activity.images.isEmpty() || !TextUtils.isEmpty((CharSequence) StringUtils.getFromEnd(activity.images, 1))) {
                    activity.images.add("");
                }
                activity.imageAdapter.notifyDataSetChanged();
                return;
            }
            case 25: {
                AdapterItemListener holder = (AdapterItemListener) target;
                ((KeywordTabFragment) holder.target).adapter.removeAt(position);
                KeywordTabFragment.saveEmotionTriggers((KeywordTabFragment) holder.target);
                return;
            }
            default: {
                // Every kind not listed expects a wrapper around DietFragment and deletes the
                // food_eat record with the row's id.
                CallbackDispatcher2 holder = (CallbackDispatcher2) target;
                SQLiteOpenHelper helper = new AppDatabaseHelper(((DietFragment) holder.target).requireContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                DietFragment fragment = (DietFragment) holder.target;
                writableDatabase.delete("food_eat", "id = ?",
                        new String[]{((FoodEatBean) fragment.adapter.getData().get(position)).getId()});
                helper.close();
                fragment.adapter.removeAt(position);
                // Two events go out after the delete and the adapter removal, and then the
                // fragment's own progress is recomputed.
                EventBus.getDefault().post(new FitnessHomeFragmentEventBean());
                UiHelper.postFlagState(EventBus.getDefault());
                fragment.updateProgress(false);
                return;
            }
        }
    }

    @Override
    public final void onClear() {
        // Kinds 6, 7, 26 and the default delete a mood or measure record together with its row.
        // Kind 27 only drops the row, and kind 23 opens a sort screen.
        switch (kind) {
            case 6: {
                MoodDetailItemChildClickListener holder = (MoodDetailItemChildClickListener) target;
                // Deletes the mood by id from the table, then removes its row from the activity's
                // mood list.
                SQLiteOpenHelper helper = new AppDatabaseHelper(holder.activity.getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                MoodDetailActivity activity = holder.activity;
                writableDatabase.delete("mood", "id = ?", new String[]{((MoodBean) activity.moodAdapter.getData().get(position)).getId()});
                helper.close();
                activity.moodAdapter.removeAt(position);
                return;
            }
            case 7: {
                MoodDetailTagListener holder = (MoodDetailTagListener) target;
                // Deletes an improvement measure by the id of its row in improveAdapter.
                SQLiteOpenHelper helper = new AppDatabaseHelper(holder.activity.getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                MoodDetailActivity activity = holder.activity;
                writableDatabase.delete("mood_improve", "id = ?",
                        new String[]{((MoodImproveBean) activity.improveAdapter.getData().get(position)).getId()});
                helper.close();
                activity.improveAdapter.removeAt(position);
                // 删除后把新的最后一项标记为结尾
                if (activity.improveAdapter.getItemCount() > 0) {
                    BaseQuickAdapter adapter = activity.improveAdapter;
                    int lastIndex = adapter.getItemCount() - 1;
                    ((MoodImproveBean) adapter.getData().get(lastIndex)).setEnd(true);
                    BaseQuickAdapter improveAdapter = activity.improveAdapter;
                    improveAdapter.notifyItemChanged(improveAdapter.getItemCount() - 1);
                }
                // Statistics are recomputed from the mood list, not the measure list just edited.
                activity.updateStatistics(activity.moodAdapter.getData());
                return;
            }
            case 23: {
                // Opens the sort screen for the category at position, passing its name and id as
                // extras.
                SearchAppFragment fragment = (SearchAppFragment) target;
                Context context = fragment.getContext();
                String name = ((AppSceneCategoryBean) fragment.adapter.getData().get(position)).getName();
                String id = ((AppSceneCategoryBean) fragment.adapter.getData().get(position)).getId();
                Intent intent = new Intent(context, AppSceneSortActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("category_id", id);
                context.startActivity(intent);
                return;
            }
            case 26: {
                MoodTabFragment fragment = (MoodTabFragment) target;
                MoodBean bean = (MoodBean) fragment.adapter.getData().get(position);
                // Delete and removal happen only when the row's bean is not null.
                if (bean != null) {
                    SQLiteOpenHelper helper = new AppDatabaseHelper(fragment.requireContext());
                    helper.getWritableDatabase().delete("mood", "id = ?", new String[]{bean.getId()});
                    helper.close();
                    fragment.adapter.removeAt(position);
                }
                return;
            }
            case 27: {
                FamilyGoodsFragment fragment = (FamilyGoodsFragment) target;
                // Only the adapter row is removed here; no database call is made in this branch.
                fragment.goodsAdapter.removeAt(position);
                return;
            }
            default: {
                // Every kind not listed expects a MoodDetailListener and deletes through its
                // fragment's mood list.
                MoodDetailListener holder = (MoodDetailListener) target;
                SQLiteOpenHelper helper = new AppDatabaseHelper(holder.fragment.requireContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                MoodDetailFragment fragment = holder.fragment;
                writableDatabase.delete("mood", "id = ?", new String[]{((MoodBean) fragment.moodAdapter.getData().get(position)).getId()});
                helper.close();
                fragment.moodAdapter.removeAt(position);
                return;
            }
        }
    }

    @Override
    public final void onDismiss() {
        // Kind 8 deletes a movie remotely; every other kind deletes a scan record locally.
        switch (kind) {
            case 8: {
                ListenerAdapter holder = (ListenerAdapter) target;
                MovieBean bean = (MovieBean) ((MovieSearchActivity) holder.target).adapter.getData().get(position);
                if (bean != null) {
                    // Kind 8 only sends the delete request with the movie id. The list is not
                    // changed here; the outcome goes to ActionDispatcher3 with kind 12.
                    MovieDataSource movieApi = ((MovieSearchActivity) holder.target).searchRepository;
                    String id = bean.getId();
                    movieApi.deleteMovie(new ActionDispatcher3(this, 12), id);
                }
                return;
            }
            default: {
                ListenerAdapter holder = (ListenerAdapter) target;
                SQLiteOpenHelper helper = new AppDatabaseHelper(((QrCodeScanActivity) holder.target).getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                StringBuilder builder = new StringBuilder();
                QrCodeScanActivity activity = (QrCodeScanActivity) holder.target;
                writableDatabase.delete("scan_record", "id = ?",
                        new String[]{StringUtils.concat(builder, ((ScanRecordBean) activity.adapter.getData().get(position)).id, "")});
                helper.close();
                activity.adapter.removeAt(position);
                UiHelper.postFlagState(EventBus.getDefault());
                return;
            }
        }
    }

    @Override
    public final void onDismiss2() {
        // Edit actions. Mood branches first look up the MoodTypeBean whose id equals the mood's
        // type, and show a toast instead when none matches.
        switch (kind) {
            case 6: {
                MoodDetailItemChildClickListener holder = (MoodDetailItemChildClickListener) target;
                MoodDetailActivity activity = holder.activity;
                MoodTypeBean typeBean = null;
                Iterator iterator = activity.typeBeans.iterator();
                while (iterator.hasNext()) {
                    MoodTypeBean candidate = (MoodTypeBean) iterator.next();
                    if (candidate.getId() == ((MoodBean) activity.moodAdapter.getData().get(position)).getType()) {
                        typeBean = candidate;
                        break;
                    }
                }
                if (typeBean == null) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "\u60c5\u7eea\u7c7b\u578b\u5f02\u5e38");
                } else {
                    Context applicationContext = activity.getApplicationContext();
                    MoodBean mood = (MoodBean) activity.moodAdapter.getData().get(position);
                    MultiActionCallback onSaved = new MultiActionCallback(this, 10);
                    // The popup is filled from the mood before showing: type, tag, bound bean,
                    // content, and score as stars.
                    MoodAddPop pop = new MoodAddPop(applicationContext);
                    pop.setContentView(R.layout.pop_mood_add);
                    pop.moodType = typeBean;
                    pop.moodName = mood.getTag();
                    pop.bind(mood);
                    pop.contentEdit.setText(mood.getContent());
                    // Puts the cursor at the end of the pre-filled content.
                    pop.contentEdit.setSelection(mood.getContent().length());
                    pop.ratingView.setStar(mood.getScore());
                    // Save taps are throttled so that repeated taps within 300 ms trigger one
                    // save. The save goes through PopTaskConsumer mode 3, which reports to
                    // MultiActionCallback kind 10.
                    app.disposal.HabitUtils.clicks(pop.findViewById(R.id.tv_save)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                            .subscribe(new com.quasavik.mylibrary.pop.PopTaskConsumer(pop, 3, mood, onSaved));
                    pop.showPopupWindow();
                }
                return;
            }
            case 7: {
                MoodDetailTagListener holder = (MoodDetailTagListener) target;
                Context applicationContext = holder.activity.getApplicationContext();
                String content = ((MoodImproveBean) holder.activity.improveAdapter.getData().get(position)).getContent();
                // Opens a text popup pre-filled with the measure's content; its confirm goes to a
                // ListenerAdapter with kind 14.
                GetTextBottomPop pop = new GetTextBottomPop(applicationContext, "\u63aa\u65bd\u5185\u5bb9", content);
                pop.bindConfirm(new ListenerAdapter(this, 14));
                pop.showPopupWindow();
                return;
            }
            case 23: {
                SearchAppFragment fragment = (SearchAppFragment) target;
                Activity activity = fragment.requireActivity();
                AppSceneCategoryBean bean = (AppSceneCategoryBean) fragment.adapter.getData().get(position);
                Intent intent = new Intent(activity, AppSceneAddActivity.class);
                // The whole category bean travels to the add screen as the "bean" extra.
                intent.putExtra("bean", bean);
                activity.startActivity(intent);
                return;
            }
            case 26: {
                MoodTabFragment fragment = (MoodTabFragment) target;
                MoodBean mood = (MoodBean) fragment.adapter.getData().get(position);
                // A null bean at position does nothing.
                if (mood != null) {
                    MoodTypeBean typeBean = null;
                    for (MoodTypeBean candidate : fragment.moodTypes) {
                        if (candidate.getId() == mood.getType()) {
                            typeBean = candidate;
                            break;
                        }
                    }
                    if (typeBean == null) {
                        AppDataUtils.showLongToast(fragment.requireContext(), "\u60c5\u7eea\u7c7b\u578b\u5f02\u5e38");
                        return;
                    }
                    ComponentActivity activity = fragment.requireActivity();
                    Intent intent = new Intent(activity, MoodAddActivity.class);
                    intent.putExtra("typeBean", typeBean);
                    intent.putExtra("editMood", mood);
                    // Request code 1001 is shared with the default branch, so the host activity's
                    // result handling covers both.
                    activity.startActivityForResult(intent, 1001);
                    return;
                }
                return;
            }
            default: {
                MoodDetailListener holder = (MoodDetailListener) target;
                MoodDetailFragment fragment = holder.fragment;
                MoodTypeBean typeBean = null;
                Iterator iterator = fragment.typeBeans.iterator();
                while (iterator.hasNext()) {
                    MoodTypeBean candidate = (MoodTypeBean) iterator.next();
                    if (candidate.getId() == ((MoodBean) fragment.moodAdapter.getData().get(position)).getType()) {
                        typeBean = candidate;
                        break;
                    }
                }
                if (typeBean == null) {
                    AppDataUtils.showLongToast(fragment.requireContext(), "\u60c5\u7eea\u7c7b\u578b\u5f02\u5e38");
                } else {
                    ComponentActivity activity = fragment.requireActivity();
                    MoodBean mood = (MoodBean) fragment.moodAdapter.getData().get(position);
                    Intent intent = new Intent(activity, MoodAddActivity.class);
                    intent.putExtra("typeBean", typeBean);
                    intent.putExtra("editMood", mood);
                    activity.startActivityForResult(intent, 1001);
                }
                return;
            }
        }
    }

    @Override
    public final void onError2(String str) {
        // Shows the error message as a toast on the image list screen.
        AppDataUtils.showLongToast((ImageListActivity) target, str);
    }

    @Override
    public final void onTravelPlanSelected(TravelPlanInfoBean bean) {
        // Plans already marked used are ignored. Otherwise the add screen opens with the plan,
        // position, the event's id and hour, and an empty string.
        if (!bean.isUsed()) {
            ActionDispatcher holder = (ActionDispatcher) target;
            TravelPlanEventAddActivity.startAdd((TravelPlanBrowseActivity) holder.host, bean, position,
                    ((TravelEventBean) holder.payload).getId(), ((TravelEventBean) holder.payload).getHour(), "");
        }
    }

    @Override
    public final void onPicked(String name, String remark, int grams, int carbonWater, int protein, String cover, int fat) {
        // The selected food item is updated in memory first, then the same values are written to
        // the food table by id.
        String[] whereArgs = new String[1];
        FoodAddCallback holder = (FoodAddCallback) target;
        FoodAddActivity activity = holder.activity;
        FoodTypeBean item = (FoodTypeBean) activity.searchAdapter.getData().get(position);
        item.name = name;
        item.grams = grams;
        item.carbonWater = carbonWater;
        item.protein = protein;
        item.cover = cover;
        item.fat = fat;
        SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", item.name);
        values.put("grams", Integer.valueOf(item.grams));
        values.put("carbon_water", Integer.valueOf(item.carbonWater));
        values.put("protein", Integer.valueOf(item.protein));
        values.put("fat", Integer.valueOf(item.fat));
        values.put("type", item.getType());
        values.put("cover", item.cover);
        // The id placed in the where clause is the same id sent in the event below.
        String id = whereArgs[0] = item.id;
        writableDatabase.update("food", values, "id = ?", whereArgs);
        helper.close();
        // Listeners receive the changed food's id, and then only that row is redrawn.
        EventBus.getDefault().post(new FitnessFoodEventBean(id));
        UiHelper.postFlagState(EventBus.getDefault());
        activity.searchAdapter.notifyItemChanged(position);
    }

    @Override
    public final void onReset() {
        // Same action as execute kind 8: the movie is removed locally through the static helper.
        MovieSearchActivity.removeMovieAt((MovieSearchActivity) ((ListenerAdapter) target).target, position);
    }

    @Override
    public final void onChosen(int value, int type, String name) {
        // The bean at position is changed in place before it is handed to the water operations
        // object. The result reaches CallbackHub kind 25 through TravelPlanCallback2 kind 18.
        WaterSettingCallback holder = (WaterSettingCallback) target;
        WaterTempBean bean = (WaterTempBean) holder.activity.adapter.getData().get(position);
        bean.setName(name);
        bean.setValue(value);
        bean.setType(type);
        Context applicationContext = holder.activity.getApplicationContext();
        CallbackHub onUpdated = new CallbackHub(this, 25);
        ((app.storage.WaterTempOperations) app.net.AppUtils.createWaterOperations(applicationContext)).removeWaterTemp(bean, new TravelPlanCallback2(onUpdated, 18));
    }

    public final void onCategorySelected(GoodsCategoryBean bean) {
        GoodsAddCallback holder = (GoodsAddCallback) target;
        // myClass and subclass are set before refreshLabels, which shows the new category.
        holder.activity.myClass = bean.getMyClass();
        holder.activity.subclass = bean.getSubclass();
        holder.activity.refreshLabels();
    }

    /**
     * Replaces the goods row at position with the returned status bean; setData redraws it without
     * touching the database.
     */
    @Override
    public final void onStatusChanged(GoodsStatusBean bean) {
        ((FamilyGoodsFragment) target).goodsAdapter.setData(position, bean);
    }

    /**
     * Last step of the AI plan import (kind 16's onSaved, after the day places are merged): all
     * position events are saved, every travel page reloads and the screen closes with RESULT_OK.
     */
    @Override
    public final void run() {
        // Target is the dispatcher built in kind 16 of onVoidSuccess, so the activity sits two
        // levels down.
        TravelPlanAIActivity activity = (TravelPlanAIActivity) ((CallbackDispatcher) target).target;
        AppDataUtils.showLongToast(activity, "已添加" + position + "条安排");
        // One refresh event with the "refreshAll" token tells subscribers to reload.
        EventBus.getDefault().post(new model.TokenHolder("refreshAll"));
        // The result is set before finish so the calling screen receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public final void onVoidSuccess(Void unused) {
        // Kind 16 continues the AI plan import chain; every other kind expects a
        // WorkStageEditActivity and finishes a delete.
        switch (kind) {
            case 16: {
                TravelPlanAIActivity activity = (TravelPlanAIActivity) target;
                // The next step keeps this dispatcher as its target and the same position. Its
                // run() later reads both to close the screen.
                CallbackDispatcher onSaved = new CallbackDispatcher(this, position, 7);
                TravelRepository travelApi = activity.database;
                String planContent = activity.parentId;
                // Deletes events under the activity's parentId, and the result goes to
                // CallbackDispatcher3 carrying the next step.
                travelApi.deleteEvents(new CallbackDispatcher3(activity, onSaved, 7), planContent);
                return;
            }
            default: {
                WorkStageEditActivity activity = (WorkStageEditActivity) target;
                // The row is removed and the event posted only while the activity is still alive,
                // because the callback can arrive after the screen closes.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.adapter.removeAt(position);
                    EventBus.getDefault().post(new WorkStageEventBean());
                }
                return;
            }
        }
    }

    /**
     * 0：只显示作者；1：只显示出处；2：显示出处和页码。
     */
    @Override
    public final void onClick(int which) {
        // Each branch fills only the fields for the chosen mode from the card at position, clears
        // the rest, and colours the chosen boxes blue and the others with the plain background.
        com.quasavik.mylibrary.fragment.cardnote.CardNoteChapterListener holder = (com.quasavik.mylibrary.fragment.cardnote.CardNoteChapterListener) target;
        if (which == 0) {
            holder.fragment.binding.tvAuthor
                    .setText(((CardNoteBean) holder.fragment.adapter.getData().get(position)).getAuthor());
            holder.fragment.binding.tvSource.setText("");
            holder.fragment.binding.tvPage.setText("");
            holder.fragment.binding.tvSearchKey.setText("");
            holder.fragment.binding.rcfAuthor
                    .setBackgroundColor(holder.fragment.getContext().getColor(R.color.color_blue));
            holder.fragment.binding.rcfSource
                    .setBackgroundColor(holder.fragment.getContext().getColor(R.color.color_bg_2));
            holder.fragment.binding.rcfPage
                    .setBackgroundColor(holder.fragment.getContext().getColor(R.color.color_bg_2));
            holder.fragment.binding.rcfSearchKey
                    .setBackgroundColor(holder.fragment.getContext().getColor(R.color.color_bg_2));
        } else if (which == 1) {
            holder.fragment.binding.tvAuthor.setText("");
            holder.fragment.binding.tvSource
                    .setText(((CardNoteBean) holder.fragment.adapter.getData().get(position)).getSource());
            holder.fragment.binding.tvPage.setText("");
            holder.fragment.binding.tvSearchKey.setText("");
            holder.fragment.binding.rcfAuthor
                    .setBackgroundColor(holder.fragment.getContext().getColor(R.color.color_bg_2));
            holder.fragment.binding.rcfSource
                    .setBackgroundColor(holder.fragment.getContext().getColor(R.color.color_blue));
            holder.fragment.binding.rcfPage
                    .setBackgroundColor(holder.fragment.getContext().getColor(R.color.color_bg_2));
            holder.fragment.binding.rcfSearchKey
                    .setBackgroundColor(holder.fragment.getContext().getColor(R.color.color_bg_2));
        } else if (which == 2) {
            holder.fragment.binding.tvAuthor.setText("");
            holder.fragment.binding.tvSource
                    .setText(((CardNoteBean) holder.fragment.adapter.getData().get(position)).getSource());
            holder.fragment.binding.tvPage
                    .setText(((CardNoteBean) holder.fragment.adapter.getData().get(position)).getPage());
            holder.fragment.binding.tvSearchKey.setText("");
            holder.fragment.binding.rcfAuthor
                    .setBackgroundColor(holder.fragment.getContext().getColor(R.color.color_bg_2));
            holder.fragment.binding.rcfSource
                    .setBackgroundColor(holder.fragment.getContext().getColor(R.color.color_blue));
            holder.fragment.binding.rcfPage
                    .setBackgroundColor(holder.fragment.getContext().getColor(R.color.color_blue));
            holder.fragment.binding.rcfSearchKey
                    .setBackgroundColor(holder.fragment.getContext().getColor(R.color.color_bg_2));
        }
        // Runs for every value of which, including ones no branch matched, where the views stay
        // unchanged.
        holder.fragment.refreshList();
    }

    @Override
    public final void onSuccess(Object result) {
        // Kinds 16 and the default forward to onVoidSuccess; the others read result as the type
        // their flow delivers.
        switch (kind) {
            case 4: {
                String url = (String) result;
                ImageListActivity activity = (ImageListActivity) target;
                // Result is the uploaded image's address, placed at position in the image list
                // before the toast.
                activity.updateImage(position, url);
                AppDataUtils.showLongToast(activity, "\u4e0a\u4f20\u6210\u529f");
                return;
            }
            case 9: {
                // Result holds correct and total counts, and position is the number of days
                // covered. A total of zero shows a no-data message instead of dividing.
                int[] counts = (int[]) result;
                int correct = counts[0];
                int total = counts[1];
                if (total == 0) {
                    ((PredictionActivity) target).binding.tvAccuracy
                            .setText("\u8fd1" + position + "\u5929\u6682\u65e0\u9884\u6d4b\u6570\u636e");
                } else {
                    ((PredictionActivity) target).binding.tvAccuracy
                            .setText(String.format(Locale.getDefault(),
                                    "\u8fd1%d\u5929\uff1a%d/%d\uff0c\u6b63\u786e\u7387 %d%%", Integer.valueOf(position),
                                    Integer.valueOf(correct), Integer.valueOf(total),
                                    Integer.valueOf(Math.round(correct * 100.0F / total))));
                }
                return;
            }
            case 12: {
                EmotionBean bean = (EmotionBean) result;
                // A null bean shows nothing. Otherwise a detail popup opens with shadow,
                // destroy-on-dismiss and back-press dismissal, and reports changes to
                // ActivityTaskRunnable kind 20.
                if (bean != null) {
                    ActivityHolder holder = (ActivityHolder) target;
                    XPopup.Builder builder = new XPopup.Builder();
                    Boolean enabled = Boolean.TRUE;
                    PopupInfo popupInfo = builder.popupInfo;
                    popupInfo.hasShadowBg = enabled;
                    popupInfo.isDestroyOnDismiss = true;
                    popupInfo.isDismissOnBackPressed = enabled;
                    SearchActivity activity = (SearchActivity) holder.target;
                    ActivityTaskRunnable onChanged = new ActivityTaskRunnable(this, 20);
                    BasePopupView view = new EmotionDetailBottomPop(activity, bean, onChanged);
                    view.popupInfo = popupInfo;
                    view.show();
                }
                return;
            }
            case 14: {
                SupplementNutrientBean bean = (SupplementNutrientBean) result;
                // Saves the nutrients from the edit screen using position; the returned bean is
                // not read here.
                SupplementEditActivity.saveNutrientsFrom((SupplementEditActivity) target, position);
                return;
            }
            case 15: {
                List list = (List) result;
                // Position is today's day index; any record with a matching dayIndex counts as
                // written today, and a null list counts as not written.
                boolean writtenToday = false;
                if (list != null) {
                    for (Object item : list) {
                        if (((WritingRecordBean) item).dayIndex == position) {
                            writtenToday = true;
                            break;
                        }
                    }
                }
                androidx.appcompat.widget.SixViewBinding holder = (androidx.appcompat.widget.SixViewBinding) target;
                TodayOverviewActivity.postToUi((TodayOverviewActivity) holder.h, (String) holder.b, (String) holder.c,
                        (String) holder.d, (String) holder.e,
                        writtenToday ? "\u4eca\u65e5\u5df2\u5199" : "\u4eca\u65e5\u672a\u5199");
                return;
            }
            // The cast to Void succeeds only for null, since Void has no instances; onVoidSuccess
            // then branches on kind again.
            case 16:
                onVoidSuccess((Void) result);
                return;
            default:
                onVoidSuccess((Void) result);
                return;
        }
    }
}
