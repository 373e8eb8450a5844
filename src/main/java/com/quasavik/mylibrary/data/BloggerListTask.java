package com.quasavik.mylibrary.data;

import cloud.melsatia.AuthSession;
import cloud.melsatia.CloudCallbackResult;

/**
 * Loads the bloggers whose records the blogger calendar reads (kind 1 the visit records of the
 * shown month, kind 0 the earlier ones that date the last update): all bloggers of the store.
 */
public final class BloggerListTask implements CloudOperation {
    public final AuthSession store;
    public final int kind;

    public BloggerListTask(AuthSession store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public void execute(CloudCallbackResult callback) {
        store.queryAllBloggers(callback);
    }
}
