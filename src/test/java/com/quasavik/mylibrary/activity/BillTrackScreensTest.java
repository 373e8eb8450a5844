/*
 * Drives the bill-track screens under Robolectric the way a user would. Each test opens a screen
 * through Start.open, fills its views and taps save. It then checks either the screen's own state
 * (whether it is finishing, the latest toast, adapter data) or rows read back from the app's
 * SQLite database through a fresh AppDatabaseHelper. After most taps the click clock is moved a
 * second so the next tap is not throttled, and the main looper is idled so posted work, dialogs
 * and popups run before the asserts. Modules are created through addModule, which the sort, list
 * and detail tests reuse as their setup.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.BillTrackSecurityBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.data3.AppDatabaseQueries;

/** Tracked market modules: the module form stores a module with its reference code, once per code; the sort screen stores a new order and keeps the archived ones; the stage form stores a dated stage; the scenario form stores a named scenario of its stage with the stocks added in its pop, and a stock deleted there leaves its list; the module list shows the modules, the archived ones on asking; the detail shows a module's daily changes. */
@RunWith(AppTestRunner.class)
public class BillTrackScreensTest {

    /**
     * The Robolectric application, used both to build intents and to open the database helpers
     * that read back what the screens stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /** The clock of the screens' click throttles: each tap moves it past the throttle's window. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Adds an unarchived module; it is the four-argument form with archived set to false.
     */
    private BillTrackModuleEditActivity addModule(String name, String code, String reference) throws Exception {
        return addModule(name, code, reference, false);
    }

