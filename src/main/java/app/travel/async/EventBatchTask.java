/*
 * Replaces the events of one parent plan in the cloud, or starts a lookup of that plan's info
 * records filtered by place. Mode 0 starts a thread running a mode 2 copy. Mode 2 blocks: it
 * deletes the parent's stored events, then upserts each event in list order, first giving it an id
 * if it has none and setting its parent id, and reports through postResult or postError. Mode 1
 * enqueues an asynchronous info query whose answer goes to CloudRecordCallback with code 13, the
 * listener and the events.
 */
package app.travel.async;

import android.text.TextUtils;

import com.quasavik.mylibrary.bean.TravelEventBean;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import app.store.StringUtils;
import cloud.melsatia.CloudRecordCallback;
import travel.plan.TravelDayClickListener;

// 批量事件处理
public final class EventBatchTask implements Runnable {
    /**
     * 0 spawns a thread, 1 enqueues the query, and any other value runs the blocking replace.
     */
    public final int mode;
    public final CloudTravelRepository service;
    public final String parentId;
    public final List events;
    public final TravelCallback listener;

    public EventBatchTask(int mode, CloudTravelRepository service, TravelCallback listener, String parentId, List events) {
        this.mode=mode;
        this.service=service;
        this.parentId=parentId;
        this.events=events;
        this.listener=listener;
    }

    /**
     * Always builds a mode 1 query task; the TravelDayClickListener is stored in the
     * TravelCallback field, so it must be a TravelCallback.
     */
    public EventBatchTask(CloudTravelRepository service, TravelDayClickListener listener, String parentId,  List events) {
        this.mode=1;
        this.service=service;
        this.parentId=parentId;
        this.listener=listener;
        this.events=events;
    }

    @Override
    public final void run() {
        // The mode 0 branch passes this same list object to the new task, so the background thread
        // works on the caller's list, not a copy.
        TravelCallback listener = this.listener;
        List events = this.events;
        String parentId = this.parentId;
        int mode = this.mode;
        CloudTravelRepository service = this.service;
        switch (mode) {
            case 0:
                // 批量更新旅行计划事件
                new Thread(new EventBatchTask(2, service, listener, parentId, events)).start();
                break;
            case 1: {
                // 查询该计划下带地点的信息记录
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                // Filter values carry their comparison operator as a string prefix: eq. for
                // parent_id and neq. for place_name.
                StringUtils.putPrefixed("eq.", parentId, map, "parent_id");
                map.put("place_name", "neq.");
                service.getApi()
                        .getTravelPlanInfo(service.getApiKey(), service.getAuthHeader(), map)
                        .enqueue(new CloudRecordCallback(service, 13, listener, events));
                break;
            }
            default:
                // 删除旧事件后逐条上传
                try {
                    // Deletion runs first; if it throws IOException, nothing is uploaded and the
                    // save error is posted. If a later upload fails, the deleted events are not
                    // restored.
                    service.deletePlanEvents(parentId);
                    Iterator iterator = events.iterator();
                    String uploadError = null;
                    // The loop leaves through its condition only after a failed upload, once every
                    // event was tried. Success returns from inside once the iterator is exhausted.
                    // An empty list still deletes and then reports success.
                    do {
                        if (!iterator.hasNext()) {
                            service.postResult(listener, null);
                            return;
                        }
                        TravelEventBean event = (TravelEventBean) iterator.next();
                        if (TextUtils.isEmpty(event.getId())) {
                            // The 36-character UUID text loses its four hyphens, leaving a
                            // 32-character hex id.
                            event.setId(UUID.randomUUID().toString().replace("-", ""));
                        }
                        // Every event is re-parented, replacing whatever parent id it already
                        // carried.
                        event.setParentId(parentId);
                        String error = service.upsertEvent(event);
                        // Only the first error is kept; later errors, and later null results, do
                        // not replace it.
                        if (uploadError == null) uploadError = error;
                    } while (uploadError == null || iterator.hasNext());
                    // This is reached only when an upload failed. Events after it are still
                    // sent.
                    service.postError(listener, "云端保存失败: " + uploadError);
                } catch (IOException e) {
                    service.postError(listener, "云端保存失败: " + e.getMessage());
                }
                break;
        }
    }
}
