/*
 * Runs one note operation selected by note_id. queryType 0 reads at most one matching note and
 * passes it through ListFilterCallback(0, ...); any other value sends a delete for the rows
 * matching the user filter plus that id.
 */
package app.cloud2;

import app.network.SupabaseClients;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;

public final class NoteDeleteTask implements Runnable {

    public final int queryType;
    public final ResultCallback callback;
    public final CloudSyncRepository repository;
    public final long noteId;
    public NoteDeleteTask(CloudSyncRepository repository, long noteId, ResultCallback callback, int queryType) {
        this.queryType = queryType;
        this.repository = repository;
        this.noteId = noteId;
        this.callback = callback;
    }

    @Override
    public void run() {
        ResultCallback cb = callback;
        CloudSyncRepository repo = repository;
        switch (queryType) {
                case 0: {
                    LinkedHashMap f = repo.buildUserFilter();
                    // The long id is appended as text; for example, 42 gives eq.42.
                    f.put("note_id", "eq." + noteId);
                    f.put("limit", "1");
                    Call call =
                            app.network.SupabaseClients.getApi(repo.getProjectId()).getPersonalNotes(repo.getApiKey(), repo.getBearerToken(), f);
                    // Mapper type 4 parses the row as a note.
                    repo.enqueueRead(call, new ResultMapper(repo,4), new ListFilterCallback(0, cb, repo));
                    break;
                }

                default: {
                    Map f = repo.buildUserFilter();
                    f.put("note_id", "eq." + noteId);
                    Call call =
                            SupabaseClients.getApi(repo.getProjectId()).deletePersonalNotes(repo.getApiKey(),repo.getBearerToken(), f);
                    // The call is built first but only enqueued when ensureLoggedIn(cb) returns
                    // true; otherwise the task stops here without sending anything.
                    if (!repo.ensureLoggedIn(cb)) break;
                    call.enqueue(new NotesCallback(0, cb, repo,"云端删除失败: "));
                    break;
                }
            }
    }
}
