/*
 * Handles the buttons of PictureCropActivity. Kind 0 closes the screen, kind 1 clears the drawn
 * crop outline, and any other kind cuts the outlined rectangle out of the source bitmap and saves
 * it as a JPEG in the shared Pictures/MyLibrary folder. On Android 10 and later the image goes
 * through MediaStore; on earlier versions it is written as a plain file and announced to the media
 * scanner. The screen closes only after a successful save, so after any failure the user stays on
 * it and can try again.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.FreehandCropView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import function.ObjectConsumer;

public final class PictureCropClickHandler implements ObjectConsumer {
    public final int kind;
    public final PictureCropActivity activity;

    public PictureCropClickHandler(PictureCropActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                this.activity.finish();
                return;
            }
            case 1: {
                this.activity.binding.cropView.reset();
                return;
            }
            default: {
                // A recycled bitmap can no longer be read, so it is treated the same as a missing
                // one.
                if (this.activity.sourceBitmap == null || this.activity.sourceBitmap.isRecycled()) {
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "图片加载失败");
                    return;
                }
                Rect cropRect = this.activity.binding.cropView.getCropRectInBitmap();
                // A null rectangle means no outline has been drawn yet.
                if (cropRect == null) {
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "请先画圈圈出要裁切的区域");
                    return;
                }
                Bitmap resultBitmap = null;
                try {
                    // Uses the outline's bounding rectangle in bitmap pixels; if createBitmap
                    // throws, for example on an out-of-range rectangle, the exception is caught,
                    // resultBitmap stays null and the method ends after the toast.
                    resultBitmap = Bitmap.createBitmap(this.activity.sourceBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
                } catch (Exception e) {
                    e.printStackTrace();
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "裁切失败");
                }
                if (resultBitmap != null) {
                    // The name is crop_ plus the local time to the second; two crops in the same
                    // second get the same name, and on the older path the second one overwrites
                    // the first file.
                    String fileName = "crop_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                    boolean saved = false;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ContentValues values = new ContentValues();
                            values.put("_display_name", fileName);
                            values.put("mime_type", "image/jpeg");
                            values.put("relative_path", Environment.DIRECTORY_PICTURES + "/MyLibrary");
                            // Setting is_pending to 1 hides the entry from other apps until the
                            // bytes are written and the flag is cleared below.
                            values.put("is_pending", 1);
                            ContentResolver resolver = this.activity.getContentResolver();
                            // external_primary is the primary shared-storage volume.
                            Uri collection = MediaStore.Images.Media.getContentUri("external_primary");
                            Uri item = resolver.insert(collection, values);
                            // A null Uri means the insert failed, so saved stays false.
                            if (item != null) {
                                try (OutputStream out = this.activity.getContentResolver().openOutputStream(item)) {
                                    // compress reports failure by returning false, so it is turned
                                    // into an exception to reach the shared catch.
                                    if (!resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                                        throw new IOException("compress failed");
                                    }
                                }
                                values.clear();
                                values.put("is_pending", 0);
                                this.activity.getContentResolver().update(item, values, null, null);
                                saved = true;
                            }
                        } else {
                            File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/MyLibrary");
                            // If the folder neither exists nor can be created, nothing is written
                            // and saved stays false.
                            if (dir.exists() || dir.mkdirs()) {
                                File file = new File(dir, fileName);
                                try (OutputStream out2 = new FileOutputStream(file)) {
                                    if (!resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out2)) {
                                        throw new IOException("compress failed");
                                    }
                                }
                                // The scan broadcast makes the new file show up in gallery apps on
                                // versions without the MediaStore path.
                                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                intent.setData(Uri.fromFile(file));
                                this.activity.sendBroadcast(intent);
                                saved = true;
                            }
                        }
                    } catch (Exception e2) {
                        // A failure while writing is only logged here; the toast below reports it
                        // to the user.
                        e2.printStackTrace();
                    }
                    if (saved) {
                        AppDataUtils.showLongToast(this.activity.getApplicationContext(), "已保存裁切图到相册");
                        this.activity.finish();
                        return;
                    }
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "保存失败");
                    return;
                }
                return;
            }
        }
    }
}
