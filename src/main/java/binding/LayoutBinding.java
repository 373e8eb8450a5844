/*
 * Holds the views of a list screen: add, back, refresh and sort icons, the list, and five range
 * labels from today up to thirty days plus a favourite label. The constructor stores them all at
 * once, and getRoot returns the LinearLayout root that ViewBinding requires.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of BillTrackModuleListActivity's layout: the views it finds, in its order. */
public final class LayoutBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView ivAdd;
    public final ImageView ivBack;
    public final ImageView ivRefresh;
    public final ImageView ivSort;
    public final RecyclerView recyclerView;
    /**
     * The favourite label and the four day-range labels are separate TextViews. This class does
     * not decide which one is selected.
     */
    public final TextView tvFavorite;
    public final TextView tvFifteenDay;
    public final TextView tvFiveDay;
    public final TextView tvThirtyDay;
    public final TextView tvToday;
    /**
     * Stored as given; nothing in this class reads it.
     */
    public final int layoutType;

    /**
     * Five TextViews arrive in a row, so their order here decides which label ends up in which
     * field.
     */
    public LayoutBinding(LinearLayout rootView, ImageView ivAdd, ImageView ivBack, ImageView ivRefresh, ImageView ivSort, RecyclerView recyclerView, TextView tvFavorite, TextView tvFifteenDay, TextView tvFiveDay, TextView tvThirtyDay, TextView tvToday, int layoutType) {
        this.rootView = rootView;
        this.ivAdd = ivAdd;
        this.ivBack = ivBack;
        this.ivRefresh = ivRefresh;
        this.ivSort = ivSort;
        this.recyclerView = recyclerView;
        this.tvFavorite = tvFavorite;
        this.tvFifteenDay = tvFifteenDay;
        this.tvFiveDay = tvFiveDay;
        this.tvThirtyDay = tvThirtyDay;
        this.tvToday = tvToday;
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
