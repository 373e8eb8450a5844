/*
 * Immutable holder for a LinearLayout root, one RecyclerView, three TextViews and an int recording
 * which layout the views came from; getRoot returns the stored root unchanged.
 */
package app.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** View binding shared by TravelCalendarFragment, TravelDynamicFragment; layoutType tells which layout the fields were bound from. */
public final class CalendarBinding implements ViewBinding {
    public final LinearLayout root;
    public final RecyclerView recyclerView;
    public final TextView tvDesc;
    public final TextView tvEmpty;
    public final TextView tvTitle;
    /**
     * Stored as passed, with no range check, and never read inside this class.
     */
    public final int layoutType;

    public CalendarBinding(LinearLayout root, RecyclerView recyclerView, TextView tvDesc, TextView tvEmpty, TextView tvTitle, int layoutType) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.tvDesc = tvDesc;
        this.tvEmpty = tvEmpty;
        this.tvTitle = tvTitle;
        this.layoutType = layoutType;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
