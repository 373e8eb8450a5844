/*
 * Tests the investment tab's module list as BillActivity shows it in its fl_center frame. The
 * first test saves a module through its edit screen, points quote requests at a QuoteServer and
 * checks that a refresh stores one day's close price. The second writes a stage row straight into
 * the database and checks the stage card and the five-day chip.
 */
package app.bill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.activity.BillActivity;
import com.quasavik.mylibrary.activity.BillTrackModuleEditActivity;
import com.quasavik.mylibrary.bean.BillTrackDailyBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.data3.AppDatabaseQueries;
import standin.QuoteServer;

@RunWith(AppTestRunner.class)
public class BillTrackModuleListFragmentTest {

    @Test
    public void theRefreshStoresTodaysQuoteOfEachModule() throws Exception {
        // The server answers 8.45 for sh600000, the same code typed below as the module's search
        // name.
        QuoteServer server = new QuoteServer();
        server.setPrice("sh600000", "浦发银行", 8.45);
        // The app reads the quote address from the "quote.url" system property, so it must be set
        // before the module list runs its refresh.
        System.setProperty("quote.url", server.url());
        try {
            BillTrackModuleEditActivity edit = (BillTrackModuleEditActivity) Start.open(BillTrackModuleEditActivity.class.getName());
            ((EditText) edit.findViewById(R.id.et_name)).setText("银行");
            ((EditText) edit.findViewById(R.id.et_search_name)).setText("sh600000");
            ((EditText) edit.findViewById(R.id.et_ref_code)).setText("600000");
            ((EditText) edit.findViewById(R.id.et_ref_name)).setText("浦发银行");
            // Saving a filled module finishes the edit screen, so the assertion after it shows
            // that the save went through before the list is opened.
            edit.findViewById(R.id.iv_save).performClick();
            assertTrue(edit.isFinishing());

            BillActivity bill = (BillActivity) Start.open(BillActivity.class.getName());
            bill.showInvestment();
            // Idling the main looper commits the fragment transaction that showInvestment started,
            // so findFragmentById can find the list in fl_center.
            shadowOf(Looper.getMainLooper()).idle();
            BillTrackModuleListFragment modules = (BillTrackModuleListFragment) bill.getSupportFragmentManager().findFragmentById(R.id.fl_center);
            View refresh = modules.binding.iconView;
            // The refresh icon is disabled while the quotes load. Await keeps running the main
            // looper until the icon is enabled again, which marks the end of the refresh.
            refresh.performClick();
            Await.until(refresh::isEnabled);

            // The toast reports the refresh with a count of 1, the one saved module.
            assertEquals("已刷新 1 条记录", ShadowToast.getTextOfLatestToast());
            // Daily rows are keyed by the reference code 600000, not by the search name sh600000.
            List<BillTrackDailyBean> days = AppDatabaseQueries.loadBillTrackDailyList(bill, "600000");
            assertEquals(1, days.size());
            // The 8.45 served for sh600000 is stored as that day's close price, within 0.001.
            assertEquals(8.45, days.get(0).getClosePrice(), 0.001);
        } finally {
            // Stopping in finally frees the server even when an assertion above fails.
            server.stop();
        }
    }

    @Test
    public void theStageCardShowsTheLatestStageAndTheFiveDayChipFiltersByFiveDays() throws Exception {
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        // The stage is enabled (1) and has no end date, so the card shows its start date followed
        // by the open end.
        helper.getWritableDatabase().execSQL("INSERT INTO bill_track_stage (name, start_date, enabled) VALUES ('Spring rally', '2025-01-06', 1)");
        // The helper is closed before the activity opens the database through its own helper.
        helper.close();
        BillActivity bill = (BillActivity) Start.open(BillActivity.class.getName());
        bill.showInvestment();
        shadowOf(Looper.getMainLooper()).idle();
        BillTrackModuleListFragment modules = (BillTrackModuleListFragment) bill.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        View screen = modules.requireView();
        assertEquals("Spring rally", ((TextView) screen.findViewById(R.id.tv_stage_name)).getText().toString());
        assertEquals("2025-01-06 ~ 至今", ((TextView) screen.findViewById(R.id.tv_stage_date)).getText().toString());

        screen.findViewById(R.id.tv_five_day).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A click on the chip sets the adapter's period to 5 once the main looper has run.
        assertEquals(5, modules.adapter.period);
    }
}
