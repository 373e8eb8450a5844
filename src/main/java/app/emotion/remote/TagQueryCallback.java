/*
 * Drives the first steps of tag edits against one user's cloud rows. Kind 1 checks a tag lookup
 * and, if the change is allowed, queries the user's emotions containing tag, enqueuing a new
 * instance with kind 2 for that response. Kind 2 hands those rows to removeOrReplaceTag from index
 * 0, and kind 0 hands its rows to renameMention from index 0.
 */
package app.emotion.remote;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.adapter.CardNoteActionHandler;

import app.network.SupabaseClients;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 标签查询回调
 */
public final class TagQueryCallback implements Callback<List<JsonObject>> {
    public final int kind;
    public final CloudEmotionRepository repository;
    public final EmotionCallback callback;
    public final String tag;
    /**
     * Carried unchanged, together with tag, into the follow-up instance and the repository calls.
     */
    public final String oldTag;

    public TagQueryCallback(CloudEmotionRepository repository, String tag, EmotionCallback callback,
                     String oldTag, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.callback = callback;
        this.tag = tag;
        this.oldTag = oldTag;
    }

    @Override
    public final void onResponse(Call<List<JsonObject>> call, Response<List<JsonObject>> response) {
        switch (kind) {
            case 0:
                if (response.isSuccessful() && response.body() != null)
                    CloudEmotionRepository.renameMention(repository, response.body(), tag, oldTag, 0, callback);
                else repository.notifyError(callback, "云端读取失败: " + CloudEmotionRepository.errorMessage(repository, response));
                break;
            case 1:
                if (!response.isSuccessful() || response.body() == null)
                    repository.notifyError(callback, "云端查询失败: " + CloudEmotionRepository.errorMessage(repository, response));
                else if (!tag.equals(oldTag) && !response.body().isEmpty())
                    repository.notifyError(callback, "标签已存在");
                else {
                    Map query = new LinkedHashMap<>();
                    query.put("user_id", "eq." + repository.getUserId());
                    // PostgREST-style filters: user_id must equal the repository's user id, and
                    // tags must contain tag anywhere, because the asterisks act as wildcards.
                    query.put("tags", "like.*" + tag + "*");
                    SupabaseClients.getApi(repository.getBaseUrl())
                            .getEmotion(repository.getToken(), repository.getAuthHeader(), query)
                            .enqueue(new TagQueryCallback(repository, tag, callback, oldTag, 2));
                }
                break;
            default:
                if (response.isSuccessful() && response.body() != null)
                    repository.removeOrReplaceTag(response.body(), tag, oldTag, 0,
                            new CardNoteActionHandler(this, 6));
                else repository.notifyError(callback, "云端读取失败: " + CloudEmotionRepository.errorMessage(repository, response));
                break;
        }
    }

    @Override
    public final void onFailure(Call<List<JsonObject>> call, Throwable t) {
        switch (kind) {
            case 0:
                repository.notifyError(callback, "云端读取失败: " + t.getMessage());
                break;
            case 1:
                repository.notifyError(callback, "云端查询失败: " + t.getMessage());
                break;
            default:
                repository.notifyError(callback, "云端读取失败: " + t.getMessage());
                break;
        }
    }
}
