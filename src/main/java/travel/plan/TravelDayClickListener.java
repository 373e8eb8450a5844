/*
 * Handles clicks on the calendar day strip and the place list of a TravelTimelineFragment. It also
 * receives a place filter list and pushes that list into every event adapter the fragment returns.
 * Whether a day click opens the day pager or scrolls the list depends on the fragment's
 * currentDay.
 */
package travel.plan;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.ImageListActivity;
import com.quasavik.mylibrary.bean.WeekDayBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.adapter.ItemDraft;
import app.adapter.TravelEventAdapter2;
import app.travel.async.TravelCallback;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

public final class TravelDayClickListener implements TravelCallback, OnItemClickListener,
        OnItemChildClickListener, OnItemLongClickListener {

    public final TravelTimelineFragment owner;

    public TravelDayClickListener(TravelTimelineFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        WeekDayBean item = (WeekDayBean) owner.calendarAdapter.getData().get(position);
        int day = item.index;
        // Long-pressing the day already shown resets the day view, and any other day opens the
        // pager at that day.
        if (day == owner.currentDay) {
            owner.resetDayView();
        } else {
            TravelTimelineFragment.showDayPager(owner, day);
        }
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ItemDraft item = (ItemDraft) owner.placeAdapter.getData().get(position);
        if (item == null) return;
        ArrayList imgList = item.items;
        // Opening the image list needs at least one image, and the draft's count is passed along
        // with the list.
        if (imgList.isEmpty()) return;
        ImageListActivity.start(owner.requireActivity(), imgList, item.count);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WeekDayBean item = (WeekDayBean) owner.calendarAdapter.getData().get(position);
        int day = item.index;
        int currentDay = owner.currentDay;
        // When currentDay is above zero, a click on another day switches the pager and a click on
        // the same day does nothing. Otherwise the list scrolls to the clicked day.
        if (currentDay > 0) {
            if (day != currentDay)
                TravelTimelineFragment.showDayPager(owner, day);
        } else {
            owner.scrollToDay(day);
        }
    }

    @Override
    public void onSuccess(Object result) {
        List list = (List) result;
        owner.placeFilter = list;
        // The fragment's field is set first, and each adapter then gets that same list reference.
        Iterator iterator = owner.getAllAdapters().iterator();
        while (iterator.hasNext()) {
            ((TravelEventAdapter2) iterator.next()).placeFilter = owner.placeFilter;
        }
    }

    @Override
    public void onError3(String error) {
    }

}
