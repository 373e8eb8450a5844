/*
 * Hosts a quick-add drink sheet whose three tabs (preset, frequent, goods) are ViewPager2 pages,
 * with the page fragments living in parentFragment's child FragmentManager. The opener puts its
 * lists into goodsTypes, goodsSubtypes and goodsList. onCreate binds the views, installs a
 * TabPagerAdapter, wires the tab and custom-add clicks to DrinkQuickClickHandler, then runs
 * takeLists and refreshTabs. refreshTabs writes only the tab types that have data (0 preset, 1
 * frequent, 2 goods) into pagerAdapter.items, so a page position and a tab type differ once a tab
 * is hidden; selectedTab holds a type. onDismiss removes the ItemFragment pages.
 */
package com.quasavik.mylibrary.pop;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TabPagerAdapter;
import com.kyleduo.switchbutton.SwitchButton;
import com.lxj.xpopup.core.BottomPopupView;

import app.disposal.HabitUtils;
import app.water.FragmentActionConsumer;
import app.water.ItemFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 饮水快速添加弹出框。
 * 包含三个分页：预设、常用、商品库，支持 ViewPager2 左右滑动切换。
 */
public class DrinkQuickPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Its child FragmentManager holds the pager's pages; refreshTabs rebinds and onDismiss removes
     * the ItemFragments found there.
     */
    public final Fragment parentFragment;
    public final FragmentActionConsumer callback;

    public LinearLayout tabBar;
    public TextView presetTab, frequentTab, goodsTab;
    public ViewPager2 viewPager;
    public TabPagerAdapter pagerAdapter;
    public com.kyleduo.switchbutton.SwitchButton continuousAddSwitch;

    // 各Tab数据
    public List presetItems;
    public List frequentItems;
    public List goodsItems;

    // 当前选中的Tab类型
    public int selectedTab = 0;
    /**
     * Becomes true at the very start of onCreate. Before that the view fields are null, so
     * refreshLists, which reaches refreshTabs and its views, must not run earlier.
     */
    public boolean initialized;

    /**
     * WaterFragment hands its lists over here (drink types, subtypes, bound goods: the preset,
     * frequent and goods tabs); takeLists() moves them into the tabs.
     */
    public List goodsTypes, goodsSubtypes, goodsList;
    /** The pager adapter (as androidx.viewpager2.adapter.b_2 reads it) and the tab type of its selected page. */
    public TabPagerAdapter tabAdapter;
    public int selectedId;

    public DrinkQuickPop(androidx.fragment.app.FragmentActivity activity, Fragment parentFragment, FragmentActionConsumer callback) {
        super(activity);
        this.parentFragment = parentFragment;
        this.callback = callback;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_drink_quick;
    }

    @Override
    public final void onCreate() {
        initialized = true;

        tabBar = findViewById(R.id.ll_tab_bar);
        presetTab = findViewById(R.id.tv_tab_preset);
        frequentTab = findViewById(R.id.tv_tab_frequent);
        goodsTab = findViewById(R.id.tv_tab_goods);
        viewPager = findViewById(R.id.view_pager);
        continuousAddSwitch = findViewById(R.id.sw_continuous_add);

        // 初始化 ViewPager2
        pagerAdapter = new TabPagerAdapter(parentFragment);
        // Both fields refer to the same adapter instance.
        tabAdapter = pagerAdapter;
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new androidx.viewpager2.adapter.b_2(this, 19));

        // Tab按钮点击事件 -> 切换ViewPager2页面
        HabitUtils.clicksOf(presetTab).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new DrinkQuickClickHandler(this, 0));
        // The handler codes 0, 1 and 2 go to the preset, frequent and goods tabs in that order,
        // the same numbers used as tab types; code 3 below is the custom-add row.
        HabitUtils.clicksOf(frequentTab).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new DrinkQuickClickHandler(this, 1));
        HabitUtils.clicksOf(goodsTab).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new DrinkQuickClickHandler(this, 2));

        // 自定义添加按钮点击事件
        HabitUtils.clicksOf(findViewById(R.id.ll_custom_add)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new DrinkQuickClickHandler(this, 3));

        // 根据初始数据显示/隐藏Tab
        takeLists();
        // takeLists must come first: refreshTabs reads presetItems, frequentItems and goodsItems,
        // which stay null until takeLists assigns the handed-over references.
        refreshTabs();
    }

    @Override
    public final void onDismiss() {
        // 收集所有 ItemFragment，并在同一个 FragmentTransaction 中处理
        FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
        // The fragments are gathered into a separate list first and then removed in a single
        // transaction, instead of removing while iterating the manager's own list.
        List<Fragment> fragments = new ArrayList<>();
        for (Fragment f : fragmentManager.getFragments()) {
            if (f instanceof ItemFragment) {
                fragments.add(f);
            }
        }
        if (!fragments.isEmpty()) {
            androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : fragments) {
                ft.remove(f);
            }
            // commitAllowingStateLoss does not throw if the host's state is already saved; the
            // cost is that this removal may not survive a state restore.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 切换Tab，同步ViewPager2页面
     */
    public final void selectTab(int type) {
        // Before onCreate there is no adapter, and the call does nothing.
        if (pagerAdapter == null) return;
        // 找到该type在适配器中的位置
        int position = -1;
        // Maps a tab type to its page position. With items [0, 2], type 2 gives position 1. Type 1
        // is not found, which leaves selectedTab and the page unchanged.
        for (int i = 0; i < pagerAdapter.items.size(); i++) {
            if (((Integer) pagerAdapter.items.get(i)).intValue() == type) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            selectedTab = type;
            // Animated scroll; the registered page-change callback also fires for the new page.
            viewPager.setCurrentItem(position, true);
            updateTabStyles();
        }
    }

    /**
     * 动态显示/隐藏有数据的Tab，更新ViewPager2适配器
     */
    public final void refreshTabs() {
        // A null list and an empty list are both treated as no data.
        boolean hasPreset = presetItems != null && !presetItems.isEmpty();
        boolean hasFrequent = frequentItems != null && !frequentItems.isEmpty();
        boolean hasGoods = goodsItems != null && !goodsItems.isEmpty();

        // 收集可用Tab
        List availableTabs = new ArrayList();
        if (hasPreset) availableTabs.add(Integer.valueOf(0));
        if (hasFrequent) availableTabs.add(Integer.valueOf(1));
        if (hasGoods) availableTabs.add(Integer.valueOf(2));

        // 无数据：隐藏Tab栏和ViewPager
        if (availableTabs.isEmpty()) {
            // The early return also skips updating pagerAdapter.items and rebinding the
            // ItemFragments, so they keep their previous contents.
            tabBar.setVisibility(GONE);
            viewPager.setVisibility(GONE);
            return;
        }
        viewPager.setVisibility(VISIBLE);

        // 仅一个Tab时隐藏Tab栏，否则更新并显示
        if (availableTabs.size() == 1) {
            // With one tab the bar is hidden and updateTabStyles is not called.
            tabBar.setVisibility(GONE);
            selectedTab = (Integer) availableTabs.get(0);
        } else {
            tabBar.setVisibility(VISIBLE);
            presetTab.setVisibility(hasPreset ? VISIBLE : GONE);
            frequentTab.setVisibility(hasFrequent ? VISIBLE : GONE);
            goodsTab.setVisibility(hasGoods ? VISIBLE : GONE);
            // 确保 selectedTab 在可用Tab中，否则重置为第一个
            if (!availableTabs.contains(selectedTab)) {
                // contains(selectedTab) boxes the int, which equals the Integer entries. For
                // example, selectedTab 0 with preset empty and items [1, 2] resets selectedTab to
                // 1.
                selectedTab = (Integer) availableTabs.get(0);
            }
            updateTabStyles();
        }

        // 更新 ViewPager2 适配器
        if (pagerAdapter != null) {
            // The list is changed in place, and notifyDataSetChanged makes the pager rebuild its
            // pages.
            pagerAdapter.items.clear();
            pagerAdapter.items.addAll(availableTabs);
            pagerAdapter.notifyDataSetChanged();
            // 定位到 selectedTab 对应的页面
            int targetPos = -1;
            for (int i = 0; i < pagerAdapter.items.size(); i++) {
                if (((Integer) pagerAdapter.items.get(i)).intValue() == selectedTab) {
                    targetPos = i;
                    break;
                }
            }
            // Jumps without animation, and only when the pager is not already on that page.
            if (targetPos >= 0 && viewPager.getCurrentItem() != targetPos) {
                viewPager.setCurrentItem(targetPos, false);
            }
        }

        // 更新各 ItemFragment 的数据
        List<Fragment> fragments = parentFragment.getChildFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof ItemFragment) {
                ItemFragment itf = (ItemFragment) f;
                switch (itf.tabType) {
                    case 1:
                        itf.bindItems(frequentItems);
                        break;
                    case 2:
                        itf.bindItems(goodsItems);
                        break;
                    default:
                        itf.bindItems(presetItems);
                        break;
                }
            }
        }
    }

    /**
     * Resets all three tabs to the plain style before highlighting one; any selectedTab other than
     * 1 or 2 highlights the preset tab.
     */
    public final void updateTabStyles() {
        // 重置所有Tab为未选中样式
        presetTab.setBackgroundResource(0);
        presetTab.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_title_3));
        frequentTab.setBackgroundResource(0);
        frequentTab.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_title_3));
        goodsTab.setBackgroundResource(0);
        goodsTab.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_title_3));

        // 设置当前选中Tab为高亮样式
        switch (selectedTab) {
            case 1:
                frequentTab.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                frequentTab.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 2:
                goodsTab.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                goodsTab.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.white));
                break;
            default:
                presetTab.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                presetTab.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.white));
                break;
        }
    }

    public final void takeLists() {
        // Plain reference assignment: the tabs share the opener's list objects rather than copies.
        presetItems = goodsTypes;
        frequentItems = goodsSubtypes;
        goodsItems = goodsList;
    }

    /** WaterFragment's refresh once the popup has initialized: the handed-over lists, then the tabs. */
    public final void refreshLists() {
        takeLists();
        refreshTabs();
    }

    /** A swiped page: its tab type becomes the selected tab. */
    public final void refresh() {
        selectedTab = selectedId;
        updateTabStyles();
    }
}
