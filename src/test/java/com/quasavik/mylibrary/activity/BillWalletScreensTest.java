/*
 * Exercises the wallet screens by opening them with Start.open, filling their fields and tapping
 * through tap(), which clicks, moves the click clock and idles the main looper. Results are read
 * back through AppDataUtils wallet lookups and LocalDataUtils bill queries rather than raw SQL.
 * One test seeds a wallet through the remote store with a callback that fails the test on error.
 * The list test follows the intent the list started, so what it checks is the list's refresh after
 * an add made elsewhere.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.bill.cloud.BillWalletCallback;
import app.localdata.LocalDataUtils;

/** Wallets: the add form stores a named wallet with its amount, once per name; the list shows them with their total and follows a wallet added from it; the bill screen's wallet page lists them; the recharge moves an amount between two wallets. */
@RunWith(AppTestRunner.class)
public class BillWalletScreensTest {

    /**
     * The Robolectric application, used to build intents and to look up stored wallets.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /** The clock of the screens' click throttles: each tap moves it past the throttle's window. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Clicks the view, moves the clock one second past the throttle window, and idles the main
     * looper so that posted work and toasts finish before the caller asserts.
     */
    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a fresh add form, types the name and the amount text, and saves. It returns the form
     * so the caller can see whether it finished.
     */
    private BillWalletAddActivity addWallet(String name, String amount) throws Exception {
        BillWalletAddActivity activity = (BillWalletAddActivity) Start.open(BillWalletAddActivity.class.getName());
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_price)).setText(amount);
        tap(activity, R.id.iv_save);
        return activity;
    }

    @Test
    public void billWalletAddStoresTwoWalletsAndRefusesATakenName() throws Exception {
        assertTrue(addWallet("Cash", "12.5").isFinishing());
        assertTrue(addWallet("Card", "30").isFinishing());
        // The same name as the existing Cash wallet is refused, whatever the amount.
        BillWalletAddActivity again = addWallet("Cash", "1");
        assertEquals("名称已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(!again.isFinishing());

        List wallets = AppDataUtils.getBillWallets(context);
        // Still two wallets: the refused save added none.
        assertEquals(2, wallets.size());
        // Cash keeps 12.5 rather than the refused 1; the zero delta demands an exact match.
        assertEquals(12.5, AppDataUtils.findBillWalletByName(context, "Cash").getAmount(), 0);
        assertEquals(30.0, AppDataUtils.findBillWalletByName(context, "Card").getAmount(), 0);
    }

    @Test
    public void billWalletListShowsTheWalletsAndTheirTotalAndFollowsOneAddedFromIt() throws Exception {
        // Any error from the store fails the test by throwing, and success needs no action.
        BillWalletCallback callback = new BillWalletCallback() {
            @Override public void onError3(String msg) { throw new AssertionError(msg); }
            @Override public void onSuccess(Object data) { }
        };
        // Seeds Cash through the same store the screens read, before the list opens.
        AppDataUtils.createRemoteStore(context).saveWallet(new BillWalletBean("Cash", 12.5, "", 0), callback);

        BillWalletActivity activity = (BillWalletActivity) Start.open(BillWalletActivity.class.getName());
        assertEquals(1, activity.adapter.getData().size());
        tap(activity, R.id.iv_add);
        // The add screen is opened from the intent the list started, just as the system would open
        // it.
        BillWalletAddActivity add = (BillWalletAddActivity) Start.open(shadowOf(activity).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.et_name)).setText("Card");
        ((EditText) add.findViewById(R.id.et_price)).setText("30");
        tap(add, R.id.iv_save);
        // The list shows the second wallet without being reopened, so it reloads after the add
        // screen saves.
        assertEquals(2, activity.adapter.getData().size());
        // The total is 12.5 + 30 = 42.5, shown with two decimals as 42.50.
        assertEquals("42.50", ((android.widget.TextView) activity.findViewById(R.id.tv_total)).getText().toString());
    }

    @Test
    public void billScreensWalletPageListsTheWalletsWithTheirTotal() throws Exception {
        addWallet("Cash", "12.5");
        addWallet("Card", "30");
        // With open_wallet true, the bill screen puts its wallet page in fl_center.
        BillActivity bill = (BillActivity) Start.open(new Intent(context, BillActivity.class).putExtra("open_wallet", true));
        // Idling lets the fragment transaction and the page's load finish before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        app.bill.ui.BillWalletFragment page = (app.bill.ui.BillWalletFragment) bill.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        assertEquals(2, page.adapter.getData().size());
        // The same 12.5 + 30 total, formatted as on the wallet list.
        assertEquals("42.50", page.binding.tvTotal.getText().toString());
    }

    @Test
    public void billWalletRechargeMovesTheAmountFromOneWalletToTheOtherAndWantsAnAmount() throws Exception {
        addWallet("Cash", "100");
        addWallet("Card", "20");
        // As a wallet's row opens it with that wallet.
        BillWalletRechargeActivity activity = (BillWalletRechargeActivity) Start.open(new Intent(context, BillWalletRechargeActivity.class)
                .putExtra("bean", AppDataUtils.findBillWalletByName(context, "Cash")));
        // What the wallet and class pops hand back.
        new BillWalletRechargeListener(activity, 1).onWalletPicked(AppDataUtils.findBillWalletByName(context, "Card"));
        // The listener index chooses the side of the transfer: the Card wallet and the In class go
        // to side 1, and the Out class to side 0.
        new BillWalletRechargeListener(activity, 0).onClassPicked(new BillClassBean("Transfer", "Out", "0"));
        new BillWalletRechargeListener(activity, 1).onClassPicked(new BillClassBean("Transfer", "In", "1"));
        // viewFive serves as the save button.
        View save = activity.binding.viewFive;
        save.performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // With no amount entered, save is refused with a toast and no money moves.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        ((EditText) activity.binding.textOne).setText("30");
        save.performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // A valid save finishes the screen once the looper is idled.
        assertTrue(activity.isFinishing());
        // Cash goes from 100 to 100 - 30 = 70, and Card from 20 to 20 + 30 = 50.
        assertEquals(70.0, AppDataUtils.findBillWalletByName(context, "Cash").getAmount(), 0);
        assertEquals(50.0, AppDataUtils.findBillWalletByName(context, "Card").getAmount(), 0);
        // Two bill_pay rows of 30, one for each side of the transfer.
        assertEquals(2, LocalDataUtils.queryBills(context, "SELECT * FROM bill_pay WHERE price = 30", null).size());
    }
}
