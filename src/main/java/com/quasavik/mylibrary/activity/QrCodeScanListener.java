/*
 * Runs one of two actions for QrCodeScanActivity, picked by mode: mode 0 closes the activity, and
 * any other mode requests the camera permission.
 */
package com.quasavik.mylibrary.activity;

import app.permission.PermissionBuilder;
import function.ObjectConsumer;

public final class QrCodeScanListener implements ObjectConsumer {
    public final int mode;
    public final QrCodeScanActivity activity;

    public QrCodeScanListener(QrCodeScanActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object object) {
        switch (mode) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) object;
                int requestCode = QrCodeScanActivity.DEFAULT_MODE;
                activity.finish();
                break;
            default:
                kotlin.Unit event2 = (kotlin.Unit) object;
                int requestCode2 = QrCodeScanActivity.DEFAULT_MODE;
                activity.getClass();
                // The listener and the permission list are set before request() so the request
                // sees them. The result goes to a PermissionResultHandler for this activity with
                // code 1, and the camera is the only permission asked for.
                PermissionBuilder builder = new PermissionBuilder();
                builder.listener = new PermissionResultHandler(activity, 1);
                builder.permissions = new String[]{"android.permission.CAMERA"};
                builder.request();
                break;
        }
    }
}
