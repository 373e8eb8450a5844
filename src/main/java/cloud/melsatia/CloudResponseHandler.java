/*
 * Turns a Retrofit response into a result for a CloudCallbackResult, with the mode set at
 * construction choosing how the body is read. Most modes need a 2xx status and a non-null body
 * holding a list of JsonObject rows. They then post a list, map, count, boolean or parsed blogger
 * through CloudRepository.postSuccess. Any other response goes to notifyError with a mode-specific
 * prefix plus describeHttpError. Modes 8, 11, 12 and 13 call onSuccess directly, and mode 14
 * reports success whether or not the call fails. Network failures go through
 * StringUtils.reportFailure with the same prefix onResponse would use.
 */
package cloud.melsatia;

import app.sync.CloudRepository;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.store.StringUtils;

public final class CloudResponseHandler implements Callback {
    /**
     * Chooses both the failure prefix and the body handling. Any value without its own case,
     * including negatives and values above 15, takes the category branch.
     */
    public final int mode;
    public final CloudRepository repository;
    public final CloudCallbackResult callback;
    public CloudResponseHandler(int mode, CloudRepository noteRepository, CloudCallbackResult cloudCallback) {
        this.mode = mode;
        this.repository = noteRepository;
        this.callback = cloudCallback;
    }
    @Override
    public final void onFailure(Call call, Throwable th) {
        int mode = this.mode;
        CloudCallbackResult cloudCallback = this.callback;
        CloudRepository client = this.repository;
        switch (mode) {
            case 0:
                StringUtils.reportFailure(th, new StringBuilder("云端读取失败: "), client, cloudCallback);
                return;
            case 1:
                StringUtils.reportFailure(th, new StringBuilder("云端读取失败: "), client, cloudCallback);
                return;
            case 2:
                StringUtils.reportFailure(th, new StringBuilder("云端读取失败: "), client, cloudCallback);
                return;
            case 3:
                StringUtils.reportFailure(th, new StringBuilder("云端读取失败: "), client, cloudCallback);
                return;
            case 4:
                // The failure prefixes by mode: mode 4 uses the delete prefix, 6 and 12 the add
                // prefix, 9 and 13 the update prefix, 7 and 8 the query prefix, and 15 the archive
                // prefix. The rest use the read prefix.
                StringUtils.reportFailure(th, new StringBuilder("云端删除失败: "), client, cloudCallback);
                return;
            case 5:
                StringUtils.reportFailure(th, new StringBuilder("云端读取失败: "), client, cloudCallback);
                return;
            case 6:
                StringUtils.reportFailure(th, new StringBuilder("云端添加失败: "), client, cloudCallback);
                return;
            case 7:
                StringUtils.reportFailure(th, new StringBuilder("云端查询失败: "), client, cloudCallback);
                return;
            case 8:
                StringUtils.reportFailure(th, new StringBuilder("云端查询失败: "), client, cloudCallback);
                return;
            case 9:
                StringUtils.reportFailure(th, new StringBuilder("云端更新失败: "), client, cloudCallback);
                return;
            case 10:
                StringUtils.reportFailure(th, new StringBuilder("云端读取失败: "), client, cloudCallback);
                return;
            case 11:
                StringUtils.reportFailure(th, new StringBuilder("云端读取失败: "), client, cloudCallback);
                return;
            case 12:
                StringUtils.reportFailure(th, new StringBuilder("云端添加失败: "), client, cloudCallback);
                return;
            case 13:
                StringUtils.reportFailure(th, new StringBuilder("云端更新失败: "), client, cloudCallback);
                return;
            case 14:
                // Mode 14 ignores the Throwable and posts null as success, matching its
                // onResponse.
                CloudRepository.postSuccess(client, cloudCallback, null);
                return;
            case 15:
                StringUtils.reportFailure(th, new StringBuilder("云端归档失败: "), client, cloudCallback);
                return;
            default:
                StringUtils.reportFailure(th, new StringBuilder("云端读取失败: "), client, cloudCallback);
        }
    }
    @Override
    public final void onResponse(Call call, Response response) {
        int mode = this.mode;
        // Only mode 8 sets this to false. It starts true, so an archived first row yields true.
        boolean success = true;
        CloudRepository client = this.repository;
        CloudCallbackResult cloudCallback = this.callback;
        switch (mode) {
            case 0:
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList arrayList = new ArrayList();
                    // Unchecked cast. A body that is not a list of JsonObject fails here with
                    // ClassCastException.
                    for (JsonObject object : (List<JsonObject>) response.body()) {
                        String platform = client.getJsonString(object, "platform");
                        // Empty platforms are skipped and duplicates dropped in first-seen order,
                        // so rows a, empty, b, a give [a, b].
                        if (!platform.isEmpty() && !arrayList.contains(platform)) {
                            arrayList.add(platform);
                        }
                    }
                    CloudRepository.postSuccess(client, cloudCallback, arrayList);
                } else {
                    client.notifyError(cloudCallback, "云端读取失败: " + client.describeHttpError(response));
                }
                return;
            case 1:
                if (response.isSuccessful() && response.body() != null) {
                    HashMap hashMap = new HashMap();
                    for (JsonObject object : (List<JsonObject>) response.body()) {
                        String tagName = client.getJsonString(object, "name");
                        String tagAvatar = client.getJsonString(object, "avatar");
                        // Rows with an empty name are dropped. A repeated name keeps the avatar
                        // from the last row, so (x,a1),(x,a2) gives x mapped to a2.
                        if (!tagName.isEmpty()) {
                            hashMap.put(tagName, tagAvatar);
                        }
                    }
                    CloudRepository.postSuccess(client, cloudCallback, hashMap);
                } else {
                    client.notifyError(cloudCallback, "云端读取失败: " + client.describeHttpError(response));
                }
                return;
            case 2:
                if (response.isSuccessful() && response.body() != null) {
                    HashMap visitMap = new HashMap();
                    for (JsonObject object : (List<JsonObject>) response.body()) {
                        String visitTime = client.getJsonString(object, "visit_time");
                        // The first ten characters are used as the date key. Visits at 09:00 and
                        // 18:30 on one day share a key with count 2, and values shorter than ten
                        // characters are skipped.
                        if (visitTime.length() >= 10) {
                            String date = visitTime.substring(0, 10);
                            // getOrDefault starts a new date at 0 before adding one.
                            visitMap.put(date, ((Integer) visitMap.getOrDefault(date, 0)).intValue() + 1);
                        }
                    }
                    CloudRepository.postSuccess(client, cloudCallback, visitMap);
                } else {
                    client.notifyError(cloudCallback, "云端读取失败: " + client.describeHttpError(response));
                }
                return;
            case 3:
                if (response.isSuccessful() && response.body() != null) {
                    // Posts the number of returned rows, not any field inside them. With select=id
                    // from BloggerVisitFetcher mode 0, this is the visit count.
                    CloudRepository.postSuccess(client, cloudCallback, ((List) response.body()).size());
                } else {
                    client.notifyError(cloudCallback, "云端读取失败: " + client.describeHttpError(response));
                }
                return;
            case 4:
                // A delete needs only a 2xx status; a null body still counts as success.
                if (response.isSuccessful()) {
                    CloudRepository.postSuccess(client, cloudCallback, null);
                } else {
                    client.notifyError(cloudCallback, "云端删除失败: " + client.describeHttpError(response));
                }
                return;
            case 5:
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList arrayList = new ArrayList();
                    for (JsonObject object : (List<JsonObject>) response.body()) {
                        // Unlike mode 0 and the default branch, names are kept as returned,
                        // including empty ones and duplicates.
                        arrayList.add(client.getJsonString(object, "name"));
                    }
                    CloudRepository.postSuccess(client, cloudCallback, arrayList);
                } else {
                    client.notifyError(cloudCallback, "云端读取失败: " + client.describeHttpError(response));
                }
                return;
            case 6:
                if (response.isSuccessful() && response.body() != null) {
                    // The body's contents are not inspected; any non-null body counts as added.
                    CloudRepository.postSuccess(client, cloudCallback, Boolean.TRUE);
                } else {
                    client.notifyError(cloudCallback, "云端添加失败: " + client.describeHttpError(response));
                }
                return;
            case 7:
                if (response.isSuccessful() && response.body() != null) {
                    // Posts true when at least one row matched and false for an empty list.
                    CloudRepository.postSuccess(client, cloudCallback, !((List) response.body()).isEmpty());
                } else {
                    client.notifyError(cloudCallback, "云端查询失败: " + client.describeHttpError(response));
                }
                return;
            case 8:
                if (response.isSuccessful() && response.body() != null) {
                    // No rows gives false. Otherwise only the first row decides, giving true when
                    // readIntField reads 1 from is_archived.
                    if (((List) response.body()).isEmpty()) {
                        CloudRepository.postSuccess(client, cloudCallback, Boolean.FALSE);
                    } else {
                        JsonObject item = (JsonObject) ((List) response.body()).get(0);
                        if (client.readIntField(item, "is_archived") != 1) {
                            success = false;
                        }
                        // This branch calls onSuccess directly instead of going through
                        // CloudRepository.postSuccess.
                        cloudCallback.onSuccess(success);
                    }
                } else {
                    client.notifyError(cloudCallback, "云端查询失败: " + client.describeHttpError(response));
                }
                return;
            case 9:
                if (response.isSuccessful()) {
                    CloudRepository.postSuccess(client, cloudCallback, null);
                } else {
                    client.notifyError(cloudCallback, "云端更新失败: " + client.describeHttpError(response));
                }
                return;
            case 10:
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList arrayList = new ArrayList();
                    for (JsonObject object : (List<JsonObject>) response.body()) {
                        // Rows are parsed by CloudRepository.parseBlogger in response order.
                        arrayList.add(CloudRepository.parseBlogger(client, object));
                    }
                    CloudRepository.postSuccess(client, cloudCallback, arrayList);
                } else {
                    client.notifyError(cloudCallback, "云端读取失败: " + client.describeHttpError(response));
                }
                return;
            case 11:
                // An empty list also takes the error path, and only the first row is parsed.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    cloudCallback.onSuccess(CloudRepository.parseBlogger(client, (JsonObject) ((List) response.body()).get(0)));
                } else {
                    client.notifyError(cloudCallback, "云端读取失败: " + client.describeHttpError(response));
                }
                return;
            case 12:
                // Same as mode 11, but failure uses the add prefix.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    cloudCallback.onSuccess(CloudRepository.parseBlogger(client, (JsonObject) ((List) response.body()).get(0)));
                } else {
                    client.notifyError(cloudCallback, "云端添加失败: " + client.describeHttpError(response));
                }
                return;
            case 13:
                // Same as mode 11, but failure uses the update prefix.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    cloudCallback.onSuccess(CloudRepository.parseBlogger(client, (JsonObject) ((List) response.body()).get(0)));
                } else {
                    client.notifyError(cloudCallback, "云端更新失败: " + client.describeHttpError(response));
                }
                return;
            case 14:
                // Posts null without looking at the status or the body.
                CloudRepository.postSuccess(client, cloudCallback, null);
                return;
            case 15:
                // Archiving needs only a 2xx status, like delete and update.
                if (response.isSuccessful()) {
                    CloudRepository.postSuccess(client, cloudCallback, null);
                } else {
                    client.notifyError(cloudCallback, "云端归档失败: " + client.describeHttpError(response));
                }
                return;
            default:
                // The default branch collects distinct non-empty categories in first-seen order,
                // the same way mode 0 handles platforms.
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList arrayList = new ArrayList();
                    for (JsonObject object : (List<JsonObject>) response.body()) {
                        String cat = client.getJsonString(object, "category");
                        if (!cat.isEmpty() && !arrayList.contains(cat)) {
                            arrayList.add(cat);
                        }
                    }
                    CloudRepository.postSuccess(client, cloudCallback, arrayList);
                } else {
                    client.notifyError(cloudCallback, "云端读取失败: " + client.describeHttpError(response));
                }
        }
    }
}
