/*
 * Robolectric tests for the goods screens: the price comparison tool, a subclass's remark template
 * and table, the expiration list, goods values, the add form, the goods list and home, early
 * warnings, the price trend, status editing, settings, in-transit records and favourites. Data is
 * seeded through the app's own stores (g_2.insertGoods, GoodsCountRepository, LocalDataUtils,
 * BillAddActivity.saveBill), whose error callbacks throw AssertionError so a failed write fails
 * the test. Screens are opened with Start.open and driven through views, pop windows, dialogs and
 * listener objects built as the screens build them; results are read from adapters, bindings or
 * tables. The ClickClock rule is moved forward after taps that a helper repeats.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.FilterTab;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.GoodsPriceCompareBean;
import com.quasavik.mylibrary.bean.GoodsValueBean;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.slf4j.helpers.g_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;


/** Goods: the price PK tool, a subclass's remark template and table, the expiration screen, the goods values, the add form, the goods list, the goods home, the early warnings and the price trend. */
@RunWith(AppTestRunner.class)
public class GoodsScreensTest {

    /** The screens' 300 ms click throttles run on this clock, so one test can tap a view again. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /** Adds a goods of the food class's milk subclass through the goods store. */
    private static void addGoods(String id, String name, String myClass, double price, double count, String remark) {
        // Every seeded goods has subclass "milk", so the remark screens opened with subclass
        // "milk" find it.
        g_2.insertGoods(RuntimeEnvironment.getApplication(), new GoodsBean(id, name, myClass, "milk", price, count, remark, "", -1, -1, ""), new ResultListener() {
            @Override public void onError3(String error) { throw new AssertionError(error); }
            @Override public void onSuccess(Object result) { }
        });
    }

