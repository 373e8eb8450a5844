/*
 * Holds the editable label, note and range for one keyed item.
 */
package com.quasavik.mylibrary.pop;

/**
 * 每个项的当前状态
 */
public final class ItemState {
    public final String key;
    public String label;
    public String note;
    /**
     * The range starts at ALL until it is changed.
     */
    public CloudUploadPop.Range range = CloudUploadPop.Range.ALL;
    public final boolean builtIn;

    public ItemState(String key) {
        this.key = key;
        // builtIn is fixed at construction. It is true only when the key is one of
        // SyncSqlUtils.dateColumns' keys.
        this.builtIn = com.quasavik.mylibrary.utils.SyncSqlUtils.dateColumns.containsKey(key);
    }
}
