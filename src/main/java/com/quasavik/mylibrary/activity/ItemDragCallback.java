/*
 * Reorders list items when the user long-presses and drags them in a RecyclerView; swiping does
 * nothing. The mode decides what the untyped target is: 0 treats it as an
 * IconCalendarIconSortActivity whose selectedList and adapter are updated, and any other value
 * treats it as a MultiTypeItemAdapter whose own data list is changed. The list is changed first
 * and notifyItemMoved is sent afterwards, so the displayed rows match the data.
 */
package com.quasavik.mylibrary.activity;

import java.util.Collections;

public final class ItemDragCallback extends androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback {
    public final int mode;
    public final Object target;

    public ItemDragCallback(int dragDirs, Object target, int mode) {
        // No swipe directions are enabled, only the given drag directions.
        super(dragDirs, 0);
        this.mode = mode;
        this.target = target;
    }

    // long-press drag is enabled
    @Override
    public final boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public final boolean onMove(androidx.recyclerview.widget.RecyclerView recyclerView, androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, androidx.recyclerview.widget.RecyclerView.ViewHolder target) {
        switch (mode) {
            case 0:
                {
                    int fromPosition = viewHolder.getBindingAdapterPosition();
                    int toPosition = target.getBindingAdapterPosition();

                    // -1 is RecyclerView.NO_POSITION, meaning a holder that is not bound or is
                    // already removed, so the move is refused.
                    if (fromPosition == -1 || toPosition == -1) {
                        return false;
                    }

                    // Adjacent swaps carry the dragged item one slot at a time, so the items in
                    // between keep their order. For example, moving [a,b,c,d] from 1 to 3 swaps
                    // (1,2) then (2,3), giving [a,c,d,b].
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(((IconCalendarIconSortActivity) this.target).selectedList, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(((IconCalendarIconSortActivity) this.target).selectedList, i, i - 1);
                        }
                    }

                    ((IconCalendarIconSortActivity) this.target).adapter.notifyItemMoved(fromPosition, toPosition);
                    return true;
                }
            default:
                {
                    int from = viewHolder.getAdapterPosition();
                    int to = target.getAdapterPosition();

                    if (from == -1 || to == -1) {
                        return false;
                    }

                    MultiTypeItemAdapter adapter = (MultiTypeItemAdapter) this.target;
                    if (from < to) {
                        for (int i = from; i < to; i++) {
                            Collections.swap(adapter.getData(), i, i + 1);
                        }
                    } else {
                        for (int i = from; i > to; i--) {
                            Collections.swap(adapter.getData(), i, i - 1);
                        }
                    }
                    adapter.notifyItemMoved(from, to);

                    return true;
                }
        }
    }

    @Override
    public final void onSwiped(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int direction) {
        // 不处理滑动事件
    }
}
