/*
 * Screen for creating or editing a movie entry: it inflates the form, requires every view to
 * exist, then fills it from a serialized MovieBean passed as "bean", or else from preset extras,
 * and finally from QuickAddRouter prefill values when no bean was loaded. The chosen media type,
 * status, rating and categories live in fields, and the two refresh methods copy those fields onto
 * the SelectionState items of the two flexbox adapters. Both lists are filled asynchronously by
 * callbacks handed to requestManager and repository. Clicks go to MovieAddListener instances told
 * apart by an index. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, so rename and delete events can update the fields and reload the lists in between.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.holder.BillShareBinding;
import app.net.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.MovieEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.QuickAddRouter;
import com.quasavik.mylibrary.widget.StarRatingView;

import app.cloud.MovieCategoryDataSource;
import app.cloud.MovieCategoryService;
import app.cloud.MovieDataSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Form state is kept in public fields that the listener and callback classes receive through the
 * this reference passed to them.
 */
public class MovieAddActivity extends AppCompatActivity {

    public BillShareBinding binding;
    public MultiTypeAdapter5 mediaTypeAdapter;
    public MultiTypeAdapter5 categoryAdapter;
    public MovieDataSource preferences;
    /**
     * Image paths start empty, meaning no image, and are set only from an edited bean.
     */
    public String posterPath = "";
    public String backdropPath = "";
    public MovieCategoryService requestManager;
    public MovieCategoryDataSource repository;
    /**
     * Empty means no media type is chosen; refreshMediaTypeSelection resets it to empty when no
     * listed item carries this title.
     */
    public String mediaType = "";
    /**
     * Holds an index into statusLabels as a string; parsing code below turns anything non-numeric
     * or out of range into "0".
     */
    public String status = "0";
    /**
     * Star count shown by starRatingView; a bean's value is parsed as an int, a prefill value is
     * parsed as a double and truncated.
     */
    public int rating = 0;
    /**
     * Ordered category names; callers skip a name that is already present before adding it, and
     * the list is final, so it is only changed in place.
     */
    public final ArrayList<String> categories = new ArrayList<>();
    /**
     * Stays null in create mode; the prefill block below runs only while it is null.
     */
    public MovieBean movie;

    /**
     * Position in this array is the numeric status value, so with four labels the valid statuses
     * are 0 to 3.
     */
    public static final String[] statusLabels = {"待看", "在看", "已看", "不看"};

