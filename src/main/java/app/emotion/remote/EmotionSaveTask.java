/*
 * Sends one emotion record to the server when executed: action 0 inserts or replaces it, and any
 * other action updates the existing row. Both serialize the bean with the repository's toJson,
 * authenticate with its token and auth header, and report through a RemoteResultCallback whose
 * mode differs between the two.
 */
package app.emotion.remote;

import android.text.TextUtils;

import app.network.SupabaseClients;
import com.quasavik.mylibrary.activity.EmotionAddCallback;
import com.quasavik.mylibrary.bean.EmotionBean;

import java.util.HashMap;

public final class EmotionSaveTask implements Runnable {
    public final EmotionCallback callback;
    public final int action;
    public final EmotionBean emotion;
    public final CloudEmotionRepository repository;

    public EmotionSaveTask(CloudEmotionRepository cloudEmotionRepository, EmotionBean emotionBean, EmotionAddCallback emotionAddCallback, int i) {
        this.action = i;
        this.repository = cloudEmotionRepository;
        this.emotion = emotionBean;
        // EmotionAddCallback is stored as an EmotionCallback, so it must implement that interface.
        this.callback = emotionAddCallback;
    }

    @Override
    public final void run() {
        int action = this.action;
        EmotionCallback callback = this.callback;
        EmotionBean emotion = this.emotion;
        CloudEmotionRepository repository = this.repository;
        switch (action) {
            case 0:
                if (TextUtils.isEmpty(emotion.getId())) {
                    // A bean with an empty or null id is replaced by a copy carrying a new id, so
                    // the upsert has a key to match on.
                    emotion = CloudEmotionRepository.copyWithNewId(emotion);
                }
                SupabaseClients.getApi(repository.getBaseUrl()).upsertEmotion(repository.getToken(), repository.getAuthHeader(), "id", repository.toJson(emotion)).enqueue(new RemoteResultCallback(repository, callback, 10));
                return;
            default:
                HashMap hashMap = new HashMap();
                // Matching both id and the current user's id limits the update to that user's own
                // row.
                hashMap.put("id", "eq." + emotion.getId());
                hashMap.put("user_id", "eq." + repository.getUserId());
                SupabaseClients.getApi(repository.getBaseUrl()).updateEmotion(repository.getToken(), repository.getAuthHeader(), hashMap, repository.toJson(emotion)).enqueue(new RemoteResultCallback(repository, callback, 11));
                return;
        }
    }
}
