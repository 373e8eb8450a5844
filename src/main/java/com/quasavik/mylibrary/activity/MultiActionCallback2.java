/*
 * Routes the results of data loads, saves, text checks, popup actions and item clicks for many
 * screens through one callback class. The integer type picks the branch, target is cast to the
 * screen or parent callback that branch expects, and arg carries that branch's extra payload.
 * Callbacks are often chained: a branch builds a new instance with itself as target, so a later
 * branch reaches the activity by walking target fields back up. onSuccess passes list results to
 * handleList and void results to onVoidResult under the same type, and onError3 gives each type
 * its own failure toast. Types not listed in onSuccess or onError3 share a countdown held in an
 * int array.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrencoskun.tableview.TableView;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AndroidFileCommonBean;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CommonTagBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.NavigationRequest;
import com.quasavik.mylibrary.bean.RefreshRequest;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.data.ResultCallback2;
import com.quasavik.mylibrary.pop.BillClassAddPop;
import com.quasavik.mylibrary.pop.CategoryFilterPop;
import com.quasavik.mylibrary.pop.DataPickCallback;
import com.quasavik.mylibrary.pop.EmotionImageBottomPop;
import com.quasavik.mylibrary.pop.EvaluateRandomPopConsumer;
import com.quasavik.mylibrary.pop.EvaluateRandomPop;
import com.quasavik.mylibrary.pop.FamilyWeekSchedulePop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.GoodsDetailPop;
import com.quasavik.mylibrary.pop.EvaluateRandomPopTouchListener;
import com.quasavik.mylibrary.pop.PopActionListener;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.CalendarItemUtils;
import com.quasavik.mylibrary.widget.GridCellView;
import com.quasavik.mylibrary.widget.IndexSelectListener;

import app.adapter.MultiItemAdapter2;
import app.adapter.PlannerMultiTypeAdapter;
import app.bill.cloud.BillClassCallback;
import app.net.AppUtils;
import app.emotion.remote.EmotionCallback;
import model.EmotionChangedEvent;
import model.FlagState;
import event.GoodsCategoryChangedEvent;
import app.data2.OperationCallback;
import app.localdata.LocalDataUtils;
import com.quasavik.mylibrary.data.ResultListener;
import app.bill.cloud.BillWalletCallback;
import app.dispatch.UiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * 按 type 分发的多用途回调，承载各页面的加载结果、保存、输入校验与点击处理。
 */
public final class MultiActionCallback2 implements QueryListener, EmotionCallback, IndexSelectListener, com.chad.library.adapter.base.listener.OnItemClickListener, DataCallback, StringValidator, BillClassCallback, DataPickCallback, OperationCallback, ResultListener, BillWalletCallback, Resettable, ResultCallback2 {
    /**
     * Branch selector read by every switch below; it decides how target and arg are cast, so an
     * instance must be built with the type whose expectations match its target and arg. For
     * example, type 12 expects a type-13 MultiActionCallback2 as target and a subclass String as
     * arg.
     */
    public final int type;
    /**
     * The object the branch acts on. For many types this is an activity; for others it is a parent
     * callback (MultiCallback, CallbackDispatcher, CallbackDispatcher4, RecordingController or
     * another MultiActionCallback2) whose own target field leads to the activity.
     */
    public final Object target;
    /**
     * Per-type payload: a class or tag name, an anchor View, a list to merge results into, a bean
     * to share, or an int[] countdown shared with sibling callbacks in the default branches.
     */
    public final Object arg;


