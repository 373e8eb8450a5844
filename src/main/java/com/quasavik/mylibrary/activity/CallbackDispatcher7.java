/*
 * One object stands in for many callback interfaces: the `kind` fixed at construction picks the
 * branch each callback runs, and that branch casts `target` to the screen or helper type it
 * expects. A wrong pairing of kind and target fails only when the callback fires, with a
 * `ClassCastException`. Some callbacks forward to shared methods: `onSuccess` hands its data to
 * `onListLoaded` or `onVoidSuccess` by kind, and `onError` and `onStringSelected` forward to
 * `onError3` and `onText`. Several branches open popups whose listeners receive this dispatcher
 * back with a new numeric code, so one user flow can pass through here more than once. The
 * key-value callbacks, `onDismissed`, `onCleared`, `onTagSelected` and `onItemsChanged` ignore
 * kind and always cast `target` to one type.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.XPopup;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bill.cloud.BillClassCallback;
import app.bill.cloud.BillPayCallback;
import app.bill.cloud.BillWalletCallback;
import app.bill.cloud.CloudCallback;
import app.bill.ui.BillAnalysisFragment;
import app.bill.ui.BillCalendarFragment;
import app.bill.ui.BillLastMonthFragment;
import app.bill.ui.BillMainFragment;
import app.bill.ui.BillMonthFragment;
import app.bill.ui.BillWeekFragment;
import app.bill.ui.TodayBillFragment;
import app.cloud.CategoryResultCallback;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.data2.WeekResultCallback;
import app.dispatch2.ActionHandler;
import app.disposal.HabitUtils;
import app.emotion.remote.EmotionCallback;
import app.localdata.LocalDataUtils;
import app.sync.ResultCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.PieChart;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AnalysisItem;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppRecommendationBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CommonTagBean;
import com.quasavik.mylibrary.bean.LinkManagerV2Bean;
import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.SyncRequest;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.AppManagerInputPop;
import com.quasavik.mylibrary.pop.AppRecommendationBottomPop;
import com.quasavik.mylibrary.pop.DismissCallback;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PopActionListener;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.SaveListener;
import com.quasavik.mylibrary.pop.StringSelectListener;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TagEventListener;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.pop.TextSelectListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.KeyboardStateListener;
import com.quasavik.mylibrary.utils.PrefsStore;

import model.BeanParams;
import model.ValueEntry;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Shared callback implementation; {@code kind} selects which screen's handler runs
 * and {@code target} is the object that handler works on.
 */
