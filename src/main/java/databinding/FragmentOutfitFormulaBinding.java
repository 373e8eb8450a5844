/*
 * Keeps the root and three child views of one screen, plus an int, as final fields. The
 * constructor sets each once from views the caller has already found, with no lookup or null check
 * of its own.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of FormulaListFragment's layout: the views it finds, in its order. */
public final class FragmentOutfitFormulaBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView addButton;
    public final RecyclerView recyclerView;
    public final TextView emptyText;
    /**
     * Stored as passed; this class never reads it.
     */
    public final int layoutType;

    public FragmentOutfitFormulaBinding(FrameLayout rootView, ImageView addButton, RecyclerView recyclerView, TextView emptyText, int layoutType) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.layoutType = layoutType;
    }

    /**
     * The rootView argument, typed as FrameLayout so callers need no cast.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
