/*
 * Receives the results of movie and category requests for MovieAddActivity, with the mode chosen
 * at construction deciding how a success is handled. Mode 0 treats success as a saved movie: it
 * posts a MovieEventBean on the default EventBus and closes the screen. Other modes take the
 * result as a list of MovieCategoryBean, turn each into an unselected SelectionState, load them
 * into the media type adapter, then add and refresh the activity's current media type. In every
 * mode an error shows its message in a long toast.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.MovieEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.cloud.CategoryResultCallback;
import app.cloud.MovieResultCallback;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared callback for movie and category results. mode 0 posts a MovieEventBean and finishes;
 * other modes load the categories into the media type list.
 */
public final class MovieAddCallback implements MovieResultCallback, CategoryResultCallback {
    public final int mode;
    public final MovieAddActivity activity;

    public MovieAddCallback(MovieAddActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (mode) {
            case 0:
                // 通知页面数据已经改变
                EventBus.getDefault().post(new MovieEventBean());
                activity.finish();
                break;
            default:
                List<SelectionState> selectionStates = new ArrayList();
                // In this mode the result must be a List of MovieCategoryBean; each category name
                // becomes one entry, all starting unselected.
                for (MovieCategoryBean item : (List<MovieCategoryBean>) result) {
                    SelectionState state = new SelectionState(item.getName(), false);
                    selectionStates.add(state);
                }
                // The adapter list is set first, then the current media type is added, then the
                // selection is refreshed.
                activity.mediaTypeAdapter.setList(selectionStates);
                activity.addMediaType(activity.mediaType);
                activity.refreshMediaTypeSelection();
                break;
        }
    }

    @Override
    public final void onError3(String msg) {
        switch (mode) {
            case 0:
                AppDataUtils.showLongToast(activity.getApplicationContext(), msg);
                break;
            default:
                AppDataUtils.showLongToast(activity.getApplicationContext(), msg);
                break;
        }
    }
}
