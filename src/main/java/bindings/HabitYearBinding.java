/*
 * Holds a year screen's views: a back icon, the list, a count label and the title. The constructor
 * stores them all at once, and getRoot returns the LinearLayout root that ViewBinding requires.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of HabitYearActivity's layout: the views it finds, in its order. */
public final class HabitYearBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView ivBack;
    public final RecyclerView recyclerView;
    public final TextView tvCount;
    public final TextView tvTitle;
    /**
     * Stored as given; nothing in this class reads it.
     */
    public final int layoutType;

    /**
     * The two TextViews arrive count first, then title.
     */
    public HabitYearBinding(LinearLayout rootView, ImageView ivBack, RecyclerView recyclerView, TextView tvCount, TextView tvTitle, int layoutType) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.recyclerView = recyclerView;
        this.tvCount = tvCount;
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
