/*
 * QR code scan popup whose public state is a scan result, a callback dispatcher and a torch flag.
 * The constructor only passes the context on, and torchOn starts false.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.activity.CallbackDispatcher;
import com.quasavik.mylibrary.bean.RecordEntry;

import razerdp.basepopup.BasePopupWindow;

public class QrCodeScanPop extends BasePopupWindow {
    public static final int DEFAULT_ZERO = 0;
    public RecordEntry scanResult;
    public CallbackDispatcher scanCallback;
    public boolean torchOn;

    /** 创建二维码识别弹窗。 */
    public QrCodeScanPop(Context context) {
        super(context);
    }

}
