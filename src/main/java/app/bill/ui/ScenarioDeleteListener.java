/*
 * Handles the confirm button of the scenario delete dialog. It deletes the scenario's row by id,
 * then refreshes the stage detail fragment on success or shows a failure toast.
 */
package app.bill.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.bean.BillTrackScenarioBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

public final class ScenarioDeleteListener implements DialogInterface.OnClickListener {
    public final BillTrackStageDetailFragment fragment;
    public final BillTrackScenarioBean bean;

    public ScenarioDeleteListener(BillTrackStageDetailFragment fragment, BillTrackScenarioBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final BillTrackStageDetailFragment fragment = this.fragment;
        final BillTrackScenarioBean bean = this.bean;
        Context context = fragment.requireContext();
        long id = bean.getId();
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // delete returns the number of rows removed, so an id that no longer exists counts as a
        // failure.
        boolean ok = db.delete("bill_track_scenario", "id = ?", new String[]{String.valueOf(id)}) > 0;
        // The helper is closed before refreshStage or the toast runs.
        helper.close();
        if (ok) {
            fragment.refreshStage();
        } else {
            AppDataUtils.showLongToast(fragment.requireContext(), "删除失败");
        }
    }
}
