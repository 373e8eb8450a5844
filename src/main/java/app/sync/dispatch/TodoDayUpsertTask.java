package app.sync.dispatch;

import com.quasavik.mylibrary.bean.TodoDayBean;


import app.network.SupabaseClients;
import app.sync.CloudRepository;

public final class TodoDayUpsertTask implements Runnable {
    public final int mode;

    public final CloudRepository api;

    public final TodoDayBean tododay;
    public final ActionHandler callback;

    public TodoDayUpsertTask(CloudRepository api, TodoDayBean tododay, ActionHandler callback, int mode) {
        this.mode = mode;
        this.api = api;
        this.tododay = tododay;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1: {
                api.processTodoDay(tododay, new app.cloud.MultiCallback(api, 13, tododay, callback));
                break;
            }
            case 0: {
                // The client is picked for each call from the current account token, and the
                // request is enqueued so it completes asynchronously.
                SupabaseClients.getApi(api.currentAccountToken())
                        .upsertTodoDay(api.getUserId2(), api.getAuthHeader(), "user_id,todo_id",
                                api.buildTodoDayJson(tododay))
                        .enqueue(new CloudOperationCallback(api, callback, 1));
                break;
            }
            default:

                api.processTodoDay(tododay, new MultiCallback(api, callback, 0));
                break;
        }
    }
}
