package app.bill.cloud;

import com.google.gson.JsonObject;

import app.network.SupabaseClients;
import app.sync.CloudRepository;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The reply of a bill book rename: once the book row is renamed, the user's bills of the old book
 * are moved to the new name, and BookCloudCallback mode 2 reports the whole rename. mode is kept
 * as its caller passes it.
 */
public final class BookNameCallback implements Callback {
    public final int mode;
    public final CloudRepository cloud;
    public final CloudCallback callback;
    public final String oldName;
    public final String newName;

    public BookNameCallback(CloudRepository cloud, CloudCallback callback, String oldName, String newName, int mode) {
        this.mode = mode;
        this.cloud = cloud;
        this.callback = callback;
        this.oldName = oldName;
        this.newName = newName;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            cloud.notifyNetworkError(callback, "云端更新失败: " + cloud.describeHttpError(response));
            return;
        }
        HashMap<String, String> filter = new HashMap<>();
        filter.put("user_id", "eq." + cloud.getUserId());
        filter.put("book", "eq." + oldName);
        JsonObject patch = new JsonObject();
        patch.addProperty("book", newName);
        SupabaseClients.getApi(cloud.currentAccountToken()).updateBillPay(cloud.getApiKey(), cloud.getAuthHeader(), filter, patch)
                .enqueue(new BookCloudCallback(cloud, callback, 2));
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        cloud.notifyNetworkError(callback, "云端更新失败: " + t.getMessage());
    }
}
