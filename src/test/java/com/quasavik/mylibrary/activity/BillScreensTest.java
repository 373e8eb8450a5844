/*
 * Exercises the bill screens end to end under Robolectric. Each test seeds bills, wallets,
 * classes, preferences or a CloudServer, opens a screen through Start and drives it by clicks. It
 * then reads back the database, preferences, toasts, adapter data or the next started intent.
 * Bills are written by the saveBill helpers through BillAddActivity.saveBill, the form's own save,
 * so wallet balances move with them. The ClickClock rule holds the throttles' clock, and tap
 * advances it after each click and idles the main looper, so consecutive taps all register and
 * their posted work has run before any assert.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.slider.Slider;
import com.kyleduo.switchbutton.SwitchButton;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.AnalysisItem;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillRecurringBean;
import com.quasavik.mylibrary.bean.BillSaveMoneyBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.bill.cloud.BillClassCallback;
import app.bill.cloud.BillWalletCallback;
import app.localdata.LocalDataUtils;
import kotlin.reflect.w_2;
import standin.CloudServer;

/** Bill screens: the bill form stores a priced bill and charges its wallet; the search lists a wallet's bills with their totals, which the analysis sums by class and its more pop shares; the plan reckons the fund the yearly spending needs; the class settings store typed classes; the main settings store targets and switches; the data page stores both yearly targets and adds a savings goal; the share page splits the bills' balance per person; the recurring list joins each plan to its bill; the book list offers each book's search; the screen-recognition page stores a wallet per payment; the class change page lists the cloud's classes, deletes a picked subclass there and wants a new name to rename. */
@RunWith(AppTestRunner.class)
public class BillScreensTest {

    /**
     * The application context, used for every database, preference, store and intent below.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /** The clock of the screens' click throttles: each tap moves it past the throttle's window. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * A full second after each click keeps the next click on the same screen out of the throttle
     * window. Idling runs what the click posted to the main looper, so toasts, pops and started
     * intents exist when the caller looks for them.
     */
    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a bill of today as the bill form does (type "0" expense, "1" income). */
    private void saveBill(String type, double price, String account, String remark) {
        // Every bill saved through this overload is filed as Food / Snack; tests that check sums
        // per class use the six-argument form.
        saveBill(type, price, account, remark, "Food", "Snack");
    }

    private void saveBill(String type, double price, String account, String remark, String myClass, String subclass) {
        BillPayBean bill = new BillPayBean();
        bill.setDate(AppUtils.todayDate() + " 10:00:00");
        bill.setType(type);
        bill.setMyClass(myClass);
        bill.setSubclass(subclass);
        bill.setPrice(price);
        bill.setAccount(account);
        bill.setRemark(remark);
        bill.setBook("");
        // The account's wallet is looked up by name and passed with the bill, so the stored row
        // and the wallet's amount change as a form save would change them.
        BillAddActivity.saveBill(context, bill, null, AppDataUtils.findBillWalletByName(context, account), true, false, "");
    }

    @Test
    public void billAddStoresTheTypedPriceUnderTheQuickActionsClassAndChargesItsWalletButWantsAPrice() throws Exception {
        // The wallet starts at 100 and is stored before the form opens, so the form's save has a
        // wallet to charge.
        AppDataUtils.createRemoteStore(context).saveWallet(new BillWalletBean("Cash", 100, "", 0), new BillWalletCallback() {
            @Override public void onError3(String msg) { throw new AssertionError(msg); }
            @Override public void onSuccess(Object data) { }
        });
        // A quick action's bill without a price, as BillAddActivity.launchBill hands it over.
        BillPayBean template = new BillPayBean();
        template.setDate(AppUtils.now());
        template.setBook("");
        template.setType("0");
        template.setMyClass("Food");
        template.setSubclass("Snack");
        template.setAccount("Cash");
        template.setRemark("coffee");
        BillAddActivity activity = (BillAddActivity) Start.open(new Intent(context, BillAddActivity.class).putExtra("bean", (Serializable) template));
        // Saving with no digits typed is refused with the enter-an-amount toast and stores
        // nothing, as the single row counted later shows.
        tap(activity, R.id.iv_save);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

        // The keys 1, 2, point, 5 type 12.5. These clicks don't go through tap; only the save
        // after them advances the clock.
        for (int key : new int[] {R.id.btnOne, R.id.btnTwo, R.id.btnPoint, R.id.btnFive}) activity.findViewById(key).performClick();
        tap(activity, R.id.iv_save);
        List<BillPayBean> bills = LocalDataUtils.queryBills(context, "SELECT * FROM bill_pay", null);
        assertEquals(1, bills.size());
        // Class, subclass, account and remark all come from the template, since only the price was
        // typed.
        assertEquals("Food Snack Cash coffee", bills.get(0).getMyClass() + " " + bills.get(0).getSubclass() + " " + bills.get(0).getAccount() + " " + bills.get(0).getRemark());
        assertEquals(12.5, bills.get(0).getPrice(), 0);
        // The expense of 12.5 is taken from the Cash wallet: 100 − 12.5 = 87.5.
        assertEquals(87.5, AppDataUtils.findBillWalletByName(context, "Cash").getAmount(), 0);
    }

