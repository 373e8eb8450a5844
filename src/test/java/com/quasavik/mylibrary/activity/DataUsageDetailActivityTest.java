/*
 * Tests the storage detail page for pictures, opened with type 1 as the picture row starts it. Two
 * PNGs of different sizes and one text file are written to the files folder, and only the two
 * pictures are expected in the list. In multi-select mode an empty delete is refused. Then one
 * item is selected through the list's item listener and deleted through the confirm popup, and the
 * other file stays.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.DataUsageBean;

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


/** The storage detail page: lists the app's pictures and deletes the selected ones. */
@RunWith(AppTestRunner.class)
public class DataUsageDetailActivityTest {

    /** The screen's 300 ms click throttles run on this clock, so the test can tap a view again. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * The size sets the bitmap's side, so the two pictures differ in file size.
     */
    private static File picture(Context context, String name, int size) throws Exception {
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void dataUsageDetailListsThePicturesAndDeletesTheSelectedOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cat = picture(context, "cat.png", 40);
        File dog = picture(context, "dog.png", 8);
        // A one-byte file the picture list is expected to leave out.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "notes.txt"))) {
            out.write(1);
        }

        // As SynchronizationActivity's picture row starts it.
        DataUsageDetailActivity activity = (DataUsageDetailActivity) Start.open(new Intent(context, DataUsageDetailActivity.class).putExtra("type", 1));
        // The list fills asynchronously. Two items means notes.txt was left out.
        Await.until(() -> activity.adapter.getData().size() == 2);
        List<String> names = new ArrayList<>();
        for (Object bean : activity.adapter.getData()) names.add(((DataUsageBean) bean).name);
        // Sorted because the page's order is not asserted.
        names.sort(null);
        assertEquals(List.of("cat.png", "dog.png"), names);

        activity.findViewById(R.id.tv_multi_select).performClick();
        activity.findViewById(R.id.tv_multi_delete).performClick();
        assertEquals("请先选择要删除的文件", ShadowToast.getTextOfLatestToast());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);

        // Finds the cat's row by name instead of relying on list order.
        int catPosition = ((DataUsageBean) activity.adapter.getData().get(0)).name.equals("cat.png") ? 0 : 1;
        // The list's item listener, as the screen sets it.
        new CallbackDispatcher4(activity, 5).onItemClick(activity.adapter, null, catPosition);
        activity.findViewById(R.id.tv_multi_delete).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.tv_ok).performClick();
        // The file goes away after the click returns, so the test waits until it no longer exists.
        Await.until(() -> !cat.exists());
        assertFalse(cat.exists());
        assertTrue(dog.exists());
    }
}
