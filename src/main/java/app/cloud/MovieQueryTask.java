/*
 * Runs one title- or id-based movie lookup against the cloud repository, with the branch chosen by
 * mode. The modes cover a substring title search, an existence check by movie_id, an authorized
 * add, and an exact title lookup. The last three hand their responses to CloudResponseCallback,
 * whose mode decides how the result is turned into a boolean or a single movie.
 */
package app.cloud;

import app.network.SupabaseClients;
import app.store.StringUtils;
import app.sync.CloudRepository;

import java.util.LinkedHashMap;

public final class MovieQueryTask implements Runnable {
    public final int mode;

    public final CloudRepository repository;

    public final String title;

    public final MovieResultCallback callback;

    public MovieQueryTask(CloudRepository repository, String title,
            MovieResultCallback callback, int mode) {
        this.mode = mode;
        this.repository = repository;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public final void run() {
        MovieResultCallback cb = this.callback;
        String title = this.title;
        CloudRepository repo = this.repository;
        switch (mode) {
            case 0: {
                LinkedHashMap map = repo.buildUserFilter();
                // Substring search on either title field. The title "abc" is wrapped as "*abc*"
                // and quoted for both original_title and title.
                map.put("or",
                        ("(original_title.like." + repo.quoteString("*" + title + "*") + ",title.like."
                                + repo.quoteString("*" + title + "*") + ")"));
                map.put("order", "create_time.desc");
                repo.fetchMovies(map, cb);
                return;
            }
            case 1: {
                LinkedHashMap map = repo.buildUserFilter();
                StringUtils.putPrefixed("eq.", title, map, "movie_id");
                map.put("limit", "1");
                // The response goes to CloudResponseCallback mode 0, which posts true when a row
                // with this movie_id exists and false when none does.
                SupabaseClients.getApi(repo.currentAccountToken()).getMovieV2(repo.getUserId2(), repo.getAuthHeader(), map)
                        .enqueue(new CloudResponseCallback(repo, cb, 0));
                return;
            }
            case 2: {
                // Here title is the argument given to runAuthorized, and the add response is
                // parsed as a single movie by CloudResponseCallback mode 1.
                repo.runAuthorized(new CloudResponseCallback(repo, cb, 1), title);
                return;
            }
            default: {
                LinkedHashMap map = repo.buildUserFilter();
                map.put("or", ("(original_title.eq." + repo.quoteString(title) + ",title.eq."
                        + repo.quoteString(title) + ")"));
                map.put("limit", "1");
                // fetchMovies delivers a list, and CloudResponseCallback mode 0 turns it into its
                // first movie, or null when there is no exact match.
                repo.fetchMovies(map, new CloudResponseCallback(repo, cb, 0));
                return;
            }
        }
    }
}
