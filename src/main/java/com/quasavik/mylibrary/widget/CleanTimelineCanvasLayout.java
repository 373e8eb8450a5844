/*
 * Shows a two-week strip of 14 day cells in two rows of seven starting at anchorDate, with the
 * focused column centered and the other columns offset sideways by translation. showDate and
 * showWeek set anchorDate and focusIndex, fillDateStrings derives the 14 yyyy-MM-dd strings,
 * bindDayLabel writes them into the cells, and layoutDays moves each cell into place.
 * onInterceptTouchEvent turns horizontal swipes into focus moves within the week and vertical
 * swipes into one-week steps through showDate, which for a single-week step recycles the outgoing
 * row instead of rebinding every cell. Focus and week changes go to listeners that the code casts
 * to CalendarTimelineListener.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.AppUtils;
import app.task3.DelayedWeekShift;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarTimelineActivity;
import com.quasavik.mylibrary.activity.GestureScaleListener;
import com.quasavik.mylibrary.activity.CalendarTimelineListener;
import com.quasavik.mylibrary.pop.PopButtonClickListener;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/** 干净时间线自定义控件：2行×7列日子，左右滑切换日期、上下滑换周。 */
public class CleanTimelineCanvasLayout extends FrameLayout {

    public static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final String[] WEEKDAY_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * The index is the position: 0-6 is the top row and 7-13 the bottom row; cells move between
     * indices on week steps, and weekdayViews is reordered the same way so each label stays with
     * its own cell.
     */
    public final java.util.ArrayList<View> dayViews = new java.util.ArrayList<>();
    public final java.util.ArrayList<TextView> weekdayViews = new java.util.ArrayList<>();
    /**
     * Holds the 14 dates for the current anchor, indexed like dayViews; it is empty until the
     * first showWeek.
     */
    public final java.util.ArrayList<String> dateStrings = new java.util.ArrayList<>();
    public final ScaleGestureDetector scaleDetector;

    /**
     * Null until the first showDate or showWeek, and vertical or horizontal swipes are ignored
     * while it is null.
     */
    public LocalDate anchorDate;
    /**
     * A column from 0 to 6, always in the top row.
     */
    public int focusIndex = 0;

    public int dayWidth;
    public int dayHeight;
    public float columnStep;
    public float rowStep;

    public float touchDownX;
    public float touchDownY;
    public boolean scrolling;

    public WidgetMarkerR dayClickListener;
    public WidgetMarkerS focusDateListener;
    public WidgetMarkerU weekShiftListener;

    public float pinchScale = 1f;
    public boolean pinching = false;
    public WidgetMarkerT pinchListener;

