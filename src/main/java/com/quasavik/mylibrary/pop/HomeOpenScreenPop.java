/*
 * Popup holding two two-column grids of home sections, with helpers that treat section names as
 * plain strings. getTabList returns the saved comma-separated order followed by any default
 * sections it lacks, and indexOfTab finds a name's position in such a list. initRecyclerViews
 * attaches fresh adapters to both grids once a layout has been set through setLayout.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemTypeAdapter;
import app.home.HomeClickHandler;
import app.habit.ui.ClickDispatcher;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SettingClickHandler;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;

import razerdp.basepopup.BasePopupWindow;

public class HomeOpenScreenPop extends BasePopupWindow {

    public static final int DEFAULT_POSITION = 0;
    public HomeClickHandler settings;
    public SettingClickHandler activity;
    public String selectedTab;
    public boolean showSetting;
    public ItemTypeAdapter topAdapter;
    public ItemTypeAdapter bottomAdapter;

    /**
     * Fills an empty items list with the defaults in place, then maps two escaped names onto a
     * third before each comparison. It returns the first index whose name equals target, or -1 if
     * none does; for example, an empty list with target "待办" returns 2.
     */
    public static int indexOfTab(HomeOpenScreenPop pop, ArrayList items, String target) {
        if (items.isEmpty())
            items.addAll(getDefaultTabs());

        for (int i = 0; i < items.size(); i++)
        {
            String tab = (String) items.get(i);

            if ("\u996e\u98df".equals(tab) || "\u996e\u6c34".equals(tab))
                tab = "\u5065\u5eb7";

            if (target.equals(tab))
                return i;
        }
        return -1;
    }

    public static ArrayList getDefaultTabs() {
        return new ArrayList<>(Arrays.asList((new String[]{
                "日程", "日待办", "待办", "习惯", "健康", "账本", "物品", "倒数日", "动态", "经期", "联系人",
                "评价", "自我认知", "情绪", "旅游计划", "穿搭公式", "菜谱", "观影", "图表", "博主管理",
                "图标日历", "文件管理", "用药记录", "卡片笔记", "链接", "文章链接", "项目"
        })));
    }

    public HomeOpenScreenPop(Context context) {
        super(context);
    }

    /**
     * An empty saved string yields an empty list, not the defaults. Otherwise the saved parts keep
     * their order and each default missing from them is appended, so "习惯,日程" gives those two
     * followed by the other 25 defaults.
     */
    public final ArrayList getTabList() {
        ArrayList items;
        String home_control = AppPreferences.getHomeControl(getContext());
        if (TextUtils.isEmpty(home_control))
            items = new ArrayList<>();
        else {
            String[] split = home_control.split(",");
            items = new ArrayList<>(Arrays.asList(split));
        }

        if (!items.isEmpty()) {
            ArrayList<String> allTabs = getDefaultTabs();

            for (String s : allTabs) {
                if (!items.contains(s)) {
                    items.add(s);
                }
            }
        }

        return items;
    }

    /**
     * Views are looked up by id, so the layout must already be set. When showSetting is true, the
     * settings text is shown and wired to a ClickDispatcher, and the bottom grid is hidden.
     */
    public final void initRecyclerViews() {
        RecyclerView topRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        topRecyclerView.setLayoutManager(layoutManager);

        topAdapter = new ItemTypeAdapter(16);
        topRecyclerView.setAdapter(topAdapter);

        RecyclerView bottomRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_bottom);
        GridLayoutManager bottomGrid = new GridLayoutManager(getContext(), 2);
        bottomRecyclerView.setLayoutManager(bottomGrid);

        bottomAdapter = new ItemTypeAdapter(16);
        bottomRecyclerView.setAdapter(bottomAdapter);

        if (showSetting) {
            findViewById(R.id.tv_setting).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_setting).setOnClickListener(
                    new ClickDispatcher(this, 24));
            findViewById(R.id.recycler_view_bottom).setVisibility(View.GONE);
        }
    }

    /** HomeClickHandler's names: setLayout is setContentView, showPopup is showPopupWindow(). */
    public final void setLayout(int layoutId) {
        setContentView(layoutId);
    }

    public final void showPopup() {
        showPopupWindow();
    }
}
