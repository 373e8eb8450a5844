package com.quasavik.mylibrary.data;

import cloud.melsatia.AuthSession;
import cloud.melsatia.CloudCallbackResult;

/**
 * A category list of the blogger store (CategoryEditActivity's "blogger_platform": kind 3 the
 * platform names), loaded by ActionCallback's call of the same kind.
 */
public final class CategoryQueryTask implements Task {
    public final AuthSession store;
    public final int kind;

    public CategoryQueryTask(AuthSession store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public void run(CloudCallbackResult cb) {
        new ActionCallback(store, kind).run(cb);
    }
}
