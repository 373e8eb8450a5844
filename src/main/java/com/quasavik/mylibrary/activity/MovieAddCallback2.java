/*
 * Handles two MovieAddActivity events. A successful category lookup fills the media-type list with
 * unselected entries, then re-adds and refreshes the current media type; lookup errors appear as a
 * long toast. A tap on the category list toggles that entry and keeps the activity's categories
 * list in step with the checked state.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import app.cloud.CategoryResultCallback;

import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.List;

public final class MovieAddCallback2 implements CategoryResultCallback, com.chad.library.adapter.base.listener.OnItemClickListener {
    public final MovieAddActivity activity;

    public MovieAddCallback2(MovieAddActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError3(String e) {
        AppDataUtils.showLongToast(activity.getApplicationContext(), e);
    }

    @Override
    public void onSuccess(Object var) {
        List<MovieCategoryBean> list = (List<MovieCategoryBean>) var;
        final List<SelectionState> states = new ArrayList<>();
        for (MovieCategoryBean b : list)
            states.add(new SelectionState(b.getName(), false));
        activity.mediaTypeAdapter.setList(states);
        activity.addMediaType(activity.mediaType);
        activity.refreshMediaTypeSelection();
    }
    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        SelectionState state = (SelectionState) activity.categoryAdapter.getData().get(position);
        // The XOR assignment flips the stored flag and yields the new value. Adding skips titles
        // already present, so checking an entry again never duplicates its title.
        boolean checked = state.checked ^= true;
        activity.categoryAdapter.notifyItemChanged(position);
        if (checked) {
            if (!activity.categories.contains(state.title))
                activity.categories.add(state.title);
        } else {
            activity.categories.remove(state.title);
        }
    }
}
