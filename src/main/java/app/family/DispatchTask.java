package app.family;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CategoryBean;
import com.quasavik.mylibrary.bean.ListItemBean;
import com.quasavik.mylibrary.bean.RecordBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;
import com.quasavik.mylibrary.bean.message.TodoDayYearEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.tododay.TodoDayBatchCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.fragment.tododay.TodoDayWeekFragment;
import com.quasavik.mylibrary.pop.BillDetailCenterPop;
import com.quasavik.mylibrary.pop.EditAndDelPop;
import com.quasavik.mylibrary.pop.TodoDayTempListener;
import com.quasavik.mylibrary.pop.TodoDayTempPop;
import com.quasavik.mylibrary.pop.TravelPlanLinkNotePop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.habit.CalendarWeekFragment;
import app.habit.CalendarWeekHolder;
import app.habit.ReviewModuleFragment;
import app.medication.MedDetailFragment;
import app.network.Callback2;
import app.sync.CloudCallback;
import app.sync.dispatch.MultiCallback;
import calendar.ui.IconCalendarYearFragment;
import razerdp.basepopup.BasePopupWindow;
import com.quasavik.mylibrary.bean.TravelEventBean;
import travel.plan.TravelPlanHomeFragment;

/**
 * The deferred step that a screen posts to the main thread (or hands to a view, an animation or a
 * pop as its listener): kind picks what runs with target and value.
 */
public final class DispatchTask implements Runnable {
    /**
     * Picks the branch; an unknown value hits the empty default.
     */
    public final int kind;
    /**
     * Often a wrapper (CloudCallback, MultiCallback, CallbackDispatcher, TaggedCallback) whose
     * inner field holds the real fragment or pop.
     */
    public final Object target;
    /**
     * Depending on kind: a message String, a result List, a bean, a View, an Exception or a
     * Callback2.
     */
    public final Object value;

