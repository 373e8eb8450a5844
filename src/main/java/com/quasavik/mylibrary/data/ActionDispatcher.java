/*
 * Turns callbacks from popups, lists and data loads across many screens into concrete actions:
 * database writes, screen refreshes, new popups and activity launches. Each instance holds a kind
 * code, a target and a payload. Each callback method casts the target and payload to the types its
 * branch expects and acts on them, so an instance only works when it is called through the
 * interface its kind was built for. execute, select, onText and onItemClick switch on kind; the
 * other callback methods ignore it. Instances can chain: select with kind 26 creates a kind 27
 * instance as the confirm callback, and execute later runs that instance.
 */
package com.quasavik.mylibrary.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BloggerManagerActivity;
import com.quasavik.mylibrary.activity.CardNoteAddActivity;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.AlnoVoActivity;
import com.quasavik.mylibrary.activity.FamilyActivity;
import com.quasavik.mylibrary.activity.PopupCallbackHandler;
import com.quasavik.mylibrary.activity.SortComparator;
import com.quasavik.mylibrary.activity.TravelEventTimeActivity;
import com.quasavik.mylibrary.bean.BillFinanceRecordBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillTrackDailyBean;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.BloggerItem;
import com.quasavik.mylibrary.bean.CalendarDayData;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.ClothingItem;
import com.quasavik.mylibrary.bean.CountRatio;
import com.quasavik.mylibrary.bean.AlnoVoData;
import com.quasavik.mylibrary.bean.HomeMenuItem;
import com.quasavik.mylibrary.bean.FeedFilter;
import com.quasavik.mylibrary.bean.FormulaItem;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.bean.ScoreRecordBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.WorkoutActionBean;
import com.quasavik.mylibrary.bean.WorkoutActionLogBean;
import com.quasavik.mylibrary.bean.WorkoutSetBean;
import com.quasavik.mylibrary.fragment.health.SupplementDetailFragment;
import com.quasavik.mylibrary.fragment.health.TaggedCallback;
import com.quasavik.mylibrary.fragment.health.WorkoutFragment;
import com.quasavik.mylibrary.pop.BillQuadrantListBottomPop;
import com.quasavik.mylibrary.pop.CalendarDaySchedulePop;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.EditOrDelPop;
import com.quasavik.mylibrary.pop.ExecutableTask;
import com.quasavik.mylibrary.pop.IndexCallback;
import com.quasavik.mylibrary.pop.MoodTypeCallback;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PopMarker3;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.adapter.CalendarPagerAdapter;
import app.adapter.TaskItem;
import app.adapter.MultiTypeItemAdapter;
import app.adapter.CalendarDayItem;
import app.adapter.ItemEntry;
import app.adapter.TravelPlanItem;
import app.bill.ui.BillLastMonthFragment;
import app.bill.ui.BillMonthFragment;
import app.bill.ui.BillTrackModuleListFragment;
import app.bill.ui.BillWeekFragment;
import app.bill.ui.WalletFinanceFragment;
import blogger.BloggerCategoryVisitFragment;
import blogger.BloggerHomeFragment;
import blogger.BloggerManagerHost;
import calendar.CalendarMainFragment;
import calendar.CellBounds;
import calendar.PositionEntry;
import calendar.ResultCallback;
import com.quasavik.mylibrary.data.DataCallback;
import cloud.melsatia.AuthSession;
import cloud.melsatia.CloudCallbackResult;
import app.contact.ContactPopCallback;
import alnovo.AlnoVoStep1Fragment;
import app.adapter.TypedItem;
import app.family.FamilyHomeFragment;
import app.family.ListCallback;
import function.ObjectConsumer;
import app.habit.task.HabitRequestRunnable;
import app.habit.task.ResultListener;
import app.galraria.ProgressController;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.localdata.LocalDataUtils;
import app.data3.AppDatabaseQueries;
import app.ui.callback.MoodDetailFragment;
import text.IntentBuilder;
import app.outfit.ClothingFragment;
import app.outfit.FormulaListFragment;
import com.lxj.xpopup.XPopup;
import app.schedule.CalendarFragment;
import app.schedule.CategoryEntry;
import app.sync.CloudRepository;
import travel.plan.PlanInfoListFragment;
import travel.plan.RunnableResultCallback;
import travel.plan.SessionRequestHandler;
import travel.plan.TravelPlanHomeFragment;
import travel.plan.TravelTimelineFragment;
import app.water.FragmentCallback;
import app.water.WaterFragment;
import app.work.ui.WorkTaskCenterFragment;

import razerdp.basepopup.BasePopupWindow;

public final class ActionDispatcher implements Task, OnItemClickListener, Resettable, StringValidator, IndexCallback, ResultCallback, MoodTypeCallback, ListCallback, TextSelectCallback, PopMarker3, ObjectConsumer, SessionRequestHandler, ContentSwitchListener, ExecutableTask {

    /**
     * Branch selector read by execute, select, onText and onItemClick. A value that no case lists
     * falls into that method's default branch, so the target and payload must then match the
     * default branch's casts.
     */
    public final int kind;
    /**
     * Object the action works on, usually a fragment or a repository. It is cast per branch with
     * no type check, so a mismatched object throws ClassCastException only when the callback
     * fires.
     */
    public final Object target;
    /**
     * Extra data for the action, such as a bean, a list, a popup, a view or a map. It is cast per
     * branch in the same way as the target.
     */
    public final Object payload;

    /**
     * General constructor; note the argument order is target, then payload, then kind.
     */
    public ActionDispatcher(Object upstream, Object syncConnection, int i) {
        this.kind = i;
        this.target = upstream;
        this.payload = syncConnection;
    }

