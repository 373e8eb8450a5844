/*
 * Popup that declares fields for a search list: items, filtered items, an adapter, selected
 * filters and a query flag. Its constructor only forwards the context to BasePopupWindow.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import app.adapter.MultiItemAdapter2;
import razerdp.basepopup.BasePopupWindow;

public class TravelPlanSearchPop extends BasePopupWindow {

    public List items;

    public List filteredItems;

    public MultiItemAdapter2 searchAdapter;

    public HashMap selectedFilters;

    public boolean hasQuery;

    public TravelPlanSearchPop(Context context) {
        super(context);
    }
}
