/*
 * Continues a chain of per-row tag updates. Each successful response calls back into the
 * repository with index + 1, so rows are updated one at a time in list order. Kind 0 continues
 * through renameMention and any other kind through removeOrReplaceTag, passing the same list, tag,
 * newTag and callback along.
 */
package app.emotion.remote;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 标签更新分批回调：每条更新成功后继续处理下一条
 */
public final class TagUpdateCallback implements Callback {
    public final int kind;
    public final CloudEmotionRepository repository;
    public final EmotionCallback callback;
    public final List tags;
    public final String tag;
    public final String newTag;
    /**
     * Position in tags of the row this response belongs to; only this value changes from one link
     * of the chain to the next.
     */
    public final int index;

    public TagUpdateCallback(CloudEmotionRepository repository, EmotionCallback callback, List tags,
                      String tag, String newTag, int index, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.callback = callback;
        this.tags = tags;
        this.tag = tag;
        this.newTag = newTag;
        this.index = index;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (kind) {
            case 0:
                // A failed update stops the chain with an error. Later rows are not attempted, and
                // earlier successful updates are not undone here.
                if (!response.isSuccessful())repository.notifyError(callback, "云端更新失败: " + CloudEmotionRepository.errorMessage(repository, response));
                else CloudEmotionRepository.renameMention(repository, tags, tag, newTag, index + 1, callback);
                break;
            default:
                if (!response.isSuccessful()) repository.notifyError(callback, "云端更新失败: " + CloudEmotionRepository.errorMessage(repository, response));
                else repository.removeOrReplaceTag(tags, tag, newTag, index + 1, callback);
                break;
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (kind) {
            case 0:
                repository.notifyError(callback, "云端更新失败: " + t.getMessage());
                break;
            default:
                repository.notifyError(callback, "云端更新失败: " + t.getMessage());
                break;
        }
    }
}
