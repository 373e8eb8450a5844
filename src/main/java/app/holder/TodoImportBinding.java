/*
 * Binds a root LinearLayout, two image views, a list and two text views for four screens that
 * share this type, with layoutType recording which layout supplied them. The constructor stores
 * each argument unchanged, and getRoot returns the root.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** View binding shared by CategoryEditActivity, GoodsPricePkToolActivity, TodoImportActivity, WorkStageEditActivity; layoutType tells which layout the fields were bound from. */
public final class TodoImportBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView imageView;
    public final ImageView imageView2;
    public final RecyclerView recyclerView;
    public final TextView textView;
    public final TextView textView2;
    public final int layoutType;

    /**
     * The same-typed pairs imageView and imageView2, and textView and textView2, are told apart
     * only by argument position.
     */
    public TodoImportBinding(LinearLayout root, ImageView imageView, ImageView imageView2, RecyclerView recyclerView, TextView textView, TextView textView2, int layoutType) {
        this.root = root;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.textView2 = textView2;
        this.layoutType = layoutType;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
