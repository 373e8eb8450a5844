/*
 * Sends an update for one personal note, matched by note_id within repo.buildUserFilter(), with a
 * body holding the new content and an update_time from AppUtils.now(). The call goes out only
 * after ensureLoggedIn(cb) passes, and NotesCallback mode 1 handles the reply.
 */
package app.cloud2;

import app.network.SupabaseClients;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.Map;

import retrofit2.Call;

public final class NoteUpdateTask implements Runnable {

    public final long noteId;
    public final ResultCallback callback;
    public final CloudSyncRepository repository;
    public final String content;
    public NoteUpdateTask(CloudSyncRepository repository, long noteId, String content, ResultCallback callback) {
        this.repository = repository;
        this.noteId = noteId;
        this.content = content;
        this.callback = callback;
    }

    @Override
    public void run() {
        CloudSyncRepository repo = repository;
        Map f = repo.buildUserFilter();
        f.put("note_id", "eq." + noteId);
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        body.addProperty("update_time", AppUtils.now());
        Call call =
            SupabaseClients.getApi(repo.getProjectId()).updatePersonalNotes(repo.getApiKey(), repo.getBearerToken(), f, body);            ResultCallback cb = callback;
        // Returning early leaves the built call unsent.
        if (!repo.ensureLoggedIn(cb)) return;
        call.enqueue(new NotesCallback(1, cb, repo,"云端更新失败: "));
    }
}
