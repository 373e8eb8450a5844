/*
 * Shows one day's entries for the date argument, either as a single-column timeline or as a
 * two-column grid of groups, chosen by the host activity's grid flag. onViewCreated builds both
 * adapters, each with its own header and footer, and applyLayout attaches the one that matches the
 * flag. Each onResume calls loadEvents, which re-reads the flag and the setting flags and asks
 * CalendarTimelineActivity.loadWeekOf to deliver the list to a TimelineListener. That listener
 * fills whichever adapter is active. Taps on timeline entries reach openItem, which opens the
 * screen for the entry's type.
 */
package calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DayEventGroupAdapter;
import app.adapter.TimelineDayAdapter;
import app.dispatch.UiHelper;
import app.net.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillActivity;
import com.quasavik.mylibrary.activity.CalendarActivity;
import com.quasavik.mylibrary.activity.CalendarTimelineActivity;
import com.quasavik.mylibrary.activity.EmotionActivity;
import com.quasavik.mylibrary.activity.TodoActivity;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.activity.IconSpanSizeLookup;
import com.quasavik.mylibrary.bean.OneDayBean;

public class CalendarTimelineDayFragment extends Fragment {

    public RecyclerView recyclerView;
    public TimelineDayAdapter timelineAdapter;
    public DayEventGroupAdapter gridAdapter;
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    /**
     * Copied from CalendarTimelineActivity.isGridMode whenever the host is that activity; it stays
     * false under any other host.
     */
    public boolean isGridLayout = false;
    public TextView todoHeader;
    public TextView gridHeader;
    public String date;
    /**
     * Holds character flags: index 0 toggles slot times and index 1 toggles tasks. It must hold at
     * least two characters when loadEvents runs.
     */
    public String setting;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Switches the manager and adapter only when they differ, so a repeated call does not reset
     * the list. GridLayoutManager extends LinearLayoutManager, which lets one variable hold
     * either.
     */
    public final void applyLayout() {
        LinearLayoutManager lm = isGridLayout ? gridLayoutManager : linearLayoutManager;
        BaseQuickAdapter adapter = isGridLayout ? gridAdapter : timelineAdapter;
        if (recyclerView.getLayoutManager() != lm) {
            recyclerView.setLayoutManager(lm);
        }
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
        // Grid mode gets 5dp on the left, top and right, and list mode gets none; turning
        // clipToPadding off lets items scroll through the padding.
        int padding = AppUtils.dpToPx(getContext(), isGridLayout ? 5.0F : 0.0F);
        if (recyclerView.getPaddingLeft() != padding) {
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(padding, padding, padding, 0);
        }
    }

    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            date = getArguments().getString("date");
            setting = getArguments().getString("setting");
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new IconSpanSizeLookup(this, 2));
        if (getActivity() instanceof CalendarTimelineActivity) {
            isGridLayout = ((CalendarTimelineActivity) getActivity()).isGridMode;
        }
        recyclerView.setLayoutManager(isGridLayout ? gridLayoutManager : linearLayoutManager);
        timelineAdapter = new TimelineDayAdapter(R.layout.item_calendar_timeline_event, null);
        timelineAdapter.showSlotTime = true;
        timelineAdapter.showTasks = true;
        timelineAdapter.setOnItemClickListener(new TimelineListener(this));
        // Each adapter gets its own header and footer views, since a view can sit in only one
        // parent. The header text view of each is kept so loadEvents can pass the active one.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_timeline_todo_day, recyclerView, false);
        todoHeader = (TextView) header.findViewById(R.id.tv_todo_day);
        timelineAdapter.addHeaderView(header);
        View view2 = LayoutInflater.from(getContext()).inflate(R.layout.footer_timeline_bottom, recyclerView, false);
        View footer = view2;
        timelineAdapter.setFooterView(footer);
        gridAdapter = new DayEventGroupAdapter(R.layout.item_calendar_timeline_grid_group, null);
        gridAdapter.sharedState = new TimelineListener(this);
        View gridHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.header_timeline_todo_day, recyclerView, false);
        gridHeader = (TextView) gridHeaderView.findViewById(R.id.tv_todo_day);
        gridAdapter.addHeaderView(gridHeaderView);
        View view3 = LayoutInflater.from(getContext()).inflate(R.layout.footer_timeline_bottom, recyclerView, false);
        gridAdapter.setFooterView(view3);
        // Attaches the adapter for the current mode; data arrives only later, from loadEvents in
        // onResume.
        applyLayout();
    }

    
    /**
     * TimelineListener sets this on the first list-mode load, so the scroll to the current time
     * runs at most once.
     */
    public boolean dataLoaded = false;

    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar_timeline_day, container, false);
    }

    /**
     * Returns before the view exists or after detachment. The flag is re-read on every call, so a
     * mode changed in the activity takes effect on resume, and the header passed belongs to the
     * active adapter.
     */
    public final void loadEvents() {
        if (timelineAdapter == null || getContext() == null) {
            return;
        }

        if (getActivity() instanceof CalendarTimelineActivity) {
            isGridLayout = ((CalendarTimelineActivity) getActivity()).isGridMode;
        }
        applyLayout();
        // A flag is on only when its character is '1'; for example, a setting of 10 shows slot
        // times and hides tasks.
        timelineAdapter.showSlotTime = setting.charAt(0) == '1';
        timelineAdapter.showTasks = setting.charAt(1) == '1';
        CalendarTimelineActivity.loadWeekOf(getContext().getApplicationContext(), date, setting, isGridLayout ? gridHeader : todoHeader, false, new TimelineListener(this));
    }

  
  @Override
  public final void onResume() {
    super.onResume();
    loadEvents();
  }

  /**
   * Maps entry type to a screen: 1 bills, 2 emotions, 3 the to-do day for this fragment's date, 4
   * the calendar with this date as its date extra, 5 the to-do list. Any other type does nothing,
   * and nothing opens while detached.
   */
  public final void openItem(OneDayBean OneDayBean) {
    if (getActivity() == null) {
      return;
    }
    int type = OneDayBean.getType();
    if (type == 1) {
      BillActivity.start(getActivity());
    } else {
      if (type == 3) {
        TodoDayActivity.startWithDate(getActivity(), date);
        return;
      }
      if (type == 5) {
        TodoActivity.start(getActivity());
        return;
      }
      if (type == 4) {
        UiHelper.startFragmentActivityWithExtra(getActivity(), CalendarActivity.class, "date", date);
        return;
      }
      if (type == 2) {
        EmotionActivity.start(getActivity());
      }
    }
  }

}
