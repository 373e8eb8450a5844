/*
 * Bottom popup listing the given items vertically through a MultiItemAdapter4 of type 11.
 */
package com.quasavik.mylibrary.pop;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter4;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.UndoneStatsActivity;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class UndoneCalendarBottomPop extends BottomPopupView {
    public final List items;

    public UndoneCalendarBottomPop(UndoneStatsActivity activity, List items) {
        super(activity);
        this.items = items;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_undone_stats_list;
    }

    @Override
    public final void onCreate() {
        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        MultiItemAdapter4 adapter = new MultiItemAdapter4(11);
        rv.setAdapter(adapter);
        // The adapter gets its own copy, so later changes to items don't reach it; items must be
        // non-null for the copy.
        adapter.setList(new ArrayList<>(items));
    }
}
