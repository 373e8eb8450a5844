package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.graphics.BlendModeCompat;
import androidx.core.provider.FontRequest;
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import app.contract.UtilityContract;
import androidx.core.content.res.FontResourcesParserCompat;
import app.data2.AppDataUtils;
import app.database.EmotionWorkStore;
import androidx.core.content.res.ResourcesCompat;
import com.google.gson.internal.$Gson$Types;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.neilalexander.jnacl.crypto.hsalsa20;
import com.neilalexander.jnacl.crypto.poly1305;
import com.neilalexander.jnacl.crypto.xsalsa20;
import kotlin.ranges.IntProgression;
import app.emotion.remote.CloudEmotionRepository;
import app.emotion.remote.EmotionRepository;
import kotlin.ranges.IntRange;
import com.luck.picture.lib.entity.MediaExtraInfo;
import app.cloud.MovieCategoryService;
import app.storage.GoodsOperations;
import app.storage.WaterDatabase;
import app.store.StringUtils;
import app.sync.CloudRepository;
import app.tagsync.TagRepository;
import app.tagsync.TagStore;

import calendar.DispatchRunnable;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.pop.SortComparator;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.OptionSelectListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.util.CharArrayBuffer;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public abstract class d_2 implements UtilityContract {
    public static Boolean cachedFlag;
    /**
     * Read and cleared by getDrawableCompat. It is volatile so that, once the AppCompat drawable
     * path fails with NoClassDefFoundError on one thread, later calls on any thread go straight to
     * ResourcesCompat. Nothing in this class sets it back to true.
     */
    public static volatile boolean useAppCompatDrawable = true;

    /**
     * Parses bill items from the "items" query parameter of the link,
     * falling back to the JSON text when the link yields no items.
     */
    public static ArrayList<BillPayBean> parseItemsList(String contentUri, String fallbackJson) {
        ArrayList<BillPayBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(contentUri)) {
            // Any failure while parsing the link or its JSON, such as a malformed items array, is
            // swallowed so that the fallback below still runs.
            try {
                Uri uri = Uri.parse(contentUri);
                String paramJson = uri.getQueryParameter("items");
                if (!TextUtils.isEmpty(paramJson)) {
                    list = parseBillArray(new JSONArray(paramJson));
                }
            } catch (Exception ignored) {
            }
        }
        // An empty list can mean no link, no items parameter, a parse failure, or an items array
        // that holds no objects. All of these take the fallback.
        if (!list.isEmpty()) {
            return list;
        }
        // The fallback accepts only text that starts with '{' and carries a summary or items key.
        // Anything else yields a fresh empty list.
        JSONObject data = parseBillJson(fallbackJson);
        if (data == null) {
            return new ArrayList<>();
        }
        return parseBillArray(data.optJSONArray("items"));
    }

    public static ArrayList<TodoBean> parseTodoItems(String json) {
        ArrayList<TodoBean> list = new ArrayList<>();
        JSONObject data = parseTodoJson(json);
        if (data != null) {
            JSONArray jsonArray = data.optJSONArray("items");
            if (jsonArray == null) {
                return list;
            } else {
                int index = 0;
                while (index < jsonArray.length()) {
                    JSONObject item = jsonArray.optJSONObject(index);
                    if (item != null) {
                        TodoBean bean = new TodoBean("",
                                item.optString("title", ""),
                                "",
                                item.optInt("status", 0),
                                "", 0, "", item.optString("label", ""),
                                "", "", "", "");
                        list.add(bean);
                    }
                    index++;
                }
            }
        }
        return list;
    }

    /**
     * Builds the cache path for a motion photo's extracted video under the app files directory.
     * The name's last extension is cut off and "_live.mp4" is appended, so "IMG_1.jpg" gives
     * IMG_1_live.mp4. A name like ".hidden", with its dot at index 0, keeps its whole name.
     */
    public static File getLiveVideoFile(Context context, String str) {
        int lastIndexOf = str.lastIndexOf('.');
        if (lastIndexOf > 0) {
            str = str.substring(0, lastIndexOf);
        }
        return new File(context.getFilesDir(), StringUtils.concat(str, "_live.mp4"));
    }

    /**
     * Resolves a drawable through three paths in order. First comes AppCompatResources, wrapped in
     * the given theme when one is passed. Next comes ContextCompat, used only when AppCompat
     * throws IllegalStateException for a context from another package. Last comes ResourcesCompat,
     * with the passed theme or themedCtx's own theme.
     */
    public static Drawable getDrawableCompat(Context context, Context themedCtx, int resId, Resources.Theme theme) {
        try {
            if (useAppCompatDrawable) {
                return AppCompatResources.getDrawable(theme != null ? new ContextThemeWrapper(themedCtx, theme) : themedCtx, resId);
            }
        } catch (NoClassDefFoundError unused) {
            // Clearing the flag makes every later call skip AppCompat entirely and fall through to
            // ResourcesCompat.
            useAppCompatDrawable = false;
        } catch (IllegalStateException e) {
            // For a context in the same package the IllegalStateException propagates to the
            // caller. Only foreign-package contexts get the ContextCompat fallback.
            if (context.getPackageName().equals(themedCtx.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(themedCtx, resId);
        } catch (Resources.NotFoundException unused2) {
        }
        // Reached when AppCompat is disabled, when its class is missing, or when it reports the
        // resource as not found.
        if (theme == null) {
            theme = themedCtx.getTheme();
        }
        return ResourcesCompat.getDrawable(themedCtx.getResources(), resId, theme);
    }

    /**
     * Reads an android system dimension by name and returns it in pixels, or 0 when the name is
     * unknown or the lookup throws NotFoundException. When the app's resources report a larger
     * size than the system resources, the app value is rescaled by systemDensity/appDensity and
     * rounded half away from zero.
     */
    public static int getSystemDimenPixels(Context context, String str) {
        try {
            int identifier = Resources.getSystem().getIdentifier(str, "dimen", "android");
            if (identifier > 0) {
                int dimensionPixelSize = context.getResources().getDimensionPixelSize(identifier);
                int dimensionPixelSize2 = Resources.getSystem().getDimensionPixelSize(identifier);
                if (dimensionPixelSize2 >= dimensionPixelSize) {
                    return dimensionPixelSize2;
                }
                float density = context.getResources().getDisplayMetrics().density;
                // Example: an app size of 60 px at density 3.0 against a system size of 40 px at
                // density 2.0 gives 60 × 2.0 / 3.0 = 40.0. Adding 0.5 and truncating gives 40.
                float f2 = (((float) dimensionPixelSize) * Resources.getSystem().getDisplayMetrics().density) / density;
                if (f2 >= 0.0f) {
                    f2 += 0.5f;
                } else {
                    f2 -= 0.5f;
                }
                return (int) f2;
            }
        } catch (Resources.NotFoundException ignored) {
        }
        return 0;
    }

    /**
     * Uses the portrait navigation-bar dimension in portrait orientation, and the landscape name
     * for any other orientation, including undefined. Returns 0 whenever hasNavigationBar reports
     * no bar, which includes every non-Activity context.
     */
    public static int getNavigationBarHeight(Context context) {
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (hasNavigationBar(context)) {
            return getSystemDimenPixels(context, isPortrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
        }
        return 0;
    }

    /**
     * Maps a priority key to its icon. Null, "medium" and any unknown key all share
     * icon_priority_3.
     */
    public static int getPriorityIcon(String priority) {
        if (priority == null) {
            return R.mipmap.icon_priority_3;
        }
        switch (priority) {
            case "none":   return R.mipmap.icon_priority_1;
            case "low":    return R.mipmap.icon_priority_2;
            case "high":   return R.mipmap.icon_priority_4;
            case "urgent": return R.mipmap.icon_priority_5;
            default:       return R.mipmap.icon_priority_3;
        }
    }

    /**
     * Null maps to the same label as "medium", while an unknown key is returned unchanged as its
     * own label.
     */
    public static String getPriorityLabel(String priority) {
        if (priority == null) {
            return "中";
        }
        switch (priority) {
            case "none":   return "无";
            case "low":    return "低";
            case "medium": return "中";
            case "high":   return "高";
            case "urgent": return "紧急";
            default:       return priority;
        }
    }

    /**
     * Reduces a reflective Type to the Class it erases to. A GenericArrayType is resolved
     * recursively and turned into an array class by creating a zero-length array, so
     * List<String>[] gives List[].class. Type variables erase to Object and wildcards to their
     * first upper bound. Null or any other Type implementation throws IllegalArgumentException.
     */
    public static Class getRawClass(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(getRawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            return Object.class;
        }
        if (type instanceof WildcardType) {
            return getRawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        String className = type == null ? "null" : type.getClass().getName();
        throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <" + type + "> is of type " + className);
    }

    /**
     * Returns the full physical display height in pixels from Display.getRealSize, which includes
     * the areas under the system bars. The application context is used so that any Context works.
     */
    public static int getRealScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * Width counterpart of getRealScreenHeight, read from the same real-size call.
     */
    public static int getRealScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    /**
     * Subtracts the status bar from the real screen height, and also the navigation bar when
     * hasNavigationBar reports one. Example: a 2400 px screen with an 80 px status bar and a
     * visible 130 px navigation bar gives 2400 − 210 = 2190. A non-Activity context subtracts only
     * the 80.
     */
    public static int getContentHeight(Context context) {
        int realScreenHeight = getRealScreenHeight(context);
        return realScreenHeight - (hasNavigationBar(context) ? getStatusBarHeight(context) + getNavigationBarHeight(context) : getStatusBarHeight(context));
    }

    /**
     * Maps a status key to an icon. Null shares the "planned" icon, and "triage" uses a drawable
     * instead of a mipmap. Every other key, including "cancelled" and "maybe", falls to
     * icon_week_status_5.
     */
    public static int getWeekStatusIcon(String status) {
        if (status == null) {
            return R.mipmap.icon_week_status_1;
        }
        switch (status) {
            case "triage":      return R.drawable.icon_todo_status_0;
            case "planned":     return R.mipmap.icon_week_status_1;
            case "in_progress": return R.mipmap.icon_week_status_2;
            case "done":        return R.mipmap.icon_week_status_3;
            case "paused":      return R.mipmap.icon_week_status_4;
            default:            return R.mipmap.icon_week_status_5;
        }
    }

    /**
     * Null shares the "planned" label; unknown keys are returned unchanged.
     */
    public static String getWeekStatusLabel(String status) {
        if (status == null) {
            return "计划中";
        }
        switch (status) {
            case "triage":      return "待整理";
            case "planned":     return "计划中";
            case "in_progress": return "进行中";
            case "done":        return "已完成";
            case "paused":      return "已暂停";
            case "cancelled":   return "已取消";
            case "maybe":       return "可能会";
            default:            return status;
        }
    }

    /**
     * Does the same lookup and rescaling as getSystemDimenPixels, but fixed to status_bar_height.
     * Whenever the result is 0 it falls back to 26 dp through dpToPx; this also covers a missing
     * identifier.
     */
    public static int getStatusBarHeight(Context context) {
        int systemPixelSize;
        int dimensionPixelSize = 0;
        Resources system = Resources.getSystem();
        int statusBarHeightId = system.getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            try {
                dimensionPixelSize = context.getResources().getDimensionPixelSize(statusBarHeightId);
                systemPixelSize = system.getDimensionPixelSize(statusBarHeightId);
                if (systemPixelSize < dimensionPixelSize) {
                    float density = context.getResources().getDisplayMetrics().density;
                    float systemDensity = system.getDisplayMetrics().density;
                    float scaledHeight = (((float) dimensionPixelSize) * systemDensity) / density;
                    dimensionPixelSize = (int) (scaledHeight >= 0.0f ? scaledHeight + 0.5f : scaledHeight - 0.5f);
                } else {
                    dimensionPixelSize = systemPixelSize;
                }
            } catch (Exception e) {
                // If the app-side lookup throws, the raw system value is used as the result
                // instead.
                systemPixelSize = system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android"));
                dimensionPixelSize = systemPixelSize;
            }
        }
        if (dimensionPixelSize == 0) {
            return dpToPx(context, 26.0f);
        }
        return dimensionPixelSize;
    }

    /**
     * Returns the offsets of the scheme colon, the path start, the query start
     * and the fragment start of the url; the first entry is -1 for an empty url.
     */
    public static int[] parseUrlOffsets(String url) {
        int[] arr = new int[4];
        if (TextUtils.isEmpty(url)) {
            arr[0] = -1;
            return arr;
        }
        // Each boundary defaults to the one after it when absent, so the four offsets never
        // decrease. A missing '#' puts the fragment at the end, and a missing or later '?' puts
        // the query at the fragment.
        int fragmentIndex = url.length();
        int hashIndex = url.indexOf('#');
        if (hashIndex != -1) {
            fragmentIndex = hashIndex;
        }

        int queryIndex = url.indexOf('?');
        if (queryIndex == -1 || queryIndex > fragmentIndex) {
            queryIndex = fragmentIndex;
        }

        // A colon counts as the scheme separator only if it comes before the first '/', '?' or
        // '#'. Otherwise the colon index stays -1, as for a relative path like "a/b:c".
        int slashIndex = url.indexOf('/');
        int schemeLimit = slashIndex == -1 || slashIndex > queryIndex ? queryIndex : slashIndex;

        int colonIndex = url.indexOf(':');
        if (colonIndex > schemeLimit) {
            colonIndex = -1;
        }

        int startIndex;
        if (colonIndex + 2 < queryIndex && url.charAt(colonIndex + 1) == '/' && url.charAt(colonIndex + 2) == '/') {
            startIndex = url.indexOf('/', colonIndex + 3);
            if (startIndex == -1 || startIndex > queryIndex) {
                startIndex = queryIndex;
            }
        } else {
            startIndex = colonIndex + 1;
        }

        arr[0] = colonIndex;
        arr[1] = startIndex;
        arr[2] = queryIndex;
        arr[3] = fragmentIndex;
        return arr;
    }

    /**
     * Returns the text after the last '/'. It returns "" when there is no slash, when the path
     * ends in '/', or when path is null; the NullPointerException is caught and printed.
     */
    public static String getFileNameFromPath(String path) {
        String fileName = "";
        try {
            int lastSlashIndex = path.lastIndexOf("/");
            if (lastSlashIndex != -1) {
                fileName = path.substring(lastSlashIndex + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    public static ArrayList groupTodosByDay(String monthStr, List<TodoDayBean> todos, ArrayList colors) throws ParseException {
        ArrayList dayLists;
        DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(monthFormat.parse(monthStr));

        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayLists = new ArrayList();
        HashMap dayMap = new HashMap();

        for (int i = 1; i <= maxDays; i++) {
            // The calendar was set from the month's first instant, so setting DAY_OF_MONTH walks
            // days 1..maxDays; a leap-year February yields 29 keys.
            calendar.set(Calendar.DAY_OF_MONTH, i);
            String dayKey = dayFormat.format(calendar.getTime());
            List todoList = new ArrayList();
            // The same list object goes into both the map and the positional list, so adding
            // through the map fills the positional result.
            dayMap.put(dayKey, todoList);
            dayLists.add(todoList);
        }

        for (TodoDayBean todo : todos) {
            if (dayMap.containsKey(todo.getCreateTime())) {
                ((List<TodoDayBean>) dayMap.get(todo.getCreateTime())).add(todo);
            }
        }

        HashMap colorMap = new HashMap();
        int colorIndex = 0;

        for (int i = 0; i < dayLists.size(); i++) {
            List currentDay = (List) dayLists.get(i);
            if (currentDay.isEmpty()) continue;

            // Only the nearest earlier non-empty day is used. Earlier days have already been
            // replaced by their reordered lists, so the ordering chains from day to day.
            ArrayList previousTodoNames = new ArrayList();
            int previousIndex = i - 1;
            while (previousIndex >= 0) {
                List previousDay = (List) dayLists.get(previousIndex);
                if (!previousDay.isEmpty()) {
                    for (TodoDayBean todo : (List<TodoDayBean>) previousDay) {
                        previousTodoNames.add(todo.getName());
                    }
                    break;
                }
                previousIndex--;
            }

            // Keep todos that also appeared on the previous non-empty day in the same order
            if (!previousTodoNames.isEmpty()) {
                ArrayList reorderedTodos = new ArrayList(currentDay);

                for (int j = 0; j < previousTodoNames.size(); j++) {
                    String previousTodoName = (String) previousTodoNames.get(j);

                    for (int k = 0; k < reorderedTodos.size(); k++) {
                        if (((TodoDayBean) reorderedTodos.get(k)).getName().equals(previousTodoName)) {
                            if (k != j && j < reorderedTodos.size()) {
                                TodoDayBean temp = (TodoDayBean) reorderedTodos.get(j);
                                reorderedTodos.set(j, (TodoDayBean) reorderedTodos.get(k));
                                reorderedTodos.set(k, temp);
                            }
                            break;
                        }
                    }
                }

                dayLists.set(i, reorderedTodos);
            }

            for (TodoDayBean todo : (List<TodoDayBean>) dayLists.get(i)) {
                if (!colorMap.containsKey(todo.getName())) {
                    colorMap.put(todo.getName(), colors.get(colorIndex));
                    colorIndex += 1;
                    colorIndex %= colors.size();
                }
                todo.setColor((Integer) colorMap.get(todo.getName()));
            }
        }

        return dayLists;
    }

    public static boolean isContentUri(String str) {
        return !TextUtils.isEmpty(str) && str.startsWith("content://");
    }

    public static boolean isAudioMimeType(String str) {
        return str != null && str.startsWith("audio");
    }

    public static boolean isBmpMimeType(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.startsWith("image/bmp") || str.startsWith("image/x-ms-bmp") || str.startsWith("image/vnd.wap.wbmp");
    }

    public static boolean isGifMimeType(String str) {
        // Matches exactly two spellings only. Parameters such as "image/gif; charset=..." or other
        // casings do not match.
        return str != null && (str.equals("image/gif") || str.equals("image/GIF"));
    }

    /**
     * Any text beginning with "http" passes, so https links and any other http-prefixed text all
     * return true.
     */
    public static boolean isHttpUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.startsWith("http") || str.startsWith("https");
    }

    /**
     * Anything starting with "image" passes, including "image/gif". Callers such as scanLocalMedia
     * exclude GIF separately.
     */
    public static boolean isImageMimeType(String str) {
        return str != null && str.startsWith("image");
    }

    public static boolean isVideoMimeType(String str) {
        return str != null && str.startsWith("video");
    }

    /**
     * Decides in three stages whether a navigation bar is shown. First, a visible decor child
     * whose resource entry name is navigationBarBackground must exist. Then, for one device brand
     * before Android Q, a global setting decides. Otherwise the decor's
     * SYSTEM_UI_FLAG_HIDE_NAVIGATION bit must be clear.
     */
    public static boolean hasNavigationBar(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int childCount = decorView.getChildCount();
        boolean navBarBackgroundFound = false;
        for (int i = 0; i < childCount; i++) {
            View childView = decorView.getChildAt(i);
            int id = childView.getId();
            // Views without an id (-1, View.NO_ID) are skipped. Ids that cannot be named leave
            // entryName empty, so they never match.
            if (id != -1) {
                String entryName = "";
                try {
                    entryName = activity.getResources().getResourceEntryName(id);
                } catch (Exception ignored) {
                }
                if ("navigationBarBackground".equals(entryName) && childView.getVisibility() == View.VISIBLE) {
                    navBarBackgroundFound = true;
                    break;
                }
            }
        }
        if (!navBarBackgroundFound) {
            return false;
        }
        String brand = "unknown";
        try {
            String brand_ = Build.BRAND;
            if (!TextUtils.isEmpty(brand_)) {
                brand = brand_.toLowerCase();
            }
        } catch (Throwable ignored) {
        }
        String manufacturer = "unknown";
        try {
            String manufacturer_ = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer_)) {
                manufacturer = manufacturer_.toLowerCase();
            }
        } catch (Throwable ignored2) {
        }
        String targetBrand = "samsung";
        // Brand and manufacturer are lowercased and matched by substring. When the setting is
        // missing or unreadable, control falls through to the flag check below.
        if ((brand.contains(targetBrand) || manufacturer.contains(targetBrand)) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                return Settings.Global.getInt(activity.getContentResolver(), "navigationbar_hide_bar_enabled") == 0;
            } catch (Exception ignored3) {
            }
        }
        return (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }

    /**
     * True when b is not a UTF-8 continuation byte. Continuation bytes 0x80–0xBF are −128..−65 as
     * signed bytes, so anything above −65 counts as invalid here.
     */
    public static boolean isInvalidUtf8Byte(byte b) {
        return b > -65;
    }

    /**
     * Decodes a four-byte UTF-8 sequence into a UTF-16 surrogate pair at out[outIndex] and
     * out[outIndex + 1]. The shifted-sum test rejects lead and second-byte pairs outside the valid
     * range. F0 80 gives (0 + −16) >> 30 = −1 and fails, while F0 90 gives 0 and passes. F4 8F
     * gives 0x3FFFFFFF >> 30 = 0 and passes, while F4 90 gives 1 and fails, being beyond U+10FFFF.
     */
    public static void decodeUtf8FourBytes(byte b1, byte b2, byte b3, byte b4, char[] out, int outIndex) throws InvalidProtocolBufferException {
        if (isInvalidUtf8Byte(b2) || (((b1 << 28) + (b2 + 112)) >> 30) != 0 || isInvalidUtf8Byte(b3) || isInvalidUtf8Byte(b4)) {
            throw new InvalidProtocolBufferException("Protocol message had invalid UTF-8.");
        }

        // Example: F0 9F 98 80 gives code point 0x1F600, which is stored as 0xD83D followed by
        // 0xDE00.
        int codePoint = (b4 & 63) | ((b1 & 7) << 18) | ((b2 & 63) << 12) | ((b3 & 63) << 6);
        out[outIndex] = (char) ((codePoint >>> 10) + 55232);
        out[outIndex + 1] = (char) ((codePoint & 1023) + 56320);
    }

    /**
     * True on API 29 and above; scanLocalMedia uses it to decide whether to set a sandbox path.
     */
    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * True exactly for bytes 0–127, the single-byte UTF-8 range.
     */
    public static boolean isAsciiByte(byte b) {
        return b >= 0;
    }

    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Decodes a two-byte UTF-8 sequence into one char. Leads below −62 are rejected; this covers
     * 0xC0 and 0xC1, which could only encode values below 0x80. Example: C3 A9 gives 0x29 | (3 <<
     * 6) = 0xE9.
     */
    public static void decodeUtf8TwoBytes(byte b1, byte b2, char[] out, int outIndex) throws InvalidProtocolBufferException {
        if (b1 < -62 || isInvalidUtf8Byte(b2)) {
            throw new InvalidProtocolBufferException("Protocol message had invalid UTF-8.");
        }

        out[outIndex] = (char) ((b2 & 63) | ((b1 & 31) << 6));
    }

    /**
     * Lists the files directly inside folderPath, without recursing, and turns those that pass the
     * picker config's filters into LocalMedia entries. It returns null for an empty path, and an
     * empty list when the folder is missing or cannot be listed.
     */
    public static ArrayList scanLocalMedia(Context context, String folderPath) {
        if (TextUtils.isEmpty(folderPath)) {
            return null;
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        File folder = new File(folderPath);
        if (folder.exists()) {
            File[] files = folder.listFiles(File::isFile);
            if (files == null) {
                return result;
            }
            SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
            // If MD5 is unavailable, ids fall back to the modification time in seconds, so files
            // changed in the same second share an id.
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            for (File file : files) {
                String mimeType = c_2.I(file.getAbsolutePath());
                // Modes 1, 2 and 3 each filter by type family and then by the optional
                // queryOnlyList whitelist. Any other chooseMode keeps every type except GIF.
                int i = config.chooseMode;
                if (i == 1) {
                    if (!isImageMimeType(mimeType)) {
                        continue;
                    } else if (config.queryOnlyList != null && config.queryOnlyList.size() > 0 && !config.queryOnlyList.contains(mimeType)) {
                        continue;
                    }
                } else if (i == 2) {
                    if (!isVideoMimeType(mimeType)) {
                        continue;
                    } else if (config.queryOnlyList != null && config.queryOnlyList.size() > 0 && !config.queryOnlyList.contains(mimeType)) {
                        continue;
                    }
                } else if (i == 3) {
                    if (!isAudioMimeType(mimeType)) {
                        continue;
                    } else if (config.queryOnlyList != null && config.queryOnlyList.size() > 0 && !config.queryOnlyList.contains(mimeType)) {
                        continue;
                    }
                }
                if (isGifMimeType(mimeType)) {
                    continue;
                }
                String filePath = file.getAbsolutePath();
                long fileSize = file.length();
                // Empty files are skipped before any metadata is read.
                if (fileSize <= 0) {
                    continue;
                }
                long id;
                if (messageDigest != null) {
                    // digest() resets the MessageDigest, so reusing it across files gives each
                    // path its own hash. The id is the low 64 bits of the digest read as an
                    // unsigned number.
                    messageDigest.update(filePath.getBytes());
                    id = new BigInteger(1, messageDigest.digest()).longValue();
                } else {
                    id = file.lastModified() / 1000L;
                }
                long folderId = c_2.n0(folder.getName().hashCode());
                long lenmod = file.lastModified() / 1000L;
                long duration;
                int width;
                int height;
                if (isVideoMimeType(mimeType)) {
                    MediaExtraInfo videoInfo = c_2.M(context, filePath);
                    width = videoInfo.getWidth();
                    height = videoInfo.getHeight();
                    duration = videoInfo.getDuration();
                } else if (isAudioMimeType(mimeType)) {
                    MediaExtraInfo mediaInfo = c_2.A(context, filePath);
                    width = mediaInfo.getWidth();
                    height = mediaInfo.getHeight();
                    duration = mediaInfo.getDuration();
                } else {
                    MediaExtraInfo imageSize = c_2.F(context, filePath);
                    width = imageSize.getWidth();
                    height = imageSize.getHeight();
                    duration = 0L;
                }
                if ((isVideoMimeType(mimeType) || isAudioMimeType(mimeType)) && duration == 0)
                    continue;
                LocalMedia media = new LocalMedia();
                media.setBucketId(-1);
                media.setId(id);
                media.setPath(filePath);
                media.setRealPath(filePath);
                media.setFileName(file.getName());
                media.setParentFolderName(folder.getName());
                media.setDuration(duration);
                media.setChooseModel(config.chooseMode);
                media.setMimeType(mimeType);
                media.setWidth(width);
                media.setHeight(height);
                media.setSize(fileSize);
                media.setBucketId(folderId);
                media.setDateAddedTime(lenmod);
                // The sandbox path mirrors the real path only on API 29 and above; older versions
                // store null.
                media.setSandboxPath(isAndroidQOrLater() ? filePath : null);
                result.add(media);
            }
        }
        return result;
    }

    /**
     * Decodes a three-byte UTF-8 sequence into one char. Lead 0xE0 (−32) needs a second byte of at
     * least 0xA0 to rule out overlong forms. Lead 0xED (−19) needs a second byte below 0xA0, so
     * that no surrogate code point D800–DFFF is produced. Example: E2 82 AC gives (2 << 12) | (2
     * << 6) | 0x2C = 0x20AC.
     */
    public static void decodeUtf8ThreeBytes(byte b1, byte b2, byte b3, char[] out, int outIndex) throws InvalidProtocolBufferException {
        if (isInvalidUtf8Byte(b2) || (b1 == -32 && b2 < -96) || (b1 == -19 && b2 >= -96) || isInvalidUtf8Byte(b3)) {
            throw new InvalidProtocolBufferException("Protocol message had invalid UTF-8.");
        }

        out[outIndex] = (char) (((b2 & 63) << 6) | ((b1 & 15) << 12) | (b3 & 63));
    }

    /**
     * Scans folderPath, sorts the result with SortComparator(12), and describes it as one folder.
     * The folder's cover, name, MIME type and bucket id come from the first entry after sorting,
     * and the folder holds the sorted list itself. Returns null when the scan yields null or
     * nothing.
     */
    public static LocalMediaFolder buildLocalMediaFolder(Context context, String folderPath) {
        ArrayList<LocalMedia> scannedMedia = scanLocalMedia(context, folderPath);
        if (scannedMedia != null && scannedMedia.size() > 0) {
            Collections.sort(scannedMedia, new SortComparator(12));
            LocalMedia firstMedia = scannedMedia.get(0);

            LocalMediaFolder folder = new LocalMediaFolder();
            folder.setFolderName(firstMedia.getParentFolderName());
            folder.setFirstImagePath(firstMedia.getPath());
            folder.setFirstMimeType(firstMedia.getMimeType());
            folder.setBucketId(firstMedia.getBucketId());
            folder.setFolderTotalNum(scannedMedia.size());
            folder.setData(scannedMedia);
            return folder;
        }
        return null;
    }

    /**
     * Totals prices by type, counting "1" as income and "0" as expense and ignoring other types.
     * BigDecimal.valueOf keeps each price's decimal form, so 0.1 + 0.2 sums to exactly 0.3. The
     * output shows whichever sides are present, with the balance only when both are. Example:
     * income 100.5 and expense 30 give "收入：100.50  支出：30.00  结余：70.50".
     */
    public static String formatBillSummary(List<BillPayBean> items) {
        if (items == null || items.isEmpty()) {
            return "";
        }
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal expenses = BigDecimal.ZERO;
        boolean hasIncome = false, hasExpense = false;
        for (BillPayBean bill : items) {
            if ("1".equals(bill.getType())) {
                income = income.add(BigDecimal.valueOf(bill.getPrice()));
                hasIncome = true;
            } else if ("0".equals(bill.getType())) {
                expenses = expenses.add(BigDecimal.valueOf(bill.getPrice()));
                hasExpense = true;
            }
        }
        if (!hasIncome && !hasExpense) {
            return "";
        }
        DecimalFormat format = new DecimalFormat("0.00");
        if (hasIncome && hasExpense) {
            BigDecimal balance = income.subtract(expenses);
            return "收入：" + format.format(income) + "  支出：" + format.format(expenses) + "  结余：" + format.format(balance);
        } else if (hasIncome) {
            return "收入：" + format.format(income);
        } else {
            return "支出：" + format.format(expenses);
        }
    }

    /**
     * Maps each blend mode that has a PorterDuff counterpart; PLUS becomes ADD and MODULATE
     * becomes MULTIPLY. Every other mode, like null, yields null.
     */
    public static PorterDuff.Mode toPorterDuffMode(BlendModeCompat compat) {
        if (compat == null) {
            return null;
        }
        switch (compat) {
            case CLEAR:return PorterDuff.Mode.CLEAR;
            case SRC:return PorterDuff.Mode.SRC;
            case DST:return PorterDuff.Mode.DST;
            case SRC_OVER:return PorterDuff.Mode.SRC_OVER;
            case DST_OVER:return PorterDuff.Mode.DST_OVER;
            case SRC_IN:return PorterDuff.Mode.SRC_IN;
            case DST_IN:return PorterDuff.Mode.DST_IN;
            case SRC_OUT:return PorterDuff.Mode.SRC_OUT;
            case DST_OUT:return PorterDuff.Mode.DST_OUT;
            case SRC_ATOP:return PorterDuff.Mode.SRC_ATOP;
            case DST_ATOP:return PorterDuff.Mode.DST_ATOP;
            case XOR:return PorterDuff.Mode.XOR;
            case PLUS:return PorterDuff.Mode.ADD;
            case MODULATE:return PorterDuff.Mode.MULTIPLY;
            case SCREEN:return PorterDuff.Mode.SCREEN;
            case OVERLAY:return PorterDuff.Mode.OVERLAY;
            case DARKEN:return PorterDuff.Mode.DARKEN;
            case LIGHTEN:return PorterDuff.Mode.LIGHTEN;
            default:return null;
        }
    }

    /**
     * Serializes at most the first 100 bills through billToJson. Null entries inside that window
     * are skipped without taking replacements from further on, so 100 entries holding 2 nulls give
     * 98 objects.
     */
    public static JSONArray billsToJsonArray(List<BillPayBean> bills) {
        JSONArray jsonArray = new JSONArray();
        if (bills == null) {
            return jsonArray;
        }
        int maxItems = Math.min(bills.size(), 100);
        for (int i = 0; i < maxItems; ++i) {
            BillPayBean bill = bills.get(i);
            if (bill == null) {
                continue;
            }
            jsonArray.put(billToJson(bill));
        }
        return jsonArray;
    }

    /**
     * Reads a font-family resource into either a downloadable-font provider entry or a list of
     * font files. The parser is first advanced to the first start tag; reaching END_DOCUMENT first
     * raises "No start tag found". The event codes follow XmlPullParser: 1 is END_DOCUMENT, 2
     * START_TAG and 3 END_TAG.
     */
    public static FontResourcesParserCompat.FamilyResourceEntry parseFontFamily(XmlResourceParser parser, Resources res) throws IOException, XmlPullParserException {
        int eventType;
        do {
            eventType = parser.next();
        } while (eventType != 2 && eventType != 1); // START_TAG or END_DOCUMENT

        if (eventType != 2) {
            throw new XmlPullParserException("No start tag found");
        }

        parser.require(2, null, "font-family"); // START_TAG
        if (!parser.getName().equals("font-family")) {
            skipXmlElement(parser);
            return null;
        }

        // 解析 font-family 属性
        TypedArray attributes = res.obtainAttributes(Xml.asAttributeSet(parser), androidx.core.R.styleable.FontFamily);

        // Attributes are read by index from the FontFamily styleable. When absent, minSdk defaults
        // to 1 and timeout to 500.
        String authority = attributes.getString(0);
        String provider = attributes.getString(4);
        String query = attributes.getString(5);
        int stringResId = attributes.getResourceId(1, 0);
        int minSdk = attributes.getInteger(2, 1);
        int timeout = attributes.getInteger(3, 500);
        String system = attributes.getString(6);
        attributes.recycle();

        // The provider form needs all three of authority, provider and query. Its child elements
        // are then skipped, and certificates are loaded from the referenced array resource.
        if (authority != null && provider != null && query != null) {
            // 跳过子元素
            while (parser.next() != 3) { // END_TAG
                skipXmlElement(parser);
            }

            List<List<byte[]>> requests = loadBase64StringArrays(res, stringResId);
            FontRequest request = new FontRequest(authority, provider, query, requests);
            return new FontResourcesParserCompat.ProviderResourceEntry(request, minSdk, timeout, system);
        } else {
            ArrayList<FontResourcesParserCompat.FontFileResourceEntry> fonts = new ArrayList<>();

            // Each font child yields one entry, and other children are skipped whole. Each paired
            // index lookup prefers the first index and falls back to the second when it is absent.
            // Weight defaults to 400, and italic is true only for the value 1.
            while (parser.next() != 3) { // END_TAG
                if (parser.getEventType() != 2) continue; // START_TAG

                if (parser.getName().equals("font")) {
                    TypedArray fontAttributes = res.obtainAttributes(Xml.asAttributeSet(parser), androidx.core.R.styleable.FontFamilyFont);

                    // 读取 weight
                    int weightId = fontAttributes.hasValue(8) ? 8 : 1;
                    int weight = fontAttributes.getInt(weightId, 400);

                    // 读取 italic
                    int italicId = fontAttributes.hasValue(6) ? 6 : 2;
                    boolean italic = (1 == fontAttributes.getInt(italicId, 0));

                    // 读取 ttc index
                    int ttcId = fontAttributes.hasValue(9) ? 9 : 3;

                    // 读取 styleStr
                    int styleStrId = fontAttributes.hasValue(7) ? 7 : 4;
                    String styleStr = fontAttributes.getString(styleStrId);

                    int ttcIndex = fontAttributes.getInt(ttcId, 0);

                    // 读取 resourceId
                    int resId = fontAttributes.hasValue(5) ? 5 : 0;
                    int resourceId = fontAttributes.getResourceId(resId, 0);

                    // 读取文件路径
                    String fileName = fontAttributes.getString(resId);
                    fontAttributes.recycle();

                    // 跳过子元素
                    while (parser.next() != 3) {
                        skipXmlElement(parser);
                    }

                    fonts.add(new FontResourcesParserCompat.FontFileResourceEntry(fileName, weight, italic, styleStr, ttcIndex, resourceId));
                } else {
                    skipXmlElement(parser);
                }
            }

            // A family with no font children returns null rather than an empty entry.
            return fonts.isEmpty() ? null : new FontResourcesParserCompat.FontFamilyFilesResourceEntry(fonts.toArray(new FontResourcesParserCompat.FontFileResourceEntry[0]));
        }
    }

    /**
     * Builds a link with scheme mylibrary and authority share_bill_record that carries a count and
     * the JSON items array; parseItemsList reads the items parameter back. count is min(size,
     * 100), so it includes null entries that billsToJsonArray leaves out. A null list gives count
     * 0 and items "[]".
     */
    public static String buildShareUri(List<BillPayBean> bills) {
        int billCount = bills == null ? 0 : Math.min(bills.size(), 100);
        Uri.Builder builder = new Uri.Builder().scheme("mylibrary").authority("share_bill_record")
                .appendQueryParameter("count", String.valueOf(billCount));
        builder.appendQueryParameter("items", billsToJsonArray(bills).toString());
        return builder.build().toString();
    }

    /**
     * Accepts text only when it begins with '{', parses as an object and has a summary or items
     * key. Leading whitespace, arrays and malformed JSON all give null.
     */
    public static JSONObject parseBillJson(String raw) {
        if (TextUtils.isEmpty(raw) || !raw.startsWith("{")) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(raw);
            return json.has("summary") || json.has("items") ? json : null;
        } catch (JSONException ignored) {
            return null;
        }
    }

    /**
     * Formats bytes[start] up to bytes[end − 1] as two lowercase hex digits followed by a space
     * each. Negative bytes print as their unsigned value, so {0x0A, −1} gives "0a ff ". When start
     * ≥ end the result is "".
     */
    public static String bytesToHexString(int start, byte[] bytes, int end) {
        StringBuilder builder = new StringBuilder();
        for (; start < end; start += 1) {
            builder.append(String.format("%02x ", bytes[start]));
        }
        return builder.toString();
    }

    public static JSONObject parseTodoJson(String str) {
        if (!TextUtils.isEmpty(str) && str.startsWith("{")) {
            try {
                JSONObject obj = new JSONObject(str);
                if (obj.has("summary") || obj.has("items")) {
                    return obj;
                }
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    /**
     * With no pending cause, a close failure is rethrown unchanged, checked or not. With a cause,
     * the close failure is added to the cause as suppressed and is not thrown here.
     */
    public static final void closeQuietly(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeError) {
                        kotlin.ExceptionsKt.addSuppressed(cause, closeError);
                    }
                }
            }
        } catch (Throwable thrown) {
            // The rethrow is unchecked at compile time, so a checked IOException from close
            // escapes even though no throws clause is declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds BillPayBeans from the objects in a JSON array, skipping non-object entries. Missing
     * fields default to "", except type to "0" and price to 0.0. image keeps only values starting
     * with "http", matching what billToJson writes.
     */
    public static ArrayList parseBillArray(JSONArray jsonArray) {
        ArrayList<BillPayBean> bills = new ArrayList<>();
        if (jsonArray == null) {
            return bills;
        }
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            BillPayBean bill = new BillPayBean();
            bill.setDate(jsonObject.optString("date", ""));
            bill.setType(jsonObject.optString("type", "0"));
            bill.setPrice(jsonObject.optDouble("price", 0.0));
            bill.setMyClass(jsonObject.optString("class", ""));
            bill.setSubclass(jsonObject.optString("subclass", ""));
            bill.setRemark(jsonObject.optString("remark", ""));

            String image = jsonObject.optString("image", "");
            bill.setImage(!TextUtils.isEmpty(image) && image.startsWith("http") ? image : "");

            bills.add(bill);
        }
        return bills;
    }

    /**
     * Finds the element type that a Collection type carries, using Gson's internal type helpers.
     * For example, List<String> gives String, and a raw List gives Object.
     */
    public static Type getCollectionElementType(Type type) {
        if (!Collection.class.isAssignableFrom(Collection.class)) {
            throw new IllegalArgumentException();
        }
        Type supertype = $Gson$Types.getCollectionElementType(type, $Gson$Types.getRawType(type));
        Type resolvedType = $Gson$Types.newParameterizedTypeWithOwner(null, Collection.class, supertype);
        if (resolvedType instanceof WildcardType) {
            resolvedType = ((WildcardType) resolvedType).getUpperBounds()[0];
        }
        return resolvedType instanceof ParameterizedType ? ((ParameterizedType) resolvedType).getActualTypeArguments()[0] : Object.class;
    }

    /**
     * Extracts the first run of digits given either as name="digits" (spaces allowed around '=')
     * or as <name>digits</name>, trying the attribute form first. attrName goes into the regex as
     * given, and find() matches anywhere, so "MicroVideoOffset" also matches a namespaced
     * "X:MicroVideoOffset". Returns null when neither form matches or the digits overflow a long.
     */
    public static Long parseXmlLong(String xml, String attrName) {
        // attrName="(\d+)" 或 <attrName>(\d+)</attrName>
        Pattern pattern = Pattern.compile(attrName.concat("\\s*=\\s*\"(\\d+)\""));
        Matcher matcher = pattern.matcher(xml);
        if (matcher.find()) {
            try {
                return Long.parseLong(matcher.group(1));
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        // 也尝试标签形式 <attrName>123</attrName>
        pattern = Pattern.compile("<" + attrName + ">(\\d+)</" + attrName + ">");
        matcher = pattern.matcher(xml);
        if (matcher.find()) {
            try {
                return Long.parseLong(matcher.group(1));
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return null;
    }

    /**
     * Walks SEI messages in the reader until at most one byte remains. Type and size each use an
     * additive encoding: every 0xFF byte adds 255 and the first smaller byte ends the value, so FF
     * 05 gives 260. Running out of bytes in the middle of a value marks it −1.
     */
    public static void consumeSeiMessages(long timeUs, ByteReader byteReader, ActivityCallback[] outputs) {
        while (byteReader.bytesLeft() > 1) {
            int payloadType = 0;
            int nextByte;
            do {
                if (byteReader.bytesLeft() == 0) {
                    payloadType = -1;
                    break;
                }
                nextByte = byteReader.readUnsignedByte();
                payloadType += nextByte;
            } while (nextByte == 255);
            int payloadSize = 0;
            do {
                if (byteReader.bytesLeft() == 0) {
                    payloadSize = -1;
                    break;
                }
                nextByte = byteReader.readUnsignedByte();
                payloadSize += nextByte;
            } while (nextByte == 255);
            // nextPosition is fixed before the payload is read, so caption parsing can stop
            // anywhere and the loop still resumes at the next message. A truncated or oversized
            // size jumps to limit instead, which ends the loop.
            int nextPosition = byteReader.position + payloadSize;
            if (payloadSize == -1 || payloadSize > byteReader.bytesLeft()) {
                android.util.Log.w("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
                nextPosition = byteReader.limit;
            } else if (payloadType == 4 && payloadSize >= 8) {
                // Only type-4 payloads of at least 8 bytes reach here. The header bytes read next,
                // and the values they must have, decide whether the rest is caption data.
                int countryCode = byteReader.readUnsignedByte();
                int providerCode = (byteReader.readUnsignedByte() << 8) | byteReader.readUnsignedByte();
                int userIdentifier = 0;
                // Provider 49 carries a four-byte identifier that is read before the data type,
                // while provider 47 has one extra byte after it. The reads must keep this order to
                // stay aligned.
                if (providerCode == 49) {
                    userIdentifier = byteReader.readInt();
                }
                int dataTypeCode = byteReader.readUnsignedByte();
                if (providerCode == 47) {
                    byteReader.skipBytes(1);
                }
                boolean isCaption = countryCode == 181 && (providerCode == 49 || providerCode == 47) && dataTypeCode == 3;
                if (providerCode == 49) {
                    isCaption &= userIdentifier == 1195456820;
                }
                if (isCaption) {
                    consumeCaptionData(timeUs, byteReader, outputs);
                }
            }
            byteReader.setPosition(nextPosition);
        }
    }

    /**
     * Loads certificate lists from an array resource as Base64-decoded bytes; id 0 or an empty
     * array gives an empty list. When the first entry's type is 1, each entry is taken as the id
     * of its own string array and becomes one list, with id-0 entries skipped. Otherwise the whole
     * array is one list. Malformed Base64 throws IllegalArgumentException. The TypedArray is
     * recycled on every path.
     */
    public static List loadBase64StringArrays(Resources res, int i) {
        if (i == 0) {
            return Collections.emptyList();
        }
        TypedArray typedArray = res.obtainTypedArray(i);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }
            ArrayList certificates = new ArrayList();
            boolean isIdType = typedArray.getType(0) == 1;
            int i2;
            if (isIdType) {
                // 多个 string-array，每个 item 是一个证书列表
                for (i2 = 0; i2 < typedArray.length(); i2++) {
                    int arrayResId = typedArray.getResourceId(i2, 0);
                    if (arrayResId != 0) {
                        String[] items = res.getStringArray(arrayResId);
                        ArrayList<byte[]> itemCerts = new ArrayList<>();
                        for (String item : items) {
                            itemCerts.add(Base64.decode(item, 0));
                        }
                        certificates.add(itemCerts);
                    }
                }
            } else {
                // 单个 string-array，整体作为一个证书列表
                String[] items = res.getStringArray(i);
                ArrayList<byte[]> singleCertList = new ArrayList<>();
                for (String item : items) {
                    singleCertList.add(Base64.decode(item, 0));
                }
                certificates.add(singleCertList);
            }
            return certificates;
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Reads one caption data block. Bit 0x40 of the first byte must be set, the low five bits
     * count three-byte entries, and one byte is skipped before them; for example, header 0x45
     * gives 5 × 3 = 15 bytes. The position is reset before each output, so every output reads the
     * same bytes and records one sample with flags 1 and offset 0.
     */
    public static void consumeCaptionData(long timeUs, ByteReader byteReader, ActivityCallback[] outputs) {
        int header = byteReader.readUnsignedByte();
        if ((header & 64) != 0) {
            byteReader.skipBytes(1);
            int sampleLength = (header & 31) * 3;
            int position = byteReader.position;
            for (ActivityCallback output : outputs) {
                byteReader.setPosition(position);
                output.appendData(sampleLength, 0, byteReader);
                c_2.o(timeUs != -9223372036854775807L);
                output.sampleMetadata(timeUs, 1, sampleLength, 0, null);
            }
        }
    }

    /**
     * Reads at most the first 256 KiB of the file and decodes it as UTF-8; extractMotionPhotoVideo
     * searches this text for metadata. Invalid byte runs become replacement characters. Empty
     * files and read failures give null.
     */
    public static String readFileHeadAsString(File file) {
        long fileLength = Math.min(file.length(), 256L * 1024L);
        if (fileLength <= 0) return null;
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] buffer = new byte[(int) fileLength];
            raf.readFully(buffer);
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A case-insensitive text search for name="1", name="yes" or <name>1</name>. The XML is not
     * parsed, so the name can also match as the tail of a longer or prefixed name.
     */
    public static boolean containsXmlTrueAttribute(String xmlContent, String attrName) {
        xmlContent = xmlContent.toLowerCase();
        attrName = attrName.toLowerCase();
        String value = "1".toLowerCase();
        if (xmlContent.contains(attrName + "=\"" + value + "\"")) return true;
        if (xmlContent.contains(attrName + "=\"yes\"")) return true;
        if (xmlContent.contains("<" + attrName + ">" + value + "</" + attrName + ">")) return true;
        return false;
    }

    /**
     * Converts a coroutine completion value into a Result-shaped value. A CompletedExceptionally
     * becomes a failure that carries its cause; any other value passes through as the success
     * value.
     */
    public static final Object unwrapResult(Object value) {
        return value instanceof kotlinx.coroutines.CompletedExceptionally
                ? kotlin.ResultKt.createFailure(((kotlinx.coroutines.CompletedExceptionally) value).cause) : value;
    }

    /**
     * Returns the cloud-backed repository only when the movie feature is on and a cloud URL is
     * configured; otherwise it returns a local store. Both branches receive the application
     * context rather than the caller's context.
     */
    public static MovieCategoryService createStorageProvider(Context context) {
        if (AppPreferences.isMovieFeatureEnabled(context)) {
            if (!TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).url)) {
                return new CloudRepository(context.getApplicationContext(), 17);
            }
        }
        return new EmotionWorkStore(context.getApplicationContext(), 3);
    }

    /**
     * Removes "." and ".." segments in place between start_offset and path_end_offset, leaving
     * text after the end offset, such as a query or fragment, untouched. A leading '/' is kept. A
     * ".." deletes itself and the segment before it, but never text before start_offset. Example:
     * "/a/b/../c" over the range 0..9 becomes "/a/c".
     */
    public static String normalizePathSegments(StringBuilder path_segments, int start_offset, int path_end_offset) {
        if (start_offset >= path_end_offset)
            return path_segments.toString();
        if (path_segments.charAt(start_offset) == '/')
            start_offset++;
        int scan_pos = start_offset;
        int segment_start = start_offset;
        while (scan_pos <= path_end_offset) {
            int segment_end;
            if (scan_pos == path_end_offset)
                segment_end = scan_pos;
            else if (path_segments.charAt(scan_pos) != '/') {
                ++scan_pos;
                continue;
            }
            else
                segment_end = scan_pos + 1;
            int single_dot_start = segment_start + 1;
            if (scan_pos == single_dot_start && path_segments.charAt(segment_start) == '.') {
                // "." segment: drop it and rescan from the same segment start
                path_segments.delete(segment_start, segment_end);
                // The end offset shrinks by the deleted length so that it keeps pointing at the
                // same following character.
                path_end_offset -= segment_end - segment_start;
            } else {
                if (scan_pos == segment_start + 2 && path_segments.charAt(segment_start) == '.' && path_segments.charAt(single_dot_start) == '.') {
                    // ".." segment: drop it together with the previous segment
                    scan_pos = path_segments.lastIndexOf("/", segment_start - 2) + 1;
                    // Clamping means a ".." in the first segment deletes only itself, so "/../a"
                    // becomes "/a".
                    int safe_delete_start = scan_pos > start_offset ? scan_pos : start_offset;
                    path_segments.delete(safe_delete_start, segment_end);
                    path_end_offset -= segment_end - safe_delete_start;
                } else {
                    scan_pos++;
                }
                segment_start = scan_pos;
            }
            scan_pos = segment_start;
        }
        return path_segments.toString();
    }

    public static TagRepository createRemoteProvider(Context context) {
        if (!TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).url)) {
            if (AppPreferences.isTodoFeatureEnabled(context) || AppPreferences.getCloudFeatureConfig(context).isTagEnabled()) {
                return new CloudRepository(context.getApplicationContext(), 20);
            }
        }
        return new TagStore(context.getApplicationContext());
    }

    /**
     * Resolves a possibly relative reference against base, URL style, using the offsets from
     * parseUrlOffsets. Null inputs count as empty. A target with its own scheme is kept as is, and
     * only its path is normalized.
     */
    public static String resolveUrlReference(String base, String target) {
        StringBuilder builder = new StringBuilder();

        if (base == null) {
            base = "";
        }
        if (target == null) {
            target = "";
        }
        int[] targetOffsets = parseUrlOffsets(target);
        if (targetOffsets[0] != -1) {
            builder.append(target);
            normalizePathSegments(builder, targetOffsets[1], targetOffsets[2]);
            return builder.toString();
        }
        int[] baseOffsets = parseUrlOffsets(base);

        // A fragment-only target such as "#f" replaces base's fragment. A target that starts with
        // a query, such as "?q", replaces base's query and fragment.
        if (targetOffsets[3] == 0) {
            return builder.append(base, 0, baseOffsets[3]).append(target).toString();
        }
        if (targetOffsets[2] == 0) {
            return builder.append(base, 0, baseOffsets[2]).append(target).toString();
        }
        if (targetOffsets[1] != 0) {
            int baseEnd = baseOffsets[0] + 1;
            return normalizePathSegments(builder.append(base, 0, baseEnd).append(target), baseEnd + targetOffsets[1], baseEnd + targetOffsets[2]);
        }

        // A target path starting with '/' replaces base's whole path, from the end of the
        // authority onward.
        if (target.charAt(targetOffsets[1]) == '/') {
            return normalizePathSegments(builder.append(base, 0, baseOffsets[1]).append(target), baseOffsets[1], baseOffsets[1] + targetOffsets[2]);
        }

        if (baseOffsets[0] + 2 < baseOffsets[1] && baseOffsets[1] == baseOffsets[2]) {
            return normalizePathSegments(builder.append(base, 0, baseOffsets[1]).append('/').append(target), baseOffsets[1], baseOffsets[1] + targetOffsets[2] + 1);
        }
        int lastSlash = base.lastIndexOf(47, baseOffsets[2] - 1);
        int baseEnd = lastSlash == -1 ? baseOffsets[1] : lastSlash + 1;
        return normalizePathSegments(builder.append(base, 0, baseEnd).append(target), baseOffsets[1], baseEnd + targetOffsets[2]);
    }

    /**
     * Water records use the cloud repository only when the water feature is on and a cloud URL is
     * configured; otherwise they use the local database.
     */
    public static GoodsOperations createSyncProvider(Context context) {
        if (AppPreferences.isWaterFeatureEnabled(context)) {
            if (!TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).url)) {
                return new CloudRepository(context.getApplicationContext(), 25);
            }
        }
        return new WaterDatabase(context.getApplicationContext());
    }

    public static Uri resolveUri(String base, String target) {
        return Uri.parse(resolveUrlReference(base, target));
    }

    /**
     * Emotion data uses the cloud repository when cloud emotion sync is enabled and a URL is
     * configured, and the local work store otherwise.
     */
    public static EmotionRepository createEmotionProvider(Context context) {
        if (AppPreferences.getCloudFeatureConfig(context).isEmotionEnabled()
                && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).url)) {
            return new CloudEmotionRepository(context.getApplicationContext());
        }
        return new EmotionWorkStore(context.getApplicationContext(), 2);
    }

    /**
     * Runs the new DispatchRunnable at once on the calling thread; nothing is posted or queued
     * here.
     */
    public static void runWithCallback(Object callback, Context context, OptionSelectListener listener) {
        DispatchRunnable runnable = new DispatchRunnable(callback, 14, context, listener);
        runnable.run();
    }

    /**
     * Authenticated encryption in the NaCl secretbox layout, using jnacl's XSalsa20 and Poly1305.
     * The plaintext's first 32 bytes must be zero, and the output has the same length: 16 zero
     * bytes, then the 16-byte tag, then the ciphertext. Lengths under 32 return −1 and leave the
     * output untouched.
     */
    public static int encryptAuthenticated(byte[] ciphertextWithTag, byte[] plaintext, long plaintextLength, byte[] nonce, byte[] key) {
        if (plaintextLength < 32) return -1;
        // XORing the zero prefix with the keystream leaves the first 32 output bytes as raw
        // keystream, which the next call uses as the one-time Poly1305 key.
        xsalsa20.crypto_stream_xor(ciphertextWithTag, plaintext, plaintextLength, nonce, key);
        // The tag covers the bytes from offset 32 onward and is written at offset 16. It is
        // computed before the first 16 bytes are cleared, because those bytes are part of its key.
        poly1305.crypto_onetimeauth(ciphertextWithTag, 16, ciphertextWithTag, 32, plaintextLength - 32, ciphertextWithTag);
        for (int i = 0; i < 16; i++)
            ciphertextWithTag[i] = 0;
        return 0;
    }

    /**
     * Skips the rest of the current element, so the parser must sit on that element's START_TAG,
     * since depth starts at 1. Nested start and end tags adjust the depth, and the call returns
     * right after the matching END_TAG.
     */
    public static void skipXmlElement(XmlResourceParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int next = parser.next();
            if (next == 2) {
                depth += 1;
            } else if (next == 3) {
                depth -= 1;
            }
        }
    }

    /**
     * Reverse of encryptAuthenticated. The ciphertext must use the layout of 16 zero bytes, then
     * the tag, then the ciphertext, with totalLength ≥ 32. The tag is checked before anything is
     * decrypted; on a mismatch −1 is returned and plaintext is not written.
     */
    public static int decryptAuthenticated(byte[] plaintext, byte[] ciphertext, long totalLength, byte[] nonce, byte[] key) {
        if (totalLength < 32) return -1;

        byte[] mac = new byte[32];
        byte[] subkey = new byte[32];
        byte[] constants = xsalsa20.sigma;
        // The Poly1305 key is rebuilt separately. hsalsa20 derives a subkey from key and the first
        // 16 nonce bytes. That subkey, tmp16 (the last 8 nonce bytes followed by eight zeros) and
        // the same constants then go to c_2.w with tmpBlock, whose first 32 bytes become the key.
        hsalsa20.crypto_core(subkey, nonce, key, constants);
        byte[] tmp16 = new byte[16];
        byte[] tmpBlock = new byte[64];

        for (int i = 0; i < 8; i++) tmp16[i] = nonce[16 + i];
        for (int i = 8; i < 16; i++) tmp16[i] = 0;
        c_2.w(tmpBlock, tmp16, subkey, constants);
        for (int i = 0; i < 32; i++) mac[i] = tmpBlock[i];

        byte[] tmp = new byte[16];
        poly1305.crypto_onetimeauth(tmp, 0, ciphertext, 32, totalLength - 32, mac);

        // Constant-time comparison of the computed tag with the stored one
        int diff = 0;
        for (int i = 0; i < 16; i++) {
            diff |= (ciphertext[16 + i] ^ tmp[i]) & 0xff;
        }
        // diff is 0 only when all 16 bytes match. Decrementing turns 0 into −1, whose bit 8 is 1,
        // while any mismatch of 1..255 becomes 0..254 with bit 8 clear. The test is therefore 0 on
        // a match and −1 otherwise, with no early exit in the comparison loop.
        diff--;
        if (((diff >>> 8) & 1) - 1 != 0) {
            return -1;
        }

        xsalsa20.crypto_stream_xor(plaintext, ciphertext, totalLength, nonce, key);

        // After decryption the first 32 plaintext bytes hold no message data and are zeroed, so
        // the message starts at offset 32, as in the encrypt input.
        for (int i = 0; i < 32; i++) plaintext[i] = 0;
        return 0;
    }

    /**
     * Returns a progression over the same bounds with the given step size, its sign taken from the
     * range's own step; for example, 1..10 with step 3 yields 1, 4, 7, 10. A step of zero or less
     * throws IllegalArgumentException.
     */
    public static IntProgression withStep(IntRange range, int step) {
        AppDataUtils.checkNotNullWithMessage(range, "<this>");
        boolean isPositiveStep = step > 0;
        Integer stepObj = step;
        AppDataUtils.checkNotNullWithMessage(stepObj, "step");
        if (!isPositiveStep) {
            throw new IllegalArgumentException("Step must be positive, was: " + stepObj + ".");
        }
        int actualStep = range.getStep() > 0 ? step : -step;
        return IntProgression.Companion.fromClosedRange(range.getFirst(), range.getLast(), actualStep);
    }

    /**
     * Adds 0.5 before truncating, so halves round up; 26 dp at density 2.75 gives 71.5 + 0.5 = 72
     * px. Negative results truncate toward zero instead.
     */
    public static int dpToPx(Context context, float f) {
        return (int) ((f * context.getApplicationContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Applies function to each item in iteration order. Every result must be a Bundle or null,
     * otherwise a ClassCastException is thrown.
     */
    public static ArrayList mapToBundles(Collection items, Function function) {
        ArrayList bundles = new ArrayList(items.size());
        for (Object item : items) {
            Bundle itemBundle = (Bundle) function.apply(item);
            bundles.add(itemBundle);
        }
        return bundles;
    }

    /**
     * Structural equality for reflective types, so implementations from different sources compare
     * by content. A Class and a GenericArrayType match when their component types match, as with
     * String[].class and a generic array of String. Parameterized types compare owner, raw type
     * and arguments. Wildcards compare their bounds, and type variables compare name and declaring
     * element.
     */
    public static boolean typesEqual(Type type, Type type2) {
        if (type == type2) return true;
        if (type instanceof Class) {
            if (type2 instanceof GenericArrayType)
                return typesEqual(((Class)type).getComponentType(), ((GenericArrayType)type2).getGenericComponentType());
            return type.equals(type2);
        }
        if (type instanceof ParameterizedType) {
            if (!(type2 instanceof ParameterizedType))
                return false;
            ParameterizedType pa = (ParameterizedType)type;
            ParameterizedType pb = (ParameterizedType)type2;
            Type[] argsA = pa.getActualTypeArguments();
            Type[] argsB = pb.getActualTypeArguments();
            return typesEqual(pa.getOwnerType(), pb.getOwnerType())
                    && pa.getRawType().equals(pb.getRawType())
                    && Arrays.equals(argsA, argsB);
        } else if (type instanceof GenericArrayType) {
            if (type2 instanceof Class)
                return typesEqual(((Class)type2).getComponentType(), ((GenericArrayType)type).getGenericComponentType());
            else if (!(type2 instanceof GenericArrayType))
                return false;
            else {
                GenericArrayType arrayA = (GenericArrayType)type;
                GenericArrayType arrayB = (GenericArrayType)type2;
                return typesEqual(arrayA.getGenericComponentType(), arrayB.getGenericComponentType());
            }
        } else if (type instanceof WildcardType) {
            if (!(type2 instanceof WildcardType))
                return false;
            WildcardType wa = (WildcardType)type;
            WildcardType wb = (WildcardType)type2;
            return Arrays.equals(wa.getUpperBounds(), wb.getUpperBounds()) && Arrays.equals(wa.getLowerBounds(), wb.getLowerBounds());
        } else if (type instanceof TypeVariable) {
            if (!(type2 instanceof TypeVariable))
                return false;
            TypeVariable va = (TypeVariable)type;
            TypeVariable vb = (TypeVariable)type2;
            return va.getGenericDeclaration() == vb.getGenericDeclaration() && va.getName().equals(vb.getName());
        } else {
            return false;
        }
    }

    /**
     * Index-based like mapToBundles, but collects into a Guava ImmutableList, which rejects null,
     * so function must not return null.
     */
    public static ImmutableList mapToImmutableBundles(List list, Function function) {
        ImmutableList.Builder builder = ImmutableList.builder();
        for (int i = 0; i < list.size(); ++i) {
            Bundle bundle = (Bundle) function.apply(list.get(i));
            builder.add(bundle);
        }
        return builder.build();
    }

    /**
     * Extracts the embedded video of a motion photo into the cache file from getLiveVideoFile and
     * returns it, or returns null on failure. A non-empty cached file is returned without reading
     * the photo. The start offset comes from metadata in the file head, or failing that from a
     * byte scan. The bytes from there to the end of the file are copied.
     */
    public static File extractMotionPhotoVideo(Context context, File motionFile) {
        if (!motionFile.exists()) {
            return null;
        }
        File outVideoFile = getLiveVideoFile(context, motionFile.getName());

        // 如果已提取，直接返回
        if (outVideoFile.exists() && outVideoFile.length() > 0) {
            return outVideoFile;
        }

        // 解析 XMP 元数据中的视频偏移量
        long videoOffset = -1;
        String xmpContent = readFileHeadAsString(motionFile);
        if (xmpContent != null && !xmpContent.isEmpty()) {
            Long motionOffset = parseXmlLong(xmpContent, "MotionPhotoVideoOffset");
            // MotionPhotoVideoOffset is taken as the start offset itself when it is in range.
            // MicroVideoOffset counts back from the end instead, so a 5,000,000-byte file with
            // 1,200,000 starts at 3,800,000.
            if (motionOffset != null && motionOffset > 0 && motionOffset < motionFile.length()) {
                videoOffset = motionOffset;
            } else {
                Long microOffset = parseXmlLong(xmpContent, "MicroVideoOffset");
                if (microOffset != null && microOffset > 0 && microOffset < motionFile.length()) {
                    videoOffset = motionFile.length() - microOffset;
                }
            }
        }

        // 如果没有找到 XMP 偏移量，尝试扫描 EOI 标记 FF D9
        if (videoOffset <= 0) {
            long scanLen = Math.min(motionFile.length(), 10 * 1024 * 1024); // 最多扫前10MB
            if (scanLen > 0) {
                try (RandomAccessFile raf = new RandomAccessFile(motionFile, "r")) {
                    byte[] buffer = new byte[(int) scanLen];
                    raf.readFully(buffer);
                    // A match needs an FF D9 pair followed by at least 8 more bytes, with the
                    // checked type at i+6..i+9 coming after a four-byte size. The video then
                    // starts right after the marker, at i+2, and the first match wins. The whole
                    // scan window, up to 10 MiB, is held in memory.
                    for (int i = 0; i < buffer.length - 1; i++) {
                        if ((buffer[i] & 0xFF) == 0xFF && (buffer[i+1] & 0xFF) == 0xD9) {
                            if (i + 2 + 8 <= buffer.length) {
                                // "ftyp" box type right after the box size that follows the marker
                                if (buffer[i+6] == 0x66 && buffer[i+7] == 0x74 && buffer[i+8] == 0x79 && buffer[i+9] == 0x70) {
                                    videoOffset = i + 2;
                                    break;
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Rejects offsets at or past the end of the file, which also covers an empty remainder.
        if (videoOffset <= 0 || videoOffset >= motionFile.length()) {
            return null;
        }

        try (RandomAccessFile inputFile = new RandomAccessFile(motionFile, "r");
             FileOutputStream out = new FileOutputStream(outVideoFile)) {
            inputFile.seek(videoOffset);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputFile.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return outVideoFile;
        } catch (IOException e) {
            e.printStackTrace();
            // On a failed copy the partial output is deleted, so the cache check above cannot
            // later return a truncated file.
            if (outVideoFile.exists()) outVideoFile.delete();
            return null;
        }
    }

    /**
     * Serializes one bill into the keys that parseBillArray reads back. Nulls become "", and price
     * comes from getFinalPrice. A remark over 50 characters is cut to its first 50 plus "...", so
     * 60 characters become 53. Non-http images become "". A JSONException stops the filling and
     * returns the object built so far.
     */
    public static JSONObject billToJson(BillPayBean bill) {
        JSONObject item = new JSONObject();
        try {
            String date = bill.getDate();
            item.put("date", date != null ? date : "");
            String type = bill.getType();
            item.put("type", type != null ? type : "");
            item.put("price", bill.getFinalPrice());
            String myClass = bill.getMyClass();
            item.put("class", myClass != null ? myClass : "");
            String subclass = bill.getSubclass();
            item.put("subclass", subclass != null ? subclass : "");

            String rawRemark = bill.getRemark();
            if (rawRemark == null) {
                rawRemark = "";
            }
            if (rawRemark.length() > 50) {
                rawRemark = rawRemark.substring(0, 50) + "...";
            }
            item.put("remark", rawRemark);

            String image = bill.getImage();
            item.put("image", (TextUtils.isEmpty(image) || !image.startsWith("http")) ? "" : image);
        } catch (JSONException ignored) {
        }
        return item;
    }

    public static ArrayList filterTodos(String type, String group, String keyword, List<TodoBean> todos) {
        ArrayList<TodoBean> res = new ArrayList<>();

        if (todos == null) {
            return res;
        }

        int targetType = -1;
        try {
            targetType = Integer.parseInt(type);
        } catch (Exception e) {
            // 忽略类型转换错误
        }

        String lowerKeyword = TextUtils.isEmpty(keyword) ? "" : keyword.toLowerCase(Locale.getDefault());

        for (TodoBean todo : todos) {
            if (todo == null) continue;

            if (targetType >= 0 && todo.getStatus() != targetType) continue;

            if (!TextUtils.isEmpty(group) && !group.equals(todo.getLabel())) continue;

            if (!TextUtils.isEmpty(lowerKeyword)) {
                boolean hit = false;
                String name = todo.getTitle();
                if (!TextUtils.isEmpty(name) && name.toLowerCase(Locale.getDefault()).contains(lowerKeyword)) {
                    hit = true;
                } else {
                    String title = todo.getDescription();
                    if (!TextUtils.isEmpty(title) && title.toLowerCase(Locale.getDefault()).contains(lowerKeyword)) {
                        hit = true;
                    }
                }
                if (!hit) continue;
            }

            res.add(todo);
        }

        return res;
    }

    /**
     * Builds the half-open range start..end−1, so (2, 5) gives 2, 3, 4, and end ≤ start gives an
     * empty range. An end of Integer.MIN_VALUE returns EMPTY directly, because end − 1 would wrap
     * to Integer.MAX_VALUE.
     */
    public static IntRange inclusiveRange(int start, int end) {
        if (end <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEMPTY();
        }
        return new IntRange(start, end - 1);
    }

    /**
     * Appends the name, then '=' and the value when one is present; a null value writes the name
     * alone. The capacity adds 3 for '=' and two quotes. The value is quoted when isQuoted is
     * passed or when any character is in the separator list. '"' and '\' are backslash-escaped in
     * both cases. Example: name a with value x"y gives a="x\"y".
     */
    public static void appendNameValuePair(CharArrayBuffer buffer, NameValuePair pair, boolean isQuoted) {
        c_2.X(pair, "Name / value pair");
        int capacity = pair.getName().length();
        String value = pair.getValue();
        if (value != null) {
            capacity += value.length() + 3;
        }
        buffer.ensureCapacity(capacity);
        buffer.append(pair.getName());
        String pairValue = pair.getValue();
        if (pairValue == null) {
            return;
        }
        buffer.append('=');
        if (!isQuoted) {
            int index = 0;
            while (index < pairValue.length() && !isQuoted) {
                isQuoted = " ;,:@()<>\\\"/[]?={}\t".indexOf(pairValue.charAt(index)) >= 0;
                index++;
            }
        }
        if (isQuoted) {
            buffer.append('\"');
        }
        for (int index = 0; index < pairValue.length(); index++) {
            char c2 = pairValue.charAt(index);
            if ("\"\\".indexOf(c2) >= 0) {
                buffer.append('\\');
            }
            buffer.append(c2);
        }
        if (isQuoted) {
            buffer.append('\"');
        }
    }

    /**
     * Here it is the input elements that are cast to Bundle, while function's results are stored.
     * getClass() throws NullPointerException on a null element before function runs.
     */
    public static ImmutableList mapToImmutableList(List mediaItems, Function function) {
        ImmutableList.Builder builder = ImmutableList.builder();
        for (int i = 0; i < mediaItems.size(); ++i) {
            Bundle mediaItem = (Bundle) mediaItems.get(i);
            mediaItem.getClass();
            builder.add(function.apply(mediaItem));
        }
        return builder.build();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves unchanged. Declaring a
        // RuntimeException return type lets callers write throw sneakyThrow(t) where a statement
        // must end in a throw.
        throw (T) thrown;
    }


    /** The byte source that consumeSeiMessages and consumeCaptionData read (a caption track's NAL unit). */
    public abstract static class ByteReader {
        /**
         * Index of the next byte to read; consumeSeiMessages reads it directly to compute where
         * the next message starts.
         */
        public int position;
        /**
         * End of the readable data; consumeSeiMessages jumps here when an SEI size is malformed.
         */
        public int limit;

        public abstract int bytesLeft();

        public abstract int readUnsignedByte();

        public abstract int readByte();

        public abstract int readInt();

        public abstract void skipBytes(int count);

        public abstract void setPosition(int position);
    }

    /** A caption output that consumeCaptionData hands each sample to. */
    public interface ActivityCallback {
        /**
         * Receives the number of bytes to take from data at its current position;
         * consumeCaptionData passes the caption sample length and part 0.
         */
        void appendData(int length, int part, ByteReader data);

        /**
         * consumeCaptionData calls this once after each append, with the SEI timestamp, flags 1,
         * offset 0 and null crypto data.
         */
        void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
    }
}
