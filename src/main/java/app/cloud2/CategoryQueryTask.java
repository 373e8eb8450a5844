/*
 * Runs one read of personal-note data for a category on whatever thread executes it: queryType 0
 * lists that category's notes, and any other value fetches the category row itself. Both branches
 * start from repo.buildUserFilter(), add PostgREST-style filters such as eq.<id>, and hand the
 * call to repo.enqueueRead with a ResultMapper whose type picks the row parser.
 */
package app.cloud2;

import java.util.LinkedHashMap;

public final class CategoryQueryTask implements Runnable {

    public final int queryType;
    public final ResultCallback callback;
    public final CloudSyncRepository repository;
    public final int categoryId;
    public CategoryQueryTask(CloudSyncRepository repository, int categoryId, ResultCallback callback, int queryType) {
        this.queryType = queryType;
        this.repository = repository;
        this.categoryId = categoryId;
        this.callback = callback;
    }

    @Override
    public void run() {
        ResultCallback cb = callback;
        CloudSyncRepository repo = repository;
        switch (queryType) {

                // Notes of the category, newest create_time first; mapper type 3 parses each row
                // as a note.
                case 0: {
                    LinkedHashMap f = repo.buildUserFilter();
                    f.put("category_id", "eq." + categoryId);
                    f.put("order", "create_time.desc");
retrofit2.Call call =                    app.network.SupabaseClients.getApi(repo.getProjectId()).getPersonalNotes(repo.getApiKey(), repo.getBearerToken(), f);
                    repo.enqueueRead(call, new ResultMapper(repo,3), cb);
                    break;
                }


                default: {
                    LinkedHashMap f = repo.buildUserFilter();
                    f.put("category_id", "eq." + categoryId);
                    f.put("limit", "1");
                    // Limited to one row; mapper type 11 parses it as a category, and cb is passed
                    // on inside ListFilterCallback(0, ...).
                    retrofit2.Call call =
                        app.network.SupabaseClients.getApi(repo.getProjectId()).getPersonalNoteCategories(repo.getApiKey(), repo.getBearerToken(), f);            repo.enqueueRead(call, new ResultMapper(repo,11), new ListFilterCallback(0, cb, repo));
                    break;
                }
            }
    }
}
