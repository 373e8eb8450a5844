/*
 * Handles RxJava click events for the Excel export screen, with caseIndex choosing the action. 0
 * closes the screen. 1 offers the activity's tables in a picker whose item listener is
 * CallbackDispatcher4 with code 12. Any other value exports the table named by activity.tableName
 * to a CSV file and hands its Uri to AppUtils.data. The export branch only reads tableName, so an
 * unset or empty name produces a toast and nothing else.
 */
package com.quasavik.mylibrary.activity;

/**
 * Excel 导出页的点击监听：关闭页面、选择需要导出的表、导出所选表并分享。
 */
public final class ExcelExportConsumer implements io.reactivex.rxjava3.functions.Consumer {

    public final int caseIndex;
    public final com.quasavik.mylibrary.activity.ExcelExportActivity activity;

    public ExcelExportConsumer(com.quasavik.mylibrary.activity.ExcelExportActivity activity, int i) {
        this.caseIndex = i;
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        int i = this.caseIndex;
        com.quasavik.mylibrary.activity.ExcelExportActivity activity = this.activity;
        switch (i) {
            case 0:
                int defaultIndex = activity.DEFAULT_INDEX;
                activity.finish();
                return;
            case 1:
                // With an empty table list the picker is not opened, and a toast explains why.
                if (activity.tables.isEmpty()) {
                    com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "没有可导出的表");
                    return;
                }
                com.quasavik.mylibrary.pop.GetListPop getListPop = new com.quasavik.mylibrary.pop.GetListPop(activity.getApplicationContext(), "选择需要导出的表", activity.tables);
                getListPop.itemListener = new com.quasavik.mylibrary.activity.CallbackDispatcher4(activity, 12);
                getListPop.showPopupWindow();
                return;
            default:
                String tableName = activity.tableName;
                if (tableName != null && !tableName.isEmpty()) {
                    android.content.Context applicationContext = activity.getApplicationContext();
                    String selectedTable = activity.tableName;
                    // The whole table is exported with SELECT * and no extra argument, then the
                    // file is turned into a Uri. If no Uri comes back, nothing is shared and no
                    // message is shown.
                    java.io.File csvFile = com.quasavik.mylibrary.utils.SyncSqlUtils.exportCsv(applicationContext, selectedTable, "SELECT * FROM " + selectedTable, null);
                    android.net.Uri fileUri = com.quasavik.mylibrary.utils.SyncSqlUtils.getFileUri(activity.getApplicationContext(), csvFile);
                    if (fileUri != null) {
                        app.net.AppUtils.data(activity, fileUri);
                        return;
                    }
                    return;
                }
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择表");
                return;
        }
    }
}
