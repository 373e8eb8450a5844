/*
 * Tests four image screens under Robolectric by opening each with the extras its callers pass: the
 * pager and the share pager get a list of images and a start position, and the single view gets
 * one image. The file manager's list reads the images it groups from
 * AdapterItemListener.sInstance. Images are real PNG files written into the app's files dir, so a
 * missing file can be checked against them. The click clock is advanced between repeated taps on
 * the same view.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.AndroidFileCommonBean;
import com.quasavik.mylibrary.bean.EmotionMonthListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Image lists: the pager pages through the images it is handed and refuses to save a missing file; the file manager's image list groups its images by day; the share pager saves the shown image to the pictures and refuses a missing one; the single view shows a saved image. */
@RunWith(AppTestRunner.class)
public class ImageListScreensTest {

    /**
     * The screens' click throttles run on this clock, so one test can tap the same view twice
     * after advancing it.
     */
    @Rule
    public final ClickClock clock = new ClickClock();

    /** Writes a small PNG of that name into the app's files. */
    private static File picture(String name) throws Exception {
        // Writes an 8×8 ARGB bitmap as a PNG at quality 100, replacing any file of the same name,
        // and returns the file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void imageListPagesThroughTheImagesAndRefusesToSaveAMissingFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The same PNG as picture() writes, for the saved image below.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "cat.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // As ImageListActivity.start hands them: a saved image and one whose file is gone.
        ArrayList<String> images = new ArrayList<>(List.of("android://cat.png", "android://gone.png"));
        // Position 1 opens the pager on the second image, whose file was never written.
        ImageListActivity activity = (ImageListActivity) Start.open(new Intent(context, ImageListActivity.class)
                .putStringArrayListExtra("image_list", images).putExtra("position", 1));
        // The expected text is the one-based position over the count: position 1 of 2 gives "2 /
        // 2".
        assertEquals("2 / 2", ((TextView) activity.binding.h).getText().toString());
        ((View) activity.binding.e).performClick();
        assertEquals("\u6587\u4ef6\u4e0d\u5b58\u5728", ShadowToast.getTextOfLatestToast());

        ((ViewPager2) activity.binding.i).setCurrentItem(0, false);
        // false jumps to item 0 without a smooth scroll, and the text follows at once as "1 / 2".
        assertEquals("1 / 2", ((TextView) activity.binding.h).getText().toString());
        assertEquals(View.VISIBLE, ((View) activity.binding.f).getVisibility());
    }

    @Test
    public void imageListCommonGroupsTheImagesByDayAndSkipsABadDate() throws Exception {
        // The file manager's images, as FileManagerListener hands them over.
        if (AdapterItemListener.sInstance == null) AdapterItemListener.sInstance = new AdapterItemListener();
        // The list is handed over through the static sInstance, which is created if no earlier
        // code made it. The fourth image's date, "someday", is not a date.
        AdapterItemListener.sInstance.target = new ArrayList<>(List.of(
                new AndroidFileCommonBean(1, "a", false, "a.png", "2024-05-01 08:00:00"),
                new AndroidFileCommonBean(2, "b", false, "b.png", "2024-05-01 21:00:00"),
                new AndroidFileCommonBean(3, "c", false, "c.jpg", "2024-05-02 09:00:00"),
                new AndroidFileCommonBean(4, "d", false, "d.jpg", "someday")));

        ImageListCommonActivity activity = (ImageListCommonActivity) Start.open(ImageListCommonActivity.class.getName());
        List<String> days = new ArrayList<>();
        // Each day reads as its date followed by its list of image names.
        for (Object day : activity.monthList) days.add(((EmotionMonthListBean) day).getDate() + " " + ((EmotionMonthListBean) day).getImages());
        // Both 2024-05-01 images fall into one day despite their different hours, and the image
        // with the bad date is in no day.
        assertEquals(List.of("2024-05-01 [a.png, b.png]", "2024-05-02 [c.jpg]"), days);

        // A pinch out, as the zoom listener passes it on, flattens the days into the image grid.
        new ImportCallback(activity, 11).onZoomOut();
        // After the zoom out, the grid holds the images of all the days in order, still without
        // the bad-date one.
        assertEquals(List.of("a.png", "b.png", "c.jpg"), ((BaseQuickAdapter<?, ?>) activity.binding.zoomRecycler.getAdapter()).getData());
    }

    @Test
    public void imageShareListSavesTheShownImageToThePicturesAndRefusesAMissingOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Two real PNGs and one path, gone.png, that is never written.
        ArrayList<String> images = new ArrayList<>(List.of(picture("cat.png").getPath(), picture("dog.png").getPath(), new File(context.getFilesDir(), "gone.png").getPath()));
        // As the emotion share pop opens it at the tapped image.
        ImageShareListActivity activity = (ImageShareListActivity) Start.open(new Intent(context, ImageShareListActivity.class)
                .putStringArrayListExtra("image_list", images).putExtra("position", 2));
        // The third of three shows "3 / 3".
        assertEquals("3 / 3", ((TextView) activity.binding.h).getText().toString());
        // Grants the storage write permission so the save is not stopped for want of it on older
        // platform levels.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((View) activity.binding.e).performClick();
        assertEquals("\u6587\u4ef6\u4e0d\u5b58\u5728", ShadowToast.getTextOfLatestToast());

        ((ViewPager2) activity.binding.i).setCurrentItem(1, false);
        assertEquals("2 / 3", ((TextView) activity.binding.h).getText().toString());
        // Moves past the click throttle, since the same view was tapped just above.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ((View) activity.binding.e).performClick();
        assertEquals("文件已保存到相册", ShadowToast.getTextOfLatestToast());
        // The copy lands in the app's own external pictures dir under the image's file name and is
        // not empty.
        assertTrue(new File(context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "dog.png").length() > 0);
    }

    @Test
    public void imageShareListSavesWithoutTheStorageGrantFromAndroid13() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // From Android 13 the storage write permission is never granted; the app's own pictures need none.
        ImageShareListActivity activity = (ImageShareListActivity) Start.open(new Intent(context, ImageShareListActivity.class)
                .putStringArrayListExtra("image_list", new ArrayList<>(List.of(picture("cat.png").getPath()))).putExtra("position", 0));
        ((View) activity.binding.e).performClick();
        // No permission was granted in this test, yet the save still reports success.
        assertEquals("文件已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageSingleShowsTheSavedImage() throws Exception {
        picture("cat.png");
        // As the goods detail opens a goods's picture.
        ImageSingleActivity activity = (ImageSingleActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), ImageSingleActivity.class)
                .putExtra("image", "android://cat.png"));
        // The drawable is loaded asynchronously, so the test waits for it before checking.
        com.jsibbold.zoomage.ZoomageView view = (com.jsibbold.zoomage.ZoomageView) activity.binding.listener;
        Await.until(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
        // Moves the clock past the throttle before the back tap.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        activity.findViewById(com.quasavik.mylibrary.R.id.rcf_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
