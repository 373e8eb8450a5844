/*
 * Turns Retrofit responses for bill-class requests into BillClassCallback results, with the mode
 * choosing how the body is read. Mode 0 maps every returned row to a BillClassBean list. Mode 1
 * takes the first row of an add response. Any other mode only checks the status and passes null.
 * Successes go through CloudRepository.postClassSuccess, and every failure, including transport
 * errors, goes through notifyServerError with a mode-specific prefix.
 */
package app.bill.cloud;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.BillClassBean;

import app.sync.CloudRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BillClassCloudCallback implements Callback {
    /**
     * Selects the branch in both handlers; BillClassTask passes 1 for its upsert and 2 for its
     * delete.
     */
    public final int mode;
    public final CloudRepository cloud; public final BillClassCallback callback;

    public BillClassCloudCallback(CloudRepository cr, BillClassCallback cb, int mode) {
        this.mode = mode;
        this.cloud = cr; this.callback = cb;
    }

    @Override
    public final void onResponse(Call call, Response resp) {
        CloudRepository cr = cloud;
        BillClassCallback cb = callback;
        switch (mode) {
            case 0: {
                if (resp.isSuccessful() && resp.body() != null) {
                    List<BillClassBean> list = new ArrayList<>();
                    // The body is cast to a list of JSON rows, and each row's class, subclass and
                    // type strings build one bean, so an empty array still gives a successful
                    // empty list.
                    for (JsonObject o : (List<JsonObject>) resp.body())
                        list.add(new BillClassBean(cr.getJsonString(o, "class"), cr.getJsonString(o, "subclass"), cr.getJsonString(o, "type")));
                    CloudRepository.postClassSuccess(cr, cb, list);
                } else {
                    cr.notifyServerError(cb, "云端读取失败: " + cr.describeHttpError(resp));
                }
                break;
            }
            case 1: {
                // An add counts as failed when the array is empty, since there is then no row to
                // hand back.
                if (resp.isSuccessful() && resp.body() != null && !((List) resp.body()).isEmpty()) {
                    JsonObject o = (JsonObject) ((List) resp.body()).get(0);
                    CloudRepository.postClassSuccess(cr, cb, new BillClassBean(cr.getJsonString(o, "class"), cr.getJsonString(o, "subclass"), cr.getJsonString(o, "type")));
                } else {
                    cr.notifyServerError(cb, "云端添加失败: " + cr.describeHttpError(resp));
                }
                break;
            }
            default: {
                if (resp.isSuccessful()) {
                    CloudRepository.postClassSuccess(cr, cb, null);
                } else {
                    cr.notifyServerError(cb, "云端删除失败: " + cr.describeHttpError(resp));
                }
                break;
            }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        CloudRepository cr = cloud;
        BillClassCallback cb = callback;
        // Transport failures use the same per-mode prefixes as HTTP errors, followed by the
        // exception message.
        switch (mode) {
            case 0:
                cr.notifyServerError(cb, "云端读取失败: " + t.getMessage());
                break;
            case 1:
                cr.notifyServerError(cb, "云端添加失败: " + t.getMessage());
                break;
            default:
                cr.notifyServerError(cb, "云端删除失败: " + t.getMessage());
                break;
        }
    }
}
