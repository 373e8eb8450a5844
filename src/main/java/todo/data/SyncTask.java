package todo.data;

import app.adapter.CallbackDispatcher;
import app.cloud.MultiCallback;
import app.network.SupabaseClients;
import app.sync.CloudRepository;

import com.quasavik.mylibrary.bean.TodoBean;

public final class SyncTask implements Runnable {
    public final int action;
    public final CloudRepository service;
    public final TodoBean todo;
    public final DataCallback callback;

    public SyncTask(CloudRepository service, TodoBean todo, DataCallback callback, int i) {
        this.action = i;
        this.service = service;
        this.todo = todo;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Code 29 selects which follow-up CallbackDispatcher runs after the lookup.
                service.lookupTodo(todo, new CallbackDispatcher(service, callback, 29));
                return;
            case 1:
                SupabaseClients.getApi(service.getBaseUrl())
                        .upsertTodo(service.getApiKey(), service.getAuthorization(), "user_id,todo_id", service.toJson(todo))
                        .enqueue(new CloudCallback(service, callback, 2));
                return;
            default:
                service.lookupTodo(todo, new MultiCallback(service, 11, todo, callback));
                return;
        }
    }
}
