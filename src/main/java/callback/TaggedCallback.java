/*
 * Routes callbacks from many listener interfaces through one object whose int kind, fixed at
 * construction, picks the branch each method runs and the type the untyped target is cast to. One
 * instance may serve as an adapter click listener, a data-layer result or error listener, or a
 * travel, supplement or week callback. Each method switches on kind and casts target to the
 * fragment, controller or wrapper that kind was built for. Results chain: onSuccess forwards to
 * onListLoaded or onDone, and onListLoaded builds further callbacks that wrap this instance and
 * carry it into the next asynchronous stage. A kind paired with a target of the wrong type fails
 * with ClassCastException at the first callback.
 */
package callback;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.adapter.HabitMonthAdapter;
import app.adapter.MonthHeatMapAdapter;
import app.adapter.WeekSelectCallback;
import org.greenrobot.eventbus.EventBus;
import app.data2.WeekResultCallback;
import app.cloud.MovieResultCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.HabitActivity2;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.activity.MoodAddActivity;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.GoodsStatusBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.LabelPair;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.PagedResult;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.message.GoodsHomeFragmentEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.health.MultiStepCallback;
import com.quasavik.mylibrary.fragment.health.SupplementDetailFragment;
import com.quasavik.mylibrary.fragment.tododay.TodoDayCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.fragment.tododay.TodoDayWeekFragment;
import com.quasavik.mylibrary.pop.GetTextBottomPop;
import com.quasavik.mylibrary.pop.GoodsUseResultPop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.TravelPlanInfoDetailPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.lxj.xpopup.core.BasePopupView;
import androidx.core.content.ContextCompat;
import app.contact.CallbackDispatcher;
import app.text.ShowGoodsDetailCallback;
import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.MultiCallback;
import app.goods.FavoriteFragment;
import app.goods.GoodsMainFragment;
import app.goods.GoodsStatusFragment;
import app.habit.ui.HabitCalendarFragment;
import app.habit.ui.HabitYearFragment;
import app.holder.MultiTaskCallback;
import app.home.HomeFragment;
import app.home.QuickActionHandler;
import app.home.RoleQueryCallback;
import app.home.TodoAggregationFragment;
import app.galraria.ProgressController;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.localdata.LocalDataUtils;
import model.FlagState;
import model.GoodsStatusChangedEvent;
import model.HomeCenterRoute;
import app.ui.callback.MoodHomeFragment;
import app.movie.MovieListFragment;
import travel.plan.BillCategoryClickListener;
import travel.plan.EventClearCallback;
import travel.plan.LabelIcon;
import travel.plan.PlanInfoCategoryFragment;
import travel.plan.TravelPlanHomeFragment;
import travel.plan.TravelPlanInfoFragment;
import com.lxj.xpopup.XPopup;
import app.data3.AppDatabaseQueries;
import app.reflection.ReflectionMonthFragment;
import app.reflection.ReflectionMonthHomeFragment;
import app.reflection.ReflectionWeekFragment;
import app.reflection.YearScheduleFragment;
import remote.RemoteCallback;
import app.schedule.TaskCalendarFragment;
import app.store.StringUtils;
import app.supplement.SupplementCallback;
import app.habit.task.ResultListener;
import text.IntentBuilder;
import todo.data.DataCallback;
import app.travel.async.TravelCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared callback that dispatches every event to the target object according to its kind.
 */
public final class TaggedCallback implements com.quasavik.mylibrary.data.QueryListener, OnItemClickListener, Resettable, ResultListener, MovieResultCallback, com.quasavik.mylibrary.data.ResultListener, SupplementCallback, WeekResultCallback, WeekSelectCallback, DataCallback, ActionHandler, OnItemChildClickListener, TravelCallback, app.cloud2.ResultCallback {
    /**
     * Object every branch casts to the type its kind expects; set once in the constructor and
     * shared by all callback methods.
     */
    public final Object target;
    /**
     * Branch selector read by every callback method except onItemChildClick, onWeekClick and
     * execute, which ignore it and use a single cast.
     */
    public final int kind;

