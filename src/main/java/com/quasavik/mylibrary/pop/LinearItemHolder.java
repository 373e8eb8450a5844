package com.quasavik.mylibrary.pop;

import android.widget.LinearLayout;

/**
 * RecyclerView view holder whose item view is one LinearLayout; container and layout both refer to
 * that same view.
 */
public final class LinearItemHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public final LinearLayout container;
    /** The same view under ContentAdapter's name. */
    public final LinearLayout layout;

    public LinearItemHolder(LinearLayout container) {
        super(container);
        this.container = container;
        this.layout = container;
    }
}