    /**
     * Argument order is target, arg, type, while the fields are assigned type first; callers
     * elsewhere in this class pass, for example, (this, t, 12).
     */
    public MultiActionCallback2(Object target, Object arg, int type) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }


    @Override
    public final void onError(String message) {
        // Both error entry points share one dispatch, so a failure reported through either
        // interface gets the same per-type handling.
        onError3(message);
    }

    @Override
    public final void onError3(String message) {
        // Local copy so each case can cast it to its own expected shape without repeating the
        // field access.
        Object target = this.target;
        switch (this.type) {
            case 0:
                AppDataUtils.showLongToast(((DrinkAddActivity) target).getApplicationContext(), message);
                return;
            case 1:
                // Type 1 reaches EmotionActivity through two parent hops: a MultiCallback, whose
                // target is a MultiActionCallback2, whose target is the activity.
                AppDataUtils.showLongToast(((EmotionActivity) ((MultiActionCallback2) ((MultiCallback) target).target).target).getApplicationContext(), "标签加载失败");
                return;
            case 2:
                AppDataUtils.showLongToast(((EmotionActivity) target).getApplicationContext(), "标签加载失败");
                return;
            case 3:
                AppDataUtils.showLongToast(((EmotionAddActivity) target).getApplicationContext(), "标签加载失败");
                return;
            case 4:
                AppDataUtils.showLongToast(((EmotionAddCallback) target).activity.getApplicationContext(), "标签保存失败");
                return;
            case 7:
                // Type 7 shows nothing on failure; break leaves the switch, and nothing follows
                // it, so the effect is the same as return.
                break;
            case 8:
                AppDataUtils.showLongToast(((EmotionTagEditActivity) ((CallbackDispatcher4) target).target).getApplicationContext(), message);
                break;
            case 9:
                AppDataUtils.showLongToast(((EvaluateSortActivity) target).getApplicationContext(), message);
                return;
            case 10:
                AppDataUtils.showLongToast((FamilyActivity) target, message);
                return;
            case 12:
                // Type 12 is created by a type-13 instance in validate, whose target is the
                // instance that received onInput, whose target is FamilyBillSearchActivity; hence
                // the two hops.
                AppDataUtils.showLongToast(((FamilyBillSearchActivity) ((MultiActionCallback2) ((MultiActionCallback2) target).target).target).getApplicationContext(), message);
                return;
            case 15: {
                FamilyMessageActivity activity = (FamilyMessageActivity) target;
                // Clears the activity's pending-request flag before the toast, so the flag does
                // not stay set after a failed type-15 share.
                activity.requestPending = false;
                AppDataUtils.showLongToast(activity.getApplicationContext(), message);
                return;
            }
            case 16:
                AppDataUtils.showLongToast(((FamilyMessageActivity) target).getApplicationContext(), message);
                return;
            case 17:
                AppDataUtils.showLongToast(((FamilyMessageActivity) target).getApplicationContext(), message);
                return;
            case 18: {
                FileManagerActivity activity = (FileManagerActivity) target;
                // The toast is skipped once the activity is finishing or destroyed, since the
                // request can end after the screen has gone.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), message);
                }
                return;
            }
            case 21:
                AppDataUtils.showLongToast(((GoodsAddActivity) ((RecordingController) target).target).getApplicationContext(), message);
                return;
            case 25:
                AppDataUtils.showLongToast(((GoodsRemarkTableActivity) target).getApplicationContext(), message);
                return;
            case 26:
                AppDataUtils.showLongToast(((GoodsCategoryListener) ((CallbackDispatcher) target).target).activity.getApplicationContext(), message);
                return;
            case 27:
                AppDataUtils.showLongToast(((GoodsSettingCallback) ((CallbackDispatcher) target).target).activity.getApplicationContext(), message);
                return;
            case 28:
                AppDataUtils.showLongToast((GoodsSortActivity) target, message);
                return;
            default:
                // 减少计数，当所有任务都处理完毕（成功或失败）后，执行最终操作
                if (--((int[]) this.arg)[0] == 0) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new NavigationRequest());
                    UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                }
                return;
        }
    }

    @Override
    public final boolean validate(String t) {
        // Returns true when the subclass text t is accepted and stored, and false after showing a
        // toast that explains the rejection.
        Object target = this.target;
        switch (this.type) {
            // Type 11 adds a subclass under the major class held in arg, for
            // FamilyBillInviteActivity reached through a MultiCallback parent.
            case 11: {
                // A subclass containing "-" is rejected before any lookup.
                if (t.contains("-")) {
                    AppDataUtils.showLongToast(((FamilyBillInviteActivity) ((MultiCallback) target).target).getApplicationContext(), "小类不能包含「-」");
                    return false;
                }

                MultiCallback callback = (MultiCallback) target;
                FamilyBillInviteActivity activity = (FamilyBillInviteActivity) callback.target;
                Context applicationContext = activity.getApplicationContext();
                String myClass = (String) this.arg;
                // Duplicate check against stored bill classes: the major class from arg, the
                // candidate subclass, and the activity's bill type turned into a string.
                if (kotlin.reflect.w_2.hasBillClass(applicationContext, myClass, t, app.store.StringUtils.concat(new StringBuilder(), activity.type, ""))) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "该小类已经存在");
                    return false;
                }

                // 添加到本地数据库
                final SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
                // The helper is opened per call and closed right after the single insert, so no
                // connection outlives this method.
                final SQLiteDatabase db = helper.getWritableDatabase(); // 获取可写的数据库实例

                // Row columns: class gets the major class and subclass gets the new text; the type
                // column is added next.
                final ContentValues values = CommonHelper.newContentValues("class", myClass, "subclass", t);
                // 账单类型
                values.put("type", "" + activity.type);

                // The new row goes to bill_class with the bill type stored as text, matching the
                // string form used in the duplicate check above.
                db.insert("bill_class", null, values);

                helper.close(); // 关闭 SQLiteOpenHelper，释放数据库连接

                // On success the activity's class and subclass labels switch to the newly added
                // pair.
                activity.classText.setText(myClass);

                activity.subclassText.setText(t);

                return true;
            }
            default:
                // Default path, used by type 13 built in onInput. Target is that onInput instance:
                // its target is FamilyBillSearchActivity and its arg holds the list of existing
                // subclasses, while this.arg holds the major class.
                if (!t.contains("-")) {
                    final MultiActionCallback2 parent = (MultiActionCallback2) target;
                    final FamilyBillSearchActivity activity = (FamilyBillSearchActivity) parent.target;
                    // 已有的小类列表
                    final List billClassBeanList = (List) parent.arg;
                    // 大类
                    final String myClassToCompare = (String) this.arg;
                    // 账单类型
                    final String typeToCompare = "" + activity.currentType;
                    // A null list skips the duplicate scan, so the save goes ahead without a local
                    // check.
                    if (billClassBeanList != null) {
                        // A subclass counts as a duplicate only when major class, subclass and
                        // bill type all match; the same subclass under another major class or type
                        // is allowed.
                        for (BillClassBean mBillClassBean : (List<BillClassBean>) billClassBeanList) {
                            // 大类、小类、账单类型都相同，则认为是重复的
                            if (mBillClassBean.getMyClass().equals(myClassToCompare)
                                    && mBillClassBean.getSubclass().equals(t)
                                    && mBillClassBean.getType().equals(typeToCompare)) {
                                AppDataUtils.showLongToast(activity.getApplicationContext(), "该小类已经存在");
                                return false;
                            }
                        }
                    }

                    // 没有找到重复项，保存这个新小类
                    final BillClassBean mAllBillClassBean = new BillClassBean(myClassToCompare, t, app.store.StringUtils.concat(new StringBuilder(), activity.currentType, ""));
                    activity.classApi.saveClass(mAllBillClassBean, new MultiActionCallback2(this, t, 12));
                    return true;
                }
                // Text containing "-" gets a toast and a false result on the same activity as the
                // duplicate case.
                AppDataUtils.showLongToast(((FamilyBillSearchActivity) ((MultiActionCallback2) target).target).getApplicationContext(), "小类不能包含「-」");
                return false;
        }
    }

    @Override
    public final void execute() {
        // Only type 19 is handled here; any other type does nothing.
        Object target = this.target;
        switch (this.type) {
            // Type 19 deletes the food class named in arg from FoodAddActivity, reached through a
            // MultiCallback parent.
            case 19: {
                MultiCallback callback = (MultiCallback) target;
                SQLiteOpenHelper appDatabaseHelper = new AppDatabaseHelper(((FoodAddActivity) callback.target).getApplicationContext());
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                // Values that set the type column to an empty string.
                ContentValues c2 = androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("type", ""));
                String className = (String) this.arg;
                // Foods pointing at the class are moved to an empty type before the class row is
                // removed. For arg "fruit", every food row with type = "fruit" gets type "", and
                // then the food_class row with class = "fruit" is deleted.
                writableDatabase.update("food", c2, "type = ?", new String[]{className});
                writableDatabase.delete("food_class", "class = ?", new String[]{className});
                appDatabaseHelper.close();
                // 发送修改事件
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshRequest());
                FoodAddActivity activity = (FoodAddActivity) callback.target;
                // Mirrors the database update in the activity's in-memory list so that loadClasses
                // sees the cleared types without reading the table again.
                for (FoodTypeBean foodTypeBean : activity.allFoods) {
                    if (foodTypeBean.getType().equals(className)) {
                        foodTypeBean.type = "";
                    }
                }
                activity.loadClasses();
                return;
            }
        }
    }

    @Override
    public final void onClear() {
        FamilyBillSearchActivity activity = (FamilyBillSearchActivity) this.target;
        // Opens BillClassAddPop for the activity's current bill type, with a type-15
        // CallbackDispatcher4 built around this instance as its listener.
        new BillClassAddPop(activity.getApplicationContext(), app.store.StringUtils.concat(new StringBuilder(), activity.currentType, ""), new CallbackDispatcher4(this, 15)).showPopupWindow();
    }


    @Override
    public final void onSave(String k, String v) {
        FamilyBillSearchActivity activity = (FamilyBillSearchActivity) this.target;
        // Fills the class and subclass labels with the chosen pair, then closes the flow-layout
        // popup if one is open.
        activity.tvClass.setText(k);
        activity.tvSubclass.setText(v);
        // The popup may never have been created, so the null check keeps dismiss from being called
        // on nothing.
        if (activity.flowLayoutPop != null) {
            activity.flowLayoutPop.dismiss(true);
        }
    }

    /**
     * Handles saves and deletes that return no value. onSuccess sends types 4, 8, 17, 27 and 28
     * here; type 28 falls to default.
     */
    public final void onVoidResult(Void ignored) {
        Object target = this.target;
        switch (this.type) {
            case 4:
                ((EmotionAddCallback) target).activity.tagAdapter.addData(new SelectionState((String) this.arg, true));
                return;
            case 8:
                // Type 8 announces the deleted tag named in arg with a "delete"
                // EmotionChangedEvent and the flag state, then closes the edit screen.
                org.greenrobot.eventbus.EventBus.getDefault().post(new EmotionChangedEvent("delete", (String) this.arg, ""));
                UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                ((EmotionTagEditActivity) ((CallbackDispatcher4) target).target).finish();
                return;
            case 17: {
                FamilyMessageActivity activity = (FamilyMessageActivity) target;
                // Looks the message up by equality in the adapter data; if it is no longer there,
                // indexOf gives -1 and nothing is removed.
                int indexOf = activity.messageAdapter.getData().indexOf((FamilyMessageBean) this.arg);
                if (indexOf >= 0) {
                    activity.messageAdapter.removeAt(indexOf);
                }
                return;
            }
            case 27: {
                CallbackDispatcher dispatcher = (CallbackDispatcher) target;
                String deletedClass = (String) this.arg;
                GoodsSettingCallback settingCallback = (GoodsSettingCallback) dispatcher.target;
                // If the deleted class was the selected one, the selection is reset to an empty
                // string, so it does not point at a class that no longer exists.
                if (settingCallback.activity.selectedClass.equals(deletedClass)) {
                    settingCallback.activity.selectedClass = "";
                }
                BaseQuickAdapter classAdapter = settingCallback.activity.subclassAdapter;
                int position = dispatcher.position;
                // Removes the row at the position the dispatcher recorded when the delete began,
                // then drops the matching entries from categoryList with a predicate built from
                // the deleted class.
                classAdapter.removeAt(position);
                settingCallback.activity.categoryList.removeIf(new ListFilterPredicate(this, deletedClass, 4));
                return;
            }
            default:
                // Type 28: after a successful save, the list in arg goes to saveSortOrder with a
                // starting value of 0 and a type-5 ImportCallback.
                GoodsSortActivity.saveSortOrder((GoodsSortActivity) target, (List) this.arg, 0, new ImportCallback(this, 5));
                return;
        }
    }

    @Override
    public final void onInput(String str) {
        // str becomes the arg of the type-13 listener, so validate later knows which major class
        // the typed subclass belongs under.
        GetTextPop popupWindow = new GetTextPop(((FamilyBillSearchActivity) this.target).getApplicationContext(), "添加小类：");
        popupWindow.setOkListener(new MultiActionCallback2(this, str, 13));
        popupWindow.showPopupWindow();
    }


    /**
     * Consumes a loaded list for the given type; onSuccess sends types 1, 2, 3, 7, 9, 10, 15, 16,
     * 25 and 26 here, and type 26 falls to default.
     */
    public final void handleList(List list) {
        Object target = this.target;
        switch (this.type) {
            case 1:
                // Type 1 opens the edit screen for the tag whose name equals arg; break stops at
                // the first match, and when no tag matches nothing opens.
                for (CommonTagBean commonTagBean : (List<CommonTagBean>) list) {
                    if (!commonTagBean.getName().equals((String) this.arg)) {
                        continue;
                    }
                    // The activity used to start the editor is reached through a MultiCallback and
                    // its MultiActionCallback2 parent.
                    Activity context = (EmotionActivity) ((MultiActionCallback2) ((MultiCallback) target).target).target;
                    final Intent intent = new Intent(context, EmotionTagEditActivity.class);
                    intent.putExtra("bean", commonTagBean);
                    context.startActivity(intent);
                    break;
                }
                return;
            case 2: {
                // Type 2 shows a filter popup. An empty tag list only shows the "no tags" toast.
                if (list.isEmpty()) {
                    AppDataUtils.showLongToast(((EmotionActivity) target).getApplicationContext(), "暂无标签");
                    return;
                }
                ArrayList categories = new ArrayList<>();
                // The two fixed entries come first, then the tag names. The preselected entry is
                // "收藏" when search is enabled, otherwise the current tagName if it is not empty,
                // and otherwise "全部".
                String selected = "全部";
                categories.add("全部");
                categories.add("收藏");
                for (CommonTagBean commonTagBean : (List<CommonTagBean>) list) {
                    categories.add(commonTagBean.getName());
                }
                EmotionActivity activity = (EmotionActivity) target;
                if (activity.enableSearch) {
                    selected = "收藏";
                } else if (!TextUtils.isEmpty(activity.tagName)) {
                    selected = activity.tagName;
                }
                CategoryFilterPop pop2 = new CategoryFilterPop(activity, selected, categories);
                // The add and select actions get their own chained callbacks built around this
                // instance: types 13 and 12 respectively.
                pop2.addListener = new ActivityActionCallback(this, 13);
                pop2.selectListener = new MultiCallback(this, 12);
                pop2.setPopupGravity(81);
                // arg must be the View the popup is anchored to.
                pop2.showPopupWindow((View) this.arg);
                return;
            }
            case 3: {
                // Type 3 builds one selectable chip per loaded tag; a chip is selected when its
                // name appears in the tag list passed as arg.
                final ArrayList tagADList = new ArrayList<>();
                final List tags2 = (List) this.arg;
                for (final CommonTagBean mCommonTagBean : (List<CommonTagBean>) list) {
                    tagADList.add(new SelectionState(mCommonTagBean.getName(), tags2.contains(mCommonTagBean.getName())));
                }
                ((EmotionAddActivity) target).tagAdapter.setList(tagADList);
                return;
            }
            case 7: {
                // 数据加载成功：按选中的标签过滤后显示列表
                EmotionSearchActivity activity = (EmotionSearchActivity) target;

                // searchTagList starts as the full result and is replaced by the filtered list
                // only when at least one tag is selected.
                List searchTagList = list;
                PlannerMultiTypeAdapter plannerMultiTypeAdapter = activity.tagAdapter;
                // Copies the adapter's selected tags so the filter works on a fixed snapshot.
                ArrayList plannerMultiTypeAdapterList = new ArrayList<>(plannerMultiTypeAdapter.selectedItems);

                if (!plannerMultiTypeAdapterList.isEmpty()) {
                    ArrayList filtered = new ArrayList<>();
                    searchTagList = filtered;
                    // A bean is kept if its tags include any selected tag; the inner break adds it
                    // at most once. Example: with a and b selected, a bean tagged [b, c] is kept
                    // once and one tagged [c] is dropped.
                    for (EmotionBean bean : (List<EmotionBean>) list) {
                        for (String plannerMultiTypeAdapterObj : (ArrayList<String>) plannerMultiTypeAdapterList) {
                            if (bean.getTagsList().contains(plannerMultiTypeAdapterObj)) {
                                filtered.add(bean);
                                break;
                            }
                        }
                    }
                }
                // 内容中 @ 的联系人，关联对应的 ContactBean
                for (final EmotionBean bean : (List<EmotionBean>) searchTagList) {
                    if (bean.getContent().contains("@")) {
                        // Only the first mention is linked. For content "hi @Amy there" the match
                        // is "@Amy", and the substring after the @ gives the name "Amy", which is
                        // compared with each contact name.
                        final Matcher matcher = Pattern.compile("@\\S+").matcher(bean.getContent());
                        if (matcher.find()) {
                            final int start = matcher.start();
                            final int end = matcher.end();
                            String name = bean.getContent().substring(start + 1, end);
                            for (ContactBean contactBean : (ArrayList<ContactBean>) activity.tagList) {
                                if (name.equals(contactBean.getName())) {
                                    bean.setContactBean(contactBean);
                                    break;
                                }
                            }
                        }
                    }
                }

                // Style 2 fills the cover adapter, style 1 the user adapter, and any other value
                // the image adapter.
                if (activity.style == 2) {
                    activity.coverAdapter.setList(searchTagList);
                } else if (activity.style == 1) {
                    activity.userAdapter.setList(searchTagList);
                } else {
                    activity.imageAdapter.setList(searchTagList);
                }

                // The empty layout is taken from whichever adapter resultRecycler currently holds;
                // if there is no adapter or no empty layout, the title and add button are left as
                // they are.
                BaseQuickAdapter adapter = (BaseQuickAdapter) activity.binding.resultRecycler.getAdapter();
                View emptyView = null;
                if (adapter != null) {
                    emptyView = adapter.getEmptyLayout();
                }
                if (emptyView != null) {
                    TextView tvEmptyTitle = emptyView.findViewById(R.id.tv_empty_title);
                    TextView tvAdd = emptyView.findViewById(R.id.tv_add);

                    String tagText = (String) this.arg;

                    // 更新空布局标题文本
                    tvEmptyTitle.setText("未搜索到有关「" + tagText + "」内容");

                    // The add action in the empty view is offered only while firstLoad is set.
                    tvAdd.setVisibility(activity.firstLoad ? View.VISIBLE : View.GONE);

                    // The add button passes the search text in arg to a type-1
                    // DispatchingClickListener.
                    tvAdd.setOnClickListener(new DispatchingClickListener(this, tagText, 1));
                }
                return;
            }
            case 9: {
                // 按评价 id 汇总计数
                Map countMap = (Map) list.stream()
                        .collect(Collectors.groupingBy(new MappingFunction(17), Collectors.summingInt(new SortKeyExtractor(4))));

                for (EvaluateBean evaluateBean : (List<EvaluateBean>) this.arg) {
                    // 查无结果使用 0
                    evaluateBean.setCount((Integer) countMap.getOrDefault(evaluateBean.getId(), 0));
                }
                EvaluateSortActivity activity = (EvaluateSortActivity) target;
                // The popup title is "class - subclass" from the activity.
                String goodsName = activity.className + " - " + activity.subclassName;
                List data = activity.adapter.getData();
                EvaluateRandomPop pop = new EvaluateRandomPop(activity);
                // These two fields are used below as the column (minValue) and row (maxValue) of
                // the marker cell.
                pop.minValue = 3;
                pop.maxValue = 2;
                pop.setContentView(R.layout.pop_evaluate_random);
                pop.gridLayout = (GridLayout) pop.findViewById(R.id.grid_layout);
                pop.titleView = (TextView) pop.findViewById(R.id.tv_score_left);
                pop.scoreView = (TextView) pop.findViewById(R.id.tv_score_right);
                pop.countView = (TextView) pop.findViewById(R.id.tv_count_top);
                pop.descView = (TextView) pop.findViewById(R.id.tv_count_bottom);
                pop.iconView = (ImageView) pop.findViewById(R.id.iv_help);
                ((TextView) pop.findViewById(R.id.tv_name)).setText(goodsName);
                // Seven equal square cells fill the screen width minus 140dp. Example: 1080px wide
                // at density 3 gives (1080 - 420) / 7 = 94.28, truncated to 94px.
                int cellSize = (int) ((pop.getContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPx(pop.getContext(), 140.0F)) / 7.0);
                // 5 行 7 列的网格
                for (int row = 0; row < 5; row++) {
                    for (int column = 0; column < 7; column++) {
                        GridCellView cell = new GridCellView(pop.getContext());
                        cell.paint = new Paint();
                        cell.paint.setColor(cell.getContext().getColor(R.color.color_bg_2));
                        cell.paint.setStrokeWidth(6.0F);
                        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                        params.width = cellSize;
                        params.height = cellSize;
                        params.setMargins(0, 0, 0, 0);
                        cell.setLayoutParams(params);
                        pop.gridLayout.addView(cell);
                    }
                }
                // Touches on the grid are handled by the popup's own touch listener.
                pop.gridLayout.setOnTouchListener(new EvaluateRandomPopTouchListener(pop));
                pop.contentView = new View(pop.getContext());
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = cellSize;
                params.height = cellSize;
                // The marker starts at row 2 and column 3, the middle cell of the 5 by 7 grid
                // counting from 0, drawn with circle_shape_double.
                params.rowSpec = GridLayout.spec(pop.maxValue);
                params.columnSpec = GridLayout.spec(pop.minValue);
                pop.contentView.setLayoutParams(params);
                pop.contentView.setBackgroundResource(R.drawable.circle_shape_double);
                pop.gridLayout.addView(pop.contentView);
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // throttleFirst lets the first click through and drops any further clicks within
                // 300ms, so a double tap starts only once; the start action gets the current
                // adapter data.
                HabitUtils.clicks(pop.findViewById(R.id.tv_start)).throttleFirst(300L, unit).subscribe(new PopActionListener(pop, data, 19));
                HabitUtils.clicks(pop.findViewById(R.id.iv_close)).throttleFirst(300L, unit).subscribe(new EvaluateRandomPopConsumer(pop, 0));
                HabitUtils.clicks(pop.iconView).throttleFirst(300L, unit).subscribe(new EvaluateRandomPopConsumer(pop, 1));
                pop.showPopupWindow();
                return;
            }
            case 10:
                // Type 10 shows the goods detail popup for the bean in arg together with the
                // loaded list, with a type-13 CallbackDispatcher4 as its listener.
                new GoodsDetailPop((FamilyActivity) target, (GoodsBean) this.arg, list, new CallbackDispatcher4(this, 13), false).showPopupWindow();
                return;
            case 15: {
                FamilyMessageActivity activity = (FamilyMessageActivity) target;
                GoodsBean cs = (GoodsBean) this.arg;
                List goodsCountList = list;
                // Type 15 shares the goods in arg as a chat message; a null count list is treated
                // as empty, so countRowCount becomes 0.
                if (list == null) {
                    goodsCountList = new ArrayList<>();
                }
                String coverFinal = AppDataUtils.resolveImagePath(activity.getApplicationContext(), cs.getCover());
                // 封面为网络图片时才分享封面地址
                String onlineCover = TextUtils.isEmpty(coverFinal) || !coverFinal.startsWith("http") ? "" : coverFinal;
                Uri.Builder linkUriBuilder = new android.net.Uri.Builder().scheme("mylibrary").authority("share_goods").appendQueryParameter("id", cs.getId() == null ? "" : cs.getId()).appendQueryParameter("cloudId", cs.getCloudId() == null ? "" : cs.getCloudId()).appendQueryParameter("name", cs.getName() == null ? "" : cs.getName()).appendQueryParameter("class", cs.getMyClass() == null ? "" : cs.getMyClass()).appendQueryParameter("subclass", cs.getSubclass() == null ? "" : cs.getSubclass()).appendQueryParameter("count", String.valueOf(cs.getCount())).appendQueryParameter("cover", onlineCover).appendQueryParameter("countRowCount", String.valueOf(goodsCountList.size()));
                for (int i = 0; i < goodsCountList.size(); i++) {
                    GoodsCountBean row = (GoodsCountBean) goodsCountList.get(i);
                    // Each count row adds five parameters: Id, CloudId, Count, ProductionDate and
                    // ExpirationDate, each name starting with a prefix built from "countRow" and
                    // the row index. ProductionDate is filled from the row's create time.
                    String rowPrefix = app.store.StringUtils.concatIndex("countRow", i);

                    linkUriBuilder.appendQueryParameter(app.store.StringUtils.concat(rowPrefix, "Id"), row.getId() == null ? "" : row.getId()).appendQueryParameter(app.store.StringUtils.concat(rowPrefix, "CloudId"), row.getCloudId() == null ? "" : row.getCloudId()).appendQueryParameter(app.store.StringUtils.concat(rowPrefix, "Count"), String.valueOf(row.getCount())).appendQueryParameter(app.store.StringUtils.concat(rowPrefix, "ProductionDate"), row.getCreateTime() == null ? "" : row.getCreateTime()).appendQueryParameter(app.store.StringUtils.concat(rowPrefix, "ExpirationDate"), row.getExpirationTime() == null ? "" : row.getExpirationTime());
                }
                FamilyMessageBean msg = new FamilyMessageBean();
                // A random UUID with its dashes removed, giving a 32-character id.
                msg.setId(UUID.randomUUID().toString().replace("-", ""));
                msg.setType("text");
                msg.setContent(cs.getName());
                msg.setLink(linkUriBuilder.build().toString());
                msg.setUserId(activity.selfAccount);
                // Sets the item type from the sender, who here is the user's own account.
                msg.resolveItemType(activity.selfAccount);
                // Sending goes through the presenter with a type-0 FamilyMessageHandler.
                activity.presenter.sendMessage(msg, new FamilyMessageHandler(activity, 0));
                return;
            }
            case 16: {
                // Type 16 maps each role name to its color; null roles and roles without a name
                // are skipped, and a later role with the same name overwrites the earlier one.
                HashMap map = new HashMap<>();
                if (list != null) {
                    for (CalendarRoleBean role : (List<CalendarRoleBean>) list) {
                        if (role != null && !TextUtils.isEmpty(role.getName())) {
                            map.put(role.getName(), role.getColor());
                        }
                    }
                }

                List sourceList = (List) this.arg;
                if (sourceList != null) {
                    for (CalendarWeekBean item : (List<CalendarWeekBean>) sourceList) {
                        if (item != null) {
                            // An item whose role is not in the map gets a null color, because
                            // HashMap.get returns null for a missing key.
                            item.setColor((String) map.get(item.getRole()));
                        }
                    }
                }

                // 构建时间轴数据
                ArrayList calendarItems = CalendarItemUtils.buildTimelineItems(sourceList);

                // With no timeline entries, a toast replaces the popup.
                if (calendarItems.isEmpty()) {
                    AppDataUtils.showLongToast(((FamilyMessageActivity) target).getApplicationContext(), "本周暂无日程");
                    return;
                }

                Object colors = FamilyWeekSchedulePop.COLORS;
                FamilyMessageActivity activity = (FamilyMessageActivity) target;
                // The schedule popup is shown for the user's own account, with a type-18
                // ActivityActionCallback.
                FamilyWeekSchedulePop popupWindow = new FamilyWeekSchedulePop(activity, activity.selfAccount, true, calendarItems, true);
                popupWindow.callback = new ActivityActionCallback(popupWindow, 18);
                popupWindow.showPopupWindow();
                return;
            }
            // Type 25 builds a table: one row per goods item, one column for the price, and one
            // column per header in arg.
            case 25: {
                ArrayList names = new ArrayList<>();
                ArrayList rows = new ArrayList<>();
                List headers = (List) this.arg;
                for (GoodsBean bean : (List<GoodsBean>) list) {
                    names.add(bean.getName());
                    String remark = bean.getRemark();
                    double price = bean.getPrice();
                    // 备注每行按 “键:值” 解析，同名键只取第一次出现的
                    LinkedHashMap map = new LinkedHashMap<>();
                    if (remark != null && !remark.isEmpty()) {
                        // The split handles both \n and \r\n line endings; blank lines are skipped
                        // after trimming.
                        for (String line : remark.split("\\r?\\n")) {
                            String trimmed = line.trim();
                            if (trimmed.isEmpty()) {
                                continue;
                            }
                            int separator = -1;
                            for (int i = 0; i < trimmed.length(); i++) {
                                char charAt = trimmed.charAt(i);
                                if (charAt == ':' || charAt == '\uff1a') {
                                    separator = i;
                                    break;
                                }
                            }
                            // A colon at index 0 gives no key, so the line is ignored. Example:
                            // "产地：山东" gives the key 产地 and the value 山东, and "颜色:" gives the key
                            // 颜色 with the value "".
                            if (separator > 0) {
                                String key = trimmed.substring(0, separator).trim();
                                String value;
                                if (separator < trimmed.length() - 1) {
                                    value = trimmed.substring(separator + 1).trim();
                                } else {
                                    value = "";
                                }
                                if (!map.containsKey(key)) {
                                    map.put(key, value);
                                }
                            }
                        }
                    }
                    ArrayList row = new ArrayList<>();
                    // The price always fills the first cell, followed by one cell per header; a
                    // header the remark lacks gets "".
                    row.add("" + price);
                    for (String header : (List<String>) headers) {
                        row.add((String) map.getOrDefault(header, ""));
                    }
                    rows.add(row);
                }
                // Changes the caller's header list in place, after all rows are built, so the
                // inserted 价格 heads the price column without being looked up in any remark.
                headers.add(0, "价格");
                // 转置为按列组织的单元格数据
                ArrayList cells = new ArrayList<>();
                // Transposes rows into columns. With two goods and headers [A], rows
                // [[p1,a1],[p2,a2]] become cells [[p1,p2],[a1,a2]]. An empty result leaves cells
                // empty.
                if (!rows.isEmpty()) {
                    int size = rows.size();
                    int columnCount = ((List) rows.get(0)).size();
                    for (int i = 0; i < columnCount; i++) {
                        ArrayList column = new ArrayList<>();
                        for (int j = 0; j < size; j++) {
                            column.add((String) ((List) rows.get(j)).get(i));
                        }
                        cells.add(column);
                    }
                }
                // maxLength is the largest value SortKeyExtractor(5) gives over the headers, or 0
                // when the list is empty.
                int maxLength = headers.stream().mapToInt(new SortKeyExtractor(5)).max().orElse(0);
                // The row header width is maxLength * 12 + 30 dp; for example, maxLength 4 gives
                // 78dp.
                GoodsRemarkTableActivity activity = (GoodsRemarkTableActivity) target;
                ((TableView) activity.binding.fourth)
                        .setRowHeaderWidth(AppUtils.dpToPx(activity.getApplicationContext(), maxLength * 12 + 30));
                activity.adapter.setAllItems(names, headers, cells);
                return;
            }
            default: {
                // Type 26 passes the loaded subclasses, the major class from arg and the
                // dispatcher's position to refreshSubclasses on the settings screen.
                CallbackDispatcher dispatcher = (CallbackDispatcher) target;
                GoodsSettingActivity activity = ((GoodsCategoryListener) dispatcher.target).activity;
                activity.refreshSubclasses((String) this.arg, 0, dispatcher.position, list);
                return;
            }
        }
    }


    @Override
    public final void onIndexSelected(int a) {
        // Shows a bottom popup for the emotion at index a of the list in arg, with a shadowed
        // background, closing on back press and destroyed when dismissed.
        EmotionImageActivity activity = (EmotionImageActivity) this.target;
        com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
        Boolean enabled = Boolean.TRUE;
        com.lxj.xpopup.core.PopupInfo info = builder.popupInfo;
        info.hasShadowBg = enabled;
        info.isDestroyOnDismiss = true;
        info.isDismissOnBackPressed = enabled;
        // a must be a valid index into the list in arg, otherwise get throws.
        EmotionBean item = (EmotionBean) ((List) this.arg).get(a);
        EmotionImageBottomPop popupView = new EmotionImageBottomPop(activity);
        popupView.emotion = item;
        popupView.popupInfo = info;
        popupView.show();
    }

    @Override
    public final void onSuccess(Object m) {
        Object target = this.target;
        switch (this.type) {
            case 0: {
                WaterBean bean = (WaterBean) m;
                String extractedFilePath = (String) this.arg;
                // Type 0: when arg holds an extracted file path, the water records for the edited
                // bean are fetched with that path through a type-29 CallbackDispatcher5 carrying
                // the saved bean; without a path the goods are saved and the screen finishes at
                // once.
                if (extractedFilePath != null) {
                    DrinkAddActivity activity = (DrinkAddActivity) target;
                    CallbackDispatcher5 wateCallback = new CallbackDispatcher5(this, bean, 29);
                    AppUtils.createWaterOperations(activity.getApplicationContext()).fetchWaters(activity.editBean.getId(), extractedFilePath, LocalDataUtils.wrapWaterCallback(wateCallback));
                } else {
                    DrinkAddActivity.saveGoodsAndFinish((DrinkAddActivity) target);
                }
                return;
            }
            // List-returning types are sent to handleList under the same type; the void types
            // further down go to onVoidResult.
            case 1:
                handleList((List) m);
                return;
            case 2:
                handleList((List) m);
                return;
            case 3:
                handleList((List) m);
                return;
            case 4:
                onVoidResult((Void) m);
                return;
            case 7:
                handleList((List) m);
                return;
            case 8:
                onVoidResult((Void) m);
                return;
            case 9:
                handleList((List) m);
                return;
            case 10:
                handleList((List) m);
                return;
            case 12: {
                // Type 12 succeeded in saving a new subclass: the major class comes from the
                // type-13 parent's arg and the subclass from this instance's arg; both are written
                // to the search screen's labels.
                MultiActionCallback2 parent = (MultiActionCallback2) target;
                ((FamilyBillSearchActivity) ((MultiActionCallback2) parent.target).target).tvClass.setText((String) parent.arg);
                ((FamilyBillSearchActivity) ((MultiActionCallback2) parent.target).target).tvSubclass.setText((String) this.arg);
                return;
            }
            case 15:
                handleList((List) m);
                return;
            case 16:
                handleList((List) m);
                return;
            case 17:
                onVoidResult((Void) m);
                return;
            case 18: {
                // 文件下载结束
                File file = (File) m;
                FileManagerActivity activity = (FileManagerActivity) target;

                // The result is ignored when the screen is finishing or destroyed, because the
                // download can end after it closes.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    String filePath = file.getAbsolutePath();
                    AndroidFileCommonBean bean1 = (AndroidFileCommonBean) this.arg;

                    // The original path picks the viewer, and the downloaded file's absolute path
                    // is opened. The checks run in order (video, audio, image, xlsx), and any
                    // other file is saved in the background.
                    if (AppDataUtils.isVideo(bean1.getPath())) { // 视频
                        VideoPlayActivity.launch(activity, filePath);
                    } else if (AppDataUtils.isAudioFileName(bean1.getPath())) { // 音频
                        ArrayList history = new ArrayList<>();
                        history.add(filePath);
                        AudioPlayActivity.launch(activity, history, 0);
                    } else if (AppDataUtils.isImageFileName(bean1.getPath())) { // 图片
                        ArrayList history = new ArrayList<>();
                        history.add(filePath);
                        ImageListActivity.start(activity, history, 0);
                    } else if (app.data2.AppDataUtils.isXlsx(bean1.getPath())) { // xlsx 表格
                        ExcelPreviewActivity.start(activity, filePath);
                    } else {
                        app.data2.AppDataUtils.saveFileInBackground(activity.getApplicationContext(), file);
                    }
                }
                return;
            }
            case 21:
                // m tells whether the subclass already exists: true shows a toast, false adds a
                // GoodsCategoryBean made of the class held in the parent's payload and the
                // subclass in arg.
                if ((Boolean) m) {
                    AppDataUtils.showLongToast(((GoodsAddActivity) ((RecordingController) target).target).getApplicationContext(), "该小类已经存在");
                } else {
                    RecordingController callback = (RecordingController) target;
                    LocalDataUtils.addGoodsCategory(((GoodsAddActivity) callback.target).getApplicationContext(),
                            new GoodsCategoryBean((String) callback.payload, (String) this.arg), new AdapterClickListener(this, 26));
                }
                return;
            case 25:
                handleList((List) m);
                return;
            case 26:
                handleList((List) m);
                return;
            case 27:
                onVoidResult((Void) m);
                return;
            case 28:
                onVoidResult((Void) m);
                return;
            default:
                // 减少计数，当所有任务都处理完毕后，执行最终操作
                if (--((int[]) this.arg)[0] == 0) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new NavigationRequest());
                    UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                }
                return;
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View a, int k) {
        // The item at position k in the adapter held in arg is resolved to a full address before
        // the cache lookup.
        String path = (String) ((MultiItemAdapter2) this.arg).getData().get(k);
        EmotionImageListActivity activity = (EmotionImageListActivity) this.target;
        String finalUrl = AppDataUtils.resolveImagePath(activity.getApplicationContext(), path);
        // 尝试从缓存获取文件
        File cachedFile = AppDataUtils.findCachedImageFile(activity.getApplicationContext(), finalUrl);
        // A cached copy is played from local storage. An uncached video is streamed from the
        // resolved address. Anything else opens the image browser.
        if (cachedFile != null) {
            // 已下载：直接播放本地文件
            VideoPlayActivity.launch(activity, cachedFile.getAbsolutePath());
        } else if (AppDataUtils.isVideo(finalUrl)) {
            // 未下载但为视频资源：直接播放网络视频
            VideoPlayActivity.launch(activity, finalUrl);
        } else {
            // 图片资源，展示图片浏览界面
            ArrayList history = new ArrayList<>();
            // The image browser receives the raw path from the adapter, not the resolved address.
            history.add(path);
            ImageListActivity.start(activity, history, 0);
        }
    }
}
