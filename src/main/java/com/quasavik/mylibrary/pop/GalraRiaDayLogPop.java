/*
 * Bottom sheet that shows one day's log entries. The constructor stores a date string and a list.
 * onCreate then writes the date into tv_date and hands the list to an ItemTypeAdapter inside a
 * vertical RecyclerView.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemTypeAdapter;
import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class GalraRiaDayLogPop extends BottomPopupView {

    public final String date;
    /**
     * The caller's list itself is stored, not a copy, and it is passed to the adapter only when
     * onCreate runs.
     */
    public final List logs;

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_life_rule_day_log;
    }

    public GalraRiaDayLogPop(Context context, String date, ArrayList logs) {
        super(context);
        this.date = date;
        this.logs = logs;
    }

    @Override
    public final void onCreate() {
        TextView tvDate = findViewById(R.id.tv_date);
        tvDate.setText(date);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false));

        ItemTypeAdapter adapter = new ItemTypeAdapter(20);
        recyclerView.setAdapter(adapter);

        adapter.setList(logs);
    }
}
