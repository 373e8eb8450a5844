/*
 * Uses a RecyclerView as its own ViewHolder item view and keeps it together with its event
 * adapter.
 */
package travel.plan;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TravelEventAdapter2;

public final class SwipeTouchCallback extends RecyclerView.ViewHolder {
    public final RecyclerView recyclerView;
    public final TravelEventAdapter2 dataAdapter;
    /**
     * Starts at -1, outside any valid adapter position.
     */
    public int lastPosition = -1;

    public SwipeTouchCallback(RecyclerView recyclerView, TravelEventAdapter2 dataAdapter) {
        super(recyclerView);
        this.recyclerView = recyclerView;
        this.dataAdapter = dataAdapter;
    }

}
