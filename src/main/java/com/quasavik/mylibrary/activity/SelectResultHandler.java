package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.StringSelectListener;

import java.util.Arrays;
import java.util.List;

/**
 * A picked row of a GetListSelectPop; kind 21: the backup cycle of SynchronizationActivity, whose
 * rows are "不备份", "3天", "7天", "14天", "30天" (ReadyCallback.onBackupCycleSelected maps the index).
 */
public final class SelectResultHandler implements StringSelectListener {
    public static final List<String> BACKUP_CYCLES = Arrays.asList("不备份", "3天", "7天", "14天", "30天");

    public final Object target;
    public final int kind;

    public SelectResultHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onStringSelected(String selectedName) {
        if (kind == 21) {
            new ReadyCallback(target, kind).onBackupCycleSelected(BACKUP_CYCLES.indexOf(selectedName));
        }
    }
}
