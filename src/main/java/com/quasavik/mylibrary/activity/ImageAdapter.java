/*
 * RecyclerView adapter for lists of image path strings, where the mode picks the layout, the
 * holder type and how a row is bound. Mode 0 comes from the first constructor for
 * EmotionDetailActivity. It resolves each path, loads it with Glide, shows play and live overlays
 * and reacts to taps. Mode 1 shows each image in a zoomable ZoomageView at original size. Any
 * other mode loads the raw path into a plain ImageView. onCreateViewHolder and onBindViewHolder
 * must agree on the mode, because the bind step casts the holder to the type the create step made.
 */
package com.quasavik.mylibrary.activity;
import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.jsibbold.zoomage.ZoomageView;

import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ImageAdapter extends RecyclerView.Adapter {
    // 0: emotion detail grid, 1: zoomable image list, otherwise: plain image list
    public final int mode;
    public final AppCompatActivity activity;
    /**
     * This holds the EmotionDetailCallback in mode 0 and a Context in every other mode, so it is
     * cast to Context only outside mode 0.
     */
    public final Object context;
    /**
     * A list of path strings, and its size is the item count in every mode.
     */
    public final List items;

    public ImageAdapter(EmotionDetailActivity emotionDetailActivity, ArrayList items, EmotionDetailCallback context) {
        super();
        this.mode = 0;
        this.activity = emotionDetailActivity;
        this.items = items;
        this.context = context;
    }

    public ImageAdapter(AppCompatActivity activity, Context context, List items, int i) {
        super();
        this.mode = i;
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        int mode = this.mode;
        Object items = this.items;
        switch (mode) {
            case 0:
                return ((List) items).size();
            case 1:
                return ((List) items).size();
            default:
                return ((List) items).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int mode = this.mode;
        Object object = this.context;
        Object obj = this.items;
        switch (mode) {
            case 0:
                ImageItemHolder imageItemHolder = (ImageItemHolder) holder;
                // Mode 0 needs the activity to be an EmotionDetailActivity, which the first
                // constructor ensures.
                EmotionDetailActivity emotionActivity = (EmotionDetailActivity) this.activity;
                String path = (String) ((List) obj).get(i);
                
                // The path is resolved before loading, and the same resolved path feeds the video
                // and file-exists checks below.
                String resolvedPath = AppDataUtils.resolveImagePath(emotionActivity.getApplicationContext(), path);
                Context appContext = emotionActivity.getApplicationContext();

                Glide.with(appContext).load(resolvedPath).into(imageItemHolder.icon);

                boolean isVideo = app.data2.AppDataUtils.isVideo(resolvedPath);
                boolean showLiveOverlay = com.quasavik.mylibrary.data.AppDataUtils.isFileExists(emotionActivity.getApplicationContext(), resolvedPath);
                // findViewById returns null when the layout has no such id, so each overlay is
                // only touched when present.
                if (imageItemHolder.titleView != null) {
                    // The play overlay is shown only for video paths.
                    imageItemHolder.titleView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
                }
                if (imageItemHolder.arrowView != null) {
                    // The live overlay is shown only when the resolved file exists.
                    imageItemHolder.arrowView.setVisibility(showLiveOverlay ? View.VISIBLE : View.GONE);
                }

                // ignore repeated taps within 300 ms
                app.disposal.HabitUtils.clicks(imageItemHolder.icon)
                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                        .subscribe(new androidx.media3.exoplayer.u_2(this, i, 9));
                return;
            case 1:
                ZoomImageViewHolder zoomImageViewHolder = (ZoomImageViewHolder) holder;
                String item = (String) ((List) obj).get(i);
                String actualPath = item.startsWith("android://") ? item.substring(10) : item;
                Context context = (Context) object;
                String resolvePath = AppDataUtils.resolveImagePath(context, actualPath);
                // Integer.MIN_VALUE is Glide's original-size value, so the image is not scaled
                // down and stays sharp when zoomed.
                Glide.with(context).load(resolvePath).override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(zoomImageViewHolder.imageView);
                return;
            default:
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                Context context1 = (Context) object;
                String imagePath = (String) ((List) obj).get(i);
                // In this mode the path goes to Glide unresolved, so it must already be loadable
                // as it stands.
                Glide.with(context1).load(imagePath).into(imageViewHolder.imageView);
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int i) {
        RecyclerView recyclerView = (RecyclerView) parent;
        int mode = this.mode;
        Object object = this.context;
        switch (mode) {
            case 0:
                // The row is inflated with attachToRoot false, because RecyclerView adds it to the
                // parent itself.
                View itemView = UiHelper.inflateItem(recyclerView, R.layout.item_image_2, recyclerView, false);
                ImageItemHolder imageItemHolder = new ImageItemHolder(itemView);
                imageItemHolder.icon = (ImageView) itemView.findViewById(R.id.imageView);

                imageItemHolder.titleView = itemView.findViewById(R.id.iv_play_overlay);
                imageItemHolder.arrowView = itemView.findViewById(R.id.iv_live_overlay);
                return imageItemHolder;
            case 1:
                View zoomItemView = LayoutInflater.from((Context) object).inflate(R.layout.item_image_list, recyclerView, false);
                ZoomImageViewHolder imageViewHolder = new ZoomImageViewHolder(zoomItemView);
                ZoomageView zoomageView = (ZoomageView) zoomItemView.findViewById(R.id.image_view);
                imageViewHolder.imageView = zoomageView;
                // restrictBounds false together with translatable lets the zoomed image be dragged
                // past its edges, and autoCenter plus animateOnReset snap it back smoothly.
                zoomageView.setAnimateOnReset(true);
                zoomageView.setAutoCenter(true);
                zoomageView.setRestrictBounds(false);
                zoomageView.setTranslatable(true);
                zoomageView.setZoomable(true);
                return imageViewHolder;
            default:
                // This uses the same row layout as mode 1, but the view is held as a plain
                // ImageView, so no zoom settings are applied.
                View imageView = LayoutInflater.from((Context) object).inflate(R.layout.item_image_list, recyclerView, false);
                ImageViewHolder imageViewHolder1 = new ImageViewHolder(imageView);
                imageViewHolder1.imageView = (ImageView) imageView.findViewById(R.id.image_view);
                return imageViewHolder1;
        }
    }
}
