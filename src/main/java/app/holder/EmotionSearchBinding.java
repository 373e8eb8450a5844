/*
 * Holds the views of an emotion search screen as typed fields, so its code can reach them without
 * looking each one up by id. The constructor stores every argument as given, and getRoot returns
 * the outer LinearLayout.
 */
package app.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** View binding of EmotionSearchActivity's layout. */
public final class EmotionSearchBinding implements ViewBinding {
    public final LinearLayout root;
    public final EditText searchInput;
    public final ImageView backIcon;
    public final ImageView searchIcon;
    public final RecyclerView resultRecycler;
    public final RecyclerView tagRecycler;
    /**
     * Stored exactly as passed in; nothing in this class reads it or checks it against the views.
     */
    public final int layoutType;

    public EmotionSearchBinding(LinearLayout root, EditText searchInput, ImageView backIcon, ImageView searchIcon, RecyclerView resultRecycler, RecyclerView tagRecycler, int layoutType) {
        this.root = root;
        this.searchInput = searchInput;
        this.backIcon = backIcon;
        this.searchIcon = searchIcon;
        this.resultRecycler = resultRecycler;
        this.tagRecycler = tagRecycler;
        this.layoutType = layoutType;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
