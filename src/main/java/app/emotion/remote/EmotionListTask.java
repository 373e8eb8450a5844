/*
 * Runs one of four fixed emotion requests when executed, chosen by the action code given at
 * construction. Most go through the repository's queryEmotions with a filter map, and tag loading
 * calls the API directly. Results reach the caller's callback, in the last case after passing
 * through a ResultTransformer.
 */
package app.emotion.remote;

import app.network.SupabaseClients;

import java.util.LinkedHashMap;

public final class EmotionListTask implements Runnable {
    public final EmotionCallback callback;
    public final int action;
    public final CloudEmotionRepository repository;

    public EmotionListTask(CloudEmotionRepository cloudEmotionRepository, EmotionCallback emotionCallback, int i) {
        this.action = i;
        this.repository = cloudEmotionRepository;
        this.callback = emotionCallback;
    }

    @Override
    public final void run() {
        int action = this.action;
        EmotionCallback callback = this.callback;
        CloudEmotionRepository repository = this.repository;
        switch (action) {
            case 0:
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                linkedHashMap.put("order", "date.desc");
                repository.queryEmotions(linkedHashMap, callback);
                return;
            case 1:
                LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                // Keeps rows whose type is not 1 and also rows with no type, since a not-equal
                // test alone does not match null.
                linkedHashMap2.put("or", "(type.neq.1,type.is.null)");
                linkedHashMap2.put("order", "date.desc");
                repository.queryEmotions(linkedHashMap2, callback);
                return;
            case 2:
                LinkedHashMap linkedHashMap3 = new LinkedHashMap();
                // The tag request is sent only when checkLoggedIn returns true; otherwise run ends
                // with nothing enqueued.
                if (repository.checkLoggedIn(callback)) {
                    SupabaseClients.getApi(repository.getBaseUrl()).getEmotionTag(repository.getToken(), repository.getAuthHeader(), linkedHashMap3).enqueue(new RemoteResultCallback(repository, callback, 8));
                    return;
                }
                return;
            default:
                LinkedHashMap linkedHashMap4 = new LinkedHashMap();
                repository.queryEmotions(linkedHashMap4, new ResultTransformer(callback, 3));
                return;
        }
    }
}
