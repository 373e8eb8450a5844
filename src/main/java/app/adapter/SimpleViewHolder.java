/*
 * Adds nothing to SelectableViewHolder; it only passes the item view through.
 */
package app.adapter;

import android.view.View;

import app.table.selection.SelectableViewHolder;

public final class SimpleViewHolder extends SelectableViewHolder {
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
