/*
 * Mutable pair of integer column and row counts.
 */
package com.quasavik.mylibrary.data;

public final class GridSize {
    public int columns;
    public int rows;
}
