/*
 * Runnable that updates the text view held in the host activity's binding (cast to TextView): mode
 * 0 hides it with GONE, and mode 1 or any other value sets a cancelled-authorisation error text
 * instead. Both fields are fixed at construction.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

/** 更新授权状态文字：0 隐藏，其他 显示取消授权的错误。 */
public final class AuthViewUpdater implements Runnable {

    public final int mode;
    public final OneDriveAuthCallback host;

    public AuthViewUpdater(OneDriveAuthCallback host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                ((TextView) host.activity.binding.g).setVisibility(View.GONE);
                break;
            case 1:
            default:
                ((TextView) host.activity.binding.g).setText("错误：取消授权");
                break;
        }
    }
}
