/*
 * Shows a decision-making category in a bottom popup: its name and description, an underlined
 * delete control, an edit icon, and a list of the category's rows when there are any. The caller
 * sets category, showDetail and decisions on the popup before it is shown. onCreate copies
 * showDetail into selected and decisions into items, then binds the views. Edit and delete clicks
 * both go to DecisionMakingCategoryDetailBottomPopConsumer, which is built with this popup and
 * told apart by the codes 0 and 1.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.DecisionMakingCategoryBean;
import com.lxj.xpopup.core.BottomPopupView;

import app.adapter.MultiTypeItemAdapter;
import app.disposal.HabitUtils;
import travel.plan.MultiCallback;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DecisionMakingCategoryDetailBottomPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;
    /** The name DecisionMakingCategoryDetailBottomPopConsumer reads (= DEFAULT_VALUE). */
    public static final int DEFAULT_TYPE = DEFAULT_VALUE;
    public List items;
    public boolean selected;
    /** What AdapterClickListener hands over: the delete button's first-tap flag and the rows. */
    public boolean showDetail;
    public List decisions;
    public TextView deleteText; // 删除按钮
    public FrameLayout deleteLayout;


    public DecisionMakingCategoryBean category;

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_decision_making_category_detail_bottom;
    }

    public DecisionMakingCategoryDetailBottomPop(Context context) {
        super(context);
    }

    @Override
    public final void onCreate() {
        // category and decisions must be non-null by now, because category's getters are called
        // below and items.isEmpty() is called on the copied list.
        selected = showDetail;
        items = decisions;
        deleteText = findViewById(R.id.tv_del);
        TextView descText = findViewById(R.id.tv_desc);
        DecisionMakingCategoryBean category = this.category;
        descText.setText(category.getDescribe());

        // The delete click stream watches this whole layout rather than the underlined text.
        // throttleFirst passes only the first click in each 300 ms window, so a quick double tap
        // reaches the consumer once.
        deleteLayout = findViewById(R.id.fl_del);
        //删除按钮
        deleteText.getPaint().setFlags(deleteText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // 编辑按钮
        HabitUtils.clicksOf(findViewById(R.id.iv_edit))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new com.quasavik.mylibrary.pop.DecisionMakingCategoryDetailBottomPopConsumer(this, 0));

        // 删除按钮
        HabitUtils.clicksOf(deleteLayout)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new com.quasavik.mylibrary.pop.DecisionMakingCategoryDetailBottomPopConsumer(this, 1));

        // 标题
        TextView titleText = findViewById(R.id.tv_title);

        // 分类名称
        titleText.setText(category.getName());

        List items = this.items;

        // With an empty list the recycler view never gets an adapter and keeps the visibility the
        // layout gives it.
        if (!items.isEmpty()) {

            RecyclerView recyclerView = findViewById(R.id.recycler_view);
            getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            com.chad.library.adapter.base.BaseQuickAdapter adapter = new MultiTypeItemAdapter(3);
            adapter.setOnItemClickListener(new MultiCallback(this, adapter, 24));
            recyclerView.setAdapter(adapter);
            adapter.setList(items);

            recyclerView.setVisibility(View.VISIBLE);

        }

    }



}
