/*
 * Resolves app-specific directories for pictures (key 1), movies (2) and music (3), and caches
 * their paths in a static map. getDirPath calls initDirs when its key is missing. initDirs fills
 * only absent keys, so a cached path is never recomputed.
 */
package app.util2;

import android.content.Context;
import android.os.Environment;

import app.disposal.HabitUtils;

import java.io.File;
import java.util.HashMap;

//公共存储沙盒目录操作类
public abstract class StorageDirs {
        public static final HashMap<Integer, String> dirCache = new HashMap<>();

        /**
         * Returns null for keys other than 1, 2 and 3, or when the context fails isContextAlive
         * before anything was cached; e.g. a first getDirPath(ctx, 2) fills all three keys and
         * returns the movies path.
         */
        public static String getDirPath(Context context, int type){
            String dir = dirCache.get(type);
            if(dir == null) {
                initDirs(context);
                dir = dirCache.get(type);
            }
            return dir;
        }
        public static void initDirs(Context context) {
            if(!HabitUtils.isContextAlive(context)) {
                return;
            }
            if(dirCache.get(1) == null) {
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // The external directory is used only if it is non-null and exists; otherwise the
                // internal cache directory stands in.
                dirCache.put(1, (dir != null && dir.exists()) ? dir.getPath() : context.getCacheDir().getPath());
            }
            if(dirCache.get(2) == null) {
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                dirCache.put(2, (dir != null && dir.exists()) ? dir.getPath() : context.getCacheDir().getPath());
            }
            if(dirCache.get(3) == null) {
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                dirCache.put(3, (dir != null && dir.exists()) ? dir.getPath() : context.getCacheDir().getPath());
            }
        }
}
