/*
 * Checks the settings export. Two preferences are written, the export row is clicked, and
 * Config.json in the external files folder is parsed back into a ConfigBean with Gson. The share
 * is then read from the next started activity: a chooser wrapping an ACTION_SEND whose stream URI
 * names the file. FileProvider's root cache is emptied before anything builds a content URI.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.ConfigBean;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/** The data screen exports the settings to Config.json and hands the file to a share chooser. */
@RunWith(AppTestRunner.class)
public class DataActivityTest {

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
    public void dataExportsTheSettingsToConfigJsonAndSharesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Must run before the export, which builds the share URI through FileProvider.
        forgetFileProviderRoots();
        // commit() writes synchronously, so the screen sees both values when it opens.
        PrefsStore.getInstance(context).prefs.edit().putBoolean("autoSave", true).putInt("darkMode", 2).commit();

        DataActivity activity = (DataActivity) Start.open(DataActivity.class.getName());
        // The export must finish inside the click, since the file is read right after with no
        // wait.
        activity.findViewById(R.id.tv_export_config).performClick();

        File file = new File(context.getExternalFilesDir(null), "Config.json");
        ConfigBean config = new Gson().fromJson(new String(Files.readAllBytes(file.toPath())), ConfigBean.class);
        assertTrue(config.isAutoSave());
        assertEquals(2, config.getDarkMode());
        // Strikethrough was never set, so it comes out false in the export.
        assertFalse(config.isStrikethrough());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the end of the URI is checked, since FileProvider builds its authority and path.
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("Config.json"));
    }
}