    @Test
    public void aBillTemplateMessageAddsItsBillOnceThoughTheHomePageIsShownAgain() throws Exception {
        saveBill("0", 12, "Cash", "coffee");
        // The only stored bill serves as the template the message names by id.
        String templateId = LocalDataUtils.queryBills(context, "SELECT * FROM bill_pay", null).get(0).getId();
        Intent intent = new Intent(context, MainActivity.class)
                .putExtra("messageBean", new com.quasavik.mylibrary.bean.MessageFragmentBean("billPayTemplate", templateId, "coffee", AppUtils.now()));
        MainActivity activity = (MainActivity) Start.open(intent);
        // Opening the home page with the billPayTemplate message copies the template into a second
        // bill.
        assertEquals(2, LocalDataUtils.queryBills(context, "SELECT * FROM bill_pay", null).size());

        // The home page's view is made again, as on a return to it.
        androidx.fragment.app.FragmentManager manager = activity.getSupportFragmentManager();
        for (androidx.fragment.app.Fragment page : manager.getFragments()) {
            if (!(page instanceof app.home.HomeFragment)) continue;
            // Detach and attach, each with commitNow, tear down and rebuild the home fragment's
            // view at once, before the looper is idled.
            manager.beginTransaction().detach(page).commitNow();
            manager.beginTransaction().attach(page).commitNow();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Still two rows: rebuilding the view doesn't add the message's bill again.
        assertEquals(2, LocalDataUtils.queryBills(context, "SELECT * FROM bill_pay", null).size());
    }

    @Test
    public void billSearchListsTheWalletsBillsWithTheirTotalsAndDropsAMinimumThatIsNoNumber() throws Exception {
        // Cash gets an expense of 12 and an income of 30. The Card bill below must be left out of
        // the Cash search.
        saveBill("0", 12, "Cash", "coffee");
        saveBill("1", 30, "Cash", "refund");
        saveBill("0", 5, "Card", "bus");
        // As the wallet list opens it for one wallet.
        BillSearchActivity activity = (BillSearchActivity) Start.open(new Intent(context, BillSearchActivity.class).putExtra("wallet", "Cash"));
        assertEquals(2, activity.adapter.getData().size());
        // The totals cover only the listed Cash bills, income 30 and expense 12, each to two
        // decimals.
        assertEquals("收入：30.00  支出：12.00", ((TextView) activity.findViewById(R.id.tv_income_expense)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_min_price)).setText("abc");
        tap(activity, R.id.tv_submit);
        // The same two bills come back, and the count text agrees with the list.
        assertEquals(2, activity.adapter.getData().size());
        assertEquals("共 2 条", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void billSearchSavesItsFilterAsAMessage() throws Exception {
        // As a message page opens it to add a saved search.
        BillSearchActivity activity = (BillSearchActivity) Start.open(new Intent(context, BillSearchActivity.class)
                .putExtra("wallet", "Cash").putExtra("add_message", true));
        // With add_message set, the message button stores the current filter as one message row
        // and closes the page.
        tap(activity, R.id.rcf_message);
        android.database.Cursor saved = new AppDatabaseHelper(context).getReadableDatabase()
                .rawQuery("SELECT type, value, message FROM message", null);
        assertTrue(saved.moveToFirst());
        // Type, value and message are joined with | only to compare them in one assert; the value
        // holds the wallet filter followed by a line break.
        assertEquals("billPay|account:Cash\n|账本搜索 - 钱包:Cash ", saved.getString(0) + "|" + saved.getString(1) + "|" + saved.getString(2));
        saved.close();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void billPlanReckonsTheFundThatTheCountedSpendingNeedsAtTheChosenPercentage() throws Exception {
        // Expenses total 360 + 40 = 400. The income of 1000 is not counted as spending.
        saveBill("0", 360, "Cash", "rent");
        saveBill("0", 40, "Cash", "food");
        saveBill("1", 1000, "Cash", "salary");
        BillPlanActivity activity = (BillPlanActivity) Start.open(BillPlanActivity.class.getName());
        TextView result = activity.findViewById(R.id.tv_result);
        // The fund is the yearly spending divided by the percentage: 400 ÷ 1 % = 40000.
        assertEquals("年均消费: 400.00，所需金额: 40000", result.getText().toString());

        ((Slider) activity.findViewById(R.id.slider)).setValue(4);
        assertEquals("4 %", ((TextView) activity.findViewById(R.id.tv_slider_value)).getText().toString());
        // Moving the slider re-reckons at once, with no tap: 400 ÷ 4 % = 10000.
        assertEquals("年均消费: 400.00，所需金额: 10000", result.getText().toString());
    }

    @Test
    public void billSettingStoresTheTypedClassesAndSkipsLinesWithoutAClass() throws Exception {
        BillSettingActivity activity = (BillSettingActivity) Start.open(BillSettingActivity.class.getName());
        tap(activity, R.id.tv_edit);
        ((EditText) activity.findViewById(R.id.et_data)).setText("Food:Snack,Meal\nTransport：Bus\nno class here");
        // The text holds one class per line, with its subclasses after a colon and split by
        // commas. The second line uses a full-width colon, and the third has no colon at all.
        tap(activity, R.id.tv_view);
        // Both colon forms are read, and the line without a class is skipped, leaving two classes:
        // Food and Transport.
        assertEquals(2, activity.roleAdapter.getData().size());

        tap(activity, R.id.iv_save);
        assertEquals("保存支出类别成功", ShadowToast.getTextOfLatestToast());
        List<String> stored = new ArrayList<>();
        for (Object row : w_2.getBillClasses(context, "0")) {
            stored.add(((BillClassBean) row).getMyClass() + ":" + ((BillClassBean) row).getSubclass());
        }
        // One stored row per subclass, in the typed order, with the full-width colon line stored
        // like the ASCII one.
        assertEquals(Arrays.asList("Food:Snack", "Food:Meal", "Transport:Bus"), stored);
    }

    @Test
    public void billSettingMainStoresTheTargetsAndSwitchesAndAnUnreadableTargetAsZero() throws Exception {
        BillSettingMainActivity activity = (BillSettingMainActivity) Start.open(BillSettingMainActivity.class.getName());
        ((SwitchButton) activity.findViewById(R.id.switch_bill_hide_class_recommend)).setChecked(true);
        ((SwitchButton) activity.findViewById(R.id.switch_bill_default_add_today)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_income)).setText("5000");
        ((EditText) activity.findViewById(R.id.et_expenditure)).setText("a lot");
        ((EditText) activity.findViewById(R.id.et_balance)).setText("1200.5");
        // Income 5000 reads as a number, "a lot" doesn't, and 1200.5 keeps its fraction. One save
        // stores all three targets together with both switches.
        tap(activity, R.id.iv_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        SharedPreferences prefs = PrefsStore.getInstance(context).prefs;
        assertEquals(5000f, prefs.getFloat("billTargetIncome", -1), 0);
        // The unreadable expenditure is stored as 0 rather than skipped; a missing key would have
        // returned the -1 default.
        assertEquals(0f, prefs.getFloat("billTargetExpenditure", -1), 0);
        assertEquals(1200.5f, prefs.getFloat("billTargetBalance", -1), 0);
        assertTrue(prefs.getBoolean("billHideClassRecommend", false) && prefs.getBoolean("billDefaultEnterToday", false));
        ((Slider) activity.findViewById(R.id.slider)).setValue(4);
        assertEquals("4 %", ((TextView) activity.findViewById(R.id.tv_slider_value)).getText().toString());
    }

    /** The name and amount of each row of an analysis list. */
    private static List<String> rows(Activity activity, int id) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = activity.findViewById(id);
        // Reads the adapter's data list, the items the list binds, not the views on screen. The
        // price concatenates as text such as 5.00.
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) rows.add(((AnalysisItem) item).name + " " + ((AnalysisItem) item).price);
        return rows;
    }

    @Test
    public void billAnalysisSumsTheSearchedBillsBySubclassAndClassAndWantsBillsToSum() throws Exception {
        Intent search = new Intent(context, BillSearchActivity.class);
        BillSearchActivity none = (BillSearchActivity) Start.open(new Intent(search).putExtra("wallet", "Cash"));
        // With no Cash bills, the analysis button only shows the no-data toast.
        tap(none, R.id.iv_analysis);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        saveBill("0", 12, "Cash", "coffee", "Food", "Snack");
        saveBill("0", 30, "Cash", "lunch", "Food", "Meal");
        saveBill("0", 5, "Cash", "bus", "Transport", "Bus");
        BillSearchActivity searched = (BillSearchActivity) Start.open(new Intent(search).putExtra("wallet", "Cash"));
        tap(searched, R.id.iv_analysis);
        // The analysis screen is opened from the intent the search started, so it gets exactly
        // what the search handed over.
        Intent next = shadowOf(searched).getNextStartedActivity();
        assertEquals(BillAnalysisActivity.class.getName(), next.getComponent().getClassName());
        BillAnalysisActivity analysis = (BillAnalysisActivity) Start.open(next);
        List<String> bySubclass = rows(analysis, R.id.recycler_view);
        // Sorted before comparing, since the row order isn't part of what is checked.
        Collections.sort(bySubclass);
        // Each subclass sums its own bills: Bus 5, Meal 30, Snack 12.
        assertEquals(Arrays.asList("Bus 5.00", "Meal 30.00", "Snack 12.00"), bySubclass);
        List<String> byClass = rows(analysis, R.id.recycler_view_2);
        Collections.sort(byClass);
        // Food joins Snack and Meal, 12 + 30 = 42. Transport holds only Bus at 5.
        assertEquals(Arrays.asList("Food 42.00", "Transport 5.00"), byClass);
    }

    @Test
    public void billDataStoresTheSpendingAndIncomeTargetsAndWantsBoth() throws Exception {
        BillDataActivity activity = (BillDataActivity) Start.open(BillDataActivity.class.getName());
        ((EditText) activity.findViewById(R.id.et_expenditure)).setText("3000");
        ((EditText) activity.findViewById(R.id.et_income)).setText("");
        // The spending target is filled but the income is empty, and either one missing blocks the
        // save.
        tap(activity, R.id.iv_save);
        assertEquals("目标花费或目标收入不能为空！", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the page open.
        assertTrue(!activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_income)).setText("5000");
        tap(activity, R.id.iv_save);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = PrefsStore.getInstance(context).prefs;
        assertEquals(3000f, prefs.getFloat("billTargetExpenditure", -1), 0);
        assertEquals(5000f, prefs.getFloat("billTargetIncome", -1), 0);
        // Once both targets are stored, the page closes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void billDataAddsASavingsGoalFromItsForm() throws Exception {
        BillDataActivity activity = (BillDataActivity) Start.open(BillDataActivity.class.getName());
        // The add button opens the savings goal form as an AlertDialog, which is fetched as the
        // latest dialog.
        tap(activity, R.id.iv_add);
        androidx.appcompat.app.AlertDialog form = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_name_save_money)).setText("Bike");
        ((EditText) form.findViewById(R.id.et_target_save_money)).setText("3000");
        ((EditText) form.findViewById(R.id.et_current_save_money)).setText("500");
        // The positive button adds the goal, and idling lets the list update before it is read.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BillSaveMoneyBean goal = activity.adapter.getData().get(0);
        // Target and current are read from the form as doubles. A goal typed into this form
        // carries -1 as its goods id.
        assertEquals("Bike 3000.0 500.0 -1", goal.getName() + " " + goal.getTarget() + " " + goal.getCurrent() + " " + goal.getGoodsid());
    }

