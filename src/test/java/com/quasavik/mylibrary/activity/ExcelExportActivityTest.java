package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.Start;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.localdata.LocalDataUtils;

/** The table export shows a chosen table's rows and shares them as a CSV file; with no table chosen it asks for one. */
@RunWith(AppTestRunner.class)
public class ExcelExportActivityTest {

    /** The screens' 300 ms click throttles run on this clock, so one test can tap a view again. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * FileProvider keeps its roots in a static cache, built from the first test's sandbox folders;
     * this test's files lie in its own, so the cache is emptied first.
     */
    private static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void excelExportSharesTheChosenTableAndAsksForATableFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        forgetFileProviderRoots();
        LocalDataUtils.newRule(context, "early to bed", "", "1", true);
        LocalDataUtils.newRule(context, "no sugar", "", "2", false);

        ExcelExportActivity activity = (ExcelExportActivity) Start.open(ExcelExportActivity.class.getName());
        assertTrue(activity.tables.contains("life_rule_rules"));
        ((View) activity.binding.g).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals("请选择表", ShadowToast.getTextOfLatestToast());

        // The table picker's choice.
        new CallbackDispatcher4(activity, 12).onText("life_rule_rules");
        assertEquals(List.of("1", "2"), activity.columns);
        assertEquals(2, activity.selectedItems.size());
        assertTrue(Start.texts((View) activity.binding.f).containsAll(List.of("early to bed", "no sugar")));

        ((View) activity.binding.g).performClick();
        String csv = new String(Files.readAllBytes(new File(context.getExternalFilesDir(null), "life_rule_rules.csv").toPath()));
        assertTrue(csv, csv.contains("early to bed") && csv.contains("no sugar"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
