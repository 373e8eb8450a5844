package app.home;

import app.data2.WeekResultCallback;
import app.sync.dispatch.ActionHandler;

import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.List;

public final class RoleListCallback implements WeekResultCallback, ActionHandler {
    public final int type;

    public RoleListCallback(TodoAggregationFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    public final TodoAggregationFragment owner;

    @Override
    public final void onError3(final String msg) {
        TodoAggregationFragment owner = this.owner;
        switch (type) {

            case 0:
                if (owner.isAdded()) {
                    AppDataUtils.showLongToast(owner.getAppContext(), msg);
                    owner.rolePopItems = new ArrayList<>();
                    owner.refreshData();
                }
                break;

            default:
                if (owner.isAdded() && owner.binding != null) {
                    owner.rebuildItems(null, true);
                }
                break;
        }
    }

    /**
     * Called by onSuccess for both types; the two differ only in the branch taken here, and both
     * do nothing once the fragment is detached.
     */
    public final void dispatchList(final List list) {
        TodoAggregationFragment owner = this.owner;
        switch (type) {

            case 0:
                if (owner.isAdded()) {
                    owner.rolePopItems = TodoAggregationFragment.sortRolesByFirstSeen(owner, list);
                    owner.refreshData();
                }
                break;

            default:
                if (owner.isAdded() && owner.binding != null) {
                    owner.rebuildItems(list, false);
                }
                break;
        }
    }

    @Override
    public final void onSuccess(final Object msg) {
        List list = (List) msg;
        switch (type) {

            case 0:
                dispatchList(list);
                break;

            default:
                dispatchList(list);
                break;
        }
    }
}
