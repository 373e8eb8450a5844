/*
 * Binds four kinds of rows chosen by the final viewType: 0 takes image or video path strings, 1
 * and 2 take MovieBean posters as a list row or grid cell, and other values take SelectableText
 * entries. The constructors fix the layout and two flags, showExtra and showSecondary. convert and
 * bindMovie read these flags to decide how paths are resolved, which overlays appear and what the
 * status badge shows. Only the two-int constructor can set a viewType other than 0.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.SelectableText;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.net.AppUtils;

public final class MediaAdapter extends BaseQuickAdapter {
    public final int viewType;
    /**
     * For path rows, true resolves paths through AppDataUtils and never shows the add placeholder.
     * For movies, true shows the status string. For viewpoint rows, true shows the selection icon.
     */
    public boolean showExtra;
    /**
     * Enables the play overlay on video paths, the media type badge for movies when showExtra is
     * off, and the delete button on viewpoint rows.
     */
    public boolean showSecondary;

    public MediaAdapter() {
        super(R.layout.item_travel_event_detail_image, null);
        showExtra = false;
        showSecondary = false;
        this.viewType = 0;
    }

    public MediaAdapter(int layoutResId) {
        super(layoutResId, null);
        showExtra = false;
        showSecondary = true;
        this.viewType = 0;
    }

    /**
     * Picks layout and flags from viewType: 1 and 2 turn both flags on, 3 hides the selection icon
     * but shows delete, and other values use the plain image layout with both flags off.
     */
    public MediaAdapter(int viewType, int ignored) {
        super(viewType == 1 ? R.layout.item_movie
                : viewType == 2 ? R.layout.item_movie_grid
                : viewType == 3 ? R.layout.item_viewpoint : R.layout.item_image, null);
        this.viewType = viewType;

        switch (viewType) {
            case 1, 2 -> {
                showExtra = true;
                showSecondary = true;
            }
            case 3 -> {
                showExtra = false;
                showSecondary = true;
                // Child click registration lets the host handle taps on the selection icon and the
                // delete button separately from row clicks.
                addChildClickViewIds(R.id.iv_viewpoint, R.id.tv_delete);
            }
            default -> {
                showExtra = false;
                showSecondary = false;
            }
        }
    }

    /**
     * isGrid goes into showExtra, so a grid built this way resolves paths before loading them.
     */
    public MediaAdapter(int layoutResId, boolean isGrid) {
        super(layoutResId, null);
        this.viewType = 0;
        showExtra = isGrid;
        showSecondary = true;
    }

    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        switch (viewType) {
            case 0 -> {
                String imgPath = (String) item;
                ImageView ivMain = holder.getView(R.id.iv_main);
                // findView returns null when the layout lacks an overlay, which the null checks
                // below allow, since two constructors take a caller-chosen layout.
                View playOverlay = holder.findView(R.id.iv_play_overlay);
                View liveOverlay = holder.findView(R.id.iv_live_overlay);

                // With showExtra the path is resolved first, and the resolved path drives loading,
                // the video test and the existence test. An empty path is still passed on rather
                // than showing the placeholder.
                if (showExtra) {
                    com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 5.0F)));
                    String fullPath = AppDataUtils.resolveImagePath(getContext(), imgPath);
                    Context context = getContext();
                    com.bumptech.glide.Glide.with(context).load(fullPath).apply(options).into(ivMain);

                    boolean isVideo = AppDataUtils.isVideo(fullPath);
                    boolean exists = AppDataUtils.isFileExists(getContext(), fullPath);

                    if (playOverlay != null) {
                        // The play overlay needs both showSecondary and a video path; the live
                        // overlay depends only on whether the file exists.
                        playOverlay.setVisibility(showSecondary && isVideo ? View.VISIBLE : View.GONE);
                    }
                    if (liveOverlay != null) {
                        liveOverlay.setVisibility(exists ? View.VISIBLE : View.GONE);
                    }
                } else if (!TextUtils.isEmpty(imgPath)) {
                    boolean isVideo = AppDataUtils.isVideo(imgPath);
                    boolean exists = AppDataUtils.isFileExists(getContext(), imgPath);
                    com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 5.0F)));
                    Context context = getContext();
                    com.bumptech.glide.Glide.with(context).load(imgPath).apply(options).into(ivMain);

                    if (playOverlay != null) {
                        playOverlay.setVisibility(showSecondary && isVideo ? View.VISIBLE : View.GONE);
                    }
                    if (liveOverlay != null) {
                        liveOverlay.setVisibility(exists ? View.VISIBLE : View.GONE);
                    }
                } else {
                    ivMain.setImageResource(R.drawable.icon_add_image);
                    if (playOverlay != null) playOverlay.setVisibility(View.GONE);
                    if (liveOverlay != null) liveOverlay.setVisibility(View.GONE);
                }
            }
            case 1, 2 -> bindMovie(holder, (MovieBean) item);
            default -> {
                SelectableText viewpoint = (SelectableText) item;
                holder.setText(R.id.tv_viewpoint, viewpoint.text);

                // The viewpoint constructor sets showExtra false, so the selection icon stays
                // hidden unless the flag is changed afterwards.
                ImageView iconImageView = holder.getView(R.id.iv_viewpoint);
                iconImageView.setVisibility(showExtra ? View.VISIBLE : View.GONE);
                iconImageView.setImageResource(viewpoint.selected
                        ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
                holder.setVisible(R.id.tv_delete, showSecondary);
            }
        }
    }

    public final void bindMovie(BaseViewHolder holder, MovieBean data) {
        switch (viewType) {
            case 1 -> {
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 5.0F)));

                if (data.getPosterPath().startsWith("android://")) {
                    Context context = getContext();
                    String path = AppDataUtils.getFileInFilesDir(getContext(),
                            data.getPosterPath().substring(10)).getAbsolutePath();
                    com.bumptech.glide.Glide.with(context).load(path).apply(options)
                            .into((ImageView) holder.getView(R.id.iv_cover));
                } else {
                    Context context = getContext();
                    com.bumptech.glide.Glide.with(context).load(data.getPosterPath()).apply(options)
                            .into((ImageView) holder.getView(R.id.iv_cover));
                }

                BaseViewHolder nameHolder = holder.setText(R.id.tv_name, data.getTitle());
                String overview = data.getOverview();
                // Trim leading and trailing whitespace code point by code point
                int start = 0;
                int end = overview.length();
                int codePoint;
                while (start < end) {
                    codePoint = overview.codePointAt(start);
                    if (!Character.isWhitespace(codePoint)) {
                        break;
                    }
                    start += Character.charCount(codePoint);
                }
                while (end > start) {
                    codePoint = Character.codePointBefore(overview, end);
                    if (!Character.isWhitespace(codePoint)) {
                        break;
                    }
                    end -= Character.charCount(codePoint);
                }
                nameHolder.setText(R.id.tv_description, overview.substring(start, end));

                // The badge shows the status string when showExtra is set, else the media type
                // when showSecondary is set, else nothing; an empty text also hides it. The
                // two-int constructor turns both flags on for movies, so those rows always use the
                // status string.
                if (showExtra) {
                    holder.setText(R.id.tv_status_badge, data.getStatusString())
                            .setGone(R.id.tv_status_badge, data.getStatusString().isEmpty());
                } else if (showSecondary) {
                    String text = data.getMediaType();
                    holder.setText(R.id.tv_status_badge, text)
                            .setGone(R.id.tv_status_badge, text.isEmpty());
                } else {
                    holder.setGone(R.id.tv_status_badge, true);
                }
            }
            // Grid cells show only the poster and the badge, with no title or description.
            default -> {
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 5.0F)));

                if (data.getPosterPath().startsWith("android://")) {
                    Context context = getContext();
                    String path = AppDataUtils.getFileInFilesDir(getContext(),
                            data.getPosterPath().substring(10)).getAbsolutePath();
                    com.bumptech.glide.Glide.with(context).load(path).apply(options)
                            .into((ImageView) holder.getView(R.id.iv_cover));
                } else {
                    Context context = getContext();
                    com.bumptech.glide.Glide.with(context).load(data.getPosterPath()).apply(options)
                            .into((ImageView) holder.getView(R.id.iv_cover));
                }

                if (showExtra) {
                    holder.setText(R.id.tv_status_badge, data.getStatusString())
                            .setGone(R.id.tv_status_badge, data.getStatusString().isEmpty());
                } else if (showSecondary) {
                    String text = data.getMediaType();
                    holder.setText(R.id.tv_status_badge, text)
                            .setGone(R.id.tv_status_badge, text.isEmpty());
                } else {
                    holder.setGone(R.id.tv_status_badge, true);
                }
            }
        }
    }
}
