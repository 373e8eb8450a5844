/*
 * A bottom sheet that lists the given items in a vertical RecyclerView through
 * MultiTypeItemAdapter kind 13. Its close row is handled by ClickDispatcher kind 17. The list is
 * kept from the constructor and only loaded into the adapter when onCreate runs.
 */
package com.quasavik.mylibrary.pop;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ExcelExportActivity;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MultiTypeItemAdapter;
import app.habit.ui.ClickDispatcher;

public class ExcelCellDetailPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Kept by reference, not copied. It is read when onCreate fills the adapter.
     */
    public final List items;

    public ExcelCellDetailPop(ExcelExportActivity activity, ArrayList items) {
        super(activity);
        this.items = items;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_excel_cell_detail;
    }

    @Override
    public final void onCreate() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter adapter = new MultiTypeItemAdapter(13);
        adapter.setList(items);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.ll_close).setOnClickListener(new ClickDispatcher(this, 17));
    }
}
