/*
 * Click handler for the two view tabs of the habit screen. Mode 0 shows the year list and its
 * refresh layout, and any other mode shows the month grid. The fragment's initialized flag records
 * that the grid is showing, and each branch acts only when it changes that flag, so tapping the
 * active tab does nothing. The highlight background moves to the tapped tab.
 */
package app.habit.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Calendar;

import app.family.TaskRunnable;

public final class ViewModeToggleListener implements View.OnClickListener {
    public final int mode;
    public final HabitYearFragment fragment;

    public ViewModeToggleListener(HabitYearFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        HabitYearFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                if (fragment.initialized) {
                    fragment.initialized = false;
                    ((RecyclerView) fragment.binding.userId).setVisibility(View.VISIBLE);
                    ((SmartRefreshLayout) fragment.binding.endDate).setVisibility(View.VISIBLE);
                    ((RecyclerView) fragment.binding.startDate).setVisibility(View.GONE);
                    ((TextView) fragment.binding.latch).setBackgroundResource(R.drawable.bg_blue_color_corner_30);
                    ((TextView) fragment.binding.resultHolder).setBackground(null);
                }
                break;
            default:
                if (!fragment.initialized) {
                    fragment.initialized = true;
                    ((RecyclerView) fragment.binding.userId).setVisibility(View.GONE);
                    ((SmartRefreshLayout) fragment.binding.endDate).setVisibility(View.GONE);
                    ((RecyclerView) fragment.binding.startDate).setVisibility(View.VISIBLE);
                    // The TaskRunnable is posted to the grid view, so it runs on a later
                    // main-thread pass after this click handler returns, and only when a grid
                    // adapter exists.
                    if (fragment.binding != null && fragment.gridAdapter != null) {
                        ((RecyclerView) fragment.binding.startDate).post(new TaskRunnable(fragment, 6));
                    }
                    int position = 0;
                    Calendar now = Calendar.getInstance();
                    // in the current year jump to the current month
                    if (fragment.year == now.get(Calendar.YEAR)) {
                        // Calendar.MONTH is zero-based, so March gives position 2; any other year
                        // opens at position 0.
                        position = now.get(Calendar.MONTH);
                    }
                    ((RecyclerView) fragment.binding.startDate).scrollToPosition(position);
                    ((TextView) fragment.binding.resultHolder).setBackgroundResource(R.drawable.bg_blue_color_corner_30);
                    ((TextView) fragment.binding.latch).setBackground(null);
                }
                break;
        }
    }

}
