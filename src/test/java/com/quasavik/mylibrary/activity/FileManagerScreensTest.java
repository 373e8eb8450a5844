/*
 * Robolectric tests that open the file-manager screens through Start.open and check them by their
 * views, adapters, stored preferences and toasts. The helper createFolders makes folders by
 * calling FileManagerCallback2.validate on a newly opened FileManagerActivity. The helper names
 * reads the name of each AndroidFileCommonBean in an adapter's data. The search and image-list
 * tests call createFolders first, so the folders exist before their own screen opens. Lists are
 * sorted before they are compared, so the order an adapter uses does not matter.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.AndroidFileCommonBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The file manager: new folders (a taken name refused), the search over them, the settings that are stored and shown again, and the folder list. */
@RunWith(AppTestRunner.class)
public class FileManagerScreensTest {

    @Test
    public void fileManagerSettingStoresSortDisplayAndSwitches() throws Exception {
        FileManagerSettingActivity activity = (FileManagerSettingActivity) Start.open(FileManagerSettingActivity.class.getName());
        // Tapping tv_type_3 is expected to store sortType 3, and tapping tv_display_list to store
        // displayMode 1, as the asserts below read back.
        activity.findViewById(R.id.tv_type_3).performClick();
        activity.findViewById(R.id.tv_display_list).performClick();
        ((SwitchButton) activity.findViewById(R.id.switch_keep_recently_deleted)).setChecked(true);
        ((SwitchButton) activity.findViewById(R.id.switch_video_default_mute)).setChecked(true);

        // The settings are read from AppPreferences rather than from the activity, so these
        // asserts check what was persisted.
        JSONObject setting = AppPreferences.getAndroidFileSetting(RuntimeEnvironment.getApplication());
        assertEquals(3, setting.getInt("sortType"));
        assertEquals(1, setting.getInt("displayMode"));
        assertTrue(setting.getBoolean("keepRecentlyDeleted"));
        assertTrue(setting.getBoolean("videoDefaultMuted"));

        // A second instance must show the stored switches again; the pause-on-open switch is never
        // touched, so it has to stay off.
        FileManagerSettingActivity reopened = (FileManagerSettingActivity) Start.open(FileManagerSettingActivity.class.getName());
        assertTrue(((SwitchButton) reopened.findViewById(R.id.switch_keep_recently_deleted)).isChecked());
        assertTrue(((SwitchButton) reopened.findViewById(R.id.switch_video_default_mute)).isChecked());
        assertFalse(((SwitchButton) reopened.findViewById(R.id.switch_video_pause_on_open)).isChecked());
    }

    /** Opens the file manager and creates the folders through its new-folder name check. */
    private static FileManagerActivity createFolders(String... names) throws Exception {
        FileManagerActivity activity = (FileManagerActivity) Start.open(FileManagerActivity.class.getName());
        // validate returns true when the folder is created; a false here stops the calling test
        // before its own asserts run.
        for (String name : names) assertTrue(new FileManagerCallback2(activity).validate(name));
        return activity;
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        // Every item is cast to AndroidFileCommonBean, so data of another type throws
        // ClassCastException.
        for (Object item : items) names.add(((AndroidFileCommonBean) item).getName());
        return names;
    }

    @Test
    public void fileManagerCreatesFoldersAndRefusesATakenName() throws Exception {
        FileManagerActivity activity = createFolders("photos", "music");
        assertTrue(names(activity.gridAdapter.getData()).containsAll(List.of("photos", "music")));

        // A name already in the grid is refused: validate returns false, a toast is shown, and the
        // grid still holds one photos entry, not two.
        assertFalse(new FileManagerCallback2(activity).validate("photos"));
        assertEquals("文件夹已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Collections.frequency(names(activity.gridAdapter.getData()), "photos"));
    }

    @Test
    public void fileManagerSearchFindsFoldersByNameAndClearsOnABlankKeyword() throws Exception {
        createFolders("photos", "music", "photo prints");
        FileManagerSearchActivity activity = (FileManagerSearchActivity) Start.open(FileManagerSearchActivity.class.getName());

        // "photo" matches "photos" and "photo prints" but not "music", so exactly two results are
        // expected.
        activity.binding.editText.setText("photo");
        // Idling the main looper for one second lets work posted to it after the text change run
        // before the adapter is read, including posts delayed up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> found = names(activity.adapter.getData());
        // Natural order puts "photo prints" before "photos" because a space sorts before 's'.
        found.sort(null);
        assertEquals(List.of("photo prints", "photos"), found);

        // A keyword of only spaces counts as blank, so the results must be emptied rather than
        // matching every name.
        activity.binding.editText.setText("  ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.adapter.getData().isEmpty());
    }

    @Test
    public void fileManagerImageListListsTheRootFolders() throws Exception {
        createFolders("photos", "music");
        FileManagerImageListActivity activity = (FileManagerImageListActivity) Start.open(FileManagerImageListActivity.class.getName());
        List<String> folders = new ArrayList<>();
        // The image list holds AndroidFolderBean items, not AndroidFileCommonBean, so names()
        // cannot be used here.
        for (Object folder : activity.adapter.getData()) folders.add(((com.quasavik.mylibrary.bean.AndroidFolderBean) folder).getName());
        folders.sort(null);
        assertEquals(List.of("music", "photos"), folders);
    }
}
