package app.family;

import app.supplement.SupplementCallback;

import java.util.List;

/**
 * FamilySupplementFragment's callback for one local fetch: kind 0 the supplement items, 1 the
 * day's intake logs. The result list goes into the shared target, and merge counts one more
 * finished fetch, on error too (with nothing added), so the merged list is shown once all are in.
 */
public final class SupplementLoadCallback implements SupplementCallback {
    public final List target;
    public final Runnable merge;
    public final int kind;

    public SupplementLoadCallback(List target, Runnable merge, int kind) {
        this.target = target;
        this.merge = merge;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        if (result instanceof List) {
            target.addAll((List) result);
        }
        merge.run();
    }

    @Override
    public final void onError(String error) {
        merge.run();
    }
}
