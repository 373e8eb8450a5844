/*
 * A Function whose behaviour is fixed by the case index given at construction. Each case casts its
 * input to one expected type, then either reads a field (a create time, subclass, dose time or
 * week date), returns a map entry's key or value, joins a string with "%", or ignores the input
 * and returns a new empty collection. An input of the wrong type for its case throws
 * ClassCastException. Any index outside 0 to 28 falls to the default branch, which does the same
 * as case 21.
 */
package com.quasavik.mylibrary.data;

import app.adapter.WeekGroup;
import app.family.CountdownDayFragment;
import app.family.FamilyScheduleFragment;
import app.family.FamilyTodoDayFragment;
import app.medication.DoseEntry;
import app.medication.MedDetailFragment;
import app.reflection.MonthBillFragment;
import app.reflection.ReflectionWeekFragment;
import app.reflection.YearReflectionFragment;
import app.schedule.CalendarFragment;
import app.schedule.OverviewFragment;
import app.search.SearchAppFragment;
import app.store.StringUtils;
import calendar.MonthTimelineFragment;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.fragment.tododay.TodoDayYearFragment;
import com.quasavik.mylibrary.pop.CountdownDaySelectPop;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public final class SwitchFunction implements Function {
    /**
     * Set once in the constructor; it picks the branch taken on every apply call.
     */
    public final int caseIndex;

    public SwitchFunction(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    // The unused static reads below are kept; they load the owning classes.
    @Override
    public final Object apply(Object object) {
        switch (this.caseIndex) {
            case 0:
                return StringUtils.concat((String) object, "%");
            case 1:
                return ((NoteBean) object).createTime;
            case 2: {
                AppSceneCategoryBean bean = (AppSceneCategoryBean) object;
                int flag = SearchAppFragment.defaultFlag;
                return !com.bumptech.glide.c_2.N(bean.getStartTime(), bean.getEndTime());
            }
            case 3: {
                // Key and value cases cast as well as extract, so an entry whose key is not a
                // String, or whose value is not a BigDecimal (or an Integer in case 16), throws.
                Map.Entry entry = (Map.Entry) object;
                return (String) entry.getKey();
            }
            case 4: {
                Map.Entry entry = (Map.Entry) object;
                return (BigDecimal) entry.getValue();
            }
            case 5: {
                Map.Entry entry = (Map.Entry) object;
                return (String) entry.getKey();
            }
            case 6: {
                Map.Entry entry = (Map.Entry) object;
                return (BigDecimal) entry.getValue();
            }
            case 7: {
                WeekGroup weekGroup = (WeekGroup) object;
                int mode = MonthTimelineFragment.DEFAULT_MODE;
                return weekGroup.date;
            }
            case 8: {
                String str = (String) object;
                int flags = CountdownDayFragment.NO_FLAGS;
                // Cases like this ignore their input and return a fresh collection on each call,
                // so no two callers share one instance.
                return new ArrayList();
            }
            case 9: {
                String str = (String) object;
                int value = FamilyScheduleFragment.ZERO_VALUE;
                return new ArrayList();
            }
            case 10: {
                String str = (String) object;
                int viewMode = FamilyTodoDayFragment.DEFAULT_VIEW_MODE;
                return new ArrayList();
            }
            case 11:
                // Cases 11, 12 and 27 read getSubclass from three different bean types, so each
                // needs an input of its own type.
                return ((GoodsBean) object).getSubclass();
            case 12:
                return ((GoodsCategoryBean) object).getSubclass();
            case 13: {
                DoseEntry doseEntry = (DoseEntry) object;
                int slot = MedDetailFragment.DEFAULT_SLOT;
                return doseEntry.time;
            }
            case 14: {
                String str = (String) object;
                int tab = MonthBillFragment.DEFAULT_TAB;
                // A HashMap has no defined order, unlike the LinkedHashMap returned by cases 19
                // and 20, which keeps insertion order.
                return new HashMap();
            }
            case 15: {
                Map.Entry entry = (Map.Entry) object;
                return (String) entry.getKey();
            }
            case 16: {
                Map.Entry entry = (Map.Entry) object;
                return (Integer) entry.getValue();
            }
            case 17: {
                String str = (String) object;
                int index = ReflectionWeekFragment.DEFAULT_INDEX;
                // Cases 17 and 18 give a HashSet, so duplicates added to it are kept once.
                return new HashSet();
            }
            case 18: {
                String str = (String) object;
                int[] chartColors = YearReflectionFragment.CHART_COLORS;
                return new HashSet();
            }
            case 19: {
                String str = (String) object;
                int tab = CalendarFragment.DEFAULT_TAB;
                return new LinkedHashMap();
            }
            case 20: {
                String str = (String) object;
                int type = OverviewFragment.DEFAULT_TYPE;
                return new LinkedHashMap();
            }
            case 21:
                return ((WaterBean) object).getCreateTime();
            case 22: {
                String str = (String) object;
                int mode = TodoDayFragment.DEFAULT_MODE;
                return new ArrayList();
            }
            case 23: {
                // The only case taking a LocalDate; the date itself is not used.
                LocalDate date = (LocalDate) object;
                return new ArrayList();
            }
            case 24: {
                String str = (String) object;
                int value = TodoDayYearFragment.DEFAULT_VALUE;
                return new ArrayList();
            }
            case 25: {
                Map.Entry entry = (Map.Entry) object;
                return (String) entry.getKey();
            }
            case 26: {
                Map.Entry entry = (Map.Entry) object;
                return (BigDecimal) entry.getValue();
            }
            case 27:
                return ((BillPayBean) object).getSubclass();
            case 28: {
                String str = (String) object;
                int flag = CountdownDaySelectPop.DEFAULT_FLAG;
                return new ArrayList();
            }
            default:
                // Any other index, negative ones included, needs a WaterBean input.
                return ((WaterBean) object).getCreateTime();
        }
    }
}
