/*
 * Static helpers shared by the app's screens. They cover image work (eighth-scale view snapshots,
 * a RenderScript blur with a software stack-blur fallback, saving photos into the album with their
 * EXIF orientation applied), zip packaging, backup import and sharing, JSON parsing for bill and
 * water records, text splitting and joining, toasts, permission checks, and factories that choose
 * a cloud or a local store for each feature. Shared static state is small: one lazily created
 * RenderScript reused by every blur, the start time of the current blur, and the time of the last
 * accepted click for debouncing. The store factories read the feature switches and the cloud
 * config url on every call, so each new store follows the current settings. The calendar sync
 * helpers handle one item per call through a callback, and the run ends by clearing the saved
 * calendar data and posting refresh events.
 */
package app.net;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.FileProvider;
import androidx.media3.common.ParserException;

import app.sync.CloudRepository;
import goods.data.GoodsRepository;
import goods.data.SqliteGoodsRepository;
import model.FlagState;
import model.RefreshEvent;
import model.RefreshState;
import app.cloud.MovieDao;
import app.cloud.MovieDataSource;
import app.keyboard.StatusBarUtils;
import todo.data.TodoDataSource;
import todo.data.TodoRepository;
import app.util2.ToastRunnable;
import app.storage.WaterDatabase;
import app.storage.WaterOperations;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CloudAccount;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.pop.PopActionRunner;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.SyncItem;
import com.quasavik.mylibrary.utils.TimeSlot;
import com.quasavik.mylibrary.utils.RoleAssignCallback;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import com.quasavik.mylibrary.pop.MultiActionHandler;
import app.data2.RoleStore;
import app.data2.WeekStore;
import com.yubico.yubikit.core.application.BadResponseException;

import io.reactivex.rxjava3.exceptions.ProtocolViolationException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineStart;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Abstract only so that it is never instantiated; every field and method is static.
 */
