/*
 * Removes one quick action from HomeFragment's list. It deletes the stored record by id through
 * AppDataUtils, then removes the same position from the owner's quickActionAdapter so the list
 * matches storage.
 */
package app.home;

import app.data2.AppDataUtils;

import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.pop.Resettable;

public final class QuickActionRemover implements Resettable {
    public final int kind;

    /**
     * position must index the adapter's current data. An out-of-range value makes List.get throw
     * before anything is deleted.
     */
    public QuickActionRemover(HomeFragment owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void execute() {
        int kind = this.kind;
        int position = this.position;
        HomeFragment owner = this.owner;
        // Case 0 and the default case run the same steps, so every kind value deletes and removes
        // the item.
        switch (kind) {
            case 0: {
                final int defaultFlag = HomeFragment.defaultFlag;
                // The id is read before removeAt, because after removal the position would refer
                // to a different item.
                AppDataUtils.deleteQuickAction(owner.getMainActivity(),
                        owner.quickActionAdapter.getData().get(position).getId());
                owner.quickActionAdapter.removeAt(position);
                return;
            }
            default: {
                final int defaultFlag = HomeFragment.defaultFlag;
                AppDataUtils.deleteQuickAction(owner.getMainActivity(),
                        owner.quickActionAdapter.getData().get(position).getId());
                owner.quickActionAdapter.removeAt(position);
                return;
            }
        }
    }

    public final int position;
    public final HomeFragment owner;
}
