/*
 * Deletes one task from the cloud tables: first its rows in work_task_tags, then its row in
 * work_tasks, each filtered by task_id on top of the user filter map. Kind 0 only starts a new
 * thread that runs a kind-1 copy, so the blocking execute() calls leave the caller's thread. Any
 * other kind runs them directly.
 */
package app.work;

import app.sync.CloudRepository;

import java.io.IOException;
import java.util.Map;

import retrofit2.Response;

public final class CloudDeleteTask implements Runnable {
    public final CloudRepository service;
    public final String taskId;
    public final ResultListener callback;
    public final int kind;

    public CloudDeleteTask(CloudRepository service, String taskId, ResultListener callback, int kind) {
        this.kind = kind;
        this.service = service;
        this.taskId = taskId;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> new Thread(new CloudDeleteTask(service, taskId, callback, 1)).start();
            default -> {
                try {
                    // 先删除任务的标签关联，再删除任务本身
                    Map tagFilter = service.newUserFilterMap();
                    // An equality filter in the eq.<value> form; a task id abc becomes eq.abc.
                    tagFilter.put("task_id", "eq." + taskId);
                    service.getApi().deleteTable(service.getApiKey(), service.getAuthHeader(), "work_task_tags", tagFilter).execute();
                    Map taskFilter = service.newUserFilterMap();
                    taskFilter.put("task_id", "eq." + taskId);
                    // The tag delete's response is not inspected. Only this work_tasks response
                    // decides between success and error.
                    Response response = service.getApi().deleteTable(service.getApiKey(), service.getAuthHeader(), "work_tasks", taskFilter).execute();
                    if (!response.isSuccessful()) {
                        service.reportError(callback, "云端删除失败: " + service.describeHttpError(response));
                    } else {
                        // Success carries no data, so the listener receives null.
                        service.postResultMainH(callback, null);
                    }
                } catch (IOException e) {
                    // An IOException from either request ends the task with an error. If it comes
                    // from the tag delete, the work_tasks delete is never sent.
                    service.reportError(callback, "云端删除失败: " + e.getMessage());
                }
            }
        }
    }
}