    /**
     * Skips empty entries and writes a comma only between kept entries, for example ["drama", "",
     * "sci-fi"] gives "drama,sci-fi"; an empty list gives "".
     */
    public final String joinCategories() {
        if (categories.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (String c : categories) {
            if (!TextUtils.isEmpty(c)) {
                if (sb.length() > 0) sb.append(",");
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Appends an unchecked item only when no item with an equal title exists, so a type coming
     * from a bean, a preset or prefill has an item to check; it does not check the item, which is
     * why callers run refreshMediaTypeSelection afterwards.
     */
    public final void addMediaType(String type) {
        if (TextUtils.isEmpty(type) || mediaTypeAdapter == null) return;
        // The cast assumes the adapter's data holds SelectionState items.
        for (SelectionState item : (java.util.List<SelectionState>) mediaTypeAdapter.getData()) {
            if (type.equals(item.title)) return;
        }
        mediaTypeAdapter.addData(new SelectionState(type, false));
        updateListVisibility();
    }

    /**
     * Marks each item checked exactly when its title is in categories; names in categories with no
     * matching item stay in the list but show nowhere. Does nothing before the adapter exists.
     */
    public final void refreshCategorySelection() {
        MultiTypeAdapter5 adapter = categoryAdapter;
        if (adapter == null) {
            return;
        }
        for (SelectionState item : (java.util.List<SelectionState>) adapter.getData()) {
            item.checked = categories.contains(item.title);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Single choice: an item is checked only when its title equals mediaType, and an empty
     * mediaType checks nothing. After the call mediaType is either empty or the title of a listed
     * item.
     */
    public final void refreshMediaTypeSelection() {
        MultiTypeAdapter5 adapter = mediaTypeAdapter;
        if (adapter == null) {
            return;
        }
        boolean matched = false;
        for (SelectionState item : (java.util.List<SelectionState>) adapter.getData()) {
            item.checked = !TextUtils.isEmpty(mediaType) && mediaType.equals(item.title);
            if (item.checked) {
                matched = true;
            }
        }
        // No item matched, so the stale type is dropped rather than kept unseen.
        if (!matched) {
            mediaType = "";
        }
        adapter.notifyDataSetChanged();
        updateListVisibility();
    }

    /**
     * Hides the type RecyclerView when the adapter is missing or has no items and shows it
     * otherwise; it uses binding, so it needs the views to be bound first.
     */
    public final void updateListVisibility() {
        MultiTypeAdapter5 adapter = mediaTypeAdapter;
        if (adapter == null || adapter.getData().isEmpty()) {
            binding.recyclerViewType.setVisibility(View.GONE);
        } else {
            binding.recyclerViewType.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any view work, so onDestroy has to unregister even when
        // onCreate fails further down.
        EventBus.getDefault().register(this);
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        // Dark status-bar icons are used unless night mode is on.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(
                getApplicationContext()));
        immersionBar.init();

        View root = getLayoutInflater().inflate(R.layout.activity_movie_add, null, false);
        // Every view is required; the first one missing aborts with its resource name.
        int missingId;
        // A break from this labeled block leaves binding null, and missingId still holds the ID
        // that was just looked up, which feeds the exception message below.
        findViews:
        {
            missingId = R.id.et_description;
            EditText etDescription = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (etDescription == null) break findViews;
            missingId = R.id.et_episode;
            EditText etEpisode = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (etEpisode == null) break findViews;
            missingId = R.id.et_name;
            EditText etName = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (etName == null) break findViews;
            missingId = R.id.et_review;
            EditText etReview = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (etReview == null) break findViews;
            missingId = R.id.iv_backdrop;
            ImageView ivBackdrop = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivBackdrop == null) break findViews;
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivClose == null) break findViews;
            missingId = R.id.iv_poster;
            ImageView ivPoster = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivPoster == null) break findViews;
            missingId = R.id.iv_save;
            ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivSave == null) break findViews;
            missingId = R.id.ll_category;
            LinearLayout llCategory = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (llCategory == null) break findViews;
            missingId = R.id.ll_status;
            LinearLayout llStatus = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (llStatus == null) break findViews;
            missingId = R.id.ll_type;
            LinearLayout llType = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (llType == null) break findViews;
            missingId = R.id.recycler_view_category;
            RecyclerView recyclerViewCategory = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (recyclerViewCategory == null) break findViews;
            missingId = R.id.recycler_view_type;
            RecyclerView recyclerViewType = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (recyclerViewType == null) break findViews;
            missingId = R.id.star_rating_view;
            StarRatingView starRatingView = (StarRatingView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (starRatingView == null) break findViews;
            missingId = R.id.tv_activity_title;
            TextView tvActivityTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (tvActivityTitle == null) break findViews;
            missingId = R.id.tv_category_label;
            TextView tvCategoryLabel = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (tvCategoryLabel == null) break findViews;
            missingId = R.id.tv_rating;
            TextView tvRating = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (tvRating == null) break findViews;
            missingId = R.id.tv_status;
            TextView tvStatus = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (tvStatus == null) break findViews;
            missingId = R.id.tv_type_label;
            TextView tvTypeLabel = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (tvTypeLabel == null) break findViews;
            // The cast requires the root of activity_movie_add to be a LinearLayout.
            LinearLayout rootLayout = (LinearLayout) root;
            binding = new BillShareBinding(rootLayout, etDescription, etEpisode, etName,
                    etReview, ivBackdrop, ivClose, ivPoster, ivSave,
                    llCategory, llStatus, llType, recyclerViewCategory, recyclerViewType,
                    starRatingView, tvActivityTitle, tvCategoryLabel, tvRating, tvStatus,
                    tvTypeLabel);
        }
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(missingId)));
        }
        setContentView(root);