public final class CallbackDispatcher7
        implements ResultCallback,
        com.chad.library.adapter.base.listener.OnItemClickListener,
        com.chad.library.adapter.base.listener.OnItemChildClickListener,
        com.chad.library.adapter.base.listener.OnItemLongClickListener,
        TagEventListener,
        Resettable,
        BillPayCallback,
        TextSelectListener,
        CloudCallback,
        SaveListener,
        BillClassCallback,
        DismissCallback,
        StringValidator,
        TextSelectCallback,
        BillWalletCallback,
        KeyboardStateListener,
        WeekResultCallback,
        EmotionCallback,
        CategoryResultCallback, StringSelectListener {
    /**
     * Branch selector read by every kind-aware callback. Each callback gives the numbers its own
     * meaning, and any value a switch does not list falls to that switch's default branch.
     */
    public final int kind;
    /**
     * The object a branch works on. For some kinds it is a wrapper (`DispatchListener`,
     * `SyncRequestCallback`, `AnchorAdapter`) whose fields lead to the real activity.
     */
    public final Object target;

    /**
     * Arguments come target first, then kind. Neither is checked here, so a mismatch surfaces only
     * when a callback runs.
     */
    public CallbackDispatcher7(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onItemLongClick(final BaseQuickAdapter adapter, final View view, final int position) {
        // Becomes true only when the delete confirmation is actually shown.
        boolean handled = false;
        switch (kind) {
            // Kind 4 opens the add screen with the long-pressed bean under the "bean" extra. It
            // returns false, so the long press is reported as not consumed even though a screen
            // was started.
            case 4 -> {
                final ArticleLinkManageActivity activity = (ArticleLinkManageActivity) target;
                // `position` indexes the adapter's current data and must be within its range.
                final LinkManagerV2Bean bean = (LinkManagerV2Bean) activity.linkAdapter.getData().get(position);
                final int flag = ArticleLinkManagerAddActivity.DEFAULT_INDEX;
                final Intent intent = new Intent(activity, ArticleLinkManagerAddActivity.class);
                intent.putExtra("bean", bean);
                activity.startActivity(intent);
                return false;
            }
            default -> {
                final ArticleLinkManagerSettingActivity activity = (ArticleLinkManagerSettingActivity) target;
                // With exactly one item left, nothing is deleted; a long toast tells the user to
                // remove the whole category instead.
                if (activity.viewAdapter.getItemCount() == 1) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "仅有一个数据时无法删除，请长按大类删除整个大类");
                } else {
                    // The prompt names the item's title. Confirming runs an `ActionHandler` that
                    // receives this dispatcher, the position and code 21.
                    final OkOrCancelPop mOkOrCancelPop = new OkOrCancelPop(activity.getApplicationContext(), "是否删除小类 " + ((SelectionState) activity.viewAdapter.getData().get(position)).title + " ?");
                    mOkOrCancelPop.setOkCallback(new ActionHandler(this, position, 21));
                    mOkOrCancelPop.showPopupWindow();
                    handled = true;
                }
                return handled;
            }
        }
    }

    @Override
    public void onKeyboardStateChanged(final boolean visible) {
        // Ignores kind and needs a `CalendarAnalysisAddActivity` target. While the keyboard is up,
        // `detail` shows and `extra` hides; when it goes down they swap, so exactly one of the two
        // is visible.
        if (visible) {
            ((TextView) ((CalendarAnalysisAddActivity) target).binding.detail).setVisibility(View.VISIBLE);
            ((TextView) ((CalendarAnalysisAddActivity) target).binding.extra).setVisibility(View.GONE);
        } else {
            ((TextView) ((CalendarAnalysisAddActivity) target).binding.detail).setVisibility(View.GONE);
            ((TextView) ((CalendarAnalysisAddActivity) target).binding.extra).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSave(final String titleVal, final String itemVal) {
        // Kind 11 writes to the attribute screen through a DispatchListener target.
        switch (kind) {
            // Any other kind leaves both fields untouched. `titleVal` goes to the class label and
            // `itemVal` to the subclass label.
            case 11 -> {
                final DispatchListener listener = (DispatchListener) target;
                ((BillChooseAttrActivity) listener.target).binding.tvClass.setText(titleVal);
                ((BillChooseAttrActivity) listener.target).binding.tvSubclass.setText(itemVal);
            }
        }
    }

    @Override
    public boolean validate(final String text) {
        // Ignores kind; the target is a `BillPlanActivity`. Parsing uses `Float.parseFloat`, so
        // "12.5" passes, while "abc" or null throws and lands in the catch. There the user sees a
        // toast and the method returns false.
        try {
            final float parsed = Float.parseFloat(text);
            final Context applicationContext = ((BillPlanActivity) target).getApplicationContext();
            final int[] constants = AppPreferences.lightTypeColors;
            // The value is stored under "billSavingsAmount" before the slider field and label
            // change. The label uses `Float`'s string form, so input "100" displays as "100.0".
            PrefsStore.getInstance(applicationContext).putFloat("billSavingsAmount", parsed);
            ((BillPlanActivity) target).sliderValue = parsed;
            ((TextView) ((BillPlanActivity) target).binding.tertiary).setText("" + parsed);
            return true;
        } catch (Exception e) {
            AppDataUtils.showLongToast(((BillPlanActivity) target).getApplicationContext(), "请输入正确的数字");
            return false;
        }
    }

    /** The error of a store that reports it as onError (app.store.LocalDataStore.fetchBooks): as onError3. */
    public void onError(String message) {
        onError3(message);
    }

    @Override
    public void onError3(final String message) {
        switch (kind) {
            // Kinds 0 and 8 only log the message; nothing is shown to the user.
            case 0 -> HabitUtils.logError("AI对话读取失败: " + message);
            case 8 -> HabitUtils.logError("云端记账删除失败: " + message);
            // Kinds 10, 12 and 27 ignore errors entirely.
            case 10, 12 -> {
            }
            // Posts the same `ValueEntry` (empty text, 0.0, false) that `onVoidSuccess` posts for
            // kind 22, so subscribers get one event whether the call failed or succeeded.
            case 22 -> EventBus.getDefault().post(new ValueEntry("", 0.0, false));
            case 24 -> {
                final CalendarMonthLandscapeActivity activity = (CalendarMonthLandscapeActivity) target;
                // A null binding means the screen's views are not available, and then nothing
                // happens. Otherwise roles still load with `DispatchListener` code 18, as on the
                // success path in `onListLoaded`.
                if (activity.binding != null) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), message);
                    activity.calendarRepository.getAllRoles(new DispatchListener(activity, 18));
                }
            }
            case 25 -> {
                // Kind 25's target wraps a `CalendarRoleMergeHandler`. After the toast it does
                // what `onVoidSuccess` does: post a `SyncRequest`, then finish the merge handler's
                // activity.
                final DispatchListener this2 = (DispatchListener) target;
                AppDataUtils.showLongToast(((CalendarRoleMergeHandler) this2.target).activity.getApplicationContext(), message);
                EventBus.getDefault().post(new SyncRequest());
                ((CalendarRoleMergeHandler) this2.target).activity.finish();
            }
            case 26 -> {
                final SyncRequestCallback activity3 = (SyncRequestCallback) target;
                AppDataUtils.showLongToast(activity3.context, message);
                // Day entries are still built, with two empty lists, so the timeline renders after
                // a failure. On success the loaded list goes in the second list slot instead. Only
                // `counts[0]` is read.
                CalendarTimelineActivity.buildDayEntries(activity3.context, activity3.name, activity3.key, activity3.statusView, activity3.secondaryView, activity3.flag, new ArrayList<>(), new ArrayList<>(), activity3.counts[0], activity3.handler);
            }
            case 27 -> {
            }
            // Kind 28 only shows the message.
            case 28 -> AppDataUtils.showLongToast(((CardNoteSettingActivity) target).getApplicationContext(), message);
            default -> {
                // The default branch expects an `AnchorAdapter` target and shows the message
                // through its activity.
                final AnchorAdapter this3 = (AnchorAdapter) target;
                AppDataUtils.showLongToast(this3.activity.getApplicationContext(), message);
            }
        }
    }

    @Override
    public void onSuccess(final Object data) {
        // `data` must match the branch's cast. Kinds 0, 24, 26, 27 and 28 need a `List`. Kinds 8,
        // 10, 12, 22 and 25 need null, the only value a `Void` cast accepts. Other kinds need a
        // `MovieCategoryBean`.
        switch (kind) {
            case 0 -> onListLoaded((List) data);
            case 8 -> onVoidSuccess((Void) data);
            case 10 -> onVoidSuccess((Void) data);
            case 12 -> onVoidSuccess((Void) data);
            case 22 -> onVoidSuccess((Void) data);
            case 24 -> onListLoaded((List) data);
            case 25 -> onVoidSuccess((Void) data);
            case 26 -> onListLoaded((List) data);
            case 27 -> onListLoaded((List) data);
            case 28 -> onListLoaded((List) data);
            default -> {
                final MovieCategoryBean mBean = (MovieCategoryBean) data;
                final AnchorAdapter this0 = (AnchorAdapter) target;
                // Closes the `AnchorAdapter`'s popup first. The appended name then comes from
                // `AnchorAdapter.categoryName`, not from the returned bean.
                this0.popup.dismiss(true);
                final int flag = CategoryEditActivity.DEFAULT_INDEX;
                final CategoryEditActivity activity2 = this0.activity;
                final String name = this0.categoryName;
                activity2.appendItem(name);
                // Posts a refresh with an empty first argument and the new name, after the name is
                // already in the activity's list.
                CategoryEditActivity.postRefreshMediaType(activity2, "", name);
            }
        }
    }

    @Override
    public void onDismissed() {
        // Ignores kind; the target is a `DispatchListener` wrapping a `BillPlanActivity`. When the
        // popup closes, the savings-plan list is read again from storage and replaces the
        // adapter's list, so changes made in the popup appear.
        final BillPlanActivity activity = (BillPlanActivity) ((DispatchListener) target).target;
        final int flag = BillPlanActivity.defaultCode;
        final ArrayList plans = app.data2.AppDataUtils.getBillSaveMoneyList(activity.getApplicationContext());
        activity.adapter.setList(plans);
    }

    @Override
    public void execute() {
        switch (kind) {
            case 7 -> {
                final BillAddActivity activity = (BillAddActivity) target;
                // Kind 7 clears the image path to an empty string, then refreshes the tint to
                // match.
                activity.image = "";
                activity.updateImageTint();
            }
            default -> {
                final BillRecurringAddActivity activity = (BillRecurringAddActivity) target;
                // Default branch: deletes the `bill_recurring` row whose id equals the open
                // recurring item's id. The id is passed as a bound argument.
                final SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
                helper.getWritableDatabase().delete("bill_recurring", "id = ?", new String[]{activity.recurring.getId()});
                // The helper is closed only after the delete. The `BeanParams` event is posted
                // after that and before the screen finishes, so subscribers that reread storage no
                // longer see the row.
                helper.close();
                EventBus.getDefault().post(new BeanParams());
                activity.finish();
            }
        }
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
        switch (kind) {
            case 3 -> {
                // Kind 3 asks for confirmation. OK runs an `ActionHandler` with this dispatcher,
                // the clicked position and code 14.
                final OkOrCancelPop okOrCancelPop = new OkOrCancelPop((AppSceneSortActivity) target, "确定要移除该应用吗", "移除");
                okOrCancelPop.setOkCallback(new ActionHandler(this, position, 14));
                okOrCancelPop.showPopupWindow();
            }
            default -> {
                // Only taps on the cover image act. Items whose image is null or empty are skipped
                // by `TextUtils.isEmpty`.
                if (view.getId() == R.id.iv_cover) {
                    final BillSearchActivity activity = (BillSearchActivity) target;
                    if (!TextUtils.isEmpty(activity.adapter.getData().get(position).getImage())) {
                        // Opens the image viewer with a one-element list, starting at index 0.
                        ImageListActivity.start(activity, new ArrayList<>(Collections.singletonList(activity.adapter.getData().get(position).getImage())), 0);
                    }
                }
            }
        }
    }

    @Override
    public void onItemsChanged(final List selItems) {
        // Ignores kind; the target is a `BillActivity`. The popup asks for a book name, and its OK
        // listener gets this dispatcher, the selected items and code 7.
        final GetTextPop textPop = new GetTextPop(((BillActivity) target).getApplicationContext(), "账本名称：");
        textPop.setOkListener(new CallbackDispatcher5(this, selItems, 7));
        textPop.showPopupWindow();
    }

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
        switch (kind) {
            case 1 -> {
                final AppManagerActivity activity1 = (AppManagerActivity) target;
                // The popup's title label and its `AppInfo` both come from the same adapter
                // position.
                final AppManagerInputPop appManagerInputPop = new AppManagerInputPop(activity1.getApplicationContext(), ((AppInfo) activity1.adapter.getData().get(position)).label, (AppInfo) activity1.adapter.getData().get(position));
                final AppManagerNoteListener okListener = new AppManagerNoteListener(this, position);
                // OK and delete each get their own listener for the same position. Both click
                // streams are throttled to 300 ms; PopActionListener mode 1 is used for OK and 2
                // for delete.
                final TimeUnit unit = TimeUnit.MILLISECONDS;
                HabitUtils.clicks(appManagerInputPop.findViewById(R.id.tv_ok)).throttleFirst(300L, unit).subscribe(new PopActionListener(appManagerInputPop, okListener, 1));
                final AppManagerNoteListener deleteListener = new AppManagerNoteListener(this, position);
                HabitUtils.clicks(appManagerInputPop.deleteText).throttleFirst(300L, unit).subscribe(new PopActionListener(appManagerInputPop, deleteListener, 2));
                appManagerInputPop.showPopupWindow();
            }
            case 2 -> {
                final AppRecommendationActivity activity3 = (AppRecommendationActivity) target;
                // Only the builder's `PopupInfo` is used: it gets a shadow, is destroyed on
                // dismiss and closes on back press. It is then attached to the bottom popup
                // directly, before `show`.
                final XPopup.Builder builder = new XPopup.Builder();
                final Boolean enabled = Boolean.TRUE;
                final PopupInfo popupInfo = builder.popupInfo;
                popupInfo.hasShadowBg = enabled;
                popupInfo.isDestroyOnDismiss = true;
                popupInfo.isDismissOnBackPressed = enabled;
                final AppRecommendationBean bean = (AppRecommendationBean) activity3.adapter.getData().get(position);
                final AppRecommendationBottomPop bottomPop = new AppRecommendationBottomPop(activity3);
                // The clicked recommendation must be set before `show`.
                bottomPop.recommendation = bean;
                bottomPop.popupInfo = popupInfo;
                bottomPop.show();
            }
            case 16 -> {
                final BillRemarkMatchAddActivity activity5 = (BillRemarkMatchAddActivity) target;
                // Single-selection toggle. Example with A checked at 0: tapping B at 1 unchecks A
                // (0 ≠ 1), then checks B, and `selectedSubclass` becomes B's title. Tapping A
                // again instead finds A checked at the tapped position, unchecks it, clears the
                // selection to "" and returns, so a second tap deselects.
                activity5.selectedSubclass = ((SelectionState) adapter.getData().get(position)).title;
                for (int j = 0; j < adapter.getItemCount(); ++j) {
                    if (((SelectionState) adapter.getData().get(j)).checked) {
                        ((SelectionState) adapter.getData().get(j)).checked = false;
                        // Each changed row is refreshed on its own instead of reloading the whole
                        // list.
                        adapter.notifyItemChanged(j);
                        if (j == position) {
                            activity5.selectedSubclass = "";
                            return;
                        }
                    }
                }

                ((SelectionState) adapter.getData().get(position)).checked = true;
                adapter.notifyItemChanged(position);
            }
            default -> {
                final BillSettingActivity activity4 = (BillSettingActivity) target;
                // Same toggle as kind 16, for the settings screen. The title is stored first and
                // reset to "" only when the tapped item was the checked one.
                activity4.selectedSubclass = ((SelectionState) adapter.getData().get(position)).title;
                for (int i = 0; i < adapter.getItemCount(); ++i) {
                    if (((SelectionState) adapter.getData().get(i)).checked) {
                        ((SelectionState) adapter.getData().get(i)).checked = false;
                        adapter.notifyItemChanged(i);
                        if (i == position) {
                            activity4.selectedSubclass = "";
                            return;
                        }
                    }
                }

                ((SelectionState) adapter.getData().get(position)).checked = true;
                adapter.notifyItemChanged(position);
            }
        }
    }

    /** A name picked from GetListSelectPop: the same as onText (kind 20, BillSettingMainActivity's default account). */
    @Override
    public void onStringSelected(String selectedName) {
        onText(selectedName);
    }

    @Override
    public void onText(final String text) {
        switch (kind) {
            case 9 -> {
                final BillAnalysisActivity activity = (BillAnalysisActivity) target;
                // Picking the type already shown does nothing. Any value other than "0", "1" or
                // "2" is stored in `currentType` but redraws nothing.
                if (!text.equals(activity.currentType)) {
                    activity.currentType = text;
                    // "0" and "1" differ only in the type label ("支出" vs "收入"). Both keep the same
                    // two chart titles and redraw through `setupPieCharts`.
                    if (text.equals("0")) {
                        ((TextView) activity.binding.typeView).setText("支出");
                        ((TextView) activity.binding.title1View).setText("本月小类占比");
                        ((TextView) activity.binding.title2View).setText("本月大类占比");
                        activity.setupPieCharts();
                    } else if (activity.currentType.equals("1")) {
                        ((TextView) activity.binding.typeView).setText("收入");
                        ((TextView) activity.binding.title1View).setText("本月小类占比");
                        ((TextView) activity.binding.title2View).setText("本月大类占比");
                        activity.setupPieCharts();
                    } else if (activity.currentType.equals("2")) {
                        ((TextView) activity.binding.typeView).setText("账号");
                        ((TextView) activity.binding.title1View).setText("本月支出占比");
                        ((TextView) activity.binding.title2View).setText("本月收入占比");
                        // Account mode: the first pie is built with 0 and the second with 1. A
                        // result is used only when it has exactly two elements. Element 0 is a map
                        // from account name to `BigDecimal` amount, and element 1 is a list of
                        // `Integer` counts.
                        final ArrayList accountIncome = activity.buildAccountPie((PieChart) activity.binding.pieChart, 0, activity.bills);
                        if (accountIncome.size() == 2) {
                            final ArrayList<AnalysisItem> accountInfoList = new ArrayList<>();
                            activity.getApplicationContext();
                            LinearLayoutManager manager = new LinearLayoutManager(activity.getApplicationContext());
                            manager.setOrientation(LinearLayoutManager.VERTICAL);
                            ((RecyclerView) activity.binding.recyclerView).setLayoutManager(manager);
                            final Map accountIncomeList = (Map) accountIncome.get(0);
                            final List accountIncomeTimesList = (List) accountIncome.get(1);
                            int index1 = 0;
                            // Counts pair with map entries by position: the nth entry takes the
                            // nth count. The count list therefore needs at least as many items as
                            // the map has entries.
                            for (final Map.Entry entry : (Set<Map.Entry>) accountIncomeList.entrySet()) {
                                final String key = (String) entry.getKey();
                                final BigDecimal value = (BigDecimal) entry.getValue();
                                final Integer integer2 = (Integer) accountIncomeTimesList.get(index1);
                                // Amounts are rounded half-up to two places and written without
                                // exponent: 12.345 becomes "12.35" and 1E+3 becomes "1000.00".
                                accountInfoList.add(new AnalysisItem(key, value.setScale(2, RoundingMode.HALF_UP).toPlainString(), integer2));
                                ++index1;
                            }
                            // Rows use `MultiItemAdapter` layout 14. The first list's click
                            // listener carries code 2, the second code 3.
                            final MultiItemAdapter adapter2 = new MultiItemAdapter(14);
                            adapter2.setOnItemClickListener(new BillAnalysisItemClickListener(activity, adapter2, 2));
                            adapter2.setList(accountInfoList);
                            ((RecyclerView) activity.binding.recyclerView).setAdapter(adapter2);
                        }
                        // Same steps for the second pie and list. If either result does not have
                        // size 2, that list keeps its previous adapter.
                        final ArrayList accountIncome2 = activity.buildAccountPie((PieChart) activity.binding.pieChart2, 1, activity.bills);
                        if (accountIncome2.size() == 2) {
                            final ArrayList<AnalysisItem> accountInfoList2 = new ArrayList<>();
                            activity.getApplicationContext();
                            LinearLayoutManager manager = new LinearLayoutManager(activity.getApplicationContext());
                            manager.setOrientation(LinearLayoutManager.VERTICAL);
                            ((RecyclerView) activity.binding.recyclerView2).setLayoutManager(manager);
                            final Map accountIncomeList2 = (Map) accountIncome2.get(0);
                            final List accountIncomeTimesList2 = (List) accountIncome2.get(1);
                            int index2 = 0;
                            for (final Map.Entry entry2 : (Set<Map.Entry>) accountIncomeList2.entrySet()) {
                                final String key2 = (String) entry2.getKey();
                                final BigDecimal value2 = (BigDecimal) entry2.getValue();
                                final Integer integer3 = (Integer) accountIncomeTimesList2.get(index2);
                                accountInfoList2.add(new AnalysisItem(key2, value2.setScale(2, RoundingMode.HALF_UP).toPlainString(), integer3));
                                ++index2;
                            }
                            final MultiItemAdapter adapter3 = new MultiItemAdapter(14);
                            adapter3.setOnItemClickListener(new BillAnalysisItemClickListener(activity, adapter3, 3));
                            adapter3.setList(accountInfoList2);
                            ((RecyclerView) activity.binding.recyclerView2).setAdapter(adapter3);
                        }
                    }
                }
            }
            case 20 -> {
                final BillSettingMainActivity activity = (BillSettingMainActivity) target;
                // Kind 20, also reached through `onStringSelected`: the chosen account is shown,
                // then saved under "billDefaultAccount".
                activity.binding.textOne.setText(text);
                final Context applicationContext = activity.getApplicationContext();
                final int[] constants = AppPreferences.lightTypeColors;
                PrefsStore.getInstance(applicationContext).putString("billDefaultAccount", text);
            }
            default -> {
                // Input shorter than two characters is applied directly: "5" sets the label and
                // calls `updateAverage(5)`. An empty string or a non-digit still sets the label,
                // but the parse fails and the average is left unchanged.
                if (text.length() < 2) {
                    final BillShareActivity activity = (BillShareActivity) target;
                    activity.binding.tvPeopleCount.setText(text);
                    try {
                        activity.updateAverage(Integer.parseInt(text));
                    } catch (Exception ignored) {
                    }
                } else {
                    final BillShareActivity activity = (BillShareActivity) target;
                    // Two or more characters, for example "12", reopen the count prompt prefilled
                    // with the current label. Its OK listener receives this dispatcher, the typed
                    // text and code 16.
                    final GetTextPop textPop = new GetTextPop(activity.getApplicationContext(), "人数：", activity.binding.tvPeopleCount.getText().toString(), 2);
                    textPop.setOkListener(new CallbackDispatcher5(this, text, 16));
                    textPop.showPopupWindow();
                }
            }
        }
    }

    public void onVoidSuccess(final Void result) {
        switch (kind) {
            // Success needs no action for kinds 8, 10 and 12.
            case 8, 10, 12 -> {
            }
            case 22 -> EventBus.getDefault().post(new ValueEntry("", 0.0, false));
            default -> {
                // Reached for kind 25. The sync event is posted before the merge handler's
                // activity finishes.
                EventBus.getDefault().post(new SyncRequest());
                ((CalendarRoleMergeHandler) ((DispatchListener) target).target).activity.finish();
            }
        }
    }

    @Override
    public void onCleared() {
        // Ignores kind; opens the book editor from the `BillActivity` target.
        final Activity activity = (BillActivity) target;
        final int flag = BillBookEditActivity.DEFAULT_FLAG;
        activity.startActivity(new Intent(activity, BillBookEditActivity.class));
    }

    public void onListLoaded(final List list) {
        switch (kind) {
            // Kind 0 posts the list to the history activity's UI thread through a deferred task
            // with code 2, so the list is handled there whichever thread delivered it.
            case 0 -> ((AIMessageHistoryDetailActivity) target).runOnUiThread(new DeferredTaskRunnable(this, list, 2));
            case 24 -> {
                final CalendarMonthLandscapeActivity activity = (CalendarMonthLandscapeActivity) target;
                if (activity.binding != null) {
                    // Loaded weeks are appended to what `weekBeans` already holds. Roles then load
                    // with code 18, the same call the error path makes.
                    activity.weekBeans.addAll(list);
                    activity.calendarRepository.getAllRoles(new DispatchListener(activity, 18));
                }
            }
            case 26 -> {
                final SyncRequestCallback this9 = (SyncRequestCallback) target;
                // Like the error branch, but the loaded list fills the second list slot.
                CalendarTimelineActivity.buildDayEntries(this9.context, this9.name, this9.key, this9.statusView, this9.secondaryView, this9.flag, new ArrayList<>(), list, this9.counts[0], this9.handler);
            }
            case 27 -> {
                final CardEditActivity this10 = (CardEditActivity) target;
                // Nothing is shown if the card editor is already finishing.
                if (!this10.isFinishing()) {
                    final ArrayList<String> stringList = new ArrayList<>();
                    // The first two options are fixed and tag names follow in loaded order. Tags
                    // [Work, Home] give four options.
                    stringList.add("不展示");
                    stringList.add("选一个标签");
                    for (final CommonTagBean bean : (List<CommonTagBean>) list) {
                        stringList.add(bean.getName());
                    }
                    final String string = this10.binding.tvTag.getText().toString();
                    // The current tag text is passed as the preselected option. The layout handler
                    // gets the same option list with code 16.
                    final TextChoosePop textChoosePop = new TextChoosePop(this10, string, stringList, null);
                    textChoosePop.layoutHolder = new androidx.media3.session.ActivityActionHandler(this, stringList, 16);
                    // The popup is anchored to the tag selector row.
                    textChoosePop.showPopupWindow(this10.binding.llTagSelect);
                }
            }
            default -> {
                final ArrayList<String> stringList2 = new ArrayList<>();
                // Kind 28 expects a list of `MovieCategoryBean`.
                for (final MovieCategoryBean bean2 : (List<MovieCategoryBean>) list) {
                    stringList2.add(bean2.getName());
                }
                // An empty list shows no popup at all.
                if (!stringList2.isEmpty()) {
                    final GetListPop getListPop = new GetListPop(((CardNoteSettingActivity) target).getApplicationContext(), new ArrayList(stringList2));
                    // A picked name is delivered to an `ActivityActionCallback` holding this
                    // dispatcher and code 11.
                    getListPop.itemListener = new ActivityActionCallback(this, 11);
                    getListPop.showPopupWindow();
                }
            }
        }
    }

    @Override
    public void onTagSelected(final String name) {
        // Ignores kind; the target is a `BillActivity`. Selecting the current book returns early,
        // so nothing is saved or reloaded.
        final BillActivity cardNoteActivity = (BillActivity) target;
        if (cardNoteActivity.bookName.equals(name)) {
            return;
        }
        cardNoteActivity.bookName = name;
        // The first tab's label follows the selected book. The adapter then gets a fresh copy of
        // the tab list, not the activity's own list.
        cardNoteActivity.tabs.get(0).second = name;
        cardNoteActivity.topTabsAdapter.setNewInstance(new ArrayList<>(cardNoteActivity.tabs));
        final Context applicationContext = cardNoteActivity.getApplicationContext();
        final int[] constants = AppPreferences.lightTypeColors;
        // The choice is saved under "billNowBook" before the visible fragment reloads.
        PrefsStore.getInstance(applicationContext).putString("billNowBook", name);
        // Only the fragment currently in `fl_center` is updated. Each fragment type receives the
        // book through its own field (`bookId` or `bookName`) and its own reload call. An unknown
        // fragment type, or no fragment at all, reloads nothing. The analysis fragment first
        // queries this year's bills for the book, then redraws its charts.
        final Fragment fragmentById = cardNoteActivity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // The main fragment reloads the week's bills and also lists wallets, with a
        // `CardNoteCallbackHub` bound to it and code 11.
        if (fragmentById instanceof BillMainFragment) {
            ((BillMainFragment) fragmentById).bookId = cardNoteActivity.bookName;
            ((BillMainFragment) fragmentById).loadWeekBills();
            ((BillMainFragment) fragmentById).accountRepository.listWallets(new CardNoteCallbackHub((BillMainFragment) fragmentById, 11));
        } else if (fragmentById instanceof BillWeekFragment) {
            ((BillWeekFragment) fragmentById).bookId = cardNoteActivity.bookName;
            ((BillWeekFragment) fragmentById).loadBills();
        } else if (fragmentById instanceof BillMonthFragment) {
            ((BillMonthFragment) fragmentById).bookId = cardNoteActivity.bookName;
            ((BillMonthFragment) fragmentById).refresh();
        } else if (fragmentById instanceof BillLastMonthFragment) {
            ((BillLastMonthFragment) fragmentById).bookId = cardNoteActivity.bookName;
            ((BillLastMonthFragment) fragmentById).loadBills();
        } else if (fragmentById instanceof BillAnalysisFragment) {
            ((BillAnalysisFragment) fragmentById).bookName = cardNoteActivity.bookName;
            ((BillAnalysisFragment) fragmentById).bills = LocalDataUtils.queryBillPaysThisYear(((BillAnalysisFragment) fragmentById).requireContext(), ((BillAnalysisFragment) fragmentById).bookName);
            ((BillAnalysisFragment) fragmentById).refreshCharts();
        } else if (fragmentById instanceof TodayBillFragment) {
            ((TodayBillFragment) fragmentById).bookName = cardNoteActivity.bookName;
            ((TodayBillFragment) fragmentById).loadTodayBills();
        } else if (fragmentById instanceof BillCalendarFragment) {
            ((BillCalendarFragment) fragmentById).bookName = cardNoteActivity.bookName;
            ((BillCalendarFragment) fragmentById).reloadData();
        }
    }
}
