/*
 * Serves as both a ResultCallback and a Retrofit callback, and the meaning of key depends on which
 * path runs. In modes 0 and 1, onSuccess turns a result list into snippets. In other modes it
 * takes a CodeLabel and queries that category's personal notes for the year held in key. The
 * Retrofit methods post null for a successful HTTP status, and otherwise post an error with key as
 * a prefix.
 */
package app.cloud2;

import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.CodeLabel;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 合并：请求完成回调、列表提取、按分类和年份查询笔记。
 */
public final class NotesCallback implements retrofit2.Callback, ResultCallback {

    public final int mode;
    public final CloudSyncRepository repo;
    public final ResultCallback callback;
    public final String key;

    public NotesCallback(int mode, ResultCallback callback, CloudSyncRepository repo, String key) {
        this.mode = mode;
        this.repo = repo;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void onSuccess(Object data) {
        switch (mode) {
            case 0:
                // Modes 0 and 1 differ only in the boolean passed to extractSnippets, which also
                // receives key.
                repo.postValue(callback, CloudSyncRepository.extractSnippets(repo, (List) data, key, false));
                break;
            case 1:
                repo.postValue(callback, CloudSyncRepository.extractSnippets(repo, (List) data, key, true));
                break;
            default:
                CodeLabel codeLabel = (CodeLabel) data;
                // When there is no label, an empty set is posted and no query is sent.
                if (codeLabel == null) {
                    repo.postValue(callback, new HashSet<>());
                    break;
                }
                // 按年查询
                int next = Integer.parseInt(key.trim()) + 1;
                LinkedHashMap<String, String> filter = repo.buildUserFilter();
                // The filter starts from the user filter and is narrowed to the label's code.
                filter.put("category_id", "eq." + codeLabel.code);
                // A note matches if its create_time or its update_time falls in [key-01-01,
                // next-01-01). For 2023 that runs from 2023-01-01 00:00:00 inclusive up to
                // 2024-01-01 00:00:00 exclusive.
                filter.put("or", "(and(create_time.gte.\"" + key + "-01-01 00:00:00\",create_time.lt.\"" + next + "-01-01 00:00:00\"),and(update_time.gte.\"" + key + "-01-01 00:00:00\",update_time.lt.\"" + next + "-01-01 00:00:00\"))");
                // The response passes through ResultMapper(repo, 14), and the result goes to a
                // TravelPlanCallback2 that wraps this instance.
                repo.enqueueRead(repo.getApi().getPersonalNotes(repo.getApiKey(), repo.getBearerToken(), filter), new ResultMapper(repo, 14), new TravelPlanCallback2(this, 19));
                break;
        }
    }

    @Override
    public void onError(String error) {
        repo.postErrorToast(callback, error);
    }

    // ---- retrofit2.Callback ----

    @Override
    public void onResponse(retrofit2.Call call, retrofit2.Response response) {
        // Both branches act the same. A success posts null as a plain completion signal. A failed
        // status posts key followed by the message taken from the response.
        switch (mode) {
            case 0:
                if (response.isSuccessful()) repo.postValue(callback, null);
                else
                    repo.postErrorToast(callback, key + repo.extractErrorMessage(response));
                break;
            default:
                if (response.isSuccessful()) repo.postValue(callback, null);
                else
                    repo.postErrorToast(callback, key + repo.extractErrorMessage(response));
                break;
        }
    }

    @Override
    public void onFailure(retrofit2.Call call, Throwable t) {
        switch (mode) {
            case 0:
                // A transport failure is reported as key followed by the throwable's message.
                repo.postErrorToast(callback, key + t.getMessage());
                break;
            default:
                repo.postErrorToast(callback, key + t.getMessage());
                break;
        }
    }
}