        // These sources are created before any adapter or listener; requestManager and repository
        // are also used again by onMessageEvent.
        preferences = AppUtils.createImageLoader(this, false);
        repository = AppDataUtils.createImageCache(this);
        requestManager = com.bumptech.glide.d_2.createStorageProvider(this);

        FlexboxLayoutManager layoutManager3 = new FlexboxLayoutManager(getApplicationContext());
        UiHelper.applyFlexSettings(layoutManager3, 0, 1, 1);
        binding.recyclerViewType.setLayoutManager(layoutManager3);

        // Created before its load request below, so the field is already set when the request is
        // started.
        mediaTypeAdapter = new MultiTypeAdapter5(R.layout.item_text_margin, 15);
        mediaTypeAdapter.setOnItemClickListener(new MovieAddListener2(this));
        binding.recyclerViewType.setAdapter(mediaTypeAdapter);

        requestManager.loadAllCategories(new MovieAddCallback(this, 1));

        FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(getApplicationContext());
        UiHelper.applyFlexSettings(layoutManager2, 0, 1, 1);
        binding.recyclerViewCategory.setLayoutManager(layoutManager2);

        categoryAdapter = new MultiTypeAdapter5(R.layout.item_text_margin, 15);
        categoryAdapter.setOnItemClickListener(new MovieAddCallback2(this));
        binding.recyclerViewCategory.setAdapter(categoryAdapter);

        repository.fetchCategories(new MovieCategoryCallback(this, 1));

        // At this point status still holds its initial "0", so the first label is shown; the same
        // clamping is repeated for an edited bean.
        int statusIndex;
        try {
            statusIndex = Integer.parseInt(status);
            if (statusIndex < 0 || statusIndex >= statusLabels.length) statusIndex = 0;
        } catch (NumberFormatException e) {
            statusIndex = 0;
        }
        binding.tvStatus.setText(statusLabels[statusIndex]);

