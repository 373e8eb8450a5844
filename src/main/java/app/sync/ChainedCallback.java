package app.sync;

import java.util.List;

import app.cloud2.CloudSyncRepository;
import app.supplement.SupplementCallback;

/**
 * One step of a chain of cloud writes. Kind 20: one requirement of CloudSyncRepository's ordered
 * upsert is saved, so the next index goes on; an error ends the chain at the caller's callback.
 */
public final class ChainedCallback implements SupplementCallback {
    public final Object owner;
    public final List list;
    public final int index;
    public final SupplementCallback callback;
    public final int kind;

    public ChainedCallback(Object owner, List list, int index, SupplementCallback callback, int kind) {
        this.owner = owner;
        this.list = list;
        this.index = index;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        ((CloudSyncRepository) owner).saveRequirementsInOrder(list, index + 1, callback);
    }

    @Override
    public void onError(String error) {
        callback.onError(error);
    }
}
