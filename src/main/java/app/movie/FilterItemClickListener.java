/*
 * Handles clicks for a MovieListFragment, with kind choosing the behaviour. Kind 0 moves the
 * status selection: it unchecks the old row, checks the clicked one, refreshes both rows, stores
 * the new index and reloads movies, and it does nothing when the clicked row is already selected.
 * Any other kind opens a detail popup for the clicked movie; the popup closes on an outside touch
 * or back press and is destroyed when dismissed. As a consumer it opens the add popup seeded with
 * the fragment's keyword and category, and it ignores the value it receives.
 */
package app.movie;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ui.callback.TaggedCallback;

import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.pop.MovieAddTypePop;
import com.quasavik.mylibrary.pop.MovieDetailBottomPop;
import com.lxj.xpopup.core.BasePopupView;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.core.PopupInfo;

public final class FilterItemClickListener implements OnItemClickListener, ObjectConsumer {

    public final int kind;
    public final MovieListFragment fragment;

    public FilterItemClickListener(MovieListFragment fragment2, int kind) {
        this.kind = kind;
        this.fragment = fragment2;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        switch (kind) {
        case 0:
            // The old row is unchecked first because status still holds its index; overwriting
            // status earlier would lose that index.
            if (fragment.status != position) {
                ((SelectionState) fragment.statusAdapter.getData().get(fragment.status)).checked = false;
                fragment.statusAdapter.notifyItemChanged(fragment.status);
                ((SelectionState) fragment.statusAdapter.getData().get(position)).checked = true;
                fragment.statusAdapter.notifyItemChanged(position);
                fragment.status = position;
                fragment.loadMovies();
            }
            break;
        default:

            fragment.requireActivity();
            XPopup.Builder builder = new XPopup.Builder();
            Boolean autoDismiss = Boolean.TRUE;
            PopupInfo xPopup = builder.popupInfo;
            xPopup.isDismissOnTouchOutside = autoDismiss;

            xPopup.isDestroyOnDismiss = true;
            xPopup.isDismissOnBackPressed = autoDismiss;
            FragmentActivity activity = fragment.requireActivity();
            // The row is read from filterAdapter's data, whichever adapter raised the click.
            MovieBean movieBean = (MovieBean) fragment.filterAdapter.getData().get(position);
            TaggedCallback taggedCallback = new TaggedCallback(this.fragment, position, 2);
            BasePopupView popup = new MovieDetailBottomPop(activity, movieBean, taggedCallback, false);
            popup.popupInfo = xPopup;
            popup.show();
            break;
        }

    }

    @Override
    public void accept(Object obj) {
        MovieAddTypePop page = new MovieAddTypePop(fragment.requireContext(), fragment.keyword,
                fragment.category);
        page.showPopupWindow();

    }
}
