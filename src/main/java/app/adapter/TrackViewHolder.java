/*
 * Holds a track row's index label, name label and playing-indicator image, each found by id once
 * in the constructor so that binding code can reuse them without searching the view again.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;

public final class TrackViewHolder extends RecyclerView.ViewHolder {
    public final ImageView playingView;
    public final TextView indexView;
    public final TextView nameView;

    public TrackViewHolder(View view) {
        super(view);
        this.indexView = (TextView) view.findViewById(R.id.tv_index);
        this.nameView = (TextView) view.findViewById(R.id.tv_name);
        this.playingView = (ImageView) view.findViewById(R.id.iv_playing);
    }
}
