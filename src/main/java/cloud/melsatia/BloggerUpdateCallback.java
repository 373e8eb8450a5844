/*
 * Sends a follow-up update to the current user's blogger rows once an earlier request completes,
 * with mode choosing which update. Mode 0 writes newValue into last_visit_time for the row whose
 * blogger_id equals matchValue. Mode 1 renames category matchValue to newValue, and any other mode
 * does the same for platform. Both renames also refresh update_time. The earlier response is not
 * read, so every completed call leads to the update. The update's outcome goes to a b_2 built from
 * this instance. A failed earlier call is reported with a prefix chosen by mode.
 */
package cloud.melsatia;

import app.sync.CloudRepository;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.store.StringUtils;

public final class BloggerUpdateCallback implements Callback {
    public final int mode;
    /**
     * Written into the row exactly as given. In mode 0 it becomes last_visit_time with no date
     * formatting done here.
     */
    public final String newValue;
    public final CloudRepository repository;
    /**
     * Used only in the filter, after eq. With matchValue old and newValue new in mode 1, every row
     * of this user in category old moves to category new.
     */
    public final String matchValue;
    public final CloudCallbackResult callback;
    public BloggerUpdateCallback(int mode, CloudRepository noteRepository, CloudCallbackResult cloudCallback, String newValue, String matchValue) {
        this.mode = mode;
        this.repository = noteRepository;
        this.newValue = newValue;
        this.matchValue = matchValue;
        this.callback = cloudCallback;
    }
    @Override
    public final void onFailure(Call call, Throwable th) {
        int mode = this.mode;
        CloudCallbackResult cloudCallback = this.callback;
        CloudRepository client = this.repository;
        switch (mode) {
            case 0:
                // Mode 0 uses the record-access prefix; modes 1 and above share the update prefix.
                StringUtils.reportFailure(th, new StringBuilder("云端记录访问失败: "), client, cloudCallback);
                return;
            case 1:
                StringUtils.reportFailure(th, new StringBuilder("云端更新失败: "), client, cloudCallback);
                return;
            default:
                StringUtils.reportFailure(th, new StringBuilder("云端更新失败: "), client, cloudCallback);
        }
    }
    @Override
    public final void onResponse(Call call, Response response) {
        int mode = this.mode;
        String matchValue = this.matchValue;
        CloudRepository client = this.repository;
        String newValue = this.newValue;
        switch (mode) {
            case 0:
                {
                    JsonObject object = new JsonObject();
                    // Mode 0 changes only the visit time and leaves update_time untouched.
                    object.addProperty("last_visit_time", newValue);
                    HashMap whereParams = new HashMap();
                    whereParams.put("user_id", "eq." + client.getUserId());
                    // Both user_id and blogger_id must match, so rows of other users with the same
                    // blogger id are left alone.
                    whereParams.put("blogger_id", "eq." + matchValue);
                    client.getApi().updateBlogger(client.getApiKey(), client.getAuthHeader(), whereParams, object).enqueue(new com.google.android.material.internal.b_2(this, 0));
                    return;
                }
            case 1:
                {
                    JsonObject object = new JsonObject();
                    object.addProperty("category", newValue);
                    // A category rename also stamps update_time with AppUtils.now(), unlike the
                    // visit update.
                    object.addProperty("update_time", AppUtils.now());

                    HashMap whereParams = new HashMap();
                    whereParams.put("user_id", "eq." + client.getUserId());
                    whereParams.put("category", "eq." + matchValue);

                    client.getApi().updateBlogger(client.getApiKey(), client.getAuthHeader(), whereParams, object).enqueue(new com.google.android.material.internal.b_2(this, 1));
                    return;
                }
            default:
                {
                    JsonObject object = new JsonObject();
                    // Same as mode 1, but it renames a platform value instead of a category.
                    object.addProperty("platform", newValue);
                    object.addProperty("update_time", AppUtils.now());

                    HashMap whereParams = new HashMap();
                    whereParams.put("user_id", "eq." + client.getUserId());
                    whereParams.put("platform", "eq." + matchValue);

                    // The numbers 0, 1 and 2 given to b_2 differ per mode.
                    client.getApi().updateBlogger(client.getApiKey(), client.getAuthHeader(), whereParams, object).enqueue(new com.google.android.material.internal.b_2(this, 2));
                    return;
                }
        }
    }
}
