package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.data.AppDataUtils;

import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

/**
 * Reacts to the permission result for one image in the list. When permission is granted, it shares
 * the image path stored at the captured index; when it is denied, it shows a long toast.
 */
public final class ImageListPermissionCallback implements PermissionListener {

    public final ImageListActivity activity;
    public final int index;

    public ImageListPermissionCallback(ImageListActivity activity, int index) {

        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onPermissionGranted() {

        // The index is taken when the request starts, so it refers to imageList as it is at the
        // moment permission is granted.
        activity.shareImage((String) activity.imageList.get(index));
    }

    @Override
    public final void onPermissionDenied(List<String> deniedPermissions) {

        AppDataUtils.showLongToast(activity, "权限被拒绝，无法保存图片");
    }
}
