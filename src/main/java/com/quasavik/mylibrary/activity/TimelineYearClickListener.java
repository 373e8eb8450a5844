/*
 * Click actions for the yearly timeline screen, chosen by type: 0 closes the activity, 1 and 2
 * step the shown year back or forward, and 3 to 6 plus any other value each toggle one of five
 * event-type filters. Year steps update year, the date label and the activity's Calendar before
 * calling loadEventDates(true). Filter toggles set filterType and repaint the five filter chips,
 * then call loadEventDates(false). filterType 0 means no filter; 1 to 5 pair with the rcfTodoDay,
 * rcfTodo, rcfBill, rcfEmotion and rcfDiary chips in that order.
 */
package com.quasavik.mylibrary.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.dispatch.UiHelper;
import function.ObjectConsumer;

import java.util.Calendar;

public final class TimelineYearClickListener implements ObjectConsumer {

    public final int type;

    public final TimelineYearActivity activity;

    public TimelineYearClickListener(TimelineYearActivity timelineYearActivity, int i) {
        this.type = i;
        this.activity = timelineYearActivity;
    }

    @Override
    public final void accept(Object obj) {
        // The Unit argument is only cast; the action depends on type alone.
        kotlin.Unit errorDetail = (kotlin.Unit) obj;
        switch (this.type) {
            case 0:
                int i = TimelineYearActivity.DEFAULT_MODE;
                this.activity.finish();
                return;
            case 1:
                TimelineYearActivity timelineYearActivity = this.activity;
                // Each click subtracts one from year; this code sets no lower bound.
                timelineYearActivity.year--;
                UiHelper.appendAndSetText(new StringBuilder(), timelineYearActivity.year, "", (TextView) timelineYearActivity.binding.tvDate);
                // year, the label and the Calendar are all changed before loadEventDates is
                // called.
                timelineYearActivity.calendar.set(Calendar.YEAR, timelineYearActivity.year);
                timelineYearActivity.loadEventDates(true);
                // After stepping back, the list scrolls to its last item, using the item count
                // read right after loadEventDates returns; an empty list is not scrolled.
                if (timelineYearActivity.adapter.getItemCount() > 0) {
                    ((RecyclerView) timelineYearActivity.binding.recyclerView).scrollToPosition(timelineYearActivity.adapter.getItemCount() - 1);
                    return;
                }
                return;
            case 2:
                TimelineYearActivity timelineYearActivity2 = this.activity;
                timelineYearActivity2.year++;
                UiHelper.appendAndSetText(new StringBuilder(), timelineYearActivity2.year, "", (TextView) timelineYearActivity2.binding.tvDate);
                timelineYearActivity2.calendar.set(Calendar.YEAR, timelineYearActivity2.year);
                // After stepping forward, the list scrolls to position 0 with no item-count check.
                timelineYearActivity2.loadEventDates(true);
                ((RecyclerView) timelineYearActivity2.binding.recyclerView).scrollToPosition(0);
                return;
            case 3:
                TimelineYearActivity timelineYearActivity3 = this.activity;
                // Tapping the active chip again sets filterType to 0 and un-highlights only that
                // chip; the other chips keep their current colour.
                if (timelineYearActivity3.filterType == 1) {
                    timelineYearActivity3.filterType = 0;
                    ((RoundedCornerFrameLayout) timelineYearActivity3.binding.rcfTodoDay).setBackgroundColor(timelineYearActivity3.getColor(R.color.color_translate));
                } else {
                    // Selecting sets filterType to 1 and repaints all five chips, gray for
                    // rcfTodoDay and transparent for the rest, so after this call only that chip
                    // is highlighted.
                    timelineYearActivity3.filterType = 1;
                    ((RoundedCornerFrameLayout) timelineYearActivity3.binding.rcfTodoDay).setBackgroundColor(timelineYearActivity3.getColor(R.color.color_gray));
                    ((RoundedCornerFrameLayout) timelineYearActivity3.binding.rcfTodo).setBackgroundColor(timelineYearActivity3.getColor(R.color.color_translate));
                    ((RoundedCornerFrameLayout) timelineYearActivity3.binding.rcfBill).setBackgroundColor(timelineYearActivity3.getColor(R.color.color_translate));
                    ((RoundedCornerFrameLayout) timelineYearActivity3.binding.rcfEmotion).setBackgroundColor(timelineYearActivity3.getColor(R.color.color_translate));
                    ((RoundedCornerFrameLayout) timelineYearActivity3.binding.rcfDiary).setBackgroundColor(timelineYearActivity3.getColor(R.color.color_translate));
                }
                // Reloads after either branch, so turning a filter on and turning it off both
                // refresh the dates.
                timelineYearActivity3.loadEventDates(false);
                return;
            case 4:
                TimelineYearActivity timelineYearActivity4 = this.activity;
                // Same toggle as above, for filterType 2 and the rcfTodo chip.
                if (timelineYearActivity4.filterType == 2) {
                    timelineYearActivity4.filterType = 0;
                    ((RoundedCornerFrameLayout) timelineYearActivity4.binding.rcfTodo).setBackgroundColor(timelineYearActivity4.getColor(R.color.color_translate));
                } else {
                    timelineYearActivity4.filterType = 2;
                    ((RoundedCornerFrameLayout) timelineYearActivity4.binding.rcfTodoDay).setBackgroundColor(timelineYearActivity4.getColor(R.color.color_translate));
                    ((RoundedCornerFrameLayout) timelineYearActivity4.binding.rcfTodo).setBackgroundColor(timelineYearActivity4.getColor(R.color.color_gray));
                    ((RoundedCornerFrameLayout) timelineYearActivity4.binding.rcfBill).setBackgroundColor(timelineYearActivity4.getColor(R.color.color_translate));
                    ((RoundedCornerFrameLayout) timelineYearActivity4.binding.rcfEmotion).setBackgroundColor(timelineYearActivity4.getColor(R.color.color_translate));
                    ((RoundedCornerFrameLayout) timelineYearActivity4.binding.rcfDiary).setBackgroundColor(timelineYearActivity4.getColor(R.color.color_translate));
                }
                // Reloads with false whether the filter was set or cleared.
                timelineYearActivity4.loadEventDates(false);
                return;
            case 5:
                TimelineYearActivity timelineYearActivity5 = this.activity;
                // Same toggle, for filterType 3 and the rcfBill chip.
                if (timelineYearActivity5.filterType == 3) {
                    timelineYearActivity5.filterType = 0;
                    ((RoundedCornerFrameLayout) timelineYearActivity5.binding.rcfBill).setBackgroundColor(timelineYearActivity5.getColor(R.color.color_translate));
                } else {
                    timelineYearActivity5.filterType = 3;
                    ((RoundedCornerFrameLayout) timelineYearActivity5.binding.rcfTodoDay).setBackgroundColor(timelineYearActivity5.getColor(R.color.color_translate));
                    ((RoundedCornerFrameLayout) timelineYearActivity5.binding.rcfTodo).setBackgroundColor(timelineYearActivity5.getColor(R.color.color_translate));
                    ((RoundedCornerFrameLayout) timelineYearActivity5.binding.rcfBill).setBackgroundColor(timelineYearActivity5.getColor(R.color.color_gray));
                    ((RoundedCornerFrameLayout) timelineYearActivity5.binding.rcfEmotion).setBackgroundColor(timelineYearActivity5.getColor(R.color.color_translate));
                    ((RoundedCornerFrameLayout) timelineYearActivity5.binding.rcfDiary).setBackgroundColor(timelineYearActivity5.getColor(R.color.color_translate));
                }
                timelineYearActivity5.loadEventDates(false);
                return;
            case 6:
                TimelineYearActivity timelineYearActivity6 = this.activity;
                // Same toggle, for filterType 4 and the rcfEmotion chip.
                if (timelineYearActivity6.filterType == 4) {
                    timelineYearActivity6.filterType = 0;
                    ((RoundedCornerFrameLayout) timelineYearActivity6.binding.rcfEmotion).setBackgroundColor(timelineYearActivity6.getColor(R.color.color_translate));
                } else {
                    timelineYearActivity6.filterType = 4;
                    ((RoundedCornerFrameLayout) timelineYearActivity6.binding.rcfTodoDay).setBackgroundColor(timelineYearActivity6.getColor(R.color.color_translate));
                    ((RoundedCornerFrameLayout) timelineYearActivity6.binding.rcfTodo).setBackgroundColor(timelineYearActivity6.getColor(R.color.color_translate));
                    ((RoundedCornerFrameLayout) timelineYearActivity6.binding.rcfBill).setBackgroundColor(timelineYearActivity6.getColor(R.color.color_translate));
                    ((RoundedCornerFrameLayout) timelineYearActivity6.binding.rcfEmotion).setBackgroundColor(timelineYearActivity6.getColor(R.color.color_gray));
                    ((RoundedCornerFrameLayout) timelineYearActivity6.binding.rcfDiary).setBackgroundColor(timelineYearActivity6.getColor(R.color.color_translate));
                }
                timelineYearActivity6.loadEventDates(false);
                return;
            default:
                TimelineYearActivity timelineYearActivity7 = this.activity;
                // The default handles every type not listed above, toggling filterType 5 with the
                // rcfDiary chip.
                if (timelineYearActivity7.filterType == 5) {
                    timelineYearActivity7.filterType = 0;
                    ((RoundedCornerFrameLayout) timelineYearActivity7.binding.rcfDiary).setBackgroundColor(timelineYearActivity7.getColor(R.color.color_translate));
                } else {
                    timelineYearActivity7.filterType = 5;
                    ((RoundedCornerFrameLayout) timelineYearActivity7.binding.rcfTodoDay).setBackgroundColor(timelineYearActivity7.getColor(R.color.color_translate));
                    ((RoundedCornerFrameLayout) timelineYearActivity7.binding.rcfTodo).setBackgroundColor(timelineYearActivity7.getColor(R.color.color_translate));
                    ((RoundedCornerFrameLayout) timelineYearActivity7.binding.rcfBill).setBackgroundColor(timelineYearActivity7.getColor(R.color.color_translate));
                    ((RoundedCornerFrameLayout) timelineYearActivity7.binding.rcfEmotion).setBackgroundColor(timelineYearActivity7.getColor(R.color.color_translate));
                    ((RoundedCornerFrameLayout) timelineYearActivity7.binding.rcfDiary).setBackgroundColor(timelineYearActivity7.getColor(R.color.color_gray));
                }
                // As in the other filter cases, the reload runs after both branches.
                timelineYearActivity7.loadEventDates(false);
                return;
        }
    }
}
