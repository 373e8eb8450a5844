/*
 * Shows day events in groups. Each outer row tints its panel with the type colour of its first
 * event and lists the group's events in a nested RecyclerView. The nested list, its layout manager
 * and its adapter are built once per view holder and reused after recycling, and later binds only
 * swap in a copy of the group's items.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiActionListener;
import com.quasavik.mylibrary.bean.ListHolder;
import com.quasavik.mylibrary.bean.OneDayBean;
import calendar.TimelineListener;

import java.util.ArrayList;
import java.util.List;

public final class DayEventGroupAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<ListHolder, BaseViewHolder> {
    public static final int[] weekOrder = {4, 3, 5, 1, 2, 7};
    public TimelineListener sharedState;

    public DayEventGroupAdapter(int layoutResId, List<ListHolder> data) {
        super(layoutResId, data);
    }

    @Override
    public final void convert(@NonNull BaseViewHolder helper, ListHolder item) {
        // An empty group falls back to the grey that TimelineDayAdapter.getTypeColor uses for
        // unknown types. The panel shows that colour at 60% opacity, which is alpha 153.
        int color = item.items.isEmpty() ? 0xFF9AA0A6 :
                TimelineDayAdapter.getTypeColor((OneDayBean) item.items.get(0));
        helper.getView(R.id.rcf_group).setBackgroundColor(TimelineDayAdapter.withAlpha(0.6f, color));

        RecyclerView recyclerView = helper.getView(R.id.recycler_view_event);
        // A null adapter marks a freshly inflated holder, while a recycled one already has its
        // layout manager, adapter and click listener.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            DayHeaderAdapter dayHeaderAdapter = new DayHeaderAdapter(R.layout.item_calendar_timeline_grid_event, null);
            dayHeaderAdapter.setOnItemClickListener(new MultiActionListener(this, dayHeaderAdapter, 22));
            recyclerView.setAdapter(dayHeaderAdapter);
        }
        ((DayHeaderAdapter) recyclerView.getAdapter()).setList(new ArrayList<>(item.items));
    }
}
