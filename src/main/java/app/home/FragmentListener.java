/*
 * One instance serves the fragment as adapter click and long-click listener, child-view listener,
 * week-picker listener, confirm-dialog callback and a plain consumer. Most handlers return early
 * while the fragment reports its header visible, so list taps are ignored in that state. Item taps
 * send calendar and timing rows to tryAutoSync and other rows to openModule by title. Taps on the
 * status icon act on the row's payload type: a to-do day flips its done status, a supplement gets
 * an intake logged or looked up for today, and a single-check habit loads its month records. All
 * state lives on the fragment, which the handlers read and change directly.
 */
package app.home;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarActivity;
import com.quasavik.mylibrary.activity.HomeCenterTodoSettingActivity;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.ListItem;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.health.TaggedCallback;
import com.quasavik.mylibrary.pop.CalendarWeekSelectListener;
import com.quasavik.mylibrary.pop.ConfirmCallback;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import app.dispatch.UiHelper;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.data2.RoleStore;
import app.supplement.SupplementNavigator;
import text.HabitCountCallback;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Locale;

public final class FragmentListener implements ObjectConsumer, OnItemClickListener, OnItemLongClickListener, OnItemChildClickListener, OnItemChildLongClickListener, CalendarWeekSelectListener, ConfirmCallback {
    public final TodoAggregationFragment fragment;

