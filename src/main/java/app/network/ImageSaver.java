/*
 * Saves a Bitmap as a quality-100 JPEG into the shared Pictures collection and reports success as
 * a boolean. It also offers a toast helper that posts to an activity's UI thread. From Android 10
 * (Q) on, it writes through a new MediaStore row. On older versions it writes a file directly and
 * then registers it with the media store.
 */
package app.network;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.quasavik.mylibrary.utils.ToastRunnable;
import com.quasavik.mylibrary.utils.network.ImageDownloadApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import retrofit2.Retrofit;

public abstract class ImageSaver {
    public static final ImageDownloadApi imageApi = new Retrofit.Builder()
            .baseUrl("https://images.example/")
            .build()
            .create(ImageDownloadApi.class);
    /**
     * The context must be an Activity, or the cast throws ClassCastException. The toast runs on
     * the UI thread whichever thread calls this.
     */
    public static void showToast(Context context, final String message) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(new ToastRunnable(context, message, 1));
    }
    /**
     * 保存图片到相册。
     *
     * @return 是否保存成功
     */
    public static boolean saveImage(Context context, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            // Names come from the current time in milliseconds, e.g. image_12345.jpg, so two saves
            // in the same millisecond get the same display name.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "image_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

            // insert returns null when no row could be created. In that case nothing is written
            // and the method returns false.
            Uri uri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (uri != null) {
                try (OutputStream fos = context.getContentResolver().openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The public Pictures directory must exist before FileOutputStream can create a file
            // inside it.
            File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }
            String filename = "image_" + System.currentTimeMillis() + ".jpg";
            File imageFile = new File(picturesDir, filename);

            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // After writing, the file is also inserted into MediaStore, and a media-scan
                // broadcast is sent for its Uri.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), filename, null);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile));
                context.sendBroadcast(mediaScanIntent);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
