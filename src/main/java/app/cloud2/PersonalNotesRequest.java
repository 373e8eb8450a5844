/*
 * Tells HabitUtils how to insert one note into personal_notes and how to parse the JSON that comes
 * back. The id sits in a one-element array. onRetry overwrites that slot, so the next createCall
 * sends the new id.
 */
package app.cloud2;

import app.disposal.HabitUtils;
import app.network.SupabaseClients;

import com.google.gson.JsonObject;

import retrofit2.Call;

// 在 personal_notes 表中创建笔记的请求
public final class PersonalNotesRequest extends HabitUtils {
    public final CloudSyncRepository repo;
    public final long[] ids;
    public final String noteTitle;
    public final String noteBody;
    public final int noteFlags;
    public final String noteTag;

    public PersonalNotesRequest(CloudSyncRepository repo, long[] ids, String noteTitle, String noteBody, int noteFlags, String noteTag) {
        this.repo = repo;
        this.ids = ids;
        this.noteTitle = noteTitle;
        this.noteBody = noteBody;
        this.noteFlags = noteFlags;
        this.noteTag = noteTag;
    }

    @Override
    public final void onLoadStarted() {
    }

    @Override
    public final Call createCall() {
        // Only ids[0] is read. noteTag fills two separate parameters of noteToJson.
        return SupabaseClients.getApi(repo.getProjectId()).createPersonalNotes(repo.getApiKey(), repo.getBearerToken(), repo.noteToJson(ids[0], noteTitle, noteBody, noteFlags, noteTag, noteTag));
    }

    @Override
    public final Object parseResponseObject(JsonObject json) {
        return repo.parseNote(json);
    }

    @Override
    public final void onRetry() {
        // 生成新的随机正数 ID
        ids[0] = (long) (repo.random.nextDouble() * 9.223372036854776E18) + 1L;
    }
}
