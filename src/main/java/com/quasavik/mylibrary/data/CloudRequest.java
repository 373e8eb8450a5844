/*
 * A loader that chooses one of three AuthSession calls by mode, passing the target id, a fixed
 * timeout and the caller's callback straight through.
 */
package com.quasavik.mylibrary.data;

import cloud.melsatia.AuthSession;
import cloud.melsatia.CloudCallbackResult;

public final class CloudRequest implements DataLoader {
    public final int mode;
    public final AuthSession client;
    public final String targetId;
    public final int timeoutSeconds;

    public CloudRequest(AuthSession client, String targetId, int mode) {
        this.mode = mode;
        this.client = client;
        this.targetId = targetId;
        // The timeout is always 30 seconds; no constructor takes another value.
        this.timeoutSeconds = 30;
    }

    @Override
    public final void load(CloudCallbackResult callback) {
        int mode = this.mode;
        int timeoutSeconds = this.timeoutSeconds;
        String targetId = this.targetId;
        AuthSession client = this.client;
        // Mode 0 calls loadRecentVisitCount and mode 1 calls loadDailyVisitCounts; any other
        // value, including a negative one, calls loadBloggerRanks.
        switch (mode) {
            case 0:
                client.loadRecentVisitCount(targetId, timeoutSeconds, callback);
                return;
            case 1:
                client.loadDailyVisitCounts(targetId, timeoutSeconds, callback);
                return;
            default:
                client.loadBloggerRanks(targetId, timeoutSeconds, callback);
                return;
        }
    }
}
