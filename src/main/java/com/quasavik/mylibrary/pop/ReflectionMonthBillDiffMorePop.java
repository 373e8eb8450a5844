/*
 * Bottom sheet that shows the list given at construction in a two-column grid of HomeCardAdapter
 * cards with 10 dp spacing. The list is held until onCreate, which builds the grid, routes item
 * clicks to PopActionListener4 with code 14 and then hands the list to the adapter.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomeCardAdapter;
import app.goods.ItemSpacingDecoration;
import app.reflection.BillPageCallbacks;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class ReflectionMonthBillDiffMorePop extends BottomPopupView {

    public final List items;
    public BillPageCallbacks adapter;

    public ReflectionMonthBillDiffMorePop(Context context, ArrayList items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_reflection_month_bill_diff_more;
    }

    @Override
    public final void onCreate() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        getContext();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Converts 10 dp to pixels, rounded to the nearest pixel: density 2.75 gives 27.5 + 0.5 =
        // 28.
        int spacing = (int) (getContext().getResources().getDisplayMetrics().density * 10.0f + 0.5f);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(spacing, 2));
        HomeCardAdapter adapter = new HomeCardAdapter(this);
        adapter.setOnItemClickListener(new PopActionListener4(this, 14));
        recyclerView.setAdapter(adapter);
        adapter.setList(items);
    }
}
