package app.sync.dispatch;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.widget.WidgetRefreshScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.sync.CloudRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CloudOperationCallback implements Callback {
    public final int opCode;
    public final CloudRepository host;
    public final ActionHandler listener;

    public CloudOperationCallback(CloudRepository cloudRepository, ActionHandler actionHandler, int opCode) {
        this.opCode = opCode;
        this.host = cloudRepository;
        this.listener = actionHandler;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable error) {
        int opCode = this.opCode;
        ActionHandler actionHandler = this.listener;
        CloudRepository cloudRepository = this.host;
        switch (opCode) {
            case 0:
                cloudRepository.dispatchErrorToWatcher(actionHandler, "云端读取失败: " + error.getMessage());
                break;
            case 1:
                cloudRepository.dispatchErrorToWatcher(actionHandler, "云端添加失败: " + error.getMessage());
                break;
            case 2:
                cloudRepository.dispatchErrorToWatcher(actionHandler, "云端更新失败: " + error.getMessage());
                break;
            default:
                cloudRepository.dispatchErrorToWatcher(actionHandler, "云端删除失败: " + error.getMessage());
                break;
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        int opCode = this.opCode;
        CloudRepository cloudRepository = this.host;
        ActionHandler actionHandler = this.listener;
        switch (opCode) {
            case 0:
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList todoDays = new ArrayList();
                    Iterator iterator = ((List) response.body()).iterator();
                    while (iterator.hasNext()) {
                        todoDays.add(CloudRepository.parseTodoDay(cloudRepository, (JsonObject) iterator.next()));
                    }
                    cloudRepository.postTodoResult(actionHandler, todoDays);
                } else {
                    cloudRepository.dispatchErrorToWatcher(actionHandler, "云端读取失败: " + cloudRepository.describeHttpError(response));
                }
                break;
            case 1:
                // Add and update expect the changed row back. An empty array counts as failure,
                // and only the first element is used.
                if (!response.isSuccessful() || response.body() == null || ((List) response.body()).isEmpty()) {
                    cloudRepository.dispatchErrorToWatcher(actionHandler, "云端添加失败: " + cloudRepository.describeHttpError(response));
                    break;
                } else {
                    cloudRepository.postTodoResult(actionHandler, CloudRepository.parseTodoDay(cloudRepository, (JsonObject) ((List) response.body()).get(0)));
                    WidgetRefreshScheduler.schedule(cloudRepository.context);
                    break;
                }
            case 2:
                if (!response.isSuccessful() || response.body() == null || ((List) response.body()).isEmpty()) {
                    cloudRepository.dispatchErrorToWatcher(actionHandler, "云端更新失败: " + cloudRepository.describeHttpError(response));
                    break;
                } else {
                    cloudRepository.postTodoResult(actionHandler, CloudRepository.parseTodoDay(cloudRepository, (JsonObject) ((List) response.body()).get(0)));
                    WidgetRefreshScheduler.schedule(cloudRepository.context);
                    break;
                }
            default:
                // A delete needs only a successful status. The body is ignored and null is posted
                // as the result.
                if (response.isSuccessful()) {
                    cloudRepository.postTodoResult(actionHandler, null);
                    WidgetRefreshScheduler.schedule(cloudRepository.context);
                } else {
                    cloudRepository.dispatchErrorToWatcher(actionHandler, "云端删除失败: " + cloudRepository.describeHttpError(response));
                }
                break;
        }
    }
}
