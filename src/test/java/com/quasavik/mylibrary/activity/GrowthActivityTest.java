package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.StringPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.localdata.LocalDataUtils;

/** The growth page opens on the life-rule list, and its add button opens the rule form. */
@RunWith(AppTestRunner.class)
public class GrowthActivityTest {

    @Test
    public void growthListsTheLifeRulesAndOpensTheRuleForm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalDataUtils.newRule(context, "early to bed", "", "1", true);
        LocalDataUtils.newRule(context, "no sugar", "", "2", true);

        GrowthActivity activity = (GrowthActivity) Start.open(GrowthActivity.class.getName());
        assertEquals(2, activity.rulesFragment.adapter.getData().size());
        assertEquals("人生规则", ((StringPair) activity.ruleAdapter.getData().get(0)).second);

        activity.binding.ivAdd.performClick();
        assertEquals(GalraRiaAddActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
