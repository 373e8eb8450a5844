/*
 * Builds the pager and the tab titles of a contact detail screen from a list of module keys. The
 * pages and titles are looked up on the calling thread. The adapter and the tab mediator are then
 * installed on the UI thread, so the tab order follows the order of the keys.
 */
package com.quasavik.mylibrary.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Applies a result to its screen, by kind. 2: ContactDetailActivity's enabled module keys, in
 * order, become its tabs (the fragments and titles setupTabs keeps under those keys).
 */
public final class ActivityConsumer implements Consumer<Object> {
    public final ContactDetailActivity activity;
    public final int kind;

    public ActivityConsumer(ContactDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        // This cast is unchecked, so the result must be a List of String keys; pages and titles
        // stay aligned by index, and tab i shows pages.get(i) under titles[i].
        List<String> keys = (List<String>) result;
        ArrayList<Fragment> pages = new ArrayList<>();
        String[] titles = new String[keys.size()];
        for (int i = 0; i < keys.size(); i++) {
            pages.add(activity.fragments.get(keys.get(i)));
            titles[i] = activity.tabTitles.get(keys.get(i));
        }
        // Views are touched only on the UI thread; the check returns early when the screen is
        // already closing, for example when the user leaves before the keys arrive.
        activity.runOnUiThread(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            ViewPager2 pager = (ViewPager2) activity.binding.viewPager;
            pager.setAdapter(new TabPagerAdapter(activity, pages, 0));
            new TabLayoutMediator((TabLayout) activity.binding.tabLayout, pager, new ActivityActionCallback(titles, 0)).attach();
        });
    }
}