    /**
     * Only constructor with a fixed kind: it sets kind 14 with a list payload and a popup handler
     * as target.
     */
    public ActionDispatcher(ArrayList payload, PopupCallbackHandler target) {
        this.kind = 14;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Reads the entered renewal amount, rounds it to cents and stores it as a new row in
     * bill_finance_auto_renew_value, linked to the payload record. Returns true only when that
     * insert succeeds.
     */
    @Override
    public final boolean validate(String str) {
        WalletFinanceFragment walletFinanceFragment = (WalletFinanceFragment) this.target;
        BillFinanceRecordBean billFinanceRecordBean = (BillFinanceRecordBean) this.payload;
        int i = WalletFinanceFragment.DEFAULT_VALUE;
        walletFinanceFragment.getClass();
        double roundToCents;
        // Every parse failure, including blank or null input and the amount check below, lands in
        // the same catch. Inputs such as "abc", "0" and "-5" all show the error toast and return
        // false before the database is opened.
        try {
            roundToCents = WalletFinanceFragment.roundToCents(Double.parseDouble(str.trim()));
            // The check runs on the rounded value, not on the raw input.
            if (roundToCents <= 0.0d) {
                throw new IllegalArgumentException("amount <= 0");
            }
        } catch (Exception unused) {
            AppDataUtils.showLongToast(walletFinanceFragment.requireContext(), "请输入正确金额");
            return false;
        }
        // Without a context, a record or a record id, nothing is written and false is returned
        // with no toast.
        if (walletFinanceFragment.getContext() != null && billFinanceRecordBean != null && !TextUtils.isEmpty(billFinanceRecordBean.getId())) {
            String now = AppUtils.now();
            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(walletFinanceFragment.requireContext());
            SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
            try {
                ContentValues contentValues = new ContentValues();
                // The row id is a random UUID with its dashes removed, which leaves 32 hex
                // characters.
                contentValues.put("id", UUID.randomUUID().toString().replace("-", ""));
                contentValues.put("finance_record_id", billFinanceRecordBean.getId());
                // record_date takes today's date, while create_time and update_time share the one
                // timestamp captured above.
                contentValues.put("record_date", AppUtils.todayDate());
                contentValues.put("amount", Double.valueOf(roundToCents));
                contentValues.put("remark", billFinanceRecordBean.getProductName());
                contentValues.put("create_time", now);
                contentValues.put("update_time", now);
                // SQLiteDatabase.insert returns -1 on failure instead of throwing, so both this
                // check and the catch below report failure to the user.
                if (writableDatabase.insert("bill_finance_auto_renew_value", null, contentValues) == -1) {
                    AppDataUtils.showLongToast(walletFinanceFragment.requireContext(), "记录失败");
                    return false;
                }
                AppDataUtils.showLongToast(walletFinanceFragment.requireContext(), "已记录续期金额");
                return true;
            } catch (Exception e) {
                AppDataUtils.showLongToast(walletFinanceFragment.requireContext(), "记录失败");
                e.printStackTrace();
                return false;
            } finally {
                appDatabaseHelper.close();
            }
        }
        return false;
    }

    /**
     * Handles a text chosen from a list. Kind 15 matches the text against habit titles and any
     * other kind matches it against workout action names. Only the first match is acted on, and
     * text that matches nothing does nothing.
     */
    @Override
    public final void onText(String str) {
        int i = this.kind;
        Object obj = this.target;
        Object obj2 = this.payload;
        switch (i) {
            case 15:
                TaggedCallback taggedCallback = (TaggedCallback) obj;
                for (HabitV2Bean habitV2Bean : (List<HabitV2Bean>) obj2) {
                    if (habitV2Bean.getTitle().equals(str)) {
                        SupplementDetailFragment supplementDetailFragment = (SupplementDetailFragment) taggedCallback.target;
                        int i2 = SupplementDetailFragment.ZERO;
                        Context context = supplementDetailFragment.getContext();
                        // Stops quietly if the fragment has no context or has no supplement
                        // loaded.
                        if (context != null && supplementDetailFragment.supplement != null) {
                            CloudRepository cloudRepository = com.bumptech.glide.c_2.t(context.getApplicationContext());
                            String id = habitV2Bean.getId();
                            ResultListener dataCallback = new app.holder.TaggedCallback(supplementDetailFragment, context, habitV2Bean, 15);
                            // Repository kind 14 reads the habit's records from the local
                            // database, ordered by year then month. Any other kind sends the
                            // request through runWithHabitToken with HabitRequestRunnable code 2.
                            // Both paths report to the same dataCallback.
                            switch (cloudRepository.kind) {
                                case 14:
                                    try {
                                        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(cloudRepository.context);
                                        SQLiteDatabase readableDatabase = appDatabaseHelper.getReadableDatabase();
                                        ArrayList records;
                                        try {
                                            records = CloudRepository.queryRecords(readableDatabase, "habit_id = ?", new String[]{id}, "year ASC, month ASC");
                                        } finally {
                                            appDatabaseHelper.close();
                                        }
                                        CloudRepository.postSuccess(cloudRepository, dataCallback, records);
                                    } catch (Exception e) {
                                        cloudRepository.postError(dataCallback, e.getMessage());
                                    }
                                    break;
                                default:
                                    cloudRepository.runWithHabitToken(dataCallback, new HabitRequestRunnable(2, cloudRepository, dataCallback, id));
                                    break;
                            }
                        }
                        return;
                    }
                }
                return;
            default:
                for (WorkoutActionBean workoutActionBean : (List<WorkoutActionBean>) obj2) {
                    if (workoutActionBean.getName().equals(str)) {
                        ArrayList arrayList = new ArrayList();
                        // Builds one set per target set, numbered from 1, each preset to the
                        // target reps and weight. For example, targetSets 3 gives sets 1, 2 and 3;
                        // 0 or less gives an empty list, which Gson serialises as "[]".
                        for (int i3 = 0; i3 < workoutActionBean.getTargetSets(); i3++) {
                            arrayList.add(new WorkoutSetBean(i3 + 1, workoutActionBean.getTargetReps(), workoutActionBean.getTargetWeight()));
                        }
                        WorkoutActionLogBean workoutActionLogBean = new WorkoutActionLogBean();
                        workoutActionLogBean.setActionId(workoutActionBean.getId());
                        workoutActionLogBean.setTargetSets(workoutActionBean.getTargetSets());
                        workoutActionLogBean.setTargetReps(workoutActionBean.getTargetReps());
                        workoutActionLogBean.setTargetWeight(workoutActionBean.getTargetWeight());
                        workoutActionLogBean.setSetsData(new Gson().toJson(arrayList));
                        // The log time joins the fragment's date string with the current clock
                        // time, a space and a time such as 14:05:09.
                        workoutActionLogBean.setLogTime(((WorkoutFragment) obj).date + " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));
                        Context requireContext = ((Fragment) obj).requireContext();
                        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(requireContext);
                        // The action rows are reloaded only after the helper is closed, so the new
                        // log appears in the list.
                        appDatabaseHelper.getWritableDatabase().insert("workout_action_logs", null, kotlin.reflect.w_2.logToContentValues(workoutActionLogBean));
                        appDatabaseHelper.close();
                        ((WorkoutFragment) obj).loadActionRows();
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Passes the blogger list in the payload to the session's archiveBloggers, together with the
     * result callback.
     */
    @Override
    public final void run(CloudCallbackResult cloudCallbackResult) {
        ((AuthSession) this.target).archiveBloggers((List) this.payload, cloudCallbackResult);
    }

    /**
     * The accepted object is ignored. The payload view supplies the popup's anchor, its iv_more
     * child, and is passed through TaggedCallback kind 14 to the edit-or-delete choice.
     */
    @Override
    public final void accept(Object obj) {
        MoodDetailFragment moodDetailFragment = (MoodDetailFragment) this.target;
        View view = (View) this.payload;
        BasePopupWindow editOrDelPop = new EditOrDelPop(moodDetailFragment.requireContext(), new TaggedCallback(moodDetailFragment, view, 14));
        editOrDelPop.setPopupGravity(80);
        editOrDelPop.showPopupWindow(view.findViewById(R.id.iv_more));
    }

    /**
     * Runs the action picked by kind. Case 27 is the confirm callback that select builds for kind
     * 26.
     */
    @Override
    public final void execute() {
        switch (this.kind) {
            case 3:
                BillTrackModuleListFragment billTrackModuleListFragment = (BillTrackModuleListFragment) this.target;
                BillTrackDailyBean billTrackDailyBean = (BillTrackDailyBean) this.payload;
                // On success the module list is reloaded; on failure only an error toast is shown
                // and the list stays as it is.
                if (AppDatabaseQueries.deleteBillTrackDaily(billTrackModuleListFragment.requireContext(), billTrackDailyBean.getId())) {
                    billTrackModuleListFragment.reloadModules();
                } else {
                    AppDataUtils.showLongToast(billTrackModuleListFragment.requireContext(), "删除失败");
                }
                return;
            case 11:
                WaterFragment waterFragment = (WaterFragment) this.target;
                WaterBean waterBean = (WaterBean) this.payload;
                // Skipped when the fragment is no longer added, because requireContext throws on a
                // detached fragment.
                if (waterFragment.isAdded()) {
                    Context waterContext = waterFragment.requireContext();
                    FragmentCallback waterCallback = new FragmentCallback(waterFragment, 0);
                    LocalDataUtils.saveWaterRecord(waterContext, waterBean, waterCallback);
                }
                return;
            case 18:
                ProgressController progressController = (ProgressController) this.target;
                ScoreRecordBean scoreRecordBean = (ScoreRecordBean) this.payload;
                Integer num = ProgressController.DEFAULT_VALUE;
                Context context = progressController.getContext();
                int i = scoreRecordBean.id;
                int ruleId = progressController.ruleId;
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                // Deleting the log and recalculating the rule's score share one transaction.
                // endTransaction in finally rolls both back unless setTransactionSuccessful was
                // reached, so the stored score cannot reflect a half-applied delete.
                writableDatabase.beginTransaction();
                try {
                    writableDatabase.delete("life_rule_action_logs", "id = ?", new String[]{String.valueOf(i)});
                    LocalDataUtils.updateGalraRiaScore(writableDatabase, ruleId);
                    writableDatabase.setTransactionSuccessful();
                } finally {
                    writableDatabase.endTransaction();
                    appDatabaseHelper.close();
                }
                // Runs only when the transaction block did not throw, because an exception
                // propagates past this line.
                progressController.refresh();
                return;
            case 20:
                ClothingFragment clothingFragment = (ClothingFragment) this.target;
                ClothingItem clothingItem = (ClothingItem) this.payload;
                String clothingId = clothingItem.id;
                // An empty id skips everything: no update, no toast and no reload.
                if (!TextUtils.isEmpty(clothingId)) {
                    AppDatabaseHelper clothingHelper = new AppDatabaseHelper(clothingFragment.requireContext());
                    SQLiteDatabase clothingDatabase = clothingHelper.getWritableDatabase();
                    try {
                        ContentValues contentValues = new ContentValues();
                        // Soft delete: the row stays in the table and is only marked archived. The
                        // formula branch below does the same.
                        contentValues.put("is_archived", Integer.valueOf(1));
                        clothingDatabase.update("outfit_items", contentValues, "id = ?", new String[]{clothingId});
                    } finally {
                        clothingHelper.close();
                    }
                    AppDataUtils.showLongToast(clothingFragment.requireContext(), "已删除");
                    clothingFragment.reloadData();
                }
                return;
            case 21:
                FormulaListFragment formulaListFragment = (FormulaListFragment) this.target;
                FormulaItem formulaItem = (FormulaItem) this.payload;
                String formulaId = formulaItem.id;
                if (!TextUtils.isEmpty(formulaId)) {
                    AppDatabaseHelper formulaHelper = new AppDatabaseHelper(formulaListFragment.requireContext());
                    SQLiteDatabase formulaDatabase = formulaHelper.getWritableDatabase();
                    try {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("is_archived", Integer.valueOf(1));
                        formulaDatabase.update("outfit_formulas", contentValues, "id = ?", new String[]{formulaId});
                    } finally {
                        formulaHelper.close();
                    }
                    AppDataUtils.showLongToast(formulaListFragment.requireContext(), "已删除");
                    formulaListFragment.reloadFormulas();
                }
                return;
            case 27:
                PlanInfoListFragment planInfoListFragment2 = (PlanInfoListFragment) this.target;
                String str2 = (String) this.payload;
                planInfoListFragment2.getClass();
                ArrayList arrayList3 = new ArrayList();
                // Only items of view type 2 are plan rows. Each selected one gets the new place
                // name in memory and is collected. updateInfos receives the list even when nothing
                // was selected.
                for (com.chad.library.adapter.base.entity.MultiItemEntity x : (List<com.chad.library.adapter.base.entity.MultiItemEntity>) planInfoListFragment2.adapter.getData()) {
                    if (x.getItemType() == 2) {
                        TravelPlanItem travelPlanItem = (TravelPlanItem) x;
                        if (travelPlanItem.selected) {
                            TravelPlanInfoBean travelPlanInfoBean = travelPlanItem.plan;
                            travelPlanInfoBean.setPlaceName(str2);
                            arrayList3.add(travelPlanInfoBean);
                        }
                    }
                }
                planInfoListFragment2.updateInfos("地区已批量设置", arrayList3);
                return;
            // Opens the event time screen for the payload event. It passes the plan id, the
            // event's day and the event id so that event can be preselected.
            default:
                TravelTimelineFragment travelTimelineFragment = (TravelTimelineFragment) this.target;
                TravelEventBean travelEventBean = (TravelEventBean) this.payload;
                FragmentActivity activity = travelTimelineFragment.requireActivity();
                String planId = travelTimelineFragment.plan.getId();
                int day = travelEventBean.getDay();
                String eventId = travelEventBean.getId();
                Intent intent = IntentBuilder.create(activity, TravelEventTimeActivity.class, "plan_id", planId);
                intent.putExtra("day", day);
                intent.putExtra("selected_event_id", eventId);
                activity.startActivity(intent);
                return;
        }
    }

    /**
     * Handles an index picked in a popup list. Branches 7 and 8 act only on indices 0 and 1 and
     * ignore any other index.
     */
    @Override
    public final void select(int i) {
        int i2 = this.kind;
        Object obj = this.target;
        Object obj2 = this.payload;
        switch (i2) {
            case 7:
                BloggerCategoryVisitFragment bloggerCategoryVisitFragment = (BloggerCategoryVisitFragment) obj;
                BloggerItem bloggerItem = (BloggerItem) obj2;
                // Index 0 opens the blogger detail in the host activity. Index 1 starts a new card
                // note prefilled with the blogger name and empty values for the other two fields.
                if (i == 0) {
                    ((BloggerManagerActivity) bloggerCategoryVisitFragment.requireActivity()).showDetail(bloggerItem.blogger);
                } else if (i == 1) {
                    CardNoteAddActivity.start(bloggerCategoryVisitFragment.requireActivity(), bloggerItem.blogger.getName(), "", "");
                }
                return;
            case 8:
                BloggerHomeFragment bloggerHomeFragment = (BloggerHomeFragment) obj;
                BloggerBean bloggerBean = (BloggerBean) obj2;
                if (i == 0) {
                    // Index 0 acts only when the host activity implements BloggerManagerHost.
                    if (bloggerHomeFragment.requireActivity() instanceof BloggerManagerHost) {
                        ((BloggerManagerActivity) bloggerHomeFragment.requireActivity()).showDetail(bloggerBean);
                    }
                } else if (i == 1) {
                    CardNoteAddActivity.start(bloggerHomeFragment.requireActivity(), bloggerBean.getName(), "", "");
                }
                return;
            case 26:
                PlanInfoListFragment planInfoListFragment = (PlanInfoListFragment) obj;
                BasePopupWindow textChoosePop = (TextChoosePop) obj2;
                planInfoListFragment.getClass();
                // The choice popup is dismissed first, then a confirm popup asks about the chosen
                // place. Here i indexes infos directly, with no offset.
                textChoosePop.dismiss(true);
                String str = (String) planInfoListFragment.infos.get(i);
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(planInfoListFragment.requireContext(), CommonHelper.concatThree("确认将所选信息的地区设为「", str, "」？"), "确定");
                // Confirming runs execute with kind 27, which applies the chosen place to every
                // selected plan.
                okOrCancelPop.setOkCallback(new ActionDispatcher(planInfoListFragment, str, 27));
                okOrCancelPop.showPopupWindow();
                return;
            default:
                WorkTaskCenterFragment workTaskCenterFragment = (WorkTaskCenterFragment) obj;
                List list = (List) obj2;
                String filter = "";
                // index 0 is the "all" entry, the rest follow the list
                if (i > 0) {
                    // Example: with the list [A, B], index 1 filters on A and index 2 filters on
                    // B, while index 0 keeps the empty filter.
                    filter = (String) list.get(i - 1);
                }
                // The filter value is stored before the labels and filters refresh, since both
                // steps read it.
                workTaskCenterFragment.projectFilterValue = filter;
                workTaskCenterFragment.updateFilterLabels();
                workTaskCenterFragment.applyFilters();
                return;
        }
    }

    /**
     * Applies a picked mood type to the draft data and to the first-step label, then sets a colour
     * on every step item.
     */
    @Override
    public final void onMoodTypeSelected(MoodTypeBean moodTypeBean) {
        AlnoVoStep1Fragment alnoVoStep1Fragment = (AlnoVoStep1Fragment) this.target;
        AlnoVoData alnoVoData = (AlnoVoData) this.payload;
        int i = AlnoVoStep1Fragment.UNSET_CODE;
        alnoVoStep1Fragment.getClass();
        alnoVoData.setMoodType(moodTypeBean);
        alnoVoStep1Fragment.tvEmotion.setText("#" + moodTypeBean.getName());
        // An unparsable colour string is swallowed. The label keeps its previous colour while its
        // text still updates.
        try {
            alnoVoStep1Fragment.tvEmotion.setTextColor(Color.parseColor(moodTypeBean.getColor()));
        } catch (Exception unused) {
        }
        AlnoVoActivity alnoVoActivity = (AlnoVoActivity) alnoVoStep1Fragment.requireActivity();
        // The colour comes from the mood type in the activity's echoData, not directly from the
        // argument, and falls back to "" when none is set. Each step's sortOrder receives it
        // before the adapter redraws all rows.
        String color = alnoVoActivity.echoData.getMoodType() != null ? alnoVoActivity.echoData.getMoodType().getColor() : "";
        Iterator it2 = alnoVoActivity.steps.iterator();
        while (it2.hasNext()) {
            ((FeedFilter) it2.next()).sortOrder = color;
        }
        alnoVoActivity.stepAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the day view for the date string in the payload from the roles (list) and the week
     * entries (list2). It produces the clock ring cells, the time range list and the seven-day
     * summary strip. Nothing happens if the fragment's view is not attached.
     */
    @Override
    public final void onLoaded(List list, List list2) {
        CalendarMainFragment calendarMainFragment = (CalendarMainFragment) this.target;
        String str = (String) this.payload;
        int i = CalendarMainFragment.DEFAULT_INDEX;
        if (calendarMainFragment.isViewAttached()) {
            // Maps role name to its raw colour string. A later role with the same name overwrites
            // an earlier one.
            HashMap hashMap = new HashMap();
            Iterator it2 = list.iterator();
            while (it2.hasNext()) {
                CalendarRoleBean calendarRoleBean = (CalendarRoleBean) it2.next();
                hashMap.put(calendarRoleBean.getName(), calendarRoleBean.getColor());
            }
            CalendarMainFragment.weekStartDate(str);
            // Only positions whose week index equals the payload date's weekday feed the rings and
            // the time list.
            int weekdayIndex = CalendarMainFragment.weekdayIndex(str);
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            ArrayList arrayList4 = new ArrayList();
            Iterator it3 = list2.iterator();
            while (it3.hasNext()) {
                CalendarWeekBean calendarWeekBean = (CalendarWeekBean) it3.next();
                String role = calendarWeekBean.getRole();
                // Entries with no role are left out of the rings and the list, but they are still
                // counted in the weekly strip below.
                if (TextUtils.isEmpty(role)) {
                    continue;
                }
                int parseColorOrDefault = calendarMainFragment.parseColorOrDefault((String) hashMap.get(role));
                List<CalendarWeekBean.PositionBean> positions = calendarWeekBean.getPositions();
                for (int i2 = 0; i2 < positions.size(); i2++) {
                    CalendarWeekBean.PositionBean positionBean = positions.get(i2);
                    if (positionBean.getWeek() != weekdayIndex) {
                        continue;
                    }
                    float hourPosition = (float) positionBean.getHourPosition();
                    float hour = (float) positionBean.getHour();
                    // Skips zero or negative durations and start hours outside the range 0 to
                    // under 24.
                    if (hour <= 0.0f || hourPosition < 0.0f || hourPosition >= 24.0f) {
                        continue;
                    }
                    // The full span is kept here for the list, while the loop below cuts it into
                    // ring cells.
                    arrayList2.add(new PositionEntry(calendarWeekBean.getName(), parseColorOrDefault, hourPosition, hour, calendarWeekBean, i2));
                    // split the span at noon: morning goes to the first ring, afternoon to the second
                    while (hour > 0.0f && hourPosition < 24.0f) {
                        // Trace: a start of 10 with 4 hours first adds a 2-hour cell at 10 to
                        // arrayList3, moving to 12 with 2 hours left. The next pass adds a 2-hour
                        // cell at 0 to arrayList4, shifted back by 12. A span from 22 of 5 hours
                        // keeps only 2 hours in the rings, because the loop stops at 24.
                        if (hourPosition < 12.0f) {
                            float min = Math.min(hour, 12.0f - hourPosition);
                            if (min <= 0.0f) {
                                break;
                            }
                            arrayList3.add(new CellBounds(hourPosition, min, parseColorOrDefault));
                            hourPosition += min;
                            hour -= min;
                        } else {
                            float min2 = Math.min(hour, 24.0f - hourPosition);
                            if (min2 <= 0.0f) {
                                break;
                            }
                            arrayList4.add(new CellBounds(hourPosition - 12.0f, min2, parseColorOrDefault));
                            hourPosition += min2;
                            hour -= min2;
                        }
                    }
                }
            }
            // With no entries for the day, all six ring lists are cleared, both ring pages are
            // redrawn and the time list is emptied. The rows and the role header are still
            // rebuilt.
            if (arrayList2.isEmpty()) {
                CalendarPagerAdapter calendarPagerAdapter = calendarMainFragment.ringAdapter;
                calendarPagerAdapter.firstRingDates.clear();
                calendarPagerAdapter.firstRingMarks.clear();
                calendarPagerAdapter.firstRingNotes.clear();
                calendarPagerAdapter.secondRingDates.clear();
                calendarPagerAdapter.secondRingMarks.clear();
                calendarPagerAdapter.secondRingNotes.clear();
                Object lock = CalendarPagerAdapter.LOCK;
                // Pages 0 and 1 are notified with the LOCK payload, which RecyclerView delivers to
                // the bind call as a partial-update payload.
                calendarPagerAdapter.notifyItemRangeChanged(0, 1, lock);
                calendarPagerAdapter.notifyItemRangeChanged(1, 1, lock);
                calendarMainFragment.buildRows(list, list2);
                calendarMainFragment.timeRangeAdapter.setList(new ArrayList());
            } else {
                // Entries are sorted with comparator 23, and each ring's cells with comparators 24
                // and 25. Each cell's slot, offsetX and offsetY are then copied into three
                // index-aligned lists.
                arrayList2.sort(new SortComparator(23));
                ArrayList arrayList7 = new ArrayList();
                ArrayList arrayList8 = new ArrayList();
                ArrayList arrayList9 = new ArrayList();
                ArrayList arrayList10 = new ArrayList();
                ArrayList arrayList11 = new ArrayList();
                ArrayList arrayList12 = new ArrayList();
                arrayList4.sort(new SortComparator(24));
                Iterator it4 = arrayList4.iterator();
                while (it4.hasNext()) {
                    CellBounds cellBounds = (CellBounds) it4.next();
                    arrayList7.add(Integer.valueOf(cellBounds.slot));
                    arrayList8.add(Float.valueOf(cellBounds.offsetX));
                    arrayList9.add(Float.valueOf(cellBounds.offsetY));
                }
                arrayList3.sort(new SortComparator(25));
                Iterator it5 = arrayList3.iterator();
                while (it5.hasNext()) {
                    CellBounds cellBounds2 = (CellBounds) it5.next();
                    arrayList10.add(Integer.valueOf(cellBounds2.slot));
                    arrayList11.add(Float.valueOf(cellBounds2.offsetX));
                    arrayList12.add(Float.valueOf(cellBounds2.offsetY));
                }
                // The cells from arrayList4 fill the firstRing lists and the cells from arrayList3
                // fill the secondRing lists. Each list is cleared before it is refilled, so no
                // stale cells remain.
                CalendarPagerAdapter calendarPagerAdapter2 = calendarMainFragment.ringAdapter;
                ArrayList arrayList13 = calendarPagerAdapter2.firstRingDates;
                arrayList13.clear();
                ArrayList arrayList14 = calendarPagerAdapter2.firstRingMarks;
                arrayList14.clear();
                ArrayList arrayList15 = calendarPagerAdapter2.firstRingNotes;
                arrayList15.clear();
                ArrayList arrayList16 = calendarPagerAdapter2.secondRingDates;
                arrayList16.clear();
                ArrayList arrayList17 = calendarPagerAdapter2.secondRingMarks;
                arrayList17.clear();
                ArrayList arrayList18 = calendarPagerAdapter2.secondRingNotes;
                arrayList18.clear();
                arrayList13.addAll(arrayList7);
                arrayList14.addAll(arrayList8);
                arrayList15.addAll(arrayList9);
                arrayList16.addAll(arrayList10);
                arrayList17.addAll(arrayList11);
                arrayList18.addAll(arrayList12);
                Object lock2 = CalendarPagerAdapter.LOCK;
                calendarPagerAdapter2.notifyItemRangeChanged(0, 1, lock2);
                calendarPagerAdapter2.notifyItemRangeChanged(1, 1, lock2);
                calendarMainFragment.buildRows(list, list2);
                ArrayList pipe;
                // Timeline mode groups entries by name, in first-seen order after sorting. Each
                // name gets one header with the summed duration and its first entry's colour,
                // followed by one start-to-end row per entry. Example: two entries of 1.5 and 2
                // hours under one name give a header for 3.5 hours plus two rows.
                if (calendarMainFragment.timelineEnabled) {
                    pipe = new ArrayList();
                    LinkedHashMap linkedHashMap5 = new LinkedHashMap();
                    for (PositionEntry positionEntry : (ArrayList<PositionEntry>) arrayList2) {
                        List list3 = (List) linkedHashMap5.get(positionEntry.name);
                        if (list3 == null) {
                            list3 = new ArrayList();
                            linkedHashMap5.put(positionEntry.name, list3);
                        }
                        list3.add(positionEntry);
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap5.entrySet()) {
                        List list4 = (List) entry.getValue();
                        int i3 = ((PositionEntry) list4.get(0)).color;
                        float f = 0.0f;
                        for (PositionEntry positionEntry2 : (List<PositionEntry>) list4) {
                            f += positionEntry2.duration;
                        }
                        String key = (String) entry.getKey();
                        String totalText = CalendarMainFragment.formatMinutesText(f);
                        TypedItem item = new TypedItem();
                        item.name = key;
                        item.description = totalText;
                        item.count = i3;
                        pipe.add(item);
                        for (PositionEntry positionEntry3 : (List<PositionEntry>) list4) {
                            String startText = CalendarMainFragment.formatTime(positionEntry3.start);
                            String endText = CalendarMainFragment.formatTime(positionEntry3.start + positionEntry3.duration);
                            ItemEntry item2 = new ItemEntry();
                            item2.title = startText;
                            item2.content = endText;
                            item2.count = i3;
                            pipe.add(item2);
                        }
                    }
                } else {
                    // Flat mode gives one row per entry. Each row carries the name, formatted
                    // duration, start, end and colour, plus the source bean and position index
                    // that point back to its entry.
                    pipe = new ArrayList();
                    for (PositionEntry positionEntry4 : (ArrayList<PositionEntry>) arrayList2) {
                        String formatTime = CalendarMainFragment.formatTime(positionEntry4.start);
                        float start = positionEntry4.start;
                        float duration = positionEntry4.duration;
                        String formatTime2 = CalendarMainFragment.formatTime(start + duration);
                        String formatMinutesText = CalendarMainFragment.formatMinutesText(duration);
                        CalendarDayItem dayItem = new CalendarDayItem();
                        dayItem.title = positionEntry4.name;
                        dayItem.subtitle = formatMinutesText;
                        dayItem.startDate = formatTime;
                        dayItem.endDate = formatTime2;
                        dayItem.count = positionEntry4.color;
                        dayItem.weekBean = positionEntry4.bean;
                        dayItem.position = positionEntry4.index;
                        pipe.add(dayItem);
                    }
                }
                calendarMainFragment.timeRangeAdapter.setList(pipe);
            }
            calendarMainFragment.bindRoleHeader(list);
            CalendarMainFragment.weekStartDate(str);
            int weekdayIndex2 = CalendarMainFragment.weekdayIndex(str);
            // Maps role name to its parsed colour. Roles missing from this map fall back to
            // color_blue when the ratios are built.
            HashMap hashMap2 = new HashMap();
            for (CalendarRoleBean calendarRoleBean2 : (List<CalendarRoleBean>) list) {
                hashMap2.put(calendarRoleBean2.getName(), Integer.valueOf(calendarMainFragment.parseColorOrDefault(calendarRoleBean2.getColor())));
            }
            // Holds one role-to-hours map and one total per weekday index 0 to 6. Positions
            // outside that range are ignored. Every entry counts here, with no weekday or duration
            // filter.
            Map[] mapArr = new Map[7];
            double[] dArr = new double[7];
            for (int i4 = 0; i4 < 7; i4++) {
                mapArr[i4] = new LinkedHashMap();
            }
            for (CalendarWeekBean calendarWeekBean2 : (List<CalendarWeekBean>) list2) {
                String role2 = calendarWeekBean2.getRole();
                ((Integer) hashMap2.getOrDefault(role2, Integer.valueOf(calendarMainFragment.requireContext().getColor(R.color.color_blue)))).intValue();
                for (CalendarWeekBean.PositionBean positionBean2 : calendarWeekBean2.getPositions()) {
                    if (positionBean2.getWeek() >= 0 && positionBean2.getWeek() < 7) {
                        // Example: two positions on index 2 for the same role, with 1 and 1.5
                        // hours, give that role 2.5 hours and add 2.5 to that day's total.
                        mapArr[positionBean2.getWeek()].put(role2, Double.valueOf(((Double) mapArr[positionBean2.getWeek()].getOrDefault(role2, Double.valueOf(0.0d))).doubleValue() + positionBean2.getHour()));
                        dArr[positionBean2.getWeek()] = dArr[positionBean2.getWeek()] + positionBean2.getHour();
                    }
                }
            }
            // The strip's dates start on the Monday (Calendar.MONDAY is 2) of the week containing
            // the current time, not the week of the payload date. Index 0 pairs with that Monday.
            Calendar instance = Calendar.getInstance();
            instance.setFirstDayOfWeek(2);
            instance.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            Locale locale = Locale.getDefault();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
            ArrayList arrayList20 = new ArrayList();
            for (int dayOffset = 0; dayOffset < 7; dayOffset++) {
                Calendar calendar = (Calendar) instance.clone();
                calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                String format2 = simpleDateFormat.format(calendar.getTime());
                double d = dArr[dayOffset];
                // The day whose offset matches the payload date's weekday is passed as true,
                // marking it as the current day.
                CalendarDayData calendarDayData = new CalendarDayData(day, d, dayOffset == weekdayIndex2, format2);
                // Adds one ratio per role, in insertion order, weighted by that role's hours.
                for (Map.Entry entry2 : (Set<Map.Entry>) mapArr[dayOffset].entrySet()) {
                    calendarDayData.ratios.add(new CountRatio(((Integer) hashMap2.getOrDefault(entry2.getKey(), Integer.valueOf(calendarMainFragment.requireContext().getColor(R.color.color_blue)))).intValue(), ((Double) entry2.getValue()).doubleValue()));
                }
                arrayList20.add(calendarDayData);
            }
            calendarMainFragment.weekAdapter.setList(arrayList20);
        }
    }

    /**
     * Appends the newly loaded items to the payload list and passes the combined list to the
     * target callback. The payload list is kept between calls, so repeated calls keep adding to
     * it.
     */
    @Override
    public final void onListLoaded(List list) {
        List list2 = (List) this.payload;
        ListCallback listCallback = (ListCallback) this.target;
        int i = FamilyHomeFragment.DEFAULT_MODE;
        list2.addAll(list);
        listCallback.onListLoaded(list2);
    }

    /**
     * Stores the new image string on the plan and saves the plan. The repository's result goes to
     * a RunnableResultCallback that wraps the dispatch task and the contact popup callback.
     */
    @Override
    public final void handleSessionCommand(String str, androidx.media3.session.e1_2 dispatchTask, ContactPopCallback contactPopCallback) {
        TravelPlanHomeFragment travelPlanHomeFragment = (TravelPlanHomeFragment) this.target;
        TravelPlanInfoBean travelPlanInfoBean = (TravelPlanInfoBean) this.payload;
        int i = TravelPlanHomeFragment.BASE_FLAG;
        travelPlanHomeFragment.getClass();
        travelPlanInfoBean.setImage(str);
        travelPlanHomeFragment.repository.updateInfo(travelPlanInfoBean, new RunnableResultCallback(dispatchTask, contactPopCallback, 0));
    }

    /**
     * Handles taps in several lists. Kinds 1, 2 and 6 read the tapped bill from the adapter that
     * is passed in, while the default branch reads the fragment's own calendar adapter.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        int i2 = this.kind;
        Object obj = this.payload;
        switch (i2) {
            case 1:
                BillLastMonthFragment billLastMonthFragment = (BillLastMonthFragment) this.target;
                BottomPopupView lastMonthPop = (BillQuadrantListBottomPop) obj;
                BillPayBean lastMonthBean = (BillPayBean) baseQuickAdapter.getData().get(i);
                // The popup is dismissed before the detail is shown.
                lastMonthPop.dismiss();
                billLastMonthFragment.showDetail(lastMonthBean);
                return;
            case 2:
                BillMonthFragment billMonthFragment = (BillMonthFragment) this.target;
                BottomPopupView monthPop = (BillQuadrantListBottomPop) obj;
                BillPayBean monthBean = (BillPayBean) baseQuickAdapter.getData().get(i);
                monthPop.dismiss();
                billMonthFragment.showDetailPop(monthBean);
                return;
            case 6:
                BillWeekFragment billWeekFragment = (BillWeekFragment) this.target;
                BottomPopupView weekPop = (BillQuadrantListBottomPop) obj;
                BillPayBean weekBean = (BillPayBean) baseQuickAdapter.getData().get(i);
                weekPop.dismiss();
                billWeekFragment.showBillDetail(weekBean);
                return;
            case 13:
                Fragment fragment = (FamilyHomeFragment) this.target;
                BaseQuickAdapter multiTypeItemAdapter = (MultiTypeItemAdapter) obj;
                // The screen switches only inside FamilyActivity and only for a non-null item;
                // otherwise the tap is ignored.
                if (fragment.requireActivity() instanceof FamilyActivity) {
                    HomeMenuItem familyListItem = (HomeMenuItem) multiTypeItemAdapter.getData().get(i);
                    if (familyListItem != null) {
                        ((FamilyActivity) fragment.requireActivity()).switchTo(familyListItem.key);
                    }
                }
                return;
            default:
                CalendarFragment calendarFragment = (CalendarFragment) this.target;
                Map map = (Map) obj;
                CalendarDayData calendarDayData = (CalendarDayData) calendarFragment.calendarAdapter.getData().get(i);
                // Taps on cells with day 0 or less, or on days with no recorded time, are ignored.
                if (calendarDayData != null && calendarDayData.dayOfMonth > 0 && !calendarDayData.ratios.isEmpty()) {
                    CategoryEntry selectedCategory = calendarFragment.selectedCategory;
                    ArrayList list = new ArrayList();
                    Locale locale = Locale.getDefault();
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd", locale);
                    Calendar instance = Calendar.getInstance();
                    Iterator iterator = calendarFragment.weeks.iterator();
                    String date = calendarDayData.date;
                    while (iterator.hasNext()) {
                        CalendarWeekBean calendarWeekBean = (CalendarWeekBean) iterator.next();
                        // When a category is selected, an entry must match its label by role if
                        // majorSelected is set, otherwise by name.
                        if (selectedCategory != null) {
                            boolean groupByRole = calendarFragment.majorSelected;
                            String categoryName = selectedCategory.label;
                            if (!(groupByRole ? calendarWeekBean.getRole() : calendarWeekBean.getName()).equals(categoryName)) {
                                continue;
                            }
                        }
                        // Entries whose date fails to parse are skipped rather than ending the tap
                        // handling.
                        try {
                            instance.setTime(format.parse(calendarWeekBean.getDate()));
                        } catch (Exception e) {
                            continue;
                        }
                        for (CalendarWeekBean.PositionBean positionBean : calendarWeekBean.getPositions()) {
                            Calendar calendar = (Calendar) instance.clone();
                            // A position's actual date is the entry's date plus its week index in
                            // days. For example, an entry dated on a Monday with week index 2
                            // lands on Wednesday. Only positions that land on the tapped date are
                            // listed.
                            calendar.add(Calendar.DAY_OF_MONTH, positionBean.getWeek());
                            if (!format.format(calendar.getTime()).equals(date)) {
                                continue;
                            }
                            // The duration shows one decimal, for example 1.5 hours as "1.5h".
                            // Start and end come from formatHours on the position and on the
                            // position plus the duration.
                            String hourText = String.format(Locale.getDefault(), "%.1fh", Double.valueOf(positionBean.getHour()));
                            String startText = CalendarFragment.formatHours(positionBean.getHourPosition());
                            double hourPosition = positionBean.getHourPosition();
                            String endText = CalendarFragment.formatHours(positionBean.getHour() + hourPosition);
                            // The colour comes from the payload map keyed by role, with color_blue
                            // as the fallback.
                            int color = (Integer) map.getOrDefault(calendarWeekBean.getRole(), calendarFragment.requireContext().getColor(R.color.color_blue));
                            String name = calendarWeekBean.getName();
                            list.add(new TaskItem(name, color, hourText, startText, endText));
                        }
                    }
                    list.sort(new app.family.SortComparator(24));
                    // No popup opens when nothing matched, for example when the category filter
                    // excluded every entry of that day.
                    if (list.isEmpty()) {
                        return;
                    }
                    calendarFragment.requireContext();
                    XPopup.Builder popupBuilder = new XPopup.Builder();
                    Context context = calendarFragment.requireContext();
                    BasePopupView schedulePop = new CalendarDaySchedulePop(context, date, list);
                    // The popup takes the settings of a default XPopup builder before it is shown.
                    schedulePop.popupInfo = popupBuilder.popupInfo;
                    schedulePop.show();
                }
                return;
        }
    }
}
