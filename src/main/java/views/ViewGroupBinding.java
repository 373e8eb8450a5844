package views;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** View binding of an included layout whose root is itself the container (TravelPlanEntryActivity's empty state). */
public final class ViewGroupBinding implements ViewBinding {
    public final int layoutType;
    public final View root;
    public final View container;

    public ViewGroupBinding(int layoutType, View root, View container) {
        this.layoutType = layoutType;
        this.root = root;
        this.container = container;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
