/*
 * Writes the current list order of stages back to the cloud. Each stage's sort_order becomes its
 * index in the list, and updated_at gets a fresh timestamp. Kind 0 spawns a thread that runs a
 * kind-1 copy, while other kinds do the blocking updates on the caller's thread. Rows are updated
 * one request at a time, and the listener gets either one error or a single null success after the
 * last row.
 */
package app.work;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.WorkStageBean;
import com.quasavik.mylibrary.utils.AppUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.sync.CloudRepository;

import retrofit2.Response;

public final class CloudReorderTask implements Runnable {
    public final CloudRepository service;
    /**
     * A raw list whose elements must be WorkStageBean. Its order is the order that gets saved.
     */
    public final List stages;
    public final ResultListener callback;
    public final int kind;

    public CloudReorderTask(CloudRepository service, List stages, ResultListener callback, int kind) {
        this.kind = kind;
        this.service = service;
        this.stages = stages;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> new Thread(new CloudReorderTask(service, stages, callback, 1)).start();
            default -> {
                int i = 0;
                try {
                    // 按列表顺序逐条写回阶段的排序值，任一失败即停止
                    for (; i < stages.size(); i++) {
                        WorkStageBean bean = (WorkStageBean) stages.get(i);
                        Map filter = service.newUserFilterMap();
                        filter.put("stage_id", "eq." + bean.getId());
                        JsonObject body = new JsonObject();
                        // The index becomes the stored order, so a list [B, A] sets B to 0 and A
                        // to 1.
                        body.addProperty("sort_order", Integer.valueOf(i));
                        body.addProperty("updated_at", AppUtils.currentTimestamp());
                        Response response = service.getApi().updateTable(service.getApiKey(), service.getAuthHeader(), "work_stages", filter, body).execute();
                        // Stops at the first rejected update. Earlier rows keep their new
                        // sort_order and later rows keep their old one.
                        if (!response.isSuccessful()) {
                            service.reportError(callback, "云端排序失败: " + service.describeHttpError(response));
                            return;
                        }
                    }
                    // An empty list sends no request and reports success at once.
                    service.postResultMainH(callback, null);
                } catch (IOException e) {
                    service.reportError(callback, "云端排序失败: " + e.getMessage());
                }
            }
        }
    }
}
