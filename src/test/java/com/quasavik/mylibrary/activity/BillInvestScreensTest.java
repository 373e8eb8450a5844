/*
 * Drives the investment screens of one wallet against BillInvestDao and the app database. Items
 * are seeded either through the item form or directly with BillInvestDao.insert, and day values
 * through the record form. The tests then read results back through BillInvestDao or the screens'
 * adapters and text views. Every screen gets its wallet through the wallet_id extra; the record,
 * detail and day screens also take an item id or a date. In each case checked here, a gain is the
 * day's value minus the item's cost.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.BillInvestItemBean;
import com.quasavik.mylibrary.bean.BillInvestRecordBean;
import com.quasavik.mylibrary.data.BillInvestDao;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;


/** A wallet's investments: the item form stores an item of a chosen type with a positive cost; the list filters them by type; a record of a day's value shows its gain; the item's page shows its value and each day's gain; a day's page sums the wallet's holdings. */
@RunWith(AppTestRunner.class)
public class BillInvestScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** The clock of the screens' click throttles: each tap moves it past the throttle's window. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Works like a user tap: click, move the throttle clock past its window, then run the main
     * looper's queued work.
     */
    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a helper, reads the wallet's active items and closes the helper again, so each call
     * sees what the screens have written so far.
     */
    private static List<BillInvestItemBean> itemsOf(Context context, String walletId) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        List<BillInvestItemBean> items = BillInvestDao.listActiveItems(helper.getReadableDatabase(), walletId);
        helper.close();
        return items;
    }

    @Test
    public void billInvestItemEditStoresTwoItemsOfTheWalletAndRefusesAZeroCost() throws Exception {
        // One intent serves both forms, so both items go to the Broker wallet.
        Intent intent = new Intent(context, BillInvestItemEditActivity.class).putExtra("wallet_id", "Broker");
        BillInvestItemEditActivity stock = (BillInvestItemEditActivity) Start.open(intent);
        ((EditText) stock.findViewById(R.id.et_name)).setText("Apple");
        ((EditText) stock.findViewById(R.id.et_cost)).setText("0");
        tap(stock, R.id.iv_save);
        // A cost of 0 is refused with a toast, and nothing is stored.
        assertEquals("金额必须大于0", ShadowToast.getTextOfLatestToast());
        assertTrue(itemsOf(context, "Broker").isEmpty());
        ((EditText) stock.findViewById(R.id.et_cost)).setText("100");
        tap(stock, R.id.iv_save);
        // A cost of 100 passes and the form closes.
        assertTrue(stock.isFinishing());

        BillInvestItemEditActivity fund = (BillInvestItemEditActivity) Start.open(intent);
        ((EditText) fund.findViewById(R.id.et_name)).setText("Index");
        ((EditText) fund.findViewById(R.id.et_cost)).setText("50.5");
        tap(fund, R.id.tv_type);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with its second item, as a tap on that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        tap(fund, R.id.iv_save);

        List<BillInvestItemBean> items = itemsOf(context, "Broker");
        assertEquals(2, items.size());
        for (BillInvestItemBean item : items) {
            // Apple, saved without a pick, keeps the default type; Index gets the type of menu
            // item 1.
            assertEquals(item.getName().equals("Apple") ? "股票" : "基金", item.getType());
        }
    }

    @Test
    public void billInvestItemListShowsTheWalletsItemsAndFiltersThemByType() throws Exception {
        String today = AppUtils.todayDate();
        // Two items go to Broker and one to Bank; the Bank item must not reach the Broker list.
        BillInvestDao.insert("Apple", "股票", today, "", 100, "Broker");
        BillInvestDao.insert("Index", "基金", today, "", 50, "Broker");
        BillInvestDao.insert("Elsewhere", "基金", today, "", 10, "Bank");

        BillInvestItemListActivity activity = (BillInvestItemListActivity) Start.open(
                new Intent(context, BillInvestItemListActivity.class).putExtra("wallet_id", "Broker"));
        assertEquals(2, activity.adapter.getData().size());
        // The fund filter leaves only Index.
        tap(activity, R.id.tv_filter_fund);
        assertEquals(1, activity.adapter.getData().size());
        assertEquals("Index", ((BillInvestItemBean) activity.adapter.getData().get(0)).getName());
    }

    @Test
    public void billInvestRecordEditStoresTheDaysValueWithItsGainAndRefusesNoAmount() throws Exception {
        BillInvestDao.insert("Apple", "股票", "2020-01-02", "", 100, "Broker");
        // The wallet holds one item, so position 0 is that item.
        long itemId = itemsOf(context, "Broker").get(0).getId();
        String today = AppUtils.todayDate();
        // As the item's page opens it for today.
        Intent intent = new Intent(context, BillInvestRecordEditActivity.class)
                .putExtra("wallet_id", "Broker").putExtra("item_id", itemId).putExtra("date", today);
        BillInvestRecordEditActivity activity = (BillInvestRecordEditActivity) Start.open(intent);
        tap(activity, R.id.iv_save);
        // Saving with no value is refused with a toast.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_value)).setText("120");
        // The gain updates as the value is typed: 120 minus the cost of 100 gives +20.00, signed
        // and to two decimals.
        assertEquals("+20.00", ((EditText) activity.findViewById(R.id.et_pnl)).getText().toString());
        tap(activity, R.id.iv_save);
        assertTrue(activity.isFinishing());
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Reads back the record saved for today.
        BillInvestRecordBean record = BillInvestDao.findRecordOnDate(itemId, helper.getReadableDatabase(), today);
        helper.close();
        assertEquals(120.0, record.getValue(), 0);
    }

    @Test
    public void billInvestItemDetailShowsTheValueAndEachDaysGainAndClosesForAMissingItem() throws Exception {
        BillInvestDao.insert("Apple", "股票", "2020-01-02", "", 100, "Broker");
        long itemId = itemsOf(context, "Broker").get(0).getId();
        String today = AppUtils.todayDate();
        BillInvestRecordEditActivity record = (BillInvestRecordEditActivity) Start.open(new Intent(context, BillInvestRecordEditActivity.class)
                .putExtra("wallet_id", "Broker").putExtra("item_id", itemId).putExtra("date", today));
        ((EditText) record.findViewById(R.id.et_value)).setText("120");
        tap(record, R.id.iv_save);

        // As the item list opens it.
        Intent intent = new Intent(context, BillInvestItemDetailActivity.class).putExtra("wallet_id", "Broker");
        // Opened for the item that exists; the header shows the latest value and the cost.
        BillInvestItemDetailActivity activity = (BillInvestItemDetailActivity) Start.open(new Intent(intent).putExtra("item_id", itemId));
        assertEquals("￥120.00", ((TextView) activity.findViewById(R.id.tv_header_value)).getText().toString());
        assertEquals("投入成本 ￥100.00", ((TextView) activity.findViewById(R.id.tv_header_cost)).getText().toString());
        // The purchase date has an entry with no gain; today's gain is 120 - 100 = 20.
        assertEquals(0.0, activity.recordsByDate.get("2020-01-02").getPnl(), 0);
        assertEquals(20.0, activity.recordsByDate.get(today).getPnl(), 0);

        // An id one past the only item names no item, so the screen closes.
        assertTrue(Start.open(new Intent(intent).putExtra("item_id", itemId + 1)).isFinishing());
    }

    @Test
    public void billInvestDayDetailSumsTheWalletsHoldingsOfTheDayAndShowsNoneForAnUnreadableDay() throws Exception {
        BillInvestDao.insert("Apple", "股票", "2020-01-02", "", 100, "Broker");
        BillInvestDao.insert("Index", "基金", "2020-01-02", "", 50, "Broker");
        long apple = 0;
        // Finds Apple by name, so the test does not rely on the order of the listed items.
        for (BillInvestItemBean item : itemsOf(context, "Broker")) if (item.getName().equals("Apple")) apple = item.getId();
        BillInvestRecordEditActivity record = (BillInvestRecordEditActivity) Start.open(new Intent(context, BillInvestRecordEditActivity.class)
                .putExtra("wallet_id", "Broker").putExtra("item_id", apple).putExtra("date", "2020-01-03"));
        ((EditText) record.findViewById(R.id.et_value)).setText("110");
        tap(record, R.id.iv_save);

        // As the item's calendar opens it for a day.
        Intent intent = new Intent(context, BillInvestDayDetailActivity.class).putExtra("wallet_id", "Broker");
        BillInvestDayDetailActivity day = (BillInvestDayDetailActivity) Start.open(new Intent(intent).putExtra("date", "2020-01-03"));
        // Both of the wallet's items are listed for the day, although only Apple has a record on
        // it.
        assertEquals(2, day.adapter.getData().size());
        // The total of 160 is Apple's 110 that day plus Index's 50; the gain of +10 is 110 - 100.
        assertEquals("当日资产: ￥160.00", ((TextView) day.findViewById(R.id.tv_total_asset)).getText().toString());
        assertEquals("当日盈亏: +10.00", ((TextView) day.findViewById(R.id.tv_total_pnl)).getText().toString());

        BillInvestDayDetailActivity unreadable = (BillInvestDayDetailActivity) Start.open(new Intent(intent).putExtra("date", "someday"));
        // A date that cannot be read lists no holdings.
        assertEquals(0, unreadable.adapter.getData().size());
    }
}
