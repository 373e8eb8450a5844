package com.quasavik.mylibrary.pop;

/**
 * One table to upload and its date range; start and end stay null for the whole table.
 */
public final class CloudUploadItem {
    public final String tableName;
    public final String startDate;
    public final String endDate;

    public CloudUploadItem(String tableName, String startDate, String endDate) {
        this.tableName = tableName;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
