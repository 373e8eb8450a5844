/*
 * Serves CalendarTimelineDayFragment as both its tap listener and the receiver of the loaded day
 * list. onItemClick passes the tapped timeline entry to openItem. In grid mode, onListLoaded fills
 * the grid adapter with entries grouped by type. Otherwise it fills the timeline adapter with the
 * list as given and, on the first list load for today, scrolls once to the current time.
 */
package calendar;

import android.text.TextUtils;
import android.view.View;

import app.adapter.DayEventGroupAdapter;
import app.dispatch.ProgressUpdate;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.ListResultCallback;
import com.quasavik.mylibrary.bean.ListHolder;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class TimelineListener implements OnItemClickListener, ListResultCallback {
    public final CalendarTimelineDayFragment owner;

    public TimelineListener(CalendarTimelineDayFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CalendarTimelineDayFragment fragment = this.owner;
        // Looks the entry up in the timeline adapter's data, whichever adapter raised the event.
        fragment.openItem(fragment.timelineAdapter.getData().get(position));
    }

    @Override
    public final void onListLoaded(List list) {
        CalendarTimelineDayFragment fragment = this.owner;
        if (fragment.isGridLayout) {
            BaseQuickAdapter adapter = fragment.gridAdapter;

            // LinkedHashMap keeps types in first-seen order, which decides the order of the
            // leftover groups.
            Map<Integer, ListHolder> map = new LinkedHashMap<>();
            
            for (OneDayBean OneDayBean : (List<OneDayBean>) list) {
                ListHolder oneDayHolder = map.get(OneDayBean.getType());
                if (oneDayHolder == null) {
                    OneDayBean.getType();
                    oneDayHolder = new ListHolder();
                    map.put(OneDayBean.getType(), oneDayHolder);
                }
                oneDayHolder.items.add(OneDayBean);
            }
            
            ArrayList groups = new ArrayList();
            
            // Types listed in the fixed order come first, the rest follow in arrival order.
            int[] weekOrder = DayEventGroupAdapter.weekOrder;
            // Reads the first six entries of weekOrder, so it must hold at least six. With types
            // arriving as 9, 2, 1 and 9 not among those six, the groups come out as 1 and 2 in
            // weekOrder's order, then 9.
            for (int i = 0; i < 6; i++) {
                ListHolder holder = map.remove(weekOrder[i]);
                if (holder != null) {
                    groups.add(holder);
                }
            }
            
            for (ListHolder curDay : map.values()) {
                groups.add(curDay);
            }
            adapter.setList(groups);
        } else {
            BaseQuickAdapter adapter = fragment.timelineAdapter;
            adapter.setList(list);
            // dataLoaded is set on the first list-mode load for any date, so later loads, even for
            // today, never scroll.
            if (!fragment.dataLoaded) {
                fragment.dataLoaded = true;
                if (fragment.date != null && fragment.date.equals(AppUtils.todayDate()) && list != null && !list.isEmpty()) {
                    int targetPosition;

                    // Scroll to the last event already begun today, else to the first one still ahead.
                    String currentTime = AppUtils.now().substring(11);
                    int lastPassedIndex = -1;
                    int nextEventIndex = -1;
                    // Times compare as strings, which orders equal-width, zero-padded HH:mm:ss
                    // values correctly. An entry's time is the text after its last space, and
                    // entries without a time are skipped. At 10:15:00 with entries 08:00:00,
                    // 09:30:00 and 11:00:00 the target is index 1; if every entry is later, it is
                    // the first one, index 0.
                    for (int fmtIdx = 0; fmtIdx < list.size(); fmtIdx++) {
                        String evTime = ((OneDayBean) list.get(fmtIdx)).getDate();
                        if (TextUtils.isEmpty(evTime)) {
                            evTime = "";
                        } else {
                            int fmtPos = evTime.lastIndexOf(' ');
                            if (fmtPos >= 0) {
                                evTime = evTime.substring(fmtPos + 1);
                            }
                        }
                        if (!TextUtils.isEmpty(evTime)) {
                            if (evTime.compareTo(currentTime) <= 0) {
                                lastPassedIndex = fmtIdx;
                            } else if (nextEventIndex < 0) {
                                nextEventIndex = fmtIdx;
                            }
                        }
                    }
                    targetPosition = lastPassedIndex >= 0 ? lastPassedIndex : nextEventIndex;
                    if (targetPosition >= 0) {
                        BaseQuickAdapter timelineAdapter = fragment.timelineAdapter;
                        // Adapter positions count the header, so one is added when it exists:
                        // index 1 becomes position 2.
                        int finalPosition = (timelineAdapter.hasHeaderLayout() ? 1 : 0) + targetPosition;

                        // Posted to the RecyclerView so it runs after the view has taken in the
                        // new list.
                        fragment.recyclerView.post(new ProgressUpdate(fragment, finalPosition, 12));
                    }
                }
            }
        }
    }
}
