/*
 * Deletes a single daily record by its id when executed, then marks the owning fragment loaded and
 * reloads it, or shows a failure toast if the delete reports false.
 */
package app.bill.ui;

import com.quasavik.mylibrary.bean.BillTrackDailyBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.Resettable;

import app.data3.AppDatabaseQueries;

public final class DeleteRecordCallback implements Resettable {
    public final BillTrackDetailFragment fragment;
    public final BillTrackDailyBean dailyBean;

    public DeleteRecordCallback(BillTrackDetailFragment fragment, BillTrackDailyBean dailyBean) {
        this.fragment = fragment;
        this.dailyBean = dailyBean;
    }

    @Override
    public final void execute() {
        BillTrackDetailFragment fragment = this.fragment;
        // The id comes from the bean captured at construction, so the record deleted is the one
        // that was shown when the popup opened.
        boolean deleted = AppDatabaseQueries.deleteBillTrackDaily(
                fragment.requireContext(),
                dailyBean.getId()
        );
        if (deleted) {
            fragment.loaded = true;
            fragment.reloadData();
        } else {
            AppDataUtils.showLongToast(fragment.requireContext(), "删除失败");
        }
    }
}