public abstract class AppUtils {
    /**
     * Set at the start of each blur call and subtracted at each successful exit for the timing log
     * and toast; a single static value shared by all calls.
     */
    public static long blurStartTime;
    /**
     * Volatile so that the double-checked locking in blur publishes a fully built instance to
     * other threads; it is created once from the application context and then reused.
     */
    public static volatile RenderScript renderScript;
    public static boolean enabled = true;
    /**
     * The elapsedRealtime of the last accepted click, read and written only by onClick; it starts
     * at 0, so the first click is always accepted.
     */
    public static long lastClickTime;

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * Collects the files from listPictureFiles plus the optional extra file and writes each one as
     * a flat entry (file name only, no folders) into images.zip in the external files dir,
     * replacing any earlier archive. It then returns a content uri for it. Two files with the same
     * name make putNextEntry throw a ZipException for the duplicate entry, and the IOException
     * reaches the caller.
     */
    public static Uri zipImages(Context context, File file) throws IOException {
        ArrayList<File> files = new ArrayList<>(app.data2.AppDataUtils.listPictureFiles(context));
        if (file != null) {
            files.add(file);
        }
        File zipFile = new File(context.getExternalFilesDir(null), "images.zip");
        try (FileOutputStream outputStream = new FileOutputStream(zipFile);
             ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream)) {
            for (File entryFile : files) {
                zipOutputStream.putNextEntry(new ZipEntry(entryFile.getName()));
                try (FileInputStream fileInputStream = new FileInputStream(entryFile)) {
                    // Copies in 1 KB chunks; read returns -1 at end of file, which ends the loop
                    // through the read <= 0 test.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        zipOutputStream.write(buffer, 0, read);
                    }
                }
                zipOutputStream.closeEntry();
            }
        }
        // The authority is the package name plus ".provider", so it must match a FileProvider
        // declared with that authority, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", zipFile);
    }

    /**
     * Height in pixels of the default display as DisplayMetrics reports it for the current
     * rotation, so the value swaps with the width when the device turns.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Renders the view into a bitmap at one eighth of its size for blurring: a 0.125 scale matrix
     * on the canvas shrinks the background, the optional status-bar strip and the view as they are
     * drawn. A 1080 x 1920 view gives a 135 x 240 bitmap. Returns null when the view has no size
     * yet or the allocation runs out of memory. cutoutX and cutoutY are in view pixels and crop
     * the left and top edges after scaling.
     */
    public static Bitmap getViewBitmap(View view, boolean fullScreen, int cutoutX, int cutoutY) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight();
            razerdp.util.log.PopupLog.i("BasePopup",
                    "\u6a21\u7cca\u539f\u59cb\u56fe\u50cf\u5206\u8fa8\u7387 [" + view.getWidth() + " x "
                    + view.getHeight() + "]");
            Bitmap bitmap;
            try {
                // The int casts truncate, so sizes are rounded down: a 1085 px width still gives
                // 135.
                bitmap = Bitmap.createBitmap((int) (view.getWidth() * 0.125F), (int) (view.getHeight() * 0.125F),
                        Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                // Out of memory is swallowed; gc is requested and the caller gets null, the same
                // result as an unlaid-out view.
                System.gc();
                return null;
            }
            Canvas canvas = new Canvas(bitmap);
            Matrix matrix = new Matrix();
            matrix.preScale(0.125F, 0.125F);
            canvas.setMatrix(matrix);
            Drawable background = view.getBackground();
            if (background == null) {
                // With no background an opaque light fill is painted first, so transparent areas
                // of the view blur against a solid colour.
                canvas.drawColor(Color.parseColor("#FAFAFA"));
            } else {
                background.draw(canvas);
            }
            // The strip is given in view coordinates (0 to statusBarHeight) and the matrix scales
            // it like the rest. It is drawn before view.draw, so the view paints over it wherever
            // it has content. Only an Activity context has a window to read the colour from.
            if (fullScreen && statusBarHeight > 0 && view.getContext() instanceof Activity) {
                int statusBarColor = ((Activity) view.getContext()).getWindow().getStatusBarColor();
                // Flag 1 is Paint.ANTI_ALIAS_FLAG.
                Paint paint = new Paint(1);
                paint.setColor(statusBarColor);
                canvas.drawRect(new Rect(0, 0, view.getWidth(), statusBarHeight), paint);
            }
            view.draw(canvas);
            razerdp.util.log.PopupLog.i("BasePopup",
                    "\u6a21\u7cca\u7f29\u653e\u56fe\u50cf\u5206\u8fa8\u7387 [" + bitmap.getWidth() + " x "
                    + bitmap.getHeight() + "]");
            if (cutoutX > 0 || cutoutY > 0) {
                // The cutout is scaled like the image: cutoutY 96 becomes 12 rows, so a 240-row
                // bitmap is cropped to 228 rows taken from row 12 down.
                int scaledX = (int) (cutoutX * 0.125F);
                int scaledY = (int) (cutoutY * 0.125F);
                try {
                    bitmap = Bitmap.createBitmap(bitmap, scaledX, scaledY, bitmap.getWidth() - scaledX,
                            bitmap.getHeight() - scaledY, null, false);
                } catch (Exception e) {
                    System.gc();
                }
            }
            return bitmap;
        }
        razerdp.util.log.PopupLog.e("getViewBitmap  >>  \u5bbd\u6216\u8005\u9ad8\u4e3a\u7a7a");
        return null;
    }

    public static boolean hasAttribute(XmlPullParser parser, String attrName) {
        // Only attributes in the android namespace count; an app-namespace attribute with the same
        // name is not seen.
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }

    /** Returns true when called again within 600 ms of the last accepted click. */
    public static boolean onClick() {
        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the debounce.
        // Rejected clicks do not move lastClickTime. Clicks at 0, 500 and 700 ms: 500 returns true
        // (500 < 600), and 700 returns false because it is still measured from 0.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (elapsedRealtime - lastClickTime < 600L) {
            return true;
        }
        lastClickTime = elapsedRealtime;
        return false;
    }

    public static boolean isInUpperHalf(AppCompatActivity activity, View view) {
        // Only the top edge decides: location[1] is the view's top y on screen, compared with half
        // the display height, so a view that crosses the middle counts as upper when its top is
        // above the line.
        view.getGlobalVisibleRect(new Rect());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1] < ((WindowManager) activity.getSystemService("window")).getDefaultDisplay().getHeight() / 2;
    }

    /**
     * Trims each element, drops null and empty ones, and keeps the first occurrence in order
     * through the LinkedHashSet. [" a", "b", "a", ""] gives "a,b". A null or empty list gives "".
     * Each element is cast to String, so a non-String element throws ClassCastException.
     */
    public static String joinDistinct(List list) {
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            LinkedHashSet<String> values = new LinkedHashSet<>();
            for (String value : (List<String>) list) {
                String trimmed;
                if (value == null) {
                    trimmed = "";
                } else {
                    trimmed = value.trim();
                }
                if (!TextUtils.isEmpty(trimmed)) {
                    values.add(trimmed);
                }
            }
            for (String value : values) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(value);
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * With no theme the attributes are read from resources only, so theme attributes and styles
     * are not resolved; with a theme, no default style attribute or resource is applied. The
     * caller owns the returned TypedArray and must recycle it.
     */
    public static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            return resources.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    public static JSONObject parseBillJson(String json) {
        // Accepts only text whose first character is '{' (leading whitespace is rejected) and that
        // has a "summary" or an "items" key. Anything else, including malformed JSON, gives null.
        // parseBillItems relies on this gate.
        if (!TextUtils.isEmpty(json) && json.startsWith("{")) {
            try {
                JSONObject object = new JSONObject(json);
                if (!object.has("summary") && !object.has("items")) {
                    return null;
                }
                return object;
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public static JSONObject parseWaterJson(String json) {
        // Same gate as parseBillJson, except that the object must have a "totalMl" key.
        if (!TextUtils.isEmpty(json) && json.startsWith("{")) {
            JSONObject object;
            boolean has;
            try {
                object = new JSONObject(json);
                has = object.has("totalMl");
            } catch (JSONException e) {
                return null;
            }
            if (!has) {
                return null;
            }
            return object;
        }
        return null;
    }

    /**
     * Never returns null: empty text gives an empty list. Duplicates and blank parts are dropped
     * and order is kept, so "a;b\nb, ,c" gives [a, b, c].
     */
    public static ArrayList splitDistinct(String text) {
        ArrayList list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        // Line breaks, ASCII semicolons and the other listed separator characters are all turned
        // into ',', so that one split on ',' handles every separator.
        String normalized = text.replace('\n', ',').replace('\r', ',').replace('\uff0c', ',').replace('\u3001', ',')
                .replace('\uff1b', ',').replace(';', ',');
        LinkedHashSet<String> values = new LinkedHashSet<>();
        for (String part : normalized.split(",")) {
            String trimmed;
            // String.split never yields null elements; this branch only guards.
            if (part == null) {
                trimmed = "";
            } else {
                trimmed = part.trim();
            }
            if (!TextUtils.isEmpty(trimmed)) {
                values.add(trimmed);
            }
        }
        list.addAll(values);
        return list;
    }

    /**
     * Decodes the file, applies its EXIF orientation and re-encodes it as a JPEG under the same
     * name in the app's own Pictures dir, then hands that copy to copyToDownload for the shared
     * album. Each failure path shows a toast and stops. A missing file stops before any decoding.
     */
    public static void fileSaveToAlbum(Context context, File file) {
        if (!file.exists()) {
            showToast(context, "\u6587\u4ef6\u4e0d\u5b58\u5728");
            return;
        }
        Bitmap dataAt = null;
        try {
            // Reads the EXIF "Orientation" tag and defaults to 1 (normal) when it is missing.
            // Transpose and transverse (values 5 and 7) have no case, so those images keep an
            // identity matrix and are saved unrotated.
            int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt("Orientation", 1);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // Decodes at full resolution; inJustDecodeBounds false is already the default, so the
            // pixels are loaded.
            Bitmap data = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (data != null) {
                Matrix matrix = new Matrix();
                switch (orientation) {
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        //左右翻转
                        matrix.postScale(-1.0F, 1.0F);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180.0F);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        //上下翻转
                        matrix.postScale(1.0F, -1.0F);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90.0F);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270.0F);
                        break;
                }
                // An identity matrix reuses the decoded bitmap and skips a second full-size copy;
                // otherwise filtering is on for the rotated or flipped copy.
                if (!matrix.isIdentity()) {
                    dataAt = Bitmap.createBitmap(data, 0, 0, data.getWidth(), data.getHeight(), matrix, true);
                } else {
                    dataAt = data;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null here means that decoding returned null or that reading the EXIF tag threw.
        if (dataAt == null) {
            showToast(context, "\u6587\u4ef6\u65e0\u6cd5\u8bfb\u53d6\u4e3a\u56fe\u7247");
            return;
        }
        String name = file.getName();
        File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picturesDir == null) {
            showToast(context, "\u65e0\u6cd5\u8bbf\u95ee\u5b58\u50a8\u76ee\u5f55");
            return;
        }
        // Writes to the Pictures dir under the source's name, replacing any file already there
        // with that name.
        File target = new File(picturesDir, name);
        try {
            try (FileOutputStream fileOutputStream = new FileOutputStream(target)) {
                // The image is always re-encoded as JPEG at quality 100, whatever the source
                // format was.
                boolean compress = dataAt.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                if (!compress) {
                    showToast(context, "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25");
                } else {
                    // copyToDownload shows its own success or failure toast, so nothing more is
                    // shown here.
                    target.setLastModified(System.currentTimeMillis());
                    //保存到相册
                    copyToDownload(context, target);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            showToast(context, "\u4fdd\u5b58\u6587\u4ef6\u5931\u8d25");
        } finally {
            // Recycles in finally, after the compress has finished, whether or not the write
            // succeeded.
            dataAt.recycle();
        }
    }

    /** Sets the span, first removing an identical exclusive-exclusive span on the same range. */
    public static void setSpanReplacing(SpannableStringBuilder builder, Object span, int start, int end) {
        // getSpans returns every span of that class overlapping the range. Only spans with exactly
        // the same start, end and flags are removed, so spans that overlap partly stay.
        for (Object existing : builder.getSpans(start, end, span.getClass())) {
            if (builder.getSpanStart(existing) == start && builder.getSpanEnd(existing) == end
                    && builder.getSpanFlags(existing) == 33) {
                builder.removeSpan(existing);
            }
        }
        builder.setSpan(span, start, end, 33);
    }

    /**
     * Inserts a new MediaStore image row under the Pictures relative path, named after the source
     * file, and streams the file's bytes into it. The MIME type is always image/jpeg. A null row
     * uri or a null stream shows a failure toast and returns; an IOException is printed and shown
     * as a different toast.
     */
    public static void copyToDownload(Context context, File sourceFile) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, sourceFile.getName());
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri entry = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (entry == null) {
                showToast(context, "\u65e0\u6cd5\u4fdd\u5b58\u5230\u76f8\u518c");
                return;
            }
            OutputStream outputStream = context.getContentResolver().openOutputStream(entry);
            if (outputStream == null) {
                showToast(context, "\u65e0\u6cd5\u4fdd\u5b58\u5230\u76f8\u518c");
                return;
            }
            // Try-with-resources closes the content stream, which completes the write to the
            // MediaStore entry before the success toast.
            try (OutputStream output = outputStream;
                 InputStream inputStream = new FileInputStream(sourceFile)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
            }
            showToast(context, "\u6587\u4ef6\u5df2\u4fdd\u5b58\u5230\u76f8\u518c");
        } catch (IOException e) {
            e.printStackTrace();
            showToast(context, "\u4fdd\u5b58\u5230\u76f8\u518c\u5931\u8d25");
        }
    }

    /**
     * Resolves a name and a photo for the item's creator and binds either the round avatar or the
     * name text, never both. The contact is looked up in contacts by creatorId. When the creator
     * is the current user, the contact's photo is used first, then the self name and photo from
     * preferences, and with neither the self label is shown. A name from the contact wins over
     * creatorName.
     */
    public static void bindCreatorAvatar(BaseViewHolder holder, String creatorId, Map contacts, String creatorName,
            String myId, Context context) {
        // Self is only detected when myId is non-empty and equals creatorId.
        boolean isSelf = !TextUtils.isEmpty(myId) && myId.equals(creatorId);
        String photo = null;
        ContactBean bean;
        if (contacts != null && !TextUtils.isEmpty(creatorId)) {
            bean = (ContactBean) contacts.get(creatorId);
        } else {
            bean = null;
        }
        boolean empty = TextUtils.isEmpty(creatorName);
        String fallbackName = "\u672a\u77e5\u7528\u6237";
        String displayName;
        if (empty) {
            displayName = "\u672a\u77e5\u7528\u6237";
        } else {
            displayName = creatorName;
        }
        if (isSelf) {
            String selfName = "\u6211";
            if (bean != null && !TextUtils.isEmpty(bean.getPhoto())) {
                String name = !TextUtils.isEmpty(bean.getName()) ? bean.getName() : selfName;
                // The rebuilt ContactBean carries only the name and the photo; every other field
                // is empty.
                bean = new ContactBean("", name, "", "", "", "", "", bean.getPhoto(), "", "");
            } else {
                String userName = AppPreferences.getSelfContactName(context);
                String userAvatar = AppPreferences.getSelfContactPhoto(context);
                if (!TextUtils.isEmpty(userAvatar)) {
                    String name = TextUtils.isEmpty(userName) ? "\u6211" : userName;
                    bean = new ContactBean("", name, "", "", "", "", "", userAvatar, "", "");
                } else {
                    // A self creator with no photo anywhere shows the self label as text, even
                    // when creatorName was given.
                    displayName = "\u6211";
                    bean = null;
                }
            }
        }
        boolean hasPhoto;
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getName())) {
                displayName = bean.getName();
            }
            photo = bean.getPhoto();
            hasPhoto = !TextUtils.isEmpty(photo);
        } else {
            // Without a contact, the creatorName (or the fallback set above) is kept and no photo
            // is loaded.
            displayName = !TextUtils.isEmpty(displayName) ? displayName : fallbackName;
            hasPhoto = false;
        }
        ImageView avatar = (ImageView) holder.getView(R.id.iv_creator_avatar);
        if (hasPhoto) {
            // With a photo, the name text is hidden and Glide loads a centre-cropped circular
            // image, with the same placeholder for loading and for errors.
            holder.setGone(R.id.tv_creator_name, true);
            avatar.setVisibility(View.VISIBLE);
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    new com.bumptech.glide.load.resource.bitmap.CircleCrop()).placeholder(R.mipmap.icon_no_cover)
                    .error(R.mipmap.icon_no_cover);
            if (photo.startsWith("android://")) {
                Glide.with(context).load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(context, photo.substring(10)).getAbsolutePath()).apply(options)
                        .into(avatar);
            } else {
                Glide.with(context).load(photo).apply(options).into(avatar);
            }
        } else {
            holder.setGone(R.id.tv_creator_name, false);
            holder.setText(R.id.tv_creator_name, displayName);
            avatar.setVisibility(View.GONE);
            RequestManager requestManager = Glide.with(context);
            // Clearing cancels any earlier request on this recycled view, so an old avatar cannot
            // arrive after the view has switched to showing the name.
            requestManager.clear(avatar);
        }
    }

    /** Blurs the bitmap with RenderScript, falling back to a software stack blur, then scales it. */
    public static Bitmap blur(Context context, Bitmap bitmap, int outWidth, int outHeight) {
        // Records the start time before any work so that the logged duration includes creating
        // RenderScript.
        blurStartTime = System.currentTimeMillis();
        razerdp.util.log.PopupLog.i("BlurHelper", "\u811a\u672c\u6a21\u7cca");
        // A null or recycled input returns null without creating RenderScript.
        if (bitmap != null && !bitmap.isRecycled()) {
            // Double-checked locking: the outer test skips the lock once the instance exists, and
            // the inner test stops two threads that both saw null from creating it twice.
            if (AppUtils.renderScript == null) {
                synchronized (AppUtils.class) {
                    if (AppUtils.renderScript == null) {
                        AppUtils.renderScript = RenderScript.create(context.getApplicationContext());
                    }
                }
            }
            RenderScript script = AppUtils.renderScript;
            Allocation allocation = Allocation.createFromBitmap(script, bitmap);
            // The output allocation has the same type as the input; the blur reads allocation and
            // writes allocationOut.
            Allocation allocationOut = Allocation.createTyped(script, allocation.getType());
            ScriptIntrinsicBlur blur;
            try {
                blur = ScriptIntrinsicBlur.create(script, allocation.getElement());
            } catch (RSIllegalArgumentException e) {
                // When the message reports an unsupported element type, the script is created
                // again with 8-bit RGBA; any other argument error leaves blur null and leads to
                // the software path below.
                if (e.getMessage() != null && e.getMessage().contains("Unsuported element type")) {
                    blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
                } else {
                    blur = null;
                }
            }
            Bitmap result;
            if (blur != null) {
                // The expression always evaluates to 10: min(10, 20) is 10 and max(0, 10) is 10,
                // within the 0 to 25 range the intrinsic accepts.
                blur.setRadius(Math.max(0.0F, Math.min(10.0F, 20.0F)));
                blur.setInput(allocation);
                blur.forEach(allocationOut);
                // copyTo writes the blurred pixels back into the input bitmap, which is then
                // scaled and recycled, so after a successful return the caller must not use the
                // bitmap it passed in.
                allocationOut.copyTo(bitmap);
                allocation.destroy();
                allocationOut.destroy();
                result = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
                bitmap.recycle();
                long elapsed = System.currentTimeMillis() - blurStartTime;
                if (razerdp.util.log.PopupLog.isOpenLog()) {
                    // The toast is shown only while popup logging is on; showToastSafely is used
                    // because this may run off the main thread.
                    showToastSafely(context, "\u6a21\u7cca\u7528\u65f6\uff1a\u3010" + elapsed + "ms\u3011");
                }
                razerdp.util.log.PopupLog.i("BlurHelper", "\u6a21\u7cca\u7528\u65f6\uff1a\u3010" + elapsed + "ms\u3011");
                return result;
            }
            razerdp.util.log.PopupLog.e("BlurHelper", "\u811a\u672c\u6a21\u7cca\u5931\u8d25\uff0c\u8f6cfastBlur");
            allocation.destroy();
            allocationOut.destroy();
            // Software fallback: a stack blur on a mutable copy, which leaves the input bitmap
            // unchanged and not recycled on this path.
            if (!bitmap.isRecycled()) {
                int radius = (int) Math.max(0.0F, Math.min(10.0F, 20.0F));
                Bitmap blurred = bitmap.copy(bitmap.getConfig(), true);
                if (radius < 1) {
                    blurred = null;
                } else {
                    int width = blurred.getWidth();
                    int height = blurred.getHeight();
                    // Working buffers: the pixels, one array per colour channel for the horizontal
                    // result, and edges, sized for the longer side to cache clamped neighbour
                    // indices.
                    int pixelCount = width * height;
                    int[] pixels = new int[pixelCount];
                    blurred.getPixels(pixels, 0, width, 0, 0, width, height);
                    int widthMax = width - 1;
                    int heightMax = height - 1;
                    int diameter = radius + radius;
                    // div is the window width: 2 x 10 + 1 = 21 pixels for radius 10.
                    int div = diameter + 1;
                    int[] reds = new int[pixelCount];
                    int[] greens = new int[pixelCount];
                    int[] blues = new int[pixelCount];
                    int[] edges = new int[Math.max(width, height)];
                    // divSum is (2r + 2) >> 1 = r + 1 = 11, and its square, 121, equals the sum of
                    // the triangular weights 1, 2, ..., 11, ..., 2, 1. divTable turns a weighted
                    // sum into an average without a division per pixel; its 121 x 256 = 30976
                    // entries cover the largest sum, 255 x 121 = 30855.
                    int divSum = diameter + 2 >> 1;
                    int divSumSquared = divSum * divSum;
                    int tableSize = divSumSquared * 256;
                    int[] divTable = new int[tableSize];
                    for (int i = 0; i < tableSize; i++) {
                        divTable[i] = i / divSumSquared;
                    }
                    // A 21 x 3 circular buffer holding the red, green and blue values of the
                    // pixels currently in the window.
                    int[] stackSize = {div, 3};
                    int[][] stack = (int[][]) Array.newInstance(int.class, stackSize);
                    int radiusPlusOne = radius + 1;
                    int pixelIndex = 0;
                    int rowStart = 0;
                    // Horizontal pass
                    for (int y = 0; y < height; y++) {
                        int greenSum = 0;
                        int blueSum = 0;
                        int redOutSum = 0;
                        int greenOutSum = 0;
                        int blueOutSum = 0;
                        int redInSum = 0;
                        int greenInSum = 0;
                        int blueInSum = 0;
                        int redSum = 0;
                        // Seeds the window for the row's first pixel. Offsets are clamped into the
                        // row, so the left edge pixel fills positions -10 to 0 and has weight 66
                        // (1 + 2 + ... + 11). Weights r + 1 - |offset| give the triangle; the out
                        // sums hold the centre and left half, the in sums the right half.
                        for (int offset = -radius; offset <= radius; offset++) {
                            int pixel = pixels[Math.min(widthMax, Math.max(offset, 0)) + pixelIndex];
                            int[] entry = stack[offset + radius];
                            entry[0] = (pixel & 0xff0000) >> 16;
                            entry[1] = (pixel & 0xff00) >> 8;
                            entry[2] = pixel & 0xff;
                            int weight = radiusPlusOne - Math.abs(offset);
                            int red = entry[0];
                            redSum += red * weight;
                            int green = entry[1];
                            greenSum = green * weight + greenSum;
                            int blue = entry[2];
                            blueSum = weight * blue + blueSum;
                            if (offset > 0) {
                                redInSum += red;
                                greenInSum += green;
                                blueInSum += blue;
                            } else {
                                redOutSum += red;
                                greenOutSum += green;
                                blueOutSum += blue;
                            }
                        }
                        int stackPointer = radius;
                        for (int x = 0; x < width; x++) {
                            // Each output is the current weighted sum looked up in divTable, that
                            // is, the sum divided by 121.
                            reds[pixelIndex] = divTable[redSum];
                            greens[pixelIndex] = divTable[greenSum];
                            blues[pixelIndex] = divTable[blueSum];
                            // Sliding one step right: subtracting the out sum lowers every
                            // left-side weight by one, the oldest slot leaves the out sum, and
                            // that slot is refilled with the pixel at x + r + 1 (clamped to the
                            // row end), which joins the in sum and the total. Each pixel costs a
                            // fixed number of operations, whatever the radius.
                            int redRemaining = redSum - redOutSum;
                            int greenRemaining = greenSum - greenOutSum;
                            int blueRemaining = blueSum - blueOutSum;
                            int[] entry = stack[(stackPointer - radius + div) % div];
                            int redOutRemaining = redOutSum - entry[0];
                            int greenOutRemaining = greenOutSum - entry[1];
                            int blueOutRemaining = blueOutSum - entry[2];
                            if (y == 0) {
                                // The clamped incoming column depends only on x, so it is computed
                                // on the first row and reused for every row.
                                edges[x] = Math.min(x + radius + 1, widthMax);
                            }
                            int pixel = pixels[rowStart + edges[x]];
                            int red = entry[0] = (pixel & 0xff0000) >> 16;
                            int green = entry[1] = (pixel & 0xff00) >> 8;
                            int blue = entry[2] = pixel & 0xff;
                            int redIn = redInSum + red;
                            int greenIn = greenInSum + green;
                            int blueIn = blueInSum + blue;
                            redSum = redRemaining + redIn;
                            greenSum = greenRemaining + greenIn;
                            blueSum = blueRemaining + blueIn;
                            stackPointer++;
                            stackPointer %= div;
                            // The slot that becomes the new centre moves from the in sums to the
                            // out sums, keeping the left and right halves balanced for the next
                            // step.
                            int[] next = stack[stackPointer % div];
                            int nextRed = next[0];
                            redOutSum = redOutRemaining + nextRed;
                            int nextGreen = next[1];
                            greenOutSum = greenOutRemaining + nextGreen;
                            int nextBlue = next[2];
                            blueOutSum = blueOutRemaining + nextBlue;
                            redInSum = redIn - nextRed;
                            greenInSum = greenIn - nextGreen;
                            blueInSum = blueIn - nextBlue;
                            pixelIndex++;
                        }
                        rowStart += width;
                    }
                    // Vertical pass
                    for (int x = 0; x < width; x++) {
                        int offset = -radius;
                        int blueSum = 0;
                        int redOutSum = 0;
                        int greenOutSum = 0;
                        int blueOutSum = 0;
                        int redInSum = 0;
                        int greenInSum = 0;
                        int blueInSum = 0;
                        // rowOffset starts r rows above the column top; max(0, rowOffset) clamps
                        // those reads to row 0, as the horizontal pass does at the left edge.
                        int rowOffset = offset * width;
                        int redSum = 0;
                        int greenSum = 0;
                        for (; offset <= radius; offset++) {
                            int source = Math.max(0, rowOffset) + x;
                            int[] entry = stack[offset + radius];
                            entry[0] = reds[source];
                            entry[1] = greens[source];
                            entry[2] = blues[source];
                            int weight = radiusPlusOne - Math.abs(offset);
                            redSum = reds[source] * weight + redSum;
                            greenSum = greens[source] * weight + greenSum;
                            blueSum = blues[source] * weight + blueSum;
                            if (offset > 0) {
                                redInSum += entry[0];
                                greenInSum += entry[1];
                                blueInSum += entry[2];
                            } else {
                                redOutSum += entry[0];
                                greenOutSum += entry[1];
                                blueOutSum += entry[2];
                            }
                            if (offset < heightMax) {
                                rowOffset += width;
                            }
                        }
                        int stackPointer = radius;
                        int target = x;
                        for (int y = 0; y < height; y++) {
                            // Keeps the pixel's original alpha byte and replaces only RGB, so
                            // alpha is never blurred.
                            pixels[target] = pixels[target] & ~0xffffff | divTable[redSum] << 16
                                    | divTable[greenSum] << 8 | divTable[blueSum];
                            int redRemaining = redSum - redOutSum;
                            int greenRemaining = greenSum - greenOutSum;
                            int blueRemaining = blueSum - blueOutSum;
                            int[] entry = stack[(stackPointer - radius + div) % div];
                            int redOutRemaining = redOutSum - entry[0];
                            int greenOutRemaining = greenOutSum - entry[1];
                            int blueOutRemaining = blueOutSum - entry[2];
                            if (x == 0) {
                                // Incoming rows are cached in the first column as row start
                                // offsets (row times width) and reused for every other column.
                                edges[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                            }
                            int source = edges[y] + x;
                            int red = entry[0] = reds[source];
                            int green = entry[1] = greens[source];
                            int blue = entry[2] = blues[source];
                            int redIn = redInSum + red;
                            int greenIn = greenInSum + green;
                            int blueIn = blueInSum + blue;
                            redSum = redRemaining + redIn;
                            greenSum = greenRemaining + greenIn;
                            blueSum = blueRemaining + blueIn;
                            stackPointer++;
                            stackPointer %= div;
                            int[] next = stack[stackPointer];
                            int nextRed = next[0];
                            redOutSum = redOutRemaining + nextRed;
                            int nextGreen = next[1];
                            greenOutSum = greenOutRemaining + nextGreen;
                            int nextBlue = next[2];
                            blueOutSum = blueOutRemaining + nextBlue;
                            redInSum = redIn - nextRed;
                            greenInSum = greenIn - nextGreen;
                            blueInSum = blueIn - nextBlue;
                            target += width;
                        }
                    }
                    // The blurred pixels go into the copy, not the input bitmap.
                    blurred.setPixels(pixels, 0, width, 0, 0, width, height);
                }
                // The scaled copy of the blurred bitmap is returned; null is returned only when no
                // blurred bitmap is available.
                if (blurred != null && !blurred.isRecycled()) {
                    result = Bitmap.createScaledBitmap(blurred, outWidth, outHeight, true);
                    long elapsed = System.currentTimeMillis() - blurStartTime;
                    if (razerdp.util.log.PopupLog.isOpenLog()) {
                        showToastSafely(context, "\u6a21\u7cca\u7528\u65f6\uff1a\u3010" + elapsed + "ms\u3011");
                    }
                    razerdp.util.log.PopupLog.i("BlurHelper", "\u6a21\u7cca\u7528\u65f6\uff1a\u3010" + elapsed + "ms\u3011");
                    return result;
                }
            }
        }
        return null;
    }

    public static void data(AppCompatActivity activity, Uri uri) {
        // A null uri is ignored. Otherwise an ACTION_SEND chooser offers the zip, and the
        // read-grant flag lets the chosen app open the FileProvider uri.
        if (uri == null) {
            return;
        }
        activity.grantUriPermission(activity.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/zip");
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** Builds the Opus initialization data: the header, the codec delay and the seek pre-roll in nanoseconds. */
    public static ArrayList buildOpusInitializationData(byte[] header) {
        // Bytes 10 and 11 form a little-endian sample count at 48 kHz, converted to nanoseconds:
        // bytes 0x38, 0x01 give 312 samples, and 312 x 1e9 / 48000 is 6,500,000 ns. The header
        // must hold at least 12 bytes.
        long codecDelayNs = ((header[11] & 0xff) << 8 | header[10] & 0xff) * 1000000000L / 48000L;
        ArrayList list = new ArrayList<>(3);
        list.add(header);
        list.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(codecDelayNs).array());
        // The pre-roll is a fixed 80,000,000 ns (80 ms); both longs are written in native byte
        // order.
        list.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80000000L).array());
        return list;
    }

    public static void showToast(Context context, String message) {
        // Must run on a thread with a Looper, normally the main thread; from a plain background
        // thread Toast.makeText throws.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastSafely(Context context, String message) {
        // On the main thread the toast is shown at once with the application context. Off it, only
        // an Activity can post it through runOnUiThread; any other context shows nothing.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new ToastRunnable(context, message, 2));
        }
    }

    /**
     * Returns 0 when granted, -1 when the permission is denied, and -2 when the permission is held
     * but its app op does not allow it. Permissions with no app op are decided by checkPermission
     * alone.
     */
    public static int checkSelfPermission(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        int checkPermission = context.checkPermission(permission, pid, uid);
        int result = -1;
        if (checkPermission != -1) {
            String op = AppOpsManager.permissionToOp(permission);
            if (op != null) {
                if (packageName == null) {
                    // With no package name, the first package registered for the uid is used; when
                    // there is none, the result is -1.
                    String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
                    if (packagesForUid == null || packagesForUid.length <= 0) {
                        return result;
                    }
                    packageName = packagesForUid[0];
                }
                int myUid = android.os.Process.myUid();
                String myPackageName = context.getPackageName();
                int mode;
                // For its own package on API 29 and later, the op is checked for the binder
                // calling uid and, when that is allowed, again for this uid with the op package
                // name. Older releases and other packages use noteProxyOpNoThrow.
                if (myUid == uid && java.util.Objects.equals(myPackageName, packageName)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        AppOpsManager manager = context.getSystemService(AppOpsManager.class);
                        mode = manager.checkOpNoThrow(op, Binder.getCallingUid(), packageName);
                        if (mode == 0) {
                            mode = manager.checkOpNoThrow(op, uid, context.getOpPackageName());
                        }
                    } else {
                        mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(
                                op, packageName);
                    }
                } else {
                    mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(
                            op, packageName);
                }
                // Any mode other than 0 (allowed) counts as an app-op denial.
                if (mode != 0) {
                    return -2;
                }
            }
            result = 0;
        }
        return result;
    }

    public static GoodsRepository createGoodsRepository(Context context, boolean localOnly) {
        // localOnly always gives the SQLite store; otherwise the cloud store needs both the goods
        // switch and a non-empty cloud config url.
        if (!localOnly && AppPreferences.isGoodsFeatureEnabled(context)
                && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).url)) {
            return new CloudRepository(context.getApplicationContext(), 18);
        }
        return new SqliteGoodsRepository(context.getApplicationContext());
    }

    /**
     * Copies the picked backup zip to temp_import.zip in the files dir, extracts every file entry
     * under that dir, and copies an extracted mydatabase.db over the app database. A missing files
     * dir or a null input stream returns quietly, and an IOException is only printed.
     */
    public static void importBackup(Context context, Uri uri) {
        ArrayList<File> extractedFiles = new ArrayList<>();
        try {
            File filesDir = context.getFilesDir();
            if (filesDir == null) {
                return;
            }
            File tempZip = new File(filesDir, "temp_import.zip");
            if (tempZip.exists()) {
                tempZip.delete();
            }
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            // The stale temp zip has already been removed by this point, so returning here leaves
            // no temp file.
            if (inputStream == null) {
                return;
            }
            try (InputStream input = inputStream;
                 FileOutputStream output = new FileOutputStream(tempZip)) {
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
            }
            File extractedDatabase = null;
            boolean hasDatabase = false;
            try (ZipFile zipFile = new ZipFile(tempZip)) {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (entry.isDirectory()) {
                        continue;
                    }
                    // Only an entry named exactly mydatabase.db at the root of the archive is
                    // treated as the database; the same name inside a folder is extracted but not
                    // installed.
                    if (entry.getName().equals("mydatabase.db")) {
                        extractedDatabase = new File(filesDir, entry.getName());
                        hasDatabase = true;
                    }
                    File target = new File(filesDir, entry.getName());
                    // Skip entries whose path would leave the files directory
                    if (!target.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    // Nested entries need their parent folders created before the output stream
                    // opens.
                    if (!target.getParentFile().exists()) {
                        target.getParentFile().mkdirs();
                    }
                    try (BufferedInputStream input = new BufferedInputStream(zipFile.getInputStream(entry));
                         BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(target))) {
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int read = input.read(buffer);
                            if (read <= 0) {
                                break;
                            }
                            output.write(buffer, 0, read);
                        }
                        output.flush();
                    }
                    extractedFiles.add(target);
                }
            }
            if (hasDatabase && extractedDatabase != null && extractedDatabase.exists()) {
                // The database path's parent is created if missing, and the database file is
                // overwritten with the extracted copy; the copy in the files dir stays.
                File databaseDir = context.getDatabasePath("mydatabase.db").getParentFile();
                if (databaseDir != null) {
                    if (!databaseDir.exists()) {
                        databaseDir.mkdirs();
                    }
                    File databaseFile = new File(databaseDir, "mydatabase.db");
                    try (FileInputStream input = new FileInputStream(extractedDatabase);
                         FileOutputStream output = new FileOutputStream(databaseFile)) {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = input.read(buffer);
                            if (read <= 0) {
                                break;
                            }
                            output.write(buffer, 0, read);
                        }
                    }
                }
            }
            // The temp zip is deleted only on the success path; after an IOException it stays
            // until the next import removes it at the start.
            tempZip.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static TodoDataSource createTodoRepository(Context context) {
        return AppPreferences.isTodoFeatureEnabled(context) && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).url)
                ? new CloudRepository(context.getApplicationContext(), 21)
                : new TodoRepository(context.getApplicationContext());
    }

    /** The movie store: the local one when forceLocal, else as createMovieDataSource picks it. */
    public static MovieDataSource createImageLoader(Context context, boolean forceLocal) {
        return forceLocal ? new MovieDao(context.getApplicationContext()) : createMovieDataSource(context);
    }

    public static MovieDataSource createMovieDataSource(Context context) {
        // Same rule as the other factories, using the movie switch, with MovieDao as the local
        // store.
        return AppPreferences.isMovieFeatureEnabled(context) && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).url)
                ? new CloudRepository(context.getApplicationContext(), 26)
                : new MovieDao(context.getApplicationContext());
    }

    /** The name TimePickerListener and the water screens call the water store by. */
    public static WaterOperations createDeviceLoader(Context context) {
        return createWaterOperations(context);
    }

    /** ToastRunnable's name for showToastSafely (a toast from the main thread). */
    public static void showToastOnMain(Context context, String message) {
        showToastSafely(context, message);
    }

    /** BackupTask's name for zipImages (the pictures and the given file as a shareable zip). */
    public static Uri zipFilesToUri(Context context, File file) throws IOException {
        return zipImages(context, file);
    }

    /** The drinks store (RecordingController's price lookup): createWaterOperations. */
    public static WaterOperations with(Context context) {
        return createWaterOperations(context);
    }

    /** The cloud goods store, which the goods filter asks when g_2.hasCloudConfig holds (as g_2 does). */
    public static CloudRepository createLocationLoader(Context context) {
        return CloudRepository.getInstance(context);
    }

    public static WaterOperations createWaterOperations(Context context) {
        // Cloud store when the water switch is on and a cloud url is set, otherwise the local
        // WaterDatabase; every water caller above goes through this method.
        return AppPreferences.isWaterFeatureEnabled(context) && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).url)
                ? new CloudRepository(context.getApplicationContext(), 10)
                : new WaterDatabase(context.getApplicationContext());
    }

    /** Today as yyyy-MM-dd (com.quasavik.mylibrary.utils.AppUtils.today). */
    public static String today() {
        return com.quasavik.mylibrary.utils.AppUtils.today();
    }

    public static int dpToPx(Context context, float dp) {
        // A null context uses density 1, so dp equals px. At density 2.75, 8 dp gives round(22.0)
        // = 22.
        return Math.round(dp * (context != null ? context.getResources().getDisplayMetrics().density : 1.0F));
    }

    public static ColorStateList createCheckedStateColors(int color) {
        // ColorStateList uses the first state set that matches, so order matters: the disabled
        // sets come first, so pressed or checked colours never show on a disabled view, and the
        // pressed sets come before plain checked and unchecked.
        int[][] states = {{-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled},
                {android.R.attr.state_checked, android.R.attr.state_pressed},
                {-android.R.attr.state_checked, android.R.attr.state_pressed}, {android.R.attr.state_checked},
                {-android.R.attr.state_checked}};
        int[] colors = new int[6];
        colors[0] = color - -520093696;
        colors[1] = 268435456;
        // The checked-and-pressed colour and the plain checked colour are the same value, and
        // unchecked pressed and unchecked share one constant; each colour derived from the
        // argument is a fixed integer offset from it.
        int checkedColor = colors[2] = color - -805306368;
        colors[3] = 536870912;
        colors[4] = checkedColor;
        colors[5] = 536870912;
        return new ColorStateList(states, colors);
    }

    public static ColorStateList createSwitchStateColors(int color) {
        int[][] states = {{-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled},
                {android.R.attr.state_pressed, -android.R.attr.state_checked},
                {android.R.attr.state_pressed, android.R.attr.state_checked}, {android.R.attr.state_checked},
                {-android.R.attr.state_checked}};
        int[] colors = new int[6];
        colors[0] = color - -1442840576;
        colors[1] = -4539718;
        // Pressed has one colour, checked or not; the checked colour is the argument with its
        // alpha byte forced to 0xff, so it is always fully opaque.
        colors[3] = colors[2] = color - -1728053248;
        colors[4] = color | 0xff000000;
        colors[5] = -1118482;
        return new ColorStateList(states, colors);
    }

    /**
     * An invalid JSON text or a missing "items" array gives an empty list. Array entries that are
     * not objects are skipped. Missing fields default to date "", type "0", price 0.0, and "" for
     * class, subclass and remark.
     */
    public static ArrayList parseBillItems(String json) {
        ArrayList list = new ArrayList<>();
        JSONObject object = parseBillJson(json);
        if (object == null) {
            return list;
        }
        JSONArray array = object.optJSONArray("items");
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                BillPayBean bean = new BillPayBean();
                bean.setDate(item.optString("date", ""));
                bean.setType(item.optString("type", "0"));
                bean.setPrice(item.optDouble("price", 0.0));
                bean.setMyClass(item.optString("class", ""));
                bean.setSubclass(item.optString("subclass", ""));
                bean.setRemark(item.optString("remark", ""));
                list.add(bean);
            }
        }
        return list;
    }

    /** Returns the requested camera id, or the first back-facing camera when none is requested. */
    public static int findCameraId(int cameraId) {
        // With no cameras the result is -1. Facing 0 is CAMERA_FACING_BACK. A negative request
        // scans for the first back camera; when there is none, the loop ends at the camera count
        // and camera 0 is returned. An explicit id at or beyond the count gives -1.
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras == 0) {
            Log.w("xe.a", "No cameras!");
            return -1;
        }
        boolean explicitRequest;
        if (cameraId >= 0) {
            explicitRequest = true;
        } else {
            explicitRequest = false;
        }
        if (!explicitRequest) {
            for (cameraId = 0; cameraId < numberOfCameras; cameraId++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                if (info.facing == 0) {
                    break;
                }
            }
        }
        if (cameraId < numberOfCameras) {
            return cameraId;
        }
        if (explicitRequest) {
            return -1;
        }
        return 0;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites and the cast is erased at run time, so a
        // checked exception passes without a throws clause. The RuntimeException return type lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    /** The saved account JSON as a CloudAccount; null when empty or unreadable. */
    public static CloudAccount parseAccount(String json) {
        // Any Gson failure, such as malformed JSON or mismatched field types, gives null instead
        // of an exception.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new com.google.gson.Gson().fromJson(json, CloudAccount.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static CloudAccount getSyncAccount(Context context) {
        // An account counts only when it has both a url and a password; otherwise the result is
        // null, as for missing or unreadable JSON.
        CloudAccount account = parseAccount(AppPreferences.getAccountJson(context.getApplicationContext()));
        if (account != null && !TextUtils.isEmpty(account.url) && !TextUtils.isEmpty(account.password)) {
            return account;
        }
        return null;
    }

    /** Processes the sync item at the given index, or finishes the sync when all items are done. */
    public static void sendContactsRecursively(Context context, WeekStore client, RoleStore session, CalendarRoleInfo account,
            List items, int index, MultiActionHandler pop) {
        // An index at or past the end finishes the run, so an empty list resets at once. Each call
        // sends one request, for the item's date, and the next item is left to RoleAssignCallback,
        // which receives the list, the index and the dialog.
        if (index >= items.size()) {
            resetAfterImport(context, pop);
            return;
        }
        TimeSlot item = (TimeSlot) items.get(index);
        String fileName = item.date;
        client.getUpcomingWeeks(new RoleAssignCallback(account, item, client, context, session, items, index, pop), fileName);
    }

    public static void resetAfterImport(Context context, MultiActionHandler pop) {
        // Clears the saved calendar time data first, then posts the refresh, flag and
        // refresh-state events on the default EventBus, so subscribers reload after the data is
        // cleared.
        AppPreferences.saveCalendarTimeData(context, "");
        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent());
        org.greenrobot.eventbus.EventBus.getDefault().post(new FlagState());
        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshState());
        if (pop == null) {
            return;
        }
        // The dialog action is posted to the main looper, so it runs on the UI thread even when
        // the import finished on another thread.
        new Handler(Looper.getMainLooper()).post(new PopActionRunner(pop, 8));
    }

    /** The running calendar task ("role@name@start[@detail]"), or null without a role or start time. */
    public static CalendarRoleInfo getCurrentUser(Context context) {
        CalendarRoleInfo info = app.data2.AppDataUtils.parseAtDelimitedInfo(AppPreferences.getCalendarTimeData(context));
        // Both the role and the start time must be non-empty; a parse failure or a missing field
        // gives null.
        if (info == null || TextUtils.isEmpty(info.role) || TextUtils.isEmpty(info.startTime)) return null;
        return info;
    }
}
