package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The data page stores the chosen backup cycle and shows the next backup date from the last one; with backup off it hides the date. */
@RunWith(AppTestRunner.class)
public class SynchronizationActivityTest {

    @Test
    public void storesTheBackupCycleAndShowsTheNextBackupDate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore.getInstance(context).putString("backupDate", "2026-01-10");
        SynchronizationActivity activity = (SynchronizationActivity) Start.open(SynchronizationActivity.class.getName());

        new SelectResultHandler(activity, 21).onStringSelected("14天");
        assertEquals(14, PrefsStore.getInstance(context).prefs.getInt("backupCycle", -1));
        assertEquals("14天", activity.binding.tvBackupCycle.getText().toString());
        assertEquals("2026-01-24", activity.binding.tvBackupDate.getText().toString());

        new SelectResultHandler(activity, 21).onStringSelected("不备份");
        assertEquals(-1, PrefsStore.getInstance(context).prefs.getInt("backupCycle", 0));
        assertEquals("不备份", activity.binding.tvBackupCycle.getText().toString());
        assertEquals(View.GONE, activity.binding.llBackupDate.getVisibility());
    }
}
