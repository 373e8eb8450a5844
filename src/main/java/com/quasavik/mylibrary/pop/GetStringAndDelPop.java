/*
 * Builds the list from the given items in a RecyclerView. A row tap reports its position to
 * positionCallback, if set, and dismisses the popup. A tap on a row's delete icon goes to
 * MultiCallback in mode 0. The close and add buttons each pass at most one click per 300 ms.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

/**
 * A list of strings to pick one from (positionCallback.onClick) or delete one of (its delete
 * icon asks first, then positionCallback.onSelect); with showAdd, the add button goes to refreshCallback.
 */
public class GetStringAndDelPop extends BasePopupWindow {
    public final PositionSelectCallback positionCallback;
    public final Refreshable refreshCallback;
    public final MultiTypeAdapter5 adapter;

    public GetStringAndDelPop(Context context, ArrayList items, PositionSelectCallback positionCallback, Refreshable refreshCallback, boolean showAdd) {
        super(context);
        this.positionCallback = positionCallback;
        this.refreshCallback = refreshCallback;
        setContentView(R.layout.pop_get_string_and_del);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built with the non-draggable string row layout and mode 12.
        adapter = new MultiTypeAdapter5(R.layout.item_string_list_no_draggable, 12);
        // Registering iv_del makes taps on it child clicks, handled below, rather than row clicks.
        adapter.addChildClickViewIds(R.id.iv_del);
        // A null positionCallback still lets the tap dismiss the popup, so the pick is simply
        // dropped.
        adapter.setOnItemClickListener((a, view, position) -> {
            if (positionCallback != null) positionCallback.onClick(position);
            dismiss(true);
        });
        adapter.setOnItemChildClickListener(new travel.plan.MultiCallback(this, adapter, 0));
        recyclerView.setAdapter(adapter);
        adapter.setList(items);
        // When showAdd is false the button is hidden, but its click subscription below is still
        // made.
        findViewById(R.id.tv_add).setVisibility(showAdd ? View.VISIBLE : View.GONE);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // The close click goes to PopActionListener2 in mode 19, and the add click to
        // PopActionListener in mode 22 with refreshCallback.
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300L, unit).subscribe(new PopActionListener2(this, 19));
        HabitUtils.clicks(findViewById(R.id.tv_add)).throttleFirst(300L, unit).subscribe(new PopActionListener(this, refreshCallback, 22));
    }
}
