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
    /**
     * The same state under DataExportPopHandler's names, taken over from the ones the screen sets
     * when the popup shows: packingImages/syncMode the two options, busy an export running,
     * clearTemp the export listener, tabView0..3 the image yes/no and setting no/yes buttons.
     */
    public boolean packingImages, syncMode, busy;
    public ClearTempCallback clearTemp;
    public TextView tabView0, tabView1, tabView2, tabView3;

    public DataExportPop(Context context) {
        super(context);
    }

    /** A message shows the loading row with it while the export runs; null brings the options back. */
    public final void setExportResult(String message, boolean running) {
        exporting = running;
        busy = running;
        llOptions.setVisibility(running ? View.GONE : View.VISIBLE);
        llControl.setVisibility(running ? View.GONE : View.VISIBLE);
        llLoading.setVisibility(running ? View.VISIBLE : View.GONE);
        tvHint.setText(message);
    }

    /** DataExportPopHandler's name for setExportResult. */
    public final void showMessage(String message, boolean running) {
        setExportResult(message, running);
    }

    @Override
    public void onShowing() {
        super.onShowing();
        packingImages = includeImages;
        syncMode = includeSettings;
        busy = exporting;
        clearTemp = exportListener;
        tabView0 = tvImageInclude;
        tabView1 = tvImageNoInclude;
        tabView2 = tvSettingNoInclude;
        tabView3 = tvSettingInclude;
    }
}
