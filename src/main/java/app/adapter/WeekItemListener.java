package app.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

public final class WeekItemListener implements OnItemClickListener, OnItemLongClickListener {
    public final StockScenarioAdapter adapter;
    public final MultiItemAdapter3 owner;

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter baseAdapter, View view, int position) {
        StockScenarioAdapter adapter1 = adapter;
        CalendarWeekBean item = (CalendarWeekBean) adapter1.getData().get(position);
        // Recommended tasks are keyed by role and name
        if (adapter1.selectedPositions.contains(item.getRole() + "\u0001" + item.getName())) {
            AppDataUtils.showLongToast(owner.getContext(), "该任务是推荐任务，不可编辑");
            return true;
        }

        WeekSelectCallback weekSelectCallback = (WeekSelectCallback) owner.primary;
        if (weekSelectCallback != null) {
            weekSelectCallback.onWeekEdit(item);
        }
        return true;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WeekSelectCallback weekSelectCallback = (WeekSelectCallback) owner.primary;
        if (weekSelectCallback != null) {
            CalendarWeekBean item = (CalendarWeekBean) this.adapter.getData().get(position);
            weekSelectCallback.onWeekClick(item);
        }
    }

    public WeekItemListener(MultiItemAdapter3 owner, StockScenarioAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }
}
