/*
 * Bottom sheet that keeps the caller's list as given. On creation it shows the list in a vertical
 * RecyclerView through MultiItemAdapter with type code 8. The data is handed over only once, in
 * onCreate.
 */
package com.quasavik.mylibrary.pop;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示应用弹窗历史
 */
public class AppOpenNoticeHistoryBottomPop extends BottomPopupView {
    public final List items;

    public AppOpenNoticeHistoryBottomPop(FragmentActivity fragmentActivity, ArrayList items) {
        super(fragmentActivity);
        this.items = items;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_app_open_notice_history_bottom;
    }
    @Override
    public final void onCreate() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        MultiItemAdapter adapter = new MultiItemAdapter(8);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Set after the adapter is attached, from the list reference stored by the constructor.
        adapter.setList(items);
    }
}
