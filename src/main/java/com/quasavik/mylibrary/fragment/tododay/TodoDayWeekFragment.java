package com.quasavik.mylibrary.fragment.tododay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TodoDayWeekAdapter;
import app.adapter.WeekDayAdapter2;

import androidx.core.content.ContextCompat;

import app.disposal.HabitUtils;

import app.sync.dispatch.TodoDayRepository;

import callback.TaggedCallback;

import app.localdata.LocalDataUtils;

import app.reflection.CallbackDispatcher;

import app.data2.AppDataUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TodoDayWeekFragment extends Fragment {

    public static final int PLACEHOLDER = 0;

    public RecyclerView weekList;
    /**
     * Adapter of the day rows; updateAdapters sets its showDetail and selectedMap.
     */
    public WeekDayAdapter2 dateAdapter;

    public TextView titleView;
    public ImageView lastDateButton;
    public ImageView nextDateButton;
    /**
     * When true, the built-in previous and next controls are hidden and get no click handlers.
     */
    public boolean useExternalSwitch;
    /**
     * false shows weekList and true shows quadrantLayout; switchLayout reads it, so callers set it
     * before calling.
     */
    public boolean quadrantMode = false;

    public View quadrantLayout;
    public TodoDayWeekAdapter todayImportantAdapter;
    public TodoDayWeekAdapter todayNotImportantAdapter;
    public TodoDayWeekAdapter futureImportantAdapter;
    public TodoDayWeekAdapter futureNotImportantAdapter;

    /**
     * Filled by createQuadrant in creation order and walked by collectQuadrantSnapshots.
     */
    public final ArrayList quadrantRecyclerViews = new ArrayList();

    /**
     * Holds bitmap copies during the layout animation; snapshot bounds are measured relative to
     * it.
     */
    public FrameLayout animationOverlay;
    /**
     * Monday of the displayed week, null until resetToCurrentWeek runs; week navigation changes it
     * in place.
     */
    public Calendar currentWeekStart;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_todo_day_week, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing argument bundle counts as false.
        useExternalSwitch = args != null && args.getBoolean("use_external_switch", false);

        weekList = view.findViewById(R.id.recycler_view);
        titleView = view.findViewById(R.id.tv_title);
        lastDateButton = view.findViewById(R.id.iv_last_date);
        nextDateButton = view.findViewById(R.id.iv_next_date);

        LinearLayout switchDate = view.findViewById(R.id.ll_switch_date);
        if (useExternalSwitch && switchDate != null) {
            switchDate.setVisibility(View.GONE);
        }

        weekList.setLayoutManager(new LinearLayoutManager(getContext()));
        dateAdapter = new WeekDayAdapter2(false);
        dateAdapter.addChildClickViewIds(R.id.ll_date);
        dateAdapter.setOnItemChildClickListener(new TaggedCallback(this, 25));
        weekList.setAdapter(dateAdapter);

        quadrantLayout = view.findViewById(R.id.ll_quadrant);
        animationOverlay = view.findViewById(R.id.fl_animation_overlay);

        // The four calls also fix the order of quadrantRecyclerViews, future-important first.
        futureImportantAdapter = createQuadrant(R.color.color_yellow, view.findViewById(R.id.quadrant_future_important), "未来重要");
        todayImportantAdapter = createQuadrant(R.color.color_red, view.findViewById(R.id.quadrant_today_important), "今天重要");
        futureNotImportantAdapter = createQuadrant(R.color.color_title_4, view.findViewById(R.id.quadrant_future_not_important), "未来不重要");
        todayNotImportantAdapter = createQuadrant(R.color.color_green, view.findViewById(R.id.quadrant_today_not_important), "今天不重要");

        // The initial layout is applied without animation before any data is requested.
        switchLayout(false, false);
        resetToCurrentWeek();

        if (!useExternalSwitch) {
            // throttleFirst lets only the first tap of each 300 ms window through, so rapid taps
            // on an arrow emit once.
            HabitUtils.clicks(lastDateButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDayEventConsumer(this, 0));
            HabitUtils.clicks(nextDateButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDayEventConsumer(this, 1));
        }
    }

    /**
     * Sets the title and colour inside the quadrant view, attaches a new adapter to its list and
     * registers that list for snapshots; the view must contain both ids, since a missing title
     * view makes setText throw.
     */
    public final TodoDayWeekAdapter createQuadrant(int colorId, View quadrantView, String title) {
        TextView quadrantTitleView = quadrantView.findViewById(R.id.tv_quadrant_title);
        quadrantTitleView.setText(title);
        quadrantTitleView.setTextColor(ContextCompat.getColor(getContext(), colorId));

        RecyclerView quadrantList = quadrantView.findViewById(R.id.recycler_view_quadrant);
        quadrantList.setLayoutManager(new LinearLayoutManager(getContext()));
        TodoDayWeekAdapter adapter = new TodoDayWeekAdapter();
        quadrantList.setAdapter(adapter);

        quadrantRecyclerViews.add(quadrantList);
        return adapter;
    }

    public final void switchLayout(boolean animate, boolean syncActivity) {
        // show and hide follow quadrantMode, so this method applies a mode the caller has already
        // set.
        View show = quadrantMode ? quadrantLayout : weekList;
        View hide = quadrantMode ? weekList : quadrantLayout;

        if (animate) {
            // Without an overlay or a context the switch falls back to an instant swap.
            if (animationOverlay != null && getContext() != null) {
                boolean toQuadrant = quadrantMode;

                animationOverlay.removeAllViews();
                // The outgoing layout is captured while it is still visible; toQuadrant true means
                // the day list is outgoing.
                List snapshots = toQuadrant ? collectListSnapshots() : collectQuadrantSnapshots();
                hide.setVisibility(View.GONE);
                show.setVisibility(View.VISIBLE);
                ViewTreeObserver observer = show.getViewTreeObserver();
                TodoDayPreDrawListener listener = new TodoDayPreDrawListener(
                        this, show, toQuadrant, (ArrayList) snapshots);
                // The listener fires on the shown layout's next pre-draw, after it has been laid
                // out, and compares its positions with these snapshots.
                observer.addOnPreDrawListener(listener);

            } else {
                hide.setVisibility(View.GONE);
                show.setVisibility(View.VISIBLE);
            }
        } else {
            hide.setVisibility(View.GONE);
            show.setVisibility(View.VISIBLE);
        }

        if (syncActivity && getActivity() instanceof TodoDayActivity) {
            TodoDayActivity activity = (TodoDayActivity) getActivity();
            activity.gridMode = quadrantMode;
            activity.binding.ivViewMode.setImageResource(quadrantMode ? R.drawable.icon_grid : R.drawable.icon_list);
        }
    }

    public final ArrayList collectQuadrantSnapshots() {
        ArrayList snapshots = new ArrayList();
        Iterator iterator = quadrantRecyclerViews.iterator();
        while (iterator.hasNext()) {
            RecyclerView list = (RecyclerView) iterator.next();
            if (list.getAdapter() instanceof TodoDayWeekAdapter) {
                captureItems(list, (TodoDayWeekAdapter) list.getAdapter(), snapshots);
            }
        }
        return snapshots;
    }

    public final ArrayList collectListSnapshots() {
        ArrayList snapshots = new ArrayList();
        // Returns an empty list when the day list has no layout manager.
        if (weekList.getLayoutManager() == null) {
            return snapshots;
        }
        // Only attached day rows are visited; each row's nested list supplies the items.
        for (int i = 0; i < weekList.getChildCount(); i++) {
            View dayItem = weekList.getChildAt(i);
            RecyclerView nestedRecyclerView = (RecyclerView) dayItem.findViewById(R.id.recycler_view);
            if (nestedRecyclerView != null && nestedRecyclerView.getAdapter() instanceof TodoDayWeekAdapter) {
                captureItems(nestedRecyclerView, (TodoDayWeekAdapter) nestedRecyclerView.getAdapter(), snapshots);
            }
        }
        return snapshots;
    }

    public final void captureItems(RecyclerView recyclerView, TodoDayWeekAdapter adapter, ArrayList snapshots) {
        // Positions with no bound view holder or a zero-size view are skipped, so only laid-out
        // items are captured.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder == null) {
                continue;
            }
            View item = viewHolder.itemView;
            if (item.getWidth() == 0 || item.getHeight() == 0) {
                continue;
            }

            TodoDayItemSnapshot snapshot = new TodoDayItemSnapshot();
            snapshot.todoDay = adapter.getData().get(i);
            snapshot.view = item;

            int[] itemPosition = new int[2];
            item.getLocationOnScreen(itemPosition);
            int[] overlayPosition = new int[2];
            animationOverlay.getLocationOnScreen(overlayPosition);

            // Screen coordinates minus the overlay's screen origin give overlay-local bounds: an
            // item at (120, 900) over an overlay at (0, 300) starts at (120, 600).
            int left = itemPosition[0] - overlayPosition[0];
            int top = itemPosition[1] - overlayPosition[1];
            snapshot.bounds = new Rect(left, top, left + item.getWidth(), top + item.getHeight());

            // Draws the item's current appearance, so the copy keeps looking like the row after
            // the real view is made transparent.
            Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
            item.draw(new Canvas(bitmap));
            snapshot.bitmap = bitmap;
            snapshots.add(snapshot);
        }
    }

    /**
     * Adds an image the size of the snapshot's bounds to the overlay and places it at their
     * top-left corner, where animations start.
     */
    public final ImageView createOverlayView(TodoDayItemSnapshot snapshot) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(snapshot.bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                snapshot.bounds.width(), snapshot.bounds.height());
        animationOverlay.addView(imageView, params);
        imageView.setX(snapshot.bounds.left);
        imageView.setY(snapshot.bounds.top);
        return imageView;
    }

    /**
     * Returns a copy so callers cannot move currentWeekStart; before the first reset it computes
     * this week's Monday without storing it.
     */
    public final Calendar getWeekStart() {
        if (currentWeekStart == null) {
            Calendar weekStart = Calendar.getInstance();
            weekStart.setFirstDayOfWeek(Calendar.MONDAY);

            // Days back to Monday; Sunday goes back six days.
            int dayOfWeek = weekStart.get(Calendar.DAY_OF_WEEK);
            // Calendar numbers Sunday 1 to Saturday 7, so Wednesday (4) goes back 2 days and
            // Monday (2) goes back 0.
            int remainderDays = dayOfWeek - 2;
            if (remainderDays < 0) {
                remainderDays = dayOfWeek + 5;
            }
            weekStart.add(Calendar.DAY_OF_MONTH, -remainderDays);
            return weekStart;
        }
        return (Calendar) currentWeekStart.clone();
    }

    /**
     * Needs currentWeekStart to be set; the query runs from that Monday to six days later, both as
     * yyyy-MM-dd, so the time of day kept in the Calendar does not matter.
     */
    public final void refreshWeek() {
        titleView.setText(getWeekTitle());

        if (getActivity() instanceof TodoDayActivity) {
            TodoDayRepository repository = ((TodoDayActivity) getActivity()).todoRepository;
            String startDate = new SimpleDateFormat("yyyy-MM-dd").format(currentWeekStart.getTime());
            Calendar endCalendar = (Calendar) currentWeekStart.clone();
            endCalendar.add(Calendar.DAY_OF_MONTH, 6);
            String endDate = new SimpleDateFormat("yyyy-MM-dd").format(endCalendar.getTime());

            repository.queryTodoDays(startDate, endDate, new CallbackDispatcher(this, 9));
        } else {
            TodoDayRepository repository = AppDataUtils.createDataSource(
                    requireContext().getApplicationContext(), false);
            String startDate = new SimpleDateFormat("yyyy-MM-dd").format(currentWeekStart.getTime());
            Calendar endCalendar = (Calendar) currentWeekStart.clone();
            endCalendar.add(Calendar.DAY_OF_MONTH, 6);
            String endDate = new SimpleDateFormat("yyyy-MM-dd").format(endCalendar.getTime());

            repository.queryTodoDays(startDate, endDate, new CallbackDispatcher(this, 9));
        }
    }

    public final void resetToCurrentWeek() {
        currentWeekStart = Calendar.getInstance();
        currentWeekStart.setFirstDayOfWeek(Calendar.MONDAY);

        // Days back to Monday; Sunday goes back six days.
        int dayOfWeek = currentWeekStart.get(Calendar.DAY_OF_WEEK);
        // Same arithmetic as getWeekStart, but the result becomes the displayed week.
        int remainderDays = dayOfWeek - 2;
        if (remainderDays < 0) {
            remainderDays = dayOfWeek + 5;
        }
        currentWeekStart.add(Calendar.DAY_OF_MONTH, -remainderDays);

        boolean tagEnabled = AppPreferences.isTodoDayTagEnabled(getContext());
        updateAdapters(new HashMap(), tagEnabled);

        if (tagEnabled) {
            LocalDataUtils.createImageLoader(requireContext().getApplicationContext()).loadTags(
                    new TodoDayCallback(this, 0));
        }
        // The week query is issued without waiting for the tag load.
        refreshWeek();
    }

    /**
     * Applies one tag map and flag to the day adapter and all four quadrant adapters, then redraws
     * all five; the day adapter keeps its own copy of the map.
     */
    public final void updateAdapters(HashMap tagMap, boolean showDetail) {
        dateAdapter.showDetail = showDetail;
        dateAdapter.selectedMap = new HashMap<>(tagMap);

        futureImportantAdapter.showTags = showDetail;
        futureImportantAdapter.setTagColors(tagMap);
        todayImportantAdapter.showTags = showDetail;
        todayImportantAdapter.setTagColors(tagMap);
        futureNotImportantAdapter.showTags = showDetail;
        futureNotImportantAdapter.setTagColors(tagMap);
        todayNotImportantAdapter.showTags = showDetail;
        todayNotImportantAdapter.setTagColors(tagMap);

        dateAdapter.notifyDataSetChanged();
        futureImportantAdapter.notifyDataSetChanged();
        todayImportantAdapter.notifyDataSetChanged();
        futureNotImportantAdapter.notifyDataSetChanged();
        todayNotImportantAdapter.notifyDataSetChanged();
    }

    public final void showNextWeek() {
        // With no week set yet this resets to the current week instead of stepping seven days
        // forward.
        if (currentWeekStart == null) {
            resetToCurrentWeek();
        } else {
            currentWeekStart.add(Calendar.DAY_OF_MONTH, 7);
            refreshWeek();
        }
    }

    public final void showPreviousWeek() {
        // With no week set yet this resets to the current week instead of stepping seven days
        // back.
        if (currentWeekStart == null) {
            resetToCurrentWeek();
        } else {
            currentWeekStart.add(Calendar.DAY_OF_MONTH, -7);
            refreshWeek();
        }
    }

    public final String getWeekTitle() {
        Calendar weekEnd = (Calendar) currentWeekStart.clone();
        weekEnd.add(Calendar.DAY_OF_MONTH, 6);

        int weekYear = currentWeekStart.get(Calendar.YEAR);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy年M月d日");
        SimpleDateFormat shortFormat = new SimpleDateFormat("M月d日");

        // The title shows only the start date, and adds the year when that Monday's year differs
        // from today's.
        if (weekYear == currentYear) {
            return shortFormat.format(currentWeekStart.getTime());
        } else {
            return fullFormat.format(currentWeekStart.getTime());
        }
    }
}
