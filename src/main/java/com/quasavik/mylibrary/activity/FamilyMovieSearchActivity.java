/*
 * Builds a movie filter screen. onCreate reads the note_mode extra and the configured cloud user
 * id, then picks either note-mode providers or CloudRepository instances for the result,
 * category-data and loader roles. It then binds the views, paints the five status tabs from
 * statusIndex, and sends nine throttled click streams to FamilyMovieSearchConsumer, tagged 0
 * through 8. selectStatus and refreshTabs keep the highlighted tab in step with statusIndex.
 * showCategoryChooser turns a list of MovieCategoryBean into a de-duplicated name list shown in a
 * TextChoosePop anchored to a layout.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.cloud.MovieCategoryDataSource;
import app.cloud.MovieCategoryService;
import app.cloud.MovieDataSource;
import app.sync.CloudRepository;
import app.disposal.HabitUtils;
import app.net.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FamilyMovieSearchActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    /**
     * Selected status tab, 0 for the all tab through 4 for the skip tab; refreshTabs highlights
     * the view whose position equals it.
     */
    public int statusIndex = 0;
    public CloudRepository statusListener;
    public MovieDataSource resultListener;
    /**
     * Not null after onCreate, because a missing config user id is stored as the empty string.
     */
    public String userId = "";
    public MovieCategoryService dataLoader;
    /**
     * Read from the note_mode extra in onCreate before the data objects are built, since it
     * decides which implementation backs resultListener, dataSource and dataLoader.
     */
    public boolean noteMode = false;
    public boolean loading = false;

    /**
     * Highlights one tab when statusIndex is 0 to 4; any other value leaves all five
     * unhighlighted.
     */
    public final void refreshTabs() {
        setTabStyle(statusAllView, statusIndex == 0);
        setTabStyle(statusPendingView, statusIndex == 1);
        setTabStyle(statusWatchingView, statusIndex == 2);
        setTabStyle(statusWatchedView, statusIndex == 3);
        setTabStyle(statusSkipView, statusIndex == 4);
    }

    /**
     * Hides the keyboard only when both the input manager and a focused view exist, but clears
     * focus from the keyword field either way.
     */
    public final void hideKeyboard() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        final InputMethodManager inputManager = (InputMethodManager) getSystemService("input_method");
        if (inputManager != null && getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        keywordEdit.clearFocus();
    }

    /**
     * Only the text side is lowercased, with the default locale, so the keyword must already be
     * lowercase: text "Alien" matches keyword "ali" but not "Ali". Null or empty text returns
     * false.
     */
    public static boolean matchesKeyword(final String text, final String keyword) {
        return !TextUtils.isEmpty(text) && text.toLowerCase(Locale.getDefault()).contains(keyword);
    }

    /**
     * A selected tab gets the rounded background and white text; an unselected one gets a
     * transparent background and the title color.
     */
    public final void setTabStyle(final TextView view, final boolean selected) {
        view.setBackgroundResource(selected ? R.drawable.bg_bg1_color_corner_3 : R.color.color_translate);
        view.setTextColor(getResources().getColor(selected ? R.color.white : R.color.color_title_3));
    }

    /**
     * Collects non-empty names in first-seen order and skips repeats, so two beans both named "A"
     * give one entry.
     */
    public static void showCategoryChooser(final FamilyMovieSearchActivity activity, final List list, final TextView view, final LinearLayout layout) {
        final ArrayList<String> names = new ArrayList<>();
        if (list != null) {
            // Each element is cast to MovieCategoryBean, so the list must hold only that type.
            for (final MovieCategoryBean bean : (List<MovieCategoryBean>) list) {
                if (!TextUtils.isEmpty(bean.getName()) && !names.contains(bean.getName())) {
                    names.add(bean.getName());
                }
            }
        }
        // A null list, or one with no non-empty names, shows a toast instead of an empty popup.
        if (names.isEmpty()) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "\u6682\u65e0\u53ef\u9009\u9879");
        } else {
            // The label's current text is passed to both the popup and its layout holder.
            final String current = view.getText().toString();
            final TextChoosePop pop = new TextChoosePop(activity.getApplicationContext(), current, names, null);
            pop.layoutHolder = new androidx.media3.session.o0_2(names, 8, view, current);
            // 80 is the value of Gravity.BOTTOM.
            pop.setPopupGravity(80);
            final int popWidth = AppUtils.dpToPx(activity.getApplicationContext(), 150.0f);
            // Right-aligns a 150dp popup with the anchor: a 400px layout and a 300px popup give an
            // offset of 100. A layout narrower than the popup clamps the offset to 0 rather than
            // letting it go negative.
            final int offset = Math.max(0, layout.getWidth() - popWidth);
            pop.setOffsetX(offset);
            pop.showPopupWindow(layout);
        }
    }

    /** The media-type picker (AdapterClickListener kind 18) opens the same chooser as the categories. */
    public static void showCategoryPopup(final FamilyMovieSearchActivity activity, final List list, final TextView view, final LinearLayout layout) {
        showCategoryChooser(activity, list, view, layout);
    }

    /**
     * Choosing the tab that is already selected returns early, so nothing is restyled.
     */
    public final void selectStatus(final int index) {
        if (statusIndex == index) {
            return;
        }
        statusIndex = index;
        refreshTabs();
    }

    public EditText keywordEdit;
    public TextView statusAllView;
    public TextView statusPendingView;
    public TextView statusWatchingView;
    public TextView statusWatchedView;
    public TextView statusSkipView;
    public LinearLayout mediaTypeLayout;
    public TextView mediaTypeView;
    public TextView categoryView;
    public LinearLayout categoryLayout;
    public ImageView saveButton;
    public ImageView closeButton;
    public MovieCategoryDataSource dataSource;

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status bar text is requested only when night mode is off.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(this.getApplicationContext()));
        immersionBar.init();
        this.setContentView(R.layout.activity_family_movie_search);
        this.noteMode = this.getIntent().getBooleanExtra("note_mode", false);
        final String configUserId = AppPreferences.getCloudSupabaseConfig(this.getApplicationContext()).userId;
        this.userId = configUserId == null ? "" : configUserId;
        // statusListener is a CloudRepository in both modes; the next three switch to note-mode
        // objects when noteMode is true.
        this.statusListener = new CloudRepository(this, 9);
        this.resultListener = this.noteMode ? AppUtils.createImageLoader(this, false) : new CloudRepository(this, 18);
        this.dataSource = this.noteMode ? AppDataUtils.createImageCache(this) : new CloudRepository(this, 16);
        this.dataLoader = this.noteMode ? com.bumptech.glide.d_2.createStorageProvider(this) : new CloudRepository(this, 17);
        this.closeButton = (ImageView) this.findViewById(R.id.iv_close);
        this.saveButton = (ImageView) this.findViewById(R.id.iv_save);
        this.statusAllView = (TextView) this.findViewById(R.id.tv_status_all);
        this.statusPendingView = (TextView) this.findViewById(R.id.tv_status_pending);
        this.statusWatchingView = (TextView) this.findViewById(R.id.tv_status_watching);
        this.statusWatchedView = (TextView) this.findViewById(R.id.tv_status_watched);
        this.statusSkipView = (TextView) this.findViewById(R.id.tv_status_skip);
        this.mediaTypeView = (TextView) this.findViewById(R.id.tv_media_type);
        this.categoryView = (TextView) this.findViewById(R.id.tv_category);
        this.keywordEdit = (EditText) this.findViewById(R.id.et_keyword);
        this.mediaTypeLayout = (LinearLayout) this.findViewById(R.id.ll_media_type);
        this.categoryLayout = (LinearLayout) this.findViewById(R.id.ll_category);
        // Paints the tabs once before any click, so tab 0 starts highlighted.
        this.refreshTabs();
        // Each stream passes only the first click in every 300 ms window, so a double tap triggers
        // one action; the integer tag tells the shared consumer class which action to run.
        HabitUtils.clicksOf(this.closeButton).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyMovieSearchConsumer(this, 0));
        HabitUtils.clicksOf(this.saveButton).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyMovieSearchConsumer(this, 1));
        HabitUtils.clicksOf(this.statusAllView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyMovieSearchConsumer(this, 2));
        HabitUtils.clicksOf(this.statusPendingView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyMovieSearchConsumer(this, 3));
        HabitUtils.clicksOf(this.statusWatchingView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyMovieSearchConsumer(this, 4));
        HabitUtils.clicksOf(this.statusWatchedView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyMovieSearchConsumer(this, 5));
        HabitUtils.clicksOf(this.statusSkipView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyMovieSearchConsumer(this, 6));
        HabitUtils.clicksOf(this.mediaTypeLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyMovieSearchConsumer(this, 7));
        HabitUtils.clicksOf(this.categoryLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyMovieSearchConsumer(this, 8));
    }
}
