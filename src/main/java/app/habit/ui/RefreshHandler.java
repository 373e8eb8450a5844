/*
 * Pull-down and load-more on the year list move the fragment one year back or forward and reload
 * it. Both share the fragment's loadingYear flag to ignore a gesture while another load is
 * running. Both skip when year is 0, and each finishes its gesture before returning.
 */
package app.habit.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.refresh.LayoutProvider;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshHandler implements OnRefreshListener, OnLoadMoreListener {

    public final HabitYearFragment fragment;

    public RefreshHandler(HabitYearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        HabitYearFragment fragment = this.fragment;
        // The gesture is finished without changing the year.
        if (fragment.year == 0 || fragment.loadingYear) {
            refreshLayout.finishRefresh();
            return;
        }
        fragment.loadingYear = true;
        // Pull-down shows the previous year: year N becomes N - 1 before fetching.
        fragment.year--;
        try {
            fragment.fetchHabitData();
            ((RecyclerView) fragment.binding.userId).scrollToPosition(0);
            fragment.syncActivityYear();
            fragment.updateRefreshTexts();
        } finally {
            // The flag is cleared in finally, so an exception from the reload does not leave later
            // gestures ignored.
            fragment.loadingYear = false;
        }
        refreshLayout.finishRefresh();
    }

    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout targetView) {
        HabitYearFragment fragment = this.fragment;
        if (fragment.year == 0 || fragment.loadingYear) {
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) targetView;
            refreshLayout.finishLoadMore();
            return;
        }
        fragment.loadingYear = true;
        // Load-more shows the next year: year N becomes N + 1.
        fragment.year++;
        try {
            fragment.fetchHabitData();
            ((RecyclerView) fragment.binding.userId).scrollToPosition(0);
            fragment.syncActivityYear();
            fragment.updateRefreshTexts();
        } finally {
            fragment.loadingYear = false;
        }
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) targetView;
        refreshLayout.finishLoadMore();
    }

}
