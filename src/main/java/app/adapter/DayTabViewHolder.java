/*
 * Holder for one day tab; DayTabAdapter fills dayLabel right after constructing it.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

public final class DayTabViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView dayLabel;

    public DayTabViewHolder(View view) {
        super(view);
    }
}
