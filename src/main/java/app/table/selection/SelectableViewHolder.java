/*
 * Base table view holder that reflects a selection state in its item view's selected flag and lets
 * subclasses set its background color directly.
 */
package app.table.selection;

import android.view.View;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder.SelectionState;

public abstract class SelectableViewHolder extends AbstractViewHolder {

    public SelectableViewHolder(View itemView) {
        super(itemView);
        SelectionState state = SelectionState.SELECTED;
    }

    public final void setItemBackgroundColor(int colorValue) {
        itemView.setBackgroundColor(colorValue);
    }

    /**
     * Only SELECTED and UNSELECTED change the flag; any other state leaves the view's current
     * selected value as it is.
     */
    public final void applySelectionState(SelectionState selectionState) {
        if (selectionState == SelectionState.SELECTED) {
            itemView.setSelected(true);
        } else if (selectionState == SelectionState.UNSELECTED) {
            itemView.setSelected(false);
        }
    }
}
