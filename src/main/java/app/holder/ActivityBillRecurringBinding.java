/*
 * Holds BillRecurringActivity's two icons, its list and its day text for direct access. All fields
 * are set once in the constructor, and getRoot returns the LinearLayout root.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** View binding of BillRecurringActivity's layout. */
public final class ActivityBillRecurringBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivAdd;
    public final ImageView ivClose;
    public final RecyclerView recyclerView;
    public final TextView tvDay;
    /**
     * Stored as given; no code here reads it.
     */
    public final int layoutType;

    /**
     * The arguments are not checked for null.
     */
    public ActivityBillRecurringBinding(LinearLayout root, ImageView ivAdd, ImageView ivClose, RecyclerView recyclerView, TextView tvDay, int layoutType) {
        this.root = root;
        this.ivAdd = ivAdd;
        this.ivClose = ivClose;
        this.recyclerView = recyclerView;
        this.tvDay = tvDay;
        this.layoutType = layoutType;
    }

    @Override
    public View getRoot() {
        // The LinearLayout passed as root.
        return root;
    }
}
