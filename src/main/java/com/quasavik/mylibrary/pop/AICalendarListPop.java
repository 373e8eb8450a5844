/*
 * Bottom sheet with layout pop_ai_calendar_list. The constructor only keeps a reference to the
 * caller's list. onCreate shows that same list in a vertical RecyclerView through
 * MultiItemAdapter4 with type code 23.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MultiItemAdapter4;

public class AICalendarListPop extends BottomPopupView {
    public final List items;

    @Override
    public int getImplLayoutId() { return R.layout.pop_ai_calendar_list; }

    public AICalendarListPop(Context context, ArrayList items) {
        super(context);
        this.items = items;
    }

    @Override
    public final void onCreate() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new MultiItemAdapter4(23, items));
    }
}
