/*
 * Turns Retrofit replies for cloud role requests into calls on the wrapped callback, with the
 * handling picked by the mode fixed at construction. Success always goes out through
 * CloudRepository.postSuccess, and failure through the owner's notifyRefreshError with a message
 * prefix chosen per mode. As an OperationCallback it can also be the next step of a chained
 * request. It receives a looked-up role id, sends the delete for it, and attaches a fresh mode-0
 * handler to read that delete's reply.
 */
package app.data2;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.CalendarRoleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.network.SupabaseClients;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.sync.CloudRepository;

public final class RoleResponseHandler implements Callback, OperationCallback {
    /**
     * Modes as onResponse reads them: 0 delete reply, 1 lookup of one role, 2 role list, 3 upsert
     * reply. Any other value treats every reply as success with null.
     */
    public final int mode;

    public final CloudRepository owner;

    public final OperationCallback callback;

    public RoleResponseHandler(CloudRepository owner, OperationCallback callback, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError3(String message) {
        switch (this.mode) {
            case 0:
                this.owner.notifyRefreshError(this.callback, message);
                break;
            default:
                this.owner.notifyRefreshError(this.callback, message);
                break;
        }
    }

    @Override
    public void onSuccess(Object data) {
        switch (this.mode) {
            case 0:
                // Mode 0 answers an existence check: the Boolean is true only for a non-null bean
                // with a non-empty name. A bean named "" gives false, and so does null.
                CalendarRoleBean bean = (CalendarRoleBean) data;
                CloudRepository.postSuccess(this.owner, this.callback, Boolean.valueOf((bean != null && !TextUtils.isEmpty(bean.getName()))));
                break;
            default:
                // The looked-up role id; delete that row
                String id = (String) data;
                HashMap params = CommonHelper.newHashMap(this.owner);
                params.put("id", "eq." + id);
                // The follow-up handler is built in mode 0, so the delete's reply is reported as a
                // delete. The original callback is carried forward and receives the final result.
                SupabaseClients.getApi(this.owner.currentAccountToken()).deleteCalendarRole(this.owner.getUserId2(), this.owner.getAuthHeader(), params).enqueue(new RoleResponseHandler(this.owner, this.callback, 0));
                break;
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch (this.mode) {
            case 0:
                this.owner.notifyRefreshError(this.callback, "云端删除失败: " + t.getMessage());
                break;
            case 1:
                this.owner.notifyRefreshError(this.callback, "云端读取失败: " + t.getMessage());
                break;
            case 2:
                this.owner.notifyRefreshError(this.callback, "云端读取失败: " + t.getMessage());
                break;
            case 3:
                this.owner.notifyRefreshError(this.callback, "云端添加失败: " + t.getMessage());
                break;
            default:
                this.owner.notifyRefreshError(this.callback, "云端删除角色失败: " + t.getMessage());
                break;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        JsonObject body;
        switch (this.mode) {
            case 0:
                // Any 2xx status counts as a completed delete; the body is not read.
                if (response.isSuccessful()) {
                    CloudRepository.postSuccess(this.owner, this.callback, null);
                    break;
                }
                this.owner.notifyRefreshError(this.callback, "云端删除失败: " + this.owner.describeHttpError(response));
                break;
            case 1:
                // Only the first row is used. An empty list, a null body and an HTTP error all end
                // in success with null, the same as no match.
                if (response.isSuccessful() && response.body() != null) {
                    List<JsonObject> results = (List<JsonObject>) response.body();
                    if (!results.isEmpty()) {
                        body = results.get(0);
                        CloudRepository.postSuccess(this.owner, this.callback, CloudRepository.parseCalendarRole(this.owner, body));
                        break;
                    }
                }
                CloudRepository.postSuccess(this.owner, this.callback, null);
                break;
            case 2:
                // The body is assumed to be a list of JSON rows. An empty list yields an empty
                // role list, not an error.
                if (response.isSuccessful() && response.body() != null) {
                    List<CalendarRoleBean> roles = new ArrayList<>();
                    for (JsonObject json : (List<JsonObject>) response.body())
                        roles.add(CloudRepository.parseCalendarRole(this.owner, json));
                    CloudRepository.postSuccess(this.owner, this.callback, roles);
                    break;
                }
                this.owner.notifyRefreshError(this.callback, "云端读取失败: " + this.owner.describeHttpError(response));
                break;
            case 3:
                // The upsert reply must echo at least one row. An empty list is reported as an add
                // failure even with a 2xx status.
                if (response.isSuccessful() && response.body() != null) {
                    List<JsonObject> results = (List<JsonObject>) response.body();
                    if (!results.isEmpty()) {
                        body = results.get(0);
                        CloudRepository.postSuccess(this.owner, this.callback, CloudRepository.parseCalendarRole(this.owner, body));
                        break;
                    }
                }
                this.owner.notifyRefreshError(this.callback, "云端添加失败: " + this.owner.describeHttpError(response));
                break;
            default:
                // Unknown modes ignore status and body and post success with null.
                CloudRepository.postSuccess(this.owner, this.callback, null);
                break;
        }
    }
}
