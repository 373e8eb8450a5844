/*
 * Handles water-record results for WaterFragment. Mode 0 takes one saved WaterBean and appends it
 * to waterRecords, while any other mode takes a whole list and replaces waterRecords. Both then
 * redraw with refreshUi(false). Errors become a long toast while the fragment is attached.
 */
package app.water;

import androidx.fragment.app.Fragment;

import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.QueryListener;

import java.util.List;

import app.dispatch.UiHelper;
import org.greenrobot.eventbus.EventBus;

public final class FragmentCallback implements QueryListener {
    public final int mode;
    public final WaterFragment fragment;

    public FragmentCallback(WaterFragment waterFragment, int i) {
        this.mode = i;
        this.fragment = waterFragment;
    }

    @Override // com.quasavik.mylibrary.data.QueryListener
    public final void onError(String str) {
        int i = this.mode;
        Fragment fragment = this.fragment;
        // Both modes share this handling; the isAdded check keeps requireContext from throwing
        // after detach.
        switch (i) {
            case 0:
                if (fragment.isAdded()) {
                    AppDataUtils.showLongToast(fragment.requireContext(), str);
                }
                return;
            default:
                if (fragment.isAdded()) {
                    AppDataUtils.showLongToast(fragment.requireContext(), str);
                }
                return;
        }
    }

    @Override // com.quasavik.mylibrary.data.QueryListener
    public final void onSuccess(Object obj) {
        int i = this.mode;
        WaterFragment waterFragment = this.fragment;
        switch (i) {
            case 0: {
                WaterBean waterBean = (WaterBean) obj;
                if (waterFragment.isAdded()) {
                    waterFragment.waterRecords.add(waterBean);
                    // false keeps the cached targetMl instead of rereading it from preferences.
                    waterFragment.refreshUi(false);
                    // Only the single-record save posts the flag state on the default EventBus.
                    UiHelper.postFlagState(EventBus.getDefault());
                    return;
                }
                return;
            }
            default: {
                List list = (List) obj;
                if (waterFragment.isAdded()) {
                    // The received list object itself is kept, so later mode-0 appends go into
                    // this same list.
                    waterFragment.waterRecords = list;
                    waterFragment.refreshUi(false);
                    return;
                }
                return;
            }
        }
    }
}
