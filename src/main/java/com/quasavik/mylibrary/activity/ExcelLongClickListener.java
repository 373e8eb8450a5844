/*
 * Handles a long press on an Excel preview cell by turning the cell's offsets within the adapter
 * into row and column numbers for the whole sheet, then opening the cell menu there.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

public final class ExcelLongClickListener implements View.OnLongClickListener {
    public final ExcelTableAdapter host;
    public final int dx, dy;
    public ExcelLongClickListener(ExcelTableAdapter host, int dx, int dy) { this.host = host; this.dx = dx; this.dy = dy; }
    @Override
    public boolean onLongClick(View v) {
        ExcelPreviewActivity activity = (ExcelPreviewActivity) host.owner;
        // Adds the activity's current window start plus one to each offset, so rowStart 10 and dx
        // 2 give row 13.
        int absoluteRow = activity.rowStart + dx + 1;
        int absoluteCol = activity.columnStart + dy + 1;
        ExcelPreviewActivity.showCellMenu(activity, v, absoluteRow, absoluteCol);
        return true;
    }
}
