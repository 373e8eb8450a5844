/*
 * Shows a bottom popup with three lists for filling free time. The gaps go in a vertical list
 * through ItemAdapter(9) and the tasks in a flex-wrapping list through a BeanMatchFilter.
 * Recommendations get a second flex list, with its divider and title made visible, only when
 * recommendTasks is non-null and non-empty. In that case each BeanMatchFilter gets a
 * TwoSidedListener aimed at the other one, with the codes 0 and 1. The confirm button's
 * ClickHandler receives the popup, all three adapters and the code 1.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import androidx.media3.session.o0_2;
import app.adapter.BeanMatchFilter;
import app.adapter.ItemAdapter;
import app.dispatch.UiHelper;
import app.trackselection.ClickHandler;

import java.util.List;

public class CalendarFillFreeTimeBottomPop extends BottomPopupView {
    public static final int DEFAULT_CODE = 0;
    public final List tasks;
    public final List recommendTasks;
    public final List gaps;
    public final o0_2 confirmListener;

    public CalendarFillFreeTimeBottomPop(FragmentActivity context, List gaps, List tasks, List recommendTasks, o0_2 confirmListener) {
        super(context);
        this.gaps = gaps;
        this.tasks = tasks;
        this.recommendTasks = recommendTasks;
        this.confirmListener = confirmListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_calendar_fill_free_time_bottom;
    }

    @Override
    public final void onCreate() {
        // itemAdapter is declared outside the braces so the confirm handler at the end can reach
        // it; the braces only scope the view and its layout manager.
        BaseQuickAdapter itemAdapter;
        {
            // 1. 处理空闲时间(Gaps)
            RecyclerView rvGaps = findViewById(R.id.rv_gaps);
            rvGaps.setLayoutManager(new LinearLayoutManager(getContext()));
            itemAdapter = new ItemAdapter(9);
            rvGaps.setAdapter(itemAdapter);
            itemAdapter.setList(gaps);
        }

        BeanMatchFilter adapter;
        {
            // 2. 处理任务(Tasks) - 使用 FlexboxLayout
            RecyclerView rvTasks = findViewById(R.id.rv_tasks);
            FlexboxLayoutManager taskFlexboxManager = new FlexboxLayoutManager(getContext());
            // The recommendation list below gets the same applyFlexSettings arguments, so both
            // task lists wrap the same way.
            UiHelper.applyFlexSettings(taskFlexboxManager, 0, 1, 0);
            rvTasks.setLayoutManager(taskFlexboxManager);
            adapter = new BeanMatchFilter(0, 0);
            rvTasks.setAdapter(adapter);
            adapter.setList(tasks);
        }

        // Stays null when there are no recommendations, and ClickHandler is then given that null.
        BeanMatchFilter recommendAdapter = null;
        // 3. 处理推荐任务(recommendTasks) - 使用 FlexboxLayout
        if (recommendTasks !=null && !recommendTasks.isEmpty()) {
            this.findViewById(R.id.divider_recommend).setVisibility(View.VISIBLE);
            this.findViewById(R.id.tv_recommend_title).setVisibility(View.VISIBLE);
            RecyclerView rvReRecommendTask = this.findViewById(R.id.rv_recommend_tasks);
            rvReRecommendTask.setVisibility(View.VISIBLE);
            FlexboxLayoutManager reTaskFlexboxManager = new FlexboxLayoutManager(getContext());
            UiHelper.applyFlexSettings(reTaskFlexboxManager, 0, 1, 0);
            rvReRecommendTask.setLayoutManager(reTaskFlexboxManager);
            recommendAdapter = new BeanMatchFilter(0, 0);
            rvReRecommendTask.setAdapter(recommendAdapter);
            recommendAdapter.setList(recommendTasks);

            // 设置双向监听器
            adapter.transferListener = new TwoSidedListener(adapter, recommendAdapter, 0);
            recommendAdapter.transferListener = new TwoSidedListener(recommendAdapter, adapter, 1);
        }

        // 4. 绑定确认按钮
        findViewById(R.id.tv_confirm).setOnClickListener(new ClickHandler(this, itemAdapter, adapter, recommendAdapter, 1));
    }
}
