/*
 * Binds the views of the synchronization settings layout in a single pass. inflate inflates
 * activity_synchronization, looks up each id under its LinearLayout root and hands the results to
 * the one constructor, which stores them in final fields so no reference can be swapped after
 * construction. Callers reach individual views through these fields and the container through
 * getRoot. The switches come from the kyleduo SwitchButton library, and the rounded panels are
 * RoundedCornerFrameLayout.
 */
package app.holder;

import android.view.View;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of SynchronizationActivity's layout, activity_synchronization. */
public final class ActivitySynchronizationBinding implements ViewBinding {
    /**
     * Holds the top element of activity_synchronization. inflate casts it to LinearLayout, so a
     * layout with another top element type throws at that cast.
     */
    public final LinearLayout root;
    public final TextView tvShareWeb;
    /**
     * This and the other dot fields are kept as plain View. inflate passes them uncast, so a view
     * of any class carrying these ids is accepted.
     */
    public final View viewDataBackupDot;
    public final View viewDataCacheDot;
    public final View viewDataDbDot;
    public final View viewDataImageDot;
    public final View viewDataOtherDot;
    public final View viewDataRecentlyDeletedDot;
    public final View viewDataTempDot;
    /**
     * Final like every field in this class. A final field may still hold null, so a switch that is
     * absent from the layout shows up only when its field is first used.
     */
    public final SwitchButton switchShowHint;
    public final SwitchButton switchBackupIncludeImage;
    public final SwitchButton switchBackupMultiple;
    public final TextView tvBackupUri;
    public final ImageView ivClose;
    public final LinearLayout llDataBackup;
    public final LinearLayout llDataCache;
    public final LinearLayout llDataDb;
    public final LinearLayout llDataImage;
    public final LinearLayout llDataOther;
    public final LinearLayout llDataRecentlyDeleted;
    public final LinearLayout llDataTemp;
    public final RoundedCornerFrameLayout rcfExportDatabase;
    public final RoundedCornerFrameLayout rcfImportDatabase;
    public final RoundedCornerFrameLayout rcfOneDrive;
    public final TextView tvImport;
    public final TextView tvBackupCycle;
    public final TextView tvExportExcel;
    public final TextView tvImportExcel;
    public final TextView tvShareData;
    public final TextView tvManualBackup;
    public final LinearLayout llBackupDate;
    public final TextView tvBackupDate;
    public final TextView tvBackupUriHint;

    /**
     * The parameters are sorted by widget type and then by name, which differs from the field
     * order. inflate must pass its arguments in exactly this sequence. Swapping two views of the
     * same type, such as tvImport and tvImportExcel, compiles but binds the wrong views.
     */
    public ActivitySynchronizationBinding(LinearLayout root, ImageView ivClose, LinearLayout llBackupDate, LinearLayout llDataBackup, LinearLayout llDataCache, LinearLayout llDataDb, LinearLayout llDataImage, LinearLayout llDataOther, LinearLayout llDataRecentlyDeleted, LinearLayout llDataTemp, RoundedCornerFrameLayout rcfExportDatabase, RoundedCornerFrameLayout rcfImportDatabase, RoundedCornerFrameLayout rcfOneDrive, SwitchButton switchBackupIncludeImage, SwitchButton switchBackupMultiple, SwitchButton switchShowHint, TextView tvBackupCycle, TextView tvBackupDate, TextView tvBackupUri, TextView tvBackupUriHint, TextView tvExportExcel, TextView tvImport, TextView tvImportExcel, TextView tvManualBackup, TextView tvShareData, TextView tvShareWeb, View viewDataBackupDot, View viewDataCacheDot, View viewDataDbDot, View viewDataImageDot, View viewDataOtherDot, View viewDataRecentlyDeletedDot, View viewDataTempDot) {
        this.root = root;
        this.tvShareWeb = tvShareWeb;
        this.viewDataBackupDot = viewDataBackupDot;
        this.viewDataCacheDot = viewDataCacheDot;
        this.viewDataDbDot = viewDataDbDot;
        this.viewDataImageDot = viewDataImageDot;
        this.viewDataOtherDot = viewDataOtherDot;
        this.viewDataRecentlyDeletedDot = viewDataRecentlyDeletedDot;
        this.viewDataTempDot = viewDataTempDot;
        this.switchShowHint = switchShowHint;
        this.switchBackupIncludeImage = switchBackupIncludeImage;
        this.switchBackupMultiple = switchBackupMultiple;
        this.tvBackupUri = tvBackupUri;
        this.ivClose = ivClose;
        this.llDataBackup = llDataBackup;
        this.llDataCache = llDataCache;
        this.llDataDb = llDataDb;
        this.llDataImage = llDataImage;
        this.llDataOther = llDataOther;
        this.llDataRecentlyDeleted = llDataRecentlyDeleted;
        this.llDataTemp = llDataTemp;
        this.rcfExportDatabase = rcfExportDatabase;
        this.rcfImportDatabase = rcfImportDatabase;
        this.rcfOneDrive = rcfOneDrive;
        this.tvImport = tvImport;
        this.tvBackupCycle = tvBackupCycle;
        this.tvExportExcel = tvExportExcel;
        this.tvImportExcel = tvImportExcel;
        this.tvShareData = tvShareData;
        this.tvManualBackup = tvManualBackup;
        this.llBackupDate = llBackupDate;
        this.tvBackupDate = tvBackupDate;
        this.tvBackupUriHint = tvBackupUriHint;
    }

