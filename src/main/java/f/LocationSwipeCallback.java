/*
 * Listens for drag events in the location list. When a drag ends, it compares the adapter's rows
 * with the held locations list. Only if they differ does it copy the adapter's order into that
 * list and pass it to ToastUtils.saveLocations with the pop's context. Drag start and move events
 * do nothing.
 */
package f;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.quasavik.mylibrary.bean.QweatherLocationBean;
import com.quasavik.mylibrary.pop.WeatherLocationPop;

import java.util.ArrayList;

import la.LocationAdapter;
import yf.ToastUtils;

/**
 * Dragging in the location list: when a drag ends with the rows in another order than the one
 * saved (locations), the new order is saved.
 */
public final class LocationSwipeCallback implements OnItemDragListener {
    public final WeatherLocationPop pop;
    public final LocationAdapter adapter;
    public final ArrayList<QweatherLocationBean> locations;
    /**
     * Stored by the constructor but not read anywhere in this class.
     */
    public final int kind;

    public LocationSwipeCallback(WeatherLocationPop pop, LocationAdapter adapter, ArrayList<QweatherLocationBean> locations, int kind) {
        this.pop = pop;
        this.adapter = adapter;
        this.locations = locations;
        this.kind = kind;
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        // List.equals compares element by element in order, so a drag that drops a row back where
        // it started saves nothing.
        if (locations.equals(adapter.getData())) return;
        // Clears and refills the same list object rather than replacing the field, so any other
        // holder of this list also sees the new order.
        locations.clear();
        locations.addAll(adapter.getData());
        ToastUtils.saveLocations(pop.getContext(), locations);
    }
}
