/*
 * Retrofit callback that turns a personal-notes response into data for a ResultCallback: mode 0
 * parses every row and posts the list, and any other mode parses only the first row and posts that
 * single object. Failed or bodiless responses, empty lists in single mode, and transport failures
 * all post errorPrefix followed by the reason through repo.postErrorToast.
 */
package app.cloud2;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NoteCallback implements Callback {

    /**
     * Declared as ModuleListAction but always a ResultMapper, because the constructor only accepts
     * one, so the casts in onResponse hold.
     */
    public final ModuleListAction mapper;
    public final CloudSyncRepository repo;
    public final ResultCallback callback;
    public final String errorPrefix;
    public final int mode;
    public NoteCallback(CloudSyncRepository repo, ResultCallback callback, String errorPrefix, ResultMapper mapper, int mode) {
        this.mode = mode;
        this.repo = repo;
        this.callback = callback;
        this.errorPrefix = errorPrefix;
        this.mapper = mapper;
    }

    @Override
    public void onResponse(Call call, Response resp) {
        switch (mode) {
            default: {
                // Rows after the first are ignored; an empty success body is reported as an error
                // carrying the extracted message.
                if (resp.isSuccessful() && resp.body() != null && !((List<?>) resp.body()).isEmpty()) {
                    @SuppressWarnings("unchecked")
                    List<JsonObject> l3 = ((List<JsonObject>)resp.body());
                    JsonObject r = l3.get(0);
                    Object item = ((ResultMapper) mapper).parseObject(r);
                     repo.postValue(callback, item);
                } else
                   repo.postErrorToast(callback, errorPrefix + repo.extractErrorMessage(resp));
                 break;
            }
            case 0: {
                // An empty list is a success here and posts an empty ArrayList.
                if (resp.isSuccessful() && resp.body() != null) {
                    @SuppressWarnings("unchecked")
                    List<JsonObject> l = ((List<JsonObject>)resp.body());
                    ArrayList<Object> r = new ArrayList<Object>();
                    for (JsonObject item : l) r.add(((ResultMapper) mapper).parseObject(item));
                    repo.postValue(callback, r);
                } else
                    repo.postErrorToast(callback, errorPrefix + repo.extractErrorMessage(resp));
                break;
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch (mode) {
            case 0: {
                repo.postErrorToast(callback, errorPrefix + t.getMessage());
                break;
            }
            default: {
                repo.postErrorToast(callback, errorPrefix + t.getMessage());
                break;
            }
        }
    }
}
