package com.quasavik.mylibrary.utils;

/**
 * One file of a file sync run.
 */
public final class SyncItem {
    public final String fileName;

    public SyncItem(String fileName) {
        this.fileName = fileName;
    }
}
