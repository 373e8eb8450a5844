/*
 * Builds a PostgREST-style filter map for a movie list query and sends it through the repository,
 * with the branch chosen by mode. Modes 0 and 1 differ only in where the base user filter comes
 * from. Both then add optional status, tag and media-type filters, sort newest first and call
 * fetchMovies with the caller's callback. Any other mode hands attribute, mediaType and the
 * callback to a DeferredQuery run through runAuthorized, and passes status as the second argument.
 */
package app.cloud;

import android.text.TextUtils;

import app.store.DeferredQuery;
import app.store.StringUtils;
import app.sync.CloudRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ListQueryTask implements Runnable {
    /**
     * Values 0 and 1 build the query here. Any other value defers it through runAuthorized.
     */
    public final int mode;

    public final CloudRepository repository;

    public final String status;

    public final String attribute;

    public final String mediaType;

    public final MovieResultCallback callback;

    public ListQueryTask(CloudRepository repository, String status,
            String attribute, String mediaType,
            MovieResultCallback callback, int mode) {
        this.mode = mode;
        this.repository = repository;
        this.status = status;
        this.attribute = attribute;
        this.mediaType = mediaType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        MovieResultCallback cb = this.callback;
        String mediaType = this.mediaType;
        String attribute = this.attribute;
        String status = this.status;
        CloudRepository repo = this.repository;
        switch (mode) {
            case 0: {
                LinkedHashMap map = repo.buildUserFilter();
                // A null or empty status adds no status filter. The same rule holds for attribute
                // and mediaType below.
                if (!TextUtils.isEmpty(status)) {
                    StringUtils.putPrefixed("eq.", status, map, "status");
                }
                if (!TextUtils.isEmpty(attribute)) {
                    ArrayList tags = CloudRepository.splitTags(attribute);
                    if (tags.size() == 1) {
                        // A single tag matches it between commas. For example, the tag "sci" gives
                        // "like.*,sci,*".
                        map.put("attr", "like.*," + (String) tags.get(0) + ",*");
                    } else if (tags.size() > 1) {
                        // Two or more tags go under one "and" key built by buildAttrFilter. If
                        // splitting yields no tags, no attr filter is added at all.
                        map.put("and", CloudRepository.buildAttrFilter(tags));
                    }
                }
                if (!TextUtils.isEmpty(mediaType)) {
                    StringUtils.putPrefixed("eq.", mediaType, map, "media_type");
                }
                // Results are sorted by create_time, newest first.
                map.put("order", "create_time.desc");
                repo.fetchMovies(map, cb);
                return;
            }
            case 1: {
                // This is the only difference from mode 0: the base filter comes from
                // StringUtils.userFilterOf instead of buildUserFilter.
                LinkedHashMap map = StringUtils.userFilterOf(repo);
                if (!TextUtils.isEmpty(status)) {
                    StringUtils.putPrefixed("eq.", status, map, "status");
                }
                if (!TextUtils.isEmpty(attribute)) {
                    ArrayList tags = CloudRepository.splitTags(attribute);
                    if (tags.size() == 1) {
                        map.put("attr", "like.*," + (String) tags.get(0) + ",*");
                    } else if (tags.size() > 1) {
                        map.put("and", CloudRepository.buildAttrFilter(tags));
                    }
                }
                if (!TextUtils.isEmpty(mediaType)) {
                    StringUtils.putPrefixed("eq.", mediaType, map, "media_type");
                }
                map.put("order", "create_time.desc");
                repo.fetchMovies(map, cb);
                return;
            }
            default: {
                // Here status is the second argument to runAuthorized, while attribute and
                // mediaType travel inside the DeferredQuery.
                repo.runAuthorized(new DeferredQuery(repo, attribute, mediaType, cb, 18, 0), status);
                return;
            }
        }
    }
}
