/*
 * Handles the result of a blogger-list load for a FamilyBloggerFragment, with behaviour chosen by
 * mode. In mode 0, when no cloud Supabase URL is stored, the list is shown directly. Otherwise
 * mode 0 starts a second query for all bloggers, using a MultiCallback built from this listener
 * and the list. Other modes show the list filtered by userId. Every UI step first checks that the
 * fragment is still added, so results that arrive after it is detached are dropped.
 */
package app.family;

import android.text.TextUtils;

import app.sync.dispatch.MultiCallback;

import cloud.melsatia.CloudCallbackResult;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public final class ListLoadListener implements CloudCallbackResult {
    public final int mode;
    public final FamilyBloggerFragment owner;
    public final String userId;

    public ListLoadListener(FamilyBloggerFragment owner, String userId, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public final void onError(String message) {
        int mode = this.mode;
        FamilyBloggerFragment owner = this.owner;
        // Mode 0 only shows the error toast. Other modes also clear the shown results by passing
        // an empty list.
        switch (mode) {
            case 0:
                if (owner.isAdded()) {
                    AppDataUtils.showLongToast(owner.requireContext(), message);
                }
                return;
            default:
                if (owner.isAdded()) {
                    ArrayList list = new ArrayList<>();
                    int zero = FamilyBloggerFragment.ZERO_INT;
                    owner.showResults(list);
                    AppDataUtils.showLongToast(owner.requireContext(), message);
                }
                return;
        }
    }

    public final void handleList(List list) {
        int mode = this.mode;
        FamilyBloggerFragment owner = this.owner;
        switch (mode) {
            case 0:
                if (owner.isAdded()) {
                    // The double negation makes this branch run when the URL is empty, meaning no
                    // cloud config is stored and no second query is made.
                    if (!!TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(owner.requireContext()).url)) {
                        int zero = FamilyBloggerFragment.ZERO_INT;
                        owner.showResults(list);
                    } else {
                        app.sync.CloudRepository helper = owner.keyboardHelper;
                        MultiCallback callback = new MultiCallback(this, list, 16);
                        helper.getClass();
                        helper.queryAllBloggers(callback);
                    }
                }
                return;
            default:
                if (owner.isAdded()) {
                    // The filtering rule lives in filterBloggers, which receives the fragment, the
                    // list and userId.
                    owner.showResults(FamilyBloggerFragment.filterBloggers(owner, list, userId));
                }
                return;
        }
    }

    @Override
    public final void onSuccess(Object o) {
        // Both cases behave the same; mode is acted on inside handleList.
        switch (mode) {
            case 0:
                handleList((List) o);
                return;
            default:
                handleList((List) o);
                return;
        }
    }
}
