/*
 * A Runnable that performs one deferred action picked by the integer kind given at construction,
 * casting the untyped target and argument to the types that kind expects. Most kinds deliver a
 * stored error message or success value to a callback, so the delivery can be handed to an
 * executor and run later. Kinds 3, 6, 13, 22 and the default build PostgREST-style query maps from
 * a CloudRepository and queue a cloud request, or report a re-login message when the access token
 * is empty. A kind paired with the wrong target or argument fails only at run time, with
 * ClassCastException.
 */
package com.quasavik.mylibrary.data;

import android.os.Handler;
import android.text.TextUtils;

import app.bill.cloud.BillClassCallback;
import app.bill.cloud.BillPayCallback;
import app.bill.cloud.BillWalletCallback;
import app.bill.cloud.BookCloudCallback;
import app.bill.cloud.CloudCallback;
import app.bill.cloud.CloudQueryCallback;
import app.countdown.CloudOperationCallback;
import app.data2.WeekResultCallback;
import app.emotion.remote.EmotionCallback;
import app.network.SupabaseClients;
import app.store.StringUtils;
import app.sync.CloudRepository;
import app.sync3.ResultListener;
import cloud.melsatia.CloudCallbackResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs one of several deferred callback deliveries or cloud queries, selected by {@code kind}.
 */
public final class LoaderTask implements Runnable {
    /**
     * Selects the branch in run and cannot change after construction.
     */
    public final int kind;
    /**
     * What is acted on: a DataLoader, a callback or a CloudRepository, depending on kind.
     */
    public final Object target;
    /**
     * Second operand: a callback, an error message or a success value, depending on kind.
     */
    public final Object argument;

