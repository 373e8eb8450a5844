/*
 * Routes user actions on a tracked security's detail screen back into BillTrackDetailFragment,
 * reading and writing its fields (security, dailyBeans, beanByDate, currentMonth, calendarAdapter,
 * loaded) directly. One class serves several callbacks. Activity results trigger a reload, and
 * accept dispatches on kind to open analysis popups or step the calendar month. Calendar taps open
 * an input popup for that day's record, long taps offer deletion, and execute removes the security
 * with all its daily records. After each data change made here, fragment.loaded is set to true
 * before the reload or navigation that follows.
 */
package app.bill.ui;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.media3.session.u2_2;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillActivity;
import com.quasavik.mylibrary.bean.BillInvestMonthDayBean;
import com.quasavik.mylibrary.bean.BillTrackDailyBean;
import com.quasavik.mylibrary.bean.BillTrackSecurityBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillTrackDailyInputPop;
import com.quasavik.mylibrary.pop.BillTrackFavoriteAnalysisPop;
import com.quasavik.mylibrary.pop.BillTrackModuleAnalysisPop;
import com.quasavik.mylibrary.pop.PopActionListener2;
import com.quasavik.mylibrary.pop.PopActionListener;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.kyleduo.switchbutton.SwitchButton;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.data3.AppDatabaseQueries;
import app.store.StringUtils;
import function.ObjectConsumer;
import kotlin.Unit;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import io.reactivex.rxjava3.core.Observable;
import app.disposal.HabitUtils;

public final class BillTrackDetailListener implements OnItemClickListener, OnItemLongClickListener, ActivityResultCallback, ObjectConsumer, Resettable {
    /**
     * Selects the branch accept runs: 3 and 4 open analysis popups, 5 moves back one month, and
     * any other value moves forward. The other callbacks ignore it.
     */
    public final int kind;
    public final BillTrackDetailFragment fragment;

