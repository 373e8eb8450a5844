package app.task;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import app.network.ResultCallback;
import app.network.StorageCallback;
import app.sync.CloudRepository;

/**
 * A file-manager storage request run after the cloud session check (CloudRepository.runTask).
 * Kind 17 deletes the given paths from the file_manager bucket; the callback hears success or
 * the failure message.
 */
public final class CloudTaskRunnable implements Runnable {
    public final CloudRepository repository;
    public final int kind;
    public final List paths;
    public final ResultCallback callback;

    public CloudTaskRunnable(CloudRepository repository, int kind, List paths, ResultCallback callback) {
        this.repository = repository;
        this.kind = kind;
        this.paths = paths;
        this.callback = callback;
    }

    @Override
    public void run() {
        JsonArray prefixes = new JsonArray();
        for (Object path : paths) {
            prefixes.add((String) path);
        }
        JsonObject body = new JsonObject();
        body.add("prefixes", prefixes);
        repository.getApi().deleteStorageObjects(repository.getApiKey(), repository.getAuthHeader(), "file_manager", body)
                .enqueue(new StorageCallback(repository, callback, 0));
    }
}
