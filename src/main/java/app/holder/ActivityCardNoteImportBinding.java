/*
 * Keeps a LinearLayout root, one icon, one list and three texts from an inflated layout as final
 * fields. The constructor assigns them unchanged, and getRoot returns the root.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** View binding shared by BillInvestDayDetailActivity, CardNoteImportActivity; layoutType tells which layout the fields were bound from. */
public final class ActivityCardNoteImportBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView imageView;
    public final RecyclerView recyclerView;
    public final TextView textView;
    /**
     * textView, textView2 and textView3 are all TextViews, so only argument position decides which
     * view lands in which field.
     */
    public final TextView textView2;
    public final TextView textView3;
    public final int layoutType;

    public ActivityCardNoteImportBinding(LinearLayout root, ImageView imageView, RecyclerView recyclerView, TextView textView, TextView textView2, TextView textView3, int layoutType) {
        this.root = root;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.layoutType = layoutType;
    }

    @Override
    public View getRoot() {
        // Returns the stored LinearLayout root.
        return root;
    }
}
