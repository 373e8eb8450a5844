/*
 * Runs one of two click actions for the image list screen, chosen by kind. Kind 0 closes the
 * screen. Any other kind takes the path of the page shown in the ViewPager2 and saves that image
 * to the gallery. First it requests the legacy storage permission when the device runs below API
 * 33 and the permission is not granted.
 */
package com.quasavik.mylibrary.activity;

import android.content.pm.PackageManager;

import androidx.viewpager2.widget.ViewPager2;

import java.io.File;
import java.util.List;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import function.ObjectConsumer;

public final class ImageShareHandler implements ObjectConsumer {
    public final int kind;
    public final ImageShareListActivity activity;

    public ImageShareHandler(ImageShareListActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object function) {
        int kind = this.kind;
        ImageShareListActivity activity = this.activity;
        switch (kind) {
            case 0: {
                kotlin.Unit event = (kotlin.Unit) function;
                int i = ImageShareListActivity.DEFAULT_INDEX;
                activity.finish();
                return;
            }
            default: {
                kotlin.Unit event = (kotlin.Unit) function;
                List list = activity.imageList;
                // A null or empty image list makes the click do nothing.
                if (list != null && !list.isEmpty()) {
                    int currentItem = ((ViewPager2) activity.binding.i).getCurrentItem();
                    // If the pager's current index is past the end of the list, nothing is saved.
                    if (currentItem < activity.imageList.size()) {
                        // imageFile is set before the permission check, so it holds the chosen
                        // page's file even when saving waits on the permission request.
                        activity.imageFile = new File((String) activity.imageList.get(currentItem));
                        // Below API 33, if the permission is missing, it is
                        // requested with request code 10000 and nothing is saved now.
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 10000);
                            return;
                        }
                        // Reached on API 33 and above, or when the permission is already granted;
                        // the image is saved at once.
                        activity.saveToGallery();
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
