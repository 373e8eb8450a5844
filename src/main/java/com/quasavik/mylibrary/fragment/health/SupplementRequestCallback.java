/*
 * Receives one result from a supplement query for SupplementYearFragment, stores it on the shared
 * MultiStepCallback holder and hands the holder to applyData. A failed query shows its error as a
 * toast, only while the fragment is attached.
 */
package com.quasavik.mylibrary.fragment.health;

import app.supplement.SupplementCallback;

import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.List;

public final class SupplementRequestCallback implements SupplementCallback {
    public final int mode;
    public final SupplementYearFragment owner;
    public final MultiStepCallback holder;

    public SupplementRequestCallback(SupplementYearFragment owner, MultiStepCallback holder,
                                     int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onSuccess(Object data) {
        SupplementYearFragment owner = this.owner;
        MultiStepCallback holder = this.holder;
        // mode 0 写入第一份列表，其余写入第二份
        switch (mode) {
            case 0:
                holder.payload = (List) data;
                SupplementYearFragment.applyData(owner, holder);
                break;
            default:
                holder.host = (List) data;
                SupplementYearFragment.applyData(owner, holder);
                break;
        }
    }

    @Override
    public final void onError(String errorMsg) {
        switch (mode) {
            case 0:
                // Checked first because requireContext throws when the fragment is detached.
                if (owner.isAdded()) {
                    AppDataUtils.showLongToast(owner.requireContext(), errorMsg);
                }
                break;
            default:
                if (owner.isAdded()) {
                    AppDataUtils.showLongToast(owner.requireContext(), errorMsg);
                }
                break;
        }
    }
}
