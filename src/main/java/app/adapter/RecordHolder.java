/*
 * Row holder exposing title, subtitle, icon and value views as fields; the constructor leaves all
 * four null, so the creating code assigns them.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RecordHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public ImageView icon;
    public TextView valueText;
    public RecordHolder(View itemView) {
        super(itemView);
    }
}
