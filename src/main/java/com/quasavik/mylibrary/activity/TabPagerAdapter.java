/*
 * Supplies pages to a ViewPager2 through FragmentStateAdapter, drawing them from the list held in
 * items. With kind 2, each list entry is an Integer tab type, and a new ItemFragment carrying that
 * type in its arguments is built for each position. Every other kind holds ready Fragment
 * instances and returns them by position. The page count is the list size in all kinds.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.water.ItemFragment;

import java.util.ArrayList;
import java.util.List;

public final class TabPagerAdapter extends FragmentStateAdapter {

    // 2 builds tab fragments from tab types, other kinds hold ready fragments
    public final int kind;
    public final List items;

    public TabPagerAdapter(FragmentActivity fragmentActivity, List list, int kind) {
        super(fragmentActivity);
        this.kind = kind;
        this.items = list;
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public final Fragment createFragment(int position) {
        int kind = this.kind;
        List list = this.items;
        switch (kind) {
            case 0:
                return (Fragment) list.get(position);
            case 1:
                return (Fragment) list.get(position);
            case 2:
                // A new fragment is built on every call, with the type stored under the key
                // "tab_type" in its arguments.
                int tabType = ((Integer) list.get(position)).intValue();
                Fragment itemFragment = new ItemFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("tab_type", tabType);
                itemFragment.setArguments(bundle);
                return itemFragment;
            case 3:
                return (Fragment) list.get(position);
            default:
                return (Fragment) list.get(position);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        int kind = this.kind;
        List list = this.items;
        switch (kind) {
            case 0:
                return list.size();
            case 1:
                return list.size();
            case 2:
                return list.size();
            case 3:
                return list.size();
            default:
                return list.size();
        }
    }

    /**
     * Uses kind 2 with an empty list, so the pager shows no pages while items stays empty; the
     * field is final, but the list it holds can still grow.
     */
    public TabPagerAdapter(Fragment fragment) {
        super(fragment);
        this.kind = 2;
        this.items = new ArrayList();
    }
}
