/*
 * Turns a travel plan, its info items, events and message codes into one JSON document, and saves
 * it as a plain .json file or a ZIP that also holds the referenced images, then opens a share
 * chooser. The reverse path sniffs whether a picked file is a ZIP or JSON and parses it back. For
 * a ZIP it copies bundled images into app storage. remapImageNames and mapCommaSeparatedNames
 * rewrite the comma-separated image names in item and event notes, both when packing and when
 * unpacking, so the names in the JSON match the images in the archive or on disk. All JSON goes
 * through the one shared Gson instance.
 */
package com.quasavik.mylibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.media3.session.TravelPlanData;

import app.family.TravelTaskRunnable;
import app.travel.async.TravelCallback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.MultiActionHandler;
import com.quasavik.mylibrary.pop.PopTaskConsumer;


import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public abstract class PlanArchiveReader {

    /**
     * Shared by export and import, so the pretty-printed output and the parsed input follow the
     * same field mapping of MediaSessionData.
     */
    public static final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Builds the export document, writes it under the app's external files directory, then shares
     * it. Every failure shows a toast and stops, so nothing is shared after a failed write.
     */
    public static void exportPlan(final Activity activity, TravelPlanBean plan, List<TravelPlanInfoBean> infoList, List<TravelEventBean> eventList, HashMap<Integer, String> messages, final boolean asZip) {
        if (activity == null || plan == null) return;

        final MediaSessionData data = new MediaSessionData();
        // Format marker stored in the document.
        data.format = "travel_plan_v1";
        AppUtils.now();


        final TravelPlanData planBean = new TravelPlanData();
        planBean.id = plan.getId();
        planBean.name = plan.getName();
        planBean.startDate = plan.getStartDate();
        planBean.endDate = plan.getEndDate();
        planBean.remark = plan.getRemark();
        planBean.count = plan.getCount();
        planBean.contactId = plan.getContactId();
        planBean.personalNoteIdList = plan.getPersonalNoteIdList();
        planBean.multiPlaceEnabled = plan.isMultiPlaceEnabled();
        planBean.placeNames = plan.getPlaceNames();
        data.controller = planBean;


        // Info items become ScheduleItem entries in data.queue. Null entries are skipped, and a
        // null list gives an empty list rather than a missing one.
        data.queue = new ArrayList<>();
        if (infoList != null) {
            for (TravelPlanInfoBean info : infoList) {
                if (info == null) continue;
                final ScheduleItem infoData = new ScheduleItem();
                infoData.title = info.getId();
                info.getParentId();
                infoData.subtitle = info.getName();
                infoData.count = info.getType();
                infoData.enabled = info.isReservation();

                infoData.category = info.getRemark();
                infoData.description = info.getLink();
                infoData.location = info.getAppPackageName();
                infoData.time = info.getPlaceName();
                infoData.note = info.getImage();
                data.queue.add(infoData);
            }
        }


        // Events become ExportPlanEvent entries in data.items. Null handling is the same as for
        // the queue.
        data.items = new ArrayList<>();
        if (eventList != null) {
            for (TravelEventBean event : eventList) {
                if (event == null) continue;
                final ExportPlanEvent eventData = new ExportPlanEvent();
                event.getId();
                eventData.infoTitle = event.getInfoId();
                eventData.dayIndex = event.getDay();
                eventData.title = event.getHour();
                eventData.category = event.getName();
                eventData.description = event.getRemark();
                eventData.status = event.getReservationStatus();
                eventData.time = event.getReservationDate();
                eventData.note = event.getImage();
                data.items.add(eventData);
            }
        }


        // Each message code becomes a track. Order follows HashMap iteration, so it is not
        // guaranteed.
        data.tracks = new ArrayList<>();
        if (messages != null) {
            for (Map.Entry<Integer, String> entry : messages.entrySet()) {
                final ImportResult track = new ImportResult();
                track.code = entry.getKey();
                String value = entry.getValue();
                // A null message is stored as an empty string.
                track.message = (value == null) ? "" : value;
                data.tracks.add(track);
            }
        }

        // Returns null when external storage is unavailable, which ends the export with a toast.
        final File externalDir = activity.getExternalFilesDir(null);
        if (externalDir == null) {
            AppDataUtils.showLongToast(activity, "导出失败：无法访问目录");
            return;
        }
        final File exportDir = new File(externalDir, "travel_plan_export");
        // mkdirs runs only when the folder is missing, and a failed create aborts the export.
        if (!exportDir.exists() && !exportDir.mkdirs()) {
            AppDataUtils.showLongToast(activity, "导出失败：无法创建目录");
            return;
        }

        String base = data.controller.name;
        if (!TextUtils.isEmpty(base)) {
            // Replace characters that are not allowed in file names
            base = base.replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
        }
        // A plan name that is null, empty, or emptied by sanitising falls back to a fixed base
        // name. For example, "My Trip/Day 1" becomes "My_Trip_Day_1", since each run of unsafe
        // characters turns into one underscore.
        if (TextUtils.isEmpty(base)) {
            base = "travel_plan";
        }

        // Uses the yyyyMMdd_HHmmss stamp so repeated exports of the same plan get distinct file
        // names, except within the same second.
        final String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new java.util.Date());
        final File file = new File(exportDir, base + "_" + stamp + (asZip ? ".zip" : ".json"));


        try {
            if (asZip) {
                // The JSON entry inside the ZIP shares the archive's base name and stamp, with a
                // .json extension.
                writePlanZip(activity, file, (base + "_" + stamp + ".json"), data);
            } else {
                try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
                    writer.write(gson.toJson(data));
                }
            }
        } catch (Exception e) {
            AppDataUtils.showLongToast(activity, "导出失败：写入文件失败");
            return;
        }


        // The authority must match a FileProvider declared as packageName + ".provider".
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the private file.
        try {
            final Uri uri = FileProvider.getUriForFile(
                    activity,
                    activity.getPackageName() + ".provider",
                    file
            );
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, asZip ? "application/zip" : "application/json");
            activity.startActivity(Intent.createChooser(intent, asZip ? "分享 ZIP" : "分享 JSON"));
        } catch (Exception e) {

            AppDataUtils.showLongToast(activity, "导出失败：无法分享文件");
        }
    }
    /**
     * Rejects a missing context or uri through onError3 right away. Otherwise the import work runs
     * on a new thread, with a main-looper Handler handed to the runnable.
     */
    public static void importPlanInBackground(Context context, Uri uri, final TravelCallback onResult) {
        if (context == null || uri == null) {
            onResult.onError3("导入失败：未选择文件");
            return;
        }
        // The application context lives longer than any Activity, so the background thread keeps
        // no Activity reference.
        final Context appContext = context.getApplicationContext();


        final Handler handler = new Handler(Looper.getMainLooper());
        final Thread worker = new Thread(new TravelTaskRunnable(appContext, uri, handler, onResult, 7));
        worker.start();
    }
    /**
     * Chooses ZIP or JSON parsing from the content, not the file name. It returns null when the
     * resolver yields no stream, and null or a partly filled object from Gson.
     */
    public static MediaSessionData readPlan(Context context, Uri uri, boolean extractImages) throws IOException {
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (is == null) {
                return null;
            }
            try (BufferedInputStream bis = new BufferedInputStream(is)) {
                if (bis.markSupported()) {
                    // Marks the stream so the two peeked bytes can be reset. The stream is closed
                    // anyway before either parser opens its own stream.
                    bis.mark(4);
                    int b0 = bis.read();
                    int b1 = bis.read();
                    bis.reset();
                    // ZIP archives start with the bytes "PK"
                    boolean isZip = (b0 == 0x50 && b1 == 0x4B);
                    if (isZip) {
                        return readPlanFromZip(context, uri, extractImages);
                    }
                }
            }
        }

        // Not a ZIP, or mark unsupported: the uri is opened a second time and parsed whole as
        // UTF-8 JSON.
        try (InputStream is2 = context.getContentResolver().openInputStream(uri);
             Reader reader = new InputStreamReader(is2, "UTF-8")) {
            return gson.fromJson(reader, MediaSessionData.class);
        }
    }


    /**
     * Reads the archive in one pass. Only the first .json entry is parsed, and image entries under
     * images/ are copied out when extractImages is set. Images seen before the JSON are still
     * remapped, because remapping waits until the loop ends.
     */
    public static MediaSessionData readPlanFromZip(Context context, Uri uri, boolean extractImages) throws IOException {
        MediaSessionData result = null;
        final HashMap<String, String> imageNameMap = new HashMap<>();

        try (InputStream is = context.getContentResolver().openInputStream(uri);
             ZipInputStream zis = new ZipInputStream(is)) {
            final byte[] buffer = new byte[4096];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                final String name = entry.getName();


                if (entry.isDirectory() || TextUtils.isEmpty(name)) {
                    zis.closeEntry();
                    continue;
                }


                // Once result is set, a later .json entry falls through to the image branch or is
                // ignored.
                if (name.endsWith(".json") && result == null) {
                    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    final byte[] jsonBuffer = new byte[4096];
                    int read;
                    while ((read = zis.read(jsonBuffer)) != -1) {
                        bos.write(jsonBuffer, 0, read);
                    }
                    // The entry is buffered fully, because Gson reading zis directly could consume
                    // past the entry boundary.
                    result = gson.fromJson(bos.toString("UTF-8"), MediaSessionData.class);
                } else if (extractImages && name.startsWith("images/") && AppDataUtils.isImageFileName(name)) {
                    final int idx = name.lastIndexOf('/');
                    // Keeps only the last path segment. For example, "images/a b.jpg" gives "a
                    // b.jpg", and the guard keeps the full name when it ends in "/".
                    final String imgOriginalName = (idx >= 0 && idx < name.length() - 1) ? name.substring(idx + 1) : name;
                    // Prefixes the current milliseconds to avoid clashing with existing files. For
                    // example, "a b.jpg" becomes "<millis>_a_b.jpg".
                    final String newName = System.currentTimeMillis()
                            + "_" + (TextUtils.isEmpty(imgOriginalName) ? "" : imgOriginalName.replaceAll("[\\\\/:*?\"<>|\\s]+", "_"));


                    final File outFile = AppDataUtils.getFileInFilesDir(context, newName);
                    try (FileOutputStream fos = new FileOutputStream(outFile)) {
                        int len;
                        while ((len = zis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    }
                    // Maps the full entry name, including "images/", to the stored file name. This
                    // pairs with the names written into the notes by writePlanZip.
                    imageNameMap.put(name, newName);
                }

                // Closes each entry, including the skipped ones, so getNextEntry moves on cleanly.
                zis.closeEntry();
            }
        }


        // Notes are rewritten only when a plan was parsed and at least one image was extracted.
        if (result != null && !imageNameMap.isEmpty()) {
        remapImageNames(result, new MultiActionHandler(imageNameMap,6));
        }
        return result;
    }


    /**
     * Applies the mapper to the note field of each non-null queue item and event, in place. The
     * lists themselves must already be set or null.
     */
    public static void remapImageNames(MediaSessionData data, StringTransformer2 mapper) {
        final List<ScheduleItem> list1 = data.queue;
        if (list1 != null) {
            for (ScheduleItem p : list1) {
                if (p == null) continue;
                p.note = mapCommaSeparatedNames(p.note, mapper);
            }
        }
        final List<ExportPlanEvent> list2 = data.items;
        if (list2 != null) {
            for (ExportPlanEvent e : list2) {
                if (e == null) continue;
                e.note = mapCommaSeparatedNames(e.note, mapper);
            }
        }
    }


    /**
     * Splits on commas, trims each name, and drops blanks and names the mapper maps to empty. For
     * example, " a.jpg, ,b.png" with b.png mapped to "" returns only a.jpg's mapping.
     */
    public static String mapCommaSeparatedNames(String csv, StringTransformer2 mapper) {
        // A null or empty input becomes "", so a null note comes back empty after remapping.
        if (TextUtils.isEmpty(csv)) return "";
        final String[] names = csv.split(",");
        final StringBuilder out = new StringBuilder();
        for (String s : names) {
            s = s.trim();
            if (TextUtils.isEmpty(s)) continue;
            final String mapped = mapper.transform(s);
            if (TextUtils.isEmpty(mapped)) continue;
            if (out.length() > 0) out.append(",");
            out.append(mapped);
        }
        return out.toString();
    }

    /**
     * Remaps notes before serialising, so the JSON entry refers to the archive names. The data
     * object is modified in place.
     */
    public static void writePlanZip(Context context, File zipFile, String planJsonEntryName, MediaSessionData data) throws IOException {

        // LinkedHashMap keeps the image entries in the order they were collected.
        final LinkedHashMap<String, File> entryToFile = new LinkedHashMap<>();
        final HashMap<String, String> imageNameMap = new HashMap<>();

        // Collects the image files to pack and rewrites their names in the plan data
        remapImageNames(data, new PopTaskConsumer(context, entryToFile, imageNameMap));


        try (FileOutputStream fos = new FileOutputStream(zipFile);
             ZipOutputStream zos = new ZipOutputStream(fos)) {

            // The plan JSON is written as the first entry, ahead of the images.
            zos.putNextEntry(new ZipEntry(planJsonEntryName));
            zos.write(gson.toJson(data).getBytes("UTF-8"));
            zos.closeEntry();

            final byte[] buffer = new byte[4096];
            for (Map.Entry<String, File> e : entryToFile.entrySet()) {
                final File file = e.getValue();
                // Files that are listed but missing are skipped silently, while their names stay
                // in the JSON notes.
                if (file == null || !file.exists() || !file.isFile()) continue;

                zos.putNextEntry(new ZipEntry(e.getKey()));
                try (InputStream is = new FileInputStream(file)) {
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        zos.write(buffer, 0, len);
                    }
                }
                zos.closeEntry();
            }
        }
    }
}
