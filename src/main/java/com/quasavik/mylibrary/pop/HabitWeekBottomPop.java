/*
 * Bottom popup that lists the habits returned by AppDatabaseQueries.queryHabits in a vertical
 * RecyclerView, and builds a new HabitWeekAdapter on every show.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;

import adapters.HabitWeekAdapter;
import kotlin.reflect.w_2;

public class HabitWeekBottomPop extends BottomPopupView {
    public HabitWeekAdapter adapter;

    public HabitWeekBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_habit_week_bottom;
    }

    @Override
    public final void onShow() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HabitWeekAdapter(22);
        // The iv_status child must be registered here before taps on it reach the
        // HabitItemClickListener, which gets this popup and 21.
        adapter.addChildClickViewIds(R.id.iv_status);
        adapter.setOnItemChildClickListener(new HabitItemClickListener(this, 21));
        recyclerView.setAdapter(adapter);

        // The query runs inside onShow, so the list is reloaded each time the popup opens.
        ArrayList habitList = app.data3.AppDatabaseQueries.queryHabits(getContext());
        adapter.setList(habitList);
    }
}
