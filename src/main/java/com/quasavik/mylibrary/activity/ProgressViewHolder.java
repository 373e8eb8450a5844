/*
 * Holds the views of one circular-progress list row. Each view is looked up once by id when the
 * holder is created, so binding code can set the title, fraction, remaining text and progress
 * circle without calling findViewById again.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.CircleProgressView;

public final class ProgressViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView fractionView;
    public final TextView remainingView;
    public final CircleProgressView progressView;

    public ProgressViewHolder(@NonNull View view) {
        super(view);
        progressView = view.findViewById(R.id.circle_progress);
        titleView = view.findViewById(R.id.tv_progress_title);
        fractionView = view.findViewById(R.id.tv_progress_fraction);
        remainingView = view.findViewById(R.id.tv_progress_remaining);
    }
}
