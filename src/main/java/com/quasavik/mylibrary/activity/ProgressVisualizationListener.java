/*
 * Handles the progress visualization screen's actions, chosen by the constructor's integer, on the
 * activity it holds. accept() closes the screen (0), opens the editor with the current project
 * bean (1), or switches between total and sub-progress (2) and redraws the bar. For any other code
 * it builds a type-selection popup with four rows. Each row's click stream is throttled and sends
 * a fixed index from 0 to 3 to one shared ReadyCallback with code 4.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ProgressProjectBean;
import com.quasavik.mylibrary.pop.ProgressTypeSelectListener;
import com.quasavik.mylibrary.pop.ProgressVisualizationAddTypePop;
import app.disposal.HabitUtils;
import function.ObjectConsumer;
import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

public final class ProgressVisualizationListener implements ObjectConsumer {
    public final int action;
    public final ProgressVisualizationActivity activity;

    public ProgressVisualizationListener(ProgressVisualizationActivity progressVisualizationActivity, int action) {
        this.action = action;
        this.activity = progressVisualizationActivity;
    }

    @Override
    public void accept(Object obj) {
        switch (action) {
            case 0 -> {
                this.activity.finish();
            }
            case 1 -> {
                ProgressProjectBean progressProjectBean = this.activity.project;
                Intent intent = new Intent(this.activity, ProgressVisualizationEditActivity.class);
                // The editor gets the whole project bean under the "bean" extra, not an id.
                intent.putExtra("bean", progressProjectBean);
                this.activity.startActivity(intent);
            }
            case 2 -> {
                // Only 0 switches to 1; any other calcMode value, 1 included, goes back to 0, and
                // the label text shows which mode is now active.
                if (this.activity.calcMode == 0) {
                    this.activity.calcMode = 1;
                    ((TextView) this.activity.binding.detail).setText("子进度");
                } else {
                    this.activity.calcMode = 0;
                    ((TextView) this.activity.binding.detail).setText("总进度");
                }
                // Redraws the bar after the mode changes so the display uses the new calcMode.
                this.activity.updateProgressBar(null);
            }
            default -> {
                this.activity.getClass();
                Context applicationContext = this.activity.getApplicationContext();
                // One callback instance receives every row's selection, and the row index passed
                // to each listener tells them apart.
                ReadyCallback activityCallback4 = new ReadyCallback(this.activity, 4);
                ProgressVisualizationAddTypePop addTypePop = new ProgressVisualizationAddTypePop(applicationContext);
                // The layout must be set before the findViewById calls below, or the row views
                // would not be found.
                addTypePop.setContentView(R.layout.pop_progress_visualization_add_type);
                Observable todoDayClicks = HabitUtils.clicks(addTypePop.findViewById(R.id.ll_todo_day));
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                // throttleFirst passes the first tap and drops further taps for the next 300 ms,
                // so a double tap on a row is handled only once.
                todoDayClicks.throttleFirst(300L, timeUnit).subscribe(new ProgressTypeSelectListener(addTypePop, activityCallback4, 0));
                HabitUtils.clicks(addTypePop.findViewById(R.id.ll_habit)).throttleFirst(300L, timeUnit).subscribe(new ProgressTypeSelectListener(addTypePop, activityCallback4, 1));
                HabitUtils.clicks(addTypePop.findViewById(R.id.ll_calendar)).throttleFirst(300L, timeUnit).subscribe(new ProgressTypeSelectListener(addTypePop, activityCallback4, 2));
                HabitUtils.clicks(addTypePop.findViewById(R.id.ll_bill)).throttleFirst(300L, timeUnit).subscribe(new ProgressTypeSelectListener(addTypePop, activityCallback4, 3));
                // 48 is the value of Android's Gravity.TOP, the gravity the popup is given
                // relative to its anchor.
                addTypePop.setPopupGravity(48);
                // The popup is anchored to the screen's label view.
                addTypePop.showPopupWindow((TextView) this.activity.binding.label);
            }
        }
    }
}
