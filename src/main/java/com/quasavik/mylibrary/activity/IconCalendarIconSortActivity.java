/*
 * Shows the icons of one icon calendar in a four-column grid and attaches an ItemTouchHelper built
 * from IconSortDragCallback. onCreate finds each required child view in turn, then loads the
 * calendar named by the "id" extra and finishes at once if none is found. It then loads all of the
 * calendar's icons into iconList. If the calendar has a second level, the icons are regrouped by
 * first-level name and only those matching the "first_level_name" extra go into selectedList;
 * otherwise every icon goes in. Each selected icon is wrapped as a CalendarItem for the adapter,
 * and throttled close and save taps go to IconCalendarIconSortConsumer.
 */
package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarItem;
import com.quasavik.mylibrary.bean.IconCalendarBean;
import com.quasavik.mylibrary.bean.IconCalendarIconBean;

import app.adapter.IconGroupAdapter;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class IconCalendarIconSortActivity extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;
    public androidx.media3.session.d2_2 binding;
    public IconCalendarBean calendar;
    public IconGroupAdapter adapter;
    public String firstLevel;
    /**
     * iconList holds every icon of the calendar as loaded, and selectedList holds the subset
     * passed to the adapter; onCreate clears and refills both.
     */
    public final ArrayList<IconCalendarIconBean> iconList = new ArrayList<>();
    public final ArrayList<IconCalendarIconBean> selectedList = new ArrayList<>();

    // Groups icons by first-level name, keeping the order in which each group first appears.
    public final ArrayList<IconCalendarIconBean> groupByFirstLevel(ArrayList<IconCalendarIconBean> sourceIcons) {
        // With no second level there is nothing to group, so the input order is kept and returned
        // as a new list rather than the same instance.
        if (!this.calendar.hasSecondLevel()) {
            return new ArrayList<>(sourceIcons);
        }
        // LinkedHashMap keeps keys in first-insertion order, so groups come out in the order their
        // first member appeared, and icons keep their input order inside each group. For example,
        // input A1, B1, A2 (letter = first-level name) comes out as A1, A2, B1. A null first-level
        // name forms its own group, because LinkedHashMap accepts a null key.
        LinkedHashMap<String, List<IconCalendarIconBean>> groupedMap = new LinkedHashMap<>();
        Iterator<IconCalendarIconBean> iterator = sourceIcons.iterator();
        while (iterator.hasNext()) {
            IconCalendarIconBean iconCalendarIconBean = iterator.next();
            String firstLevelName = iconCalendarIconBean.getFirstLevelName();
            List<IconCalendarIconBean> groupedIcons = groupedMap.get(firstLevelName);
            if (groupedIcons == null) {
                groupedIcons = new ArrayList<>();
                groupedMap.put(firstLevelName, groupedIcons);
            }
            groupedIcons.add(iconCalendarIconBean);
        }
        ArrayList<IconCalendarIconBean> finalList = new ArrayList<>();
        for (List<IconCalendarIconBean> icons : groupedMap.values()) {
            finalList.addAll(icons);
        }
        return finalList;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_icon_calendar_icon_sort, null, false);
        // missingId is advanced just before each lookup, so when a lookup returns null it still
        // names that view for the exception at the end of the method.
        int missingId = R.id.iv_close;
        ImageView closeView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (closeView != null) {
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView != null) {
                missingId = R.id.tv_save;
                TextView saveView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_save);
                if (saveView != null) {
                    missingId = R.id.tv_title;
                    TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                    if (titleView != null) {
                        binding = new androidx.media3.session.d2_2((FrameLayout) view, closeView, recyclerView,
                                saveView, titleView, 13);
                        setContentView(binding.c());

                        // Both extras are read before the null check, but nothing after the check
                        // runs without a calendar, and the code that follows dereferences calendar
                        // many times.
                        calendar = LocalDataUtils.queryIconCalendar(getApplicationContext(), getIntent().getStringExtra("id"));
                        firstLevel = getIntent().getStringExtra("first_level_name");
                        if (calendar == null) {
                            finish();
                            return;
                        }
                        ((TextView) binding.f).setText(calendar.hasSecondLevel() ? (TextUtils.isEmpty(firstLevel) ? "图标排序" : firstLevel + " 排序") : calendar.getName() + " 图标排序");

                        // The grid has four columns, and IconSpanSizeLookup decides how many of
                        // the four spans each item takes.
                        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
                        adapter = new IconGroupAdapter(calendar.hasSecondLevel());
                        layoutManager.setSpanSizeLookup(new IconSpanSizeLookup(this, 1));
                        ((RecyclerView) binding.d).setLayoutManager(layoutManager);
                        ((RecyclerView) binding.d).setAdapter(adapter);
                        new androidx.recyclerview.widget.ItemTouchHelper(new IconSortDragCallback(15, this, 0))
                                .attachToRecyclerView((RecyclerView) binding.d);

                        HabitUtils.clicksOf((ImageView) binding.c)
                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                .subscribe(new IconCalendarIconSortConsumer(this, 0));

                        HabitUtils.clicksOf((TextView) binding.e)
                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                .subscribe(new IconCalendarIconSortConsumer(this, 1));

                        iconList.clear();
                        iconList.addAll(org.slf4j.helpers.g_2.getIconCalendarIcons(getApplicationContext(), calendar.getId()));

                        selectedList.clear();
                        if (calendar.hasSecondLevel()) {
                            // Filtering runs on the grouped order, so the shown icons keep the
                            // order from groupByFirstLevel. TextUtils.equals treats two nulls as
                            // equal, so a missing "first_level_name" extra selects the icons whose
                            // first-level name is null.
                            Iterator<IconCalendarIconBean> it = groupByFirstLevel(iconList).iterator();
                            while (it.hasNext()) {
                                IconCalendarIconBean iconCalendarIconBean = it.next();
                                if (TextUtils.equals(firstLevel, iconCalendarIconBean.getFirstLevelName())) {
                                    selectedList.add(iconCalendarIconBean);
                                }
                            }
                        } else {
                            selectedList.addAll(iconList);
                        }

                        // Each of the three adapter flags is cleared, and each change is followed
                        // by its own full refresh before the list is set.
                        adapter.selectionMode = false;
                        adapter.notifyDataSetChanged();
                        adapter.sortEnabled = false;
                        adapter.notifyDataSetChanged();
                        adapter.highlightSelected = false;
                        adapter.notifyDataSetChanged();
                        BaseQuickAdapter baseQuickAdapter = adapter;
                        // Each selected icon becomes one CalendarItem, in selectedList order; an
                        // empty selectedList gives the adapter an empty list.
                        List<CalendarItem> icons = new ArrayList<>();
                        for (IconCalendarIconBean icon : selectedList) {
                            icons.add(new CalendarItem(icon));
                        }
                        baseQuickAdapter.setList(icons);
                        return;
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null; the message names the resource
        // of the first view that was not found.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
