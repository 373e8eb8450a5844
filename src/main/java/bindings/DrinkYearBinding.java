/*
 * Holds a year screen's views: a close icon, previous and next date arrows, the list, and the date
 * and title labels. The constructor stores them all at once, and getRoot returns the LinearLayout
 * root that ViewBinding requires.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of DrinkYearActivity's layout: the views it finds, in its order. */
public final class DrinkYearBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView ivClose;
    /**
     * The arrows around tvDate that step to the previous and next date.
     */
    public final ImageView ivLastDate;
    public final ImageView ivNextDate;
    public final RecyclerView recyclerView;
    public final TextView tvDate;
    public final TextView tvTitle;
    /**
     * Stored as given; nothing in this class reads it.
     */
    public final int layoutType;

    public DrinkYearBinding(LinearLayout rootView, ImageView ivClose, ImageView ivLastDate, ImageView ivNextDate, RecyclerView recyclerView, TextView tvDate, TextView tvTitle, int layoutType) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivLastDate = ivLastDate;
        this.ivNextDate = ivNextDate;
        this.recyclerView = recyclerView;
        this.tvDate = tvDate;
        this.tvTitle = tvTitle;
        this.layoutType = layoutType;
    }

    /**
     * Returns the LinearLayout type rather than View, so callers get the root without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
