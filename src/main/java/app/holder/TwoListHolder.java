/*
 * Binding holder over two RecyclerViews and a caller-supplied kind that nothing here reads.
 * getRoot and getPrimaryList both return the first list; the second is reachable only through its
 * field.
 */
package app.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class TwoListHolder implements androidx.viewbinding.ViewBinding {

    public final int kind;
    public final RecyclerView primaryList;
    public final RecyclerView secondaryList;

    public TwoListHolder(RecyclerView recyclerView, RecyclerView secondRecyclerView, int kind) {
        this.kind = kind;
        primaryList = recyclerView;
        secondaryList = secondRecyclerView;
    }

    public final RecyclerView getPrimaryList() {
        return primaryList;
    }

    @Override
    public final View getRoot() {
        return primaryList;
    }
}
