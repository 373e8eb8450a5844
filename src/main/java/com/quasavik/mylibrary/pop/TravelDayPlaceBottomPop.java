/*
 * Bottom popup that lists place strings in a vertical RecyclerView, one FlaggedText row per entry,
 * checked when the place is in the caller's selection; item clicks go to a ContactLookupCallback
 * built with this popup, the result callback and code 10.
 */
package com.quasavik.mylibrary.pop;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter4;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FlaggedText;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class TravelDayPlaceBottomPop extends BasePopupWindow {

    public final MultiItemAdapter4 adapter;
    public final ArrayList selectedPlaces;

    public TravelDayPlaceBottomPop(androidx.fragment.app.FragmentActivity context, List data, ArrayList selectedData, ListResultCallback callback) {
        super(context);
        // Copies the incoming selection into a new list, so adding or removing entries in
        // selectedPlaces leaves the caller's list as it was.
        selectedPlaces = new ArrayList(selectedData);
        setContentView(R.layout.pop_travel_day_place_bottom);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new MultiItemAdapter4(4);
        recyclerView.setAdapter(adapter);

        ArrayList items = new ArrayList();
        for (Object o : data) {
            // Each data entry must be a String or the cast throws; duplicate places each get their
            // own row, and a row is checked only when an equal string is in the selection.
            String place = (String) o;
            boolean selected = selectedPlaces.contains(place);
            FlaggedText item = new FlaggedText();
            item.text = place;
            item.checked = selected;
            items.add(item);
        }
        adapter.setList(items);

        adapter.setOnItemClickListener(new ContactLookupCallback(this, callback, 10));
    }

}
