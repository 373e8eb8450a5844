/*
 * Builds the insert request for one personal-note category and the hooks that CloudCallback mode 0
 * calls around it. parseResponseObject turns the first returned row into a category, onRetry draws
 * a fresh id after a 409 conflict, and onLoadStarted, which runs on failure, does nothing here.
 */
package app.cloud2;

import app.disposal.HabitUtils;
import app.network.SupabaseClients;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.utils.network.SupabaseApi;

import retrofit2.Call;

public final class CategoryCreateTask extends HabitUtils {
    public final CloudSyncRepository repository;
    public final String categoryName;
    /**
     * One-element box shared with whoever built the task: onRetry writes element 0 and createCall
     * reads it, so a retried request carries the new id.
     */
    public final int[] idHolder;
    public CategoryCreateTask(CloudSyncRepository repository, int[] idHolder, String categoryName) {this.repository = repository;
        this.idHolder = idHolder;
        this.categoryName = categoryName;
    }
    @Override public Call createCall() {
        CloudSyncRepository repo = repository;
        SupabaseApi api = SupabaseClients.getApi(repo.getProjectId());
        String apiKey = repo.getApiKey();
        String bearerToken = repo.getBearerToken();
        // The id is read at call time rather than in the constructor, so each attempt sends
        // whatever onRetry last stored; onRetry's ids fall in 1 to Integer.MAX_VALUE - 1.
        int categoryId = idHolder[0];
        JsonObject data = new JsonObject();
        data.addProperty("user_id", repo.getUserId());
        data.addProperty("category_id", String.valueOf(categoryId));
        data.addProperty("name", categoryName);
        data.addProperty("color", "");
        data.addProperty("sort_order", Integer.valueOf(0));
        return api.createPersonalNoteCategories(apiKey, bearerToken, data);
    }
    @Override public Object parseResponseObject(JsonObject r) {
        return repository.parseCategory(r);
    }
    @Override public void onLoadStarted() {}
    // pick a new id before retrying after a conflict
    @Override public void onRetry() { idHolder[0] = repository.random.nextInt(Integer.MAX_VALUE - 1) + 1; }
}
