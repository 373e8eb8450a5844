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

import appscene.AppSceneFragment;
import app.network.Callback2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.FoodItemBean;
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
import listener.ResultListener;
import mood.MoodListFragment;
import mood.RecordFragment;
import moodhistory.MoodHistoryFragment;
import app.cloud.MovieDataSource;
import result.ResultCallback;
import store.DataStore;
import app.supplement.SupplementCallback;
import tools.AppHelper;
import app.travel.async.TravelCallback;
import travel.TravelPlanApi;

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
        PositionClickListener, PopConfirmListener, GoodsStatusListener {
    public final int kind;
    public final Object target;
    public final int position;

    /**
     * One dispatcher instance serves one callback site. kind picks the branch in every interface
     * method, target must have the runtime type that branch casts to, and position is read per
     * branch. Usually position is an adapter index, but case 9 uses it as a day count and case 15
     * as a day index.
     */
    public CallbackDispatcher(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onError3(String str) {
        // Kinds not listed here fall into default and cast target to WorkStageEditActivity, so any
        // new kind that reports errors needs its own case or a ClassCastException follows. Kind 9
        // ignores the error message.
        switch (kind) {
            case 9:
                break;
            case 12:
                AppDataUtils.showLongToast(((SearchActivity) ((ActivityHolder) target).target).getApplicationContext(), str);
                break;
            case 14:
                AppDataUtils.showLongToast(((SupplementEditActivity) target).getApplicationContext(), str);
                return;
            // Even on failure the overview row is posted, with a fixed text in the last slot
            // instead of the written or not-written state, so it does not stay stale. The first
            // four values come from the same holder fields that onSuccess case 15 uses.
            case 15: {
                androidx.appcompat.widget.f4_2 holder = (androidx.appcompat.widget.f4_2) target;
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
        AppSceneFragment fragment = (AppSceneFragment) ((qq) target).b;
        // The host app's own package is never added to a scene category.
        if (appInfo.packageName.equals(fragment.requireContext().getPackageName())) {
            AppDataUtils.showLongToast(fragment.requireContext(), "\u4e0d\u80fd\u6dfb\u52a0\u8be5\u5e94\u7528");
            return;
        }
        String[] selectionArgs = new String[2];
        // The category id is stored in selectionArgs[0] and kept in categoryId so the duplicate
        // check and the insert use the same value.
        String categoryId = selectionArgs[0] = ((AppSceneCategoryBean) fragment.categoryAdapter.e.get(position)).getId();
        Context context = fragment.requireContext();
        selectionArgs[1] = appInfo.packageName;
        AppDatabaseHelper queryHelper = new AppDatabaseHelper(context);
        // 该分类下已存在此应用时不再重复添加
        if (i.a_2.A(queryHelper.getReadableDatabase()
                .query("app_scene", new String[]{"package_name"}, "category_id = ? AND package_name = ?", selectionArgs,
                        null, null, null), queryHelper)) {
            AppDataUtils.showLongToast(fragment.requireContext(), "\u5df2\u6dfb\u52a0\u8be5\u5e94\u7528");
            return;
        }
        // The insert goes through a new helper. Only this helper is closed in this method.
        SQLiteOpenHelper helper = new AppDatabaseHelper(fragment.requireContext());
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        ContentValues values = androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("category_id", categoryId));
        values.put("package_name", appInfo.packageName);
        // description is written as an empty string, not left null.
        values.put("description", "");
        writableDatabase.insert("app_scene", null, values);
        helper.close();
        ((AppSceneCategoryBean) fragment.categoryAdapter.e.get(position)).getData().add(appInfo);
        fragment.categoryAdapter.e(position);
    }

    @Override
    public final void onConfirm() {
        switch (kind) {
            case 2: {
                de_2 holder = (de_2) target;
                // The row's text is read at confirm time. position must still point to the same
                // row.
                String name = ((TextItemBean) holder.a.statusAdapter.e.get(position)).text;
                Context applicationContext = holder.a.getApplicationContext();
                y9_2 callback = new y9_2(this, name, 26);
                AppHelper.runDbTask(applicationContext, new com.quasavik.mylibrary.data.q0_2(name, callback, 0));
                return;
            }
            case 3: {
                be_2 holder = (be_2) target;
                String name = ((TextItemBean) holder.a.categoryAdapter.e.get(position)).text;
                GoodsSettingActivity activity = holder.a;
                AppHelper.deleteGoodsCategory(activity.getApplicationContext(), new GoodsCategoryBean(activity.myClass, name),
                        new y9_2(this, name, 27));
                return;
            }
            case 5: {
                MessageSortActivity activity = (MessageSortActivity) target;
                SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
                // The row is matched on type, value and the bean's old message, so it is found
                // even if the message was edited in memory.
                helper.getWritableDatabase()
                        .delete("message", "type = ? AND value = ? AND message = ?",
                                new String[]{((MessageFragmentBean) activity.adapter.getData().get(position)).getType(),
                                        ((MessageFragmentBean) activity.adapter.getData().get(position)).getValue(),
                                        ((MessageFragmentBean) activity.adapter.getData().get(position)).getOldMessage()});
                helper.close();
                activity.adapter.removeAt(position);
                // Records that this screen altered the stored list.
                activity.changed = true;
                return;
            }
            case 8:
                // Same removal as onPositive. Both go through MovieSearchActivity.removeMovieAt.
                MovieSearchActivity.removeMovieAt((MovieSearchActivity) ((ee_2) target).b, position);
                return;
            case 11: {
                QrCodeScanActivity activity = (QrCodeScanActivity) ((vj) target).b;
                AppHelper.copyText(activity, ((ScanRecordBean) activity.adapter.getData().get(position)).content);
                return;
            }
            case 13: {
                nm holder = (nm) target;
                holder.a.adapter.O(position);
                SearchActivity activity = holder.a;
                activity.adapter.g(position);
                activity.updateEmptyView();
                return;
            }
            case 18: {
                oq holder = (oq) target;
                // Removes the entry first, then restores the trailing blank input row.
                holder.a.contents.remove(position);
                TravelPlanEventAddActivity activity = holder.a;
                // 保证列表末尾始终留有一行空白输入
                if (activity.contents.isEmpty() || !TextUtils.isEmpty((CharSequence) i.a_2.f(activity.contents, 1))) {
                    // Removing the only row leaves [], which becomes [""]. The editor never shows
                    // an empty list.
                    activity.contents.add("");
                }
                activity.contentAdapter.d();
                return;
            }
            case 19: {
                wq holder = (wq) target;
                holder.b.contents.remove(position);
                TravelPlanInfoAddActivity activity = holder.b;
                // Same trailing blank row rule as case 18.
                if (activity.contents.isEmpty() || !TextUtils.isEmpty((CharSequence) i.a_2.f(activity.contents, 1))) {
                    activity.contents.add("");
                }
                activity.contentAdapter.d();
                return;
            }
            case 25: {
                qq holder = (qq) target;
                ((RecordFragment) holder.b).adapter.O(position);
                ((RecordFragment) holder.b).adapter.g(position);
                RecordFragment.updateEmptyView((RecordFragment) holder.b);
                return;
            }
            default: {
                fitness.v_2 holder = (fitness.v_2) target;
                SQLiteOpenHelper helper = new AppDatabaseHelper(((DietFragment) holder.b).requireContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                DietFragment fragment = (DietFragment) holder.b;
                // The id is read from the adapter list before the adapter is touched, so position
                // still indexes the row being deleted.
                writableDatabase.delete("food_eat", "id = ?",
                        new String[]{((FoodEatBean) fragment.adapter.getData().get(position)).getId()});
                helper.close();
                fragment.adapter.removeAt(position);
                fragment.adapter.notifyItemRemoved(position);
                // The fitness home event is posted before loadData(false) reloads this fragment's
                // own data.
                EventBus.getDefault().post(new FitnessHomeFragmentEventBean());
                b0.d_2.B(EventBus.getDefault());
                fragment.loadData(false);
                return;
            }
        }
    }

    @Override
    public final void onDelete() {
        switch (kind) {
            case 6: {
                mi holder = (mi) target;
                SQLiteOpenHelper helper = new AppDatabaseHelper(holder.a.getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                MoodDetailActivity activity = holder.a;
                // The DB row is deleted first, then the adapter row at position.
                writableDatabase.delete("mood", "id = ?", new String[]{((MoodBean) activity.moodAdapter.getData().get(position)).getId()});
                helper.close();
                activity.moodAdapter.removeAt(position);
                return;
            }
            case 7: {
                li holder = (li) target;
                SQLiteOpenHelper helper = new AppDatabaseHelper(holder.a.getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                MoodDetailActivity activity = holder.a;
                writableDatabase.delete("mood_improve", "id = ?",
                        new String[]{((MoodImproveBean) activity.improveAdapter.getData().get(position)).getId()});
                helper.close();
                activity.improveAdapter.removeAt(position);
                // 删除后把新的最后一项标记为结尾
                if (activity.improveAdapter.getItemCount() > 0) {
                    BaseQuickAdapter adapter = activity.improveAdapter;
                    int lastIndex = adapter.getItemCount() - 1;
                    ((MoodImproveBean) adapter.getData().get(lastIndex)).setEnd(true);
                    MoodImproveAdapter improveAdapter = activity.improveAdapter;
                    improveAdapter.e(improveAdapter.a() - 1);
                }
                // Stats are recomputed from the mood list, not the improve list, after an
                // improvement is removed.
                activity.updateMoodStats(activity.moodAdapter.getData());
                return;
            }
            case 23: {
                // For this kind the delete action opens the sort screen. The "name" and
                // "category_id" extras are the keys passed to AppSceneSortActivity.
                AppSceneFragment fragment = (AppSceneFragment) target;
                Context context = fragment.getContext();
                String name = ((AppSceneCategoryBean) fragment.categoryAdapter.e.get(position)).getName();
                String id = ((AppSceneCategoryBean) fragment.categoryAdapter.e.get(position)).getId();
                Intent intent = new Intent(context, AppSceneSortActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("category_id", id);
                context.startActivity(intent);
                return;
            }
            case 26: {
                MoodListFragment fragment = (MoodListFragment) target;
                MoodBean bean = (MoodBean) fragment.moodAdapter.e.get(position);
                // A null row at position is skipped, with no DB delete and no adapter change.
                if (bean != null) {
                    SQLiteOpenHelper helper = new AppDatabaseHelper(fragment.requireContext());
                    helper.getWritableDatabase().delete("mood", "id = ?", new String[]{bean.getId()});
                    helper.close();
                    fragment.moodAdapter.O(position);
                }
                return;
            }
            case 27: {
                FamilyGoodsFragment fragment = (FamilyGoodsFragment) target;
                // Only the adapter row is changed here. No table is touched in this branch.
                fragment.adapter.O(position);
                return;
            }
            default: {
                moodhistory.a_2 holder = (moodhistory.a_2) target;
                SQLiteOpenHelper helper = new AppDatabaseHelper(holder.a.requireContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                MoodHistoryFragment fragment = holder.a;
                writableDatabase.delete("mood", "id = ?", new String[]{((MoodBean) fragment.moodAdapter.e.get(position)).getId()});
                helper.close();
                fragment.moodAdapter.O(position);
                return;
            }
        }
    }

    @Override
    public final void onSecondaryAction() {
        switch (kind) {
            case 8: {
                ee_2 holder = (ee_2) target;
                MovieBean bean = (MovieBean) ((MovieSearchActivity) holder.b).adapter.getData().get(position);
                if (bean != null) {
                    MovieDataSource movieApi = ((MovieSearchActivity) holder.b).movieApi;
                    String id = bean.getId();
                    // Deletion goes through the movie API. The list row is removed separately via
                    // removeMovieAt.
                    movieApi.deleteMovie(new zf(this, 12), id);
                }
                return;
            }
            default: {
                ee_2 holder = (ee_2) target;
                SQLiteOpenHelper helper = new AppDatabaseHelper(((QrCodeScanActivity) holder.b).getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                StringBuilder builder = new StringBuilder();
                QrCodeScanActivity activity = (QrCodeScanActivity) holder.b;
                // The scan record is deleted by id, and then the adapter row at position.
                writableDatabase.delete("scan_record", "id = ?",
                        new String[]{i.a_2.l(builder, ((ScanRecordBean) activity.adapter.getData().get(position)).id, "")});
                helper.close();
                activity.adapter.removeAt(position);
                b0.d_2.B(EventBus.getDefault());
                return;
            }
        }
    }

    @Override
    public final void onEdit() {
        switch (kind) {
            case 6: {
                mi holder = (mi) target;
                MoodDetailActivity activity = holder.a;
                MoodTypeBean typeBean = null;
                // The type is found by matching MoodTypeBean ids against the mood's type. The
                // first match wins.
                Iterator iterator = activity.moodTypes.iterator();
                while (iterator.hasNext()) {
                    MoodTypeBean candidate = (MoodTypeBean) iterator.next();
                    if (candidate.getId() == ((MoodBean) activity.moodAdapter.getData().get(position)).getType()) {
                        typeBean = candidate;
                        break;
                    }
                }
                // If a mood's type is no longer in moodTypes, it cannot be edited, and only a
                // toast is shown.
                if (typeBean == null) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "\u60c5\u7eea\u7c7b\u578b\u5f02\u5e38");
                } else {
                    Context applicationContext = activity.getApplicationContext();
                    MoodBean mood = (MoodBean) activity.moodAdapter.getData().get(position);
                    he_2 onSaved = new he_2(this, 10);
                    MoodAddPop pop = new MoodAddPop(applicationContext);
                    pop.inflateLayout(R.layout.pop_mood_add);
                    pop.typeBean = typeBean;
                    pop.tag = mood.getTag();
                    pop.bindMood(mood);
                    pop.etContent.setText(mood.getContent());
                    pop.etContent.setSelection(mood.getContent().length());
                    pop.starView.setStar(mood.getScore());
                    // The save click is wired to persist this mood and then run onSaved. pop is
                    // displayed only after the handler is attached.
                    a8.c_2.q(pop.findViewById(R.id.tv_save)).d(300L, TimeUnit.MILLISECONDS)
                            .a(new com.quasavik.mylibrary.pop.s4_2(pop, 3, mood, onSaved));
                    pop.display();
                }
                return;
            }
            case 7: {
                li holder = (li) target;
                Context applicationContext = holder.a.getApplicationContext();
                String content = ((MoodImproveBean) holder.a.improveAdapter.e.get(position)).getContent();
                // The current improvement text is prefilled in the text popup.
                GetTextBottomPop pop = new GetTextBottomPop(applicationContext, "\u63aa\u65bd\u5185\u5bb9", content);
                pop.setOnTextListener(new ee_2(this, 14));
                pop.display();
                return;
            }
            case 23: {
                AppSceneFragment fragment = (AppSceneFragment) target;
                Activity activity = fragment.requireActivity();
                AppSceneCategoryBean bean = (AppSceneCategoryBean) fragment.categoryAdapter.e.get(position);
                Intent intent = new Intent(activity, AppSceneAddActivity.class);
                // The whole bean is passed as the "bean" extra for editing the category.
                intent.putExtra("bean", bean);
                activity.startActivity(intent);
                return;
            }
            case 26: {
                MoodListFragment fragment = (MoodListFragment) target;
                MoodBean mood = (MoodBean) fragment.moodAdapter.e.get(position);
                // A null row does nothing, and no toast is shown.
                if (mood != null) {
                    MoodTypeBean typeBean = null;
                    for (MoodTypeBean candidate : (ArrayList<MoodTypeBean>) fragment.moodTypes) {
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
                    // Request code 1001 is the one the result handler must match for a mood edit.
                    activity.startActivityForResult(intent, 1001);
                    return;
                }
                return;
            }
            default: {
                moodhistory.a_2 holder = (moodhistory.a_2) target;
                MoodHistoryFragment fragment = holder.a;
                MoodTypeBean typeBean = null;
                Iterator iterator = fragment.moodTypes.iterator();
                while (iterator.hasNext()) {
                    MoodTypeBean candidate = (MoodTypeBean) iterator.next();
                    if (candidate.getId() == ((MoodBean) fragment.moodAdapter.e.get(position)).getType()) {
                        typeBean = candidate;
                        break;
                    }
                }
                // As in case 6, a missing mood type blocks editing and shows a toast.
                if (typeBean == null) {
                    AppDataUtils.showLongToast(fragment.requireContext(), "\u60c5\u7eea\u7c7b\u578b\u5f02\u5e38");
                } else {
                    ComponentActivity activity = fragment.requireActivity();
                    MoodBean mood = (MoodBean) fragment.moodAdapter.e.get(position);
                    Intent intent = new Intent(activity, MoodAddActivity.class);
                    intent.putExtra("typeBean", typeBean);
                    intent.putExtra("editMood", mood);
                    // Same "typeBean" and "editMood" extras and request code 1001 as kind 26.
                    activity.startActivityForResult(intent, 1001);
                }
                return;
            }
        }
    }

    @Override
    public final void onFailure(String str) {
        AppDataUtils.showLongToast((ImageListActivity) target, str);
    }

    @Override
    public final void onPlanInfoSelected(TravelPlanInfoBean bean) {
        // Entries already marked as used are ignored, so one info entry is not added twice.
        // position and the event's id and hour are passed through to the add screen.
        if (!bean.isUsed()) {
            a5_2 holder = (a5_2) target;
            TravelPlanEventAddActivity.start((TravelPlanBrowseActivity) holder.e, bean, position,
                    ((TravelEventBean) holder.c).getId(), ((TravelEventBean) holder.c).getHour(), "");
        }
    }

    @Override
    public final void onPicked(String name, String remark, int grams, int carbonWater, int protein, String cover, int fat) {
        String[] whereArgs = new String[1];
        cd_2 holder = (cd_2) target;
        FoodAddActivity activity = holder.a;
        // The list item is changed in place, so the adapter already holds the new values before
        // the DB write.
        FoodItemBean item = (FoodItemBean) activity.foodAdapter.e.get(position);
        item.name = name;
        item.grams = grams;
        item.carbonWater = carbonWater;
        item.protein = protein;
        item.remark = remark;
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
        // type is not a parameter of this callback. The item's existing type is written back.
        values.put("type", item.getType());
        values.put("cover", item.cover);
        // item.id is both the where argument and the id carried by the FitnessFoodEventBean.
        String id = whereArgs[0] = item.id;
        writableDatabase.update("food", values, "id = ?", whereArgs);
        helper.close();
        // The event is posted only after the DB row is updated and the helper is closed.
        EventBus.getDefault().post(new FitnessFoodEventBean(id));
        b0.d_2.B(EventBus.getDefault());
        activity.foodAdapter.e(position);
    }

    @Override
    public final void onPositive() {
        MovieSearchActivity.removeMovieAt((MovieSearchActivity) ((ee_2) target).b, position);
    }

    @Override
    public final void onWaterTempEdited(int value, int type, String name) {
        ur holder = (ur) target;
        // The bean is changed in place before the store update. The adapter row shows the new
        // name, value and type whatever the update result.
        WaterTempBean bean = (WaterTempBean) holder.a.adapter.e.get(position);
        bean.setName(name);
        bean.setValue(value);
        bean.setType(type);
        Context applicationContext = holder.a.getApplicationContext();
        ql onUpdated = new ql(this, 25);
        DataStore.getInstance(applicationContext).updateWaterTemp(bean, new sp(onUpdated, 18));
    }

    public final void onCategorySelected(GoodsCategoryBean bean) {
        hd_2 holder = (hd_2) target;
        // myClass and subclass are set before refreshTitle and loadGoods, which run with the new
        // category.
        holder.b.myClass = bean.getMyClass();
        holder.b.subclass = bean.getSubclass();
        holder.b.refreshTitle();
        holder.b.loadGoods();
        // The position is restored only when the reloaded list still has an item at that index.
        // Example: position 5 with 3 goods leaves restorePosition unchanged.
        if (holder.b.goodsList.size() > position) {
            holder.b.restorePosition = true;
        }
    }

    @Override
    public final void onStatusSelected(GoodsStatusBean bean) {
        ((FamilyGoodsFragment) target).adapter.R(position, bean);
    }

    /**
     * Completion for kinds 16 and the default. onSuccess forwards both here.
     */
    public final void onVoidSuccess(Void unused) {
        switch (kind) {
            case 16: {
                TravelPlanAIActivity activity = (TravelPlanAIActivity) target;
                b0.o_2 onSaved = new b0.o_2(this, position, 7);
                TravelPlanApi travelApi = activity.travelApi;
                String planContent = activity.planContent;
                // The plan content is saved only after the preceding step succeeds. onSaved
                // carries position on to the next step.
                travelApi.savePlan(new lo(activity, onSaved, 7), planContent);
                return;
            }
            default: {
                WorkStageEditActivity activity = (WorkStageEditActivity) target;
                // The callback can arrive after the screen is closing, so the row is removed and
                // the event posted only while the activity is alive.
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
        // Exactly one of the highlighted boxes gets color_blue except for which == 2, which
        // highlights both source and page. Any other value changes nothing but still refreshes the
        // preview.
        com.quasavik.mylibrary.fragment.cardnote.d_2 holder = (com.quasavik.mylibrary.fragment.cardnote.d_2) target;
        if (which == 0) {
            ((TextView) holder.a.binding.tvAuthor)
                    .setText(((CardNoteBean) holder.a.adapter.e.get(position)).getAuthor());
            ((TextView) holder.a.binding.tvSource).setText("");
            ((TextView) holder.a.binding.tvPage).setText("");
            ((TextView) holder.a.binding.tvExtra).setText("");
            ((RoundedCornerFrameLayout) holder.a.binding.flAuthor)
                    .setBackgroundColor(holder.a.getContext().getColor(R.color.color_blue));
            ((RoundedCornerFrameLayout) holder.a.binding.flSource)
                    .setBackgroundColor(holder.a.getContext().getColor(R.color.color_bg_2));
            ((RoundedCornerFrameLayout) holder.a.binding.flPage)
                    .setBackgroundColor(holder.a.getContext().getColor(R.color.color_bg_2));
            ((RoundedCornerFrameLayout) holder.a.binding.flExtra)
                    .setBackgroundColor(holder.a.getContext().getColor(R.color.color_bg_2));
        } else if (which == 1) {
            ((TextView) holder.a.binding.tvAuthor).setText("");
            ((TextView) holder.a.binding.tvSource)
                    .setText(((CardNoteBean) holder.a.adapter.e.get(position)).getSource());
            ((TextView) holder.a.binding.tvPage).setText("");
            ((TextView) holder.a.binding.tvExtra).setText("");
            ((RoundedCornerFrameLayout) holder.a.binding.flAuthor)
                    .setBackgroundColor(holder.a.getContext().getColor(R.color.color_bg_2));
            ((RoundedCornerFrameLayout) holder.a.binding.flSource)
                    .setBackgroundColor(holder.a.getContext().getColor(R.color.color_blue));
            ((RoundedCornerFrameLayout) holder.a.binding.flPage)
                    .setBackgroundColor(holder.a.getContext().getColor(R.color.color_bg_2));
            ((RoundedCornerFrameLayout) holder.a.binding.flExtra)
                    .setBackgroundColor(holder.a.getContext().getColor(R.color.color_bg_2));
        } else if (which == 2) {
            ((TextView) holder.a.binding.tvAuthor).setText("");
            ((TextView) holder.a.binding.tvSource)
                    .setText(((CardNoteBean) holder.a.adapter.e.get(position)).getSource());
            ((TextView) holder.a.binding.tvPage)
                    .setText(((CardNoteBean) holder.a.adapter.e.get(position)).getPage());
            ((TextView) holder.a.binding.tvExtra).setText("");
            ((RoundedCornerFrameLayout) holder.a.binding.flAuthor)
                    .setBackgroundColor(holder.a.getContext().getColor(R.color.color_bg_2));
            ((RoundedCornerFrameLayout) holder.a.binding.flSource)
                    .setBackgroundColor(holder.a.getContext().getColor(R.color.color_blue));
            ((RoundedCornerFrameLayout) holder.a.binding.flPage)
                    .setBackgroundColor(holder.a.getContext().getColor(R.color.color_blue));
            ((RoundedCornerFrameLayout) holder.a.binding.flExtra)
                    .setBackgroundColor(holder.a.getContext().getColor(R.color.color_bg_2));
        }
        // Runs for every which, after the fields are set.
        holder.a.refreshPreview();
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 4: {
                String url = (String) result;
                ImageListActivity activity = (ImageListActivity) target;
                activity.setUploadedUrl(position, url);
                AppDataUtils.showLongToast(activity, "\u4e0a\u4f20\u6210\u529f");
                return;
            }
            case 9: {
                // The result is {correct, total}, and position is the number of days in the
                // window.
                int[] counts = (int[]) result;
                int correct = counts[0];
                int total = counts[1];
                // The total == 0 branch avoids dividing by zero. Float math keeps the fraction
                // before rounding, e.g. 7 of 9 gives 77.78, which rounds to 78.
                if (total == 0) {
                    ((TextView) ((PredictionActivity) target).binding.tvAccuracy)
                            .setText("\u8fd1" + position + "\u5929\u6682\u65e0\u9884\u6d4b\u6570\u636e");
                } else {
                    ((TextView) ((PredictionActivity) target).binding.tvAccuracy)
                            .setText(String.format(Locale.getDefault(),
                                    "\u8fd1%d\u5929\uff1a%d/%d\uff0c\u6b63\u786e\u7387 %d%%", Integer.valueOf(position),
                                    Integer.valueOf(correct), Integer.valueOf(total),
                                    Integer.valueOf(Math.round(correct * 100.0F / total))));
                }
                return;
            }
            case 12: {
                EmotionBean bean = (EmotionBean) result;
                // A null result shows nothing.
                if (bean != null) {
                    ActivityHolder holder = (ActivityHolder) target;
                    XPopup.Builder builder = new XPopup.Builder();
                    Boolean enabled = Boolean.TRUE;
                    PopupInfo popupInfo = builder.popupInfo;
                    // These popup options are set on the builder's info before it is attached to
                    // the view, and only then is the popup shown.
                    popupInfo.hasShadowBg = enabled;
                    popupInfo.isDestroyOnDismiss = true;
                    popupInfo.isDismissOnBackPressed = enabled;
                    SearchActivity activity = (SearchActivity) holder.target;
                    j9_2 onChanged = new j9_2(this, 20);
                    BasePopupView view = new EmotionDetailBottomPop(activity, bean, onChanged);
                    view.popupInfo = popupInfo;
                    view.show();
                }
                return;
            }
            case 14: {
                SupplementNutrientBean bean = (SupplementNutrientBean) result;
                // Only position is passed on. The returned bean is not used here.
                SupplementEditActivity.handleNutrientResult((SupplementEditActivity) target, position);
                return;
            }
            case 15: {
                List list = (List) result;
                // A null or empty list counts as not written. Any record whose dayIndex equals
                // position counts as written.
                boolean writtenToday = false;
                if (list != null) {
                    for (Object item : list) {
                        if (((WritingRecordBean) item).dayIndex == position) {
                            writtenToday = true;
                            break;
                        }
                    }
                }
                androidx.appcompat.widget.f4_2 holder = (androidx.appcompat.widget.f4_2) target;
                TodayOverviewActivity.postToUi((TodayOverviewActivity) holder.h, (String) holder.b, (String) holder.c,
                        (String) holder.d, (String) holder.e,
                        writtenToday ? "\u4eca\u65e5\u5df2\u5199" : "\u4eca\u65e5\u672a\u5199");
                return;
            }
            // Both branches go to onVoidSuccess, which switches on kind again. Kinds 4, 9, 12, 14
            // and 15 must stay above, or they would be cast to Void there.
            case 16:
                onVoidSuccess((Void) result);
                return;
            default:
                onVoidSuccess((Void) result);
                return;
        }
    }
}
