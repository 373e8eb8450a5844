/*
 * Robolectric tests that seed life rules through LocalDataUtils, open GrowthActivity through
 * Start.open, and inspect its fragments, adapters and started intents. The first test checks the
 * rule count, the first trail label, and that the add icon launches GalraRiaAddActivity. The
 * second goes from a rule row into its detail and then its year view.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.StringPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.galraria.GalraRiaYearFragment;
import app.localdata.LocalDataUtils;

import java.util.Calendar;

/** The growth page opens on the life-rule list, and its add button opens the rule form. */
@RunWith(AppTestRunner.class)
public class GrowthActivityTest {

    @Test
    public void growthListsTheLifeRulesAndOpensTheRuleForm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Two rules are stored before the activity opens, so the list must load them when it is
        // created; the count of 2 below relies on these inserts coming first.
        LocalDataUtils.newRule(context, "early to bed", "", "1", true);
        LocalDataUtils.newRule(context, "no sugar", "", "2", true);

        GrowthActivity activity = (GrowthActivity) Start.open(GrowthActivity.class.getName());
        assertEquals(2, activity.rulesFragment.adapter.getData().size());
        // ruleAdapter holds the breadcrumb trail as StringPair items, and the shown label is the
        // pair's second field.
        assertEquals("人生规则", ((StringPair) activity.ruleAdapter.getData().get(0)).second);

        activity.binding.ivAdd.performClick();
        // Robolectric records the intent instead of starting the screen, so the launch is checked
        // through the shadow's record.
        assertEquals(GalraRiaAddActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRulesYearOpensFromItsDetailWithTheYearInTheTrail() throws Exception {
        LocalDataUtils.newRule(RuntimeEnvironment.getApplication(), "early to bed", "", "1", true);
        GrowthActivity activity = (GrowthActivity) Start.open(GrowthActivity.class.getName());
        Start.row((RecyclerView) activity.rulesFragment.requireView().findViewById(R.id.recycler_view), 0).performClick();
        // Idling the main looper lets the fragment change posted by the row click run, so
        // ruleDetailFragment exists before its view is read.
        shadowOf(Looper.getMainLooper()).idle();

        activity.ruleDetailFragment.requireView().findViewById(R.id.tv_year).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_center) instanceof GalraRiaYearFragment);
        // After the list and the detail, the year view is the third trail entry (index 2), and its
        // label is the current calendar year as plain digits.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), ((StringPair) activity.ruleAdapter.getData().get(2)).second);
    }
}
