package cloud.melsatia;

import android.text.TextUtils;

import app.sync.CloudRepository;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.data.ApiCallback;

import app.family.CompletionCallback;
import app.family.FamilyHomeFragment;
import app.family.ListResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.store.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CloudSyncCallback implements Callback {
    public final int type;
    public final Object client;
    public final List items;
    public final Object result;
    public final String category;
    public final Object extra;

    public CloudSyncCallback(Object client, List items, Object result, String category, Object extra, int type) {
        this.type = type;
        this.client = client;
        this.items = items;
        this.result = result;
        this.category = category;
        this.extra = extra;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        switch (this.type) {
            case 0:
                StringUtils.reportFailure(th, new StringBuilder("\u4e91\u7aef\u4fdd\u5b58\u5931\u8d25: "), (CloudRepository) this.client, (CloudCallbackResult) this.result);
                return;
            default:
                ((ListResultCallback) ((CompletionCallback) this.extra)).onResult(this.items);
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Boolean bool;
        CloudSyncCallback cloudSyncCallback = this;
        List items = cloudSyncCallback.items;
        String category = cloudSyncCallback.category;
        switch (cloudSyncCallback.type) {
            case 0:
                if (!response.isSuccessful()) {
                    // An HTTP error becomes an exception whose message carries the status code,
                    // for example HTTP 500. It is reported through the same path as a network
                    // failure.
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                // Shared countdown of tag uploads still in flight
                int[] pending = {items.size()};
                // With no names there is nothing to upload, so success is posted at once with
                // null. Otherwise every ApiCallback gets the same one-element array, so all
                // uploads share a single counter.
                if (pending[0] == 0) {
                    CloudRepository.postSuccess((CloudRepository) cloudSyncCallback.client, (CloudCallbackResult) cloudSyncCallback.result, null);
                    return;
                }
                for (String name : (List<String>) items) {
                    JsonObject jsonObject = new JsonObject();
                    CloudRepository repository = (CloudRepository) cloudSyncCallback.client;
                    jsonObject.addProperty("user_id", repository.getUserId());
                    jsonObject.addProperty("name", name);
                    jsonObject.addProperty("category", category);
                    Object archivedMap = cloudSyncCallback.extra;
                    if (archivedMap != null) {
                        bool = (Boolean) ((Map) archivedMap).get(name);
                    } else {
                        bool = null;
                    }
                    // is_archived is 1 only when extra maps this name to true. A null map, a
                    // missing name or false all give 0.
                    jsonObject.addProperty("is_archived", Integer.valueOf((bool == null || !bool.booleanValue()) ? 0 : 1));
                    repository.getApi().createBloggerTag(repository.getApiKey(), repository.getAuthHeader(), jsonObject).enqueue(new ApiCallback(cloudSyncCallback, pending, 3));
                }
                return;
            default:
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList todos = new ArrayList();
                    for (JsonObject jsonObject : (List<JsonObject>) response.body()) {
                        String todoId = FamilyHomeFragment.optStringValue(jsonObject, "todo_id");
                        if (TextUtils.isEmpty(todoId)) {
                            todoId = FamilyHomeFragment.optStringValue(jsonObject, "id");
                        }
                        TodoBean todoBean = new TodoBean(todoId, FamilyHomeFragment.optStringValue(jsonObject, "title"), FamilyHomeFragment.optStringValue(jsonObject, "description"), FamilyHomeFragment.optIntValue(jsonObject, "status"), FamilyHomeFragment.optStringValue(jsonObject, "progress"), FamilyHomeFragment.optIntValue(jsonObject, "priority"), FamilyHomeFragment.optStringValue(jsonObject, "target_date"), FamilyHomeFragment.optStringValue(jsonObject, "label"), FamilyHomeFragment.optStringValue(jsonObject, "create_time"), FamilyHomeFragment.optStringValue(jsonObject, "update_time"), FamilyHomeFragment.optStringValue(jsonObject, "link"), FamilyHomeFragment.optStringValue(jsonObject, "project_name"));
                        todoBean.setCloudId(FamilyHomeFragment.optStringValue(jsonObject, "id"));
                        todoBean.setUserId(FamilyHomeFragment.optStringValue(jsonObject, "user_id"));
                        todos.add(todoBean);
                    }
                    items.addAll(FamilyHomeFragment.buildTodoEvents(category, todos, (List) cloudSyncCallback.result));
                }
                ((ListResultCallback) ((CompletionCallback) cloudSyncCallback.extra)).onResult(items);
                return;
        }
    }
}
