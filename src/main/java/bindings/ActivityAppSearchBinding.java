/*
 * Holds a search screen's root, one text view and a ViewPager2, stored once by the constructor.
 * getRoot returns the LinearLayout root that ViewBinding requires.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/** View binding of AppSearchActivity's layout: the views it finds, in its order. */
public final class ActivityAppSearchBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Named by position only, in the order the screen passes them.
     */
    public final TextView firstView;
    public final ViewPager2 secondView;
    /**
     * Stored as given; nothing in this class reads it.
     */
    public final int layoutType;

    public ActivityAppSearchBinding(LinearLayout rootView, TextView firstView, ViewPager2 secondView, int layoutType) {
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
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
