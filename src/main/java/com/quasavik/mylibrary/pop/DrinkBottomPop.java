/*
 * Lists drink entries in a bottom popup. onCreate sets up a vertical RecyclerView with a
 * MultiItemAdapter2. Whole-row taps and taps on a row's delete, time and copy views go to
 * DrinkBottomPopItemListener instances built with this popup.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import app.adapter.MultiItemAdapter2;

public class DrinkBottomPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Null until onCreate runs; each onCreate builds a fresh adapter.
     */
    public MultiItemAdapter2 adapter;

    private void getData() {
        throw null;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_drink_bottom;
    }


    public DrinkBottomPop(Context context) {
        super(context);
    }

    @Override
    public final void onCreate() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        getContext();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new MultiItemAdapter2(5, false);
        adapter.setOnItemClickListener(new com.quasavik.mylibrary.pop.DrinkBottomPopItemListener(DrinkBottomPop.this));
        // 添加需要监听点击事件的子View
        adapter.addChildClickViewIds(R.id.ll_delete, R.id.tv_time, R.id.iv_copy);
        // Child-click events fire only for the ids registered on the line above, so a new tappable
        // view in the row layout must be added there too.
        adapter.setOnItemChildClickListener(new DrinkBottomPopItemListener(this));

        recyclerView.setAdapter(adapter);
        getData();
    }

}
