package app.home;

import android.graphics.Color;
import android.text.TextUtils;

import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.travel.async.TravelRepository;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Locale;

public final class DataLoadCallback
implements app.travel.async.TravelCallback, app.habit.task.ResultListener, app.data2.OperationCallback {
    /**
     * Either 0, 1 or anything else. It is fixed for the object's life and read at the top of each
     * callback.
     */
    public final int mode;
    public final Object owner;
    public final Object callback;
    public final Object repository;

    public DataLoadCallback(Object object, int n, Object object2, Object object3) {
        this.mode = n;
        this.owner = object;
        this.callback = object2;
        this.repository = object3;
    }

    @Override
    public final void onError3(String object) {
        int n = this.mode;
        Object object2 = this.owner;
        switch (n) {
            case 0: {
                if (((HomeFragment)object2).isAdded()) {
                    ((HomeClickHandler)this.callback).onResult(null);
                }
                return;
            }
            case 1: {
                AppDataUtils.showLongToast(((QuickActionHandler)object2).host.getAppContext(), "\u4e60\u60ef\u4e0d\u5b58\u5728");
                return;
            }
            default: {
                TodoAggregationFragment todoAggregationFragment = (TodoAggregationFragment)object2;
                if (todoAggregationFragment.isAdded()) {
                    n = TodoAggregationFragment.NO_INDEX;
                    AppDataUtils.showLongToast(todoAggregationFragment.getAppContext(), object);
                    todoAggregationFragment.tryAutoSync();
                }
                return;
            }
        }
    }

    public final void onListLoaded(List object) {
        int n = this.mode;
        Object repository = this.repository;
        Object callback = this.callback;
        Object owner = this.owner;
        switch (n) {
            case 0: {
                if (((HomeFragment)owner).isAdded()) {
                    // A null or empty list, and a list with no plan covering today, both end in
                    // onResult(null), the same signal the error path sends.
                    if (object != null && !object.isEmpty()) {
                        LocalDate today = LocalDate.now();
                        TravelPlanBean currentPlan = null;
                        LocalDate planStart = null;
                        // Picks the ongoing plan that started most recently
                        for (TravelPlanBean travelPlanBean : (List<TravelPlanBean>)object) {
                            if (!TextUtils.isEmpty(travelPlanBean.getStartDate()) && !TextUtils.isEmpty(travelPlanBean.getEndDate())) {
                                try {
                                    // LocalDate.parse expects the ISO yyyy-MM-dd form, and a plan
                                    // whose dates fail to parse is skipped by the empty catch
                                    // rather than ending the search. Both bounds are inclusive,
                                    // and when two plans share a start date the one met first is
                                    // kept.
                                    LocalDate localDate = LocalDate.parse(travelPlanBean.getStartDate());
                                    LocalDate localDate2 = LocalDate.parse(travelPlanBean.getEndDate());
                                    if (!today.isBefore(localDate) && !today.isAfter(localDate2)) {
                                        if (currentPlan != null && !localDate.isAfter(planStart)) {
                                            continue;
                                        }
                                        currentPlan = travelPlanBean;
                                        planStart = localDate;
                                    }
                                }
                                catch (Exception exception) {}
                            }
                        }
                        if (currentPlan != null && planStart != null) {
                            // The day number counts from 1: a plan that started today gives 1, and
                            // one that started two days ago gives 3. The plan's events are then
                            // loaded by id, and DayEventCountCallback carries this day number and
                            // the plan onward.
                            int n3 = (int)ChronoUnit.DAYS.between(planStart, today) + 1;
                            TravelRepository travelRepository = (TravelRepository)repository;
                            String id = currentPlan.getId();
                            travelRepository.queryByPlanId(new DayEventCountCallback(this, n3, currentPlan), id);
                        } else {
                            ((HomeClickHandler)callback).onResult(null);
                        }
                    } else {
                        ((HomeClickHandler)callback).onResult(null);
                    }
                }
                return;
            }
            default: {
                TodoAggregationFragment todoAggregationFragment = (TodoAggregationFragment)owner;
                if (todoAggregationFragment.isAdded()) {
                    // The list must not be null here, or the loop throws. Only the first role
                    // whose name equals the String in callback is used. roleId receives that
                    // String, roleName receives the String in repository, and roleIndex receives
                    // the parsed color.
                    for (CalendarRoleBean calendarRoleBean : (List<CalendarRoleBean>)object) {
                        String roleName = (String)callback;
                        if (roleName.equals(calendarRoleBean.getName())) {
                            todoAggregationFragment.roleId = roleName;
                            todoAggregationFragment.roleName = (String)repository;
                            // Color.parseColor throws IllegalArgumentException if the stored
                            // color, once prefixed with #, is not a valid hex form such as RRGGBB
                            // or AARRGGBB.
                            todoAggregationFragment.roleIndex = Color.parseColor("#" + calendarRoleBean.getColor());
                            break;
                        }
                    }
                    n = TodoAggregationFragment.NO_INDEX;
                    // Runs whether or not a role matched, so the sync never waits on the role
                    // lookup.
                    todoAggregationFragment.tryAutoSync();
                }
                return;
            }
        }
    }

    /**
     * Mode 0 and the default mode pass the list on to onListLoaded, while mode 1 receives a single
     * habit.
     */
    @Override
    public final void onSuccess(Object object) {
        switch (this.mode) {
            case 0: {
                this.onListLoaded((List)object);
                return;
            }
            case 1: {
                HabitV2Bean habitV2Bean = (HabitV2Bean)object;
                Object owner = this.owner;
                // A null habit gets the same fixed toast as onError3 shows in mode 1.
                if (habitV2Bean == null) {
                    AppDataUtils.showLongToast(((QuickActionHandler)owner).host.getAppContext(), "\u4e60\u60ef\u4e0d\u5b58\u5728");
                } else {
                    LocalDate today = LocalDate.now();
                    int year = today.getYear();
                    int monthValue = today.getMonthValue();
                    // The day is passed as a two-digit string from SimpleDateFormat, for example
                    // "05" on the fifth, while year and month are passed as numbers, such as 3 for
                    // March.
                    String day = new SimpleDateFormat("dd", Locale.getDefault()).format(new java.util.Date());
                    // The month's data are loaded for the String held in callback. The result goes
                    // to an object built from this callback, the year, the month, the day string
                    // and the number 13.
                    com.bumptech.glide.c_2.t(((QuickActionHandler)owner).host.getAppContext())
                            .loadHabitMonth((String)this.callback, year, monthValue,
                            new androidx.activity.result.h_2(this, year, monthValue, day, 13));
                }
                return;
            }
            default: {
                this.onListLoaded((List)object);
            }
        }
    }
}