    public BillTrackDetailListener(BillTrackDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Only RESULT_OK marks the fragment loaded and reloads its data; a cancelled or other result
     * leaves the current data on screen.
     */
    @Override
    public void onActivityResult(Object result) {
        ActivityResult it = (ActivityResult) result;
        if (it.getResultCode() == Activity.RESULT_OK) {
            fragment.loaded = true;
            fragment.reloadData();
        }
    }

    /**
     * Every branch casts t to Unit, so a non-Unit argument throws ClassCastException.
     */
    @Override
    public final void accept(Object t) {
        BillTrackDetailFragment fragment = this.fragment;
        switch (kind) {
            case 3: {
                Unit it = (Unit) t;
                Context context = fragment.requireContext();
                String name = fragment.security.getName();
                ArrayList dailyBeans = fragment.dailyBeans;
                BillTrackModuleAnalysisPop analysisPop = new BillTrackModuleAnalysisPop(context);
                analysisPop.setContentView(R.layout.pop_bill_track_module_analysis);
                ((TextView) analysisPop.findViewById(R.id.tv_title)).setText(name + " 分析");
                ((TextView) analysisPop.findViewById(R.id.tv_summary))
                        .setText("按最近有效净值记录展示，不按自然日补齐。");
                // one chart per range: last 5, 10 and 30 records
                analysisPop.renderTrend(5, dailyBeans, R.id.tv_range_5, R.id.tv_range_5_subtitle, R.id.line_chart_5,
                        R.id.tv_range_5_change);
                analysisPop.renderTrend(10, dailyBeans, R.id.tv_range_10, R.id.tv_range_10_subtitle, R.id.line_chart_10,
                        R.id.tv_range_10_change);
                analysisPop.renderTrend(30, dailyBeans, R.id.tv_range_30, R.id.tv_range_30_subtitle, R.id.line_chart_30,
                        R.id.tv_range_30_change);
                analysisPop.showPopupWindow();
                return;
            }
            case 4: {
                Unit it3 = (Unit) t;
                // tradeDate starts as today, formatted with the fragment's dateFormatter, which is
                // the same string form used as the key for the beanByDate lookup.
                String tradeDate = LocalDate.now().format(fragment.dateFormatter);
                boolean hasToday = fragment.beanByDate.containsKey(tradeDate);
                ArrayList dailyBeans = fragment.dailyBeans;
                double price;
                // When today has a record, the price comes from the security's latest close price
                // rather than from that record, and tradeDate stays today.
                if (hasToday) {
                    price = fragment.security.getLatestClosePrice();
                } else {
                    // With no records at all there is nothing to analyse, so no popup opens.
                    if (dailyBeans.isEmpty()) {
                        return;
                    }
                    // no record for today: fall back to the latest stored record
                    BillTrackDailyBean target = (BillTrackDailyBean) StringUtils.getFromEnd(dailyBeans, 1);
                    price = target.getClosePrice();
                    tradeDate = target.getTradeDate();
                }
                BillTrackFavoriteAnalysisPop pop = new BillTrackFavoriteAnalysisPop(
                        fragment.requireContext(),
                        fragment.security.getName(),
                        dailyBeans,
                        price,
                        tradeDate
                );
                pop.showPopupWindow();
                return;
            }
            case 5: {
                Unit it4 = (Unit) t;
                // Moves the calendar one month back and redraws it; no data is reloaded here.
                fragment.currentMonth = fragment.currentMonth.minusMonths(1L);
                fragment.updateChart();
                return;
            }
            // Any kind other than 3, 4 or 5 lands here and moves the calendar one month forward.
            default: {
                Unit it2 = (Unit) t;
                fragment.currentMonth = fragment.currentMonth.plusMonths(1L);
                fragment.updateChart();
                return;
            }
        }
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int pos) {
        // Null cells and cells outside the displayed month are ignored on tap.
        BillInvestMonthDayBean bean = (BillInvestMonthDayBean) fragment.calendarAdapter.getData().get(pos);
        if (bean == null) {
            return;
        }
        if (!bean.isCurrentMonth()) {
            return;
        }

        String date = bean.getDate();
        Context context = fragment.requireContext();
        String refCode = fragment.security.getRefCode();
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        // The day's record is read fresh from the database rather than from beanByDate, and the
        // helper is closed right after this single query.
        BillTrackDailyBean daily = AppDatabaseQueries.loadBillTrackDailyByDate(helper.getReadableDatabase(), refCode, date);
        helper.close();
        String title = fragment.security.getName() + "(" + fragment.security.getRefCode() + ")";
        BillTrackDailyInputPop pop = new BillTrackDailyInputPop(fragment.requireContext());
        pop.allowEmpty = false;
        pop.deletePending = false;
        pop.setContentView(R.layout.pop_bill_track_daily_input);
        pop.setPopupGravity(17);
        pop.setKeyboardGravity(17);
        Observable cancelClicks = HabitUtils.clicks(pop.findViewById(R.id.tv_cancel));
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // ignore repeated taps within 300 ms
        cancelClicks.throttleFirst(300L, unit).subscribe(new PopActionListener2(pop, 2));
        ((TextView) pop.findViewById(R.id.tv_title)).setText(title);
        EditText closePriceInput = (EditText) pop.findViewById(R.id.et_close_price);
        pop.etPrice = closePriceInput;
        EditText remarkInput = (EditText) pop.findViewById(R.id.et_remark);
        pop.etNote = remarkInput;
        // The chained assignment stores the switch both in pop.checkBox and in the local used for
        // prefilling.
        SwitchButton favoriteSwitch = pop.checkBox = (SwitchButton) pop.findViewById(R.id.switch_favorite);
        TextView deleteView = (TextView) pop.findViewById(R.id.tv_delete);
        pop.tvDelete = deleteView;
        View deleteDivider = pop.findViewById(R.id.v_divider_delete);
        // Without an existing record, the delete button and its divider are hidden, and no delete
        // handler is subscribed further down.
        if (daily == null) {
            deleteView.setVisibility(View.GONE);
            deleteDivider.setVisibility(View.GONE);
        }
        pop.daily = daily;
        if (daily != null) {
            closePriceInput.setText(String.valueOf(daily.getClosePrice()));
            // Places the cursor at the end of the prefilled text, so typing appends instead of
            // inserting at the start.
            closePriceInput.setSelection(closePriceInput.getText().toString().length());
            remarkInput.setText(daily.getRemark());
            remarkInput.setSelection(remarkInput.getText().toString().length());
            favoriteSwitch.setChecked(daily.getIsFavorite() == 1);
        }
        pop.setOutSideDismiss(true);
        pop.setAutoShowKeyboard(closePriceInput, true);
        pop.setBackPressEnable(true);
        pop.allowEmpty = true;
        // The save action gets the loaded record, which is null for a day with no entry, along
        // with the tapped date.
        u2_2 saveAction = new u2_2(fragment, daily, pop, date, 1);
        HabitUtils.clicks(pop.findViewById(R.id.tv_ok)).throttleFirst(300L, unit).subscribe(new PopActionListener(pop, saveAction, 7));
        if (daily != null) {
            // Delete is wired only when a record exists, and it acts on that exact record.
            DeleteRecordCallback deleteAction = new DeleteRecordCallback(fragment, daily);
            HabitUtils.clicks(deleteView).throttleFirst(300L, unit).subscribe(new PopActionListener(pop, deleteAction, 8));
        }
        pop.showPopupWindow();
    }

    @Override
    public boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int pos) {
        // Always returns true, so the long press is consumed even when the cell is ignored or has
        // no record.
        BillInvestMonthDayBean bean = (BillInvestMonthDayBean) fragment.calendarAdapter.getData().get(pos);
        if (bean == null) {
            return true;
        }
        if (!bean.isCurrentMonth()) {
            return true;
        }
        // Unlike a short tap, the record comes from the cached beanByDate map, so it reflects the
        // last load rather than the current database contents.
        BillTrackDailyBean daily = fragment.beanByDate.get(bean.getDate());
        if (daily != null) {
            fragment.showDeleteDialog(daily);
        } else {
            AppDataUtils.showLongToast(fragment.requireContext(), "该日无记录");
        }
        return true;
    }

