/*
 * Maps a SeekBar's progress to a zoom factor for ExcelPreviewActivity. On every change it shows
 * the value as a percentage and redraws the table.
 */
package com.quasavik.mylibrary.pop;

import android.widget.SeekBar;
import android.widget.TextView;

import com.quasavik.mylibrary.activity.AdapterClickListener;
import com.quasavik.mylibrary.activity.ExcelPreviewActivity;

/**
 * 缩放比例 SeekBar 监听。
 * <p>
 * 拖动时以进度 + 50 作为百分比显示，并据此设置 ExcelPreviewActivity 的缩放比后刷新。
 * </p>
 */
public final class ExcelPreviewZoomListener implements SeekBar.OnSeekBarChangeListener {

    public final TextView valueText;
    public final AdapterClickListener holder;

    public ExcelPreviewZoomListener(TextView valueText, AdapterClickListener holder) {
        this.valueText = valueText;
        this.holder = holder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The offset of 50 means progress 0 shows 50% and progress 100 shows 150%.
        int scale = progress + 50;
        valueText.setText(scale + "%");
        ExcelPreviewActivity activity = (ExcelPreviewActivity) holder.target;
        // The percentage is stored as a factor, so 150 becomes 1.5f. holder.target must be an
        // ExcelPreviewActivity.
        activity.scale = scale / 100f;
        // This runs for user and programmatic changes alike, because fromUser is not checked.
        activity.refreshTable();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
