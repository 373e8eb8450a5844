/*
 * Renders calendar day cells from FilterGroup items, and each cell shows the cover of the first
 * MovieBean in its group's options. A group flagged multiple becomes a transparent, unclickable
 * placeholder with its title hidden. Other groups show a today marker when required is set, and
 * then either a cover or an empty rounded background. The cover path is the poster path, falling
 * back to the backdrop path, and it is loaded by Glide with RequestOptions built once and shared.
 * A tap on a cell with a movie goes to DispatchingClickListener with the whole options list and
 * code 18.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FilterGroup;
import com.quasavik.mylibrary.bean.MovieBean;

import app.data2.AppDataUtils;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.util.List;

public final class CalendarDayAdapter extends BaseQuickAdapter {
    /**
     * Built on the first cover load and reused for every later cell. It applies centre-crop and
     * disables GIF animation, so animated covers show as still images.
     */
    public RequestOptions requestOptions;

    public ItemsCallback listener;

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        FilterGroup filterGroup = (FilterGroup) obj;

        // Setup basic text
        baseViewHolder.setText(R.id.tv_day, filterGroup.title);
        // For multiple groups setGone is true, so placeholder cells show no day title.
        baseViewHolder.setGone(R.id.tv_day, filterGroup.multiple);

        // Initialize view references
        View todayView = baseViewHolder.getView(R.id.view_today);
        View cvCover = baseViewHolder.getView(R.id.cv_cover);
        ImageView ivCover = baseViewHolder.getView(R.id.iv_cover);
        // The cell is bound with setVisibility and setOnClickListener on every path, because
        // recycled views keep the state of their previous item.
        List<MovieBean> options = filterGroup.options;

        // Get first movie bean if exists
        MovieBean movieBean = options.isEmpty() ? null : options.get(0);
        boolean hasMovie = movieBean != null;

        // Handle different group types
        if (filterGroup.multiple) {
            // Placeholders use INVISIBLE rather than GONE for the cover, so the grid cell keeps
            // its size.
            handleMultipleGroupType(cvCover, baseViewHolder);
        } else {
            handleSingleGroupType(filterGroup, todayView, cvCover, ivCover, options, movieBean, hasMovie, baseViewHolder);
        }
    }

    // Handle multiple group type
    private void handleMultipleGroupType(View cvCover, BaseViewHolder baseViewHolder) {
        // Set invisible but retain layout space
        cvCover.setVisibility(View.INVISIBLE);
        // Hide today marker
        baseViewHolder.setGone(R.id.view_today, true);
        // Set transparent background
        baseViewHolder.itemView.setBackgroundColor(getContext().getColor(R.color.color_translate));
        // Remove click listener
        baseViewHolder.itemView.setOnClickListener(null);
    }

    // Handle single group type
    private void handleSingleGroupType(FilterGroup filterGroup, View todayView,
                                       View cvCover, ImageView ivCover,
                                       List<MovieBean> options, MovieBean movieBean,
                                       boolean hasMovie, BaseViewHolder baseViewHolder) {
        // Handle today view
        todayView.setVisibility(filterGroup.required ? View.VISIBLE : View.GONE);

        // Handle background color based on movie existence
        if (hasMovie) {
            // A cell with a movie gets a transparent background so the cover fills it, and a cell
            // without one gets the rounded bg2 drawable.
            baseViewHolder.itemView.setBackgroundColor(getContext().getColor(R.color.color_translate));
        } else {
            baseViewHolder.itemView.setBackgroundResource(R.drawable.bg_bg2_color_corner_8);
        }

        // Handle movie existence
        if (movieBean == null) {
            handleEmptyMovie(cvCover, ivCover, baseViewHolder);
        } else {
            handleExistingMovie(options, movieBean, cvCover, ivCover, baseViewHolder);
        }
    }

    // Handle empty movie scenario
    private void handleEmptyMovie(View cvCover, ImageView ivCover, BaseViewHolder baseViewHolder) {
        // Set invisible but retain layout space
        cvCover.setVisibility(View.INVISIBLE);
        // Clear image
        ivCover.setImageDrawable(null);
        // Remove click listener
        baseViewHolder.itemView.setOnClickListener(null);
    }

    // Handle existing movie scenario
    private void handleExistingMovie(List<MovieBean> options, MovieBean movieBean,
                                     View cvCover, ImageView ivCover,
                                     BaseViewHolder baseViewHolder) {
        // Set visible
        cvCover.setVisibility(View.VISIBLE);

        // Set click listener
        baseViewHolder.itemView.setOnClickListener(new com.quasavik.mylibrary.activity.DispatchingClickListener(this,options,18));

        // Get cover image path
        String coverPath = movieBean.getPosterPath();
        // An empty poster path counts the same as null, so the backdrop path is tried next.
        if (coverPath == null || coverPath.isEmpty()) {
            coverPath = movieBean.getBackdropPath();
        }

        // Load image or use default
        if (coverPath != null && !coverPath.isEmpty()) {
            loadCoverImage(coverPath, ivCover);
        } else {
            // Clearing cancels any Glide request still pending for this recycled ImageView.
            // Without it, an older load could finish later and replace the placeholder.
            Glide.with(getContext()).clear(ivCover);
            ivCover.setImageResource(R.mipmap.icon_no_cover);
        }
    }

    // Load cover image using Glide
    private void loadCoverImage(String coverPath, ImageView ivCover) {
        // The options are built lazily here rather than in the constructor, so a list with no
        // covers never creates them.
        if (requestOptions == null) {
            requestOptions = new RequestOptions().centerCrop()
                    .set(GifOptions.DISABLE_ANIMATION, true);
        }

        if (coverPath.startsWith("android://")) {
            Context context = getContext();
            Glide.with(context)
                    .load(AppDataUtils.getFileInFilesDir(getContext(), coverPath.substring(10)).getAbsolutePath())
                    .apply(requestOptions)
                    .into(ivCover);
        } else {
            Context context = getContext();
            Glide.with(context)
                    .load(coverPath)
                    .apply(requestOptions)
                    .into(ivCover);
        }
    }


    /**
     * i is the item layout resource passed to the base adapter, and list is the initial data.
     */
    public CalendarDayAdapter(int i, List list) {
        super(i, list);
    }
}