    /** Inflates activity_synchronization.xml and binds its views. */
    public static ActivitySynchronizationBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the unattached top view of the layout. The
        // caller is responsible for putting it on screen, for example through setContentView.
        View root = inflater.inflate(R.layout.activity_synchronization, null, false);
        // Each cast is checked at run time and throws if the view under that id has a different
        // class. An id that is not present yields null, and that null is stored in the final field
        // without any error at this point.
        return new ActivitySynchronizationBinding((LinearLayout) root,
                (ImageView) root.findViewById(R.id.iv_close),
                (LinearLayout) root.findViewById(R.id.ll_backup_date),
                (LinearLayout) root.findViewById(R.id.ll_data_backup),
                (LinearLayout) root.findViewById(R.id.ll_data_cache),
                (LinearLayout) root.findViewById(R.id.ll_data_db),
                (LinearLayout) root.findViewById(R.id.ll_data_image),
                (LinearLayout) root.findViewById(R.id.ll_data_other),
                (LinearLayout) root.findViewById(R.id.ll_data_recently_deleted),
                (LinearLayout) root.findViewById(R.id.ll_data_temp),
                (RoundedCornerFrameLayout) root.findViewById(R.id.rcf_export_database),
                (RoundedCornerFrameLayout) root.findViewById(R.id.rcf_import_database),
                (RoundedCornerFrameLayout) root.findViewById(R.id.rcf_one_drive),
                (SwitchButton) root.findViewById(R.id.switch_backup_include_image),
                (SwitchButton) root.findViewById(R.id.switch_backup_multiple),
                (SwitchButton) root.findViewById(R.id.switch_show_hint),
                (TextView) root.findViewById(R.id.tv_backup_cycle),
                (TextView) root.findViewById(R.id.tv_backup_date),
                (TextView) root.findViewById(R.id.tv_backup_uri),
                (TextView) root.findViewById(R.id.tv_backup_uri_hint),
                (TextView) root.findViewById(R.id.tv_export_excel),
                (TextView) root.findViewById(R.id.tv_import),
                (TextView) root.findViewById(R.id.tv_import_excel),
                (TextView) root.findViewById(R.id.tv_manual_backup),
                (TextView) root.findViewById(R.id.tv_share_data),
                (TextView) root.findViewById(R.id.tv_share_web),
                root.findViewById(R.id.view_data_backup_dot),
                root.findViewById(R.id.view_data_cache_dot),
                root.findViewById(R.id.view_data_db_dot),
                root.findViewById(R.id.view_data_image_dot),
                root.findViewById(R.id.view_data_other_dot),
                root.findViewById(R.id.view_data_recently_deleted_dot),
                root.findViewById(R.id.view_data_temp_dot));
    }

    /**
     * Returns the same LinearLayout held in root, widened to View as the ViewBinding interface
     * requires.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
