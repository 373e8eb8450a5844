package image;

import android.content.Context;

import com.quasavik.mylibrary.data.AppDataUtils;

/** Image sources of shared pages. */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * A web address or a path stays as it is; a stored image name becomes the file:// address of
     * the app's copy of it.
     */
    public static String resolveImageSrc(Context context, String src) {
        if (src == null || src.isEmpty() || src.contains("://") || src.startsWith("/")) return src;
        return "file://" + AppDataUtils.getFileInFilesDir(context, src).getAbsolutePath();
    }
}
