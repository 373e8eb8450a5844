/*
 * Adds increment to the activity's earned total once per second and reposts itself on the
 * activity's handler each run. When the whole-number part changes, it shows the new number by
 * appending a view to the flipper and flipping to it.
 */
package com.quasavik.mylibrary.activity;

import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quasavik.mylibrary.R;

public final class WorkTimerTicker implements Runnable {

    public final WorkTimerActivity activity;
    public final double increment;

    public WorkTimerTicker(WorkTimerActivity activity, double increment) {
        this.activity = activity;
        this.increment = increment;
    }

    @Override
    public final void run() {
        WorkTimerActivity activity = this.activity;

        // The casts truncate: with earned 4.8 and increment 0.5, 5 differs from 4 and the flipper
        // flips; with 4.2 both give 4 and nothing changes.
        int earnedInt = (int) (activity.earned + increment);
        int prevInt = (int) activity.earned;

        // Only flip to a new number when the integer part changes
        if (earnedInt != prevInt) {
            TextView textView = new TextView(activity);
            textView.setText(String.valueOf(earnedInt));
            textView.setTextSize(22);
            textView.setTextColor(activity.getColor(R.color.color_title_2));
            ((ViewFlipper) activity.binding.flipperView).addView(textView);

            // The first number added has nothing to flip from; after that the flipper moves to the
            // new view and drops the oldest child.
            if (((ViewFlipper) activity.binding.flipperView).getChildCount() > 1) {
                ((ViewFlipper) activity.binding.flipperView).showNext();
                ((ViewFlipper) activity.binding.flipperView).removeViewAt(0);
            }
        }

        // The total is updated only after the comparison, so prevInt always reflects the value
        // from before this tick.
        activity.earned += increment;
        activity.handler.postDelayed(this, 1000);
    }

}
