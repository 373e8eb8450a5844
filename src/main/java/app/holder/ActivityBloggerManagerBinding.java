/*
 * Holds the views of a layout inflated by one of the activities named below: the root and an inner
 * FrameLayout, an icon, a list and a text. The constructor stores them, and getRoot returns the
 * outer one.
 */
package app.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** View binding shared by BloggerManagerActivity, GoodsActivity, ReviewActivity; layoutType tells which layout the fields were bound from. */
public final class ActivityBloggerManagerBinding implements ViewBinding {
    public final FrameLayout root;
    /**
     * An inner FrameLayout, separate from root.
     */
    public final FrameLayout frameLayout;
    public final ImageView imageView;
    public final RecyclerView recyclerView;
    public final TextView textView;
    /**
     * Stored only; this class never reads it.
     */
    public final int layoutType;

    public ActivityBloggerManagerBinding(FrameLayout root, FrameLayout frameLayout, ImageView imageView, RecyclerView recyclerView, TextView textView, int layoutType) {
        this.root = root;
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.layoutType = layoutType;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