        // OR-ing the flag adds the underline while keeping the paint's existing flags; both
        // underlined labels are click targets (listener indexes 1 and 2).
        binding.tvTypeLabel.getPaint().setFlags(binding.tvTypeLabel.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        binding.tvCategoryLabel.getPaint().setFlags(binding.tvCategoryLabel.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Edit mode depends only on the extra being present: if it holds null, the title still
        // changes but the fields stay empty and addMediaType("") does nothing.
        if (getIntent().hasExtra("bean")) {
            binding.tvActivityTitle.setText("编辑观影");
            movie = (MovieBean) getIntent().getSerializableExtra("bean");
            if (movie != null) {
                binding.etName.setText(movie.getTitle());
                // Moves the cursor to the end of the text; title and overview must be non-null
                // because length() is called on them.
                binding.etName.setSelection(movie.getTitle().length());
                binding.etDescription.setText(movie.getOverview());
                binding.etDescription.setSelection(movie.getOverview().length());
                mediaType = movie.getMediaType();

                // Normalizes the stored status, for example " 2 " gives "2", while "7" and "abc"
                // both give "0"; a null or empty value also gives "0".
                String beanStatus = movie.getStatus();
                if (!TextUtils.isEmpty(beanStatus)) {
                    try {
                        int s = Integer.parseInt(beanStatus.trim());
                        status = (s >= 0 && s < statusLabels.length) ? String.valueOf(s) : "0";
                    } catch (NumberFormatException e) {
                        status = "0";
                    }
                } else {
                    status = "0";
                }
                int statusIdx2;
                try {
                    statusIdx2 = Integer.parseInt(status);
                    if (statusIdx2 < 0 || statusIdx2 >= statusLabels.length) statusIdx2 = 0;
                } catch (NumberFormatException e) {
                    statusIdx2 = 0;
                }
                binding.tvStatus.setText(statusLabels[statusIdx2]);

                // The value is trimmed and parsed as an integer, so "4" gives 4, but "4.5" throws
                // and falls back to 0; it is not range-checked here.
                String beanRating = movie.getRating();
                if (!TextUtils.isEmpty(beanRating)) {
                    try {
                        rating = Integer.parseInt(beanRating.trim());
                    } catch (NumberFormatException e) {
                        rating = 0;
                    }
                } else {
                    rating = 0;
                }
                binding.starRatingView.setStar(rating);
                UiHelper.appendAndSetText(new StringBuilder(), rating, "分", binding.tvRating);

                binding.etReview.setText(movie.getReview());
                binding.etReview.setSelection(movie.getReview().length());
                binding.etEpisode.setText(movie.getProgress());
                EditText progressText = binding.etEpisode;
                // The cursor position comes from the field's current text, not from
                // movie.getProgress().
                progressText.setSelection(progressText.getText().toString().length());

                // Splits the comma-separated attr, trims each part and drops empties and repeats
                // while keeping order, for example "a, b,,a" gives [a, b].
                categories.clear();
                String beanAttr = movie.getAttr();
                ArrayList<String> parsedCategory = new ArrayList<>();
                if (!TextUtils.isEmpty(beanAttr)) {
                    for (String part : beanAttr.split(",")) {
                        String cat = part.trim();
                        if (!TextUtils.isEmpty(cat) && !parsedCategory.contains(cat)) {
                            parsedCategory.add(cat);
                        }
                    }
                }
                categories.addAll(parsedCategory);

                backdropPath = movie.getBackdropPath();
                if (!TextUtils.isEmpty(backdropPath)) {
                    RequestOptions options = new RequestOptions()
                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                    new com.bumptech.glide.load.resource.bitmap.RoundedCorners(
                                            AppUtils.dpToPx(getApplicationContext(), 5.0F)));
                    if (backdropPath.startsWith("android://")) {
                        UiHelper.buildGlideRequest(backdropPath, 10, getApplicationContext(),
                                        Glide.with(getApplicationContext()), options)
                                .into(binding.ivBackdrop);
                    } else {
                        Glide.with(getApplicationContext())
                                .load(backdropPath)
                                .apply(options)
                                .into(binding.ivBackdrop);
                    }
                }

                posterPath = movie.getPosterPath();
                if (!TextUtils.isEmpty(posterPath)) {
                    RequestOptions options = new RequestOptions()
                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                    new com.bumptech.glide.load.resource.bitmap.RoundedCorners(
                                            AppUtils.dpToPx(getApplicationContext(), 5.0F)));
                    if (posterPath.startsWith("android://")) {
                        UiHelper.buildGlideRequest(posterPath, 10, getApplicationContext(),
                                        Glide.with(getApplicationContext()), options)
                                .into(binding.ivPoster);
                    } else {
                        Glide.with(getApplicationContext())
                                .load(posterPath)
                                .apply(options)
                                .into(binding.ivPoster);
                    }
                }
            }
            // Runs even when the bean was null; the type is added first so the refresh that
            // follows can check it.
            addMediaType(mediaType);
            refreshMediaTypeSelection();
            refreshCategorySelection();
        } else {
            // Create mode focuses the name field and asks for the soft keyboard to be visible.
            binding.etName.requestFocus();

            if (getIntent().hasExtra("presetName")) {
                String presetName = getIntent().getStringExtra("presetName");
                if (!TextUtils.isEmpty(presetName)) {
                    binding.etName.setText(presetName);
                    binding.etName.setSelection(presetName.length());
                }
            }

            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            // A preset type is both selected and given an item; preset categories are split,
            // trimmed and deduplicated the same way as a bean's attr.
            String presetMediaType = getIntent().getStringExtra("presetMediaType");
            if (!TextUtils.isEmpty(presetMediaType)) {
                mediaType = presetMediaType;
                addMediaType(presetMediaType);
            }
            String presetCategory = getIntent().getStringExtra("presetCategory");
            if (!TextUtils.isEmpty(presetCategory)) {
                for (String part : presetCategory.split(",")) {
                    String cat = part.trim();
                    if (!TextUtils.isEmpty(cat) && !categories.contains(cat)) {
                        categories.add(cat);
                    }
                }
            }
            refreshMediaTypeSelection();
            refreshCategorySelection();
        }

