/*
 * Shows a list of episode thumbnails, each with a label, an optional subtitle and a highlight on
 * the selected entry. The row count comes from imageUrls. Labels and subtitles are read by the
 * same position but may be null or shorter, and then fall back to empty text. selectedIndex and
 * hideImages are read during binding, so a change to either appears only after the affected rows
 * are bound again.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DispatchingClickListener;
import com.quasavik.mylibrary.activity.VideoPlayListener;
import app.dispatch.UiHelper;
import app.net.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class EpisodeAdapter extends RecyclerView.Adapter {
    public final VideoPlayListener activity;
    /**
     * Its size alone decides how many rows exist.
     */
    public final List imageUrls;
    public final boolean hideImages;
    public final List labels;
    public final List subtitles;
    /**
     * Public and mutable; rows use the new value only when they are rebound.
     */
    public int selectedIndex;

    public EpisodeAdapter(ArrayList imageUrls, ArrayList labels, ArrayList subtitles, int selectedIndex, boolean hideImages, VideoPlayListener activity) {
        this.imageUrls = imageUrls;
        this.labels = labels;
        this.subtitles = subtitles;
        this.selectedIndex = selectedIndex;
        this.hideImages = hideImages;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        // labels and subtitles are not counted here, so the binding code below must allow them to
        // be shorter than this list.
        return this.imageUrls.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String label;
        ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
        List list = this.labels;
        String subtitle = "";
        // A null list, a position past its end, or a null entry all give an empty label rather
        // than an exception.
        if (list == null || position >= list.size() || list.get(position) == null) {
            label = "";
        } else {
            label = (String) list.get(position);
        }
        TextView textView = thumbnailViewHolder.nameView;
        textView.setText(label);
        List list2 = this.subtitles;
        // Uses the same guard as for labels, so subtitle stays "" when there is no entry.
        if (list2 != null && position < list2.size() && list2.get(position) != null) {
            subtitle = (String) list2.get(position);
        }
        TextView textView2 = thumbnailViewHolder.descriptionView;
        textView2.setText(subtitle);
        // An empty subtitle takes no space.
        textView2.setVisibility(subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        // Only the row at selectedIndex turns blue; every other row gets -1, which as an ARGB
        // color int is opaque white.
        textView.setTextColor(position == this.selectedIndex ? thumbnailViewHolder.itemView.getContext().getColor(R.color.color_blue) : -1);
        boolean hideImages = this.hideImages;
        ImageView imageView = thumbnailViewHolder.thumbnail;
        if (hideImages) {
            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(imageView);
            requestManager.getClass();
            // Clearing cancels any Glide load still pending for this recycled view, so an earlier
            // episode's image cannot arrive later and replace the black fill.
            requestManager.clear(imageView);
            imageView.setImageResource(android.R.color.black);
        } else {
            // The thumbnail is centre-cropped first and then given rounded corners, with the
            // radius taken from AppUtils.dpToPx for 4.0f in this row's context.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(thumbnailViewHolder.itemView.getContext(), 4.0f)));
            // Each entry of imageUrls is cast to String, so a non-String entry throws
            // ClassCastException at bind time.
            com.bumptech.glide.Glide.with(imageView).load((String) this.imageUrls.get(position)).apply(options).into(imageView);
        }
        // A new listener replaces the previous one on every bind, so a recycled row never keeps
        // the listener from its earlier position.
        thumbnailViewHolder.itemView.setOnClickListener(new DispatchingClickListener(this, thumbnailViewHolder, 23));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int viewType) {
        return new ThumbnailViewHolder(UiHelper.inflateItem(recyclerView, R.layout.item_video_episode, recyclerView, false));
    }
}
