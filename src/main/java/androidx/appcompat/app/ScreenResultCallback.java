package androidx.appcompat.app;

import com.quasavik.mylibrary.activity.HabitActivity2;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.ResultCallback2;
import com.quasavik.mylibrary.widget.HabitWidgetViewsFactory;
import com.quasavik.mylibrary.widget.WidgetLogger;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import app.goods.GoodsMainFragment;
import app.habit.task.ResultListener;
import app.habit.ui.HabitCalendarFragment;
import app.reflection.MonthBillFragment;
import app.sync.dispatch.MultiCallback;
import app.travel.async.TravelCallback;
import travel.plan.TravelTimelineFragment;

/**
 * A callback of the goods, habit, bill and travel screens; a is the kind, c the screen (target) and
 * b the flag its caller passes. 10: the goods categories arrived, so the goods are loaded and
 * grouped by them (b: select the first category). 11: the habits arrived for the habit calendar
 * (b: reload the month's check-ins first). 12: a tap on the bill category ring opens that category's
 * bills (b: expense). 13: the travel plan's events arrived for the timeline. 14: the habits arrived
 * for the habit list widget, which then loads this month's check-ins (b: refresh the widget).
 */
public final class ScreenResultCallback implements ResultCallback2, ResultListener, TravelCallback, WidgetLogger {
    public final int a;
    public final boolean b;
    public final Object c;
    /** Kind 14: the habits waiting for their month records. */
    public List<HabitV2Bean> pending;

    public ScreenResultCallback(int a, Object c, boolean b) {
        this.a = a;
        this.c = c;
        this.b = b;
    }

    @Override
    public void onSuccess(Object result) {
        switch (a) {
            case 10: {
                GoodsMainFragment fragment = (GoodsMainFragment) c;
                if (!fragment.isAdded()) return;
                ArrayList<String> classes = new ArrayList<>();
                for (Object o : (List) result) {
                    String name = ((GoodsCategoryBean) o).getMyClass();
                    if (!classes.contains(name)) classes.add(name);
                }
                org.slf4j.helpers.g_2.getAllGoods(fragment.requireContext(), new MultiCallback(this, classes, 24));
                return;
            }
            case 11: {
                HabitCalendarFragment fragment = (HabitCalendarFragment) c;
                if (!fragment.isAdded()) return;
                List habits = (List) result;
                if (b) {
                    HabitActivity2.loadMonthCalendar(fragment.requireContext(), fragment.year, fragment.month,
                            new MultiCallback(this, habits, 28));
                } else {
                    HabitCalendarFragment.applyHabits(fragment, habits);
                }
                return;
            }
            case 13: {
                TravelTimelineFragment fragment = (TravelTimelineFragment) c;
                if (fragment.binding == null) return;
                fragment.events = result == null ? new ArrayList() : (List) result;
                fragment.markUsedInfos(fragment.events);
                fragment.refreshAdapters();
                if (fragment.timelineAdapter != null) {
                    int startDay = fragment.currentDay > 0 ? fragment.currentDay : 1;
                    int endDay = fragment.currentDay > 0 ? fragment.currentDay : fragment.dayCount;
                    TravelTimelineFragment.markEndEvents(fragment.timelineAdapter,
                            fragment.buildTimelineItems(startDay, endDay, fragment.events), false);
                }
                fragment.updateEnlargeList();
                return;
            }
            case 14: {
                HabitWidgetViewsFactory factory = (HabitWidgetViewsFactory) c;
                if (pending == null) {
                    // Archived habits are left out; then this month's records are loaded.
                    pending = new ArrayList<>();
                    if (result != null) {
                        for (Object o : (List) result) {
                            if (!((HabitV2Bean) o).isArchived()) pending.add((HabitV2Bean) o);
                        }
                    }
                    LocalDate today = LocalDate.now();
                    HabitActivity2.loadMonthCalendar(factory.context, today.getYear(), today.getMonthValue(), this);
                } else {
                    HabitActivity2.attachMonths(pending, result == null ? new ArrayList<>() : (List) result);
                    factory.habits.clear();
                    factory.habits.addAll(pending);
                    HabitWidgetViewsFactory.notifyDataChanged(factory, b);
                }
                return;
            }
            default:
        }
    }

    @Override
    public void onError3(String message) {
        switch (a) {
            case 10: {
                GoodsMainFragment fragment = (GoodsMainFragment) c;
                if (fragment.isAdded()) AppDataUtils.showLongToast(fragment.requireContext(), message);
                return;
            }
            case 11: {
                HabitCalendarFragment fragment = (HabitCalendarFragment) c;
                if (fragment.isAdded()) AppDataUtils.showLongToast(fragment.requireContext(), message);
                return;
            }
            case 14: {
                // The widget keeps showing what it had; the next reload may start again.
                HabitWidgetViewsFactory.notifyDataChanged((HabitWidgetViewsFactory) c, false);
                return;
            }
            default:
        }
    }

    /** Kind 12: a tap on a category of the outer ring. */
    @Override
    public void logInfo(String category) {
        MonthBillFragment.showCategoryBills((MonthBillFragment) c, category, "", b);
    }

    /** Kind 12: a tap on a subcategory of the inner ring, with the category it lies in. */
    @Override
    public void logError(String category, String subcategory) {
        MonthBillFragment.showCategoryBills((MonthBillFragment) c, category, subcategory, b);
    }
}
