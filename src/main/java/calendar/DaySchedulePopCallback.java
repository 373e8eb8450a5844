/*
 * Collects the time blocks of one day of the week and shows them in a day-schedule popup. Roles
 * supply a name-to-color map. Each event's positions for that day become entries with a start and
 * a duration, and the entries are sorted. Each entry then becomes a TaskItem with formatted
 * duration, start and end text. Nothing is shown if the fragment's view is detached or if no
 * position passes the filters.
 */
package calendar;

import android.content.Context;
import android.text.TextUtils;

import com.quasavik.mylibrary.activity.SortComparator;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CalendarDaySchedulePop;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.TaskItem;
import app.data2.WeekResultCallback;

/**
 * 把某一天的排程收集起来交给当日安排弹窗展示。
 */
public final class DaySchedulePopCallback implements WeekResultCallback {
    public final androidx.appcompat.widget.ChainStep host;
    public final List roles;

    public DaySchedulePopCallback(androidx.appcompat.widget.ChainStep host, List list) {
        this.host = host;
        this.roles = list;
    }

    @Override
    public void onSuccess(Object data) {
        List<CalendarWeekBean> events = (List) data;
        CalendarMainFragment presenter = (CalendarMainFragment) this.host.f_3;
        int i = CalendarMainFragment.DEFAULT_INDEX;
        if (!presenter.isViewAttached()) {
            return;
        }

        // Role names map to color strings, and if two roles share a name the later role's color
        // wins.
        HashMap<String, String> roleColor = new HashMap<>();
        for (CalendarRoleBean role : (List<CalendarRoleBean>) this.roles) {
            roleColor.put(role.getName(), role.getColor());
        }

        ArrayList<PositionEntry> entries = new ArrayList<>();
        for (CalendarWeekBean bean : events) {
            String roleName = bean.getRole();
            // Events with an empty role are skipped entirely, so none of their positions appear.
            if (TextUtils.isEmpty(roleName)) {
                continue;
            }
            int colorInt = presenter.parseColorOrDefault(roleColor.get(roleName));
            List<CalendarWeekBean.PositionBean> positions = bean.getPositions();
            for (int i2 = 0; i2 < positions.size(); i2++) {
                CalendarWeekBean.PositionBean pos = positions.get(i2);
                // Only positions whose week equals host.b are kept. The index i2 is stored so that
                // each entry refers back to its place in the event's position list.
                if (pos.getWeek() != this.host.b) {
                    continue;
                }
                float startHour = (float) pos.getHourPosition();
                float durationHours = (float) pos.getHour();
                // Empty or negative durations and starts outside 0 to under 24 are dropped. A
                // block starting at 23.5 with a duration of 2 is still kept.
                if (durationHours <= 0 || startHour < 0 || startHour >= 24) {
                    continue;
                }
                entries.add(new PositionEntry(bean.getName(), colorInt, startHour, durationHours, bean, i2));
            }
        }

        if (entries.isEmpty()) {
            return;
        }
        entries.sort(new SortComparator(27));

        ArrayList<TaskItem> tasks = new ArrayList<>();
        for (PositionEntry entry : entries) {
            String name = entry.name;
            String format = CalendarMainFragment.formatMinutesText(entry.duration);
            String format2 = CalendarMainFragment.formatTime(entry.start);
            // The end is start plus duration, so a block at 9.5 lasting 1.5 gets an end of 11.0 as
            // formatted by formatTime.
            tasks.add(new TaskItem(name, entry.color, format, format2,
                    CalendarMainFragment.formatTime(entry.start + entry.duration)));
        }

        presenter.requireActivity();
        com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
        com.lxj.xpopup.core.PopupInfo options = builder.popupInfo;
        // The builder is used only for its PopupInfo, which is set to show a shadow, be destroyed
        // on dismiss and close on back press, and is then assigned to the popup directly.
        options.hasShadowBg = Boolean.TRUE;
        options.isDestroyOnDismiss = true;
        options.isDismissOnBackPressed = Boolean.TRUE;

        BasePopupView dynamicShaderPop = new CalendarDaySchedulePop(presenter.requireActivity(),
                (String) this.host.d, tasks);
        dynamicShaderPop.popupInfo = options;
        dynamicShaderPop.show();
    }

    @Override
    public void onError3(String message) {
        AppDataUtils.showLongToast((Context) this.host.e, message);
    }
}
