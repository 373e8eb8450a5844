/*
 * Holds the views of the to-do aggregation layout in final fields. The fragment passes in each
 * view it has already found, so no inflation or lookup happens here, and getRoot just returns the
 * root it was given. Several fields are second names for the same object, so writing through
 * either name changes one view.
 */
package ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_todo_aggregation: the today-progress card over the to-do list.
 * TodoAggregationFragment looks its views up itself and hands them in; rightView and iconView
 * are the progress track and its fill under the names the progress update reads.
 */
public final class ProgressViewBinding implements ViewBinding {
    /** 0: the fragment's own layout, whose root is rootView. */
    public final int variant;
    public final FrameLayout rootView;
    public final FrameLayout variantRootView;
    public final LinearLayout cardTodayProgress;
    public final LinearLayout badgeRow;
    public final LinearLayout doneRow;
    public final LinearLayout headerRow;
    public final View progressFill;
    public final FrameLayout progressTrack;
    public final RecyclerView recyclerView;
    public final TextView badgeView;
    public final TextView badgeCountView;
    public final TextView doneText;
    public final TextView doneView;
    public final TextView emojiView;
    public final TextView percentView;
    public final TextView subtitleView;
    public final TextView titleView;
    public final FrameLayout rightView;
    public final View iconView;

    public ProgressViewBinding(FrameLayout root, LinearLayout cardTodayProgress, LinearLayout badgeRow,
            LinearLayout doneRow, LinearLayout headerRow, View progressFill, FrameLayout progressTrack,
            RecyclerView recyclerView, TextView badgeView, TextView badgeCountView, TextView doneView,
            TextView emojiView, TextView percentView, TextView subtitleView, TextView titleView) {
        // This constructor never sets anything but 0, so every instance made through it is the
        // fragment's own layout.
        this.variant = 0;
        this.rootView = root;
        // The same FrameLayout as rootView, not a separate view.
        this.variantRootView = root;
        this.cardTodayProgress = cardTodayProgress;
        this.badgeRow = badgeRow;
        this.doneRow = doneRow;
        this.headerRow = headerRow;
        this.progressFill = progressFill;
        this.progressTrack = progressTrack;
        this.recyclerView = recyclerView;
        this.badgeView = badgeView;
        this.badgeCountView = badgeCountView;
        // doneText and doneView point at one TextView; text set through either name shows in the
        // same place.
        this.doneText = doneView;
        this.doneView = doneView;
        this.emojiView = emojiView;
        this.percentView = percentView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.rightView = progressTrack;
        this.iconView = progressFill;
    }

    @Override
    public View getRoot() {
        // Returns the FrameLayout passed as root, which also serves as variantRootView.
        return rootView;
    }
}
