/*
 * Adapts Retrofit responses and MovieResultCallback results into the repository's success and
 * error dispatch, and the int mode picks the branch in every method. In onResponse, mode 0 reports
 * whether any row came back, mode 1 parses the first returned row as a movie, and any other mode
 * parses every row into a list. onFailure and error responses put a mode-specific prefix on the
 * message. In onSuccess, mode 0 posts the first movie of a list or null, and any other mode treats
 * the result as a movie id and enqueues a delete request for it.
 */
package app.cloud;

import app.network.SupabaseClients;
import app.sync.CloudRepository;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.MovieBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CloudResponseCallback
        implements MovieResultCallback, Callback {
    /**
     * The branch each method takes depends on this value. In onResponse and onFailure, 0 is the
     * query, 1 is the add and anything else is the read. In onSuccess, 0 picks the first item and
     * anything else deletes by id.
     */
    public final int mode;

    public final CloudRepository repository;

    public final MovieResultCallback callback;

    public CloudResponseCallback(CloudRepository repository,
            MovieResultCallback callback, int mode) {
        this.mode = mode;
        this.repository = repository;
        this.callback = callback;
    }
    /** MovieResultCallback's error method: the same handling as onError. */
    @Override
    public final void onError3(String message) {
        onError(message);
    }


    public void onError(String errMsg) {
        MovieResultCallback cb = this.callback;
        CloudRepository repo = this.repository;
        // Both branches make the same call, so the message reaches the listener unchanged in every
        // mode.
        switch (mode) {
            case 0:
                repo.dispatchErrorToListener(cb, errMsg);
                return;
            default:
                repo.dispatchErrorToListener(cb, errMsg);
                return;
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        MovieResultCallback cb = this.callback;
        CloudRepository repo = this.repository;
        switch (mode) {
            case 0:
                // Each failure message is a mode-specific prefix followed by the throwable's own
                // message.
                repo.dispatchErrorToListener(cb, "云端查询失败: " + t.getMessage());
                return;
            case 1:
                repo.dispatchErrorToListener(cb, "云端添加失败: " + t.getMessage());
                return;
            default:
                repo.dispatchErrorToListener(cb, "云端读取失败: " + t.getMessage());
                return;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        CloudRepository repo = this.repository;
        MovieResultCallback cb = this.callback;
        switch (mode) {
            case 0:
                if (response.isSuccessful() && response.body() != null) {
                    // The posted value is a Boolean. An empty list posts false, and a list with
                    // one or more rows posts true.
                    CloudRepository.postSuccess(repo, cb, !((List) response.body()).isEmpty());
                } else {
                    repo.dispatchErrorToListener(cb, "云端查询失败: " + repo.describeHttpError(response));
                }
                return;
            case 1:
                // An empty list counts as a failure here, because the added row is read from
                // element 0.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    CloudRepository.postSuccess(repo, cb,
                            CloudRepository.parseMovie(repo, (JsonObject) ((List) response.body()).get(0)));
                } else {
                    repo.dispatchErrorToListener(cb, "云端添加失败: " + repo.describeHttpError(response));
                }
                return;
            default:
                if (response.isSuccessful() && response.body() != null) {
                    // Every returned row is parsed. An empty body posts an empty list as success,
                    // not as an error.
                    ArrayList movies = new ArrayList<>();
                    for (JsonObject obj : (List<JsonObject>) response.body()) {
                        movies.add(CloudRepository.parseMovie(repo, obj));
                    }
                    CloudRepository.postSuccess(repo, cb, movies);
                } else {
                    repo.dispatchErrorToListener(cb, "云端读取失败: " + repo.describeHttpError(response));
                }
                return;
        }
    }

    @Override
    public void onSuccess(Object result) {
        CloudRepository repo = this.repository;
        switch (mode) {
            case 0: {
                List list = (List) result;
                // An empty list posts null as success, so callers must treat null as "not found".
                MovieBean movie = list.isEmpty() ? null : (MovieBean) list.get(0);
                CloudRepository.postSuccess(repo, callback, movie);
                return;
            }
            default: {
                String movieId = (String) result;
                HashMap filters = new HashMap<>();
                // The result is cast to a String id, and the filter becomes, for example, "id" →
                // "eq.42" for the id 42.
                filters.put("id", "eq." + movieId);
                SupabaseClients.getApi(repo.currentAccountToken()).deleteMovieV2(repo.getUserId2(), repo.getAuthHeader(), filters)
                        .enqueue(new com.google.android.material.internal.b_2(this, 9));
                return;
            }
        }
    }
}
