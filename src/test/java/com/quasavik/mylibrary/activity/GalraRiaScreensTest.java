/*
 * Robolectric tests for the life-rule screens: the rule form, the rule list page with its
 * GalraRiaHomeFragment, and the rule detail page's log and template dialogs. Rules are entered
 * through the form the way a user would (addRule), and stored data is read back with rows, which
 * returns the first column of a query as strings. The detail tests look up the stored rule id and
 * pass it as the int extra "rule_id". The ClickClock rule is moved forward inside log so the
 * add-log icon's throttle lets each later tap through.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.GalraRia;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.galraria.GalraRiaHomeFragment;

/** Life rules: the form saves them with their active switch and refuses one with no name; the rule list shows the active ones, all on request; a rule's detail logs actions into its score. */
@RunWith(AppTestRunner.class)
public class GalraRiaScreensTest {

    /** The screens' 300 ms click throttles run on this clock, so one test can tap a view again. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Opens a new form for each call, fills it, taps save and returns the form so a caller can
     * check whether it stayed open.
     */
    private static GalraRiaAddActivity addRule(String name, String desc, boolean active) throws Exception {
        GalraRiaAddActivity activity = (GalraRiaAddActivity) Start.open(GalraRiaAddActivity.class.getName());
        ((EditText) activity.binding.d).setText(name);
        ((EditText) activity.binding.c).setText(desc);
        ((SwitchButton) activity.binding.g).setChecked(active);
        ((View) activity.binding.f).performClick();
        return activity;
    }

    /**
     * Each value is read with getString, so numbers come back as text such as "1" or "2".
     */
    private static List<String> rows(String sql) {
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor before the helper is closed.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        helper.close();
        return rows;
    }

    @Test
    public void galraRiaAddSavesRulesAndRefusesOneWithNoName() throws Exception {
        // The description's outer spaces are gone in the stored row, so the form trims it before
        // saving.
        addRule("early to bed", " before eleven ", true);
        addRule("no sugar", "", false);

        // is_active is stored as 1 or 0, and ordering by name puts "early to bed" first.
        assertEquals(List.of("early to bed|before eleven|1", "no sugar||0"),
                rows("SELECT name || '|' || description || '|' || is_active FROM life_rule_rules ORDER BY name"));

        // A name made only of spaces counts as empty.
        GalraRiaAddActivity refused = addRule("  ", "walk", true);
        assertEquals("规则名称不能为空哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        // Still two rows: the refused rule was not stored.
        assertEquals(2, rows("SELECT name FROM life_rule_rules").size());
    }

    @Test
    public void galraRiaListsTheActiveRulesAndShowsTheArchivedOnRequest() throws Exception {
        addRule("early to bed", "", true);
        addRule("no sugar", "", true);
        addRule("no coffee", "", false);

        // Two active rules and one inactive rule are stored before the list page opens.
        GalraRiaActivity activity = (GalraRiaActivity) Start.open(GalraRiaActivity.class.getName());
        GalraRiaHomeFragment list = (GalraRiaHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // Only the two active rules are listed at first.
        assertEquals(2, list.adapter.getData().size());
        assertEquals("显示全部数据", list.emptyView.getText().toString());

        // emptyView works as a toggle: one tap lists all three rules.
        list.emptyView.performClick();
        List<String> names = new ArrayList<>();
        for (Object rule : list.adapter.getData()) names.add(((GalraRia) rule).getName());
        assertEquals(3, names.size());
        // The inactive rule comes last, after the two active ones.
        assertEquals("no coffee", names.get(2));
        // The toggle's label changes once every rule is shown.
        assertEquals("不显示归档数据", list.emptyView.getText().toString());

        // The list page's add button opens the rule form.
        activity.binding.ivAdd.performClick();
        // The tap starts the form activity, which the shadow records as the next started activity.
        assertEquals(GalraRiaAddActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps add-log, fills the dialog that opens and taps its save. */
    private void log(GalraRiaDetailActivity activity, String name, String score) {
        ((View) activity.binding.ivAddLog).performClick();
        // The advance comes after the tap, so by the next call's tap the throttle has passed.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_score)).setText(score);
        // The dialog's positive button is the save.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void galraRiaDetailLogsActionsIntoTheScoreAndRefusesAFractionalScore() throws Exception {
        addRule("early to bed", "", true);
        String id = rows("SELECT id FROM life_rule_rules").get(0);
        GalraRiaDetailActivity activity = (GalraRiaDetailActivity) Start.open(
                new Intent(RuntimeEnvironment.getApplication(), GalraRiaDetailActivity.class).putExtra("rule_id", Integer.parseInt(id)));

        // "1.5" is refused: a score must be a whole number.
        log(activity, "slept at ten", "1.5");
        assertEquals("分值格式不正确", ShadowToast.getTextOfLatestToast());
        log(activity, "slept at ten", "3");
        log(activity, "up all night", "-1");

        // The refused log was not stored; the two accepted logs keep their order.
        assertEquals(List.of("slept at ten 3", "up all night -1"), rows("SELECT action_name || ' ' || score FROM life_rule_action_logs ORDER BY id"));
        // The rule's score is the sum of the logs: 3 + (-1) = 2.
        assertEquals(List.of("2"), rows("SELECT current_score FROM life_rule_rules"));
    }

    @Test
    public void galraRiaDetailAddsATemplateWithItsActiveSwitch() throws Exception {
        addRule("early to bed", "", true);
        String id = rows("SELECT id FROM life_rule_rules").get(0);
        GalraRiaDetailActivity activity = (GalraRiaDetailActivity) Start.open(
                new Intent(RuntimeEnvironment.getApplication(), GalraRiaDetailActivity.class).putExtra("rule_id", Integer.parseInt(id)));

        activity.binding.ivAddTemplate.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("read a book");
        ((EditText) dialog.findViewById(R.id.et_score)).setText("2");
        // One tap leaves the stored is_active at 0, so the switch starts on and the tap turns it
        // off.
        dialog.findViewById(R.id.switch_active).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(List.of("read a book 2 0"), rows("SELECT action_name || ' ' || score || ' ' || is_active FROM life_rule_action_templates"));
        // The new template also appears in the detail page's template list.
        assertEquals(1, activity.templateAdapter.getData().size());
    }
}
