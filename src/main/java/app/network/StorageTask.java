/*
 * Runs one storage operation against the file_manager bucket when executed, with op choosing
 * which. Op 0, the only one the four-argument constructor sets, downloads the object at path and
 * gives newName to CloudRecordCallback. Op 1 sends a move request from path to newName. Any other
 * op starts a chain through TaskCallback and SwitchTask via ensureCloudSessionForPeer. Requests
 * use the client from SupabaseClients.getApi plus getUserId2 and getAuthHeader, and results reach
 * the ResultCallback asynchronously.
 */
package app.network;

import androidx.media3.session.WaterListOrWidgetTask;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.utils.network.SupabaseApi;

import app.holder.TaskCallback;
import app.sync.CloudRepository;
import app.task.SwitchTask;
import cloud.melsatia.CloudRecordCallback;

import java.util.ArrayList;

public final class StorageTask implements Runnable {
    public final ResultCallback callback;
    public final CloudRepository repository;
    public final String newName;
    public final String path;
    public final int op;

    public StorageTask(CloudRepository cloudRepository, ResultCallback resultCallback, String path, String newName) {
        op = 0;
        this.repository = cloudRepository;
        this.path = path;
        this.callback = resultCallback;
        this.newName = newName;
    }

    public StorageTask(CloudRepository cloudRepository, String path, String newName, ResultCallback resultCallback, int op) {
        this.op = op;
        this.repository = cloudRepository;
        this.path = path;
        this.newName = newName;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        ResultCallback resultCallback = this.callback;
        String newName = this.newName;
        String path = this.path;
        int op = this.op;
        CloudRepository cloudRepository = this.repository;
        switch (op) {
            case 0:
                SupabaseApi api = SupabaseClients.getApi(cloudRepository.currentAccountToken());
                // The object URL is the fixed prefix, then the bucket name, then the path after
                // encodePathSegments: storage/v1/object/file_manager/<encoded path>.
                api.downloadStorageObject(cloudRepository.getUserId2(), cloudRepository.getAuthHeader(), "storage/v1/object/" + "file_manager" + "/" + CloudRepository.encodePathSegments(path))
                        .enqueue(new CloudRecordCallback(repository, 17, resultCallback, newName));
                return;
            case 1:
                // The move body names the bucket and both keys. The keys are sent as given,
                // without the encoding the download URL uses.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("bucketId", "file_manager");
                jsonObject.addProperty("sourceKey", path);
                jsonObject.addProperty("destinationKey", newName);
                SupabaseApi api2 = SupabaseClients.getApi(cloudRepository.currentAccountToken());
                api2.moveStorageObject(cloudRepository.getUserId2(), cloudRepository.getAuthHeader(), jsonObject).enqueue(new StorageCallback(cloudRepository, resultCallback, 1));
                return;
            default:
                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);
                ArrayList<String> processed = new ArrayList<>();
                // The same processed list instance goes to both SwitchTask and TaskCallback, so
                // both work on one shared list.
                SwitchTask switchTask = new SwitchTask(cloudRepository, processed, path, newName, resultCallback, 22);
                if (paths.isEmpty()) {
                    switchTask.run();
                    return;
                }
                // The first path goes straight to the session step. TaskCallback gets the
                // remaining list, which is empty here.
                String firstPath = paths.remove(0);
                TaskCallback taskCallback = new TaskCallback(cloudRepository, paths, processed, switchTask, resultCallback, 5, 0);
                cloudRepository.ensureCloudSessionForPeer(taskCallback, new WaterListOrWidgetTask(cloudRepository, 1, firstPath, taskCallback, 10));
                return;
        }

    }
}
