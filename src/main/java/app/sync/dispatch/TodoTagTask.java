package app.sync.dispatch;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.sync.CloudRepository;

import app.network.SupabaseClients;

public final class TodoTagTask implements Runnable {
    public final int opCode;
    public final CloudRepository host;
    public final TagCallback listener;

    public TodoTagTask(CloudRepository cloudRepository, TagCallback tagCallback, int opCode) {
        this.opCode = opCode;
        this.host = cloudRepository;
        this.listener = tagCallback;
    }

    @Override
    public final void run() {
        int opCode = this.opCode;
        TagCallback tagCallback = this.listener;
        CloudRepository cloudRepository = this.host;
        switch (opCode) {
            case 0:
                if (cloudRepository.checkCloudLoginForNote(tagCallback)) {
                    Map tagQuery = new LinkedHashMap();
                    tagQuery.put("user_id", "eq." + cloudRepository.getUserId());
                    // Tags come back ordered by position, and ties are ordered by creation time.
                    tagQuery.put("order", "position.asc,created_at.asc");
                    SupabaseClients.create(cloudRepository.getBaseUrl()).getTodoDayTag(cloudRepository.getApiKey(), cloudRepository.getAuthHeader(), tagQuery).enqueue(new TodoDayTagListener(cloudRepository, tagCallback, 0));
                }
                break;
            default:
                if (cloudRepository.checkCloudLoginForNote(tagCallback)) {
                    // The only filter is the user id, so the delete targets every tag row of that
                    // user.
                    HashMap deleteFilter = new HashMap();
                    deleteFilter.put("user_id", "eq." + cloudRepository.getUserId());
                    SupabaseClients.create(cloudRepository.getBaseUrl()).deleteTodoDayTag(cloudRepository.getApiKey(), cloudRepository.getAuthHeader(), deleteFilter).enqueue(new TodoDayTagListener(cloudRepository, tagCallback, 4));
                }
                break;
        }
    }
}
