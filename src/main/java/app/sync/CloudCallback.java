package app.sync;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.AIMessageBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.family.DispatchTask;
import app.family.LocalSyncCallback;
import app.family.TodoFragment;

public final class CloudCallback implements Callback {
    public final int type;
    public final Object target;
    public final Object extra;
    public final boolean flag;

    public CloudCallback(Object target, Object extra, boolean beforeTime, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
        this.flag = beforeTime;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (this.type) {
            case 0:
                ((CloudRepository) this.target).notifyError((ResultCallback) this.extra, "云端读取失败: " + t.getMessage());
                return;
            default:
                TodoFragment fragment = (TodoFragment) this.target;
                // Once the fragment is detached, a late failure is dropped without any message.
                if (fragment.isAdded()) {
                    String errMsg = TodoFragment.buildErrorMessage(fragment, call, null, t, "");
                    fragment.handler.post(new DispatchTask(fragment, errMsg, 2));
                    return;
                }
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        CloudRepository cloudRepository;
        switch (this.type) {
            case 0:
                // A 2xx code with a null body still counts as a failure, so the consumer never
                // receives a null list.
                if (!response.isSuccessful() || response.body() == null) {
                    cloudRepository = (CloudRepository) this.target;
                    cloudRepository.notifyError((ResultCallback) this.extra, "云端读取失败: " + cloudRepository.describeHttpError(response));
                    return;
                } else {
                    ArrayList<AIMessageBean> list = new ArrayList<>();
                    for (JsonObject item : (List<JsonObject>) response.body()) {
                        CloudRepository repository = (CloudRepository) this.target;
                        // finish keeps the stored number, while favorite and edited become true
                        // only when the stored number is exactly 1; any other value gives false.
                        AIMessageBean bean = new AIMessageBean(repository.getJsonString(item, "message_id"), repository.getJsonString(item, "type"), repository.getJsonString(item, "text"), repository.getJsonString(item, "all_text"), repository.getJsonString(item, "result_text"), repository.getJsonString(item, "result_id"), repository.getJsonString(item, "result_uri"), repository.readIntField(item, "finish"), repository.getJsonString(item, "attr_1"), repository.getJsonString(item, "attr_2"), repository.readIntField(item, "favorite") == 1, repository.readIntField(item, "edited") == 1, repository.getJsonString(item, "edit_uri"), repository.getJsonString(item, "create_time"), repository.getJsonString(item, "finish_time"));
                        list.add(bean);
                    }
                    if (this.flag) {
                        // The list is passed on in the reverse of the server's order, so rows that
                        // arrive as a, b, c are delivered as c, b, a.
                        Collections.reverse(list);
                    }
                    CloudRepository.postCollectionPayload((CloudRepository) this.target, (ResultCallback) this.extra, list);
                    return;
                }
            default:
                TodoFragment fragment = (TodoFragment) this.target;
                if (fragment.isAdded()) {
                    if (response.isSuccessful() && response.body() != null) {
                        ArrayList<TodoBean> todos = new ArrayList<>((List<TodoBean>) this.extra);
                        for (JsonObject item : (List<JsonObject>) response.body()) {
                            JsonElement status;
                            JsonElement priority;
                            // status and priority fall back to 0 when the key is missing or holds
                            // JSON null; the three empty-string arguments are fixed and are not
                            // read from the row.
                            TodoBean todo = new TodoBean(TodoFragment.readString(item, "todo_id"), TodoFragment.readString(item, "title"),
                                    TodoFragment.readString(item, "description"),
                                    (status = item.get("status")) != null && !status.isJsonNull() ? status.getAsInt() : 0,
                                    TodoFragment.readString(item, "progress"),
                                    (priority = item.get("priority")) != null && !priority.isJsonNull() ? priority.getAsInt() : 0,
                                    "", TodoFragment.readString(item, "label"), TodoFragment.readString(item, "create_time"),
                                    TodoFragment.readString(item, "update_time"), "", "");
                            todo.setCloudId(TodoFragment.readString(item, "id"));
                            todo.setUserId(TodoFragment.readString(item, "user_id"));
                            // with the flag set, the current user's own todos are skipped
                            if (this.flag && !TextUtils.isEmpty(fragment.userId) && fragment.userId.equals(todo.getUserId())) {
                                continue;
                            }
                            todos.add(todo);
                        }
                        // The merged list, together with this callback, is posted as task kind 3,
                        // so the work runs on whatever thread the fragment's handler serves.
                        fragment.handler.post(new DispatchTask(this, todos, 3));
                        return;
                    }
                    // Reached on a non-2xx code, and also on a 2xx code that comes with no body.
                    int code = response.code();
                    ResponseBody errorResponseBody = response.errorBody();
                    String errorMsg = "";
                    if (errorResponseBody != null) {
                        // If reading the error body throws, errorMsg stays empty, so even a 401
                        // then takes the generic error branch below.
                        try {
                            errorMsg = response.errorBody().string();
                        } catch (Exception ignored) { }
                    }
                    // an expired token is refreshed once before anything else is shown
                    if (code == 401 && (errorMsg.contains("JWT expired") || errorMsg.contains("PGRST303"))) {
                        // While a refresh is already running, a further expired-token reply is
                        // dropped with no message, so only one refresh is started at a time.
                        if (!fragment.loading) {
                            UserSession session = AppPreferences.getCloudSupabaseConfig(fragment.requireContext());
                            // With no refresh token there is nothing to refresh with, so the
                            // stored login is cleared instead.
                            if (TextUtils.isEmpty(session.refreshToken)) {
                                fragment.clearLogin();
                            } else {
                                // The flag is raised before the refresh call, so a reply that
                                // arrives while the refresh runs sees it and starts no second
                                // refresh.
                                fragment.loading = true;
                                fragment.pendingTasks.N(session.url, session.apiKey, session.refreshToken, new LocalSyncCallback(fragment, session));
                            }
                        }
                    } else {
                        String msg = TodoFragment.buildErrorMessage(fragment, call, response, null, errorMsg);
                        fragment.handler.post(new DispatchTask(fragment, msg, 2));
                    }
                    return;
                }
                return;
        }
    }
}
