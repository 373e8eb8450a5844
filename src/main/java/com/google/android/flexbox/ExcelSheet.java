package com.google.android.flexbox;

import com.quasavik.mylibrary.utils.KeyColorPair;

import java.util.ArrayList;
import java.util.List;

/**
 * One sheet of an xlsx file as AppUtils.readSheetCells reads it (the app's class, not flexbox's):
 * a the rows of cells (text and fill colour), b the number of frozen columns.
 */
public final class ExcelSheet {
    public final List<List<KeyColorPair>> a;
    public final int b;

    public ExcelSheet(int b, ArrayList a) {
        this.b = b;
        this.a = a;
    }
}
