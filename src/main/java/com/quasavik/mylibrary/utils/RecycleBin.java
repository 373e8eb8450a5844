/*
 * Keeps a recycle bin of files under filesDir/recently_deleted, with an index stored as a JSON
 * array in SharedPreferences under recently_deleted_index. Entries are DeletedItem objects held
 * newest first. addToBin prepends and trims, pruneMissing drops entries whose file has gone,
 * removeById deletes one entry and its file, and restoreToMediaStore copies a file back into the
 * shared Pictures collection. pruneMissing and removeById hold lock across their load-modify-save
 * sequence; the other methods take no lock themselves.
 */
package com.quasavik.mylibrary.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RecycleBin {

    /**
     * Monitor for load-modify-save sequences on the index; LOCK below refers to the same object.
     */
    public static final Object lock = new Object();

    /**
     * Overwrites the whole index, and commit() returns only after the write. A null originalUri or
     * mimeType is left out of the object, so fromJson reads it back as an empty string.
     */
    public static void saveIndex(@NonNull Context context, @NonNull ArrayList<DeletedItem> list) {
        JSONArray array = new JSONArray();
        for (DeletedItem item : list) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("id", item.id);
                obj.put("originalName", item.originalName);
                obj.put("originalPath", item.originalPath);
                obj.put("deletedAt", item.deletedAt);
                obj.put("originalUri", item.originalUri);
                obj.put("mimeType", item.mimeType);
            } catch (JSONException e) {
                // A failed put still adds the partly filled object to the array.
                e.printStackTrace();
            }
            array.put(obj);
        }
        PrefsStore store = PrefsStore.getInstance(context);
        String json = array.toString();
        SharedPreferences.Editor editor = store.prefs.edit();
        editor.putString("recently_deleted_index", json);
        editor.commit();
    }

    /**
     * Returns the entries whose stored file still exists, and rewrites the index only when at
     * least one entry was dropped.
     */
    public static ArrayList<DeletedItem> pruneMissing(@NonNull Context context) {
        synchronized (lock) {
            ArrayList<DeletedItem> initialList = loadIndex(context);
            ArrayList<DeletedItem> filtered = new ArrayList<>();
            boolean changed = false;
            for (DeletedItem item : initialList) {
                if (item.getFile(context).isFile()) {
                    filtered.add(item);
                } else {
                    changed = true;
                }
            }
            if (changed) {
                saveIndex(context, filtered);
            }
            return filtered;
        }
    }

    @NonNull
    public static ArrayList<DeletedItem> loadIndex(@NonNull Context context) {
        ArrayList<DeletedItem> list = new ArrayList<>();
        // A missing key reads as an empty array.
        String json = PrefsStore.getInstance(context).prefs.getString("recently_deleted_index", "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(DeletedItem.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // On a malformed entry, the items parsed before it are kept and the rest are dropped.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * addToBin does its load-modify-save without taking lock.
     */
    public static void addToBin(@NonNull Context context, DeletedItem deletedItem) {
        ArrayList<DeletedItem> list = loadIndex(context);
        // The newest item goes to position 0. Beyond 100 entries the oldest are removed from the
        // tail and their files deleted, so adding a 101st entry evicts exactly one.
        list.add(0, deletedItem);
        while (list.size() > 100) {
            list.remove(list.size() - 1).getFile(context).delete();
        }
        saveIndex(context, list);
    }

    @Nullable
    public static DeletedItem findByPath(@NonNull Context context, String path, @NonNull ArrayList<DeletedItem> list) {
        if (path == null) {
            return null;
        }
        for (DeletedItem item : list) {
            if (path.equals(item.getFile(context).getAbsolutePath())) {
                return item;
            }
        }
        return null;
    }

    public static boolean restoreToMediaStore(@NonNull Context context, @NonNull DeletedItem item) {
        ContentResolver resolver = context.getContentResolver();
        String mime = item.mimeType;
        // A missing MIME type falls back to image/jpeg, and the file is always inserted as an
        // image under Pictures.
        if (TextUtils.isEmpty(mime)) {
            mime = "image/jpeg";
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, item.originalName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (InputStream input = new FileInputStream(item.getFile(context)); OutputStream output = resolver.openOutputStream(uri)) {
            if (output == null) {
                throw new IOException("无法打开恢复文件");
            }
            copyStream(input, output);
        } catch (Exception e) {
            // On any failure the inserted MediaStore row is deleted, so no empty entry remains.
            e.printStackTrace();
            resolver.delete(uri, null, null);
            return false;
        }
        // The result depends on removing the bin copy; this method does not change the index.
        return item.getFile(context).delete();
    }

    public static void removeById(@NonNull Context context, String itemId) {
        // Scans from the end and removes only the last matching entry; with no match the index is
        // not rewritten.
        synchronized (lock) {
            ArrayList<DeletedItem> list = loadIndex(context);
            int i = list.size() - 1;
            while (true) {
                if (i < 0) {
                    break;
                }
                DeletedItem item = list.get(i);
                if (item.id.equals(itemId)) {
                    item.getFile(context).delete();
                    list.remove(i);
                    saveIndex(context, list);
                    break;
                }
                i--;
            }
        }
    }

    public static boolean moveFile(@NonNull File src, @NonNull File dst) {
        // A rename is tried first; if it fails, for example across file systems, the file is
        // copied and src deleted.
        if (src.renameTo(dst)) {
            return true;
        }
        try (InputStream input = new FileInputStream(src); OutputStream output = new FileOutputStream(dst)) {
            copyStream(input, output);
        } catch (Exception e) {
            e.printStackTrace();
            dst.delete();
            return false;
        }
        // If src cannot be deleted, the copy is removed as well, so the file stays in one place
        // and false is returned.
        if (!src.delete()) {
            dst.delete();
            return false;
        }
        return true;
    }

    /**
     * Copies in 8192-byte chunks until end of stream, then flushes; neither stream is closed here.
     */
    public static void copyStream(@NonNull InputStream input, @NonNull OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        while (true) {
            int count = input.read(buffer);
            if (count != -1) {
                output.write(buffer, 0, count);
            } else {
                output.flush();
                return;
            }
        }
    }

    // The names ThreadRunnable calls these by (the same operations as above).
    public static final Object LOCK = lock;

    public static ArrayList<DeletedItem> loadItems(@NonNull Context context) {
        return loadIndex(context);
    }

    public static DeletedItem findItem(@NonNull Context context, String path, @NonNull ArrayList<DeletedItem> list) {
        return findByPath(context, path, list);
    }

    public static void saveItems(@NonNull Context context, @NonNull ArrayList<DeletedItem> list) {
        saveIndex(context, list);
    }

    public static boolean restoreMedia(@NonNull Context context, @NonNull DeletedItem item) {
        return restoreToMediaStore(context, item);
    }
}
