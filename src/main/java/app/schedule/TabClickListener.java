/*
 * Switches the owning CalendarFragment between the role view and the per-name view of its category
 * list. Mode 0 handles the major tab and any other mode handles the minor tab. Each acts only when
 * it changes majorSelected, so tapping the tab that is already active does nothing. A switch
 * clears selectedCategory, restyles the tabs, rebuilds the category list and resets the calendar
 * grid to a fresh copy of the fragment's flowItems.
 */
package app.schedule;

import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SumOperator;
import com.quasavik.mylibrary.bean.CalendarWeekBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.family.SortComparator;

/**
 * Tab 切换点击监听
 * <p>
 * 切换到大类 tab 时：更新分类列表为大类维度（按角色聚合）
 * 切换到小类 tab 时：更新分类列表为小类维度（按名称聚合，颜色跟随角色）
 */
public final class TabClickListener implements View.OnClickListener{
    public final int mode;
    public final CalendarFragment owner;
    /**
     * Holds the role color map passed in by renderCalendar, keyed by role name with Integer
     * colors.
     */
    public final Map allWeeks;
    public TabClickListener(CalendarFragment ca,HashMap s,int tabMode){
        owner=ca;
        allWeeks=s;
        mode=tabMode;
    }
    @Override
    public void onClick(View v) {
        Map roleColorMap=allWeeks;
        CalendarFragment ow=owner;
        switch(mode){
            case 0:
                if (!ow.majorSelected) {
                    ow.majorSelected = true;
                    ow.selectedCategory = null;
                    ow.updateTabs();
                    ow.categoryAdapter.setList(ow.buildCategories(roleColorMap));
                    // Both checks skip the grid reset if renderCalendar has not yet built the
                    // adapter and the day copy.
                    if (ow.calendarAdapter != null && ow.flowItems != null)
                        ow.calendarAdapter.setList(CalendarFragment.copyDays(ow.flowItems));
                }
                break;
            default:
                if (ow.majorSelected) {
                    ow.majorSelected = false;
                    ow.selectedCategory = null;
                    ow.updateTabs();
                    // 小类：按名称聚合，颜色用所属角色颜色
                    {
                        var minorBase = ow.categoryAdapter;
                        LinkedHashMap<String, Double> s = new LinkedHashMap<>();
                        // Per-name totals in first-seen order; weeks with zero or fewer hours are
                        // left out.
                        for (CalendarWeekBean w : ow.weeks) {
                            double t = ow.totalHours(w);
                            if (t <= 0) continue;
                            s.merge(w.getName(), t, new SumOperator(16));
                        }
                        LinkedHashMap<String, String> names=new LinkedHashMap<>();
                        for (CalendarWeekBean w : ow.weeks) {
                            // The first week seen decides a name's role and therefore its color.
                            if (!names.containsKey(w.getName())) names.put(w.getName(), w.getRole());
                        }
                        ArrayList<CategoryEntry> list = new ArrayList<>();
                        for (var e : s.entrySet()) {
                            // A name with no recorded role, or whose role has no color, falls back
                            // to color_blue. Unlike the major list, no name is dropped for lacking
                            // a role entry.
                            int color = (Integer) roleColorMap.getOrDefault(names.getOrDefault(e.getKey(), ""),
                                    ow.requireContext().getColor(R.color.color_blue));
                            list.add(new CategoryEntry(e.getValue(), color, e.getKey()));
                        }
                        list.sort(new SortComparator(23));
                        minorBase.setList(list);
                    }
                    // Same reset as the major branch, so the grid always restarts from the
                    // unmodified days after a switch.
                    if (ow.calendarAdapter != null && ow.flowItems != null)
                        ow.calendarAdapter.setList(CalendarFragment.copyDays(ow.flowItems));
                }
                break;
        }
    }
}
