/*
 * Manages the icons of the one calendar named by the intent's "id". They are read from storage
 * into icons, turned into adapter rows by buildItems and shown in a four-column grid. Without
 * second levels the rows are a flat list plus one trailing entry. With second levels the icons are
 * grouped under first-level names, including names in firstLevelNames that have no icon yet.
 * saveIcon inserts or updates one row in icon_calendar_icons, drops the saved name from the
 * pending names, clears the staged cover and selection, and calls reloadIcons, which rebuilds
 * every row and turns sorting off. Name prompts and click listeners are wired through callback
 * classes that receive this activity and an integer code.
 */
package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.FiveViewBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.IconGroupAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarItem;
import com.quasavik.mylibrary.bean.IconCalendarBean;
import com.quasavik.mylibrary.bean.IconCalendarIconBean;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import text.IntentBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class IconCalendarIconEditActivity extends AppCompatActivity {

    public static final int NO_VALUE = 0;

    public FiveViewBinding binding;
    public IconCalendarBean calendar;
    public String title;
    /**
     * Icons of the current calendar, refilled from storage by reloadIcons each time.
     */
    public final ArrayList<IconCalendarIconBean> icons = new ArrayList<>();
    /**
     * First-level names with no icon yet; buildItems shows them as empty groups, and saveIcon
     * removes a name once an icon is saved under it.
     */
    public final ArrayList<String> firstLevelNames = new ArrayList<>();
    public IconGroupAdapter iconAdapter;
    /**
     * Cleared by saveIcon after each save.
     */
    public String selectedIconId;
    /**
     * Cover staged for the next save. When it is empty, saveIcon keeps the old cover on update or
     * stores an empty one on insert, and clears it afterwards.
     */
    public String cover;

    public final ArrayList<CalendarItem> buildItems(List<IconCalendarIconBean> list) {
        ArrayList<CalendarItem> items = new ArrayList<>();
        // Flat mode gives one row per icon in storage order, then one CalendarItem("", 0) row at
        // the end, so three icons give four rows.
        if (!calendar.hasSecondLevel()) {
            for (IconCalendarIconBean icon : list) {
                items.add(new CalendarItem(icon));
            }
            items.add(new CalendarItem("", 0));
            return items;
        }
        // Group icons by first-level name, keeping empty groups that were added but not used yet
        LinkedHashMap<String, List<IconCalendarIconBean>> groups = new LinkedHashMap<>();
        // Groups keep first-seen order, and icons are matched on their untrimmed first-level name.
        for (IconCalendarIconBean icon : list) {
            String firstLevelName = icon.getFirstLevelName();
            List<IconCalendarIconBean> group = groups.get(firstLevelName);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(firstLevelName, group);
            }
            group.add(icon);
        }
        // Pending names are added after the used ones, and only when no group has exactly that
        // key.
        for (String name : firstLevelNames) {
            if (!groups.containsKey(name)) {
                groups.put(name, new ArrayList<>());
            }
        }
        // Each group becomes a header row, its icons, then a (name, 0) row; for icons A and C
        // under "Food", B under "Work" and pending "Sport", the rows are Food, A, C, Food-0, Work,
        // B, Work-0, Sport, Sport-0.
        for (Map.Entry<String, List<IconCalendarIconBean>> entry : groups.entrySet()) {
            items.add(new CalendarItem(entry.getKey()));
            for (IconCalendarIconBean icon : entry.getValue()) {
                items.add(new CalendarItem(icon));
            }
            items.add(new CalendarItem(entry.getKey(), 0));
        }
        return items;
    }

    public final ArrayList<String> getFirstLevelNames() {
        // Names from icons are trimmed and blanks skipped; the LinkedHashSet drops exact
        // duplicates while keeping first-seen order, so icons "Food " and "Work" with pending
        // "Work" and "Sport" give Food, Work, Sport.
        Set<String> names = new LinkedHashSet<>();
        for (IconCalendarIconBean icon : icons) {
            String name = icon.getFirstLevelName().trim();
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        names.addAll(firstLevelNames);
        return new ArrayList<>(names);
    }

    public final void reloadIcons() {
        ArrayList<IconCalendarIconBean> icons = this.icons;
        // Rebuilds from storage rather than patching the list, so edits made elsewhere show up
        // too.
        icons.clear();
        icons.addAll(org.slf4j.helpers.g_2.getIconCalendarIcons(getApplicationContext(), calendar.getId()));
        ((TextView) binding.g).setText(title);
        ((TextView) binding.e).setVisibility(calendar.hasSecondLevel() ? View.VISIBLE : View.GONE);
        IconGroupAdapter sortAdapter = iconAdapter;
        // Every reload leaves sort mode off and updates the adapter's second-level flag before the
        // new rows go in.
        sortAdapter.sorting = false;
        sortAdapter.notifyDataSetChanged();
        IconGroupAdapter levelAdapter = iconAdapter;
        levelAdapter.secondLevel = calendar.hasSecondLevel();
        levelAdapter.notifyDataSetChanged();
        iconAdapter.setList(buildItems(icons));
        updateSortAction();
    }

    public final void saveIcon(IconCalendarIconBean icon, String firstLevelName, String secondLevelName) {
        // A new helper is opened for each save and closed before the list is reloaded.
        SQLiteOpenHelper helper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("icon_calendar_id", calendar.getId());
        values.put("first_level_name", firstLevelName);
        // An empty second-level name is stored as SQL NULL rather than an empty string.
        values.put("second_level_name", TextUtils.isEmpty(secondLevelName) ? null : secondLevelName);
        if (!TextUtils.isEmpty(cover)) {
            values.put("cover", cover);
        }
        String trimmedName = "";
        // A null icon means a new row, which gets an id under "id" from IntentBuilder.putRandomId
        // and an empty cover if none was staged; otherwise the row with the icon's id is updated
        // and keeps its existing cover unless one was staged.
        if (icon == null) {
            IntentBuilder.putRandomId("-", "", values, "id");
            if (TextUtils.isEmpty(cover)) {
                values.put("cover", "");
            }
            db.insert("icon_calendar_icons", null, values);
        } else {
            if (TextUtils.isEmpty(cover)) {
                values.put("cover", icon.getCover());
            }
            db.update("icon_calendar_icons", values, "id = ?", new String[]{icon.getId()});
        }
        helper.close();
        if (firstLevelName != null) {
            trimmedName = firstLevelName.trim();
        }
        // The saved first-level name is no longer a pending empty group
        if (!trimmedName.isEmpty()) {
            ArrayList<String> pendingNames = this.firstLevelNames;
            // Walks backwards so removing an entry does not shift entries not yet checked;
            // matching ignores case, so saving "FOOD" with pending Food, food and Work leaves only
            // Work.
            for (int index = pendingNames.size() - 1; index >= 0; index--) {
                if (trimmedName.equalsIgnoreCase(pendingNames.get(index))) {
                    pendingNames.remove(index);
                }
            }
        }
        // Clears the staged state before reloadIcons rebuilds the grid.
        cover = null;
        selectedIconId = null;
        reloadIcons();
    }

    public final void showFirstLevelNamePop(IconCalendarIconBean icon) {
        // The prompt title reads "first-level name" when the calendar has second levels and plain
        // "name" otherwise; the text starts empty for a new icon.
        String popTitle = calendar.hasSecondLevel() ? "一级名称" : "名称";
        String text = icon == null ? "" : icon.getFirstLevelName();
        GetTextPop pop = new GetTextPop(this, popTitle, text);
        // The OK listener and the extra callback are both IconCalendarIconCallback instances for
        // the same icon, told apart by codes 1 and 2.
        pop.setOkListener(new IconCalendarIconCallback(this, icon, 1));
        pop.callback = new IconCalendarIconCallback(this, icon, 2);
        pop.showPopupWindow();
    }

    public final void showSecondLevelNamePop(IconCalendarIconBean icon, String firstLevelName) {
        // Prefilled with the icon's second-level name; a null icon starts empty.
        String text = icon == null ? "" : icon.getSecondLevelName();
        GetTextPop pop = new GetTextPop(this, "二级名称", text);
        pop.setOkListener(new androidx.media3.session.o0_2(this, 9, icon, firstLevelName));
        pop.callback = new IconCalendarIconCallback(this, icon, 3);
        pop.showPopupWindow();
    }

    public final void updateSortAction() {
        // The sort action shows only for flat calendars and is hidden when second levels are on.
        if (calendar.hasSecondLevel()) {
            ((TextView) binding.f).setVisibility(View.GONE);
            return;
        }
        ((TextView) binding.f).setVisibility(View.VISIBLE);
        ((TextView) binding.f).setText("排序");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.activity_icon_calendar_icon_edit, null, false);
        // missingId tracks the view being looked up, so the exception names the first one missing.
        int missingId = R.id.iv_close;
        ImageView closeButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (closeButton != null) {
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView != null) {
                missingId = R.id.tv_add_first_level;
                TextView addFirstLevelView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_add_first_level);
                if (addFirstLevelView != null) {
                    missingId = R.id.tv_sort_action;
                    TextView sortActionView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_sort_action);
                    if (sortActionView != null) {
                        missingId = R.id.tv_title;
                        TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                        if (titleView != null) {
                            binding = new FiveViewBinding((FrameLayout) view, closeButton, recyclerView, addFirstLevelView,
                                    sortActionView, titleView, 15);
                            setContentView(binding.getRoot());

                            // A missing or unknown id ends the screen at once; the return keeps
                            // the grid and listeners from being set up with a null calendar.
                            calendar = LocalDataUtils.getIconCalendar(
                                    getApplicationContext(), getIntent().getStringExtra("id"));
                            if (calendar == null) {
                                finish();
                                return;
                            }

                            // The title is the calendar name followed by the word for "icons";
                            // reloadIcons sets it again on each reload.
                            title = calendar.getName() + " 图标";
                            ((TextView) binding.g).setText(title);

                            // Four columns; the span size lookup receives this activity with code
                            // 0.
                            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
                            iconAdapter = new IconGroupAdapter(calendar.hasSecondLevel());
                            layoutManager.setSpanSizeLookup(new IconSpanSizeLookup(this, 0));
                            ((RecyclerView) binding.d).setLayoutManager(layoutManager);
                            BaseQuickAdapter adapter = iconAdapter;
                            // Item clicks and child clicks share one listener class with codes 0
                            // and 1; the three throttled click streams below use codes 2 to 4,
                            // each held to one click per 300 ms.
                            adapter.setOnItemClickListener(new IconCalendarIconEditListener(this, 0));
                            adapter.setOnItemChildClickListener(new IconCalendarIconEditListener(this, 1));
                            ((RecyclerView) binding.d).setAdapter(adapter);
                            ((TextView) binding.e).setVisibility(
                                    calendar.hasSecondLevel() ? View.VISIBLE : View.GONE);
                            updateSortAction();

                            HabitUtils.clicks((ImageView) binding.c)
                                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                    .subscribe(new IconCalendarIconEditListener(this, 2));
                            HabitUtils.clicks((TextView) binding.f)
                                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                    .subscribe(new IconCalendarIconEditListener(this, 3));
                            HabitUtils.clicks((TextView) binding.e)
                                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                    .subscribe(new IconCalendarIconEditListener(this, 4));

                            // First fill of the grid, after the adapter and layout manager are
                            // attached.
                            reloadIcons();
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name of missingId goes into the
        // message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads only once onCreate has loaded the calendar and built the adapter; an early
        // finish leaves them null.
        if (calendar != null && iconAdapter != null) {
            reloadIcons();
        }
    }

}
