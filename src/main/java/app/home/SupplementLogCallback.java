package app.home;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.supplement.SupplementCallback;

/**
 * A supplement row's check on the home to-do list: kind 0 after today's intake was taken back,
 * kind 1 after a new intake was saved. The row, the done count and the progress follow.
 */
public final class SupplementLogCallback implements SupplementCallback {
    public final TodoAggregationFragment fragment;
    public final SupplementItemBean item;
    public final int kind;

    public SupplementLogCallback(TodoAggregationFragment fragment, SupplementItemBean item, int kind) {
        this.fragment = fragment;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        if (!fragment.isAdded()) return;
        boolean done = kind == 1;
        fragment.supplementDone = Math.max(0, fragment.supplementDone + (done ? 1 : -1));
        TodoAggregationFragment.updateItem(fragment, item, "supplement",
                done ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3, done);
        fragment.updateProgress(fragment.requestVersion);
    }

    @Override
    public void onError(String error) {
        if (fragment.isAdded()) AppDataUtils.showLongToast(fragment.getAppContext(), error);
    }
}
