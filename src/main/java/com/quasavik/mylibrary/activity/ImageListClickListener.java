/*
 * RxJava consumer for the image viewer's buttons, where the branch value picks the action for the
 * page ViewPager2 is showing. Branch 0 closes the screen. Branch 1 saves or shares the current
 * image, first asking for storage permission below Android 10. Branch 2 uploads a local image
 * through the configured ObjectStorageClient, or reuses a stored URL when one exists. Any other
 * branch opens a bottom popup with file details for an existing local image.
 */
package com.quasavik.mylibrary.activity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import android.os.Build;
import android.text.TextUtils;

import androidx.viewpager2.widget.ViewPager2;

import app.permission.PermissionBuilder;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ImageInfoBottomPop;
import com.quasavik.mylibrary.utils.ObjectStorageClient;

import java.io.File;

public final class ImageListClickListener implements io.reactivex.rxjava3.functions.Consumer {
    public final int branch;
    public final ImageListActivity activity;

    public ImageListClickListener(ImageListActivity imageListActivity, int i) {
        this.branch = i;
        this.activity = imageListActivity;
    }

    @Override
    public final void accept(Object o) {
        int branch = this.branch;
        ImageListActivity self = this.activity;
        switch (branch) {
            case 0: {
                int defaultType = ImageListActivity.DEFAULT_INDEX;
                self.finish();
                return;
            }
            case 1: {
                // A null or empty list means there is no image to act on.
                if (self.imageList == null || self.imageList.isEmpty()) {
                    return;
                }
                int item = ((ViewPager2) self.binding.i).getCurrentItem();
                // The index check keeps a stale pager position from reading past the end of the
                // list.
                if (item < self.imageList.size()) {
                    // below Android 10 the storage permission is needed before saving
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        PermissionBuilder callback2 = new PermissionBuilder();
                        // The permission listener gets the index, so the save can go on after the
                        // permission is granted.
                        callback2.listener = new ImageListPermissionCallback(self, item);
                        callback2.denyMessage = "请允许存储权限以保存图片到相册";
                        callback2.denyCloseText = "关闭";
                        callback2.settingButtonText = "去设置";
                        callback2.permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                        callback2.request();
                        return;
                    }
                    // From Android 10 on, the image is shared at once without a storage permission
                    // request.
                    self.shareImage((String) self.imageList.get(item));
                    return;
                }
                return;
            }
            case 2: {
                int item = ((ViewPager2) self.binding.i).getCurrentItem();
                // The path is null when the list is missing or the index is out of range, and the
                // isEmpty check below then skips the upload.
                String imagePath = self.imageList != null && item >= 0 && item < self.imageList.size() ? (String) self.imageList.get(item) : null;
                // only local images are uploaded
                if (!TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http")) {
                    // A null client means image hosting is not set up, so the user is told and
                    // nothing is uploaded.
                    ObjectStorageClient objectStorageClient = AppDataUtils.createTravelPlanHelper(self.getApplicationContext());
                    if (objectStorageClient == null) {
                        AppDataUtils.showLongToast(self, "请先完成图床配置");
                        return;
                    } else {
                        // The file is resolved from the full path before the path is cut down to a
                        // key.
                        File file = self.resolveFile(imagePath);
                        if (imagePath.startsWith("android://")) {
                            imagePath = imagePath.substring(10);
                        } else if (file.exists()) {
                            imagePath = file.getName();
                        } else if (imagePath.startsWith("/")) {
                            int lastIndexOf = imagePath.lastIndexOf('/');
                            // When the path ends with "/", nothing follows the last slash, so the
                            // path is kept whole.
                            if (lastIndexOf != -1 && lastIndexOf < imagePath.length() - 1) {
                                imagePath = imagePath.substring(lastIndexOf + 1);
                            }
                        }
                        if (TextUtils.isEmpty(imagePath)) {
                            AppDataUtils.showLongToast(self, "图片路径无效");
                            return;
                        }
                        // The key is looked up in settings, and a non-empty value is a URL stored
                        // by an earlier upload.
                        String settingValue = AppDataUtils.getSettingValue(self.getApplicationContext(), imagePath);
                        if (!TextUtils.isEmpty(settingValue)) {
                            // The list entry is swapped for the stored URL, so the same file is
                            // not uploaded again.
                            self.updateImage(item, settingValue);
                            AppDataUtils.showLongToast(self, "已上传到云端");
                            return;
                        } else {
                            // Otherwise the file is processed and uploaded, and the result goes
                            // back through a CallbackDispatcher tied to this index.
                            AppDataUtils.processImageFile(self.getApplicationContext(), objectStorageClient, file, imagePath, new CallbackDispatcher(self, item, 4));
                            return;
                        }
                    }
                }
                return;
            }
            default: {
                int item = ((ViewPager2) self.binding.i).getCurrentItem();
                // Remote "http" images have no local file, so the details popup is only offered
                // for local paths.
                if (item < self.imageList.size() && !((String) self.imageList.get(item)).startsWith("http")) {
                    File file = self.resolveFile((String) self.imageList.get(item));
                    if (file.exists()) {
                        XPopup.Builder popupBuilder = new XPopup.Builder();
                        Boolean bool = Boolean.TRUE;
                        PopupInfo popupOptions = popupBuilder.popupInfo;
                        popupOptions.hasShadowBg = bool;
                        // isDestroyOnDismiss frees the popup when it closes, so each tap builds a
                        // new one.
                        popupOptions.isDestroyOnDismiss = true;
                        popupOptions.isDismissOnBackPressed = bool;
                        ImageInfoBottomPop imageInfoBottomPop = new ImageInfoBottomPop(self);
                        imageInfoBottomPop.file = file;
                        imageInfoBottomPop.popupInfo = popupOptions;
                        imageInfoBottomPop.show();
                    }
                }
                return;
            }
        }
    }
}
