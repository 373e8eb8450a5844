/*
 * Carries one int argument to an AuthSession request: type 0 loads recent category names, and
 * every other type, not just one value, deletes a visit. load simply delegates to run, so the same
 * object works both as a Task and as a DataLoader.
 */
package com.quasavik.mylibrary.data;

import java.util.concurrent.ExecutorService;

import cloud.melsatia.AuthSession;
import cloud.melsatia.CloudCallbackResult;

public final class CloudIntTask implements Task, DataLoader {
    public final int type;
    public final AuthSession api;
    public final int value;

    public CloudIntTask(AuthSession api, int value, int type) {
        this.type = type;
        this.api = api;
        this.value = value;
    }

    @Override
    public final void load(CloudCallbackResult cb) {
        run(cb);
    }

    @Override
    public final void run(CloudCallbackResult cb) {
        int type = this.type;
        int value = this.value;
        AuthSession apiClient = this.api;
        switch (type) {
            case 0:
                apiClient.loadRecentCategoryNames(value, cb);
                return;
            default:
                ExecutorService e = BloggerVisitData.EXECUTOR;
                apiClient.deleteVisit(value, cb);
                return;
        }
    }
}
