/*
 * Bottom sheet showing a document outline as a list, with a tree button and an empty message.
 * onCreate sets visibility by whether items is empty, wires the tree button and the row clicks to
 * listeners with codes 2 and 6, loads the rows, and then sizes the sheet from the row count.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MarkdownTestActivity;
import com.quasavik.mylibrary.activity.MarkdownTestCallback;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

public class OutlineBottomPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;

    public final List items;
    public final MarkdownTestCallback listener;
    public MultiItemAdapter outlineAdapter;
    public RecyclerView recyclerView;

    public OutlineBottomPop(MarkdownTestActivity context,
                            List items,
                            MarkdownTestCallback listener) {
        super(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final void onCreate() {
        ImageView btnTree = (ImageView) findViewById(R.id.iv_tree);
        TextView emptyView = (TextView) findViewById(R.id.tv_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // A null or empty outline hides the tree button and the list and shows only the empty
        // message.
        boolean empty = items == null || items.isEmpty();
        btnTree.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);

        btnTree.setOnClickListener(new PopButtonClickListener(this, 2));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        outlineAdapter = new MultiItemAdapter(20);
        outlineAdapter.setOnItemClickListener(new PopActionListener4(this, 6));
        recyclerView.setAdapter(outlineAdapter);

        if (items != null) {
            outlineAdapter.setNewInstance(items);
        }

        View root = findViewById(R.id.ll_root);
        if (root != null) {
            int size = outlineAdapter.getData().size();
            ViewGroup.LayoutParams rootLp = root.getLayoutParams();
            // This cast requires the list's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams rvLp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            // Long outlines get a capped height with a scrolling list
            if (size > 8) {
                // For example, a 2400 px screen caps the root at 1440 px; the cast to int drops
                // any fraction.
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                rootLp.height = (int) (screenHeight * 0.6f);
                // Height 0 with weight 1 lets the list fill whatever the root has left after its
                // other children.
                rvLp.height = 0;
                rvLp.weight = 1.0f;
            } else {
                // With eight rows or fewer, both the root and the list wrap their content with no
                // weight, so the sheet is only as tall as its rows.
                rootLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                rvLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                rvLp.weight = 0.0f;
            }
            root.setLayoutParams(rootLp);
            recyclerView.setLayoutParams(rvLp);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_markdown_outline;
    }
}
