package app.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

/**
 * A drag listener of an adapter's draggable module, by what the implementer does: onLoadMore when
 * a drag starts, onItemMove while an item moves from one position to another, onRefresh once it
 * is dropped (the new order is then saved).
 */
public interface DragRefreshListener extends OnItemDragListener {
    void onRefresh();

    void onLoadMore();

    void onItemMove(int fromPosition, int toPosition);

    @Override
    default void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        onLoadMore();
    }

    @Override
    default void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        onItemMove(from, to);
    }

    @Override
    default void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        onRefresh();
    }
}