    public FragmentListener(TodoAggregationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        kotlin.Unit value = (kotlin.Unit) obj;
        int i = TodoAggregationFragment.NO_INDEX;
        TodoAggregationFragment fragment = this.fragment;
        if (fragment.isHeaderVisible()) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            int initialIndex = HomeCenterTodoSettingActivity.initialIndex;
            UiHelper.startFragmentActivity(activity, HomeCenterTodoSettingActivity.class);
        }
    }

    @Override
    public final boolean onItemChildLongClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int i = TodoAggregationFragment.NO_INDEX;
        TodoAggregationFragment fragment = this.fragment;
        return !fragment.isHeaderVisible() && fragment.onItemClick((ListItem) fragment.adapter.getData().get(position));
    }

    @Override
    public final void onWeekSelected(CalendarWeekBean _week, int xp, double aRGBMulti) {
        int i = TodoAggregationFragment.NO_INDEX;
        TodoAggregationFragment fragment = this.fragment;
        RoleStore store = fragment.getHabitRepo();
        if (store == null) {
            fragment.tryAutoSync();
        } else {
            store.getAllRoles(new TaggedCallback(fragment, _week, 11));
        }
    }

    @Override
    public final boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int i = TodoAggregationFragment.NO_INDEX;
        TodoAggregationFragment fragment = this.fragment;
        return !fragment.isHeaderVisible() && fragment.onItemClick((ListItem) fragment.adapter.getData().get(position));
    }

    @Override
    public final void onConfirm() {
        TodoAggregationFragment fragment = this.fragment;
        fragment.roleActive = false;
        fragment.roleId = "";
        fragment.roleName = "";
        fragment.roleIndex = null;
        AppPreferences.saveCalendarTimeData(fragment.getAppContext(), "");
        fragment.refreshData();
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int i = TodoAggregationFragment.NO_INDEX;
        TodoAggregationFragment fragment = this.fragment;
        if (fragment.isHeaderVisible()) {
            return;
        }
        ListItem item = (ListItem) fragment.adapter.getData().get(position);
        // Rows of type 0, and type 1 rows titled "calendar", start a sync; every other row opens
        // the module named by its title.
        if (item.itemType == 0) {
            fragment.tryAutoSync();
        } else if (item.itemType == 1 && "calendar".equals(item.title)) {
            fragment.tryAutoSync();
        } else {
            fragment.openModule(item.title);
        }
    }

    @Override
    public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int i = TodoAggregationFragment.NO_INDEX;
        TodoAggregationFragment fragment = this.fragment;
        if (fragment.isHeaderVisible()) {
            return;
        }
        if (view.getId() == R.id.tv_timing) {
            fragment.tryAutoSync();
        } else if (view.getId() == R.id.tv_name || view.getId() == R.id.ll_name) {
            ListItem item = (ListItem) fragment.adapter.getData().get(position);
            // The calendar row opens CalendarActivity, which gets null when the host activity is
            // not a MainActivity.
            if (item.itemType == 1 && "calendar".equals(item.title)) {
                FragmentActivity activity = fragment.getActivity();
                CalendarActivity.start(activity instanceof MainActivity ? (MainActivity) activity : null);
            } else {
                fragment.openModule(item.title);
            }
        } else if (view.getId() == R.id.iv_status) {
            ListItem item = (ListItem) fragment.adapter.getData().get(position);
            Object obj = item.payload;
            if (obj instanceof TodoDayBean) {
                TodoDayBean todoDayBean = (TodoDayBean) obj;
                Context appContext = fragment.getAppContext();
                if (appContext != null) {
                    // Status 1 flips to 0 and the finish time is cleared; any other status becomes
                    // 1 with the current local time, such as "2024-05-01 08:30:00" in shape. The
                    // change is written through the data source with a callback tagged 13.
                    if (todoDayBean.getStatus() == 1) {
                        todoDayBean.setStatus(0);
                        todoDayBean.setFinishTime(null);
                    } else {
                        todoDayBean.setStatus(1);
                        todoDayBean.setFinishTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
                    }
                    app.data2.AppDataUtils.createDataSource(appContext, false).updateTodoDay(todoDayBean, new TaggedCallback(fragment, todoDayBean, 13));
                }
            } else if (obj instanceof SupplementItemBean) {
                SupplementItemBean supplementItemBean = (SupplementItemBean) obj;
                boolean checked = item.checked;
                Context appContext2 = fragment.getAppContext();
                if (appContext2 != null) {
                    final String todayDate = AppUtils.todayDate();
                    SupplementNavigator repository = AppDataUtils.createImageLoader(appContext2, false);
                    // A checked row leads to a lookup of today's intake totals for slot 0
                    // (callback mode 0); an unchecked row saves a new log of the item's daily dose
                    // in slot 0 (callback mode 1).
                    if (checked) {
                        repository.fetchIntakeTotals(todayDate, supplementItemBean.getId(), 0, new SupplementLogCallback(fragment, supplementItemBean, 0));
                    } else {
                        SupplementIntakeLogBean supplementIntakeLogBean = new SupplementIntakeLogBean();
                        supplementIntakeLogBean.setSupplementId(supplementItemBean.getId());
                        // The log date joins today's date string with the current time, giving a
                        // form like the date, a space, then "HH:mm:ss".
                        supplementIntakeLogBean.setDate(todayDate + " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));
                        supplementIntakeLogBean.setActualDose(supplementItemBean.getMyDailyDose());
                        supplementIntakeLogBean.setSlotIndex(0);
                        repository.saveIntakeLog(supplementIntakeLogBean, new SupplementLogCallback(fragment, supplementItemBean, 1));
                    }
                }
            } else if (obj instanceof HabitV2Bean) {
                HabitV2Bean habitV2Bean = (HabitV2Bean) obj;
                // Habits with multiple set to 1 open their module instead of being toggled from
                // the list.
                if (habitV2Bean.getMultiple() == 1) {
                    fragment.openModule(item.title);
                    return;
                }
                Context appContext3 = fragment.getAppContext();
                if (appContext3 != null) {
                    String habitId = habitV2Bean.getId();
                    LocalDate now = LocalDate.now();
                    int year = now.getYear();
                    int monthValue = now.getMonthValue();
                    StringBuilder prefixBuilder = new StringBuilder();
                    // The prefix is the two-digit day of month plus a space, so the 7th gives "07
                    // "; it goes to HabitCountCallback with the year and month of the loaded
                    // records.
                    prefixBuilder.append(String.format(Locale.getDefault(), "%02d", now.getDayOfMonth()));
                    prefixBuilder.append(" ");
                    String prefix = prefixBuilder.toString();
                    com.bumptech.glide.c_2.t(appContext3).loadHabitMonth(habitId, year, monthValue, new HabitCountCallback(fragment, habitV2Bean, year, monthValue, prefix, appContext3));
                }
            } else {
                fragment.openModule(item.title);
            }
        }
    }
}