    /**
     * Opens a fresh module form, sets the archive switch, name, reference code and reference name,
     * and taps save. It returns the form so the caller can tell a stored module (the form is
     * finishing) from a refused one (the form stays open).
     */
    private BillTrackModuleEditActivity addModule(String name, String code, String reference, boolean archived) throws Exception {
        BillTrackModuleEditActivity activity = (BillTrackModuleEditActivity) Start.open(BillTrackModuleEditActivity.class.getName());
        ((SwitchButton) activity.findViewById(R.id.switch_archive)).setChecked(archived);
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_ref_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_ref_name)).setText(reference);
        activity.findViewById(R.id.iv_save).performClick();
        // Moving the clock after the tap leaves the throttle window open for the next form's save,
        // which may follow at once.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // Idling runs what the save posted to the main thread, such as the toast that the
        // duplicate case reads.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void billTrackModuleEditStoresTwoModulesAndRefusesATakenCode() throws Exception {
        // A finishing form is how a successful store shows; both reference codes are new here.
        assertTrue(addModule("Chips", "512760", "Chip index").isFinishing());
        assertTrue(addModule("Banks", "512800", "Bank index").isFinishing());
        // Same reference code as Chips under a different name: uniqueness is checked on the code,
        // not the name.
        Activity again = addModule("Chips 2", "512760", "Chip index");
        assertEquals("代码已存在", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the form open.
        assertTrue(!again.isFinishing());

        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Read straight from bill_track_security, ordered by ref_code so that 512760 comes first.
        Cursor rows = helper.getReadableDatabase().rawQuery("SELECT name, ref_code FROM bill_track_security WHERE ref_code IN (?, ?) ORDER BY ref_code", new String[] {"512760", "512800"});
        // Two rows show that the third, duplicate save wrote nothing.
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        // The first row keeps the first name, Chips, not the refused Chips 2.
        assertEquals("Chips 512760", rows.getString(0) + " " + rows.getString(1));
        rows.close();
        helper.close();
    }

    @Test
    public void billTrackModuleSortStoresTheDraggedOrderAndKeepsTheArchivedModules() throws Exception {
        addModule("Chips", "512760", "Chip index");
        addModule("Banks", "512800", "Bank index");
        // Archived, so it is absent from the sort screen, yet it must survive the sort's save.
        addModule("Old", "510000", "Old index", true);
        BillTrackModuleSortActivity activity = (BillTrackModuleSortActivity) Start.open(BillTrackModuleSortActivity.class.getName());
        // The live adapter list holds only the two unarchived modules, Chips then Banks, so
        // swapping its entries changes what save writes.
        List shown = activity.sortAdapter.getData();
        assertEquals(2, shown.size());
        // What a drag of the second row above the first leaves in the list.
        Collections.swap(shown, 0, 1);
        // Saving writes the adapter's current order.
        activity.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        List<String> stored = new ArrayList<>();
        // The true flag returns the archived Old as well, which the final assert relies on.
        for (BillTrackSecurityBean module : AppDatabaseQueries.queryBillTrackSecurities(helper.getReadableDatabase(), true)) stored.add(module.getName());
        helper.close();
        // Banks and Chips appear in the swapped order, with Old after them rather than dropped.
        assertEquals(Arrays.asList("Banks", "Chips", "Old"), stored);
    }

    /** Taps the date view and confirms its picker on that day. */
    private void pickDate(Activity activity, int id, int year, int month, int day) {
        activity.findViewById(id).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is the latest dialog shown after the tap. updateDate takes a zero-based
        // month, so month 2 is March.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // The positive button fires the screen's date listener; the idle then lets it update the
        // date view.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void billTrackStageEditStoresANamedStageWithItsDatesAndRefusesOneWithoutAStart() throws Exception {
        BillTrackStageEditActivity activity = (BillTrackStageEditActivity) Start.open(BillTrackStageEditActivity.class.getName());
        ((EditText) activity.findViewById(R.id.et_name)).setText("Spring rally");
        ((EditText) activity.findViewById(R.id.et_remark)).setText("chips led");
        // Only the end date is picked: year 2025, month 2, day 31 is 31 March 2025.
        pickDate(activity, R.id.tv_end_date, 2025, 2, 31);
        // A save with no start date must be refused with a toast and leave the form open.
        activity.findViewById(R.id.iv_save).performClick();
        // Moves the clock so that the next save tap is not throttled.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        // Month 0, day 6 is 6 January 2025.
        pickDate(activity, R.id.tv_start_date, 2025, 0, 6);
        activity.findViewById(R.id.iv_save).performClick();
        // Asserted straight after the click with no idle, so the valid save stores the stage and
        // finishes within the click itself.
        assertTrue(activity.isFinishing());
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor row = helper.getReadableDatabase().rawQuery("SELECT remark, start_date, end_date, enabled FROM bill_track_stage WHERE name = ?", new String[] {"Spring rally"});
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // Dates are stored as yyyy-MM-dd, giving 2025-01-06 and 2025-03-31 from the zero-based
        // months, and the new stage is stored with enabled set to 1.
        assertEquals("chips led 2025-01-06 2025-03-31 1", row.getString(0) + " " + row.getString(1) + " " + row.getString(2) + " " + row.getInt(3));
        row.close();
        helper.close();
    }

    @Test
    public void billTrackScenarioEditStoresANamedScenarioOfItsStageAndRefusesANamelessOne() throws Exception {
        BillTrackStageEditActivity stageForm = (BillTrackStageEditActivity) Start.open(BillTrackStageEditActivity.class.getName());
        ((EditText) stageForm.findViewById(R.id.et_name)).setText("Spring rally");
        pickDate(stageForm, R.id.tv_start_date, 2025, 0, 6);
        stageForm.findViewById(R.id.iv_save).performClick();
        // The only stage in the database is the one just saved, so the first loaded stage gives
        // its id.
        long stageId = AppDatabaseQueries.loadAllBillTrackStages(context).get(0).getId();

        // As the stage's page opens it to add a scenario.
        BillTrackScenarioEditActivity activity = (BillTrackScenarioEditActivity) Start.open(
                new Intent(context, BillTrackScenarioEditActivity.class).putExtra("default_stage_id", stageId));
        // The default_stage_id extra preselects the stage, which the form shows by name.
        assertEquals("Spring rally", ((TextView) activity.findViewById(R.id.tv_stage)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_description)).setText("volume doubles");
        // A save without a name sets an error on the name field instead of showing a toast.
        activity.findViewById(R.id.iv_save).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // String.valueOf turns a null error into the text "null", so a missing error fails the
        // assert instead of throwing.
        assertEquals("请输入名称", String.valueOf(((EditText) activity.findViewById(R.id.et_name)).getError()));

        ((EditText) activity.findViewById(R.id.et_name)).setText("Breakout");
        ((EditText) activity.findViewById(R.id.et_action)).setText("add half");
        // A stock added in the stock pop.
        activity.findViewById(R.id.iv_add_stock).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The stock pop is a PopupWindow, found as the application's latest popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_stock_name)).setText("512760");
        ((EditText) pop.findViewById(R.id.et_search_name)).setText("Chips");
        // OK adds the typed stock to the scenario's list.
        pop.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With a name, an action and one stock, save stores the scenario and finishes at once.
        activity.findViewById(R.id.iv_save).performClick();
        assertTrue(activity.isFinishing());
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor row = helper.getReadableDatabase().rawQuery("SELECT stage_id, description, action, data FROM bill_track_scenario WHERE name = ?", new String[] {"Breakout"});
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // stage_id is the id of the preselected stage; description and action are stored as typed.
        assertEquals(stageId + " volume doubles add half", row.getLong(0) + " " + row.getString(1) + " " + row.getString(2));
        // The data column holds the stocks as JSON. The stored text is passed as the message so a
        // failure shows it.
        assertTrue(row.getString(3), row.getString(3).contains("\"stock_name\":\"512760\""));
        row.close();
        helper.close();
        // The stock reopened from its row and deleted (the second tap confirms) leaves the list.
        activity.showStockEditDialog((com.quasavik.mylibrary.bean.BillTrackScenarioStockBean) activity.adapter.getData().get(0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The edit pop is again the application's latest popup; its delete button is tapped twice.
        View delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete);
        delete.performClick();
        // The clock moves between the two taps so the second is not throttled.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter's data and the activity's stockList both lose the stock, so a later save
        // would not write it.
        assertEquals(0, activity.adapter.getData().size());
        assertEquals(0, activity.stockList.size());
    }

    @Test
    public void billTrackModuleListShowsTheModulesAndTheArchivedOnesOnAskingAndFiltersByDays() throws Exception {
        addModule("Chips", "512760", "Chip index");
        addModule("Banks", "512800", "Bank index");
        addModule("Oil", "512900", "Oil index", true);
        BillTrackModuleListActivity activity = (BillTrackModuleListActivity) Start.open(BillTrackModuleListActivity.class.getName());
        // Only the two unarchived modules are shown at first.
        assertEquals(2, activity.adapter.getData().size());
        // The empty view also works as the archive toggle, and its text names the action it offers
        // next.
        assertEquals("显示全部数据", activity.emptyView.getText().toString());
        activity.emptyView.performClick();
        // Tapping it adds the archived Oil, making three, and flips the text.
        assertEquals(3, activity.adapter.getData().size());
        assertEquals("不显示归档数据", activity.emptyView.getText().toString());

        activity.findViewById(R.id.tv_five_day).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The five-day tab sets the adapter's period to 5.
        assertEquals(5, activity.adapter.period);
        // INVISIBLE rather than GONE, so the sort icon keeps its space in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_sort).getVisibility());
    }

    @Test
    public void billTrackModuleDetailShowsTheDailyChangesAndTheRiseSinceTheFavouriteDayAndClosesWithoutAModule() throws Exception {
        addModule("Chips", "512760", "Chip index");
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Two daily closes: 2.0 on the favourite day and 2.2 on the day after it.
        helper.getWritableDatabase().execSQL("INSERT INTO bill_track_daily (ref_code, trade_date, close_price, is_favorite) VALUES ('512760', '2000-01-05', 2.0, 1), ('512760', '2000-01-06', 2.2, 0)");
        helper.close();
        // As the module list opens a module.
        BillTrackSecurityBean module = AppDatabaseQueries.loadAllBillTrackSecurities(context, false).get(0);
        // The module travels as the serializable security extra.
        BillTrackModuleDetailActivity activity = (BillTrackModuleDetailActivity) Start.open(new Intent(context, BillTrackModuleDetailActivity.class).putExtra("security", module));
        assertEquals("Chips(512760)", activity.binding.tvHeaderName.getText().toString());
        // The daily change for 2000-01-06 is (2.2 - 2.0) / 2.0 * 100 = 10.0 percent, compared with
        // a 1e-9 tolerance because of floating-point division.
        assertEquals(10.0, activity.dailyChangeByDate.get("2000-01-06"), 1e-9);
        // The header measures the rise from the favourite day's close, 2.0, to 2.2, which is again
        // 10 percent, printed with two decimals.
        assertEquals("较 2000-01-05 涨幅 10.00%", activity.binding.tvHeaderFavorite.getText().toString());

        // Opened with no security extra, the detail screen finishes itself at once.
        assertTrue(Start.open(BillTrackModuleDetailActivity.class.getName()).isFinishing());
    }
}
