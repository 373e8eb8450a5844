/*
 * Retrofit callback whose mode picks how a response is handled; repo, callback and mapper are held
 * as Object and cast per mode, so each must match its mode or a ClassCastException follows. Modes
 * 0 and 1 finish an insert driven by a HabitUtils task: the first returned row is parsed and
 * posted, a 409 with retries left asks the task for a new id and hands it back to the repository,
 * and anything else reports an error. Any other mode finishes a read, posting every row of the
 * list through CloudRepository.
 */
package app.cloud2;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.auth.Timestamps;
import app.disposal.HabitUtils;
import app.supplement.SupplementCallback;
import app.sync.CloudRepository;

import retrofit2.Call;
import retrofit2.Callback;

public final class CloudCallback implements Callback {
    public final Object repo;
    public final Object callback;
    public final Object mapper;
    /**
     * Attempts still allowed, counting the current one: with 3, a 409 passes 2 on, then 1, and a
     * 409 seen with 1 goes to the error branch instead.
     */
    public final int retries;
    public final int mode;
    public CloudCallback(Object repo, Object callback, Object mapper, int retries, int mode) {
        this.mode = mode;
        this.repo = repo;
        this.callback = callback;
        this.mapper = mapper;
        this.retries = retries;
    }
    @Override
    public void onResponse(Call call, retrofit2.Response resp) {
        switch (mode) {
            case 1: {
                CloudSyncRepository repo = (CloudSyncRepository)this.repo;
                SupplementCallback callback = (SupplementCallback) this.callback;
                HabitUtils du = (HabitUtils) mapper;
                // A successful but empty list also lands in the error branch, since there is no
                // row to parse.
                if (resp.isSuccessful() && resp.body() != null && !((List<?>) resp.body()).isEmpty()) {
                    JsonObject row = ((List<JsonObject>) resp.body()).get(0);
                    repo.postItems(callback, du.parseResponse(row));
                } else if (resp.code() == 409 && retries > 1) {
                    du.onRetry();
                    repo.deleteRecordCallback(du, retries - 1, callback);
                } else {
                    du.onLoadStarted();
                    repo.postErrorResult(callback, "云端添加失败: "+ repo.extractErrorMessage(resp));
                }break;
            }
            case 0:{
                CloudSyncRepository repo = (CloudSyncRepository)this.repo;
                ResultCallback callback = (ResultCallback)this.callback;
                HabitUtils du = (HabitUtils) mapper;
                if (resp.isSuccessful() && resp.body() != null && !((List<?>) resp.body()).isEmpty()) {
                    JsonObject row = ((List<JsonObject>) resp.body()).get(0);
                    repo.postValue(callback, du.parseResponseObject(row));
                } else if (resp.code() == 409 && retries > 1) {
                    du.onRetry();
                    repo.deleteRecord(du, retries - 1, callback);
                } else {
                    du.onLoadStarted();
                    repo.postErrorToast(callback, "云端添加失败: "+ repo.extractErrorMessage(resp));
                }
                break;
            }
            default: {
                CloudRepository repo = (CloudRepository)this.repo;
                app.network.ResultCallback cb = (app.network.ResultCallback)this.callback;
                // Unlike the insert modes, an empty list counts as success here and is posted as
                // is.
                if (resp.isSuccessful() && resp.body() != null) {
                    List rows = (List) resp.body();
                    ArrayList first = new ArrayList<>();
                    ArrayList second = new ArrayList<>();
                    // second stays empty, so merged holds exactly the response rows in their
                    // original order.
                    for (Timestamps item : (List<Timestamps>) rows) first.add(item);
                    ArrayList merged = new ArrayList<>(first);
                    merged.addAll(second);
                    CloudRepository.postEntries(repo, cb, merged);
                } else repo.notifyCompletion(cb, "云端读取失败: "+repo.describeHttpError(resp));
            }
        }
    }
    @Override
    public void onFailure(Call call, Throwable t) {
        // A transport failure carries no status code, so no retry is tried; the task's
        // onLoadStarted still runs before the error is posted.
        switch (mode) {
            case 1: {
                CloudSyncRepository repo = (CloudSyncRepository)this.repo;
                SupplementCallback callback = (SupplementCallback) this.callback;
                HabitUtils du = (HabitUtils) mapper;
                du.onLoadStarted();
                repo.postErrorResult(callback, "云端添加失败: " + t.getMessage());
                break;
            }
            case 0:{
                CloudSyncRepository repo = (CloudSyncRepository)this.repo;
                ResultCallback callback = (ResultCallback)this.callback;
                HabitUtils du = (HabitUtils) mapper;
                du.onLoadStarted();
                repo.postErrorToast(callback, "云端添加失败: " + t.getMessage());
                break;
            }
            default: {
                CloudRepository repo = (CloudRepository)this.repo;
                app.network.ResultCallback callback = (app.network.ResultCallback)this.callback;
                repo.notifyCompletion(callback,"云端读取失败: "+t.getMessage());
            }
        }
    }
}
