/*
 * Popup window built on the BasePopupWindow library that exposes its status, title, message,
 * progress bar, percent label and upload panel views as public fields.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quasavik.mylibrary.widget.BillClassUploadPanel;

import razerdp.basepopup.BasePopupWindow;

public class CloudBillClassUploadPop extends BasePopupWindow{
    public static final int UPLOAD_STATE_IDLE = 0;

    public TextView statusText;
    public TextView dialogTitleText;
    public TextView dialogMessageText;
    public ProgressBar uploadProgressBar;
    public TextView uploadPercentText;
    public BillClassUploadPanel billClassUploadPanel;

    /**
     * Hands the context straight to the BasePopupWindow constructor and does nothing else.
     */
    public CloudBillClassUploadPop(Context context) {
        super(context);
    }
}
