/*
 * Runs one emotion or tag request when executed, built from two string arguments and an action
 * code. Date-range cases go through the repository's queryEmotions. Tag lookup, tag upsert and
 * tag-mention search call the API directly with the repository's token and auth header. Lookups by
 * tag hand both strings and a mode value on to a TagQueryCallback, while the upsert reports
 * through a RemoteResultCallback.
 */
package app.emotion.remote;

import app.network.SupabaseClients;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.CommonHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EmotionTagTask implements Runnable {
    public final EmotionCallback callback;
    public final int action;
    public final CloudEmotionRepository repository;
    public final String primary;
    public final String secondary;

    public EmotionTagTask(CloudEmotionRepository cloudEmotionRepository, String str, String str2, EmotionCallback emotionCallback, int i) {
        this.action = i;
        this.repository = cloudEmotionRepository;
        this.primary = str;
        this.secondary = str2;
        this.callback = emotionCallback;
    }

    /**
     * Sets the same fields as the first constructor; only the order of the callback and second
     * string differs, so check which one a call site uses.
     */
    public EmotionTagTask(CloudEmotionRepository cloudEmotionRepository, String str, EmotionCallback emotionCallback, String str2, int i) {
        this.action = i;
        this.repository = cloudEmotionRepository;
        this.callback = emotionCallback;
        this.primary = str;
        this.secondary = str2;
    }

    @Override
    public final void run() {
        EmotionCallback callback = this.callback;
        String secondary = this.secondary;
        String primary = this.primary;
        int action = this.action;
        CloudEmotionRepository repository = this.repository;
        switch (action) {
            case 0:
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                // primary is the start date, from 00:00:00 inclusive. secondary is the end date,
                // up to 23:59:59 inclusive, so the last second of that day is kept.
                linkedHashMap.put("and", ("(date.gte." + primary + " 00:00:00,date.lte." + secondary + " 23:59:59)"));
                linkedHashMap.put("order", "date.desc");
                repository.queryEmotions(linkedHashMap, callback);
                return;
            case 1:
                LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                // Like case 0, lte includes the final second. Unlike case 0, no order is set.
                linkedHashMap2.put("and", ("(date.gte." + primary + " 00:00:00,date.lte." + secondary + " 23:59:59)"));
                // The range result passes through ResultTransformer mode 1 before reaching the
                // callback.
                repository.queryEmotions(linkedHashMap2, new ResultTransformer(callback, 1));
                return;
            case 2:
                LinkedHashMap linkedHashMap3 = new LinkedHashMap();
                // Looks up at most one tag with this name for the current user; the request is
                // only sent after checkLoggedIn returns true, and secondary is handed on to
                // TagQueryCallback along with primary.
                linkedHashMap3.put("user_id", "eq." + repository.getUserId());
                CommonHelper.appendAndPut(new StringBuilder("eq."), primary, linkedHashMap3, "name");
                linkedHashMap3.put("limit", "1");
                if (repository.checkLoggedIn(callback)) {
                    SupabaseClients.getApi(repository.getBaseUrl()).getEmotionTag(repository.getToken(), repository.getAuthHeader(), linkedHashMap3).enqueue(new TagQueryCallback(repository, secondary, callback, primary, 1));
                    return;
                }
                return;
            case 3:
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("user_id", repository.getUserId());
                jsonObject.addProperty("name", primary);
                jsonObject.addProperty("description", secondary);
                // Sends user_id,name as the key argument, the same way the emotion upsert sends
                // id; the body holds those two columns plus the description.
                SupabaseClients.getApi(repository.getBaseUrl()).upsertEmotionTag(repository.getToken(), repository.getAuthHeader(), "user_id,name", jsonObject).enqueue(new RemoteResultCallback(repository, callback, 2));
                return;
            default:
                Map linkedHashMap4 = new LinkedHashMap();
                linkedHashMap4.put("user_id", "eq." + repository.getUserId());
                // Matches the user's emotions whose content holds "@" then primary then a space:
                // primary "work" matches "...@work today" but not content that ends in "@work".
                linkedHashMap4.put("content", "like.*@" + primary + " *");
                if (repository.checkLoggedIn(callback)) {
                    // TagQueryCallback gets primary and secondary in the reverse positions from
                    // case 2, with mode 0.
                    SupabaseClients.getApi(repository.getBaseUrl()).getEmotion(repository.getToken(), repository.getAuthHeader(), linkedHashMap4).enqueue(new TagQueryCallback(repository, primary, callback, secondary, 0));
                    return;
                }
                return;
        }
    }
}
