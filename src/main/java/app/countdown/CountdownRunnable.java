/*
 * Runnable that performs one countdown-day cloud step through CloudRepository, chosen by taskType.
 * Task 0 and every value other than 1 call fetchCountdownDay with different follow-up callbacks,
 * while task 1 upserts the bean directly.
 */
package app.countdown;

import com.quasavik.mylibrary.bean.CountdownDayBean;

import app.adapter.CallbackDispatcher;
import app.adapter.MultiCallback;

import app.network.SupabaseClients;

import app.sync.CloudRepository;

/**
 * 倒数日本地/云端操作的Runnable封装类
 */
public final class CountdownRunnable implements Runnable {
    public final CloudRepository presenter;
    public final CountdownDayBean bean;
    public final OperationCallback callback;
    /**
     * Values 0 and 1 have their own branches; every other value runs the default branch.
     */
    public final int taskType;

    public CountdownRunnable(final CloudRepository presenter, final CountdownDayBean bean,
                      final OperationCallback callback, final int taskType) {
        this.presenter = presenter;
        this.bean = bean;
        this.callback = callback;
        this.taskType = taskType;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                final CloudRepository p1 = presenter;
                p1.getClass();
                p1.fetchCountdownDay(bean, new MultiCallback(p1, 20, bean, callback));
                break;
            case 1:
                final CloudRepository p2 = presenter;
                // Upsert keyed by the user_id,countdown_id column pair. enqueue returns at once,
                // and CloudOperationCallback with task 1 reports the result later, using the add
                // wording on failure.
                SupabaseClients.getApi(p2.currentAccountToken())
                        .upsertCountdownDay(p2.getUserId2(), p2.getAuthHeader(), "user_id,countdown_id", p2.buildCountdownJson(bean))
                        .enqueue(new CloudOperationCallback(p2, callback, 1));
                break;
            default:
                final CloudRepository p3 = presenter;
                p3.getClass();
                p3.fetchCountdownDay(bean, new CallbackDispatcher(p3, callback, 24));
        }
    }
}
