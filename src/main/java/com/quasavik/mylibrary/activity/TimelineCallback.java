/*
 * Receives a set of day offsets from an emotion query and marks the matching calendar cells with a
 * fixed highlight colour. The stored position is added to each offset to find the cell index.
 * Selector 0 treats the list as CleanDayItem cells refreshed through the month adapter; any other
 * selector treats it as CalendarDayBean2 cells and hands the list back to the grid adapter. Query
 * errors only raise a toast.
 */
package com.quasavik.mylibrary.activity;

import app.adapter.CleanDayItem;
import app.emotion.remote.EmotionCallback;

import com.quasavik.mylibrary.bean.CalendarDayBean2;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class TimelineCallback implements EmotionCallback {
    public final int selector;
    public final CalendarTimelineActivity activity;
    /**
     * Added to every offset: with position 3, offset 0 marks index 3 and offset 4 marks index 7.
     */
    public final int position;
    /**
     * The same list the activity displays; the colours are added to its elements in place.
     */
    public final List items;

    public TimelineCallback(CalendarTimelineActivity activity, int pos, ArrayList dataList, int op) {
        this.selector = op;
        this.activity = activity;
        this.position = pos;
        this.items = dataList;
    }

    @Override
    public final void onError3(String errorMsg) {
        int action = selector;
        CalendarTimelineActivity mainActivity = activity;

        switch (action) {
            case 0:
                AppDataUtils.showLongToast(mainActivity.getApplicationContext(), errorMsg);
                break;

            default:
                AppDataUtils.showLongToast(mainActivity.getApplicationContext(), errorMsg);
                break;
        }
    }

    // Marks the returned day offsets with the highlight colour
    public final void accept(Set dataSet) {
        int buttonIndex = selector;
        CalendarTimelineActivity context = activity;

        switch (buttonIndex) {
            case 0:
                Iterator it = dataSet.iterator();
                while (it.hasNext()) {
                    Integer k = (Integer) it.next();
                    int target = k + position;
                    // Offsets that land past the end of the list are skipped.
                    if (items.size() > target) {
                        ((CleanDayItem) items.get(target)).dotColors.add("#F3B8C8");
                    }
                }
                androidx.recyclerview.widget.RecyclerView.Adapter gridAdapter = context.monthAdapter;
                // The month adapter may still be null, in which case the marks stay in the list
                // with no redraw.
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
                break;

            default:
                Iterator iterator = dataSet.iterator();

                while (iterator.hasNext()) {
                    Integer num = (Integer) iterator.next();
                    int index = num + position;

                    if (items.size() > index) {
                        ((CalendarDayBean2) items.get(index)).markColors.add("#F3B8C8");
                    }
                }
                // The list, now marked, is handed to the grid adapter as its new data.
                context.gridAdapter.setNewInstance(items);
                break;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (selector) {
            case 0:
                // The result must be a Set of Integer offsets; both selectors pass it to accept,
                // which branches on the selector again.
                accept((Set) result);
                break;

            default:
                accept((Set) result);
                break;
        }
    }
}
