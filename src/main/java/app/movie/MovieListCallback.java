/*
 * Routes asynchronous results into a MovieListFragment according to mode. Mode 0 hands a movie
 * list to the fragment's filterAdapter. Any other mode turns MovieCategoryBean names into
 * selection items, checked only where a name equals the fragment's category, and then fills
 * categoryAdapter. It writes the fragment's public category field directly, and every error
 * becomes a long toast.
 */
package app.movie;

import android.text.TextUtils;

import app.cloud.MovieResultCallback;
import app.cloud.ResultCallback;

import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MovieListCallback implements MovieResultCallback, ResultCallback {
    public final int mode;
    public final MovieListFragment owner;

    /**
     * MovieListFragment passes 0 when it queries movies and 1 when it fetches categories.
     */
    public MovieListCallback(MovieListFragment fragment, int i) {
        this.mode = i;
        this.owner = fragment;
    }

    public final void applyData(List list) {
        int i = this.mode;
        MovieListFragment movieListFragment = this.owner;
        switch (i) {
            case 0:
                movieListFragment.filterAdapter.setList(list);
                return;
            default:
                ArrayList arrayList = new ArrayList();
                for (MovieCategoryBean movieCategoryBean : (List<MovieCategoryBean>) list) {
                    arrayList.add(movieCategoryBean.getName());
                }
                ArrayList arrayList2 = new ArrayList();
                boolean z = false;
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    boolean z2 = !TextUtils.isEmpty(movieListFragment.category) && movieListFragment.category.equals(str);
                    // z latches true once any name matches. Example: category "Drama" with names
                    // Action, Drama checks only the second item and leaves z true. A category that
                    // no name equals leaves every item unchecked and z false.
                    z = (!z && !z2) ? false : true;
                    CommonHelper.addHabitBean(str, z2, arrayList2);
                }
                // A category missing from the fetched list is cleared, so later filtering never
                // uses a name that the list cannot show.
                if (!z) {
                    movieListFragment.category = "";
                }
                movieListFragment.categoryAdapter.setList(arrayList2);
                return;
        }
    }
    /** MovieResultCallback's error method: the same handling as onError. */
    @Override
    public final void onError3(String message) {
        onError(message);
    }


    public final void onError(String str) {
        switch (this.mode) {
            case 0:
                // requireContext throws IllegalStateException if the fragment is detached by the
                // time the error arrives.
                AppDataUtils.showLongToast(this.owner.requireContext(), str);
                return;
            default:
                AppDataUtils.showLongToast(this.owner.requireContext(), str);
                return;
        }
    }

    @Override
    public final void onSuccess(Object o) {
        switch (this.mode) {
            case 0:
                applyData((List) o);
                return;
            default:
                applyData((List) o);
                return;
        }
    }
}
