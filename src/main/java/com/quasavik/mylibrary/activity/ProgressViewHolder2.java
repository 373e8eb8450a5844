/*
 * Holds the circle progress view and the title, remaining and fraction text views of one progress
 * list row.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.CircleProgressView;

public final class ProgressViewHolder2 extends RecyclerView.ViewHolder {
    public final TextView fractionView;
    public final TextView remainingView;

    public final CircleProgressView progressView;
    public final TextView titleView;

    public ProgressViewHolder2(View view) {
        // The child views are looked up once here, so binding a row reuses them instead of
        // searching the layout again.
        super(view);
        this.progressView = (CircleProgressView) view.findViewById(R.id.circle_progress);
        this.titleView = (TextView) view.findViewById(R.id.tv_progress_title);
        this.remainingView = (TextView) view.findViewById(R.id.tv_progress_remaining);
        this.fractionView = (TextView) view.findViewById(R.id.tv_progress_fraction);
    }
}