    /**
     * Argument order (target, value, kind) differs from the field order.
     */
    public DispatchTask(Object target, Object value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // A family to-do load failed: the message is shown and the refresh ends.
                FamilyTodoDayFragment fragment = (FamilyTodoDayFragment) target;
                // The flag is cleared before the context check, so it resets even for a detached
                // fragment.
                fragment.refreshing = false;
                if (fragment.refreshLayout != null) fragment.refreshLayout.finishRefresh();
                // getContext returns null once the fragment is detached, so the toast is skipped
                // then.
                if (fragment.getContext() != null) AppDataUtils.showLongToast(fragment.getContext(), (String) value);
                return;
            }
            case 1: {
                // The grouped family to-dos reach the list in the current view mode.
                FamilyTodoDayFragment fragment = (FamilyTodoDayFragment) target;
                fragment.refreshing = false;
                if (fragment.refreshLayout != null) fragment.refreshLayout.finishRefresh();
                // Past this point views are used, so a detached fragment only gets its flag and
                // refresh reset.
                if (!fragment.isAdded()) return;
                // The list is stored before the empty check. An empty result shows emptyView, and
                // applyViewMode(false) then builds the rows for the current mode.
                fragment.todoRows = (List) value;
                fragment.emptyView.setVisibility(fragment.todoRows.isEmpty() ? View.VISIBLE : View.GONE);
                fragment.applyViewMode(false);
                return;
            }
            case 2: {
                TodoFragment fragment = (TodoFragment) target;
                fragment.loading = false;
                if (fragment.refreshLayout != null) fragment.refreshLayout.finishRefresh();
                // requireContext throws when the fragment is detached, so the toast is shown only
                // while it is added.
                if (fragment.isAdded()) AppDataUtils.showLongToast(fragment.requireContext(), (String) value);
                return;
            }
            case 3:
                showTodos(((CloudCallback) target).target, (List) value);
                return;
            case 4:
                showTodos(((MultiCallback) target).owner, (List) value);
                return;
            case 6: {
                // The record pop's remove button clears the day.
                ((IconCalendarYearFragment) target).saveRecord(null, ((CategoryBean) value).date, "");
                return;
            }
            case 7: {
                // The Context comes from target and the pop from value; the toast shows before the
                // pop closes.
                AppDataUtils.showLongToast((Context) target, "备份成功");
                ((BasePopupWindow) value).dismiss();
                return;
            }
            case 8:
                // The exception's message is shown as it stands.
                AppDataUtils.showLongToast((Context) target, ((Exception) value).getMessage());
                return;
            case 9: {
                // The medicine record pop's delete: the record goes and the schedule reloads.
                MedDetailFragment detail = (MedDetailFragment) target;
                AppDatabaseHelper helper = new AppDatabaseHelper(detail.requireContext());
                SQLiteDatabase db = helper.getWritableDatabase();
                // The row is matched on id, bound from the RecordBean's id as a string. The helper
                // is closed before loadSchedule reads again.
                db.delete("med_records", "id = ?", new String[]{String.valueOf(((RecordBean) value).id)});
                helper.close();
                detail.loadSchedule();
                return;
            }
            case 10: {
                // The week's schedule is in; the roles come next and then the chart.
                CalendarWeekHolder holder = (CalendarWeekHolder) target;
                // The beans are appended, not replaced. CallbackDispatcher kind 23 carries the
                // holder to the roles result, in the shape that case 11 unwraps.
                holder.fragment.weekBeans.addAll((List) value);
                holder.fragment.repository.getAllRoles(new CallbackDispatcher(holder, 23));
                return;
            }
            case 11: {
                ReviewModuleFragment fragment = ((CalendarWeekHolder) ((CallbackDispatcher) target).target).fragment;
                fragment.roleBeans.addAll((List) value);
                // The roles are appended the same way, and the chart is redrawn only after they
                // arrive.
                fragment.refreshChart();
                return;
            }
            case 12: {
                // The schedule module lists the week's entries.
                ReviewModuleFragment fragment = ((CalendarWeekFragment) target).fragment;
                ArrayList items = new ArrayList();
                for (com.quasavik.mylibrary.bean.CalendarWeekBean bean : (List<com.quasavik.mylibrary.bean.CalendarWeekBean>) value) {
                    // Each CalendarWeekBean becomes a type 1 ListItemBean from its hour, name and
                    // role, with the bean itself passed last.
                    items.add(new ListItemBean(1, bean.getHour(), bean.getName(), bean.getRole(), "", false, false, false, 0, bean));
                }
                // With no dataAdapter the rows built above are dropped.
                if (fragment.dataAdapter != null) fragment.dataAdapter.setList(items);
                return;
            }
            case 13: {
                ReviewModuleFragment fragment = ((CalendarWeekFragment) target).fragment;
                if (fragment.isAdded()) AppDataUtils.showLongToast(fragment.requireContext(), (String) value);
                return;
            }
            case 15: {
                TodoDayFragment fragment = (TodoDayFragment) ((com.quasavik.mylibrary.fragment.health.TaggedCallback) target).target;
                // No adapter means no update; the list in value is not kept.
                if (fragment.adapter != null) fragment.adapter.setList((List) value);
                return;
            }
            case 16: {
                // The item was copied to the picked dates.
                TodoDayFragment fragment = ((TodoDayBatchCallback) target).listener.fragment;
                AppDataUtils.showLongToast(fragment.getContext(), "添加成功");
                fragment.refreshData();
                EventBus.getDefault().post(new TodoDayActivityEventBean("activity"));
                TodoDayActivity.updateWidgets(fragment.getContext());
                return;
            }
            case 17:
                ((TodoDayWeekFragment) target).animationOverlay.removeView((View) value);
                return;
            case 18: {
                // Jumps the today pager to the first event not yet done, once.
                TravelPlanHomeFragment home = (TravelPlanHomeFragment) target;
                List<TravelEventBean> events = (List<TravelEventBean>) value;
                // The index stays 0 when every event is completed or the list is empty. For
                // completed, completed, open it becomes 2.
                int index = 0;
                for (int i = 0; i < events.size(); i++) {
                    if (!events.get(i).isCompleted()) {
                        index = i;
                        break;
                    }
                }
                // The flag is set even when the binding is null, so this jump is not tried again.
                home.scrolledToToday = true;
                // Passing false jumps straight to the page without animation.
                if (home.binding != null) home.binding.pagerTodayEvents.setCurrentItem(index, false);
                return;
            }
            case 19: {
                TravelPlanHomeFragment home = (TravelPlanHomeFragment) target;
                if (home.getContext() != null) AppDataUtils.showLongToast(home.getContext(), (String) value);
                return;
            }
            case 20: {
                // The duplicated bill opens in the editor.
                BillDetailCenterPop pop = (BillDetailCenterPop) target;
                // value is the copied bill that the editor opens with.
                BillAddActivity.start(pop.getContext(), (BillPayBean) value);
                return;
            }
            case 21:
                ((EditAndDelPop) target).showPopupWindow((View) value);
                return;
            case 22: {
                // The outline's vertical line runs the height of its node column.
                View line = (View) value;
                ViewGroup.LayoutParams params = line.getLayoutParams();
                // getHeight is 0 until the LinearLayout is laid out, so this step gives the right
                // height only when it runs after layout.
                params.height = ((LinearLayout) target).getHeight();
                line.setLayoutParams(params);
                return;
            }
            case 23: {
                // The template's to-dos were added to every matching date.
                TodoDayTempPop pop = (TodoDayTempPop) ((TodoDayTempListener) target).pop.owner;
                // The toast count is the size of the list in value.
                AppDataUtils.showLongToast(pop.getContext(), "共添加了" + ((List) value).size() + "条记录");
                // The year view is told the pop's date, and then the pop closes with
                // dismiss(true).
                EventBus.getDefault().post(new TodoDayYearEventBean(pop.date));
                pop.dismiss(true);
                return;
            }
            case 24:
                ((TravelPlanLinkNotePop) target).dismiss();
                return;
            case 28:
                ((Callback2) value).onError2("Endpoint 无效");
                return;
            case 29:
                ((Callback2) target).onSuccess(value);
                return;
            default:
        }
    }

    /** The cloud or local to-dos of the family to-do tab replace its list. */
    public static void showTodos(Object owner, List todos) {
        TodoFragment fragment = (TodoFragment) owner;
        // As in case 2, loading and the refresh end before the attached check.
        fragment.loading = false;
        if (fragment.refreshLayout != null) fragment.refreshLayout.finishRefresh();
        if (!fragment.isAdded()) return;
        // Clearing first makes this a replacement of partnerList, not an append.
        fragment.partnerList.clear();
        fragment.partnerList.addAll((List<TodoBean>) todos);
        // refreshList redraws from the new partnerList.
        fragment.refreshList();
    }
}
