/*
 * Receives a bitmap loaded through Glide. In mode 0 it keeps the bitmap as the
 * PictureCropActivity's source and hands it to the crop view; other modes ignore the result. The
 * clear and failure callbacks are empty, so a failed load leaves the crop view as it was.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import com.quasavik.mylibrary.widget.FreehandCropView;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class PictureCropTarget extends CustomTarget {

    public final int mode;
    public final KeyEvent.Callback target;

    /**
     * The callback is cast to PictureCropActivity only in mode 0, so other modes accept any
     * KeyEvent.Callback without a cast.
     */
    public PictureCropTarget(KeyEvent.Callback callback, int i) {
        mode = i;
        target = callback;
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        switch (mode) {
            case 0:
                switch (mode) {
                    case 0:
                        PictureCropActivity activity = (PictureCropActivity) target;
                        // The bitmap is kept on the activity as well as set on the crop view, so
                        // the activity still holds the uncropped image.
                        activity.sourceBitmap = (Bitmap) obj;
                        activity.binding.cropView.setBitmap(activity.sourceBitmap);
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {}

    @Override
    public final void onLoadFailed(Drawable drawable) {}
}
