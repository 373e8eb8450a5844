/*
 * Handles three menu actions of SearchContentMorePop, chosen by `kind`; every branch dismisses the
 * popup before acting on the host's fragment. Kind 0 asks for the notification permission, with a
 * deny dialog that points the user to settings. Kind 1 reloads search history, and any other kind
 * opens the sort screen from the fragment's activity.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.PermissionResultHandler;
import com.quasavik.mylibrary.activity.SearchContentSortActivity;

import app.dispatch.UiHelper;
import app.permission.PermissionBuilder;
import app.search.SearchContentFragment;
import app.search.SortLongClickListener;

public final class SearchContentMoreListener implements io.reactivex.rxjava3.functions.Consumer {
    /**
     * 0 requests the permission, 1 reloads history, and any other value opens sorting.
     */
    public final int kind;
    public final SearchContentMorePop pop;
    public final SortLongClickListener host;

    public SearchContentMoreListener(SearchContentMorePop pop, SortLongClickListener host, int kind) {
        this.kind = kind;
        this.pop = pop;
        this.host = host;
    }

    @Override
    public void accept(Object object) {
        switch (kind) {
            case 0: {
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT_VALUE = SearchContentMorePop.DEFAULT_VALUE;
                pop.dismiss(true);
                // Request the notification permission with an explanation dialog
                PermissionBuilder builder = new PermissionBuilder();
                // The result goes to a PermissionResultHandler bound to the host with kind 4. The
                // texts below fill the deny dialog and its close and settings buttons.
                builder.listener = new PermissionResultHandler(host, 4);
                builder.denyMessage = "如果拒绝权限，您将无法使用该功能\n\n请前往 [设置] > [权限] 中开启";
                builder.denyCloseText = "关闭";
                builder.settingButtonText = "去设置";
                builder.permissions = new String[]{android.Manifest.permission.POST_NOTIFICATIONS};
                builder.request();
                break;
            }
            case 1: {
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT_VALUE = SearchContentMorePop.DEFAULT_VALUE;
                pop.dismiss(true);
                // Reloads history for `host.owner`, passing an empty string as the second
                // argument.
                SearchContentFragment.loadSearchHistory(host.owner, "");
                break;
            }
            default: {
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT_VALUE = SearchContentMorePop.DEFAULT_VALUE;
                pop.dismiss(true);
                // Reached for every `kind` other than 0 and 1.
                UiHelper.startFragmentActivity(host.owner.getActivity(), SearchContentSortActivity.class);
                break;
            }
        }
    }
}
