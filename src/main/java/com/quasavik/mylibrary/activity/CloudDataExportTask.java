/*
 * Counts the rows of each table listed for export and then refreshes the list. Type 0 calls
 * countRows for each table with senderUserId and stores each count in that entry's selectedIndex.
 * It then posts a type 1 task through runOnUiThread, so notifyDataSetChanged runs on the UI
 * thread.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.utils.SyncSqlUtils;

import java.util.ArrayList;

public final class CloudDataExportTask implements Runnable {
    public final int type;
    public final CloudDataExportActivity activity;
    public CloudDataExportTask(CloudDataExportActivity cloudDataExportActivity, int i) {
        this.type = i;
        this.activity = cloudDataExportActivity;
    }

    @Override
    public final void run() {
        int i = this.type;
        CloudDataExportActivity cloudDataExportActivity = this.activity;
        switch (i) {
            case 0:
                for (ChoiceState action : (ArrayList<ChoiceState>) cloudDataExportActivity.tables) {
                    action.selectedIndex = SyncSqlUtils.countRows(cloudDataExportActivity.getApplicationContext(), action.text, cloudDataExportActivity.senderUserId, null, null);
                }
                cloudDataExportActivity.runOnUiThread(new CloudDataExportTask(cloudDataExportActivity, 1));
                return;
            default:
                // Every type other than 0 only redraws the adapter.
                cloudDataExportActivity.adapter.notifyDataSetChanged();
                return;
        }
    }
}
