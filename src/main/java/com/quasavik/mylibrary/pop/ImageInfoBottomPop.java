/*
 * Bottom sheet listing details of an image file. The caller sets file before the popup is shown.
 * onCreate calls getFileInfo, which builds an insertion-ordered map of Chinese labels to values
 * from the file's path, its size and its EXIF tags. Each entry becomes a TextPair row for an
 * ItemTypeAdapter. putExifAttribute adds one tag, turning exposure time, flash and orientation
 * codes into readable text. formatFileSize renders byte counts in binary units.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.media.ExifInterface;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemTypeAdapter;
import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImageInfoBottomPop extends BottomPopupView {

    public File file;
    public ItemTypeAdapter adapter;

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_image_info_bottom;
    }

    public ImageInfoBottomPop(Context context) {
        super(context);
    }

    @Override
    public final void onCreate() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false));
        adapter = new ItemTypeAdapter(19);
        recyclerView.setAdapter(adapter);

        // 读取文件信息
        LinkedHashMap<String, String> infoMap = getFileInfo(file);
        // The map's order carries over to the list, so rows appear as path, size and time, then
        // whichever camera and image tags are present.
        List<TextPair> infoList = new ArrayList<>();
        for (Map.Entry<String, String> entry : infoMap.entrySet()) {
            TextPair infoItem = new TextPair();
            infoItem.first = entry.getKey();
            infoItem.second = entry.getValue();
            infoList.add(infoItem);
        }
        adapter.setList(infoList);
    }

    /**
     * If building the ExifInterface throws, the map holds only the error row, because path and
     * size are put after it. Tags missing from the file simply get no row.
     */
    private static LinkedHashMap<String, String> getFileInfo(File file) {
        LinkedHashMap<String, String> infoMap = new LinkedHashMap<>();
        // The pattern mirrors the colon-separated layout EXIF uses for TAG_DATETIME, so either
        // time row reads alike.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());

            // 文件基本信息
            infoMap.put("文件路径", file.getAbsolutePath());
            infoMap.put("文件大小", formatFileSize(file.length()));

            // 相机信息
            String dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            // The row's label follows its source: capture time when EXIF has a date, otherwise the
            // file's last-modified time.
            if (dateTime != null) {
                infoMap.put("拍摄时间", dateTime);
            } else {
                infoMap.put("修改时间", dateFormat.format(new Date(file.lastModified())));
            }

            putExifAttribute(exif, infoMap, ExifInterface.TAG_MAKE, "相机品牌");
            putExifAttribute(exif, infoMap, ExifInterface.TAG_MODEL, "相机型号");
            putExifAttribute(exif, infoMap, ExifInterface.TAG_APERTURE_VALUE, "光圈值");
            putExifAttribute(exif, infoMap, ExifInterface.TAG_EXPOSURE_TIME, "曝光时间");
            putExifAttribute(exif, infoMap, ExifInterface.TAG_FOCAL_LENGTH, "焦距");
            putExifAttribute(exif, infoMap, ExifInterface.TAG_FLASH, "闪光灯模式");
            putExifAttribute(exif, infoMap, ExifInterface.TAG_WHITE_BALANCE, "白平衡");
            putExifAttribute(exif, infoMap, ExifInterface.TAG_METERING_MODE, "测光模式");
            putExifAttribute(exif, infoMap, ExifInterface.TAG_EXPOSURE_MODE, "曝光模式");

            // 图像信息
            putExifAttribute(exif, infoMap, ExifInterface.TAG_IMAGE_WIDTH, "图像宽度");
            putExifAttribute(exif, infoMap, ExifInterface.TAG_IMAGE_LENGTH, "图像高度");
            putExifAttribute(exif, infoMap, ExifInterface.TAG_ORIENTATION, "方向");

        } catch (IOException e) {
            e.printStackTrace();
            infoMap.put("错误", "读取EXIF信息失败");
        }

        return infoMap;
    }

    /**
     * Adds nothing for a missing or empty tag. Otherwise the value, possibly rewritten, goes under
     * key and replaces any earlier value there.
     */
    public static void putExifAttribute(ExifInterface exif, LinkedHashMap<String, String> infoMap,
                                        String tag, String key){
        String value = exif.getAttribute(tag);
        if (value != null && !value.isEmpty()) {
            // 特殊处理某些字段
            switch (tag) {
                case ExifInterface.TAG_EXPOSURE_TIME:
                    try {
                        // "1/250" becomes "1/250秒", and "10/4" becomes "2.5秒" with one decimal in
                        // the default locale. A value without exactly two slash-separated parts is
                        // kept as is, and a parse failure is logged and keeps the raw text.
                        String[] parts = value.split("/");
                        if (parts.length == 2) {
                            double numerator = Double.parseDouble(parts[0]);
                            double denominator = Double.parseDouble(parts[1]);
                            if (numerator == 1)value = "1/" + (int) denominator + "秒";
                            else value = String.format(Locale.getDefault(), "%.1f秒", numerator / denominator);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ExifInterface.TAG_FLASH:
                    // Only codes 0, 1, 5 and 7 get a description; any other code, e.g. 16, is
                    // shown as 未知(16).
                    switch (value) {
                        case "0":
                            value = "未闪光";
                            break;
                        case "1":
                            value = "闪光";
                            break;
                        case "5":
                            value = "闪光但未检测到反射光";
                            break;
                        case "7":
                            value = "闪光且检测到反射光";
                            break;
                        default:
                            value = "未知(" + value + ")";
                            break;
                    }
                    break;
                case ExifInterface.TAG_ORIENTATION:
                    // Codes 1, 3, 6 and 8 are named; any other, e.g. 2, becomes 未知(2).
                    switch (value) {
                        case "1":
                            value = "正常";
                            break;
                        case "3":
                            value = "180度旋转";
                            break;
                        case "6":
                            value = "顺时针90度旋转";
                            break;
                        case "8":
                            value = "逆时针90度旋转";
                            break;
                        default:
                            value = "未知(" + value + ")";
                            break;
                    }
                    break;
            }

            infoMap.put(key, value);
        }
    }

    /**
     * The unit index is floor(log1024(size)). For 1536, log10(1536)/log10(1024) ≈ 1.06 gives index
     * 1, and 1536/1024 = 1.5 gives "1.5 KB". For 1023 the ratio is ≈ 0.9998, giving "1,023 B".
     * Zero and negatives return "0 B" before log10 is reached.
     */
    public static String formatFileSize(long size) {
        if (size <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
