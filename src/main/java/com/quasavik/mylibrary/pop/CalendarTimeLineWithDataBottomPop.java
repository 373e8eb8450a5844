/*
 * A bottom sheet that shows the list passed in as a vertical RecyclerView with a one-day footer at
 * the end. The layout comes from getImplLayoutId, and the list and adapter are set up in onCreate,
 * not in the constructor.
 */
package com.quasavik.mylibrary.pop;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

public class CalendarTimeLineWithDataBottomPop extends BottomPopupView {
    public final List data;
    /**
     * Null until onCreate runs.
     */
    public ItemAdapter adapter;

    public CalendarTimeLineWithDataBottomPop(@NonNull androidx.fragment.app.FragmentActivity context, List data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_calendar_time_line_with_data_bottom;
    }

    @Override
    public final void onCreate() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ItemAdapter(8);
        // Inflated against the RecyclerView for layout params but not attached, since the adapter
        // adds it as its footer.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_one_day, recyclerView, false);
        adapter.setFooterView(footerView);
        recyclerView.setAdapter(adapter);
        adapter.setList(data);
    }
}
