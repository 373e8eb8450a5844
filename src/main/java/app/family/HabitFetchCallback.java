/*
 * Turns a Retrofit response holding a list of JSON habit rows into HabitV2Bean objects, appends
 * them to a caller-supplied list, then hands that list to an ItemLoader. Retrofit calls one of the
 * two callbacks, and each ends with a single dispatch call. So the loader continues even after a
 * transport failure or an error status, with only what the list already held. When skipSelf is
 * false, rows owned by the given user are dropped.
 */
package app.family;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.HabitV2Bean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HabitFetchCallback implements Callback {
    public final FamilyHomeFragment repo;
    public final boolean skipSelf;
    public final String userId;
    /**
     * Owned by the caller and passed in as an ArrayList. Rows are appended to it, so anything it
     * already held is kept and forwarded too.
     */
    public final List items;
    public final ItemLoader callback;

    public HabitFetchCallback(FamilyHomeFragment repo, boolean skipSelf, String userId, ArrayList items, ItemLoader callback) {
        this.repo = repo;
        this.skipSelf = skipSelf;
        this.userId = userId;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, Throwable throwable) {
        callback.dispatch(items);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        boolean successful = response.isSuccessful();
        List items = this.items;
        // A non-successful status or a null body adds nothing here, but the list is still
        // dispatched below.
        if (successful && response.body() != null) {
            for (JsonObject object : (List<JsonObject>) response.body()) {
                int defaultMode = FamilyHomeFragment.NONE;
                repo.getClass();
                String habitId = FamilyHomeFragment.optStringValue(object, "habit_id");
                String title = FamilyHomeFragment.optStringValue(object, "title");
                String description = FamilyHomeFragment.optStringValue(object, "description");
                int multiple = FamilyHomeFragment.optIntValue(object, "multiple");
                int showType = FamilyHomeFragment.optIntValue(object, "show_type");
                int tempType = FamilyHomeFragment.optIntValue(object, "temp_type");
                String tempValue = FamilyHomeFragment.optStringValue(object, "temp_value");
                int position = FamilyHomeFragment.optIntValue(object, "position");
                String color = FamilyHomeFragment.optStringValue(object, "color");
                int isArchive = FamilyHomeFragment.optIntValue(object, "is_archive");
                HabitV2Bean bean = new HabitV2Bean(habitId, title, description, multiple, showType, tempType, tempValue, position, color, isArchive);
                bean.setUserId(FamilyHomeFragment.optStringValue(object, "user_id"));
                // Own-user filter. With skipSelf false and a non-empty userId, a row whose user_id
                // equals userId is skipped. For example, userId "u1" drops rows with user_id "u1"
                // but keeps rows with "u2". An empty userId keeps every row.
                if (!skipSelf) {
                    String userId = this.userId;
                    if (!TextUtils.isEmpty(userId) && TextUtils.equals(userId, bean.getUserId())) {
                        continue;
                    }
                }
                items.add(bean);
            }
        }
        callback.dispatch(items);
    }
}
