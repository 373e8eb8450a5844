package com.quasavik.mylibrary.data;

import java.util.List;

import cloud.melsatia.AuthSession;
import cloud.melsatia.CloudCallbackResult;

/**
 * A blogger store call over several bloggers at once (BloggerArchiveAction): kind 0 archives the
 * bloggers of the ids.
 */
public final class BloggerBatchTask implements Task {
    public final AuthSession store;
    public final List<String> ids;
    public final int kind;

    public BloggerBatchTask(AuthSession store, List<String> ids, int kind) {
        this.store = store;
        this.ids = ids;
        this.kind = kind;
    }

    @Override
    public void run(CloudCallbackResult cb) {
        store.archiveBloggers(ids, cb);
    }
}
