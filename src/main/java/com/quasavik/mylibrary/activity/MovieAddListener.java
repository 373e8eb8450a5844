/*
 * Routes the movie add/edit screen's actions to one MovieAddActivity, with accept branching on
 * kind: closing, opening category editors, showing the watch-status popup, two picking calls, and
 * otherwise validating and saving the form. The same class also acts as the rating picker's
 * callback, where onIndexSelected writes rating. Built with kind 8, it is the status popup's
 * callback, where select writes status. Saving reads rating, status, mediaType, image paths and
 * categories from the activity, so whatever those callbacks last stored is what gets saved.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.QuickAddRouter;
import com.quasavik.mylibrary.widget.PositionListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import function.ObjectConsumer;
import razerdp.basepopup.BasePopupWindow;
import app.dispatch.UiHelper;

public final class MovieAddListener implements ObjectConsumer, PositionListener, ContentSwitchListener {
    /**
     * Picks the accept branch: 0 closes, 1 and 2 open category editing, 3 shows the status popup,
     * 4 and 5 start picking, and any other value saves.
     */
    public final int kind;
    public final MovieAddActivity activity;

    public MovieAddListener(MovieAddActivity movieAddActivity, int i) {
        this.kind = i;
        this.activity = movieAddActivity;
    }

    @Override
    public final void accept(Object obj) {
        int i = 0;
        MovieAddActivity movieAddActivity = this.activity;
        String[] strArr;
        switch (this.kind) {
            case 0:
                strArr = MovieAddActivity.statusLabels;
                movieAddActivity.finish();
                return;
            case 1:
                strArr = MovieAddActivity.statusLabels;
                movieAddActivity.getClass();
                // Opens the media-type categories here; kind 2 opens the general movie categories.
                CategoryEditActivity.launch(movieAddActivity, "movie_media_type");
                return;
            case 2:
                strArr = MovieAddActivity.statusLabels;
                movieAddActivity.getClass();
                CategoryEditActivity.launch(movieAddActivity, "movie");
                return;
            case 3:
                strArr = MovieAddActivity.statusLabels;
                movieAddActivity.getClass();
                strArr = MovieAddActivity.statusLabels;
                List strs = Arrays.asList(strArr);
                try {
                    // status is numeric text; unparsable values or values outside 0..3 fall back
                    // to index 0, so "7" or "" preselects statusLabels[0] while "2" preselects
                    // statusLabels[2].
                    int intValue = Integer.parseInt(movieAddActivity.status);
                    if (intValue >= 0 && intValue < 4) {
                        i = intValue;
                    }
                } catch (NumberFormatException e) {
                }
                TextChoosePop textChoosePop = new TextChoosePop(movieAddActivity, strArr[i], strs, null);
                // The popup reports the chosen index back through select() on a kind-8 listener.
                textChoosePop.layoutHolder = new MovieAddListener(movieAddActivity, 8);
                textChoosePop.setPopupGravityMode(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
                textChoosePop.setPopupGravity(85);
                textChoosePop.showPopupWindow(movieAddActivity.binding.llStatus);
                return;
            case 4:
                strArr = MovieAddActivity.statusLabels;
                movieAddActivity.getClass();
                // Kinds 4 and 5 differ only in the boolean given to the PickResultHandler.
                com.bumptech.glide.d_2.runWithCallback(movieAddActivity, movieAddActivity, new androidx.media3.session.PickResultHandler(5, movieAddActivity, true));
                return;
            case 5:
                strArr = MovieAddActivity.statusLabels;
                movieAddActivity.getClass();
                com.bumptech.glide.d_2.runWithCallback(movieAddActivity, movieAddActivity, new androidx.media3.session.PickResultHandler(5, movieAddActivity, false));
                return;
            default:
                // Any kind not handled above saves; an empty name stops here with a toast and puts
                // focus back on the name field.
                String name = movieAddActivity.binding.etName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(movieAddActivity.getApplicationContext(), "\u8bf7\u8f93\u5165\u540d\u79f0");
                    movieAddActivity.binding.etName.requestFocus();
                    return;
                }
                // Raw form values, including episode text not yet validated, go to QuickAddRouter
                // first; when it returns true the save ends here and nothing is written through
                // preferences.
                HashMap map = new HashMap<>();
                QuickAddRouter.putIfPresent(map, "title", name);
                QuickAddRouter.putIfPresent(map, "overview", movieAddActivity.binding.etDescription.getText().toString());
                QuickAddRouter.putIfPresent(map, "rating", movieAddActivity.rating);
                QuickAddRouter.putIfPresent(map, "review", movieAddActivity.binding.etReview.getText().toString());
                QuickAddRouter.putIfPresent(map, "type", movieAddActivity.mediaType);
                QuickAddRouter.putIfPresent(map, "category", movieAddActivity.joinCategories());
                QuickAddRouter.putIfPresent(map, "progress", movieAddActivity.binding.etEpisode.getText().toString().trim());
                if (QuickAddRouter.finishWithCapturedLink(movieAddActivity, "add_movie", map)) {
                    return;
                }
                // Editing mutates the loaded MovieBean in place; a null movie means adding, and a
                // fresh bean is filled instead.
                MovieBean movie = movieAddActivity.movie;
                if (movie == null) {
                    movie = new MovieBean();
                }
                movie.setTitle(name);
                movie.setOverview(movieAddActivity.binding.etDescription.getText().toString());
                movie.setBackdropPath(movieAddActivity.backdropPath);
                movie.setPosterPath(movieAddActivity.posterPath);
                movie.setMediaType(movieAddActivity.mediaType);
                movie.setAttr(movieAddActivity.joinCategories());
                movie.setRating(String.valueOf(movieAddActivity.rating));
                movie.setReview(movieAddActivity.binding.etReview.getText().toString());
                movie.setStatus(movieAddActivity.status);
                // Only status "2" stamps lastTime with now; other statuses keep any earlier
                // lastTime.
                if ("2".equals(movieAddActivity.status)) {
                    movie.setLastTime(AppUtils.now());
                }
                String trimmedText = CommonHelper.getTrimmedText(movieAddActivity.binding.etEpisode);
                // An empty episode field skips the check and keeps any progress already on the
                // bean.
                if (!TextUtils.isEmpty(trimmedText)) {
                    // Episode text must be current/total: "3/" splits into one part and " /24"
                    // fails parseInt, and both get a toast; parts after the second are ignored.
                    String[] split = trimmedText.contains("/") ? trimmedText.split("/") : new String[0];
                    if (split.length < 2) {
                        AppDataUtils.showLongToast(movieAddActivity.getApplicationContext(), "\u96c6\u6570\u683c\u5f0f\u9519\u8bef\uff0c\u4f8b\u5982 3/24");
                        return;
                    }
                    try {
                        int parseInt = Integer.parseInt(split[0].trim());
                        int intValue = Integer.parseInt(split[1].trim());
                        // Requires 0 <= current <= total with total > 0, so "3 / 24" is stored
                        // normalized as "3/24" while "25/24" or "0/0" is rejected.
                        if (parseInt < 0 || intValue <= 0 || parseInt > intValue) {
                            AppDataUtils.showLongToast(movieAddActivity.getApplicationContext(), "\u96c6\u6570\u683c\u5f0f\u9519\u8bef\uff0c\u4f8b\u5982 3/24");
                            return;
                        }
                        movie.setProgress(parseInt + "/" + intValue);
                    } catch (NumberFormatException e2) {
                        AppDataUtils.showLongToast(movieAddActivity.getApplicationContext(), "\u96c6\u6570\u683c\u5f0f\u9519\u8bef\uff0c\u4f8b\u5982 3/24");
                        return;
                    }
                }
                if (movieAddActivity.movie == null) {
                    // New entries get "custom_" plus the 32 hex digits of a random UUID with
                    // dashes removed, and a creation time.
                    movie.setId("custom_" + UUID.randomUUID().toString().replace("-", ""));
                    movie.setCreateTime(AppUtils.now());
                    movieAddActivity.preferences.insertMovie(movie, new MovieAddCallback(movieAddActivity, 0));
                    return;
                }
                // Existing entries keep their id and creation time and are updated with the same
                // callback kind as inserts.
                movieAddActivity.preferences.updateMovie(movie, new MovieAddCallback(movieAddActivity, 0));
                return;
        }
    }

    @Override
    public final void onIndexSelected(int i) {
        MovieAddActivity movieAddActivity = this.activity;
        // The rating is stored as the raw index and shown with a suffix; saving writes it as a
        // string.
        movieAddActivity.rating = i;
        UiHelper.setIntPrefixText(i, "\u5206", movieAddActivity.binding.tvRating);
    }

    @Override
    public final void select(int i) {
        String[] strArr = MovieAddActivity.statusLabels;
        MovieAddActivity movieAddActivity = this.activity;
        movieAddActivity.getClass();
        // Status is stored as the index text, and the label uses the same 0..3 clamp as kind 3, so
        // index 4 shows statusLabels[0] while status keeps "4".
        String status = movieAddActivity.status = String.valueOf(i);
        TextView textView = movieAddActivity.binding.tvStatus;
        String[] statusLabels = MovieAddActivity.statusLabels;
        int i2 = 0;
        try {
            int intValue = Integer.parseInt(status);
            if (intValue >= 0 && intValue < 4) {
                i2 = intValue;
            }
        } catch (NumberFormatException e) {
        }
        textView.setText(statusLabels[i2]);
    }
}
