// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served by any registry): drag-to-reorder for
// an adapter: an ItemTouchHelper on its RecyclerView moves items in the adapter's list.
package com.chad.library.adapter.base.module;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/**
 * Moves items in the adapter's data list as the user drags them, using an ItemTouchHelper;
 * positions are counted after the header views, and the drag listener hears of the start, each
 * step and the end.
 */
public class BaseDraggableModule {
    private final BaseQuickAdapter<?, ?> adapter;
    private final ItemTouchHelper itemTouchHelper;
    private boolean dragEnabled;
    private boolean dragOnLongPressEnabled = true;
    private OnItemDragListener onItemDragListener;

    public BaseDraggableModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
        this.itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (!dragEnabled || position(viewHolder) < 0) return makeMovementFlags(0, 0);
                int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) drag |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(drag, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return dragEnabled && dragOnLongPressEnabled;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                // Swiping is always off here and onSwiped does nothing, unlike the library's
                // module, which can turn on swipe-to-dismiss with its own swipe listener.
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int from = position(source);
                int to = position(target);
                if (from < 0 || to < 0) return false;
                List<?> data = adapter.getData();
                if (from < to) {
                    for (int i = from; i < to; i++) Collections.swap(data, i, i + 1);
                } else {
                    for (int i = from; i > to; i--) Collections.swap(data, i, i - 1);
                }
                adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                if (onItemDragListener != null) onItemDragListener.onItemDragMoving(source, from, target, to);
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null && onItemDragListener != null) {
                    onItemDragListener.onItemDragStart(viewHolder, position(viewHolder));
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if (onItemDragListener != null) onItemDragListener.onItemDragEnd(viewHolder, position(viewHolder));
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
    }

    private int position(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition() - adapter.getHeaderLayoutCount();
        return position >= 0 && position < adapter.getData().size() ? position : -1;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setDragOnLongPressEnabled(boolean dragOnLongPressEnabled) {
        this.dragOnLongPressEnabled = dragOnLongPressEnabled;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        this.onItemDragListener = onItemDragListener;
    }
}
