/*
 * Depending on type, either pushes the owner's podcast items into the list or tells the user there
 * is no more data.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.data.AppDataUtils;

public final class PodcastEmptyNotifier implements Runnable {

    public final int type;
    public final ReadyCallback owner;

    public PodcastEmptyNotifier(ReadyCallback owner, final int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Any type other than 0 skips the items check and always shows the toast.
        switch (type) {
            case 0: {
                // owner.target must be a PodcastActivity or this cast throws.
                final PodcastActivity activity = ((PodcastActivity) owner.target);
                // An empty items array means nothing is left, so only the toast shows.
                if (activity.items.length > 0) {
                    activity.loadItems(activity.items);
                } else {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "无更多数据");
                }
                return;
            }
            default:
                AppDataUtils.showLongToast(((PodcastActivity) owner.target).getApplicationContext(), "无更多数据");
        }
    }
}
