/*
 * Tests two picture screens. DataPictureActivity lists PNGs that picture() writes to the files
 * folder, switches to selection, refuses a delete with nothing ticked, then deletes one ticked
 * picture through the confirm popup. PictureClearActivity reads a gallery answered by a
 * ContentProvider registered under "media"; once permission is granted and its permission screen
 * opened, a card is marked and the marked pictures are listed with their day. The last test reads
 * the help popup's text.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.NamedToggle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;


/** The picture grid: shows the app's pictures and deletes the selected ones; the picture cleanup shows the pictures marked to delete with their days. */
@RunWith(AppTestRunner.class)
public class DataPictureActivityTest {

    /** The screen's 300 ms click throttles run on this clock, so the test can tap delete again. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Writes a real 8×8 PNG so the file decodes as an image. The caller picks the name, so dog.jpg
     * still holds PNG bytes.
     */
    private static File picture(Context context, String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void dataPictureDeletesTheSelectedPictureAndRefusesAnEmptySelection() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cat = picture(context, "cat.png");
        File dog = picture(context, "dog.jpg");

        // Both files are listed as soon as the screen opens, with no wait.
        DataPictureActivity activity = (DataPictureActivity) Start.open(DataPictureActivity.class.getName());
        assertEquals(2, activity.adapter.getData().size());
        // tv_mode turns on selection; delete with nothing ticked then gives the toast below.
        activity.findViewById(R.id.tv_mode).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择要删除的图片", ShadowToast.getTextOfLatestToast());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);

        // The grid's order is not fixed, so the cat's position is found by its absolute path,
        // which is what each NamedToggle's name holds.
        int catPosition = ((NamedToggle) activity.adapter.getData().get(0)).name.equals(cat.getAbsolutePath()) ? 0 : 1;
        // The tick on the picture's row of the grid.
        Start.row(activity.findViewById(R.id.recycler_view), catPosition).findViewById(R.id.iv_selected).performClick();
        // One tick counts one selected picture.
        assertEquals(1, activity.selectedCount);
        activity.findViewById(R.id.tv_delete).performClick();
        // OK in the confirm popup deletes at once, and the results are asserted with no wait.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();

        assertEquals("成功删除 1 张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(cat.exists());
        assertTrue(dog.exists());
        // The deleted picture also leaves the grid.
        assertEquals(1, activity.adapter.getData().size());
    }

    @Test
    public void pictureClearShowsThePicturesMarkedToDeleteWithTheirDays() throws Exception {
        // The gallery's two pictures, as the system media store answers.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            // Every query gets the same two rows: an id, a file name and a time in seconds. The
            // columns are whatever projection the screen asks for, so a projection of other than
            // three columns would make addRow throw.
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[] {1L, "cat.png", 1717243200L});
                cursor.addRow(new Object[] {2L, "dog.png", 1717329600L});
                return cursor;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // Granted up front, so the screen can read the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        PictureClearActivity activity = (PictureClearActivity) Start.open(PictureClearActivity.class.getName());
        // The permission screen that the start asks through.
        Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The two gallery rows reach the adapter asynchronously.
        Await.until(() -> activity.pictureAdapter.getData().size() == 2);

        // The top card marked to delete, then a long press on 已选.
        Start.row(activity.binding.recyclerView, 0).findViewById(R.id.view_left).performClick();
        activity.binding.tvShowSelected.performLongClick();
        // Only the card marked at position 0 is listed in the popup.
        RecyclerView selected = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        assertEquals(1, selected.getAdapter().getItemCount());
        // The expected day is the first row's seconds times 1000, formatted in the default locale
        // and time zone, so it matches wherever the test runs. It also shows that the top card is
        // the first row.
        String day = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(1717243200L * 1000L));
        assertEquals(day, ((TextView) Start.row(selected, 0).findViewById(R.id.tv_day)).getText().toString());
    }

    @Test
    public void pictureClearHelpTellsHowToMarkAndDelete() throws Exception {
        PictureClearActivity activity = (PictureClearActivity) Start.open(PictureClearActivity.class.getName());
        // The first text in the help popup must mention the long press on the selected label.
        activity.binding.ivHelp.performClick();
        String help = Start.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).get(0);
        assertTrue(help, help.contains("长按「已选」"));
    }
}