    /**
     * Takes the target first and the kind second; the pair must match, because no method checks
     * the target's type before casting.
     */
    public TaggedCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LabelIcon labelIcon;
        switch (this.kind) {
            case 1:
                FavoriteFragment favoriteFragment = (FavoriteFragment) this.target;
                // Nothing happens without a host, and a null item at the tapped position is also
                // ignored.
                if (favoriteFragment.host != null) {
                    GoodsBean goodsBean = (GoodsBean) favoriteFragment.adapter.getData().get(position);
                    if (goodsBean != null) {
                        favoriteFragment.host.onGoodsClick(goodsBean);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                // Single selection: every checked row is cleared and only the tapped row is
                // checked, and only rows that changed are notified. Example: with row 1 checked,
                // tapping row 3 clears and notifies row 1, then checks and notifies row 3.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    boolean wasChecked = ((SelectionState) adapter.getData().get(i)).checked;
                    if (wasChecked) {
                        ((SelectionState) adapter.getData().get(i)).checked = false;
                        adapter.notifyItemChanged(i);
                    }
                    if (i == position) {
                        ((SelectionState) adapter.getData().get(i)).checked = true;
                        adapter.notifyItemChanged(i);
                    }
                }
                GoodsMainFragment goodsMainFragment = (GoodsMainFragment) this.target;
                // The tapped row's title becomes the class filter before refreshGoods runs, so the
                // refresh sees the new selection.
                goodsMainFragment.selectedClass = ((SelectionState) adapter.getData().get(position)).title;
                goodsMainFragment.refreshGoods();
                return;
            case 4:
                GoodsStatusFragment goodsStatusFragment = (GoodsStatusFragment) this.target;
                GoodsStatusBean goodsStatusBean = (GoodsStatusBean) goodsStatusFragment.statusAdapter.getData().get(position);
                // Each tap moves the status up by one until it reaches 3, where taps do nothing.
                // Example: status 1 writes 2 to the goods_status row whose id equals
                // getStatusId().
                if (goodsStatusBean.getStatus() != 3) {
                    Context requireContext = goodsStatusFragment.requireContext();
                    AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(requireContext);
                    SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("status", Integer.valueOf(goodsStatusBean.getStatus() + 1));
                    writableDatabase.update("goods_status", contentValues, "id = ?", new String[]{goodsStatusBean.getStatusId()});
                    // The helper is closed right after the single update; loadStatuses then
                    // re-reads the list, and the two posted events let other listening screens
                    // refresh.
                    appDatabaseHelper.close();
                    goodsStatusFragment.loadStatuses();
                    EventBus.getDefault().post(new GoodsStatusChangedEvent());
                    EventBus.getDefault().post(new GoodsHomeFragmentEventBean());
                    return;
                }
                return;
            case 7:
                HabitV2Bean habitV2Bean = (HabitV2Bean) adapter.getData().get(position);
                Fragment fragment = (HabitCalendarFragment) this.target;
                // The detail is shown only when the fragment sits in a HabitActivity2; under any
                // other activity, or none, the tap is ignored.
                if (fragment.getActivity() != null && (fragment.getActivity() instanceof HabitActivity2)) {
                    ((HabitActivity2) fragment.getActivity()).showDetail(habitV2Bean);
                    return;
                }
                return;
            case 10:
                ProgressController progressController = (ProgressController) this.target;
                LabelPair labelPair = (LabelPair) progressController.adapter.getData().get(position);
                if (labelPair != null) {
                    // Only an item whose sortOrder is 1 logs an action; any other value shows a
                    // toast and inserts nothing.
                    if (labelPair.sortOrder != 1) {
                        AppDataUtils.showLongToast(progressController.getContext(), "\u8be5\u6a21\u677f\u5df2\u505c\u7528");
                        return;
                    } else {
                        // The log row takes the controller's ruleId and the item's id, name, count
                        // and unit; reloadData follows so the list shows the new entry.
                        AppDatabaseQueries.insertGalraRiaActionLog(progressController.getContext(), progressController.ruleId, labelPair.id, labelPair.getName(), labelPair.count, labelPair.getUnit());
                        progressController.reloadData();
                        return;
                    }
                }
                return;
            case 15:
                // The last position is the add entry: it opens a text input pop whose confirm goes
                // to a CallbackDispatcher of kind 26 on the same fragment. Every other position
                // opens MoodAddActivity.
                if (position == adapter.getData().size() - 1) {
                    MoodHomeFragment moodHomeFragment = (MoodHomeFragment) this.target;
                    int i2 = MoodHomeFragment.initialCount;
                    GetTextBottomPop getTextBottomPop = new GetTextBottomPop(moodHomeFragment.requireContext(), "\u60c5\u7eea\u7c7b\u578b");
                    getTextBottomPop.bindConfirm(new CallbackDispatcher(moodHomeFragment, 26));
                    getTextBottomPop.showPopupWindow();
                    return;
                }
                MoodHomeFragment moodHomeFragment2 = (MoodHomeFragment) this.target;
                // The bean is read from the fragment's typeAdapter rather than the adapter passed
                // in, so both must hold the same rows in the same order.
                MoodTypeBean moodTypeBean = (MoodTypeBean) moodHomeFragment2.typeAdapter.getData().get(position);
                Activity requireActivity = moodHomeFragment2.requireActivity();
                int i3 = MoodAddActivity.DEFAULT_VALUE;
                Intent intent = new Intent(requireActivity, MoodAddActivity.class);
                // The tapped MoodTypeBean travels to MoodAddActivity under the extra key
                // "typeBean".
                intent.putExtra("typeBean", moodTypeBean);
                requireActivity.startActivity(intent);
                return;
            default:
                PlanInfoCategoryFragment planFragment = (PlanInfoCategoryFragment) this.target;
                TravelPlanInfoBean travelPlanInfoBean = (TravelPlanInfoBean) planFragment.infoAdapter.getData().get(position);
                if (travelPlanInfoBean != null) {
                    String appPackageName = travelPlanInfoBean.getAppPackageName();
                    // hasApp depends only on the raw string being non-empty, so a value such as ",
                    // ," keeps hasApp true even though the parsing below ends with an empty label
                    // and a null icon.
                    boolean hasApp = !TextUtils.isEmpty(appPackageName);
                    labelIcon = new LabelIcon();
                    if (TextUtils.isEmpty(appPackageName)) {
                        labelIcon.label = "";
                        labelIcon.icon = null;
                    } else if (appPackageName.startsWith("#")) {
                        // "#" prefix refers to an app scene category id
                        String substring = appPackageName.substring(1);
                        // Searches the scene categories for the id after "#"; when none matches,
                        // the bare id stays as the label. Example: "#12" with no category 12 gives
                        // label "12".
                        for (AppSceneCategoryBean appSceneCategoryBean : LocalDataUtils.getSceneCategories(planFragment.requireContext())) {
                            if (appSceneCategoryBean.getId().equals(substring)) {
                                substring = appSceneCategoryBean.getName();
                                break;
                            }
                        }
                        labelIcon.label = substring;
                        labelIcon.icon = ContextCompat.getDrawable(planFragment.requireContext(), R.drawable.icon_app);
                    } else {
                        // Any other non-empty value is a comma-separated package list; entries are
                        // trimmed, blanks are dropped, and the first entry decides the label and
                        // icon.
                        String[] split = appPackageName.split(",");
                        ArrayList arrayList = new ArrayList();
                        for (String str : split) {
                            String trim = str.trim();
                            if (!TextUtils.isEmpty(trim)) {
                                arrayList.add(trim);
                            }
                        }
                        if (arrayList.isEmpty()) {
                            labelIcon.label = "";
                            labelIcon.icon = null;
                        } else {
                            String str2 = (String) arrayList.get(0);
                            try {
                                // getApplicationInfo throws NameNotFoundException when the first
                                // package is not installed, which moves control to the catch
                                // branch.
                                ApplicationInfo applicationInfo = planFragment.requireActivity().getPackageManager().getApplicationInfo(str2, 0);
                                // One package gives the app's own label; several give that label
                                // with a fixed text and the list size appended. Example: three
                                // packages give the first app's label, the text, and 3.
                                if (arrayList.size() == 1) {
                                    labelIcon.label = planFragment.requireActivity().getPackageManager().getApplicationLabel(applicationInfo).toString();
                                } else {
                                    labelIcon.label = planFragment.requireActivity().getPackageManager().getApplicationLabel(applicationInfo).toString() + "\u7b49" + arrayList.size() + "\u4e2a\u5e94\u7528";
                                }
                                labelIcon.icon = planFragment.requireActivity().getPackageManager().getApplicationIcon(applicationInfo);
                            } catch (PackageManager.NameNotFoundException unused) {
                                // For an uninstalled first package, a single entry gets a fixed
                                // suffix on its name, several entries become the count plus fixed
                                // text, and the generic icon_app drawable is used either way.
                                if (arrayList.size() == 1) {
                                    labelIcon.label = StringUtils.concat(str2, "(\u672a\u5b89\u88c5)");
                                } else {
                                    labelIcon.label = arrayList.size() + "\u4e2a\u5e94\u7528";
                                }
                                labelIcon.icon = ContextCompat.getDrawable(planFragment.requireContext(), R.drawable.icon_app);
                            }
                        }
                    }
                    boolean hasLink = !TextUtils.isEmpty(travelPlanInfoBean.getLink());
                    Context context = planFragment.requireContext();
                    Long eventTime = planFragment.findEventTime(travelPlanInfoBean);
                    // When findEventTime returns null the flag is false and c_2.P is not called.
                    boolean eventFlag = eventTime != null && com.bumptech.glide.c_2.P(eventTime);
                    TravelPlanInfoDetailPop detailPop = new TravelPlanInfoDetailPop(context, travelPlanInfoBean, hasApp, hasLink, eventFlag);
                    // The reservation state comes from the tapped bean and the fragment's current
                    // events list.
                    detailPop.setReservationStatus(TravelPlanInfoDetailPop.computeReservationState(travelPlanInfoBean, planFragment.events));
                    // The label and icon are copied only when hasApp is true; otherwise the popup
                    // keeps its own values.
                    if (hasApp) {
                        String str3 = labelIcon.label;
                        Drawable drawable = labelIcon.icon;
                        detailPop.label = str3;
                        detailPop.icon = drawable;
                    }
                    // The click listener gets the raw package string, which may still carry the
                    // "#" prefix or the full comma list.
                    detailPop.setOnClick(new BillCategoryClickListener(planFragment, travelPlanInfoBean, appPackageName, 0));
                    planFragment.requireActivity();
                    // The builder's popupInfo is set directly on the popup: touching outside or
                    // pressing back dismisses it, and it is destroyed on dismiss, so each tap
                    // builds a new popup.
                    XPopup.Builder builder = new XPopup.Builder();
                    Boolean bool = Boolean.TRUE;
                    builder.popupInfo.isDismissOnTouchOutside = bool;
                    builder.popupInfo.isDestroyOnDismiss = true;
                    builder.popupInfo.isDismissOnBackPressed = bool;
                    detailPop.popupInfo = builder.popupInfo;
                    detailPop.show();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onError3(String message) {
        onError(message);
    }

    @Override
    public final void onError(String str) {
        int i = this.kind;
        switch (i) {
            default:
                // Kinds 5 and 6 drop the error without any feedback.
                if (i == 5 || i == 6) {
                    return;
                }
                // Kind 9 handles an error the same way as success: it reloads the supplement logs.
                if (i == 9) {
                    SupplementDetailFragment supplementDetailFragment = (SupplementDetailFragment) this.target;
                    int i3 = SupplementDetailFragment.ZERO;
                    supplementDetailFragment.reloadLogs();
                    return;
                } else if (i == 11) {
                    AppDataUtils.showLongToast(((QuickActionHandler) this.target).host.getAppContext(), str);
                    return;
                } else if (i != 12) {
                    if (i == 13) {
                        com.quasavik.mylibrary.fragment.health.TaggedCallback taggedCallback = (com.quasavik.mylibrary.fragment.health.TaggedCallback) this.target;
                        // Kind 13 shows a toast only while the host fragment, reached through two
                        // wrappers, is still added.
                        if (((QuickActionHandler) ((androidx.appcompat.widget.ChainStep) taggedCallback.target).f_3).host.isAdded()) {
                            AppDataUtils.showLongToast(((QuickActionHandler) ((androidx.appcompat.widget.ChainStep) taggedCallback.target).f_3).host.requireContext(), str);
                            return;
                        }
                        return;
                    } else if (i == 14) {
                        // Kind 14 does not stop the sync chain on error: it shows a toast and
                        // moves on to index + 1, the same step the success path takes. Example: an
                        // error at index 2 calls syncNextItem with 3. If the fragment is no longer
                        // added, the chain stops here.
                        RoleQueryCallback ownerTag = (RoleQueryCallback) this.target;
                        if (ownerTag.fragment.isAdded()) {
                            AppDataUtils.showLongToast(ownerTag.fragment.getAppContext(), str);
                            ownerTag.fragment.syncNextItem(ownerTag.callback, ownerTag.role, ownerTag.weeks, ownerTag.index + 1, ownerTag.onDone);
                            return;
                        }
                        return;
                    } else if (i == 16) {
                        AppDataUtils.showLongToast(((MovieListFragment) ((app.ui.callback.TaggedCallback) this.target).target).requireContext(), str);
                        return;
                    } else if (i == 17) {
                        // Kind 17 shows the error and resets the calendar count to "0", but only
                        // when the fragment is added and still has a view.
                        ReflectionMonthHomeFragment monthHomeFragment = (ReflectionMonthHomeFragment) this.target;
                        if (monthHomeFragment.isAdded() && monthHomeFragment.getView() != null) {
                            AppDataUtils.showLongToast(monthHomeFragment.requireContext().getApplicationContext(), str);
                            monthHomeFragment.setCountText(R.id.tv_calendar_count, "0");
                            return;
                        }
                        return;
                    } else if (i == 18) {
                        Fragment reflectionMonthFragment = (ReflectionMonthFragment) this.target;
                        if (reflectionMonthFragment.isAdded()) {
                            AppDataUtils.showLongToast(reflectionMonthFragment.getContext(), str);
                            return;
                        }
                        return;
                    } else if (i != 19) {
                        // Kind 20 skips the inner tests and drops to the YearScheduleFragment
                        // branch below.
                        if (i != 20) {
                            if (i != 23) {
                                if (i == 24) {
                                    TodoDayFragment.showToastAndRefresh(((TodoDayClickListener) ((MultiStepCallback) this.target).host).fragment, str);
                                    return;
                                } else if (i == 26) {
                                    AppDataUtils.showLongToast(((EventClearCallback) this.target).fragment.requireContext(), "\u5bfc\u51fa\u5931\u8d25");
                                    return;
                                } else if (i != 28) {
                                    // Any kind not tested above treats target as a
                                    // TravelPlanInfoFragment and rebuilds its region items from an
                                    // empty list.
                                    TravelPlanInfoFragment.buildRegionItems((TravelPlanInfoFragment) this.target, new ArrayList());
                                    return;
                                } else {
                                    // Kind 28 reaches the PlanInfoCategoryFragment through two
                                    // wrappers and appends the error message to a fixed prefix.
                                    com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((PlanInfoCategoryFragment) ((BillCategoryClickListener) ((TodoDayCallback) this.target).target).fragment).requireContext(), "\u5220\u9664\u5931\u8d25: " + str);
                                    return;
                                }
                            } else {
                                TodoDayFragment.showToastAndRefresh((TodoDayFragment) ((RemoteCallback) this.target).fragment, str);
                                return;
                            }
                        }
                        // Kind 20 shows the message and redraws the year view with two empty
                        // lists.
                        YearScheduleFragment yearScheduleFragment = (YearScheduleFragment) this.target;
                        AppDataUtils.showLongToast(yearScheduleFragment.getContext(), str);
                        ArrayList arrayList3 = new ArrayList();
                        ArrayList arrayList4 = new ArrayList();
                        yearScheduleFragment.showYearData(arrayList3, arrayList4);
                        return;
                    } else {
                        AppDataUtils.showLongToast(((ReflectionWeekFragment) this.target).requireContext(), str);
                        return;
                    }
                } else {
                    // Kind 12 reaches the host through the health TaggedCallback and the
                    // MultiTaskCallback it wraps.
                    com.quasavik.mylibrary.fragment.health.TaggedCallback taggedCallback = (com.quasavik.mylibrary.fragment.health.TaggedCallback) this.target;
                    AppDataUtils.showLongToast(((QuickActionHandler) ((MultiTaskCallback) taggedCallback.target).owner).host.getAppContext(), str);
                    return;
                }
        }
    }

    /**
     * Finishes Void results. onSuccess sends kinds 9, 16, 22, 23 and 28 here; kinds 9, 16 and 23
     * have their own branches, and any other kind, including 22 and 28, takes the refreshAll path.
     * The argument is never read.
     */
    public final void onDone(Void v) {
        int i = this.kind;
        if (i != 9) {
            if (i != 16) {
                if (i != 23) {
                    // The refreshAll token is posted before loadEvents reloads the
                    // PlanInfoCategoryFragment reached through two wrappers.
                    EventBus.getDefault().post(new model.TokenHolder("refreshAll"));
                    PlanInfoCategoryFragment planFragment = (PlanInfoCategoryFragment) ((BillCategoryClickListener) ((TodoDayCallback) this.target).target).fragment;
                    planFragment.loadEvents();
                    return;
                } else {
                    ((Runnable) ((RemoteCallback) this.target).action).run();
                    return;
                }
            }
            // Kind 16 removes the filter row at the position held by the wrapping callback.
            app.ui.callback.TaggedCallback taggedCallback = (app.ui.callback.TaggedCallback) this.target;
            ((MovieListFragment) taggedCallback.target).filterAdapter.removeAt(taggedCallback.position);
            return;
        }
        SupplementDetailFragment supplementDetailFragment = (SupplementDetailFragment) this.target;
        int i3 = SupplementDetailFragment.ZERO;
        supplementDetailFragment.reloadLogs();
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TodoDayWeekFragment todoDayWeekFragment = (TodoDayWeekFragment) this.target;
        if (todoDayWeekFragment.getActivity() instanceof TodoDayActivity) {
            TodoDayActivity todoDayActivity = (TodoDayActivity) todoDayWeekFragment.getActivity();
            String str = ((PagedResult) todoDayWeekFragment.dateAdapter.getData().get(position)).cursor;
            todoDayActivity.selectDate(str == null ? "" : str);
        }
    }

    @Override
    public final void onWeekEdit(CalendarWeekBean calendarWeekBean) {
    }

    /**
     * Starts the next asynchronous stage for a loaded list; each new callback wraps this instance
     * and the list and carries its own kind, 22, 24, 5 or 4.
     */
    public final void onListLoaded(List list) {
        int i = this.kind;
        if (i == 11) {
            HomeFragment.updateMoviePoster(((QuickActionHandler) this.target).host, list);
        } else if (i == 19) {
            // For kind 19, a null or empty list ends the chain and no roles are fetched.
            if (list != null && !list.isEmpty()) {
                ((ReflectionWeekFragment) this.target).dataStore.getAllRoles(new com.quasavik.mylibrary.fragment.health.TaggedCallback(this, list, 22));
            }
        } else if (i == 20) {
            // For kind 20, a null list becomes an empty one, so the roles fetch always runs.
            if (list == null) {
                list = new ArrayList();
            }
            YearScheduleFragment yearScheduleFragment = (YearScheduleFragment) this.target;
            yearScheduleFragment.settingsStore.getAllRoles(new com.quasavik.mylibrary.fragment.health.TaggedCallback(this, list, 24));
        } else if (i != 26) {
            // Any kind other than 11, 19, 20 and 26 replaces a null list with an empty one and
            // deletes the day places for the fragment's travel plan id.
            List list4 = list;
            if (list4 == null) {
                list4 = new ArrayList();
            }
            TravelPlanInfoFragment travelPlanInfoFragment = (TravelPlanInfoFragment) this.target;
            travelPlanInfoFragment.repository.deleteDayPlaces(new travel.plan.MultiCallback(this, list4, 5), travelPlanInfoFragment.travelPlan.getId());
        } else {
            // Kind 26 passes the list on unchanged, even when it is null, and deletes the events
            // of the home fragment's plan.
            TravelPlanHomeFragment travelPlanHomeFragment = ((EventClearCallback) this.target).fragment;
            travelPlanHomeFragment.repository.deleteEvents(new travel.plan.MultiCallback(this, list, 4), travelPlanHomeFragment.plan.getId());
        }
    }

    @Override
    public final void onWeekClick(CalendarWeekBean entity) {
        TaskCalendarFragment calendarFragment = (TaskCalendarFragment) this.target;
        calendarFragment.selectedRole = entity.getRole();
        calendarFragment.selectedName = entity.getName();
        calendarFragment.refreshDayGrid();
    }

    @Override
    public final void onSuccess(Object obj) {
        int i = this.kind;
        if (i != 17) {
            if (i == 22) {
                onDone((Void) obj);
                return;
            } else if (i != 23) {
                switch (i) {
                    case 0:
                        onListLoaded((List) obj);
                        return;
                    case 5:
                        HabitMonthBean habitMonthBean = (HabitMonthBean) obj;
                        return;
                    case 6:
                        HabitV2Bean habitV2Bean = (HabitV2Bean) obj;
                        // Kind 6 ignores a null habit. Otherwise it stores the habit and pushes
                        // its color into whichever of the two adapters exists, and each one
                        // redraws.
                        if (habitV2Bean != null) {
                            HabitYearFragment habitYearFragment = (HabitYearFragment) this.target;
                            habitYearFragment.habit = habitV2Bean;
                            HabitMonthAdapter habitMonthAdapter = habitYearFragment.yearAdapter;
                            if (habitMonthAdapter != null) {
                                habitMonthAdapter.calendarMode = habitV2Bean.getColor();
                                habitMonthAdapter.notifyDataSetChanged();
                            }
                            MonthHeatMapAdapter monthHeatMapAdapter = habitYearFragment.gridAdapter;
                            if (monthHeatMapAdapter != null) {
                                // The grid adapter reads the color from the stored habit field,
                                // the same value the year adapter received.
                                monthHeatMapAdapter.colorData = habitYearFragment.habit.getColor();
                                monthHeatMapAdapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    case 9:
                        onDone((Void) obj);
                        return;
                    case 11:
                        onListLoaded((List) obj);
                        return;
                    case 12:
                        // Kind 12 records one unit used: it inserts a goods_count_update row with
                        // a generated id, the wrapped goods id, count -1, an empty bill_id and the
                        // current time.
                        GoodsBean goodsBean = (GoodsBean) obj;
                        ContentValues contentValues = new ContentValues();
                        IntentBuilder.putRandomId("-", "", contentValues, "id");
                        com.quasavik.mylibrary.fragment.health.TaggedCallback taggedCallback = (com.quasavik.mylibrary.fragment.health.TaggedCallback) this.target;
                        contentValues.put("goods_id", ((GoodsBean) ((MultiTaskCallback) taggedCallback.target).third).getId());
                        contentValues.put("count", Integer.valueOf(-1));
                        contentValues.put("bill_id", "");
                        contentValues.put("create_time", AppUtils.now());
                        // The database and helper come from the MultiTaskCallback's first and
                        // second fields; this branch closes the helper, so it must run only once
                        // for each wrapper.
                        MultiTaskCallback multiTaskCallback = (MultiTaskCallback) taggedCallback.target;
                        ((SQLiteDatabase) multiTaskCallback.first).insert("goods_count_update", null, contentValues);
                        ((AppDatabaseHelper) multiTaskCallback.second).close();
                        // FlagState is posted before the result popup opens, which is destroyed
                        // when dismissed.
                        EventBus.getDefault().post(new FlagState());
                        MainActivity mainActivity = ((QuickActionHandler) multiTaskCallback.owner).host.getMainActivity();
                        GoodsBean goodsBean2 = (GoodsBean) multiTaskCallback.third;
                        GoodsCountBean goodsCountBean = (GoodsCountBean) taggedCallback.payload;
                        BasePopupView basePopupView = new GoodsUseResultPop(mainActivity, goodsBean2, goodsCountBean);
                        ((QuickActionHandler) multiTaskCallback.owner).host.getMainActivity();
                        XPopup.Builder builder = new XPopup.Builder();
                        builder.popupInfo.isDestroyOnDismiss = true;
                        basePopupView.popupInfo = builder.popupInfo;
                        basePopupView.show();
                        return;
                    case 13:
                        SupplementIntakeLogBean supplementIntakeLogBean = (SupplementIntakeLogBean) obj;
                        // Kind 13 confirms with a toast and posts HomeCenterRoute; the intake log
                        // bean is not read.
                        AppDataUtils.showLongToast((Context) ((androidx.appcompat.widget.ChainStep) ((com.quasavik.mylibrary.fragment.health.TaggedCallback) this.target).target).c, "\u5df2\u5b8c\u6210");
                        EventBus.getDefault().post(new HomeCenterRoute());
                        return;
                    case 14:
                        // Kind 14 moves the sync chain to index + 1; unlike the error path, it
                        // does not check whether the fragment is still added.
                        CalendarWeekBean callbackTag = (CalendarWeekBean) obj;
                        RoleQueryCallback ownerTag = (RoleQueryCallback) this.target;
                        ownerTag.fragment.syncNextItem(ownerTag.callback, ownerTag.role, ownerTag.weeks, ownerTag.index + 1, ownerTag.onDone);
                        return;
                    case 16:
                        onDone((Void) obj);
                        return;
                    default:
                        // Java matches case labels whatever their order, so 24 and 28 still reach
                        // their own branches even though default is written above them.
                        switch (i) {
                            case 18:
                                NoteBean noteBean = (NoteBean) obj;
                                return;
                            case 19:
                                onListLoaded((List) obj);
                                return;
                            case 20:
                                onListLoaded((List) obj);
                                return;
                            default:
                                onListLoaded((List) obj);
                                return;
                            case 24:
                                TodoDayBean todoDayBean = (TodoDayBean) obj;
                                // Kind 24 refreshes only the row at the stored index, then
                                // publishes the fragment's events.
                                MultiStepCallback multiStepCallback = (MultiStepCallback) this.target;
                                ((TodoDayClickListener) multiStepCallback.host).fragment.adapter.notifyItemChanged(multiStepCallback.index);
                                ((TodoDayClickListener) multiStepCallback.host).fragment.publishEvents();
                                return;
                            case 28:
                                onDone((Void) obj);
                                return;
                        }
                }
            } else {
                onDone((Void) obj);
            }
        } else {
            // Kind 17 writes the count only while the fragment is added and has a view; a detached
            // fragment skips the update.
            Integer callbackTag2 = (Integer) obj;
            ReflectionMonthHomeFragment monthHomeFragment = (ReflectionMonthHomeFragment) this.target;
            if (monthHomeFragment.isAdded() && monthHomeFragment.getView() != null) {
                monthHomeFragment.setCountText(R.id.tv_calendar_count, String.valueOf(callbackTag2));
            }
        }
    }

    @Override
    public final void execute() {
        app.family.CallbackDispatcher listCallbackTask = (app.family.CallbackDispatcher) this.target;
        BaseQuickAdapter goodsAdapter = ((GoodsMainFragment) ((ShowGoodsDetailCallback) listCallbackTask.target).adjuster).goodsAdapter;
        int position = ((ShowGoodsDetailCallback) listCallbackTask.target).kind;
        GoodsBean goodsBean = (GoodsBean) goodsAdapter.getData().get(position);
        org.slf4j.helpers.g_2.deleteGoods(((GoodsMainFragment) ((ShowGoodsDetailCallback) listCallbackTask.target).adjuster).requireContext(), goodsBean, new MultiCallback(this, goodsBean, 23));
    }
}
