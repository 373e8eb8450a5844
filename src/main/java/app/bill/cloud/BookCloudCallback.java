/*
 * Turns Retrofit responses for book requests into CloudCallback results, with the mode choosing
 * how the body is read. Mode 0 collects each returned row's non-empty name. Mode 1 returns the
 * first row's name from an add. Mode 2 ends a rename once the matching pay records are updated.
 * Any other mode, used for deletes, checks only the status. Successes go through
 * CloudRepository.postBookSuccess, and every failure goes through notifyNetworkError with a
 * mode-specific prefix.
 */
package app.bill.cloud;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.sync.CloudRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BookCloudCallback implements Callback {
    /**
     * BookSaveTask passes 1 for its upsert and 3 for its delete; CountdownLoadCallback passes 2
     * for the pay update after a rename.
     */
    public final int mode;
    public final CloudRepository cloud; public final CloudCallback callback;

    public BookCloudCallback(CloudRepository cr, CloudCallback cb, int mode) {
        this.mode = mode;
        this.cloud = cr; this.callback = cb;
    }

    @Override
    public final void onResponse(Call call, Response resp) {
        CloudCallback cb = callback;
        CloudRepository cr = cloud;
        switch (mode) {
            case 0: {
                if (resp.isSuccessful() && resp.body() != null) {
                    List<String> names = new ArrayList<>();
                    for (JsonObject o : (List<JsonObject>) resp.body()) {
                        String n = cr.getJsonString(o, "name");
                        if (!TextUtils.isEmpty(n)) names.add(n);
                    }
                    // An empty list is never reported: if no row has a name, a single fixed
                    // default book name is returned instead.
                    if (names.isEmpty()) names.add("日常账本");
                    CloudRepository.postBookSuccess(cr, cb, names);
                } else {
                    cr.notifyNetworkError(cb, "云端读取失败: " + cr.describeHttpError(resp));
                }
                break;
            }
            case 1: {
                // An add with an empty result array is reported as a failure, because there is no
                // name to return.
                if (resp.isSuccessful() && resp.body() != null && !((List) resp.body()).isEmpty()) {
                    CloudRepository.postBookSuccess(cr, cb, cr.getJsonString((JsonObject) ((List) resp.body()).get(0), "name"));
                } else {
                    cr.notifyNetworkError(cb, "云端添加失败: " + cr.describeHttpError(resp));
                }
                break;
            }
            case 2: {
                // Reached after the book itself has been renamed. The pay update needs a 2xx
                // status.
                if (resp.isSuccessful()) {
                    CloudRepository.postBookSuccess(cr, cb, null);
                } else {
                    cr.notifyNetworkError(cb, "云端重命名失败: " + cr.describeHttpError(resp));
                }
                break;
            }
            default: {
                if (resp.isSuccessful()) {
                    CloudRepository.postBookSuccess(cr, cb, null);
                } else {
                    cr.notifyNetworkError(cb, "云端删除失败: " + cr.describeHttpError(resp));
                }
                break;
            }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        CloudCallback cb = callback;
        CloudRepository cr = cloud;
        // Transport failures reuse the same per-mode prefixes, followed by the exception message.
        switch (mode) {
            case 0:
                cr.notifyNetworkError(cb, "云端读取失败: " + t.getMessage());
                break;
            case 1:
                cr.notifyNetworkError(cb, "云端添加失败: " + t.getMessage());
                break;
            case 2:
                // the pay update after a book rename reports its failure
                cr.notifyNetworkError(cb, "云端重命名失败: " + t.getMessage());
                break;
            default:
                cr.notifyNetworkError(cb, "云端删除失败: " + t.getMessage());
                break;
        }
    }
}
