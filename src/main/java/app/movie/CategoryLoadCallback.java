/*
 * Delivers asynchronous load results to a MovieFragment, with kind choosing the target. Kind 0
 * puts a movie list straight into the grid adapter. Any other kind turns category beans into
 * selectable chips for the category list. While it builds the chips it checks the one whose name
 * equals the fragment's keyword; if none matches, it clears the keyword and tells the host
 * activity, when there is one, that the selection is now empty. Errors of either kind show as a
 * long toast, which needs the fragment to be attached.
 */
package app.movie;

import android.text.TextUtils;

import app.cloud.CategoryResultCallback;
import app.cloud.MovieResultCallback;

import com.quasavik.mylibrary.activity.MovieActivity;
import com.quasavik.mylibrary.activity.MovieActivityListener;
import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.bean.SelectableText2;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.List;

public final class CategoryLoadCallback implements MovieResultCallback, CategoryResultCallback {

    /**
     * 0 means movie results and any other value means categories; the fragment creates this
     * callback with 0 and with 1.
     */
    public final int kind;
    public final MovieFragment fragment;

    public CategoryLoadCallback(MovieFragment movieFragment, int i) {
        this.kind = i;
        this.fragment = movieFragment;
    }

    @Override
    public void onSuccess(Object list) {

        switch (kind) {
        case 0:
            fragment.movieAdapter.setList((List) list);
            break;

        default:
            handleCategories((List) list);
            break;

        }
    }

    public final void handleCategories(List list) {

        switch (kind) {
        case 0:
            fragment.movieAdapter.setList(list);
            break;

        default:
            ArrayList arrayList = new ArrayList();
            boolean z = false;
            for (MovieCategoryBean next : (List<MovieCategoryBean>) list) {
                // An empty keyword checks no chip, so an empty keyword or an empty list always
                // takes the reset branch below.
                boolean z2 = !TextUtils.isEmpty(fragment.keyword) && fragment.keyword.equals(next.getName());
                z = z || z2;
                arrayList.add(new SelectableText2(next.getName(), z2));
            }
            if (!z) {
                fragment.keyword = "";
                MovieActivityListener host = fragment.host;
                if (host != null) {
                    MovieActivity activity = host.activity;
                    activity.selectedCategory = "";
                    activity.onCategorySelected();
                }
            }
            fragment.categoryAdapter.setList(arrayList);
            break;

        }

    }

    @Override
    public void onError3(String message) {

        switch (kind) {
        case 0:
            AppDataUtils.showLongToast(fragment.requireContext(), message);

            break;

        default:
            AppDataUtils.showLongToast(fragment.requireContext(), message);

            break;

        }
    }
}
