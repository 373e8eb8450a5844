package app.cloud;

import app.network.SupabaseClients;
import app.store.StringUtils;
import app.sync.CloudRepository;

import java.util.LinkedHashMap;

public final class CategoryFetchTask implements Runnable {
    public final String categoryName;
    public final CloudRepository dataSource;
    public final int queryType; // 0 = cloud lookup of the category by name, otherwise a local movie scan
    public final ResultCallback callback;

    public CategoryFetchTask(CloudRepository dataSource, String categoryName, ResultCallback callback, int queryType) {
        this.queryType = queryType;
        this.dataSource = dataSource;
        this.categoryName = categoryName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (queryType) {
            case 0: {
                // The name condition and the one-row limit are added to the map that
                // buildUserFilter returns.
                LinkedHashMap request = dataSource.buildUserFilter();
                StringUtils.putPrefixed("eq.", categoryName, request, "name");
                request.put("limit", "1");
                SupabaseClients.create(dataSource.getConfig())
                        .getMovieCategory(dataSource.getApiKey(), dataSource.getAuthorization(), request)
                        .enqueue(new TodoCloudCallback(dataSource, callback, 1));
                return;
            }
            default: {
                MultiCallback multiCallback = new MultiCallback(this.dataSource, 1, this.categoryName, this.callback);
                // Empty strings are passed for status, attr and media type, and the result reaches
                // AttrRemoveCallback rather than going straight to callback.
                new CloudRepository(this.dataSource.context, 18).queryMoviesFiltered("", "", "",
                        new AttrRemoveCallback(this.dataSource, this.categoryName, "", multiCallback, 1));
                return;
            }
        }
    }
}
