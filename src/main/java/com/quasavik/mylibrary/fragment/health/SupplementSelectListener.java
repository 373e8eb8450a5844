/*
 * Handles clicks for SupplementYearFragment in two ways. A picked month text opens that month in
 * HealthActivity. A legend tap selects or deselects a supplement, and the linked fragment's
 * calendar is then filtered to it.
 */
package com.quasavik.mylibrary.fragment.health;

import android.view.View;

import app.adapter.SupplementLegendAdapter;
import app.adapter.TextCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.HealthActivity;
import com.quasavik.mylibrary.bean.SupplementItemBean;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class SupplementSelectListener implements TextCallback, OnItemClickListener {
    public final SupplementYearFragment fragment;

    public SupplementSelectListener(SupplementYearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextPicked(String index) {
        SupplementYearFragment f = fragment;
        String selectedMonth;
        // Joins the fragment's year and the picked text with a hyphen; nothing happens unless the
        // host activity is a HealthActivity.
        selectedMonth = f.year + "-" + index;
        if (f.requireActivity() instanceof HealthActivity) {
            ((HealthActivity) f.requireActivity()).showMonth(selectedMonth);
        }
    }


    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SupplementYearFragment f = fragment;
        // 切换选中项，再次点击取消选中
        f.legendAdapter.selectedPosition = (f.legendAdapter.selectedPosition == position) ? -1 : position;
        f.legendAdapter.notifyDataSetChanged();
        // 回调 → 筛选日历
        SupplementSelectListener cb = f.legendAdapter.onSelectListener;
        if (cb != null) {
            int currentPosition = f.legendAdapter.selectedPosition;
            int value;
            // No selection, or a position past the end, becomes -1; any other position becomes
            // that legend item's supplement id.
            if (currentPosition < 0 || currentPosition >= f.legendAdapter.getItemCount()) {
                value = -1;
            } else {
                value = f.legendAdapter.getData().get(currentPosition).getId();
            }
            // The filter goes to the listener's own fragment, which can differ from this
            // listener's fragment, and the calendar is rebuilt at once.
            SupplementYearFragment target = cb.fragment;
            target.filterId = value;
            target.buildCalendar();
        }
    }
}
