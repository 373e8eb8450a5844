package com.quasavik.mylibrary.pop;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WeekDayAdapter2;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.UndoneStatsActivity;
import com.quasavik.mylibrary.utils.TodoDayGrouper;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class UndoneTodoDayBottomPop extends BottomPopupView {
    public final List todos;

    public UndoneTodoDayBottomPop(UndoneStatsActivity activity, ArrayList todos) {
        super(activity);
        this.todos = todos;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_undone_stats_list;
    }

    @Override
    public final void onCreate() {
        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        WeekDayAdapter2 adapter2 = new WeekDayAdapter2(true);
        rv.setAdapter(adapter2);
        adapter2.setList(TodoDayGrouper.groupByDate(todos));
    }
}
