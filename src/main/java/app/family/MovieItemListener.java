/*
 * Serves FamilyMovieFragment in two roles. As an adapter item listener it opens a bottom detail
 * popup for the tapped movie. As an ObjectConsumer it receives throttled clicks. Type 1, the
 * search icon, hides the keyboard and applies the filter. Any other type, the add button, opens
 * MovieAddTypePop.
 */
package app.family;

import android.view.View;

import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.pop.MovieAddTypePop;
import com.quasavik.mylibrary.pop.MovieDetailBottomPop;
import com.lxj.xpopup.core.BasePopupView;

import app.dispatch.MultiTaskHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class MovieItemListener implements OnItemClickListener, ObjectConsumer {
    public final int type;
    public final FamilyMovieFragment owner;

    public MovieItemListener(FamilyMovieFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        FamilyMovieFragment owner = this.owner;
        // position indexes the adapter's current, possibly filtered, data, not allMovies.
        MovieBean movie = (MovieBean) owner.movieAdapter.getData().get(position);
        if (movie != null) {
            // requireActivity throws when the fragment is detached, so no popup is built in that
            // case.
            owner.requireActivity();
            XPopup.Builder builder = new XPopup.Builder();
            Boolean shadowEnabled = Boolean.TRUE;
            // The builder's PopupInfo is filled in and then assigned to the popup before show:
            // shadow background on, destroyed on dismiss, dismissable with Back.
            PopupInfo low = builder.popupInfo;
            low.hasShadowBg = shadowEnabled;
            low.isDestroyOnDismiss = true;
            low.isDismissOnBackPressed = shadowEnabled;
            BasePopupView popup = new MovieDetailBottomPop(
                    owner.requireActivity(), 
                    movie, 
                    new MultiTaskHandler(owner, position, movie, 27), 
                    false
            );
            popup.popupInfo = low;
            popup.show();
        }
    }

    @Override
    public final void accept(Object unused) {
        switch (type) {
            case 1: {
                FamilyMovieFragment owner = this.owner;
                // The keyboard is hidden before filtering, so the search icon both closes input
                // and applies the query.
                owner.hideKeyboard();
                owner.filterMovies();
                break;
            }
            default: {
                FamilyMovieFragment owner = this.owner;
                new MovieAddTypePop(owner.requireContext(), "", "").showPopupWindow();
                break;
            }
        }
    }
}
