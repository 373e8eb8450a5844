/*
 * Lists items in a bottom sheet with a vertical RecyclerView. Callers set the fields before the
 * sheet is created. onCreate falls back from items to list and from listener to
 * onItemClickListener, then builds the adapter. Row taps go to PopupCallbacks, which is given this
 * popup.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import app.adapter.ItemAdapter;

import java.util.List;

public class ContactBottomPop extends BottomPopupView {
    public List items;
    public ItemAdapter adapter;
    public TodoPopCallbacks listener;
    /** The contacts and the row listener as TravelPlanBottomPopCallback hands them in; taken as items and listener when those are unset. */
    public List list;
    public TodoPopCallbacks onItemClickListener;

    public ContactBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_contact_bottom;
    }

    @Override
    public final void onCreate() {
        // The fallbacks apply only to unset fields, so a value already in items or listener wins.
        // If both are null, the adapter receives null.
        if (items == null) items = list;
        if (listener == null) listener = onItemClickListener;
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(manager);

        adapter = new ItemAdapter(28);
        adapter.setOnItemClickListener(new PopupCallbacks(this, 0));
        rv.setAdapter(adapter);
        // The rows are filled after the adapter is attached to the RecyclerView.
        adapter.setList(items);
    }
}
