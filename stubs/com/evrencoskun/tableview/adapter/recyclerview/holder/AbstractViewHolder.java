// Stand-in for TableView (com.evrencoskun.tableview, not served by any registry): the holder of a
// cell, a header or the corner.
package com.evrencoskun.tableview.adapter.recyclerview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {
    public enum SelectionState {
        SELECTED, UNSELECTED, SHADOWED
    }

    public AbstractViewHolder(View itemView) {
        super(itemView);
    }

    public void setSelected(SelectionState selectionState) {
        if (selectionState == SelectionState.SELECTED) itemView.setSelected(true);
        else if (selectionState == SelectionState.UNSELECTED) itemView.setSelected(false);
    }

    public void setBackgroundColor(int color) {
        itemView.setBackgroundColor(color);
    }
}
