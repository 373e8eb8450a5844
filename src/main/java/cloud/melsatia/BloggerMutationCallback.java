/*
 * Sends a follow-up request against the current user's blogger rows once an earlier request
 * completes, with mode choosing which one. Mode 0 clears the category on rows whose category
 * equals value. Mode 1 queries rows whose tags contain value. Any other mode clears the platform
 * on rows whose platform equals value. The earlier response's status and body are never read, so
 * even an HTTP error response leads to the follow-up. The follow-up's outcome goes to a b_2 built
 * from this instance and a number. A failed earlier call is reported with the same delete-failure
 * prefix in every mode.
 */
package cloud.melsatia;

import app.sync.CloudRepository;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.store.StringUtils;

public final class BloggerMutationCallback implements Callback {
    /**
     * Placed directly after the operator prefix with nothing in between: value tech gives
     * category=eq.tech in mode 0 and tags=like.*tech* in mode 1.
     */
    public final String value;
    /**
     * Only 0 and 1 have their own branches; every other value takes the platform branch.
     */
    public final int mode;
    public final CloudCallbackResult callback;
    public final CloudRepository repository;
    public BloggerMutationCallback(int mode, CloudRepository noteRepository, CloudCallbackResult cloudCallback, String value) {
        this.mode = mode;
        this.repository = noteRepository;
        this.value = value;
        this.callback = cloudCallback;
    }
    @Override
    public final void onFailure(Call call, Throwable th) {
        int mode = this.mode;
        CloudCallbackResult cloudCallback = this.callback;
        CloudRepository client = this.repository;
        switch (mode) {
            case 0:
                // Passing the repository and callback lets StringUtils.reportFailure send the
                // Throwable's failure to the caller that started the chain.
                StringUtils.reportFailure(th, new StringBuilder("云端删除失败: "), client, cloudCallback);
                return;
            case 1:
                StringUtils.reportFailure(th, new StringBuilder("云端删除失败: "), client, cloudCallback);
                return;
            default:
                StringUtils.reportFailure(th, new StringBuilder("云端删除失败: "), client, cloudCallback);
        }
    }
    @Override
    public final void onResponse(Call call, Response response) {
        int mode = this.mode;
        String value = this.value;
        CloudRepository client = this.repository;
        switch (mode) {
            case 0:
                {
                    JsonObject object = new JsonObject();
                    // An empty string detaches matching rows from the category instead of deleting
                    // them, and update_time is stamped with AppUtils.now().
                    object.addProperty("category", "");
                    object.addProperty("update_time", AppUtils.now());

                    HashMap whereParams = new HashMap();
                    // The filters use eq. equality operators and always include user_id, so only
                    // the current user's rows can match.
                    whereParams.put("user_id", "eq." + client.getUserId());
                    whereParams.put("category", "eq." + value);

                    client.getApi().updateBlogger(client.getApiKey(), client.getAuthHeader(), whereParams, object).enqueue(new com.google.android.material.internal.b_2(this, 3));
                    return;
                }
            case 1:
                {
                    Map params = new LinkedHashMap();
                    params.put("user_id", "eq." + client.getUserId());
                    // like.*value* matches any tags text containing value, so value news matches
                    // tags daily,news,tech. The LinkedHashMap keeps the parameters in insertion
                    // order.
                    params.put("tags", "like.*" + value + "*");
                    // This mode only reads. The rows go to the b_2 built with this instance and 4.
                    client.getApi().getBlogger(client.getApiKey(), client.getAuthHeader(), params).enqueue(new com.google.android.material.internal.b_2(this, 4));
                    return;
                }
            default:
                {
                    JsonObject object = new JsonObject();
                    // Same as mode 0, but it empties the platform column.
                    object.addProperty("platform", "");
                    object.addProperty("update_time", AppUtils.now());

                    HashMap whereParams = new HashMap();
                    whereParams.put("user_id", "eq." + client.getUserId());
                    whereParams.put("platform", "eq." + value);

                    client.getApi().updateBlogger(client.getApiKey(), client.getAuthHeader(), whereParams, object).enqueue(new com.google.android.material.internal.b_2(this, 5));
                    return;
                }
        }
    }
}
