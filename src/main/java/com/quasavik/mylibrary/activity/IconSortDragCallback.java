package com.quasavik.mylibrary.activity;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.bean.CalendarItem;

import java.util.Collections;
import java.util.List;

/**
 * Drag sorting of IconCalendarIconSortActivity's icon grid: icons trade places with icons only
 * (group headers and the add cell stay put). The new order is read off the adapter when the sort
 * is saved (selectedList, which the cells mirror one to one).
 */
public final class IconSortDragCallback extends ItemTouchHelper.SimpleCallback {
    public final IconCalendarIconSortActivity activity;

    public IconSortDragCallback(int dragDirs, IconCalendarIconSortActivity activity, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.activity = activity;
    }

    @Override
    public final int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getBindingAdapterPosition();
        List data = activity.adapter.getData();
        if (position < 0 || position >= data.size() || ((CalendarItem) data.get(position)).getItemType() != 1) {
            return 0;
        }
        return super.getDragDirs(recyclerView, viewHolder);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        List data = activity.adapter.getData();
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()
                || ((CalendarItem) data.get(to)).getItemType() != 1) {
            return false;
        }
        // The dragged icon moves to the target cell and the ones between shift by one, as
        // notifyItemMoved shows it.
        if (from < to) Collections.rotate(data.subList(from, to + 1), -1);
        else Collections.rotate(data.subList(to, from + 1), 1);
        // The grid lists selectedList one icon a cell: the saved order is selectedList's.
        if (from < activity.selectedList.size() && to < activity.selectedList.size()) {
            if (from < to) Collections.rotate(activity.selectedList.subList(from, to + 1), -1);
            else Collections.rotate(activity.selectedList.subList(to, from + 1), 1);
        }
        activity.adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
