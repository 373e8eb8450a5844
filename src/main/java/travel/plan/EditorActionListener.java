package travel.plan;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TravelEventAdapter2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelEventBean;

/**
 * The timeline list's listener (TravelTimelineFragment.createTimelineAdapter): a tap opens the
 * event, the add icon opens the add sheet for the event's day, the day and date labels open the
 * day calendar, and an event dragged to another day is saved with that day.
 */
public final class EditorActionListener implements OnItemClickListener, OnItemChildClickListener, OnItemDragListener {
    public final TravelTimelineFragment fragment;
    public final TravelEventAdapter2 adapter;

    public EditorActionListener(TravelTimelineFragment fragment, TravelEventAdapter2 adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        fragment.showEventDetail(this.adapter, position);
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TravelEventBean bean = (TravelEventBean) this.adapter.getData().get(position);
        int id = view.getId();
        if (id == R.id.iv_add) {
            fragment.showAddEventSheet(bean.getDay());
        } else if (id == R.id.tv_day_place || id == R.id.tv_date) {
            fragment.showDayCalendar(bean.getDay());
        } else {
            fragment.showEventDetail(this.adapter, position);
        }
    }

    @Override
    public final void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
    }

    @Override
    public final void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
    }

    @Override
    public final void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        java.util.List data = this.adapter.getData();
        if (pos < 0 || pos >= data.size() || data.size() < 2) return;
        TravelEventBean bean = (TravelEventBean) data.get(pos);
        // The dropped event joins the day of the event above it (below it at the top of the list).
        int day = ((TravelEventBean) data.get(pos > 0 ? pos - 1 : 1)).getDay();
        if (day == bean.getDay()) return;
        bean.setDay(day);
        fragment.repository.saveEvent(bean, fragment.createSaveFailedCallback());
    }
}