    /** Taps add, types the offer into the pop that opens and taps its OK. */
    private void offer(GoodsPricePkToolActivity activity, String units, String price) {
        // The add tap opens the offer pop, the latest pop window just after.
        activity.binding.imageView.performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_value)).setText(units);
        ((EditText) pop.findViewById(R.id.et_price)).setText(price);
        pop.findViewById(R.id.tv_ok).performClick();
        // Moves past the throttle so the next offer's add tap is accepted.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
    }

    @Test
    public void pricePkComparesUnitPricesAndRefusesAFractionalUnit() throws Exception {
        GoodsPricePkToolActivity activity = (GoodsPricePkToolActivity) Start.open(GoodsPricePkToolActivity.class.getName());
        // A fractional unit count is refused and no offer is added.
        offer(activity, "1.5", "12");
        assertEquals("请输入正确的单位值", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.adapter.getData().isEmpty());

        // Unit prices: 12/3 = 4, 10/4 = 2.5 and 10/2 = 5, kept in the order the offers were added.
        offer(activity, "3", "12");
        offer(activity, "4", "10");
        offer(activity, "2", "10");

        assertEquals(3, activity.adapter.getData().size());
        GoodsPriceCompareBean first = (GoodsPriceCompareBean) activity.adapter.getData().get(0);
        GoodsPriceCompareBean second = (GoodsPriceCompareBean) activity.adapter.getData().get(1);
        GoodsPriceCompareBean third = (GoodsPriceCompareBean) activity.adapter.getData().get(2);
        assertEquals("4", first.secondNumber);
        assertEquals("2.5", second.secondNumber);
        assertEquals("5", third.secondNumber);
        // The cheapest unit price (2.5) is marked green, the dearest (5) red, and the middle one
        // (4) neither.
        assertTrue(second.isGreen && !second.isRed && third.isRed && !first.isRed && !first.isGreen);
    }

    private static Intent remarkIntent(Class<?> screen) {
        // Same class and subclass as the goods that addGoods seeds.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("class", "food").putExtra("subclass", "milk");
    }

    /** Types "brand:" and "size:" into the template editor, the first ":" and the line break through its own buttons, and saves. */
    private static GoodsRemarkTempActivity saveTemplate() throws Exception {
        GoodsRemarkTempActivity activity = (GoodsRemarkTempActivity) Start.open(remarkIntent(GoodsRemarkTempActivity.class));
        EditText data = (EditText) activity.binding.c;
        data.setText("brand");
        // The cursor is moved to the end so the button inserts land after the typed text, giving
        // "brand:" and then a line break.
        data.setSelection(data.length());
        ((View) activity.binding.f).performClick();
        ((View) activity.binding.g).performClick();
        data.append("size:");
        // The cursor goes to the end again before the save tap.
        data.setSelection(data.length());
        ((View) activity.binding.e).performClick();
        return activity;
    }

    @Test
    public void goodsRemarkTempSavesTheSubclassTemplate() throws Exception {
        GoodsRemarkTempActivity activity = saveTemplate();

        assertEquals("保存模板成功", ShadowToast.getTextOfLatestToast());
        // A saved template closes the editor.
        assertTrue(activity.isFinishing());
        // The stored template reads back as the two keys on two lines.
        assertEquals("brand:\nsize:", g_2.findGoodsRemark(RuntimeEnvironment.getApplication(), "food", "milk").startTime);
        GoodsRemarkTempActivity reopened = (GoodsRemarkTempActivity) Start.open(remarkIntent(GoodsRemarkTempActivity.class));
        // Reopening the editor loads the saved template into the text field.
        assertEquals("brand:\nsize:", ((EditText) reopened.binding.c).getText().toString());
    }

    @Test
    public void goodsRemarkTableListsTheSubclassGoodsByTheTemplateKeys() throws Exception {
        saveTemplate();
        // The brand line uses a full-width colon, and "colour red" has no colon and no template
        // key.
        addGoods("1", "oat milk", "food", 12.5, 1, "brand：Oaty\nsize: 1L\ncolour red");
        addGoods("2", "soy milk", "food", 8, 1, "size:500ml");

        GoodsRemarkTableActivity activity = (GoodsRemarkTableActivity) Start.open(remarkIntent(GoodsRemarkTableActivity.class));

        // Each goods of the subclass is one column.
        assertEquals(List.of("oat milk", "soy milk"), activity.adapter.getColumnHeaderItems());
        // A fixed first row holds the prices; the other rows are the template keys in template
        // order.
        assertEquals(List.of("价格", "brand", "size"), activity.adapter.getRowHeaderItems());
        // Prices show as doubles ("8.0"); the full-width colon still splits "brand", the space
        // after "size:" is dropped, a key missing from a remark leaves "", and the colour line is
        // not shown.
        assertEquals(List.of(List.of("12.5", "8.0"), List.of("Oaty", ""), List.of("1L", "500ml")), activity.adapter.getCellItems());
        // The rendered table shows the names and cells, not only the adapter.
        assertTrue(Start.texts((View) activity.binding.fourth).containsAll(List.of("oat milk", "Oaty", "500ml")));
    }

    /** Adds a goods with one stock record that expires the given number of days from today. */
    private static void addStock(String id, String name, String myClass, double count, int days) {
        // Price 1 with the same count as the stock record.
        addGoods(id, name, myClass, 1, count, "");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        // The expiry date is written as yyyyMMdd, for example eight digits such as 20300115.
        String expiration = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(day.getTime());
        Context context = RuntimeEnvironment.getApplication();
        // The count record's id is the goods id plus "c", linked to the goods by id.
        GoodsCountRepository.saveGoodsCount(context, new GoodsCountBean(id + "c", id, count, "", expiration, ""), new DataCallback() {
            @Override public void onSuccess(Object data) { }
            @Override public void onError3(String message) { throw new AssertionError(message); }
        });
    }

    private static List<String> stockNames(GoodsExpirationActivity activity) {
        List<String> names = new ArrayList<>();
        for (Object bean : activity.goodsAdapter.getData()) names.add(((GoodsCountBean) bean).getGoodsName());
        return names;
    }

    @Test
    public void goodsExpirationSortsStockIntoExpiringAndExpired() throws Exception {
        // Stock: milk expires in 10 days, bread expired yesterday, soap expires in 100 days.
        addStock("1", "milk", "food", 1, 10);
        addStock("2", "bread", "food", 2, -1);
        addStock("3", "soap", "home", 1, 100);

        GoodsExpirationActivity activity = (GoodsExpirationActivity) Start.open(
                new Intent(RuntimeEnvironment.getApplication(), GoodsExpirationActivity.class).putExtra("position", 0));
        // Opened with position 0, the list holds only milk; soap, 100 days away, is not in it.
        assertEquals(List.of("milk"), stockNames(activity));
        List<String> tabNames = new ArrayList<>();
        for (Object tab : activity.categoryAdapter.getData()) tabNames.add(((FilterTab) tab).name + " " + ((FilterTab) tab).count);
        // Tab counts: all three stock, one in each of the two date tabs, then one tab per class
        // with its stock count.
        assertEquals(List.of("全部 3", "临期 1", "过期 1", "food 2", "home 1"), tabNames);

        // The tab row's listener, as the screen sets it.
        ItemListener tabs = new ItemListener(activity, 4);
        // Tab 2 lists only bread, the expired stock.
        tabs.onItemClick(activity.categoryAdapter, null, 2);
        assertEquals(List.of("bread"), stockNames(activity));
        // Tab 3 is the food class: bread and milk.
        tabs.onItemClick(activity.categoryAdapter, null, 3);
        assertEquals(List.of("bread", "milk"), stockNames(activity));
        tabs.onItemClick(activity.categoryAdapter, null, 0);
        // Tab 0 lists all three; in each case the order matches ascending expiry date.
        assertEquals(List.of("bread", "milk", "soap"), stockNames(activity));
    }

    /** Opens the value form, picks the goods through its goods picker's callback, fills the bought date and price, and saves. */
    private void addValue(GoodsBean goods, String price) throws Exception {
        // A new form is opened for each value.
        GoodsValueAddActivity activity = (GoodsValueAddActivity) Start.open(GoodsValueAddActivity.class.getName());
        // With null the goods is never picked, so the save is refused.
        if (goods != null) new ListenerAdapter(activity, 3).onGoodsSelected(goods);
        // The date as the screen's date picker writes it.
        ((TextView) activity.findViewById(R.id.tv_date)).setText(AppUtils.todayDate());
        ((EditText) activity.findViewById(R.id.et_price)).setText(price);
        // The advance after the save keeps the next call's taps clear of the throttle.
        activity.findViewById(R.id.iv_save).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
    }

    /**
     * KETTLE and LAMP carry goods ids "1" and "2" in class home, subclass milk; LAMP's own price
     * is 0.
     */
    private static final GoodsBean KETTLE = new GoodsBean("1", "kettle", "home", "milk", 30, 1, "", "", -1, -1, "");
    private static final GoodsBean LAMP = new GoodsBean("2", "lamp", "home", "milk", 0, 1, "", "", -1, -1, "");

    @Test
    public void goodsValueAddSavesValuesAndRefusesOneWithoutGoods() throws Exception {
        // No goods picked: refused with the toast below.
        addValue(null, "30");
        assertEquals("请选择物品", ShadowToast.getTextOfLatestToast());
        addValue(KETTLE, "30");
        addValue(LAMP, "45.5");

        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT goods_id || ' ' || price || ' ' || create_time FROM goods_value ORDER BY goods_id", null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        helper.close();
        // The typed price is stored as a number ("30" reads back as 30.0), and create_time is the
        // date set on the form.
        assertEquals(List.of("1 30.0 " + AppUtils.todayDate(), "2 45.5 " + AppUtils.todayDate()), rows);
    }

    @Test
    public void goodsValueListsEachGoodsValue() throws Exception {
        // The goods rows exist so the value list can show names for the values added next.
        addGoods("1", "kettle", "home", 30, 1, "");
        addGoods("2", "lamp", "home", 0, 1, "");
        addValue(KETTLE, "30");
        addValue(LAMP, "45.5");

        GoodsValueActivity activity = (GoodsValueActivity) Start.open(GoodsValueActivity.class.getName());
        List<String> values = new ArrayList<>();
        for (Object bean : activity.goodsAdapter.getData()) values.add(((GoodsValueBean) bean).getName() + " " + ((GoodsValueBean) bean).getPrice());
        // Sorted so the check does not depend on the adapter's order.
        values.sort(null);
        assertEquals(List.of("kettle 30.0", "lamp 45.5"), values);

        // The type switch turns the list to the days per value, with their own column words.
        ((View) activity.binding.g).performClick();
        // After the tap the list's RecyclerView shows dayAdapter.
        assertEquals(activity.dayAdapter, ((androidx.recyclerview.widget.RecyclerView) activity.binding.f).getAdapter());
        assertEquals("绿色天", ((TextView) activity.binding.h).getText().toString());
    }

    /** Opens the form as the goods list's copy action does (GoodsAddActivity.start with isCopy), types a name and price and saves. */
    private void copyAndSave(String name, String price) throws Exception {
        // KETTLE is passed with isCopy, so class home and subclass milk come from it.
        GoodsAddActivity activity = (GoodsAddActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), GoodsAddActivity.class)
                .putExtra("bean", KETTLE).putExtra("isCopy", true));
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_price)).setText(price);
        activity.findViewById(R.id.iv_save).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
    }

    @Test
    public void goodsAddSavesNewGoodsAndRefusesAnEmptyName() throws Exception {
        // An empty name is refused and nothing is stored.
        copyAndSave("", "1");
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        copyAndSave("oat milk", "12.5");
        copyAndSave("soy milk", "8");

        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT name || ' ' || class || ' ' || subclass || ' ' || price FROM goods_v2 ORDER BY name", null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        helper.close();
        // Two rows with their own names, so each copy is saved as a new goods; "8" is stored as
        // 8.0.
        assertEquals(List.of("oat milk home milk 12.5", "soy milk home milk 8.0"), rows);
    }

    /** Adds a class with a subclass through the class store. */
    private static void addClass(String myClass, String subclass) {
        // The callback turns a store error into an AssertionError.
        app.localdata.LocalDataUtils.addGoodsClass(RuntimeEnvironment.getApplication(), myClass, subclass, new com.quasavik.mylibrary.data.ResultCallback2() {
            @Override public void onError3(String msg) { throw new AssertionError(msg); }
            @Override public void onSuccess(Object data) { }
        });
    }

    private static List<String> goodsNames(GoodsListActivity activity) {
        List<String> names = new ArrayList<>();
        for (Object bean : activity.goodsAdapter.getData()) names.add(((GoodsBean) bean).getName());
        return names;
    }

    @Test
    public void goodsListShowsTheGoodsOfTheSelectedClass() throws Exception {
        // food and home each get a milk subclass; the goods below are split between them.
        addClass("food", "milk");
        addClass("home", "milk");
        addGoods("1", "oat milk", "food", 12.5, 1, "");
        addGoods("2", "soy milk", "food", 8, 2, "");
        addGoods("3", "kettle", "home", 30, 1, "");

        GoodsListActivity activity = (GoodsListActivity) Start.open(GoodsListActivity.class.getName());
        List<String> classes = new ArrayList<>();
        for (Object item : activity.categoryAdapter.getData()) classes.add(((com.quasavik.mylibrary.bean.SelectItemBean) item).name);
        // Classes are listed in the order they were added.
        assertEquals(List.of("food", "home"), classes);
        // At start the list shows the first class, food, without kettle.
        assertEquals(List.of("oat milk", "soy milk"), goodsNames(activity));

        // The class list's listener, as the screen sets it.
        new ListSelectAction(activity, 22).onItemClick(activity.categoryAdapter, null, 1);
        // Position 1 is home, which holds only kettle.
        assertEquals(List.of("kettle"), goodsNames(activity));
    }

    @Test
    public void goodsHomeShowsTheGoodsOfTheFirstClass() throws Exception {
        addClass("food", "milk");
        addClass("home", "milk");
        addGoods("1", "oat milk", "food", 12.5, 1, "");
        addGoods("2", "soy milk", "food", 8, 2, "");
        addGoods("3", "kettle", "home", 30, 1, "");

        GoodsActivity activity = (GoodsActivity) Start.open(GoodsActivity.class.getName());
        app.goods.GoodsMainFragment page = (app.goods.GoodsMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // The page fills its adapter after it opens, so the test waits until both food goods are
        // there.
        com.quasavik.mylibrary.Await.until(() -> page.goodsAdapter.getData().size() == 2);
        List<String> names = new ArrayList<>();
        for (Object bean : page.goodsAdapter.getData()) names.add(((GoodsBean) bean).getName());
        // Only the first class's goods show: kettle, in home, is not listed.
        assertEquals(List.of("oat milk", "soy milk"), names);
    }

    /** The rows of goods_early_warning as "type goods date count level", in date order. */
    private static List<String> warnings() {
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        // Concatenated in SQL so each row compares as one string.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT type || ' ' || goods_id || ' ' || date || ' ' || count || ' ' || level FROM goods_early_warning ORDER BY date", null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        helper.close();
        return rows;
    }

    /** Taps the add-date button and picks the day in the date dialog that opens. */
    private void addWarningDate(GoodsEarlyWarningAddActivity activity, int year, int month, int day) {
        // The tap opens a DatePickerDialog, which is the latest dialog after it.
        activity.binding.ivAddDate.performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Android's DatePicker months run 0 to 11, so 0 is January and 1 is February, matching
        // 20300115 and 20300203 below.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK tap posted so the date reaches the adapter before the next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void goodsEarlyWarningAddSavesAReminderPerDateAndRefusesAnEmptyCount() throws Exception {
        // The extra carries the goods whose warnings are added, with id "g1".
        GoodsEarlyWarningAddActivity activity = (GoodsEarlyWarningAddActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), GoodsEarlyWarningAddActivity.class)
                .putExtra("goods_bean", new com.quasavik.mylibrary.bean.GoodsEarlyWarning("g1")));
        // Saving with no count is refused; nothing is stored and the screen stays open.
        activity.binding.ivSave.performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        assertTrue(warnings().isEmpty() && !activity.isFinishing());

        // The date type and the error level are chosen before adding dates.
        activity.binding.tvTypeDate.performClick();
        activity.binding.tvLevelError.performClick();
        addWarningDate(activity, 2030, 0, 15);
        addWarningDate(activity, 2030, 1, 3);
        // Each picked date becomes one row.
        assertEquals(2, activity.adapter.getData().size());
        activity.binding.ivSave.performClick();

        // One stored row per date, with type 1, count 0.0 and level 0, so once the date type is
        // chosen the save goes through without a count.
        assertEquals(List.of("1 g1 20300115 0.0 0", "1 g1 20300203 0.0 0"), warnings());
        assertTrue(activity.isFinishing());
    }

    /** Taps a button on the first goods row of the goods home and waits for the count change it logs. */
    private static void tapRow(app.goods.GoodsMainFragment page, int id, int updates) throws Exception {
        // Row 0 is the only goods, id "1".
        Start.row(page.goodsRecyclerView, 0).findViewById(id).performClick();
        // Waits until the log of count changes for goods "1" reaches the total given, so each tap
        // is recorded before the next one.
        com.quasavik.mylibrary.Await.until(() -> app.localdata.LocalDataUtils.queryGoodsCountUpdates(RuntimeEnvironment.getApplication(), "1").size() == updates);
    }

    @Test
    public void goodsPriceTrendListsTheStockAddedAndChartsTheLinkedBillsPerDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        addClass("food", "milk");
        addStock("1", "milk", "food", 1, 10);
        // Two bills of 3.5 and 2 on the same day.
        for (double price : new double[] {3.5, 2}) {
            com.quasavik.mylibrary.bean.BillPayBean bill = new com.quasavik.mylibrary.bean.BillPayBean();
            bill.setDate(AppUtils.todayDate() + " 10:00:00");
            bill.setType("0");
            bill.setPrice(price);
            bill.setBook("");
            BillAddActivity.saveBill(context, bill, null, null, true, false, "");
        }
        // Two goods bought and one used up on the goods home: the used one is no price point.
        GoodsActivity home = (GoodsActivity) Start.open(GoodsActivity.class.getName());
        app.goods.GoodsMainFragment page = (app.goods.GoodsMainFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // Waits for the one goods to load before tapping its row.
        com.quasavik.mylibrary.Await.until(() -> page.goodsAdapter.getData().size() == 1);
        // Increase, reduce, increase: three updates, two of them purchases.
        tapRow(page, R.id.iv_increase, 1);
        tapRow(page, R.id.iv_reduce, 2);
        tapRow(page, R.id.iv_increase, 3);

        GoodsPriceTrendActivity activity = (GoodsPriceTrendActivity) Start.open(new Intent(context, GoodsPriceTrendActivity.class).putExtra("goods_id", "1"));
        // Two rows, one per purchase; the reduce is not listed.
        assertEquals(2, activity.adapter.getData().size());
        // Each bought row is linked to a bill through the bill search that its link icon opens (the rows follow the list's header).
        for (int row = 0; row < 2; row++) {
            // Row 0 is the header, so bought row n is view row n + 1.
            Start.row(activity.findViewById(R.id.recycler_view), row + 1).findViewById(R.id.iv_link).performClick();
            BillSearchActivity search = (BillSearchActivity) Start.open(shadowOf(activity).getNextStartedActivity());
            // Picks the bill at the same position as the row, linking row 0 to the 3.5 bill and
            // row 1 to the 2 bill.
            new BillSearchHandler(search).onItemClick(search.adapter, null, row);
        }
        List<com.github.mikephil.charting.data.Entry> points = ((com.github.mikephil.charting.charts.LineChart) activity.binding.d).getData().getDataSets().get(0).getValues();
        assertEquals(1, points.size());
        // One point for the single day, with the bills summed: 3.5 + 2 = 5.5.
        assertEquals(5.5f, points.get(0).getY(), 0f);
    }

    private static GoodsStatusEditActivity openStatus() throws Exception {
        // As the goods detail pop opens it.
        return (GoodsStatusEditActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), GoodsStatusEditActivity.class).putExtra("goodsId", "1"));
    }

    @Test
    public void goodsStatusEditSavesASaleAndClearsItWhenTheGoodsIsBackInUse() throws Exception {
        // The goods price 30 is what the form shows first.
        addGoods("1", "kettle", "home", 30, 1, "");
        GoodsStatusEditActivity activity = openStatus();
        assertEquals("30.0", activity.binding.etSellingPrice.getText().toString());
        activity.findViewById(R.id.tv_sold).performClick();
        // "1..2" is not a valid number and is refused.
        activity.binding.etSellingPrice.setText("1..2");
        activity.findViewById(R.id.iv_save).performClick();
        assertEquals("请输入正确格式数字", ShadowToast.getTextOfLatestToast());
        activity.binding.etSellingPrice.setText("12");
        activity.findViewById(R.id.iv_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A valid price is saved and the screen closes.
        assertTrue(activity.isFinishing());

        GoodsStatusEditActivity sold = openStatus();
        assertEquals(GoodsBean.STATUS_SOLD, sold.status);
        // Reopening shows the sold status and the saved price read back as 12.0.
        assertEquals("12.0", sold.binding.etSellingPrice.getText().toString());
        // Marking it active and saving clears the sale.
        sold.findViewById(R.id.tv_active).performClick();
        sold.findViewById(R.id.iv_save).performClick();
        assertTrue(sold.isFinishing());
        GoodsStatusEditActivity active = openStatus();
        assertEquals(GoodsBean.STATUS_ACTIVE, active.status);
        // After switching back to active no disposal record is loaded.
        assertEquals(null, active.disposalRecord);
    }

    private static List<String> titles(com.chad.library.adapter.base.BaseQuickAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (Object row : adapter.getData()) titles.add(((com.quasavik.mylibrary.bean.SelectionState) row).title);
        return titles;
    }

    @Test
    public void goodsSettingDeletesALongPressedClassAndImportsTheGoodsClasses() throws Exception {
        addClass("food", "milk");
        addClass("home", "cup");
        // The goods uses class "drink", which is not among the stored classes.
        addGoods("1", "oat milk", "drink", 12.5, 1, "");

        GoodsSettingActivity activity = (GoodsSettingActivity) Start.open(GoodsSettingActivity.class.getName());
        assertEquals(List.of("food", "home"), titles(activity.categoryAdapter));
        // Long-pressing row 1 (home) opens a confirm pop; its OK deletes the class.
        Start.row(activity.findViewById(R.id.recycler_view_class), 1).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        assertEquals(List.of("food"), titles(activity.categoryAdapter));
        List<String> saved = new ArrayList<>();
        for (com.quasavik.mylibrary.bean.GoodsCategoryBean bean : app.localdata.LocalDataUtils.queryGoodsCategories(new AppDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase())) saved.add(bean.getMyClass());
        // The deletion reaches the stored categories, not only the adapter.
        assertEquals(List.of("food"), saved);

        // The second tab imports the classes that the goods use, and shows them.
        activity.findViewById(R.id.tv_second_tab).performClick();
        // Moves past the throttle before the import tap.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.tv_import).performClick();
        // The import lists the classes the goods use, here only "drink".
        assertEquals(List.of("drink"), titles(activity.categoryAdapter));
        Start.row(activity.findViewById(R.id.recycler_view_class), 0);
        assertTrue(Start.texts(activity.getWindow().getDecorView()).contains("drink"));
    }

    @Test
    public void goodsSettingHelpTellsWhatTheScreensActionsDo() throws Exception {
        Start.open(GoodsSettingActivity.class.getName()).findViewById(R.id.iv_help).performClick();
        View help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The help pop's first text includes the long-press deletion hint checked here.
        assertTrue(Start.texts(help).get(0).contains("长按大类或小类删除"));
    }

    @Test
    public void anInTransitRecordAddedInItsPopIsListed() throws Exception {
        GoodsActivity activity = (GoodsActivity) Start.open(GoodsActivity.class.getName());
        // Tab 4 is the in-transit page; idling lets its fragment attach before its view is used.
        activity.showTab(4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.transitFragment.requireView().findViewById(R.id.rcf_add).performClick();
        // The add button opens the record pop, now the latest pop window.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_name)).setText("parcel");
        ((EditText) pop.findViewById(R.id.et_count)).setText("2");
        pop.findViewById(R.id.tv_ok).performClick();
        // The new record is listed once the save has gone through.
        com.quasavik.mylibrary.Await.until(() -> activity.transitFragment.statusAdapter.getData().size() == 1);
    }

    @Test
    public void aGoodsTappedOnTheGoodsHomeOpensItsDetailAndItsFavouriteMarkListsIt() throws Exception {
        addClass("food", "milk");
        addGoods("1", "oat milk", "food", 12.5, 1, "");
        addGoods("2", "soy milk", "food", 8, 2, "");
        GoodsActivity activity = (GoodsActivity) Start.open(GoodsActivity.class.getName());
        app.goods.GoodsMainFragment page = (app.goods.GoodsMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        com.quasavik.mylibrary.Await.until(() -> page.goodsAdapter.getData().size() == 2);

        // Row 1 is soy milk; tapping it opens the detail pop after the looper runs.
        Start.row(page.goodsRecyclerView, 1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("soy milk", ((TextView) pop.findViewById(R.id.tv_name)).getText().toString());

        // Its favourite mark puts it on the favourites tab.
        pop.findViewById(R.id.iv_favorite).performClick();
        // Tab 5 is the favourites page.
        activity.showTab(5);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        app.goods.FavoriteFragment favourites = (app.goods.FavoriteFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // The favourite row shows the name, the count and the price written as "¥ 8.0".
        assertEquals(List.of("soy milk", "2", "¥ 8.0"), Start.texts(Start.row(favourites.recyclerView, 0)));
    }
}
