/*
 * Handles MovieAddActivity callbacks. A failed request shows the error message as a long toast. A
 * successful one posts a MovieEventBean on the default EventBus and closes the screen. Taps on the
 * media-type list keep at most one type checked, and mediaType mirrors the checked title or is
 * empty when none is checked.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.MovieEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.cloud.MovieResultCallback;

import java.util.Iterator;

public final class MovieAddListener2 implements MovieResultCallback, com.chad.library.adapter.base.listener.OnItemClickListener {
    public final MovieAddActivity activity;

    public MovieAddListener2(MovieAddActivity movieAddActivity) {
        this.activity = movieAddActivity;
    }

    @Override
    public void onError3(String errorMessage) {
        MovieAddActivity movieAddActivity = this.activity;
        AppDataUtils.showLongToast(movieAddActivity.getApplicationContext(), errorMessage);
    }

    @Override
    public void onSuccess(Object obj) {
        MovieBean movieBean = (MovieBean) obj;
        org.greenrobot.eventbus.EventBus.getDefault().post(new MovieEventBean());
        this.activity.finish();
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        MovieAddActivity movieAddActivity = this.activity;
        SelectionState selectionState = (SelectionState) movieAddActivity.mediaTypeAdapter.getData().get(position);
        // Tapping the type that is already checked unchecks it, clears mediaType and redraws only
        // that row.
        if (selectionState.checked) {
            selectionState.checked = false;
            movieAddActivity.mediaType = "";
            movieAddActivity.mediaTypeAdapter.notifyItemChanged(position);
            return;
        }
        // Otherwise every type is unchecked, the tapped one is checked and its title stored. The
        // whole list is redrawn because any row may have changed.
        Iterator iterator = movieAddActivity.mediaTypeAdapter.getData().iterator();
        while (iterator.hasNext()) {
            ((SelectionState) iterator.next()).checked = false;
        }
        selectionState.checked = true;
        movieAddActivity.mediaType = selectionState.title;
        movieAddActivity.mediaTypeAdapter.notifyDataSetChanged();
    }
}
