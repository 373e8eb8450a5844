/*
 * Writes a backup of the app's data to a destination URI and reports the outcome through a
 * DispatchTask run on the activity's UI thread. In local mode it zips the database file
 * mydatabase.db and passes that zip to AppDataUtils.exportBackup; otherwise it passes the
 * destination to SynchronizationActivity.exportDatabase. Only after the export succeeds does it
 * store the backup date, clear the needs-synchronization flag and refresh the activity's sync
 * hint. Any exception skips those updates and hands the exception to a different DispatchTask
 * instead.
 */
package app.home;

import android.content.Context;
import android.net.Uri;

import app.data2.AppDataUtils;
import app.family.DispatchTask;
import app.net.AppUtils;

import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.activity.SynchronizationActivity;
import com.quasavik.mylibrary.pop.BackupPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.io.File;
import java.io.IOException;

import razerdp.basepopup.BasePopupWindow;

public final class BackupTask implements Runnable {
    /**
     * Passed unchanged to whichever export call runs.
     */
    public final boolean overwrite;
    public final Context context;
    public final boolean useLocal;
    /**
     * Saved under the preference key "backupDate", and only once the export has returned a
     * non-null URI.
     */
    public final String backupDate;
    /**
     * Parsed with Uri.parse at run time, so a malformed string surfaces as a failure in the catch
     * block.
     */
    public final String uriString;

    public BackupTask(boolean useLocal, Context context, MainActivity activity, String uriString,
                       boolean overwrite, String backupDate, BackupPop popup) {
        this.useLocal = useLocal;
        this.context = context;
        this.activity = activity;
        this.uriString = uriString;
        this.overwrite = overwrite;
        this.backupDate = backupDate;
        this.popup = popup;
    }

    @Override
    public final void run() {
        final String backupDate = this.backupDate;
        final BasePopupWindow popup = this.popup;
        final int defaultFlag = HomeFragment.defaultFlag;
        try {
            if (this.useLocal) {
                File dbFile = this.context.getDatabasePath("mydatabase.db");
                Uri zipUri = AppUtils.zipFilesToUri(this.context, dbFile);
                Uri exportedUri = AppDataUtils.exportBackup(this.activity, Uri.parse(this.uriString), zipUri, this.overwrite);
                // A null result counts as failure; throwing sends control to the catch block, so
                // the date, sync flag and hint below stay untouched.
                if (exportedUri == null) {
                    throw new IOException("备份操作失败，请检查存储权限或路径");
                }
            } else {
                Uri exportedUri = SynchronizationActivity.exportDatabase(this.activity, Uri.parse(this.uriString), this.overwrite);
                if (exportedUri == null) {
                    throw new IOException("备份操作失败，请检查存储权限或路径");
                }
            }
            int[] palette = AppPreferences.lightTypeColors;
            // These three updates run in this order only on success, so a failed backup leaves the
            // previous backup date in place.
            PrefsStore.getInstance(this.context).putString("backupDate", backupDate);
            AppPreferences.setNeedSynchronization(this.context, false);
            this.activity.refreshSyncHint();

            // Both outcomes go through DispatchTask on the UI thread: selector 7 with the popup
            // here, selector 8 with the exception below.
            this.activity.runOnUiThread(new DispatchTask(this.context, popup, 7));
        } catch (Exception e) {
            // Catching Exception covers failures from zipping, parsing, exporting and the
            // preference writes alike.
            this.activity.runOnUiThread(new DispatchTask(this.activity, e, 8));
        }
    }

    public final BasePopupWindow popup;
    public final MainActivity activity;
}
