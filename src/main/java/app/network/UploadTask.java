/*
 * Defers an upload. When run, it hands CloudRepository.uploadStorageFile the target path, a
 * streaming body over the content Uri, and the result callback.
 */
package app.network;

import android.net.Uri;

import com.quasavik.mylibrary.activity.ActionDispatcher;

import app.sync.CloudRepository;

public final class UploadTask implements Runnable {
    public final CloudRepository repository;
    public final String mimeType;
    public final long length;
    public final Uri uri;
    public final String path;
    public final ResultCallback callback;

    /**
     * The ActionDispatcher is stored as the ResultCallback that receives the upload's outcome.
     */
    public UploadTask(CloudRepository cloudRepository, String mimeType, long length, Uri uri, String path, ActionDispatcher actionDispatcher) {
        this.repository = cloudRepository;
        this.mimeType = mimeType;
        this.length = length;
        this.uri = uri;
        this.path = path;
        this.callback = actionDispatcher;
    }

    @Override
    public final void run() {
        CloudRepository cloudRepository = this.repository;
        String mimeType = this.mimeType;
        long length = this.length;
        Uri uri = this.uri;
        // The Uri is not opened here. UriRequestBody reads it only when the HTTP layer writes the
        // body.
        cloudRepository.uploadStorageFile(path, new UriRequestBody(cloudRepository, mimeType, length, uri), callback);
    }
}
