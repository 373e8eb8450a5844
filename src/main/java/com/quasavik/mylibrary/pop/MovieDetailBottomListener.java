/*
 * Reacts to the result of a movie update started from the movie detail popup, using the text
 * supplied at construction. Mode 0 stores the text as the movie's progress and asks the popup's
 * PopActions to reset. Other modes save the text as the movie's last time through the note
 * repository.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;

import app.cloud.MovieResultCallback;

import com.quasavik.mylibrary.data.AppDataUtils;

public final class MovieDetailBottomListener implements MovieResultCallback {
    public final int mode;
    public final MovieDetailBottomPop pop;
    public final String text;

    public MovieDetailBottomListener(MovieDetailBottomPop movieDetailBottomPop, String str, int mode) {
        this.mode = mode;
        this.pop = movieDetailBottomPop;
        this.text = str;
    }

    public final void handleResult(Void result) {
        switch (this.mode) {
            case 0: {
                MovieDetailBottomPop movieDetailBottomPop = this.pop;
                movieDetailBottomPop.movie.setProgress(this.text);
                PopActions popActions = movieDetailBottomPop.callback;
                if (popActions != null) {
                    popActions.onReset();
                    return;
                }
                return;
            }
            default: {
                MovieDetailBottomPop movieDetailBottomPop = this.pop;
                String str = this.text;
                // An empty text skips the repository call, so nothing further happens in this
                // mode.
                if (!TextUtils.isEmpty(str)) {
                    movieDetailBottomPop.noteRepository.updateLastTime(movieDetailBottomPop.movie.getId(), str, new PopCallback(this, 18));
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void onError3(String message) {
        switch (this.mode) {
            case 0:
                // Errors only toast the message in either mode, and the movie is left unchanged.
                AppDataUtils.showLongToast(this.pop.getContext(), message);
                return;
            default:
                AppDataUtils.showLongToast(this.pop.getContext(), message);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // Both modes forward to handleResult. The cast to Void succeeds only for null, so a
        // non-null result would throw ClassCastException.
        switch (this.mode) {
            case 0:
                handleResult((Void) obj);
                return;
            default:
                handleResult((Void) obj);
                return;
        }
    }
}
