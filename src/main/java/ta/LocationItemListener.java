/*
 * Serves as both the row-tap and the child-click listener of one adapter. Both handlers save the
 * whole location list through ToastUtils.saveLocations, so the stored order is always the list
 * order after the change.
 */
package ta;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QweatherLocationBean;
import com.quasavik.mylibrary.pop.WeatherLocationPop;

import java.util.ArrayList;

import la.LocationAdapter;
import yf.ToastUtils;

/**
 * The location list's rows: a tap puts that location first (the one the screen shows) and closes
 * the list; the delete icon removes it.
 */
public final class LocationItemListener implements OnItemClickListener, OnItemChildClickListener {
    public final WeatherLocationPop pop;
    public final LocationAdapter adapter;

    public LocationItemListener(WeatherLocationPop pop, LocationAdapter adapter) {
        this.pop = pop;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter a, View view, int position) {
        // The handler reorders a copy of the list, so the adapter's rows are not moved before the
        // pop closes. For example, [A, B, C] tapped at position 2 is saved as [C, A, B].
        ArrayList<QweatherLocationBean> locations = new ArrayList<>(adapter.getData());
        locations.add(0, locations.remove(position));
        ToastUtils.saveLocations(pop.getContext(), locations);
        pop.dismiss();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
        // Child clicks on anything but the delete icon are ignored. A delete removes the row from
        // the adapter first, then saves the adapter's data, and the list stays open.
        if (view.getId() != R.id.iv_del) return;
        adapter.removeAt(position);
        ToastUtils.saveLocations(pop.getContext(), adapter.getData());
    }
}
