/*
 * Bottom sheet that lists bill analysis items in a vertical RecyclerView. The list is kept from
 * the constructor and handed to a MultiItemAdapter when onCreate runs.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class BillAnalysisListBottomPop extends BottomPopupView {

    /**
     * Held by reference, so changes the caller makes before onCreate reach the adapter.
     */
    public final List items;

    public BillAnalysisListBottomPop(Context context, ArrayList billAnalysisItems) {
        super(context);
        this.items = billAnalysisItems;
    }

    @Override
    public final void onCreate() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        MultiItemAdapter adapter = new MultiItemAdapter(17);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setList(items);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_bill_analysis_list_bottom;
    }
}
