/*
 * Holds views already found elsewhere in final fields, set once by the constructor; getRoot
 * returns the LinearLayout, so code that holds only the ViewBinding interface still reaches the
 * top view.
 */
package app.store;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of activity_mood (MoodActivity); layoutType tells which layout the fields were bound from. */
public final class ActivityMoodBinding implements ViewBinding {
    public final LinearLayout root;
    public final FrameLayout flCenter;
    public final RecyclerView rvTopTabs;
    public final TextView tvTitle;
    /**
     * Only stored: the constructor keeps whatever number it is given, and nothing here checks it
     * against the views.
     */
    public final int layoutType;

    public ActivityMoodBinding(LinearLayout root, FrameLayout flCenter, RecyclerView rvTopTabs, TextView tvTitle, int layoutType) {
        this.root = root;
        this.flCenter = flCenter;
        this.rvTopTabs = rvTopTabs;
        this.tvTitle = tvTitle;
        this.layoutType = layoutType;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
