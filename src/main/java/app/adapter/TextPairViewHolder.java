/*
 * Plain RecyclerView holder with two text fields that the constructor leaves null, so its creator
 * must assign them before use.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextPairViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView valueView;

    public TextPairViewHolder(View itemView) {
        super(itemView);
    }
}
