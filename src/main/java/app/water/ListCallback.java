/*
 * Callback for WaterFragment. Mode 0 receives the list loaded by loadWaterTemps, stores it as
 * goodsTypes and pushes it into the quick pop. Any other mode receives a Void result and posts a
 * RefreshCommand and the flag state on the default EventBus. Errors show a long toast while the
 * fragment is attached.
 */
package app.water;

import androidx.fragment.app.Fragment;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.data.SyncListener;

import java.util.List;

import model.RefreshCommand;
import app.dispatch.UiHelper;
import org.greenrobot.eventbus.EventBus;

public final class ListCallback implements SyncListener, QueryListener {
    public final int mode;
    public final WaterFragment fragment;

    public ListCallback(WaterFragment waterFragment, int i) {
        this.mode = i;
        this.fragment = waterFragment;
    }

    @Override // com.quasavik.mylibrary.data.SyncListener
    public final void onError(String str) {
        int i = this.mode;
        Fragment fragment = this.fragment;
        // onError fulfils SyncListener and onSuccess fulfils QueryListener; every mode shares this
        // one error path.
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
                List list = (List) obj;
                // In both modes, results that arrive after the fragment is detached are ignored.
                if (waterFragment.isAdded()) {
                    waterFragment.goodsTypes = list;
                    waterFragment.updateQuickPopData();
                    return;
                }
                return;
            }
            default: {
                Void result = (Void) obj;
                if (waterFragment.isAdded()) {
                    // The new RefreshCommand reaches every subscriber on the default bus,
                    // WaterFragment included.
                    EventBus.getDefault().post(new RefreshCommand());
                    UiHelper.postFlagState(EventBus.getDefault());
                    return;
                }
                return;
            }
        }
    }
}
