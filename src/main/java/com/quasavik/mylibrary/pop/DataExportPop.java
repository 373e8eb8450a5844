package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quasavik.mylibrary.activity.ClearTempCallback;

import razerdp.basepopup.BasePopupWindow;

/**
 * The export choice of the synchronization screen: with or without images and settings; the
 * screen fills its views and DataExportPopHandler runs its buttons.
 */
public class DataExportPop extends BasePopupWindow {
    public boolean includeImages, includeSettings, exporting;
    public ClearTempCallback exportListener;
    public TextView tvImageNoInclude, tvImageInclude, tvSettingNoInclude, tvSettingInclude, tvCancel, tvOk, tvHint;
    public LinearLayout llOptions, llControl, llLoading;
    public ProgressBar progressBar;

    public DataExportPop(Context context) {
        super(context);
    }

    /** A message shows the loading row with it while the export runs; null brings the options back. */
    public final void setExportResult(String message, boolean running) {
        exporting = running;
        llOptions.setVisibility(running ? View.GONE : View.VISIBLE);
        llControl.setVisibility(running ? View.GONE : View.VISIBLE);
        llLoading.setVisibility(running ? View.VISIBLE : View.GONE);
        tvHint.setText(message);
    }
}