    @Test
    public void billSearchMorePopSharesTheFoundBills() throws Exception {
        saveBill("0", 12, "Cash", "coffee");
        saveBill("0", 30, "Cash", "lunch");
        BillSearchActivity activity = (BillSearchActivity) Start.open(new Intent(context, BillSearchActivity.class).putExtra("wallet", "Cash"));
        // The month icon opens the more pop. Its share entry is clicked inside the popup's own
        // content view.
        tap(activity, R.id.iv_month);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillShareActivity.class.getName(), next.getComponent().getClassName());
        // Both found bills travel to the share page in the bean_list extra.
        assertEquals(2, ((List) next.getSerializableExtra("bean_list")).size());
    }

    @Test
    public void billShareSplitsTheBillsBalancePerPersonAndClosesWithoutBills() throws Exception {
        saveBill("0", 100, "Cash", "dinner");
        saveBill("1", 30, "Cash", "refund");
        // As the bill search hands over its results.
        ArrayList<BillPayBean> bills = LocalDataUtils.queryBills(context, "SELECT * FROM bill_pay", null);
        BillShareActivity activity = (BillShareActivity) Start.open(new Intent(context, BillShareActivity.class)
                .putExtra("bean_list", bills).putExtra("has_more", false));
        // Both handed-over bills are listed.
        assertEquals(2, activity.billAdapter.getData().size());
        TextView perPerson = activity.findViewById(R.id.tv_people_price);
        // The balance is expense minus income, 100 − 30 = 70, shown for one person.
        assertEquals("70.00", perPerson.getText().toString());
        // What picking three people in the count pop does.
        activity.updateAverage(3);
        // 70 ÷ 3 = 23.333…, shown rounded to two places.
        assertEquals("23.33", perPerson.getText().toString());

        // Opened without bean_list, the page finishes at once.
        assertTrue(Start.open(new Intent(context, BillShareActivity.class)).isFinishing());
    }

    @Test
    public void billRecurringListsTheRecurringBillsWithTheirPayRecordsAndRefusesOneWhosePayRecordIsGone() throws Exception {
        saveBill("0", 12, "Cash", "rent");
        saveBill("0", 30, "Cash", "phone");
        ArrayList<BillPayBean> bills = LocalDataUtils.queryBills(context, "SELECT * FROM bill_pay", null);
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        // The third plan points at a bill id that no row holds.
        String[] billIds = {bills.get(0).getId(), bills.get(1).getId(), "gone"};
        for (int i = 0; i < 3; i++) {
            ContentValues values = new ContentValues();
            values.put("id", "r" + i);
            values.put("name", "plan" + i);
            values.put("interval_days", 30);
            values.put("next_date", AppUtils.todayDate());
            values.put("bill_id", billIds[i]);
            db.insert("bill_recurring", null, values);
        }
        BillRecurringActivity activity = (BillRecurringActivity) Start.open(BillRecurringActivity.class.getName());
        List<Object> shown = activity.adapter.getData();
        // All three plans are listed, including the one whose bill is missing.
        assertEquals(3, shown.size());
        // The first two rows carry their bills' prices. Summing them, 12 + 30 = 42, avoids
        // depending on which row comes first.
        assertEquals(12 + 30, ((BillRecurringBean) shown.get(0)).getPayBean().getPrice() + ((BillRecurringBean) shown.get(1)).getPayBean().getPrice(), 0);
        assertEquals("不显示", activity.binding.tvDay.getText().toString());

        // Clicking the third row, whose bill is gone, shows the lookup-failed toast.
        Start.row(activity.findViewById(R.id.recycler_view), 2).performClick();
        assertEquals("关联账本数据查询失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billBookEditListsTheBooksAndOpensABooksSearchButMergesNoLoneBook() throws Exception {
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        db.execSQL("INSERT INTO bill_book (name) VALUES (?)", new String[] {"Home"});
        BillBookEditActivity lone = (BillBookEditActivity) Start.open(BillBookEditActivity.class.getName());
        // With a single book there is nothing to merge into, so the merge button only shows a
        // toast.
        Start.row(lone.binding.recyclerView, 0).findViewById(R.id.fl_merge).performClick();
        assertEquals("没有可合并的账本", ShadowToast.getTextOfLatestToast());

        db.execSQL("INSERT INTO bill_book (name) VALUES (?)", new String[] {"Trip"});
        BillBookEditActivity activity = (BillBookEditActivity) Start.open(BillBookEditActivity.class.getName());
        // The adapter holds the book names themselves, here in insert order.
        assertEquals(Arrays.asList("Home", "Trip"), activity.adapter.getData());
        Start.row(activity.binding.recyclerView, 1).findViewById(R.id.fl_search).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillSearchActivity.class.getName(), next.getComponent().getClassName());
        // The search opens for the clicked row's book, passed by name in the book extra.
        assertEquals("Trip", next.getStringExtra("book"));
    }

    @Test
    public void billAccountScreenRecognitionShowsAndStoresTheWalletPickedForEachPayment() throws Exception {
        BillWalletCallback saved = new BillWalletCallback() {
            @Override public void onError3(String msg) { throw new AssertionError(msg); }
            @Override public void onSuccess(Object data) { }
        };
        AppDataUtils.createRemoteStore(context).saveWallet(new BillWalletBean("Cash", 100, "", 0), saved);
        AppDataUtils.createRemoteStore(context).saveWallet(new BillWalletBean("Card", 50, "", 0), saved);
        BillAccountScreenRecognitionActivity first = (BillAccountScreenRecognitionActivity) Start.open(BillAccountScreenRecognitionActivity.class.getName());
        // Tapping the first payment's account opens a pop that lists every stored wallet, here
        // two.
        tap(first, R.id.tv_wechat_account);
        RecyclerView wallets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        assertEquals(2, wallets.getAdapter().getItemCount());
        // What picking a wallet in that pop hands back, for WeChat and then Alipay.
        new CallbackDispatcher5(first, "微信支付", 6).onStringSelected("Cash");
        new CallbackDispatcher5(first, "支付宝", 6).onStringSelected("Card");
        new CallbackDispatcher5(first, "微信支付", 6).onStringSelected("Card");
        // A later pick for the same payment replaces the earlier one: Cash, then Card, leaves
        // Card.
        assertEquals("Card", ((TextView) first.findViewById(R.id.tv_wechat_account)).getText().toString());

        BillAccountScreenRecognitionActivity again = (BillAccountScreenRecognitionActivity) Start.open(BillAccountScreenRecognitionActivity.class.getName());
        // The picks are stored, so a freshly opened page shows Card for both payments.
        assertEquals("Card Card", ((TextView) again.findViewById(R.id.tv_wechat_account)).getText() + " " + ((TextView) again.findViewById(R.id.tv_alipay_account)).getText());
        // A payment that was never given a wallet shows empty text.
        assertEquals("", ((TextView) again.findViewById(R.id.tv_huabei_account)).getText().toString());
    }

    @Test
    public void billClassChangeListsTheLocalClassesWhileTheCloudIsOff() throws Exception {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        for (String[] row : new String[][] {{"Food", "Snack"}, {"Food", "Lunch"}, {"Travel", "Bus"}, {"Salary", "Bonus"}}) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("class", row[0]);
            values.put("subclass", row[1]);
            // Salary rows are income, type "1"; the others are expense, type "0".
            values.put("type", row[0].equals("Salary") ? "1" : "0");
            helper.getWritableDatabase().insert("bill_class", null, values);
        }
        helper.close();
        BillClassChangeActivity activity = (BillClassChangeActivity) Start.open(BillClassChangeActivity.class.getName());
        List<String> classes = new ArrayList<>();
        for (Object item : activity.roleAdapter.getData()) classes.add(((SelectionState) item).title);
        // Only expense classes are listed, each once, though Food has two subclasses.
        assertEquals(Arrays.asList("Food", "Travel"), classes);
    }

    @Test
    public void billClassChangeListsTheCloudsClassesAndDeletesThePickedSubclassButWantsANewNameToRename() throws Exception {
        CloudServer server = new CloudServer();
        try {
            // Signs in to the local server and switches the cloud bill on before any class is
            // saved.
            CloudLoginActivityTest.signIn(server).binding.switchCloudBill.setChecked(true);
            // As the bill page uploads the classes it imports.
            for (String[] row : new String[][] {{"Food", "Snack"}, {"Food", "Lunch"}, {"Travel", "Bus"}}) {
                org.slf4j.helpers.g_2.createDataSource(context).saveClass(new BillClassBean(row[0], row[1], "0"), new BillClassCallback() {
                    @Override public void onError3(String msg) { throw new AssertionError(msg); }
                    @Override public void onSuccess(Object data) { }
                });
            }
            // The saves complete on their own time, so the screen opens only once the server holds
            // all three rows.
            Await.until(() -> server.rows("bill_class").size() == 3);
            BillClassChangeActivity activity = (BillClassChangeActivity) Start.open(BillClassChangeActivity.class.getName());
            // The screen fills its list from the server's reply, so the test waits for the two
            // classes to arrive.
            Await.until(() -> activity.roleAdapter.getData().size() == 2);
            List<String> classes = new ArrayList<>();
            for (Object item : activity.roleAdapter.getData()) classes.add(((SelectionState) item).title);
            assertEquals(Arrays.asList("Food", "Travel"), classes);
            // The class list's and the subclass list's item listeners, as the screen sets them.
            new UiCallback(activity, 9).onItemClick(activity.roleAdapter, null, 0);
            // Picking the first class, Food, lists its two subclasses.
            assertEquals(2, activity.taskAdapter.getData().size());
            tap(activity, R.id.iv_save);
            // Saving without a new class name is refused with a toast, and nothing is renamed.
            assertEquals("请输入新类名", ShadowToast.getTextOfLatestToast());

            // The subclass order isn't fixed, so Snack's index is found by its title.
            int snack = ((SelectionState) activity.taskAdapter.getData().get(0)).title.equals("Snack") ? 0 : 1;
            new com.google.android.material.internal.b_2(activity, 14).onItemClick(activity.taskAdapter, null, snack);
            tap(activity, R.id.tv_del);
            // The delete goes ahead only after the pop's OK, and the page then finishes.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
            assertTrue(activity.isFinishing());
            // The delete reaches the server asynchronously, hence the wait for two rows.
            Await.until(() -> server.rows("bill_class").size() == 2);
            List<String> left = new ArrayList<>();
            for (JsonObject row : server.rows("bill_class")) left.add(row.get("class").getAsString() + " " + row.get("subclass").getAsString());
            // Only Snack is gone, leaving Food Lunch and Travel Bus. The failure message prints
            // the rows left.
            assertTrue(left.toString(), left.containsAll(Arrays.asList("Food Lunch", "Travel Bus")) && left.size() == 2);
        } finally {
            // Stopping the server in finally frees it even when an assert above fails.
            server.stop();
        }
    }

    @Test
    public void eachPeriodTheCalendarAndEachWalletTypeOpenTheirPages() throws Exception {
        // A bill of an account no wallet holds yet makes its wallet, which the home's wallet list shows.
        saveBill("0", 12, "Cash", "lunch");
        BillActivity bill = (BillActivity) Start.open(BillActivity.class.getName());
        // Periods 0 to 3 each put a page into the center frame, and idling brings it to resumed.
        for (int period = 0; period < 4; period++) {
            new BillActivityActions(bill, 0).showPeriod(period);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(String.valueOf(period), bill.getSupportFragmentManager().findFragmentById(R.id.fl_center).isResumed());
        }
        bill.showCalendar();
        shadowOf(Looper.getMainLooper()).idle();
        // The calendar replaces the center page with BillCalendarFragment.
        assertTrue(bill.getSupportFragmentManager().findFragmentById(R.id.fl_center) instanceof app.bill.ui.BillCalendarFragment);
        // A plain, a finance and an investment wallet each open their own page.
        for (int type : new int[] {1, 2, 3}) {
            // The wallets are built here and not stored first. Types 1, 2 and 3 each reach a
            // resumed page in the center frame.
            bill.showWallet(new BillWalletBean("Wallet " + type, 100, "", type));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(String.valueOf(type), bill.getSupportFragmentManager().findFragmentById(R.id.fl_center).isResumed());
        }
    }

    @Test
    public void billClassAnalysisSavesTheMostBookedClassesAsTheRecommendationLeavingOutBillsWithoutAClass() throws Exception {
        // With no bills, saving the analysis shows the no-data toast.
        tap(Start.open(BillClassAnalysisActivity.class.getName()), R.id.iv_save);
        assertEquals("没有数据无法保存", ShadowToast.getTextOfLatestToast());

        // Food-Snack gets two bills, 12 + 3 = 15, and Transport-Bus one bill of 5, so Food-Snack
        // leads whether ranked by count or by amount.
        saveBill("0", 5, "Cash", "bus", "Transport", "Bus");
        saveBill("0", 12, "Cash", "coffee", "Food", "Snack");
        saveBill("0", 3, "Cash", "tea", "Food", "Snack");
        // A bill lent to someone (来往) has no class.
        saveBill("2", 50, "Cash", "lent to Sam", "", "");
        // As the bill form's analysis action opens it, on this month.
        tap(Start.open(BillClassAnalysisActivity.class.getName()), R.id.iv_save);
        // Pairs are written as class-subclass and joined by |, leader first, with no entry for the
        // classless bill.
        assertEquals("Food-Snack|Transport-Bus", PrefsStore.getInstance(context).prefs.getString("billClassRecommend", ""));
    }

    @Test
    public void walletFinancePageShowsEachRecordsAmountsAndStatus() throws Exception {
        // A product settled today, typed into the wallet page's finance form.
        BillFinanceRecordAddActivity form = (BillFinanceRecordAddActivity) Start.open(
                new Intent(context, BillFinanceRecordAddActivity.class).putExtra("wallet_id", "Fund"));
        ((EditText) form.findViewById(R.id.et_product_name)).setText("Bond");
        ((EditText) form.findViewById(R.id.et_initial_amount)).setText("0");
        ((EditText) form.findViewById(R.id.et_final_amount)).setText("101.2");
        // Initial 0 and final 101.2 are typed for the Fund wallet, and the save closes the form.
        tap(form, R.id.iv_save);
        assertTrue(form.isFinishing());

        BillActivity bill = (BillActivity) Start.open(BillActivity.class.getName());
        // The wallet's name equals the form's wallet_id, and type 2 opens the finance page that
        // lists the record.
        bill.showWallet(new BillWalletBean("Fund", 100, "", 2));
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View page = bill.getSupportFragmentManager().findFragmentById(R.id.fl_center).requireView();
        android.view.View row = Start.row(page.findViewById(R.id.recycler_view), 0);
        // Both amounts are shown to two decimals: 0 becomes 0.00 and 101.2 becomes 101.20.
        assertEquals("初始 0.00  结束 101.20", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
        // A record that settles today shows the due-today status.
        assertEquals("今日到期", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aRemarkNotToSaveIsListedAsSuchAmongTheRemarkMatches() throws Exception {
        // A 来往 bill whose remark matched no class, as the screen recognition hands it over.
        BillPayBean template = new BillPayBean();
        template.setDate(AppUtils.now());
        template.setBook("");
        template.setType("2");
        template.setMyClass("");
        template.setRemark("Coffee shop");
        BillAddActivity activity = (BillAddActivity) Start.open(new Intent(context, BillAddActivity.class)
                .putExtra("bean", (Serializable) template).putExtra("isMatch", false));
        // With isMatch false, the save opens a pop about the remark, and its no-save button is
        // clicked.
        tap(activity, R.id.iv_save);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_no_save).performClick();

        BillRemarkMatchListActivity list = (BillRemarkMatchListActivity) Start.open(BillRemarkMatchListActivity.class.getName());
        android.view.View row = Start.row(list.findViewById(R.id.recycler_view), 0);
        // The list row shows the remark followed by the not-to-save label.
        assertEquals(List.of("Coffee shop", "不保存"), Start.texts(row));
    }

    @Test
    public void aNewBillWhoseRemarkMatchesNoClassIsInsertedAndItsEditKeepsTheActualTime() throws Exception {
        // A 来往 bill with a remark and no class, as the screen recognition hands it over; 来往 has no classes.
        BillPayBean template = new BillPayBean();
        template.setDate(AppUtils.now());
        template.setBook("");
        template.setType("2");
        template.setMyClass("");
        template.setRemark("Coffee shop");
        // A bill with a remark and no class is still inserted, as a single row.
        tap(Start.open(new Intent(context, BillAddActivity.class).putExtra("bean", (Serializable) template)), R.id.iv_save);
        List<BillPayBean> bills = LocalDataUtils.queryBills(context, "SELECT * FROM bill_pay", null);
        assertEquals(1, bills.size());

        BillPayBean saved = bills.get(0);
        saved.setActualTime("2026-03-05 10:30:00");
        // The actual time is written to the row through the static save with a null wallet, before
        // the form reopens the bill.
        BillAddActivity.saveBill(context, saved, null, null, false, false, "");
        tap(Start.open(new Intent(context, BillAddActivity.class).putExtra("bean", (Serializable) saved)), R.id.iv_save);
        // Opening and saving the bill again keeps the stored actual time rather than replacing it.
        assertEquals("2026-03-05 10:30:00", LocalDataUtils.queryBills(context, "SELECT * FROM bill_pay", null).get(0).getActualTime());
    }

    @Test
    public void aQuickAddPrefillSavesItsClassAndChargesItsOwnAccountNotTheDefaultOne() throws Exception {
        for (BillWalletBean wallet : new BillWalletBean[] {new BillWalletBean("Cash", 100, "", 0), new BillWalletBean("Card", 50, "", 0)}) {
            AppDataUtils.createRemoteStore(context).saveWallet(wallet, new BillWalletCallback() {
                @Override public void onError3(String msg) { throw new AssertionError(msg); }
                @Override public void onSuccess(Object data) { }
            });
        }
        // Cash is made the default account, and the prefill's own account must win over it.
        PrefsStore.getInstance(context).putString("billDefaultAccount", "Cash");
        // As QuickAddRouter.launchAdd hands over an AI message's bill.
        java.util.HashMap<String, String> prefill = new java.util.HashMap<>();
        prefill.put("type", "0");
        prefill.put("price", "10");
        prefill.put("class", "Food");
        prefill.put("subclass", "Snack");
        prefill.put("account", "Card");
        // The prefill supplies type, price, class, subclass and account, so a save with nothing
        // typed stores the bill.
        tap(Start.open(new Intent(context, BillAddActivity.class).putExtra("nq_add_prefill", prefill)), R.id.iv_save);
        List<BillPayBean> bills = LocalDataUtils.queryBills(context, "SELECT * FROM bill_pay", null);
        assertEquals(1, bills.size());
        assertEquals("Food Snack Card", bills.get(0).getMyClass() + " " + bills.get(0).getSubclass() + " " + bills.get(0).getAccount());
        // Only Card is charged, 50 − 10 = 40, while the default Cash stays at 100.
        assertEquals(40, AppDataUtils.findBillWalletByName(context, "Card").getAmount(), 0);
        assertEquals(100, AppDataUtils.findBillWalletByName(context, "Cash").getAmount(), 0);
    }

    @Test
    public void theAnalysisAndTheRemarkHelpTellWhatTheirScreensDo() throws Exception {
        BillAnalysisActivity analysis = (BillAnalysisActivity) Start.open(BillAnalysisActivity.class.getName());
        // The help view opens a popup whose first text is the help body.
        analysis.binding.moreHelpView.performClick();
        String help = Start.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).get(0);
        assertTrue(help, help.contains("「趋势」看金额的变化"));

        // With no remark typed yet, the remark's help icon says what it is for.
        BillAddActivity add = (BillAddActivity) Start.open(BillAddActivity.class.getName());
        // The remark's help icon is clicked on a new form, before any remark is typed.
        add.binding.extraZ.performClick();
        help = Start.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).get(0);
        assertTrue(help, help.startsWith("先输入备注"));
    }
}
