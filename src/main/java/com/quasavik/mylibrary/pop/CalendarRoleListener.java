/*
 * Routes the calendar role pop's taps and the results of its role load. A successful load stores
 * the returned roles on the pop, and a failed one stores an empty list and shows the message; both
 * then call refreshRoles. A role tap reports the role name, hands a week item with the pop's hour
 * and minute to the week listener, or opens task adding. A long-press opens role editing, and week
 * items can be picked or edited. The pop's chooseAllMode and addable flags choose the branch, and
 * most paths end by dismissing the pop.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarRoleAddActivity;
import com.quasavik.mylibrary.activity.CalendarTaskAddActivity;
import com.quasavik.mylibrary.bean.CalendarRoleAndTaskBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.List;

import app.adapter.WeekSelectCallback;
import app.data2.OperationCallback;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;

public final class CalendarRoleListener implements OperationCallback, WeekSelectCallback, OnItemChildClickListener, OnItemChildLongClickListener {

    public final CalendarRolePop pop;

    public CalendarRoleListener(CalendarRolePop pop) {
        this.pop = pop;
    }

    @Override
    public final void onError3(String msg) {
        // On failure the roles become an empty list before the refresh, so one refresh call serves
        // both load outcomes.
        pop.roles = new ArrayList<>();
        AppDataUtils.showLongToast(pop.getContext(), msg);
        CalendarRolePop.refreshRoles(pop);
    }

    @Override
    public final boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_role) {
            CalendarRolePop pop = this.pop;
            // Only the pressed row's name, colour and autonomous flag are copied into the new role
            // bean, which is sent as the "bean" extra.
            CalendarRoleBean bean = new CalendarRoleBean(((CalendarRoleAndTaskBean) pop.roleAdapter.getData().get(position)).getName(), ((CalendarRoleAndTaskBean) pop.roleAdapter.getData().get(position)).getColor(), ((CalendarRoleAndTaskBean) pop.roleAdapter.getData().get(position)).isAutonomousBehavior());
            Activity activity = pop.getContext();
            int defaultZero = CalendarRoleAddActivity.DEFAULT_ZERO;
            Intent intent1 = new Intent(activity, CalendarRoleAddActivity.class);
            intent1.putExtra("bean", bean);
            activity.startActivity(intent1);
            pop.dismiss(true);
        }
        // Every long-press reports itself handled, including presses on views other than tv_role.
        return true;
    }

    @Override
    public final void onWeekClick(CalendarWeekBean item) {
        CalendarRolePop pop = this.pop;
        // In choose-all mode the week item's role and name go back as a string pair. Otherwise the
        // item goes to the week listener together with the pop's hour and minute.
        if (pop.chooseAllMode) {
            pop.selectionListener.onStringPair(item.getRole(), item.getName());
            pop.dismiss(true);
        } else {
            pop.weekSelectListener.onWeekSelected(item, pop.hour, pop.minute);
            pop.dismiss(true);
        }
    }

    @Override
    public final void onWeekEdit(CalendarWeekBean bean) {
        CalendarRolePop pop = this.pop;
        // When the pop is not addable, editing is refused with a toast and the pop stays open.
        if (!pop.addable) {
            AppDataUtils.showLongToast(pop.getContext(), "当前无法编辑，请在日程页面操作");
            return;
        }
        Activity activity1 = pop.getContext();
        ArrayList<CalendarWeekBean> displayBeans = pop.displayBeans;
        Intent intent = new Intent(activity1, CalendarTaskAddActivity.class);
        // The whole displayed list travels to the editor with the date, the role and the tapped
        // bean, each as an extra.
        intent.putExtra("bean_list", displayBeans);
        intent.putExtra("date", bean.getDate());
        intent.putExtra("role", bean.getRole());
        intent.putExtra("bean", bean);
        activity1.startActivity(intent);
    }

    @Override
    public final void onSuccess(Object response) {
        // The response is expected to be a list of role beans; this cast is unchecked.
        List<CalendarRoleBean> beans = (List<CalendarRoleBean>) response;
        CalendarRolePop pop = this.pop;
        pop.roles = beans;
        CalendarRolePop.refreshRoles(pop);
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_role) {
            CalendarRolePop pop = this.pop;
            // Choose-all mode reports just the role name, with an empty second value.
            if (pop.chooseAllMode) {
                pop.selectionListener.onStringPair(((CalendarRoleAndTaskBean) pop.roleAdapter.getData().get(position)).getName(), "");
                pop.dismiss(true);
            } else if (((CalendarRoleAndTaskBean) pop.roleAdapter.getData().get(position)).isAutonomousBehavior()) {
                // -1/-1 marks that no time slot was chosen
                if (pop.weekSelectListener == null || pop.hour == -1 && pop.minute == -1) {
                    // Returns without dismissing, so the pop stays open when there is no week
                    // listener or when hour and minute are both -1.
                    return;
                }
                // Uses the row's first existing week bean. If the row has none, a placeholder
                // marked noData is built from the row's name (used as both role and name), the
                // row's colour and the pop's date.
                if (!((CalendarRoleAndTaskBean) pop.roleAdapter.getData().get(position)).getCalendarWeekBeans().isEmpty()) {
                    pop.weekSelectListener.onWeekSelected(((CalendarRoleAndTaskBean) pop.roleAdapter.getData().get(position)).getCalendarWeekBeans().get(0), pop.hour, pop.minute);
                } else {
                    CalendarWeekBean bean = new CalendarWeekBean();
                    bean.setRole(((CalendarRoleAndTaskBean) pop.roleAdapter.getData().get(position)).getName());
                    bean.setName(((CalendarRoleAndTaskBean) pop.roleAdapter.getData().get(position)).getName());
                    bean.setDate(pop.date);
                    bean.setNoData(true);
                    bean.setColor(((CalendarRoleAndTaskBean) pop.roleAdapter.getData().get(position)).getColor());
                    pop.weekSelectListener.onWeekSelected(bean, pop.hour, pop.minute);
                }
                pop.dismiss(true);
            } else {
                // A non-autonomous role opens task adding only when the pop is addable. Launch
                // gets the displayed beans, the date, the role name and hintVisible, and the pop
                // is not dismissed here.
                if (!pop.addable) {
                    AppDataUtils.showLongToast(pop.getContext(), "当前无法添加，请在日程页面操作");
                    return;
                }
                CalendarTaskAddActivity.launch(pop.getContext(), pop.displayBeans, pop.date, ((CalendarRoleAndTaskBean) pop.roleAdapter.getData().get(position)).getName(), pop.hintVisible);
            }
        }
    }
}
