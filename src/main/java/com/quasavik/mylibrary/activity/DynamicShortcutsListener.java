/*
 * Click listener for the dynamic shortcuts screen. Type 0 closes the activity. Any other type
 * requests camera and external-storage write permission through a PermissionBuilder, with results
 * sent to a PermissionResultHandler of type 0.
 */
package com.quasavik.mylibrary.activity;

import function.ObjectConsumer;
import app.permission.PermissionBuilder;

/**
 * 动态快捷方式页的点击监听，按 type 区分
 */
public final class DynamicShortcutsListener implements ObjectConsumer {
    public final int type;
    public final DynamicShortcutsActivity activity;

    public DynamicShortcutsListener(DynamicShortcutsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        switch (type) {
            case 0://back
                int i = DynamicShortcutsActivity.DEFAULT_INDEX;
                activity.finish();
                break;
            default:
                int j = DynamicShortcutsActivity.DEFAULT_INDEX;
                PermissionBuilder builder = new PermissionBuilder();
                builder.listener = new PermissionResultHandler(activity, 0);
                // The message says photos can't be taken without these permissions and points the
                // user to Settings > Permissions.
                builder.denyMessage = "如果不授予权限，您将无法使用拍照功能。\n请转到 [设置] > [权限] 手动授予权限";
                builder.denyCloseText = "关闭";
                builder.settingButtonText = "去设置";
                builder.permissions = new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // request() comes last, so the listener, texts and permission list are all
                // assigned before it runs.
                builder.request();
                break;
        }
    }
}
