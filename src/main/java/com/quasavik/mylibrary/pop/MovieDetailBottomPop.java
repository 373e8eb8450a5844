/*
 * Shows one movie's details in a bottom sheet and routes its actions. The constructor only stores
 * state, creates the data source and splits the comma-separated attr string into categories.
 * onCreate finds the views, fills the texts, sets up a flex-wrapped category list, styles the four
 * status buttons and binds thirteen buttons to MovieDetailActionHandler by index, then requests
 * the categories. updateStatus saves a new status through the data source, and applyStatusStyle
 * redraws the status buttons from the movie's current status.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lxj.xpopup.core.BottomPopupView;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter5;
import app.cloud.MovieDataSource;
import app.disposal.HabitUtils;

/**
 * Bottom sheet of one movie: status, progress, last watch time and categories, with its actions.
 * Each button goes to a MovieDetailActionHandler of its own kind; callback hears of changes
 * (onReset) and of the delete (onDismiss). In edit mode the categories can't be toggled.
 */
public class MovieDetailBottomPop extends BottomPopupView {
    public static final int defaultValue = 0;

    public final MovieBean movie;
    public final PopActions callback;
    public final boolean isEditMode;
    public final MovieDataSource noteRepository;
    /**
     * Filled once in the constructor; an empty or null attr leaves it empty.
     */
    public final ArrayList<String> categories = new ArrayList<>();
    /** The delete button asks once before it deletes. */
    public boolean showAnimation = true;
    public TextView lastTimeText, categoryText, deleteText, progressText;
    public View deleteLayout;
    public RecyclerView categoryRecyclerView;
    public BaseQuickAdapter categoryAdapter;
    public TextView[] statusViews;

    public MovieDetailBottomPop(Context context, MovieBean movie, PopActions callback, boolean isEditMode) {
        super(context);
        this.movie = movie;
        this.callback = callback;
        this.isEditMode = isEditMode;
        this.noteRepository = app.net.AppUtils.createMovieDataSource(context);
        if (!TextUtils.isEmpty(movie.getAttr())) {
            // Empty pieces are skipped, so "a,,b" gives [a, b].
            for (String attr : movie.getAttr().split(",")) {
                if (!TextUtils.isEmpty(attr)) {
                    categories.add(attr);
                }
            }
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_movie_detail_bottom;
    }

    @Override
    public final void onCreate() {
        ((TextView) findViewById(R.id.tv_title)).setText(movie.getTitle());
        ((TextView) findViewById(R.id.tv_overview)).setText(movie.getOverview());
        progressText = findViewById(R.id.tv_progress);
        progressText.setText(movie.getProgress());
        lastTimeText = findViewById(R.id.tv_last_time);
        lastTimeText.setText(movie.getLastTime());
        categoryText = findViewById(R.id.tv_category);
        categoryText.setText(joinTags(categories));
        deleteText = findViewById(R.id.tv_delete);
        deleteLayout = findViewById(R.id.ll_delete);
        categoryRecyclerView = findViewById(R.id.recycler_category);
        categoryRecyclerView.setLayoutManager(new FlexboxLayoutManager(getContext()));
        categoryAdapter = new MultiTypeAdapter5(15);
        // Taps use their own MovieAttrPickerCallback; a separate instance receives the category
        // fetch at the end of onCreate.
        categoryAdapter.setOnItemClickListener(new MovieAttrPickerCallback(this));
        categoryRecyclerView.setAdapter(categoryAdapter);
        statusViews = new TextView[]{findViewById(R.id.tv_status_0), findViewById(R.id.tv_status_1),
                findViewById(R.id.tv_status_2), findViewById(R.id.tv_status_3)};
        // This has to come after statusViews is assigned, because it loops over that array.
        applyStatusStyle();

        // Each id's index is the kind passed to its handler: tv_progress is 0, tv_status_0 to
        // tv_status_3 are 4 to 7, ll_delete is 8, tv_app_search is 12. Inserting an id shifts
        // every later kind.
        int[] buttons = {R.id.tv_progress, R.id.tv_card_note, R.id.tv_note_search, R.id.tv_last_time,
                R.id.tv_status_0, R.id.tv_status_1, R.id.tv_status_2, R.id.tv_status_3, R.id.ll_delete,
                R.id.tv_category, R.id.tv_emotion_search, R.id.tv_edit, R.id.tv_app_search};
        for (int kind = 0; kind < buttons.length; kind++) {
            HabitUtils.clicks(findViewById(buttons[kind])).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new MovieDetailActionHandler(this, kind));
        }
        // The fetch runs last, once categoryAdapter exists.
        AppDataUtils.createImageCache(getContext()).fetchCategories(new MovieAttrPickerCallback(this));
    }

    /** Stores the status; leaving "want to watch" also stamps the last watch time. */
    public final void updateStatus(String status) {
        movie.setStatus(status);
        // Status "0" clears the last time, and any other status takes AppUtils.now(). The time
        // goes to the listener and is not set on the movie here.
        String lastTime = "0".equals(status) ? "" : AppUtils.now();
        noteRepository.updateStatus(movie.getId(), status, new MovieDetailBottomListener(this, lastTime, 1));
    }

    /** The button of the current status is filled, the others are plain. */
    public final void applyStatusStyle() {
        // A null or empty status counts as "0", so the first button is filled.
        String status = TextUtils.isEmpty(movie.getStatus()) ? "0" : movie.getStatus();
        for (int i = 0; i < statusViews.length; i++) {
            // Button i is selected when the status string equals i, so "2" fills tv_status_2; a
            // status outside 0 to 3 leaves all four plain.
            boolean selected = status.equals(String.valueOf(i));
            // Resource 0 removes the background.
            statusViews[i].setBackgroundResource(selected ? R.drawable.bg_bg1_color_corner_3 : 0);
            statusViews[i].setTextColor(getContext().getColor(selected ? R.color.white : R.color.color_title_3));
        }
    }

    /** "A / B / C", or "" for no tags. */
    public static String joinTags(List<String> tags) {
        // Null gives ""; an empty list also gives "" from TextUtils.join.
        return tags == null ? "" : TextUtils.join(" / ", tags);
    }
}
