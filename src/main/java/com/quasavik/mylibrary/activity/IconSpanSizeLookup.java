package com.quasavik.mylibrary.activity;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.CalendarItem;
import com.quasavik.mylibrary.pop.IconCalendarRecordEditPop;

import java.util.List;

import calendar.CalendarTimelineDayFragment;

/**
 * Column spans of the icon grids (four columns: a group header takes the whole row, an icon or
 * the add cell one column) and of the timeline day grid (two columns: its header and footer take
 * the whole row). kind 0 IconCalendarIconEditActivity, 1 IconCalendarIconSortActivity,
 * 2 CalendarTimelineDayFragment, 4 IconCalendarRecordEditPop.
 */
public final class IconSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final Object target;
    public final int kind;

    public IconSpanSizeLookup(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final int getSpanSize(int position) {
        BaseQuickAdapter adapter;
        switch (kind) {
            case 0:
                adapter = ((IconCalendarIconEditActivity) target).iconAdapter;
                break;
            case 1:
                adapter = ((IconCalendarIconSortActivity) target).adapter;
                break;
            case 2: {
                BaseQuickAdapter grid = ((CalendarTimelineDayFragment) target).gridAdapter;
                int index = position - grid.getHeaderLayoutCount();
                return index < 0 || index >= grid.getData().size() ? 2 : 1;
            }
            default:
                adapter = ((IconCalendarRecordEditPop) target).adapter;
                break;
        }
        List data = adapter.getData();
        if (position < 0 || position >= data.size()) {
            return 4;
        }
        return ((CalendarItem) data.get(position)).getItemType() == 0 ? 4 : 1;
    }
}
