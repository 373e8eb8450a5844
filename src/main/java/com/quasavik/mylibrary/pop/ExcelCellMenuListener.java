/*
 * Handles a pick in the Excel cell menu popup by dismissing the popup and then passing an option
 * to the preview state updater. Types 0, 1 and 2 send their own value, and any other type sends 3.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.ExcelPreviewStateUpdater;

import function.ObjectConsumer;

import razerdp.basepopup.BasePopupWindow;

public final class ExcelCellMenuListener implements ObjectConsumer {
    public final int type;
    public final ExcelCellMenuPop pop;
    public final ExcelPreviewStateUpdater updater;

    public ExcelCellMenuListener(ExcelCellMenuPop excelCellMenuPop, ExcelPreviewStateUpdater excelPreviewStateUpdater, int type) {
        this.type = type;
        this.pop = excelCellMenuPop;
        this.updater = excelPreviewStateUpdater;
    }

    @Override
    public final void accept(Object obj) {
        ExcelPreviewStateUpdater updater = this.updater;
        BasePopupWindow basePopupWindow = this.pop;
        switch (this.type) {
            case 0:
                // In every branch dismiss comes first, so the updater applies its change with the
                // menu already closing.
                basePopupWindow.dismiss(true);
                updater.applyOption(0);
                return;
            case 1:
                basePopupWindow.dismiss(true);
                updater.applyOption(1);
                return;
            case 2:
                basePopupWindow.dismiss(true);
                updater.applyOption(2);
                return;
            // A type of 4 or more, or a negative one, falls through to here and sends 3.
            default:
                basePopupWindow.dismiss(true);
                updater.applyOption(3);
                return;
        }
    }
}