    /**
     * Order is target, argument, kind; BloggerVisitData passes a DataLoader, its SyncCallback and
     * 0 to run the load on its executor.
     */
    public LoaderTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            // Kind 0 runs the loader on this task's thread, which is how awaitLoad keeps the load
            // itself off the main thread.
            case 0:
                ((DataLoader) target).load((CloudCallbackResult) argument); return;
            // Kinds 1 and 2 deliver an error or a success to a DataCallback. The same
            // error-then-success pair recurs for each callback type below, except kinds 18 to 19
            // and 23 to 24, which put success first.
            case 1:
                DataCallback
                        dataCallback = (DataCallback) target;
                String error = (String) argument;
                Handler handler = GoodsCountRepository.mainHandler;
                dataCallback.onError3(error); return;
            case 2:
                Handler handler2 = GoodsCountRepository.mainHandler;
                ((DataCallback) target).onSuccess(argument); return;
            case 3:
                CloudRepository
                        cloudRepository = (CloudRepository) target;
                app.sync.ResultCallback callback = (app.sync.ResultCallback) argument;
                // Kind 3 fetches only if the login check returns true; otherwise run does nothing
                // more.
                if (cloudRepository.checkCloudLoginForAccount(callback)) {
                    LinkedHashMap params = new LinkedHashMap<>();
                    // Filters select this user's rows with favorite equal to 1, oldest create_time
                    // first.
                    params.put("user_id", "eq." + cloudRepository.getUserId());
                    params.put("favorite", "eq.1");
                    params.put("order", "create_time.asc");
                    cloudRepository.fetchAiMessages(params, callback, false);
                }
                return;
            case 4:
                ((app.sync.ResultCallback) target).onError3((String) argument); return;
            case 5:
                ((app.sync.ResultCallback) target).onSuccess(argument); return;
            case 6:
                CloudRepository
                        cloudRepository3 = (CloudRepository) target;
                CloudCallback callback3 = (CloudCallback) argument;
                // Kind 6 starts from the repository's base parameters and adds a user filter and
                // name ordering for bill books.
                Map queryParams6 = StringUtils.createQueryParams(cloudRepository3);
                queryParams6.put("user_id", "eq." + cloudRepository3.getUserId());
                queryParams6.put("order", "name.asc");
                // An empty access token skips the request and sends the Chinese re-login prompt
                // through notifyNetworkError instead.
                if (TextUtils.isEmpty(cloudRepository3.currentUserInfo().accessToken)) {
                    cloudRepository3.notifyNetworkError(
                            callback3,
                            "云端登录状态为空，请重新登录云端账号"
                    );
                } else {
                    // The response goes to a BookCloudCallback built with kind 0, not to callback3
                    // directly.
                    SupabaseClients.getApi(
                                    cloudRepository3.currentAccountToken()
                            ).getBillBook(
                                    cloudRepository3.getUserId2(),
                                    cloudRepository3.getAuthHeader(),
                                    queryParams6
                            )
                            .enqueue(new BookCloudCallback(cloudRepository3, callback3, 0));
                } return;
            case 7:
                ((CloudCallback) target).onError3((String) argument); return;
            case 8:
                ((CloudCallback) target).onSuccess(argument); return;
            case 9:
                ((BillClassCallback) target).onError3((String) argument); return;
            case 10:
                ((BillClassCallback) target).onSuccess(argument); return;
            case 11:
                ((BillPayCallback) target).onError3((String) argument); return;
            case 12:
                ((BillPayCallback) target).onSuccess(argument); return;
            case 13:
                CloudRepository
                        cloudRepository6 = (CloudRepository) target;
                BillWalletCallback callback6 = (BillWalletCallback) argument;
                // Kind 13 mirrors kind 6 for bill wallets, but reports a missing token through
                // notifyTempError and hands the response to CloudQueryCallback.
                Map queryParams11 = StringUtils.createQueryParams(cloudRepository6);
                queryParams11.put("user_id", "eq." + cloudRepository6.getUserId());
                queryParams11.put("order", "name.asc");
                if (TextUtils.isEmpty(cloudRepository6.currentUserInfo().accessToken)) {
                    cloudRepository6.notifyTempError(
                            callback6,
                            "云端登录状态为空，请重新登录云端账号"
                    );
                } else {
                    SupabaseClients.getApi(
                                    cloudRepository6.currentAccountToken()
                            ).getBillWallet(
                                    cloudRepository6.getUserId2(),
                                    cloudRepository6.getAuthHeader(),
                                    queryParams11
                            )
                            .enqueue(new CloudQueryCallback(cloudRepository6, callback6, 0));
                } return;
            case 14:
                ((BillWalletCallback) target).onError3((String) argument); return;
            case 15:
                ((BillWalletCallback) target).onSuccess(argument); return;
            case 16:
                ((app.data2.OperationCallback) target).onError3((String) argument); return;
            case 17:
                ((app.data2.OperationCallback) target).onSuccess(argument); return;
            case 18:
                ((WeekResultCallback) target).onSuccess(argument); return;
            case 19:
                ((WeekResultCallback) target).onError3((String) argument); return;
            case 20:
                ((app.sync2.ResultCallback) target).onError3((String) argument); return;
            case 21:
                ((app.sync2.ResultCallback) target).onSuccess(argument); return;
            case 22:
                CloudRepository
                        cloudRepository11 = (CloudRepository) target;
                app.countdown.OperationCallback callback11 = (app.countdown.OperationCallback) argument;
                cloudRepository11.getClass();
                // Kind 22 starts from an empty map instead of createQueryParams, so only position
                // ordering and the user filter are sent.
                Map queryParams15 = new LinkedHashMap<>();
                queryParams15.put("order", "position.asc");
                if (TextUtils.isEmpty(cloudRepository11.currentUserInfo().accessToken)) {
                    // A missing token is reported through notifyDayError.
                    cloudRepository11.notifyDayError(callback11, "云端登录状态为空，请重新登录云端账号");
                } else {
                    // Unlike kinds 6 and 13, the user filter is added only after the token check
                    // passes.
                    queryParams15.put("user_id", "eq." + cloudRepository11.getUserId());
                    SupabaseClients.getApi(
                                    cloudRepository11.currentAccountToken()
                            ).getCountdownDay(
                                    cloudRepository11.getUserId2(),
                                    cloudRepository11.getAuthHeader(),
                                    queryParams15
                            )
                            .enqueue(new CloudOperationCallback(cloudRepository11, callback11, 0));
                } return;
            case 23:
                ((app.countdown.OperationCallback) target).onSuccess(argument); return;
            case 24:
                ((app.countdown.OperationCallback) target).onError3((String) argument); return;
            case 25:
                ((EmotionCallback) target).onError3((String) argument); return;
            case 26:
                ((EmotionCallback) target).onSuccess(argument); return;
            case 27:
                ((ResultListener) target).onError3((String) argument); return;
            case 28:
                ((ResultListener) target).onSuccess(argument); return;
            // Any kind not matched above, including negative values, runs the goods query and
            // casts target to CloudRepository.
            default:
                CloudRepository cloudRepository14 = (CloudRepository) target;
                goods.data.ResultCallback callback14 = (goods.data.ResultCallback) argument;
                cloudRepository14.getClass();
                Map<String, String> queryParams21 = new LinkedHashMap<>();
                // Only ordering is set; unlike the other fetch kinds, no user_id filter is added.
                queryParams21.put("order", "name.asc");
                if (TextUtils.isEmpty(cloudRepository14.currentUserInfo().accessToken)) {
                    // A missing token is reported through postValidatedEvent.
                    cloudRepository14.postValidatedEvent(callback14, "云端登录状态为空，请重新登录云端账号");
                } else {
                    SupabaseClients.getApi(
                                    cloudRepository14.currentAccountToken()
                            ).getGoods(
                                    cloudRepository14.getUserId2(),
                                    cloudRepository14.getAuthHeader(),
                                    queryParams21
                            )
                            .enqueue(new goods.data.CloudCallback(cloudRepository14, callback14, 0));
                }
                return;
        }
    }
}
