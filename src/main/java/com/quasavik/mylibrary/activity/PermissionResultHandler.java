/*
 * Implements TedPermission's PermissionListener for several screens; kind decides what target is
 * and what runs when permissions are granted or denied. On grant, the kinds set a camera dynamic
 * shortcut, start a QR scan, open a file picker for a database or CSV file, start
 * FloatingWindowService, or open BarcodeScannerActivity. On denial each kind shows a message, and
 * the QR screen also closes. Each kind must be paired with the matching target type, because every
 * branch casts target without checking it.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.dispatch.UiHelper;
import app.goods.GoodsMainFragment;
import app.search.SortLongClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.service.FloatingWindowService;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PermissionResultHandler implements com.gun0912.tedpermission.PermissionListener {

   /**
    * Typed as Object so one class can serve activities, a fragment and listener objects; for kind
    * 3 it is a CallbackDispatcher6 whose own target field holds the SynchronizationActivity.
    */
   public final Object target;
    public final int kind;

    public PermissionResultHandler(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override 
    public final void onPermissionGranted() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
               final DynamicShortcutsActivity activity = (DynamicShortcutsActivity) obj;
                int dynamicIndex = DynamicShortcutsActivity.DEFAULT_INDEX;

                // ShortcutManager needs API 25, and setDynamicShortcuts below replaces the whole
                // dynamic set, so after a grant the fixed-id camera shortcut is the only dynamic
                // one.
                ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);

                // FLAG_ACTIVITY_NEW_TASK is set because the shortcut starts the camera from
                // outside this app's activities.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                ArrayList<ShortcutInfo> shortcutList = new ArrayList<>();

                ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(activity, "shortcut_camera")
                        .setShortLabel("拍照")
                        .setLongLabel("打开相机")
                        .setIcon(Icon.createWithResource(activity, R.drawable.icon_camera))
                        .setIntent(cameraIntent)
                        .build();

                shortcutList.add(shortcutInfo);
                shortcutManager.setDynamicShortcuts(shortcutList);
                return;
            case 1:
                QrCodeScanActivity qrCodeScanActivity = (QrCodeScanActivity) obj;
                // zxing-android-embedded's scanner, QR codes only, in the portrait capture screen;
                // the result comes back to onActivityResult under IntentIntegrator.REQUEST_CODE.
                com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(qrCodeScanActivity);
                integrator.setDesiredBarcodeFormats("QR_CODE");
                integrator.setPrompt("请对准二维码");
                integrator.setCameraId(0);
                integrator.setBeepEnabled(true);
                integrator.setCaptureActivity(PortraitCaptureActivity.class);
                integrator.initiateScan();
                return;
            case 2:
               final SynchronizationActivity synchronizationActivity = (SynchronizationActivity) obj;
                int value = SynchronizationActivity.DEFAULT_VALUE;

                Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                intent2.setType("*/*");
                intent2.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    // Request code 2 is used here and in kind 3, so onActivityResult sees the same
                    // code for the database picker and the CSV picker.
                    synchronizationActivity.startActivityForResult(Intent.createChooser(intent2, "选择一个数据库文件(.db/.zip)"), 2);
                    return;
                } catch (ActivityNotFoundException e) {
                    AppDataUtils.showLongToast(synchronizationActivity.getApplicationContext(), "请安装文件管理器");
                    return;
                }
            case 3:
                // Kind 3 reaches the activity through the dispatcher's target field instead of
                // receiving it directly.
                final SynchronizationActivity synchronizationActivity2 = (SynchronizationActivity) ((CallbackDispatcher6) obj).target;
                int num4 = SynchronizationActivity.DEFAULT_VALUE;

                Intent intent3 = new Intent(Intent.ACTION_GET_CONTENT);
                intent3.setType("*/*");
                intent3.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    synchronizationActivity2.startActivityForResult(Intent.createChooser(intent3, "选择一个CSV文件"), 2);
                    return;
                } catch (ActivityNotFoundException e) {
                    AppDataUtils.showLongToast(synchronizationActivity2.getApplicationContext(), "请安装文件管理器");
                    return;
                }
            case 4:
                SortLongClickListener listener = (SortLongClickListener) obj;
                Context requireContext = listener.owner.getContext();
                Intent intent4 = new Intent(requireContext, (Class<?>) FloatingWindowService.class);
                // The service starts through a plain startService call with no extras.
                listener.owner.getContext().startService(intent4);
                return;
            default:
                final FragmentActivity requireActivity = ((GoodsMainFragment) obj).requireActivity();

                // Opens BarcodeScannerActivity from the fragment's hosting activity with the extra
                // type set to list; requireActivity throws if the fragment is not attached.
                UiHelper.startFragmentActivityWithExtra(requireActivity, BarcodeScannerActivity.class, "type", "list");
                return;
        }
    }

    @Override 
    public final void onPermissionDenied(List<String> deniedPermissions) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                final DynamicShortcutsActivity activity = (DynamicShortcutsActivity) obj;
                AppDataUtils.showLongToast(activity.getApplicationContext(), "相机权限被拒绝，无法使用相机功能");
                return;
            case 1:
                // Only the QR screen closes on denial; the other kinds leave their screen open
                // after the toast.
                Activity activity2 = (QrCodeScanActivity) obj;
                AppDataUtils.showLongToast(activity2, "需要相机权限才能扫码");
                activity2.finish();
                return;
            case 2:
                final SynchronizationActivity synchronizationActivity = (SynchronizationActivity) obj;
                AppDataUtils.showLongToast(synchronizationActivity.getApplicationContext(), "权限被拒绝，无法访问文件");
                return;
            case 3:
                SynchronizationActivity synchronizationActivity2 = (SynchronizationActivity) ((CallbackDispatcher6) obj).target;
                AppDataUtils.showLongToast(synchronizationActivity2.getApplicationContext(), "权限被拒绝，无法访问文件");
                return;
            case 4:
                SortLongClickListener listener = (SortLongClickListener) obj;
                // Kind 4 shows a short Toast directly, while every other kind uses
                // AppDataUtils.showLongToast.
                Toast.makeText(
                        listener.owner.requireContext(),
                        "通知权限被拒绝",
                        Toast.LENGTH_SHORT
                ).show();
                return;
            default:
                AppDataUtils.showLongToast(((GoodsMainFragment) obj).requireContext(), "相机权限被拒绝，无法使用扫描功能");
                return;
        }
    }
}