        // Applies only when no bean was loaded, and runs after the presets, so its title and type
        // replace preset ones while its categories are appended after them.
        Map<String, String> prefill = QuickAddRouter.getPrefill(getIntent());
        if (prefill != null && !prefill.isEmpty() && movie == null) {
            if (!TextUtils.isEmpty(prefill.get("title"))) {
                binding.etName.setText(prefill.get("title"));
                EditText titleText = binding.etName;
                titleText.setSelection(titleText.length());
            }
            if (!TextUtils.isEmpty(prefill.get("overview"))) {
                binding.etDescription.setText(prefill.get("overview"));
            }
            if (!TextUtils.isEmpty(prefill.get("review"))) {
                binding.etReview.setText(prefill.get("review"));
            }
            if (!TextUtils.isEmpty(prefill.get("rating"))) {
                try {
                    // Parsed as a double and truncated, so "4.8" gives 4; an unparsable value
                    // keeps the previous rating.
                    rating = (int) Double.parseDouble(prefill.get("rating"));
                } catch (NumberFormatException ignored) {}
            }
            if (!TextUtils.isEmpty(prefill.get("type"))) {
                mediaType = prefill.get("type");
                addMediaType(mediaType);
            }
            if (!TextUtils.isEmpty(prefill.get("category"))) {
                for (String part : prefill.get("category").split(",")) {
                    // Each part is trimmed before the duplicate check and before it is added.
                    if (!TextUtils.isEmpty(part) && !categories.contains(part.trim())) {
                        categories.add(part.trim());
                    }
                }
            }
            if (!TextUtils.isEmpty(prefill.get("progress"))) {
                binding.etEpisode.setText(prefill.get("progress"));
            }
            // Re-syncs both adapters because the type and categories may have changed above.
            refreshMediaTypeSelection();
            refreshCategorySelection();
        }

        // throttleFirst lets the first click through and drops further clicks for 300 ms; the
        // index passed to each MovieAddListener (0 to 7) tells it which control fired.
        HabitUtils.clicks(binding.ivClose).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new MovieAddListener(this, 0));

        HabitUtils.clicks(binding.tvTypeLabel).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new MovieAddListener(this, 1));

        HabitUtils.clicks(binding.tvCategoryLabel).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new MovieAddListener(this, 2));

        HabitUtils.clicks(binding.llStatus).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new MovieAddListener(this, 3));

        HabitUtils.clicks(binding.ivBackdrop).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new MovieAddListener(this, 4));

        HabitUtils.clicks(binding.ivPoster).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new MovieAddListener(this, 5));

        // Rating changes use the view's change listener directly, with no throttling.
        binding.starRatingView.setOnChangeListener(new MovieAddListener(this, 6));

        HabitUtils.clicks(binding.ivSave).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new MovieAddListener(this, 7));
    }

    @Override
    public final void onDestroy() {
        // Checks isRegistered before unregistering, so the call does not depend on whether
        // registration is still in place.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the fields and adapters are changed only from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieEventBean event) {
        String message = event.getMessage();
        if ("refreshMediaType".equals(message)) {
            // A rename of the selected type moves the selection to the new name; other types leave
            // mediaType unchanged, and the list is reloaded in every case.
            if (mediaType.equals(event.getOldValue())) {
                mediaType = event.getNewValue();
            }
            requestManager.loadAllCategories(new MovieAddCallback2(this));
        } else if ("refreshCategory".equals(message)) {
            // Only the first occurrence of the old name is handled; for example [a, b] with old b
            // and new c gives [a, c], and an empty new value gives [a]. An unknown old name leaves
            // the list unchanged, but the categories are still fetched again.
            int idx = categories.indexOf(event.getOldValue());
            if (idx >= 0) {
                if (TextUtils.isEmpty(event.getNewValue())) {
                    categories.remove(idx);
                } else {
                    categories.set(idx, event.getNewValue());
                }
            }
            repository.fetchCategories(new MovieCategoryCallback(this, 0));
        }
    }
}
