/*
 * Runs one keyword-driven emotion request when executed, selected by the action code. Most cases
 * build a filter map of column to operator-prefixed value and hand it to the repository's
 * queryEmotions. The delete, comment, single-record and tag-search cases call the API directly
 * with the repository's token and auth header, and pass the reply to a RemoteResultCallback or
 * CloudRecordCallback. Filters that need the current user read getUserId at run time.
 */
package app.emotion.remote;

import app.network.SupabaseClients;
import app.store.StringUtils;
import cloud.melsatia.CloudRecordCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EmotionQueryTask implements Runnable {
    public final EmotionCallback callback;
    public final int action;
    public final CloudEmotionRepository repository;
    public final String keyword;

    public EmotionQueryTask(CloudEmotionRepository cloudEmotionRepository, String str, EmotionCallback emotionCallback, int i) {
        this.action = i;
        this.repository = cloudEmotionRepository;
        this.keyword = str;
        this.callback = emotionCallback;
    }

    @Override
    public final void run() {
        int action = this.action;
        EmotionCallback callback = this.callback;
        String keyword = this.keyword;
        CloudEmotionRepository repository = this.repository;
        switch (action) {
            case 0:
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                // Wildcards on both sides make a substring match: keyword "rain" becomes
                // like.*rain* and matches any content containing it.
                linkedHashMap.put("content", "like.*" + keyword + "*");
                linkedHashMap.put("order", "date.desc");
                repository.queryEmotions(linkedHashMap, callback);
                return;
            case 1:
                LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                // Only a trailing wildcard, so this is a prefix match on the date value; the
                // result goes through ResultTransformer mode 2 before reaching the callback.
                linkedHashMap2.put("date", "like." + keyword + "*");
                repository.queryEmotions(linkedHashMap2, new ResultTransformer(callback, 2));
                return;
            case 2:
                LinkedHashMap linkedHashMap3 = new LinkedHashMap();
                StringUtils.putPrefixed("eq.", keyword, linkedHashMap3, "tags");
                linkedHashMap3.put("order", "date.desc");
                repository.queryEmotions(linkedHashMap3, new ResultTransformer(callback, 0));
                return;
            case 3:
                HashMap hashMap = new HashMap();
                // Both id and the current user's id must match, so the delete can only touch that
                // user's row; unlike cases 6, 7 and the default, no login check runs first.
                hashMap.put("id", "eq." + keyword);
                hashMap.put("user_id", "eq." + repository.getUserId());
                SupabaseClients.getApi(repository.getBaseUrl()).deleteEmotion(repository.getToken(), repository.getAuthHeader(), hashMap).enqueue(new RemoteResultCallback(repository, callback, 0));
                return;
            case 4:
                LinkedHashMap linkedHashMap4 = new LinkedHashMap();
                StringUtils.putPrefixed("eq.", keyword, linkedHashMap4, "evaluate_id");
                linkedHashMap4.put("order", "date.desc");
                // Passes the callback directly, so results arrive without a ResultTransformer, as
                // in cases 0, 5, 8 and 9.
                repository.queryEmotions(linkedHashMap4, callback);
                return;
            // Same filter and order as case 8; both return emotions whose date starts with the
            // keyword, newest first.
            case 5:
                LinkedHashMap linkedHashMap5 = new LinkedHashMap();
                linkedHashMap5.put("date", "like." + keyword + "*");
                linkedHashMap5.put("order", "date.desc");
                repository.queryEmotions(linkedHashMap5, callback);
                return;
            case 6:
                LinkedHashMap linkedHashMap6 = new LinkedHashMap();
                StringUtils.putPrefixed("eq.", keyword, linkedHashMap6, "emotion_id");
                linkedHashMap6.put("order", "updated_at.desc");
                // Comments for one emotion, most recently updated first, are fetched only when
                // checkLoggedIn returns true.
                if (repository.checkLoggedIn(callback)) {
                    SupabaseClients.getApi(repository.getBaseUrl()).getEmotionComment(repository.getToken(), repository.getAuthHeader(), linkedHashMap6).enqueue(new RemoteResultCallback(repository, callback, 5));
                    return;
                }
                return;
            case 7:
                LinkedHashMap linkedHashMap7 = new LinkedHashMap();
                StringUtils.putPrefixed("eq.", keyword, linkedHashMap7, "id");
                // Asks for at most one record for the given id.
                linkedHashMap7.put("limit", "1");
                if (repository.checkLoggedIn(callback)) {
                    SupabaseClients.getApi(repository.getBaseUrl()).getEmotion(repository.getToken(), repository.getAuthHeader(), linkedHashMap7).enqueue(new RemoteResultCallback(repository, callback, 9));
                    return;
                }
                return;
            case 8:
                LinkedHashMap linkedHashMap8 = new LinkedHashMap();
                linkedHashMap8.put("date", "like." + keyword + "*");
                linkedHashMap8.put("order", "date.desc");
                repository.queryEmotions(linkedHashMap8, callback);
                return;
            case 9:
                LinkedHashMap linkedHashMap9 = new LinkedHashMap();
                StringUtils.putPrefixed("eq.", keyword, linkedHashMap9, "user_id");
                linkedHashMap9.put("order", "date.desc");
                repository.queryEmotions(linkedHashMap9, callback);
                return;
            default:
                // Combines an exact user match with a substring match on tags; the keyword also
                // travels to CloudRecordCallback, which takes this reply instead of a
                // RemoteResultCallback.
                Map hashMap2 = new LinkedHashMap();
                hashMap2.put("user_id", "eq." + repository.getUserId());
                hashMap2.put("tags", "like.*" + keyword + "*");
                if (repository.checkLoggedIn(callback)) {
                    SupabaseClients.getApi(repository.getBaseUrl()).getEmotion(repository.getToken(), repository.getAuthHeader(), hashMap2).enqueue(new CloudRecordCallback(repository, 4, callback, keyword));
                    return;
                }
                return;
        }
    }
}
