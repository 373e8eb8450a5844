/*
 * Builds and enqueues one write to the current user's blogger tag records, then hands the
 * asynchronous result to CloudResponseHandler. The first constructor sets mode 0, which upserts a
 * row of user_id, name, category and is_archived and passes the column list user_id,name,category
 * with it. The second sets mode 1, which updates name and is_archived on the row of category tag
 * whose current name equals the category argument. run only builds and enqueues the request, so it
 * finishes without waiting for the network.
 */
package cloud.melsatia;

import app.sync.CloudRepository;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.BooleanFlagCallback;

import java.util.HashMap;

public final class BloggerTagTask implements Runnable {
    public final int mode;
    public final CloudRepository repository;
    public final String name;
    public final boolean archived;
    public final String category;
    public final CloudCallbackResult callback;
    public BloggerTagTask(CloudRepository noteRepository, String name, String category, boolean archived, CloudCallbackResult cloudCallback) {
        this.mode = 0;
        this.repository = noteRepository;
        this.name = name;
        this.category = category;
        this.archived = archived;
        this.callback = cloudCallback;
    }
    /**
     * The overloads differ in argument order (the boolean comes before category here) and in
     * callback type. Swapping the arguments silently picks the other mode.
     */
    public BloggerTagTask(CloudRepository noteRepository, String value, boolean archived, String category, BooleanFlagCallback booleanFlagCallback) {
        this.mode = 1;
        this.repository = noteRepository;
        this.name = value;
        this.archived = archived;
        this.category = category;
        this.callback = booleanFlagCallback;
    }
    @Override
    public final void run() {
        int mode = this.mode;
        CloudCallbackResult cloudCallback = this.callback;
        String category = this.category;
        // is_archived is sent as the number 1 or 0, not as a JSON boolean.
        int isArchived = this.archived ? 1 : 0;
        String name = this.name;
        CloudRepository client = this.repository;
        switch (mode) {
            case 0:
                {
                    // getClass() throws NullPointerException for a null repository before any
                    // request is built.
                    client.getClass();
                    JsonObject object = new JsonObject();
                    object.addProperty("user_id", client.getUserId());
                    object.addProperty("name", name);
                    object.addProperty("category", category);
                    object.addProperty("is_archived", isArchived);
                    // CloudResponseHandler mode 6 posts Boolean.TRUE when the response is 2xx with
                    // a body, and otherwise reports an add failure.
                    client.getApi().upsertBloggerTag(client.getApiKey(), client.getAuthHeader(), "user_id,name,category", object).enqueue(new CloudResponseHandler(6, client, cloudCallback));
                    return;
                }
            default:
                {
                    client.getClass();
                    JsonObject object = new JsonObject();
                    object.addProperty("name", name);
                    object.addProperty("is_archived", isArchived);

                    HashMap whereParams = new HashMap();
                    whereParams.put("user_id", "eq." + client.getUserId());
                    // The row is found by its current name, passed in as category, and renamed to
                    // name. For example, name a with category b renames the tag row named b to a.
                    whereParams.put("name", "eq." + category);
                    whereParams.put("category", "eq.tag");

                    // CloudResponseHandler mode 9 posts null for any 2xx response, even one
                    // without a body.
                    client.getApi().updateBloggerTag(client.getApiKey(), client.getAuthHeader(), whereParams, object).enqueue(new CloudResponseHandler(9, client, cloudCallback));
                    return;
                }
        }
    }
}
