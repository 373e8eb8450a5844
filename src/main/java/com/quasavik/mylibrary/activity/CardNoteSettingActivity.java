/*
 * Shows the card-note settings screen, with a close icon and one row for the movie media type.
 * onCreate checks its three views and shows the stored cardNoteMovieMediaType preference in the
 * row. Close-icon clicks and row clicks go to CardNoteSettingCallback instances with different
 * integers, and each is throttled to the first click per 300 ms.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.cloud.MovieCategoryService;
import app.disposal.HabitUtils;
import app.holder.ActivityCardNoteSettingBinding;
import io.reactivex.rxjava3.core.Observable;
import com.bumptech.glide.d_2;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.PrefsStore;
import org.slf4j.helpers.g_2;

import java.util.concurrent.TimeUnit;

public class CardNoteSettingActivity extends AppCompatActivity {
    public static final int DEFAULT_TAB_INDEX;
    public MovieCategoryService glide;
    public ActivityCardNoteSettingBinding viewBinding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        boolean darkMode = HabitUtils.isNightMode(this.getApplicationContext());
        immersionBar.statusBarDarkFont(!darkMode);
        immersionBar.init();
        View view = this.getLayoutInflater().inflate(R.layout.activity_card_note_setting, null, false);
        // Views are looked up one by one; the first missing one is reported by its resource name
        int missingId = R.id.iv_close;
        ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose != null) {
            missingId = R.id.ll_movie_media_type;
            LinearLayout llMovieMediaType = (LinearLayout) g_2.findDescendantById(view, R.id.ll_movie_media_type);
            if (llMovieMediaType != null) {
                missingId = R.id.tv_movie_media_type;
                TextView tvMovieMediaType = (TextView) g_2.findDescendantById(view, R.id.tv_movie_media_type);
                if (tvMovieMediaType != null) {
                    // The layout root must be a LinearLayout for this cast and for the binding.
                    LinearLayout root = (LinearLayout) view;
                    this.viewBinding = new ActivityCardNoteSettingBinding(root, ivClose, llMovieMediaType,
                            tvMovieMediaType, 0);
                    this.setContentView(root);
                    this.glide = d_2.createStorageProvider(this);
                    // Read from the shared preferences that PrefsStore holds; if nothing is
                    // stored, the empty default leaves the row's value blank.
                    String mediaType = PrefsStore.getInstance(this.getApplicationContext()).prefs.getString("cardNoteMovieMediaType", "");
                    this.viewBinding.textView.setText(mediaType);
                    Observable closeClicks = HabitUtils.clicks(this.viewBinding.imageView);
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    closeClicks.throttleFirst(300L, unit).subscribe(new CardNoteSettingCallback(this, DEFAULT_TAB_INDEX));
                    HabitUtils.clicks(this.viewBinding.linearLayout).throttleFirst(300L, unit).subscribe(new CardNoteSettingCallback(this, 1));
                    return;
                }
            }
        }
        // Reached only when a lookup returned null; missingId names that first missing view in the
        // exception.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    static {
        DEFAULT_TAB_INDEX = 0;
    }
}
