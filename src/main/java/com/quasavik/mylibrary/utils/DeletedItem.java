/*
 * Describes one file held in the recently deleted area: its id, original name and path, deletion
 * time, and optional source uri and MIME type. It also maps the item to its stored file under
 * filesDir/recently_deleted, named after the id. RecycleBin keeps these items in its JSON index.
 */
package com.quasavik.mylibrary.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.store.StringUtils;

public final class DeletedItem {
    public final String id;
    public final String originalName;
    public final String originalPath;
    public final long deletedAt;
    public String originalUri;
    public String mimeType;

    /**
     * Gives a new item a random UUID id and the current time as deletedAt.
     */
    public DeletedItem(String originalName, String originalPath) {
        this(UUID.randomUUID().toString(), originalName, originalPath, System.currentTimeMillis());
    }

    public DeletedItem(String id, String originalName, String originalPath, long deletedAt) {
        this.id = id;
        this.originalName = originalName;
        this.originalPath = originalPath;
        this.deletedAt = deletedAt;
    }

    @NonNull
    public static DeletedItem fromJson(@NonNull JSONObject item) throws JSONException {
        // id and originalName are required and throw JSONException when missing; the other fields
        // fall back to empty strings or 0.
        DeletedItem deletedItem = new DeletedItem(item.getString("id"), item.getString("originalName"), item.optString("originalPath"), item.optLong("deletedAt"));
        deletedItem.originalUri = item.optString("originalUri");
        deletedItem.mimeType = item.optString("mimeType");
        return deletedItem;
    }

    @NonNull
    public final File getFile(@NonNull Context context) {
        // Reading the lock makes sure RecycleBin is initialised
        Object lock = RecycleBin.lock;
        File filesDir = context.getFilesDir();
        File binDir = new File(filesDir, "recently_deleted");
        String storedName = getStoredFileName();
        return new File(binDir, storedName);
    }

    @NonNull
    public final String getStoredFileName() {
        String ext = "";
        // Uses the last dot, so "a.tar.gz" yields ".gz" and a name with no dot yields no
        // extension; the stored name is the id followed by that extension.
        int dot = this.originalName.lastIndexOf('.');
        if (dot >= 0) {
            ext = this.originalName.substring(dot);
        }
        return StringUtils.concat(new StringBuilder(), this.id, ext);
    }
}
