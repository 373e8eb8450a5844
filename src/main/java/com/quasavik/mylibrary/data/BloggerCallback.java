/*
 * Starts a daily visit count load for the stored blogger's id and passes the caller's callback
 * through.
 */
package com.quasavik.mylibrary.data;

import cloud.melsatia.AuthSession;
import cloud.melsatia.CloudCallbackResult;
import com.quasavik.mylibrary.bean.BloggerBean;

/**
 * 按 mode 以 365 或 31 为参数加载该博主的数据，结果交给传入的回调。
 */
public final class BloggerCallback implements CloudOperation {
    public final AuthSession client;
    public final BloggerBean blogger;
    public final int mode;
    public BloggerCallback(AuthSession client, BloggerBean category, int type) {
        mode = type;
        this.client = client;
        blogger = category;
    }

    @Override
    public final void execute(CloudCallbackResult callback) {
        // Mode 0 passes 365 with the id; every other mode passes 31.
        switch (mode) {
            case 0:
                client.loadDailyVisitCounts(blogger.getId(), 365, callback);
                break;
            default:
                client.loadDailyVisitCounts(blogger.getId(), 31, callback);
                break;
        }
    }
}
