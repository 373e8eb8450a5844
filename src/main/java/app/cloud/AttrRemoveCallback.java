/*
 * Continues a movie attr removal or rename after a cloud call returns. Errors of either kind go
 * straight to listener through postError. A success of kind 0 chains into fetchMovieCategories
 * with a CardNoteActionHandler. A success of any other kind edits the movies' attr strings in
 * memory and passes only the changed beans to fetchMovieNames with listener.
 */
package app.cloud;

import android.text.TextUtils;

import app.sync.CloudRepository;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.MovieBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Kind 0 deletes the category named attrToRemove once a write succeeds. Other kinds rewrite each
 * movie's comma-separated attr list, replacing attrToRemove with replacement, or dropping it when
 * replacement is empty.
 */
public final class AttrRemoveCallback implements ResultCallback, MovieResultCallback {
    /**
     * Chooses the branch in both callback methods: 0 expects a Void result, any other value a List
     * of MovieBean.
     */
    public final int kind;
    public final CloudRepository presenter;
    public final String attrToRemove;
    public final String replacement;
    public final ResultCallback listener;

    public AttrRemoveCallback(CloudRepository presenter, String attrToRemove, String replacement, ResultCallback listener, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.attrToRemove = attrToRemove;
        this.replacement = replacement;
        this.listener = listener;
    }

    @Override
    public void onError3(String msg) {
        int kind = this.kind;
        ResultCallback listener = this.listener;
        CloudRepository presenter = this.presenter;
        switch (kind) {
            case 0:
                presenter.postError(listener, msg);
                return;
            default:
                presenter.postError(listener, msg);
                return;
        }
    }

    @Override
    public void onSuccess(Object result) {
        int kind = this.kind;
        String attrToRemove = this.attrToRemove;
        CloudRepository presenter = this.presenter;
        switch (kind) {
            case 0:
                Void ignored = (Void) result;
                ResultCallback listener2 = new app.adapter.CardNoteActionHandler(this, 7);
                CloudRepository.fetchMovieCategories(presenter, listener2, attrToRemove);
                return;
            default:
                List movies = (List) result;
                List updatedBeans = new ArrayList();
                for (MovieBean bean : (List<MovieBean>) movies) {
                    String oldAttr = bean.getAttr();
                    // Movies with no attr are skipped. An empty attrToRemove leaves every movie
                    // untouched, so the call ends in the empty-list branch below.
                    if (TextUtils.isEmpty(oldAttr) || TextUtils.isEmpty(attrToRemove)) {
                        continue;
                    }
                    String normalizedOldAttr = CommonHelper.concatThree(",", oldAttr, ",");
                    String target = CommonHelper.concatThree(",", attrToRemove, ",");
                    // The search string has commas on both sides, so only a whole entry matches:
                    // removing "ab" does not touch an entry "abc".
                    boolean containsTarget = normalizedOldAttr.contains("," + attrToRemove + ",");
                    if (!containsTarget) {
                        continue;
                    }
                    String newAttr = "";
                    if (!TextUtils.isEmpty(oldAttr)) {
                        // Example with an empty replacement: if normalizedOldAttr is ",a,b,c," and
                        // attrToRemove is "b", replacing ",b," with "," gives ",a,c,". The next
                        // three steps strip the leading and trailing commas and merge comma runs,
                        // giving "a,c".
                        String replaced = normalizedOldAttr.replace(target, TextUtils.isEmpty(replacement) ? "," : CommonHelper.concatThree(",", replacement, ","));
                        String attr = replaced;
                        attr = attr.replaceAll("^,+", "");
                        attr = attr.replaceAll(",+$", "");
                        newAttr = attr.replaceAll(",+", ",");
                    }
                    // A rewrite that yields the same text, such as replacing "b" with "b", is not
                    // collected, so no write is sent for it.
                    if (!newAttr.equals(oldAttr)) {
                        bean.setAttr(newAttr);
                        updatedBeans.add(bean);
                    }
                }
                // With nothing changed, success is reported with a null result and no movie is
                // written.
                if (updatedBeans.isEmpty()) {
                    presenter.postSerializedResult(listener, null);
                    return;
                }
                CloudRepository.fetchMovieNames(presenter, updatedBeans, 0, listener);
                return;
        }
    }
}
