/*
 * Receives the result of a runtime permission request for the picture cleanup screen. If the
 * permission is granted, the activity loads its images; if it is denied, a long toast says album
 * access was refused. Both branches of each switch do the same thing, so the mode does not change
 * behaviour.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;

import com.quasavik.mylibrary.data.AppDataUtils;

public final class PictureClearPermissionCallback implements com.gun0912.tedpermission.PermissionListener {
    public final int mode;
    public final PictureClearActivity activity;

    public PictureClearPermissionCallback(PictureClearActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        switch (mode) {
            case 0:
                activity.loadImages();
                break;
            default:
                activity.loadImages();
                break;
        }
    }

    @Override
    public void onPermissionDenied(java.util.List<String> deniedPermissions) {
        Context context = activity;
        switch (mode) {
            case 0:
                AppDataUtils.showLongToast(context.getApplicationContext(), "权限被拒绝，无法访问相册");
                break;
            default:
                AppDataUtils.showLongToast(context.getApplicationContext(), "权限被拒绝，无法访问相册");
                break;
        }
    }
}
