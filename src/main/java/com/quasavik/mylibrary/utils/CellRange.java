package com.quasavik.mylibrary.utils;

/**
 * A merged cell range of a sheet, rows and columns inclusive.
 */
public final class CellRange {
    public final int firstRow;
    public final int lastRow;
    public final int firstCol;
    public final int lastCol;

    public CellRange(int firstRow, int lastRow, int firstCol, int lastCol) {
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstCol = firstCol;
        this.lastCol = lastCol;
    }
}
