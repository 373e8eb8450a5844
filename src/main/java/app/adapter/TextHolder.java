/*
 * Selectable text row holder; textView stays null until the creating code assigns it.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import app.table.selection.SelectableViewHolder;

public final class TextHolder extends SelectableViewHolder {
    public TextView textView;

    public TextHolder(View itemView) {
        super(itemView);
    }
}
