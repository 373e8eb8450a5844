/*
 * Holds the views of one already inflated layout so the activities named below reach them through
 * fields. The constructor only stores its arguments, and getRoot hands back the outermost view.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** View binding shared by AIMessageHistoryActivity, EvaluateSortActivity; layoutType tells which layout the fields were bound from. */
public final class AIMessageHistoryBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView imageView;
    public final ImageView imageView2;
    public final ImageView imageView3;
    public final RecyclerView recyclerView;
    public final TextView textView;
    /**
     * Stored only; nothing in this class reads it.
     */
    public final int layoutType;

    /**
     * There are no null checks, so a null argument leaves that field null.
     */
    public AIMessageHistoryBinding(LinearLayout root, ImageView imageView, ImageView imageView2, ImageView imageView3, RecyclerView recyclerView, TextView textView, int layoutType) {
        this.root = root;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.layoutType = layoutType;
    }

    @Override
    public View getRoot() {
        // The ViewBinding root, which is the same LinearLayout passed in.
        return root;
    }
}
