/*
 * RecyclerView holder with public fields for a card layout, a cover, two icons and three text
 * views. The constructor sets none of them, so the code that creates it must assign them.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

public final class MedicineViewHolder extends RecyclerView.ViewHolder {
    public RoundedCornerFrameLayout cardLayout;
    public ImageView coverImage;
    public ImageView statusIcon;
    public ImageView actionIcon;
    public TextView titleView;
    public TextView subtitleView;
    public TextView detailView;

    public MedicineViewHolder(View itemView) {
        super(itemView);
    }
}
