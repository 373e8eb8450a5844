package app.sync.dispatch;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.CountedPair;

import app.sync.CloudRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The reply of a todo_day_tag request, handed to the day to-do tag callback on the main thread.
 * mode: 0 the tag list, 1 an upserted tag, 2 an updated tag, 3 one tag deleted, 4 all tags deleted.
 * A tag comes back as a CountedPair of name, colour and position.
 */
public final class TodoDayTagListener implements Callback {
    public final int mode;
    public final CloudRepository repository;
    public final TagCallback callback;

    public TodoDayTagListener(CloudRepository repository, TagCallback callback, int mode) {
        this.mode = mode;
        this.repository = repository;
        this.callback = callback;
    }

    /**
     * Missing or JSON-null fields fall back to an empty name or colour and position 0, so a
     * partial row still yields a tag.
     */
    static CountedPair parseTag(JsonObject json) {
        CountedPair tag = new CountedPair(json.has("name") && !json.get("name").isJsonNull() ? json.get("name").getAsString() : "",
                json.has("color") && !json.get("color").isJsonNull() ? json.get("color").getAsString() : "");
        tag.count = json.has("position") && !json.get("position").isJsonNull() ? json.get("position").getAsInt() : 0;
        return tag;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Mode 0 gets the read-failure prefix, modes 3 and 4 the delete-failure prefix, and modes
        // 1 and 2 the save-failure prefix; for example, mode 4 with the message "timeout" gives
        // the delete prefix followed by "timeout".
        repository.notifyTagError(callback, (mode == 0 ? "云端读取失败: " : mode >= 3 ? "云端删除失败: " : "云端保存失败: ") + t.getMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            repository.notifyTagError(callback, (mode == 0 ? "云端读取失败: " : mode >= 3 ? "云端删除失败: " : "云端保存失败: ")
                    + repository.describeHttpError(response));
            return;
        }
        // A body that is not a List counts as no rows, so mode 0 yields an empty list and modes 1
        // and 2 yield null.
        List<JsonObject> rows = response.body() instanceof List ? (List<JsonObject>) response.body() : new ArrayList<>();
        switch (mode) {
            case 0: {
                ArrayList<CountedPair> tags = new ArrayList<>();
                for (JsonObject row : rows) {
                    tags.add(parseTag(row));
                }
                repository.postNoteResult(callback, tags);
                return;
            }
            case 1:
            case 2:
                // Only the first returned row is parsed, and an empty reply passes null.
                repository.postNoteResult(callback, rows.isEmpty() ? null : parseTag(rows.get(0)));
                return;
            // Modes 3 and 4, and any other mode, report success with null whatever rows came back.
            default:
                repository.postNoteResult(callback, null);
        }
    }
}