    public CleanTimelineCanvasLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new GestureScaleListener(this, 4));
        // All 14 cells are created once and reused; each tag is kept equal to the cell's current
        // index and is reset after every reorder.
        for (int i = 0; i < 14; i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_timeline_clean_day, this, false);
            itemView.setTag(i);
            itemView.setOnClickListener(new PopButtonClickListener(this, 12));
            addView(itemView);
            dayViews.add(itemView);
            weekdayViews.add(itemView.findViewById(R.id.tv_weekday));
        }
    }

    /**
     * Only top-row cells show a weekday label: it is reinserted as the cell's first child when the
     * cell moves to the top row and detached when it moves down. The cell root must be a
     * LinearLayout.
     */
    public final void refreshWeekdayLabel(int i) {
        LinearLayout day = (LinearLayout) dayViews.get(i);
        TextView tvWeek = weekdayViews.get(i);
        if (i < 7) {
            if (tvWeek.getParent() == null) {
                day.addView(tvWeek, 0);
            }
            tvWeek.setVisibility(VISIBLE);
        } else {
            day.removeView(tvWeek);
        }
    }

    // ---- Core display and layout ----

    public final void bindDayLabel(int index, String dateStr) {
        TextView tvWeek = weekdayViews.get(index);
        TextView tvDay = dayViews.get(index).findViewById(R.id.tv_day_number);
        // getValue() is 1 for Monday, hence the -1 into WEEKDAY_NAMES; if parsing fails the
        // weekday is blanked and the raw string is shown as the day number.
        try {
            LocalDate date = LocalDate.parse(dateStr, DATE_FORMAT);
            tvWeek.setText(WEEKDAY_NAMES[date.getDayOfWeek().getValue() - 1]);
            tvDay.setText(String.valueOf(date.getDayOfMonth()));
        } catch (Exception e) {
            tvWeek.setText("");
            tvDay.setText(dateStr);
        }
    }

    /**
     * Rebinds every cell and clears its entry list, then places the cells without animation;
     * anchorDate is taken as given, and showDate passes the Monday of the target week.
     */
    public final void showWeek(LocalDate newAnchor, int newFocusIndex) {
        this.anchorDate = newAnchor;
        this.focusIndex = newFocusIndex;
        fillDateStrings();
        for (int i = 0; i < dayViews.size(); i++) {
            dayViews.get(i).setTag(i);
            bindDayLabel(i, dateStrings.get(i));
            refreshWeekdayLabel(i);
            LinearLayout entries = dayViews.get(i).findViewById(R.id.ll_entries);
            entries.removeAllViews();
        }
        layoutDays(false);
        // The listener is cast to CalendarTimelineListener, so any other implementation throws a
        // ClassCastException here.
        if (weekShiftListener != null) ((CalendarTimelineListener) weekShiftListener).clearVisibleDates();
        notifyFocusChanged();
    }

    public final void showDate(LocalDate target, boolean animated) {
        // Monday is index 0 and Sunday index 6; subtracting the index gives the week's Monday, so
        // a Wednesday yields index 2 and the date two days earlier.
        int targetFocusIndex = target.getDayOfWeek().getValue() - 1;
        LocalDate targetWeekStart = target.minusDays(targetFocusIndex);

        if (anchorDate == null) {
            showWeek(targetWeekStart, targetFocusIndex);
            return;
        }

        // Within the same week only the focus moves.
        if (targetWeekStart.equals(anchorDate)) {
            focusIndex = targetFocusIndex;
            layoutDays(animated);
            notifyFocusChanged();
            return;
        }

        long diffDays = ChronoUnit.DAYS.between(anchorDate, targetWeekStart);

        // For a one-week step with animation, the row that stays visible keeps its content and
        // slides across, and the row that leaves is rebound to the incoming week.
        if (animated && Math.abs(diffDays) == 7) {
            int dir = diffDays > 0 ? 1 : -1;
            anchorDate = anchorDate.plusDays(7L * dir);
            focusIndex = targetFocusIndex;

            // Copies are needed because the loops write into dayViews and weekdayViews while
            // reading the old order.
            java.util.ArrayList<View> oldViews = new java.util.ArrayList<>(dayViews);
            java.util.ArrayList<TextView> oldTvDays = new java.util.ArrayList<>(weekdayViews);
            java.util.ArrayList<Integer> changedIndices = new java.util.ArrayList<>();

            // Going forward, the old bottom row becomes the top row and the old top-row cells
            // become the new bottom row, which is rebound; going back is the mirror image.
            if (dir > 0) {
                for (int i = 0; i < 7; i++) {
                    int bottomIdx = i + 7;
                    dayViews.set(i, oldViews.get(bottomIdx));
                    dayViews.set(bottomIdx, oldViews.get(i));
                    weekdayViews.set(i, oldTvDays.get(bottomIdx));
                    weekdayViews.set(bottomIdx, oldTvDays.get(i));
                    changedIndices.add(bottomIdx);
                }
            } else {
                for (int i = 0; i < 7; i++) {
                    int bottomIdx = i + 7;
                    dayViews.set(bottomIdx, oldViews.get(i));
                    dayViews.set(i, oldViews.get(bottomIdx));
                    weekdayViews.set(bottomIdx, oldTvDays.get(i));
                    weekdayViews.set(i, oldTvDays.get(bottomIdx));
                    changedIndices.add(i);
                }
            }

            fillDateStrings();

            for (int idx : changedIndices) {
                View child = dayViews.get(idx);
                bindDayLabel(idx, dateStrings.get(idx));
                LinearLayout entries = child.findViewById(R.id.ll_entries);
                entries.removeAllViews();
                int row = idx / 7;
                // Rebound cells start one row further in the direction of travel so that
                // layoutDays(true) slides them in: going forward, bottom cells start at 2*rowStep
                // and rise to rowStep; going back, new top cells start at -rowStep and drop to 0.
                child.setTranslationY(row * rowStep + dir * rowStep);
            }

            // Every cell changed row, so all 14 tags and weekday labels are refreshed.
            for (int i = 0; i < dayViews.size(); i++) {
                dayViews.get(i).setTag(i);
                refreshWeekdayLabel(i);
            }

            layoutDays(true);
            if (weekShiftListener != null) ((CalendarTimelineListener) weekShiftListener).clearVisibleDates();
            notifyFocusChanged();
            return;
        }

        // Larger jumps without animation rebind everything at once.
        if (!animated) {
            showWeek(targetWeekStart, targetFocusIndex);
            return;
        }

        // With animation, all cells fade out over 150ms, and DelayedWeekShift is posted 160ms
        // later, after the fade ends, with the target week's Monday and focus index.
        for (View child : dayViews) {
            child.animate().cancel();
            child.animate().alpha(0f).setDuration(150).start();
        }
        postDelayed(new DelayedWeekShift(this, targetWeekStart, targetFocusIndex, 12), 160);
    }

    /**
     * Cell i goes to column i%7 and row i/7; because cells are centered horizontally, the focused
     * column lands in the middle and the others sit whole column steps away, so a focus of 3 puts
     * column 0 at -3*columnStep. Running animations are cancelled first so none can finish at a
     * stale target.
     */
    public final void layoutDays(boolean animated) {
        for (int i = 0; i < dayViews.size(); i++) {
            View view = dayViews.get(i);
            int col = i % 7;
            int row = i / 7;
            float targetX = (col - focusIndex) * columnStep;
            float targetY = row * rowStep;
            view.animate().cancel();
            if (animated) {
                view.animate()
                        .translationX(targetX)
                        .translationY(targetY)
                        .setDuration(280)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            } else {
                view.setTranslationX(targetX);
                view.setTranslationY(targetY);
            }
        }
    }

    /**
     * Does nothing until a listener is set and a week is shown; the title always follows the focus
     * date, and mode 1 also calls loadVisibleWeeks.
     */
    public final void notifyFocusChanged() {
        if (focusDateListener == null) return;
        String focusDate = getFocusDate();
        if (focusDate == null) return;
        // 把焦点日期写到日历时间线页面的标题上
        CalendarTimelineListener listener = (CalendarTimelineListener) focusDateListener;
        CalendarTimelineActivity activity = listener.activity;
        switch (listener.mode) {
            case 1:
                ((TextView) activity.cleanBinding.tvMonth).setText(CalendarTimelineActivity.formatMonthTitle(focusDate));
                activity.loadVisibleWeeks();
                break;
            default:
                ((TextView) activity.cleanBinding.tvMonth).setText(CalendarTimelineActivity.formatMonthTitle(focusDate));
                break;
        }
    }

    // ---- Data / Query / External Linkage ----

    public final void fillDateStrings() {
        // Row 0 holds anchor to anchor+6 and row 1 holds anchor+7 to anchor+13.
        dateStrings.clear();
        for (int row = 0; row < 2; row++) {
            for (int c = 0; c < 7; c++) {
                dateStrings.add(anchorDate.plusDays(7L * row + c).format(DATE_FORMAT));
            }
        }
    }

    public String getFocusDate() {
        if (dateStrings.isEmpty()) return null;
        return dateStrings.get(focusIndex);
    }

    /**
     * Returns the focused column and its neighbours, with top and bottom dates interleaved per
     * column: a focus of 3 gives 6 strings for columns 2-4, and a focus of 0 gives only 4.
     */
    public List<String> getVisibleDates() {
        List<String> result = new ArrayList<>();
        if (dateStrings.size() < 14) {
            return result;
        }
        for (int col = Math.max(0, focusIndex - 1); col <= Math.min(6, focusIndex + 1); col++) {
            result.add(dateStrings.get(col));
            result.add(dateStrings.get(col + 7));
        }
        return result;
    }

    // ---- Triggers and Interaction ----

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1000x800 view gives 740x576 cells, a column step of 754.8 so that
        // neighbouring columns are only partly on screen, and a row step of 600, which leaves 24px
        // between the rows.
        dayWidth = (int) (w * 0.74f);
        dayHeight = (int) (h * 0.72f);
        columnStep = dayWidth * 1.02f;
        rowStep = h * 0.75f;

        for (View v : dayViews) {
            // Every cell gets fresh params, centered at the top with a 16dp top margin.
            LayoutParams lp = new LayoutParams(dayWidth, dayHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.topMargin = AppUtils.dpToPx(getContext(), 16);
            v.setLayoutParams(lp);
        }
        layoutDays(false);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event goes to the scale detector first, including those this method does not
        // handle itself.
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the swipe and pinch state.
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                scrolling = false;
                pinchScale = 1f;
                pinching = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger marks the gesture as handled, so no swipe fires.
                scrolling = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // While pinching is set, all moves are intercepted.
                if (pinching) return true;
                if (ev.getPointerCount() > 1 || scrolling || anchorDate == null) break;
                float deltaX = ev.getX() - touchDownX;
                float deltaY = ev.getY() - touchDownY;
                float threshold = AppUtils.dpToPx(getContext(), 40);
                // The first move past 40dp decides the gesture and sets scrolling, so one swipe
                // changes at most one day or one week.
                if (Math.abs(deltaX) > threshold || Math.abs(deltaY) > threshold) {
                    scrolling = true;
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        // Swiping left, with a negative deltaX, focuses the next day; the focus
                        // stays within 0-6, so a swipe past Monday or Sunday does nothing.
                        int direction = deltaX < 0 ? 1 : -1;
                        int nextFocus = focusIndex + direction;
                        if (nextFocus >= 0 && nextFocus < 7) {
                            focusIndex = nextFocus;
                            layoutDays(true);
                            notifyFocusChanged();
                        }
                    } else {
                        int direction = deltaY < 0 ? 1 : -1;
                        String focusDate = getFocusDate();
                        if (focusDate != null) {
                            // Swiping up moves to the next week and swiping down to the previous
                            // one, keeping the weekday; with a Monday anchor the target week is
                            // exactly 7 days away, so the animated row-recycling path runs.
                            showDate(LocalDate.parse(focusDate, DATE_FORMAT).plusWeeks(direction), true);
                        }
                    }
                    // Returning true takes the rest of the gesture away from the child cells.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    // ---- Navigation / State ----

    public void setFocusDate(String dateStr) {
        // Parsing throws on strings not in yyyy-MM-dd, and the jump is applied without animation.
        showDate(LocalDate.parse(dateStr, DATE_FORMAT), false);
    }

    /**
     * showWeek and showDate cast this listener to CalendarTimelineListener.
     */
    public void setOnWeekShiftListener(WidgetMarkerU listener) {
        this.weekShiftListener = listener;
    }

    public void setOnDayClickListener(WidgetMarkerR listener) {
        this.dayClickListener = listener;
    }

    /**
     * notifyFocusChanged casts this listener to CalendarTimelineListener and reads its activity
     * and mode.
     */
    public void setOnFocusDateChangeListener(WidgetMarkerS listener) {
        this.focusDateListener = listener;
    }

    public void setOnPinchListener(WidgetMarkerT pinchListener) {
        this.pinchListener = pinchListener;
    }
}