    /**
     * Deletes the security whose id the fragment holds, but only after confirming that the
     * security still exists in the database.
     */
    @Override
    public void execute() {
        BillTrackDetailFragment fragment = this.fragment;
        Context context = fragment.requireContext();
        long id = fragment.security.getId();
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        BillTrackSecurityBean security = AppDatabaseQueries.loadBillTrackSecurityById(db, id);
        boolean deleted = false;
        if (security != null) {
            // remove the daily records together with the security itself
            db.beginTransaction();
            int count;
            try {
                // Daily rows are matched by ref code and the security row by id. Both deletes
                // share one transaction, so if either throws, neither is kept.
                db.delete("bill_track_daily", "ref_code = ?", new String[]{security.getRefCode()});
                count = db.delete("bill_track_security", "id = ?", new String[]{String.valueOf(id)});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Success depends only on the security row count; a security with zero daily rows
            // still counts as deleted.
            if (count > 0) {
                deleted = true;
            }
        }
        // The helper is closed before any UI work, whether or not the delete ran.
        helper.close();
        if (deleted) {
            fragment.loaded = true;
            AppDataUtils.showLongToast(fragment.requireContext(), "已删除");
            // Navigation back to the investment view happens only when the host is BillActivity;
            // otherwise only the toast shows.
            if (fragment.getActivity() instanceof BillActivity) {
                ((BillActivity) fragment.getActivity()).showInvestment();
            }
        } else {
            AppDataUtils.showLongToast(fragment.requireContext(), "删除失败");
        }
    }
}
