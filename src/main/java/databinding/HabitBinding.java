/*
 * Keeps the root and six child views of one screen, plus an int, as final fields. The constructor
 * sets each once from its arguments and performs no view lookup.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of HabitActivity's layout: the views it finds, in its order. */
public final class HabitBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView ivAdd;
    public final ImageView ivBack;
    public final ImageView ivHabitWeek;
    public final ImageView ivMonth;
    public final RecyclerView recyclerView;
    public final RecyclerView recyclerViewWeek;
    /**
     * Stored as passed and not read here.
     */
    public final int layoutType;

    /**
     * Four ImageViews and two RecyclerViews are matched to fields by position alone. Swapped
     * arguments of one type compile and quietly bind the wrong view.
     */
    public HabitBinding(LinearLayout rootView, ImageView ivAdd, ImageView ivBack, ImageView ivHabitWeek, ImageView ivMonth, RecyclerView recyclerView, RecyclerView recyclerViewWeek, int layoutType) {
        this.rootView = rootView;
        this.ivAdd = ivAdd;
        this.ivBack = ivBack;
        this.ivHabitWeek = ivHabitWeek;
        this.ivMonth = ivMonth;
        this.recyclerView = recyclerView;
        this.recyclerViewWeek = recyclerViewWeek;
        this.layoutType = layoutType;
    }

    /**
     * Returns the rootView argument as a LinearLayout.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
