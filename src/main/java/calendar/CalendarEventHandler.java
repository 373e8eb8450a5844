/*
 * Turns clicks, popup confirmations and value callbacks from CalendarMainFragment's lists and
 * dialogs into fragment actions. Each instance is built with one type code. Every callback method
 * switches on that code, so one class serves as several distinct listeners, and a code a method
 * does not name falls into that method's default branch. All actions read or change state held on
 * the fragment: its adapters, dialogs, cache, settings and week list.
 */
package calendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.session.o0_2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarTaskAddActivity;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.pop.CalendarTimeLineWithDataBottomPop;
import com.quasavik.mylibrary.pop.ConfirmCallback;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.AbstractRecycledPool;
import app.adapter.CalendarDayItem;
import app.adapter.CalendarRowItem;
import app.adapter.HourItem;
import app.holder.MultiTaskCallback;

import com.lxj.xpopup.XPopup;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import function.ObjectConsumer;

/**
 * Click, confirm and event callbacks of CalendarMainFragment, selected by type.
 */
public final class CalendarEventHandler
        implements OnItemChildClickListener,
        ObjectConsumer,
        OnItemClickListener,
        ConfirmCallback {

    /**
     * Chooses the branch in accept, onItemClick and onItemChildClick. For example, code 7 given to
     * onItemChildClick takes its default branch and acts on the hour dot.
     */
    public final int type;
    public final CalendarMainFragment fragment;

    public CalendarEventHandler(CalendarMainFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // The stored calendar time data is replaced before the update event is posted and the
        // fragment reloads, so both run after the stored value has changed.
        AppPreferences.saveCalendarTimeData(fragment.requireContext().getApplicationContext(), "");
        CalendarMainFragment.postUpdateEvent();
        fragment.reloadData();
    }

    @Override
    public void accept(Object o) {
        switch (type) {
            case 1:
                // For type 1, the event object and the MultiTaskCallback are both built from
                // today's date, and the callback also gets the start of the week holding that
                // date; settings.getAllRoles then receives the callback.
                String today = AppUtils.todayDate();
                Context appContext = fragment.requireContext().getApplicationContext();
                o0_2 event = new o0_2(fragment, 16, today, appContext);
                Context appContext2 = fragment.requireContext().getApplicationContext();
                String weekStart = CalendarMainFragment.weekStartDate(today);
                fragment.settings.getAllRoles(
                        new MultiTaskCallback(
                                fragment, weekStart, event, appContext2,
                                5, 0));
                break;
            case 2:
                fragment.selectPage(0);
                break;
            case 3:
                fragment.selectPage(1);
                break;
            case 8:
                // Types 8, 9 and the default act only when the matching dialog exists and its
                // activity is in view mode 0, so a call while another view is shown does nothing.
                if (fragment.endTimeDialog != null && fragment.endTimeDialog.activity.viewMode == 0) {
                    fragment.endTimeDialog.activity.switchView(4);
                }
                break;
            case 9:
                if (fragment.startTimeDialog != null && fragment.startTimeDialog.activity.viewMode == 0) {
                    fragment.startTimeDialog.activity.switchView(1);
                }
                break;
            default:
                if (fragment.toggleDialog != null && fragment.toggleDialog.activity.viewMode == 0) {
                    fragment.toggleDialog.activity.switchView(2);
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (type) {
            case 4:
                // For type 4, each row of the week adapter data is cast to CalendarDayData, so the
                // adapter must hold only that type.
                com.quasavik.mylibrary.bean.CalendarDayData item = (com.quasavik.mylibrary.bean.CalendarDayData) fragment.weekAdapter.getData().get(position);
                // Days with no hours or no date are not clickable; for example, a day with hours 0
                // returns here.
                if (item == null || item.hours <= 0 || TextUtils.isEmpty(item.date)) return;
                // The weekday index and the week start of the clicked date both go into the
                // ChainStep that getAllRoles receives.
                int weekIndex = CalendarMainFragment.weekdayIndex(item.date);
                Context appContext = fragment.requireContext().getApplicationContext();
                String weekStart = CalendarMainFragment.weekStartDate(item.date);
                fragment.settings.getAllRoles(
                        new androidx.appcompat.widget.ChainStep(
                                fragment, weekStart,
                                weekIndex, item.date,
                                appContext, 7));
                break;
            default:
                CalendarRowItem row = (CalendarRowItem) fragment.taskAdapter.getData().get(position);
                if (row == null) return;
                // An indented row whose role is set and not autonomous opens
                // CalendarTaskAddActivity with a copy of weekBeans and the current week start. It
                // then returns, so the toggle path below is skipped; other indented rows fall
                // through to it.
                if (row.indented) {
                    CalendarRoleBean role = row.role;
                    if (role != null && !role.isAutonomousBehavior()) {
                        CalendarTaskAddActivity.launch(
                                fragment.requireActivity(),
                                new ArrayList<>(fragment.weekBeans),
                                CalendarMainFragment.weekStartDate(AppUtils.todayDate()),
                                role.getName(),
                                true);
                        return;
                    }
                }
                // Only rows with a visible toggle reach the fragment, and only while no role is
                // saved.
                if (!row.toggleVisible || fragment.getSavedRole() != null) return;
                fragment.onItemClick(row);
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (type) {
            case 0:
                // For type 0, only CalendarDayItem entries react: the start view opens the picker
                // with true and the end view with false, and any other child view is ignored.
                AbstractRecycledPool base = (AbstractRecycledPool) fragment.timeRangeAdapter.getData().get(position);
                if (base instanceof CalendarDayItem) {
                    CalendarDayItem item = (CalendarDayItem) base;
                    if (view.getId() == R.id.tv_start_time) {
                        fragment.showTimePicker(item, true);
                    } else if (view.getId() == R.id.tv_end_time) {
                        fragment.showTimePicker(item, false);
                    }
                }
                break;
            case 5:
                // Type 5 acts on the toggle icon only and, unlike a row click, does not check for
                // a saved role.
                if (view.getId() == R.id.iv_toggle) {
                    CalendarRowItem rowItem = (CalendarRowItem) fragment.taskAdapter.getData().get(position);
                    if (rowItem != null && rowItem.toggleVisible) {
                        fragment.onItemClick(rowItem);
                    }
                }
                break;
            default:
                if (view.getId() == R.id.rcf_dot) {
                    // The dot opens a timeline popup only for hour items marked hasData whose date
                    // maps to a non-empty task list in the cache.
                    HourItem item = (HourItem) fragment.hoursAdapter.getData().get(position);
                    if (item != null && item.hasData) {
                        List dayTasks = (List) fragment.cache.get(item.date);
                        if (dayTasks != null && !dayTasks.isEmpty()) {
                            fragment.requireActivity();
                            XPopup.Builder popupBuilder = new XPopup.Builder();
                            // The popup closes on an outside touch or back press and is destroyed
                            // on dismiss, so each dot click builds a new one.
                            popupBuilder.popupInfo.isDismissOnTouchOutside = Boolean.TRUE;
                            popupBuilder.popupInfo.isDestroyOnDismiss = true;
                            popupBuilder.popupInfo.isDismissOnBackPressed = Boolean.TRUE;
                            FragmentActivity activity = fragment.requireActivity();
                            ArrayList popupList = new ArrayList<>(dayTasks);
                            BasePopupView pop = new CalendarTimeLineWithDataBottomPop(activity, popupList);
                            // The builder's options apply only because popupInfo is copied onto
                            // the popup before show.
                            pop.popupInfo = popupBuilder.popupInfo;
                            pop.show();
                        }
                    }
                }
                break;
        }
    }
}
