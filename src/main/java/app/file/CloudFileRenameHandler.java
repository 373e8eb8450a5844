/*
 * validate receives the typed name; it checks it, starts the move and returns right away. The move
 * is built inside the task passed to the activity's CloudRepository.runTask. Its StorageCallback
 * (kind 1) reports back to this object's onSuccess or onError3. A true result therefore means the
 * move was queued, not that it succeeded.
 */
package app.file;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.FileManagerActivity;
import com.quasavik.mylibrary.bean.AndroidFileCommonBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.StringValidator;

import app.network.ResultCallback;
import app.network.StorageCallback;
import app.sync.CloudRepository;

/**
 * The rename OK of a cloud file (FileItemMenuAction item 0 in cloud mode): an unchanged name is
 * accepted, a name another entry of the list already has is refused with a toast, otherwise the
 * storage object is moved to the new name beside it and the list reloads.
 */
public final class CloudFileRenameHandler implements StringValidator, ResultCallback {
    public final FileManagerActivity activity;
    public final String oldName;
    public final AndroidFileCommonBean bean;
    public final boolean isFolder;
    public final int kind;

    public CloudFileRenameHandler(FileManagerActivity activity, String oldName, AndroidFileCommonBean bean, boolean isFolder, int kind) {
        this.activity = activity;
        this.oldName = oldName;
        this.bean = bean;
        this.isFolder = isFolder;
        this.kind = kind;
    }

    @Override
    public boolean validate(String newName) {
        // An unchanged name returns true at once and sends no request.
        if (newName.equals(oldName)) return true;
        for (Object item : activity.gridAdapter.getData()) {
            AndroidFileCommonBean other = (AndroidFileCommonBean) item;
            // The bean itself is skipped by identity. Only entries of the same kind clash, so a
            // file and a folder may share a name.
            if (other != bean && other.isFolder() == isFolder && newName.equals(other.getName())) {
                AppDataUtils.showLongToast(activity.getApplicationContext(), isFolder ? "文件夹已存在" : "文件已存在");
                return false;
            }
        }
        String path = bean.getPath();
        int slash = path.lastIndexOf('/');
        // Only the last segment changes: path docs/a.txt renamed to b.txt gives docs/b.txt. A path
        // with no slash gives just b.txt.
        String target = (slash >= 0 ? path.substring(0, slash + 1) : "") + newName;
        CloudRepository repository = activity.taskRunner;
        repository.runTask(this, () -> {
            JsonObject body = new JsonObject();
            // The source and destination keys both refer to the file_manager bucket.
            body.addProperty("bucketId", "file_manager");
            body.addProperty("sourceKey", path);
            body.addProperty("destinationKey", target);
            repository.getApi().moveStorageObject(repository.getApiKey(), repository.getAuthHeader(), body)
                    .enqueue(new StorageCallback(repository, this, 1));
        });
        // Returned before the request finishes; a failure shows up later only as a toast from
        // onError3.
        return true;
    }

    @Override
    public void onSuccess(Object result) {
        // The grid is rebuilt from storage so the new name appears.
        activity.refreshList();
    }

    @Override
    public void onError3(String errorMessage) {
        // The error text from the storage call is shown as it stands.
        AppDataUtils.showLongToast(activity.getApplicationContext(), errorMessage);
    }
}
