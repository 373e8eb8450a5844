/*
 * Runs one listing under repo.buildUserFilter(): listType 0 fetches the personal notes with the
 * newest update_time first, parsed by mapper type 2 as notes. Any other value fetches the note
 * categories in ascending sort_order, parsed by mapper type 8 as categories. In both cases the
 * results reach cb through repo.enqueueRead.
 */
package app.cloud2;

import java.util.LinkedHashMap;

public final class NoteListTask implements Runnable {

    public final int listType;
    public final ResultCallback callback;
    public final CloudSyncRepository repository;

    public NoteListTask(int listType, ResultCallback callback, CloudSyncRepository repository) {
        this.listType = listType;
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void run() {
        ResultCallback cb = callback;
        CloudSyncRepository repo = repository;
        switch (listType) {
                // Ordering is requested from the server through the order parameter; this task
                // does no sorting of its own.
                case 0: {
                    LinkedHashMap f = repo.buildUserFilter();
                    f.put("order", "update_time.desc");
                    retrofit2.Call call =
                            app.network.SupabaseClients.getApi(repo.getProjectId()).getPersonalNotes(repo.getApiKey(), repo.getBearerToken(), f);
                    repo.enqueueRead(call, new ResultMapper(repo,2), cb);
                    break;
                }
                default: {
                    LinkedHashMap f = repo.buildUserFilter();
                    f.put("order", "sort_order.asc");
                    retrofit2.Call call =
                        app.network.SupabaseClients.getApi(repo.getProjectId()).getPersonalNoteCategories(repo.getApiKey(), repo.getBearerToken(), f);            repo.enqueueRead(call, new ResultMapper(repo,8), cb);
                    break;
                }
            }
    }
}
