package app.cloud;

import app.store.StringUtils;
import app.network.SupabaseClients;
import app.sync.CloudRepository;

import java.util.LinkedHashMap;

/**
 * Kind 0 asks whether a media type called name exists. Any other kind clears that media type from
 * every movie and then deletes that media type.
 */
public final class FetchRunnable implements Runnable {
    public final int kind;
    public final CloudRepository presenter;
    public final String name;
    public final CategoryResultCallback listener;

    public FetchRunnable(CloudRepository presenter, String name, CategoryResultCallback listener, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.name = name;
        this.listener = listener;
    }

    @Override
    public void run() {
        String name = this.name;
        int kind = this.kind;
        CategoryResultCallback listener = this.listener;
        CloudRepository presenter = this.presenter;
        switch (kind) {
            case 0:
                LinkedHashMap params = presenter.buildUserFilter();
                StringUtils.putFilter("eq.", name, params, "name");
                // Only existence matters, so one row is enough; MovieCloudCallback kind 1 posts
                // the answer as a boolean.
                params.put("limit", "1");
                SupabaseClients.getApi(presenter.currentAccountToken())
                        .getMovieMediaType(presenter.getUserId2(), presenter.getAuthHeader(), params)
                        .enqueue(new MovieCloudCallback(presenter, listener, 1));
                return;
            default:
                MultiCallback movieListener = new MultiCallback(presenter, 3, name, listener);
                // Empty filters load all movies. MediaTypeCallback kind 1 sets each matching media
                // type to "", and movieListener (MultiCallback kind 3) then deletes the media
                // type name.
                new CloudRepository(presenter.context, 18).queryMoviesFiltered("", "", "", new MediaTypeCallback(presenter, name, "", movieListener, 1));
                return;
        }
    }
}
