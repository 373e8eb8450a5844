/*
 * Receives goods query results for WaterFragment, and the constructor's mode decides what a
 * success does. Mode 0 stores the list as the fragment's goodsSubtypes and pushes it into the
 * quick pop. Any other mode hands the list to a MultiCallback and requests all goods through a
 * CardNoteCallbackHub. Errors from either listener interface end in a long toast. WaterFragment
 * creates mode 0 in loadCloudWater and mode 1 in loadBindGoods.
 */
package app.water;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.data.ResultListener;

import java.util.List;

import app.sync.dispatch.MultiCallback;

/**
 * Implements both QueryListener and ResultListener, so one instance can be handed to calls that
 * expect either.
 */
public final class DataCallback implements QueryListener, ResultListener {
    /**
     * 0 for the subtypes query and any other value for the bound-goods path; it is read on every
     * callback.
     */
    public final int mode;
    public final WaterFragment fragment;

    public DataCallback(WaterFragment waterFragment, int i) {
        this.mode = i;
        this.fragment = waterFragment;
    }

    /** ResultListener's error method: the same handling as onError. */
    @Override
    public final void onError3(String message) {
        onError(message);
    }

    @Override // com.quasavik.mylibrary.data.QueryListener
    public final void onError(String message) {
        // The toast is skipped once the fragment is detached, because requireContext throws
        // IllegalStateException then.
        int i = this.mode;
        Fragment fragment = this.fragment;
        switch (i) {
            // Every mode checks isAdded before showing the toast.
            case 0:
                if (fragment.isAdded()) {
                    AppDataUtils.showLongToast(fragment.requireContext(), message);
                }
                return;
            default:
                if (fragment.isAdded()) {
                    AppDataUtils.showLongToast(fragment.requireContext(), message);
                }
                return;
        }
    }

    @Override // com.quasavik.mylibrary.data.QueryListener
    public final void onSuccess(Object obj) {
        WaterFragment waterFragment = this.fragment;
        int i = this.mode;
        switch (i) {
            case 0: {
                List list = (List) obj;
                switch (i) {
                    case 0:
                        // Results that arrive after the fragment has left its activity are
                        // dropped.
                        if (!waterFragment.isAdded()) {
                            return;
                        }
                        // Replaces the cached subtypes; updateQuickPopData then copies them into
                        // the pop if one exists.
                        waterFragment.goodsSubtypes = list;
                        waterFragment.updateQuickPopData();
                        return;
                    default: {
                        int code = WaterFragment.DEFAULT_CODE;
                        Context context = waterFragment.requireContext();
                        MultiCallback multiCallback = new MultiCallback(waterFragment, list, 13);
                        com.bumptech.glide.d_2.createSyncProvider(context).loadAllGoods(new CardNoteCallbackHub(multiCallback, 5));
                        return;
                    }
                }
            }
            default: {
                List list = (List) obj;
                switch (i) {
                    case 0:
                        if (!waterFragment.isAdded()) {
                            return;
                        }
                        waterFragment.goodsSubtypes = list;
                        waterFragment.updateQuickPopData();
                        return;
                    default: {
                        int code = WaterFragment.DEFAULT_CODE;
                        // Checked before requireContext, which needs an attached fragment.
                        if (!waterFragment.isAdded()) {
                            return;
                        }
                        Context context = waterFragment.requireContext();
                        // The subtype list is held by a MultiCallback with code 13, which
                        // CardNoteCallbackHub code 5 wraps as the listener for loadAllGoods.
                        MultiCallback multiCallback = new MultiCallback(waterFragment, list, 13);
                        com.bumptech.glide.d_2.createSyncProvider(context).loadAllGoods(new CardNoteCallbackHub(multiCallback, 5));
                        return;
                    }
                }
            }
        }
    }
}
