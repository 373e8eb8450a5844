/*
 * Dispatches the actions of a movie detail bottom popup by kind, and also validates an
 * episode-count input. The kinds cover closing the popup and running a delayed task, opening note,
 * markdown, emotion and app searches keyed on the movie title, picking a last-watched date,
 * setting a status code, a two-tap delete, toggling the category list and opening the edit screen.
 * The validator parses the entered total, keeps the watched count no larger than it, and saves the
 * new progress through the popup's note repository.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AppSearchActivity;
import com.quasavik.mylibrary.activity.CardNoteActivity;
import com.quasavik.mylibrary.activity.DateTimePickerListener;
import com.quasavik.mylibrary.activity.EmotionSearchActivity;
import com.quasavik.mylibrary.activity.MarkdownSearchActivity;
import com.quasavik.mylibrary.activity.MovieAddActivity;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import function.ObjectConsumer;
import app.family.TaskRunnable;
import app.dispatch.UiHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class MovieDetailActionHandler implements ObjectConsumer, StringValidator {
    public final MovieDetailBottomPop fieldWithMapIndex;
    public final int kind;

    public MovieDetailActionHandler(MovieDetailBottomPop movieDetailBottomPop, int i) {
        this.kind = i;
        this.fieldWithMapIndex = movieDetailBottomPop;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        MovieDetailBottomPop movieDetailBottomPop = this.fieldWithMapIndex;
        switch (i) {
            case 0: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = MovieDetailBottomPop.defaultValue;
                // The popup is dismissed first, and the TaskRunnable for it is posted to the main
                // thread 500 ms later, so the task runs after the dismissal has started.
                movieDetailBottomPop.dismiss();
                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(movieDetailBottomPop, 29), 500);
                return;
            }
            case 1: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = MovieDetailBottomPop.defaultValue;
                Activity activity = movieDetailBottomPop.getActivity();
                // The note screen receives a message extra made of "source:" followed by the
                // title, e.g. "source:Alien".
                String str = "source:" + movieDetailBottomPop.movie.getTitle();
                int cardNoteValue = CardNoteActivity.DEFAULT_TAB_INDEX;
                UiHelper.startActivityWithExtra(activity, CardNoteActivity.class, "message", str);
                return;
            }
            case 2: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = MovieDetailBottomPop.defaultValue;
                MarkdownSearchActivity.startSearch(movieDetailBottomPop.getActivity(), movieDetailBottomPop.movie.getTitle());
                return;
            }
            case 3: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = MovieDetailBottomPop.defaultValue;
                movieDetailBottomPop.getClass();
                // The pattern must match the text in lastTimeText; the calendar starts at the
                // current time and moves to the shown time only if that text parses.
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                final Calendar calendar = Calendar.getInstance();
                if (!UiHelper.isTextEmpty(movieDetailBottomPop.lastTimeText)) {
                    try {
                        calendar.setTime(simpleDateFormat.parse(movieDetailBottomPop.lastTimeText.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month passes
                // through unchanged; the same calendar and format go to the listener that handles
                // the picked date.
                new DatePickerDialog(movieDetailBottomPop.getActivity(), new DateTimePickerListener(movieDetailBottomPop, calendar, simpleDateFormat, 1), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
            }
            case 4: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = MovieDetailBottomPop.defaultValue;
                // Kinds 4 to 7 store status codes "0" to "3" and then restyle the status controls
                // to match.
                movieDetailBottomPop.updateStatus("0");
                movieDetailBottomPop.applyStatusStyle();
                return;
            }
            case 5: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = MovieDetailBottomPop.defaultValue;
                movieDetailBottomPop.updateStatus("1");
                movieDetailBottomPop.applyStatusStyle();
                return;
            }
            case 6: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = MovieDetailBottomPop.defaultValue;
                movieDetailBottomPop.updateStatus("2");
                movieDetailBottomPop.applyStatusStyle();
                return;
            }
            case 7: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = MovieDetailBottomPop.defaultValue;
                movieDetailBottomPop.updateStatus("3");
                movieDetailBottomPop.applyStatusStyle();
                return;
            }
            case 8: {
                kotlin.Unit click = (kotlin.Unit) obj;
                // Delete takes two taps. While showAnimation is true, the first tap clears it,
                // turns the delete label into a red confirmation prompt and clears all its paint
                // flags. The next tap dismisses the popup and calls the popup's onDismiss callback
                // if one is set.
                if (movieDetailBottomPop.showAnimation) {
                    movieDetailBottomPop.showAnimation = false;
                    movieDetailBottomPop.deleteText.setText("是否删除");
                    movieDetailBottomPop.deleteText.getPaint().setFlags(0);
                    movieDetailBottomPop.deleteText.setTextColor(movieDetailBottomPop.getContext().getColor(R.color.white));
                    movieDetailBottomPop.deleteLayout.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    return;
                }
                movieDetailBottomPop.dismiss();
                PopActions popActions = movieDetailBottomPop.callback;
                if (popActions != null) {
                    popActions.onDismiss();
                    return;
                }
                return;
            }
            case 9: {
                kotlin.Unit click = (kotlin.Unit) obj;
                // Each tap toggles the category list.
                if (movieDetailBottomPop.categoryRecyclerView.getVisibility() == View.VISIBLE) {
                    movieDetailBottomPop.categoryRecyclerView.setVisibility(View.GONE);
                    return;
                } else {
                    movieDetailBottomPop.categoryRecyclerView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            case 10: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = MovieDetailBottomPop.defaultValue;
                // The title is wrapped in 《 》 brackets before being used as the search key.
                EmotionSearchActivity.startWithKey(movieDetailBottomPop.getActivity(), "《" + movieDetailBottomPop.movie.getTitle() + "》");
                return;
            }
            case 11: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = MovieDetailBottomPop.defaultValue;
                // The popup closes before the edit screen starts; the whole MovieBean goes in the
                // "bean" extra, so putExtra needs it to be Serializable or Parcelable.
                movieDetailBottomPop.dismiss();
                Activity activity = movieDetailBottomPop.getActivity();
                String[] items = MovieAddActivity.statusLabels;
                Intent intent = new Intent(activity, MovieAddActivity.class);
                intent.putExtra("bean", movieDetailBottomPop.movie);
                activity.startActivity(intent);
                return;
            }
            default: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = MovieDetailBottomPop.defaultValue;
                // Every kind not matched above lands here, including negatives and values above
                // 11, and opens the app search on the movie title.
                AppSearchActivity.launch(movieDetailBottomPop.getActivity(), "", movieDetailBottomPop.movie.getTitle(), false);
                return;
            }
        }
    }

    @Override
    public final boolean validate(String trim) {
        int defaultValue = MovieDetailBottomPop.defaultValue;
        MovieDetailBottomPop movieDetailBottomPop = this.fieldWithMapIndex;
        movieDetailBottomPop.getClass();
        int parseInt;
        try {
            parseInt = Integer.parseInt(trim.trim());
        } catch (NumberFormatException e) {
            AppDataUtils.showLongToast(movieDetailBottomPop.getContext(), "请输入正确的集数");
            return false;
        }
        if (parseInt <= 0) {
            AppDataUtils.showLongToast(movieDetailBottomPop.getContext(), "集数需大于0");
            return false;
        }
        MovieBean movieBean = movieDetailBottomPop.movie;
        String progress = movieBean.getProgress();
        int current = 0;
        // The watched count is the part before "/" in the stored progress, so "5/12" gives 5;
        // missing, slash-less or non-numeric progress counts as 0.
        if (!TextUtils.isEmpty(progress) && progress.contains("/")) {
            try {
                current = Integer.parseInt(progress.split("/")[0]);
            } catch (NumberFormatException e) {
            }
        }
        // The watched count is capped at the new total: progress "8/12" with input 6 becomes
        // "6/6", and with input 20 becomes "8/20".
        String str = Math.min(current, parseInt) + "/" + parseInt;
        // True is returned as soon as the update is requested; the listener receives the same new
        // progress text.
        movieDetailBottomPop.noteRepository.updateProgress(movieBean.getId(), str, new MovieDetailBottomListener(movieDetailBottomPop, str, 0));
        return true;
    }
}
