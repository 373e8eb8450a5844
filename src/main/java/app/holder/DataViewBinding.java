/*
 * Immutable holder for a LinearLayout root, two ImageViews and one RecyclerView, plus an int
 * naming the layout they were bound from; every field is final and set once by the single
 * constructor.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** View binding shared by CookBookFoodIngredientsActivity, DataViewActivity, PersonalInformationHistoryActivity; layoutType tells which layout the fields were bound from. */
public final class DataViewBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView imageView;
    public final ImageView imageView2;
    public final RecyclerView recyclerView;
    /**
     * Kept exactly as passed, with no range check; nothing in this class reads or branches on it.
     */
    public final int layoutType;

    public DataViewBinding(LinearLayout root, ImageView imageView, ImageView imageView2, RecyclerView recyclerView, int layoutType) {
        this.root = root;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.recyclerView = recyclerView;
        this.layoutType = layoutType;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
