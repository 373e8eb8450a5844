package com.quasavik.mylibrary.activity;

/**
 * One medicine intake of MedRecordHistoryActivity: its day ("yyyy-MM-dd"), its time, the
 * medicine's name, the remark, the comma-separated covers, the count taken and the stored
 * record_time it was read from.
 */
public final class RecordItem {
    public final String date;
    public final String time;
    public final String medicineName;
    public final String remark;
    public final String cover;
    public final int takeCount;
    public final String recordTime;

    public RecordItem(String date, String time, String medicineName, String remark, String cover, int takeCount, String recordTime) {
        this.date = date;
        this.time = time;
        this.medicineName = medicineName;
        this.remark = remark;
        this.cover = cover;
        this.takeCount = takeCount;
        this.recordTime = recordTime;
    }
}
