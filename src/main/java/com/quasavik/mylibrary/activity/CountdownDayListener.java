/*
 * Keeps the countdown list order in step with drag moves. When a drag ends and the stored
 * positions no longer follow the list, the items are renumbered and saved through
 * dataSource.updatePositions. The same class serves as the operation callback: it puts returned
 * lists into the adapter and shows errors as toasts.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.countdown.OperationCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.List;

public final class CountdownDayListener implements OnItemDragListener, OperationCallback {
    public final CountdownDayActivity activity;
    public CountdownDayListener(CountdownDayActivity countdownDayActivity) {
        this.activity = countdownDayActivity;
    }

    @Override
    public final void onError3(String message) {
        // Errors are shown as a long toast using the application context.
        AppDataUtils.showLongToast(this.activity.getApplicationContext(), message);
    }

    @Override
    public final void onItemDragStart(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int pos) {
    }

    @Override
    public final void onItemDragEnd(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int pos) {
        CountdownDayActivity countdownDayActivity = this.activity;
        // Items count as ordered only when each position equals its zero-based index, for example
        // 0, 1, 2 for three items. The first mismatch stops the scan, and an empty list counts as
        // ordered.
        List list = countdownDayActivity.adapter.getData();
        boolean orderedIds = true;
        int i = 0;
        while (true) {
            if (i < list.size()) {
                if (((CountdownDayBean) list.get(i)).getPosition() != i) {
                    orderedIds = false;
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        // Renumber from 1 and persist only when the order differs.
        if (!orderedIds) {
            for (int i2 = 0; i2 < list.size(); i2++) {
                ((CountdownDayBean) list.get(i2)).setPosition(i2 + 1);
            }
            // The whole list is passed along, with a callback built on this listener.
            countdownDayActivity.dataSource.updatePositions(list, new ActivityCallback2(this, 5));
        }
    }

    @Override
    public final void onItemDragMoving(androidx.recyclerview.widget.RecyclerView.ViewHolder source, int fromPosition, androidx.recyclerview.widget.RecyclerView.ViewHolder target, int toPosition) {
    }

    @Override
    public final void onSuccess(Object data) {
        List list = (List) data;
        // The returned list replaces the adapter data in full.
        this.activity.adapter.setList(list);
    }
}
