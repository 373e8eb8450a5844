/*
 * Selectable row holder whose textView the constructor does not look up; the creating code must
 * assign it.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import app.table.selection.SelectableViewHolder;

public final class LabelHolder extends SelectableViewHolder {
    public TextView textView;

    public LabelHolder(View itemView) {
        super(itemView);
    }
}
