/*
 * Opens the spreadsheet preview's cell menu on a long-press, turning the adapter's offset into a
 * row and column for that menu.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

/** 表格长按监听 */
public final class ExcelPreviewLongClickListener implements View.OnLongClickListener {

    public final ExcelTableAdapter holder;
    public final int offset;
    public final int mode;

    public ExcelPreviewLongClickListener(ExcelTableAdapter holder, int offset, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.offset = offset;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (mode){
            case 0: {
                ExcelPreviewActivity activity = (ExcelPreviewActivity)holder.owner;
                // Mode 0 keeps fixedRow as the row and uses columnStart + offset + 1 as the
                // column, so columnStart 4 and offset 2 give column 7. Returning true consumes the
                // press.
                ExcelPreviewActivity.showCellMenu(activity, v, activity.fixedRow, activity.columnStart + offset + 1);
                return true;
            }
            default: {
                // Other modes add the offset to rowStart instead and keep fixedCol as the column.
                ExcelPreviewActivity activity = (ExcelPreviewActivity)holder.owner;
                ExcelPreviewActivity.showCellMenu(activity, v, activity.rowStart + offset + 1, activity.fixedCol);
                return true;
            }
        }
    }
}
