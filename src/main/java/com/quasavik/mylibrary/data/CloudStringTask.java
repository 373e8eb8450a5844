/*
 * Carries one string argument to an AuthSession request chosen by type. Types 0 to 4 each map to a
 * blogger or tag call, and every other type adds a visit. load and run dispatch identically. Here
 * the callback comes before the string, the reverse of CloudIntTask's argument order.
 */
package com.quasavik.mylibrary.data;

import java.util.concurrent.ExecutorService;

import cloud.melsatia.AuthSession;
import cloud.melsatia.CloudCallbackResult;

/**
 * 携带一个字符串参数的云端请求，type 决定调用哪个接口。
 */
public final class CloudStringTask implements Task, CloudCallback, DataLoader {
    public final int type;
    public final AuthSession api;
    public final String value;

    public CloudStringTask(AuthSession api, String value, int type) {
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
        String value = this.value;
        AuthSession API = this.api;
        switch (type) {
            // BloggerDataStore.getBlogger uses type 0, passing the user id as the value.
            case 0:
                API.loadBloggerById(cb, value);
                return;
            case 1:
                API.loadBloggerByName(cb, value);
                return;
            case 2:
                API.findBloggers(cb, value);
                return;
            case 3:
                ExecutorService e = BloggerTagRepository.EXECUTOR;
                API.loadTagNames(cb, value);
                return;
            case 4:
                e = BloggerTagRepository.EXECUTOR;
                API.checkTagArchived(cb, value);
                return;
            default:
                e = BloggerVisitData.EXECUTOR;
                API.addVisit(cb, value);
                return;
        }
    }
}
