/*
 * Routes the MovieFragment's list clicks, long-clicks and add-button clicks, with kind telling
 * which list the instance is attached to. A status click moves the single checked row and reloads.
 * A category click toggles the keyword, refreshes the checks, reloads and informs the host
 * activity. A movie click opens a detail popup. Long-clicks open the category editor with one of
 * two type strings, and the consumer side opens the add popup with the keyword and the selected
 * categories.
 */
package app.movie;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ui.callback.TaggedCallback;

import com.quasavik.mylibrary.activity.CategoryEditActivity;
import com.quasavik.mylibrary.activity.MovieActivity;
import com.quasavik.mylibrary.activity.MovieActivityListener;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.SelectableText2;
import com.quasavik.mylibrary.pop.MovieAddTypePop;
import com.quasavik.mylibrary.pop.MovieDetailBottomPop;
import com.lxj.xpopup.core.BasePopupView;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.core.PopupInfo;

public final class MovieFilterListener implements ObjectConsumer, OnItemClickListener, OnItemLongClickListener {

    /**
     * The fragment uses 0 for the add button, 1 and 2 for the category list, 3 for the media-type
     * list, 4 for the movie grid and 5 for the status list.
     */
    public final int kind;
    public final MovieFragment fragment;

    public MovieFilterListener(MovieFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        switch (kind) {
        // Every kind except 1 and 4 lands here. Example: with statusIndex 0, a click on row 2
        // unchecks row 0, checks row 2, stores 2 and reloads with status code "1".
        default: {
            int oldIndex = fragment.statusIndex;
            if (oldIndex == position) {
                break;
            }
            ((SelectableText2) fragment.statusAdapter.getData().get(oldIndex)).checked = false;
            fragment.statusAdapter.notifyItemChanged(fragment.statusIndex);
            ((SelectableText2) fragment.statusAdapter.getData().get(position)).checked = true;
            fragment.statusAdapter.notifyItemChanged(position);
            fragment.statusIndex = position;
            fragment.loadMovies();
            break;
        }
        case 1: {
            String value = ((SelectableText2) fragment.categoryAdapter.getData().get(position)).getText();
            // A second click on the chosen category clears it: with keyword "A", a click on "A"
            // gives "" and a click on "B" gives "B".
            if (fragment.keyword.equals(value)) {
                value = "";
            }
            fragment.keyword = value;
            fragment.refreshCategorySelection();
            fragment.loadMovies();
            MovieActivityListener host = fragment.host;
            if (host != null) {
                MovieActivity activity = host.activity;
                activity.selectedCategory = value;
                activity.onCategorySelected();
            }
            break;
        }
        case 4: {
            fragment.requireActivity();
            XPopup.Builder builder = new XPopup.Builder();
            Boolean autoDismiss = Boolean.TRUE;
            PopupInfo options = builder.popupInfo;
            options.isDismissOnTouchOutside = autoDismiss;
            options.isDestroyOnDismiss = true;
            options.isDismissOnBackPressed = autoDismiss;
            FragmentActivity activity = fragment.requireActivity();
            BasePopupView popup = new MovieDetailBottomPop(activity, (MovieBean) fragment.movieAdapter.getData().get(position),
                    new TaggedCallback(fragment, position, 1), false);
            popup.popupInfo = options;
            popup.show();
            break;
        }

        }

    }

    @Override
    public boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        switch (kind) {
        case 2: {
            // Only kind 2 passes this type string; every other kind falls through to the call
            // below.
            CategoryEditActivity.launch(fragment.requireActivity(), "movie_media_type");

            return true;
        }

        }
        CategoryEditActivity.launch(fragment.requireActivity(), "movie");

        return true;
    }

    @Override
    public void accept(Object obj) {
        MovieAddTypePop pop = new MovieAddTypePop(fragment.requireContext(), fragment.keyword,
                TextUtils.join(",", fragment.selectedCategories));
        pop.showPopupWindow();

    }
}
