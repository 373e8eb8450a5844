/*
 * Keeps the root and four child views of one screen, plus an int, as final fields. The constructor
 * sets each once from its arguments. Nothing here looks views up or checks them for null.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of AppSceneActivity's layout: the views it finds, in its order. */
public final class AppSceneBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView ivClose;
    public final ImageView ivSort;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    /**
     * Stored as passed; nothing in this class reads it.
     */
    public final int layoutType;

    public AppSceneBinding(LinearLayout rootView, ImageView ivClose, ImageView ivSort, ProgressBar progressBar, RecyclerView recyclerView, int layoutType) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivSort = ivSort;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.layoutType = layoutType;
    }

    /**
     * Returns the rootView argument typed as LinearLayout, so callers need no cast to use
     * LinearLayout methods on it.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
