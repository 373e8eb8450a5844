/*
 * Starts one load on the cloud client, chosen by mode, and hands it the caller's callback
 * unchanged. execute only forwards to run, so one object serves both interfaces.
 */
package com.quasavik.mylibrary.data;

import cloud.melsatia.AuthSession;
import cloud.melsatia.CloudCallbackResult;

/**
 * 按 mode 调用云端客户端的对应加载方法，结果交给传入的回调。
 */
public final class ActionCallback implements CloudOperation, Task {
    public final AuthSession client;
    public final int mode;
    public ActionCallback(AuthSession client, int type) {
        mode = type;
        this.client = client;
    }

    @Override
    public final void execute(CloudCallbackResult callback) {
        run(callback);
    }

    @Override
    public final void run(CloudCallbackResult callback) {
        // Modes 0, 1 and 4 all query every blogger. 2 loads special follows, 3 platform names and
        // 5 name avatars. Any other value, negatives included, loads category names.
        switch (mode) {
            case 0:
                client.queryAllBloggers(callback);
                break;
            case 1:
                client.queryAllBloggers(callback);
                break;
            case 2:
                client.loadSpecialFollows(callback);
                break;
            case 3:
                client.loadPlatformNames(callback);
                break;
            case 4:
                client.queryAllBloggers(callback);
                break;
            case 5:
                client.loadNameAvatars(callback);
                break;
            default:
                client.loadCategoryNames(callback);
                break;
        }
    }
}
