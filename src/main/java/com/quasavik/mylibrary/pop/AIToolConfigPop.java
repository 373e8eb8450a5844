/*
 * Bottom sheet with layout pop_ai_tool_config, opened from ModuleInfoActivity with a title and a
 * list of items. The constructor only stores them. onCreate shows the title with an AI-config
 * suffix and lists the items through MultiItemAdapter4 with type code 24.
 */
package com.quasavik.mylibrary.pop;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ModuleInfoActivity;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MultiItemAdapter4;

public class AIToolConfigPop extends BottomPopupView {
    public final String title;
    public final List items;
    @Override
    public int getImplLayoutId() { return R.layout.pop_ai_tool_config; }

    public AIToolConfigPop(ModuleInfoActivity activity, String title, ArrayList items) {
        super(activity);
        this.title = title;
        this.items = items;
    }

    @Override
    public final void onCreate() {
        TextView tvTitle = findViewById(R.id.tv_title);
        // The fixed suffix is appended to whatever title was passed, including "null" when the
        // title is null.
        tvTitle.setText(title + " - AI 配置");

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new MultiItemAdapter4(24, items));

    }
}
