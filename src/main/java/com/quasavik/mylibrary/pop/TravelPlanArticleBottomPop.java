/*
 * Bottom sheet with a vertical list backed by a MultiItemAdapter4 of type 27; onCreate gives the
 * adapter an empty list, so the sheet opens with no rows.
 */
package com.quasavik.mylibrary.pop;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter4;
import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;

public class TravelPlanArticleBottomPop extends BottomPopupView {

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_travel_plan_article_bottom;
    }

    @Override
    public final void onCreate() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        TextView tvEmpty = findViewById(R.id.tv_empty);

        findViewById(R.id.fl_content);
        getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        MultiItemAdapter4 adapter = new MultiItemAdapter4(27);
        // The empty list is set before the adapter is attached, so the first layout pass already
        // sees zero items.
        adapter.setList(new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }

    protected TravelPlanArticleBottomPop() {
        super(null);
    }
}
