/*
 * Routes the investment item detail screen's clicks to actions. In the Consumer form, index
 * chooses the action, and onItemClick handles taps on calendar day cells. Both paths open
 * BillInvestRecordEditActivity with the screen's waletId and itemId, passing -1 as the record id
 * when no existing record applies.
 */
package com.quasavik.mylibrary.activity;

import io.reactivex.rxjava3.functions.Consumer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.view.View;

import com.quasavik.mylibrary.bean.BillInvestMonthDayBean;
import com.quasavik.mylibrary.bean.BillInvestRecordBean;
import com.quasavik.mylibrary.bean.BillTrackSecurityBean;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.utils.AppUtils;
import app.data3.AppDatabaseQueries;

import java.util.ArrayList;

public final class BillInvestDetailListener implements Consumer, com.chad.library.adapter.base.listener.OnItemClickListener {
    /**
     * 0 closes the screen, 1 adds a record for today, 2 and 3 move the month back or forward, and
     * any other value opens the security picker.
     */
    public final int index;
    public final BillInvestItemDetailActivity activity;

    public BillInvestDetailListener(BillInvestItemDetailActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (index) {
            case 0:
                activity.finish();
                break;

            case 1:
                activity.startActivity(BillInvestRecordEditActivity.createIntent(activity, activity.waletId, activity.itemId, AppUtils.todayDate(), -1L));
                break;

            case 2:
                // currentMonth is replaced with a new value and refreshCalendar redraws from it;
                // e.g. a January value minus one month becomes December of the year before.
                activity.currentMonth = activity.currentMonth.minusMonths(1L);
                activity.refreshCalendar();
                break;

            case 3:
                activity.currentMonth = activity.currentMonth.plusMonths(1L);
                activity.refreshCalendar();
                break;

            default:
                ArrayList securities = AppDatabaseQueries.loadAllBillTrackSecurities(activity.getApplicationContext(), true);
                // With no securities saved, nothing is shown. names is built in the same order as
                // securities, so a picked position refers to the same index in both lists.
                if (!securities.isEmpty()) {
                    ArrayList names = new ArrayList<>();
                    for (BillTrackSecurityBean security : (ArrayList<BillTrackSecurityBean>) securities) {
                        names.add(security.getName());
                    }
                    GetListPop pop = new GetListPop(activity, "选择板块", names);
                    pop.itemListener = new androidx.media3.session.ActivityActionHandler(activity, securities, 9);
                    pop.showPopupWindow();
                }
                break;
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        final BillInvestItemDetailActivity detailActivity = activity;
        final BillInvestMonthDayBean bean = (BillInvestMonthDayBean) detailActivity.adapter.getData().get(i);
        // Null cells and cells where isCurrentMonth is false are ignored. A current-month day
        // opens the record stored for that date, or id -1 when recordsByDate has none.
        if (bean != null && bean.isCurrentMonth()) {
            BillInvestRecordBean item = detailActivity.recordsByDate.get(bean.getDate());
            long j = item == null ? -1L : item.getId();
            detailActivity.startActivity(BillInvestRecordEditActivity.createIntent(detailActivity, detailActivity.waletId, detailActivity.itemId, bean.getDate(), j));
        }
    }
}
