/*
 * Applies one freeze or column-widen choice to an ExcelPreviewActivity, using values captured at
 * construction. It then persists the activity's settings and redraws the table. An option outside
 * 0 to 3 changes nothing but still saves and refreshes.
 */
package com.quasavik.mylibrary.activity;

public final class ExcelPreviewStateUpdater {
    public final ExcelPreviewActivity activity;
    public final boolean fitWidth;
    public final int widthValue;
    public final boolean fitHeight;
    public final int heightValue;
    public final boolean clearScale;

    public ExcelPreviewStateUpdater(
            ExcelPreviewActivity activity,
            boolean fitWidth,
            int widthValue,
            boolean fitHeight,
            int heightValue,
            boolean clearScale) {
        this.activity = activity;
        this.fitWidth = fitWidth;
        this.widthValue = widthValue;
        this.fitHeight = fitHeight;
        this.heightValue = heightValue;
        this.clearScale = clearScale;
    }

    public final void applyOption(int option) {
        // 0: 固定行；1: 固定列；2: 同时固定行列；3: 切换该列加宽
        if (option == 0) {
            activity.fixedRow = fitWidth ? 0 : widthValue;
        }else if (option == 1) {
            activity.fixedCol = fitHeight ? 0 : heightValue;
        } else if (option == 2) {
            if (fitWidth && fitHeight) {
                activity.fixedRow = 0;
                activity.fixedCol = 0;
            } else {
                // Only a row or column that is not already frozen (value 0) takes the captured
                // value; an existing non-zero setting is kept.
                if (activity.fixedRow == 0) activity.fixedRow = widthValue;
                if (activity.fixedCol == 0) activity.fixedCol = heightValue;
            }
        } else if (option == 3) {
            if (clearScale) {
                // Option 3 uses heightValue as the column key, and clearScale removes that
                // column's stored width.
                activity.wideColumns.remove(Integer.valueOf(heightValue));
            } else {
                Integer current = activity.wideColumns.get(heightValue);
                // The width grows by half on each apply: with no stored width and a scale of 1.2,
                // the base is 120 and 180 is stored, and a second apply gives 270.
                int base = current != null ? current
                        : Math.round(100f * activity.scale);
                activity.wideColumns.put(heightValue, Math.round(base * 1.5f));
            }
        }
        ExcelPreviewActivity.saveDescription(activity);

        activity.refreshTable();
    }
}
