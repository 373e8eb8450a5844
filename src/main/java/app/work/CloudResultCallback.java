/*
 * Sits between a lower-level result and the caller's ResultListener, reshaping the result
 * according to kind. Kinds 0, 1 and 4 reduce a list to its first bean. Kind 2 and unlisted kinds
 * report success with null. Kind 3 starts a second fetch of the user's stages before anything
 * reaches the caller. Every error is forwarded unchanged through service.reportError.
 */
package app.work;

import com.quasavik.mylibrary.bean.WorkGroupBean;
import com.quasavik.mylibrary.bean.WorkStageBean;
import com.quasavik.mylibrary.bean.WorkTaskBean;

import java.util.LinkedHashMap;
import java.util.List;

import app.sync.CloudRepository;
import app.sync.dispatch.MultiCallback;

public final class CloudResultCallback implements ResultListener {
    public final CloudRepository service;
    public final ResultListener callback;
    /**
     * The same value routes onSuccess, onError3 and dispatchList, so it must match the type of
     * list being delivered.
     */
    public final int kind;

    public CloudResultCallback(CloudRepository service, ResultListener callback, int kind) {
        this.kind = kind;
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object list) {
        switch (kind) {
            case 0 -> {
                dispatchList((List) list);
            }
            case 1 -> {
                dispatchList((List) list);
            }
            // Ignores the received value and only signals completion with null, as does the
            // default branch below.
            case 2 -> {
                service.postResultMainH(callback, null);
            }
            case 3 -> {
                dispatchList((List) list);
            }
            case 4 -> {
                dispatchList((List) list);
            }
            default -> {
                service.postResultMainH(callback, null);
            }
        }
    }

    @Override
    public void onError3(String message) {
        // All kinds handle an error the same way.
        switch (kind) {
            case 0 -> service.reportError(callback, message);
            case 1 -> service.reportError(callback, message);
            case 2 -> service.reportError(callback, message);
            case 3 -> service.reportError(callback, message);
            case 4 -> service.reportError(callback, message);
            default -> service.reportError(callback, message);
        }
    }

    public final void dispatchList(List list) {
        switch (kind) {
            case 0 -> {
                WorkStageBean data = null;
                // A null or empty list delivers null instead of failing, for example when no stage
                // row matched.
                if (list != null && !list.isEmpty()) {
                    data = (WorkStageBean) list.get(0);
                }
                service.postResultMainH(callback, data);
            }
            case 3 -> {
                // Fetches work_stages sorted by sort_order ascending, with TaskDeserializer kind
                // 18 parsing each row as a stage. Nothing is posted to the caller here; the
                // MultiCallback receives this callback, the first list and kind 3.
                LinkedHashMap params = service.newUserFilterMap();
                params.put("order", "sort_order.asc");
                TaskDeserializer converter = new TaskDeserializer(service, 18);
                service.fetchWithFilter(converter, new MultiCallback(this, list, 3), "work_stages", params);
            }
            // Arrow cases never fall through, so putting default before case 1 does not change
            // routing. Kind 1 still reaches the WorkTaskBean branch, and kind 4 lands here as a
            // WorkGroupBean.
            default -> {
                WorkGroupBean data = null;
                if (list != null && !list.isEmpty()) {
                    data = (WorkGroupBean) list.get(0);
                }
                service.postResultMainH(callback, data);
            }
            case 1 -> {
                WorkTaskBean data = null;
                if (list != null && !list.isEmpty()) {
                    data = (WorkTaskBean) list.get(0);
                }
                service.postResultMainH(callback, data);
            }
        }
    }
}
