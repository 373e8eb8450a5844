/*
 * Deletes one bill track daily record by id in the local database, then has the detail fragment
 * reload so the shown month drops it.
 */
package app.bill.ui;

import com.quasavik.mylibrary.bean.BillTrackDailyBean;
import com.quasavik.mylibrary.pop.Resettable;

import app.data3.AppDatabaseQueries;

/** The OK of BillTrackDetailFragment's delete confirmation: the day's record goes, the month reloads. */
public final class DeleteRecordListener implements Resettable {
    public final BillTrackDetailFragment fragment;
    public final BillTrackDailyBean bean;

    public DeleteRecordListener(BillTrackDetailFragment fragment, BillTrackDailyBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void execute() {
        // The delete runs before reloadData, so the reload no longer finds the row.
        AppDatabaseQueries.deleteBillTrackDaily(fragment.requireContext(), bean.getId());
        fragment.reloadData();
    }
}
