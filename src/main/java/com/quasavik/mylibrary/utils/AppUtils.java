/*
 * Static helpers shared across the app's screens: date and time strings, pinyin conversion of
 * Chinese text, a streaming reader for the parts of an xlsx spreadsheet package, queries and
 * rewrites over the outfit tag, item and formula tables, an HTML page builder for a travel plan,
 * TextView highlighting, and the daily app-lock check. The spreadsheet readers fit together: theme
 * colors feed the style fill table, readWorkbookFirstSheetId yields the id
 * resolveRelationshipTarget turns into a sheet path, and shared strings plus fill colors let
 * readSheetCells build a grid. The only non-final static field is lockBypassed, read by
 * tryLaunchLock.
 */
package com.quasavik.mylibrary.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.LockActivity;
import com.quasavik.mylibrary.activity.SortKeyExtractor;
import com.quasavik.mylibrary.bean.LoadState;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.pop.TextChoosePop;

import pinyin.PinyinTable;
import travel.plan.LabeledFlag;
import app.data2.AppDataUtils;
import app.store.StringUtils;
import app.disposal.HabitUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class AppUtils {
    public static final Object sharedLock = new Object();
    /**
     * When true, tryLaunchLock returns false at once without reading the stored lock state; the
     * flag lives only as long as the process, since nothing here saves it.
     */
    public static boolean lockBypassed;

    // Excel's legacy indexed color palette (64 entries)
    public static final int[] indexedColorPalette = new int[]{
            0xFF000000, 0xFFFFFFFF, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFFFF00FF, 0xFF00FFFF,
            0xFF000000, 0xFFFFFFFF, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFFFF00FF, 0xFF00FFFF,
            0xFF800000, 0xFF008000, 0xFF000080, 0xFF808000, 0xFF800080, 0xFF008080, 0xFFC0C0C0, 0xFF808080,
            0xFF9999FF, 0xFF993366, 0xFFFFFFCC, 0xFFCCFFFF, 0xFF660066, 0xFFFF8080, 0xFF0066CC, 0xFFCCCCFF,
            0xFF000080, 0xFFFF00FF, 0xFFFFFF00, 0xFF00FFFF, 0xFF800080, 0xFF800000, 0xFF008080, 0xFF0000FF,
            0xFF00CCFF, 0xFFCCFFFF, 0xFFCCFFCC, 0xFFFFFF99, 0xFF99CCFF, 0xFFFF99CC, 0xFFCC99FF, 0xFFFFCC99,
            0xFF3366FF, 0xFF33CCCC, 0xFF99CC00, 0xFFFFCC00, 0xFFFF9900, 0xFFFF6600, 0xFF666699, 0xFF969696,
            0xFF003366, 0xFF339966, 0xFF003300, 0xFF333300, 0xFF993300, 0xFF993366, 0xFF333399, 0xFF333333
    };

    /**
     * Indexed by an event's reservation status; buildPlanHtml reads only indices 1 to 3, so the
     * empty entry at 0 never reaches the page.
     */
    public static final String[] reservationStatusLabels = new String[]{"", "✅ 已预订", "🕐 待确认", "❌ 未预订"};

    /**
     * Indexed by the place type 0 to 3 carried by infos and events; placeIcons is indexed by the
     * same number, so both arrays must keep the same order.
     */
    public static final String[] placeTypeNames = new String[]{"餐厅", "景点", "酒店", "出行"};

    public static final String[] placeIcons = new String[]{"🍽️", "📍", "🏨", "🚗"};

    /**
     * getCategoryIndex searches only the first six entries and returns 6 for anything else, so the
     * last entry acts as the catch-all category.
     */
    public static final String[] outfitCategories = new String[]{"上装", "下装", "鞋履", "配饰", "颜色", "风格", "其他"};

    /**
     * Each row holds a key, a display name, a package name and a URI prefix to which a keyword or
     * address is appended; the first row's package entry is empty.
     */
    public static final String[][] mapAppProviders = new String[][]{
            {"gaode", "高德地图", "", "androidamap://poi?sourceApplication=mylibrary&keywords="},
            {"baidu", "百度地图", "com.baidu.BaiduMap", "baidumap://map/geocoder?address="},
            {"tencent", "腾讯地图", "com.tencent.map", "qqmap://map/geocoder?address="}
    };

    /**
     * Each of these date helpers builds its own SimpleDateFormat per call with the default locale,
     * so calls from different threads share no formatter state.
     */
    public static String todayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * The eight-character form that formatCompactDate splits back into yyyy-MM-dd.
     */
    public static String todayCompact() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    public static String currentMonth() {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date());
    }

    public static String currentYear() {
        return new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
    }

    /**
     * Day of month plus clock time only, with no month or year.
     */
    public static String currentDayTime() {
        return new SimpleDateFormat("dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * The same pattern that formatRelativeTime parses and findOrCreateTag writes; several alias
     * methods near the end of the class return this value.
     */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * Splits a comma-separated name list, trimming each name and dropping empty and repeated
     * ones, in first-seen order. null gives an empty list.
     */
    public static ArrayList<String> splitToDistinctList(String names) {
        LinkedHashSet<String> set = new LinkedHashSet<>();
        if (names != null) {
            // split(",") keeps inner empty pieces, which the emptiness check then skips; the
            // LinkedHashSet drops repeats while keeping first-seen order, e.g. " a, b,,a " gives
            // [a, b].
            for (String name : names.split(",")) {
                String trimmed = name.trim();
                if (!trimmed.isEmpty()) set.add(trimmed);
            }
        }
        return new ArrayList<>(set);
    }

    /**
     * The counterpart of splitToDistinctList: trimmed, non-empty, distinct names joined with ",".
     */
    public static String joinUniqueStrings(List<String> names) {
        LinkedHashSet<String> set = new LinkedHashSet<>();
        if (names != null) {
            for (String name : names) {
                if (name != null && !name.trim().isEmpty()) set.add(name.trim());
            }
        }
        // Joining an empty set gives an empty string, so null, empty or all-blank input yields "".
        return TextUtils.join(",", set);
    }

    public static String faviconUrl(String domain) {
        // The domain is appended as given, without encoding or validation.
        return "https://favicon.im/" + domain;
    }

    /**
     * Replaces each character PinyinTable knows by the first letter of its syllable, keeps every
     * other character as it is, and lowercases the result; "A1" followed by two table characters
     * becomes "a1" plus their two initials. A null str throws NullPointerException.
     */
    public static String toPinyinInitials(String str) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            char ch = str.charAt(i);
            if (PinyinTable.isPinyinChar(ch)) {
                // '〇' is mapped to "LING" directly instead of being looked up; any other table
                // character takes its syllable from table at indexOf(ch), and only that syllable's
                // first character is kept.
                String py = PinyinTable.isPinyinChar(ch) ? (ch == '〇' ? "LING" : PinyinTable.table[PinyinTable.indexOf(ch)]) : String.valueOf(ch);
                builder.append(py.charAt(0));
            } else {
                builder.append(ch);
            }
            i++;
        }
        return builder.toString().toLowerCase();
    }

    /**
     * Same walk as toPinyinInitials, but whole syllables are appended with no separator, so
     * adjacent syllables run together before the final lowercasing.
     */
    public static String toPinyin(String str) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            char ch = str.charAt(i);
            if (PinyinTable.isPinyinChar(ch)) {
                String py = PinyinTable.isPinyinChar(ch) ? (ch == '〇' ? "LING" : PinyinTable.table[PinyinTable.indexOf(ch)]) : String.valueOf(ch);
                builder.append(py);
            } else {
                builder.append(ch);
            }
            i++;
        }
        return builder.toString().toLowerCase();
    }

    public static String weekStartDate() {
        Calendar cal = Calendar.getInstance();
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 and Monday 2, so diff is the number of days since Monday;
        // Sunday gives -1, corrected to 6, which makes Sunday the last day of the week rather than
        // the first.
        int diff = dayOfWeek - Calendar.MONDAY;
        if (diff < 0) diff += 7;
        cal.add(Calendar.DATE, -diff);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal.getTime());
    }

    public static String tomorrowDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over month and year ends, so the last day of a year gives
        // the first day of the next.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        return sdf.format(cal.getTime());
    }

    /**
     * The days of the year ("yyyy") that have an entry of their own, for OneDayCalendarActivity's
     * year: the diary notes (category 日记, where the daily reflections moved), one
     * DayColorInfo(yyyy-MM-dd of the note, its content) each, oldest first.
     */
    public static ArrayList<com.quasavik.mylibrary.bean.DayColorInfo> getYearEvents(Context context, String year) {
        ArrayList<com.quasavik.mylibrary.bean.DayColorInfo> list = new ArrayList<>();
        // A new helper is opened per call and closed before returning, together with the database
        // it opened.
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        // create_time is matched by the text prefix "yyyy-", so it must be stored as text
        // beginning with the year; substr(…, 1, 10) keeps its yyyy-MM-dd part. Several notes on
        // one day give several entries with the same date.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT substr(n.create_time, 1, 10), n.content FROM personal_note n"
                + " JOIN personal_note_category c ON n.category_id = c.id WHERE c.name = ? AND n.create_time LIKE ?"
                + " ORDER BY n.create_time ASC", new String[]{"日记", year + "-%"});
        while (cursor.moveToNext()) {
            list.add(new com.quasavik.mylibrary.bean.DayColorInfo(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        helper.close();
        return list;
    }

    public static Integer toMinutes(String hhmm) {
        // "HH:mm" as minutes of the day; null when the text is null or not HH:mm.
        if (hhmm == null || !hhmm.trim().matches("\\d{1,2}:\\d{2}")) return null;
        String[] parts = hhmm.trim().split(":");
        // e.g. " 9:05 " trims to "9:05" and gives 9 * 60 + 5 = 545.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    public static String formatTimeOfDay(long timestamp) {
        try {
            // The upper bound is recomputed per call as now plus 3153600000000 ms (36,500 days);
            // negative or later timestamps, and any exception while formatting, fall through to
            // "00:00:00".
            if (timestamp >= 0 && timestamp <= System.currentTimeMillis() + 3153600000000L) {
                Instant instant = Instant.ofEpochMilli(timestamp);
                ZoneId zone = ZoneId.systemDefault();
                LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, zone);
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
                return localDateTime.format(formatter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00:00";
    }

    public static XmlPullParser newXmlPullParser() throws XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // With namespace processing off, element and attribute names keep their prefixes (such as
        // "r:id" or "a:clrScheme"), which is why getAttributeIgnoringNs and readThemeColors strip
        // prefixes themselves.
        factory.setNamespaceAware(false);
        return factory.newPullParser();
    }

    public static Integer parseArgbColor(String value) {
        if (value == null) {
            return null;
        } else {
            try {
                // Six hex digits get an "FF" prefix; the mask then keeps only the low 24 RGB bits
                // and forces alpha to 0xFF, so any alpha in an eight-digit value is dropped, e.g.
                // "80FF0000" gives 0xFFFF0000. Non-hex text or text too long for a long lands in
                // the catch and returns null.
                String normalized = value.length() == 6 ? "FF" + value : value;
                long parsed = Long.parseLong(normalized, 16);
                return (int) (0xFF000000L | parsed & 0xFFFFFFL);
            } catch (Exception ignored) {
                return null;
            }
        }
    }

    /**
     * Reads the pipe-and-comma form into a list of lists of id strings: "a,b||c," gives [[a, b],
     * [c]], since empty ids and empty groups are dropped; ids are not trimmed. Text starting with
     * "[" goes to parseCombo, which hands every other text back here, so the two accept either
     * form without looping.
     */
    public static ArrayList parseNestedIdGroups(String value) {
        // The formula form stores the groups as JSON ([["a","b"],["c"]]), which parseCombo reads.
        if (value != null && value.startsWith("[")) return parseCombo(value);
        ArrayList nestedIds = new ArrayList();
        if (TextUtils.isEmpty(value)) {
            return nestedIds;
        } else {
            // split takes a regex, so the pipe must be escaped to act as a literal separator.
            String[] groups = value.split("\\|");

            for (String group : groups) {
                ArrayList ids = new ArrayList();
                if (!TextUtils.isEmpty(group)) {
                    String[] itemIds = group.split(",");

                    for (String itemId : itemIds) {
                        if (!TextUtils.isEmpty(itemId)) {
                            ids.add(itemId);
                        }
                    }
                }

                if (!ids.isEmpty()) {
                    nestedIds.add(ids);
                }
            }

            return nestedIds;
        }
    }

    /**
     * Maps id to name for the given tag ids; ids not found in outfit_tags are simply absent from
     * the map, and an empty or all-blank collection returns an empty map without querying.
     */
    public static HashMap queryTagNames(SQLiteDatabase db, AbstractCollection tagIds) {
        HashMap names = new HashMap();
        if (tagIds.isEmpty()) {
            return names;
        } else {
            ArrayList distinctIds = new ArrayList();
            // The raw collection must hold Strings; the LinkedHashSet removes duplicates so each
            // id gets one placeholder, and null or empty ids are skipped by the check below.
            LinkedHashSet<String> seenIds = new LinkedHashSet<String>(tagIds);
            for (String tagIdKey : seenIds) {
                if (!TextUtils.isEmpty(tagIdKey)) {
                    distinctIds.add(tagIdKey);
                }
            }

            if (distinctIds.isEmpty()) {
                return names;
            } else {
                StringBuilder placeholders = new StringBuilder();

                // One "?" per distinct id, e.g. three ids build "?,?,?", and the ids are bound as
                // query arguments rather than written into the SQL text.
                for (int i = 0; i < distinctIds.size(); ++i) {
                    if (i > 0) {
                        placeholders.append(',');
                    }

                    placeholders.append('?');
                }

                String sql = "SELECT id, name FROM outfit_tags WHERE id IN (" + placeholders + ")";
                Cursor cursor = db.rawQuery(sql, (String[]) distinctIds.toArray(new String[0]));

                try {
                    while (cursor.moveToNext()) {
                        names.put(cursor.getString(0), cursor.getString(1));
                    }
                } finally {
                    cursor.close();
                }

                return names;
            }
        }
    }

    public static String readWorkbookFirstSheetId(ZipFile zipFile) throws IOException, XmlPullParserException {
        // Returns an attribute of the first <sheet> element, or null when the workbook part or any
        // sheet element is missing. Since a plain "id" is absent there, the prefix-ignoring lookup
        // finds a prefixed one such as r:id, the relationship id that resolveRelationshipTarget
        // takes, while sheetId does not match.
        ZipEntry entry = zipFile.getEntry("xl/workbook.xml");
        if (entry == null) {
            return null;
        } else {
            // try-with-resources closes the entry stream on the early return inside the loop as
            // well.
            try (InputStream inputStream = zipFile.getInputStream(entry)) {
                XmlPullParser parser = newXmlPullParser();
                parser.setInput(inputStream, "UTF-8");

                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "sheet".equals(parser.getName())) {
                        return getAttributeIgnoringNs(parser, "id");
                    }
                }

                return null;
            }
        }
    }

    /**
     * Collects each <si> item's text into a list whose position is the number stored in cells of
     * type "s". Text from every <t> inside an <si> is concatenated, so rich-text runs become one
     * string; an <si> without <t> adds "", and a missing part gives an empty list.
     */
    public static ArrayList readSharedStrings(ZipFile zipFile) throws IOException, XmlPullParserException {
        ArrayList values = new ArrayList();
        ZipEntry entry = zipFile.getEntry("xl/sharedStrings.xml");
        if (entry == null) {
            return values;
        } else {
            try (InputStream inputStream = zipFile.getInputStream(entry)) {
                XmlPullParser parser = newXmlPullParser();
                parser.setInput(inputStream, "UTF-8");
                int event = parser.getEventType();
                // item is non-null only between <si> and </si>, and inText is true only inside
                // <t>, so whitespace between elements and <t> text outside an item is not
                // collected.
                StringBuilder item = null;
                boolean inText = false;

                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        if ("si".equals(parser.getName())) {
                            item = new StringBuilder();
                        } else if ("t".equals(parser.getName())) {
                            inText = true;
                        }
                    } else if (event == XmlPullParser.TEXT) {
                        if (item != null && inText) {
                            item.append(parser.getText());
                        }
                    } else if (event == XmlPullParser.END_TAG) {
                        if ("t".equals(parser.getName())) {
                            inText = false;
                        } else if ("si".equals(parser.getName())) {
                            values.add(item == null ? "" : item.toString());
                            item = null;
                        }
                    }

                    event = parser.next();
                }

                return values;
            }
        }
    }

    public static com.google.android.flexbox.ExcelSheet readSheetCells(ZipFile zipFile, String sheetPath, ArrayList sharedStrings, ArrayList fillColors) throws IOException, XmlPullParserException {
        // Streams one worksheet part into a dense grid. Each cell's text goes through
        // convertCellValue and is paired with the fill color found at the cell's style index in
        // fillColors, the list readCellFillColors builds. Cells are stored sparsely first, then
        // padded into a rectangle; a missing part returns null, and a sheet without cells gives an
        // ExcelSheet with an empty row list.
        ZipEntry entry = zipFile.getEntry(sheetPath);
        if (entry == null) {
            return null;
        } else {
            // Row index to a map of column index to KeyColorPair, filled as cells close.
            HashMap rowMap = new HashMap();
            int frozenColumns = 0;
            int currentRow = -1;
            // nextRow and nextColumn are where a row or cell without an r attribute lands: one
            // past the previous row or cell.
            int nextRow = 0;
            int nextColumn = 0;
            int targetColumn = -1;
            String cellType = null;
            int styleId = -1;
            // text is non-null only inside a <c>, which both scopes the <v>/<t> capture and marks
            // that a cell is open.
            StringBuilder text = null;
            int maxRow = -1;
            int maxColumn = -1;
            boolean readingText = false;

            try (InputStream inputStream = zipFile.getInputStream(entry)) {
                XmlPullParser parser = newXmlPullParser();
                parser.setInput(inputStream, "UTF-8");

                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        String tag = parser.getName();
                        if ("pane".equals(tag)) {
                            String state = getAttributeIgnoringNs(parser, "state");
                            if ("frozen".equals(state) || "frozenSplit".equals(state)) {
                                String xSplit = getAttributeIgnoringNs(parser, "xSplit");
                                if (xSplit != null) {
                                    try {
                                        // xSplit may be written with decimals, hence the double
                                        // parse and truncation; an unparsable value keeps the
                                        // previous count, 0 by default.
                                        frozenColumns = (int) Double.parseDouble(xSplit);
                                    } catch (Exception e) {
                                        // ignore
                                    }
                                }
                            }
                        } else if ("row".equals(tag)) {
                            String rowRef = getAttributeIgnoringNs(parser, "r");
                            if (rowRef != null) {
                                try {
                                    // r is 1-based, so row "5" becomes index 4; an unparsable r
                                    // leaves nextRow as it was, continuing the sequence from the
                                    // previous row.
                                    nextRow = Integer.parseInt(rowRef) - 1;
                                } catch (Exception e) {
                                    // ignore
                                }
                            }

                            currentRow = nextRow;
                            nextColumn = 0;
                            ++nextRow;
                        } else if ("c".equals(tag)) {
                            String ref = getAttributeIgnoringNs(parser, "r");
                            int colIndex;
                            if (ref != null) {
                                colIndex = 0;
                                int i = 0;

                                // Reads the leading capitals of a reference such as "AB12" as a
                                // bijective base-26 number with A=1 to Z=26: AB gives 1 * 26 + 2 =
                                // 28, and the -1 below turns that into index 27. Lowercase letters
                                // or digits end the scan.
                                while (i < ref.length()) {
                                    char ch = ref.charAt(i);
                                    if (ch < 'A' || ch > 'Z') {
                                        break;
                                    }

                                    colIndex = colIndex * 26 + ch - 64;
                                    ++i;
                                }

                                // i == 0 means the reference began with no capital letter, so the
                                // cell falls back to nextColumn.
                                if (i == 0) {
                                    colIndex = -1;
                                } else {
                                    colIndex = colIndex - 1;
                                }

                                if (colIndex < 0) {
                                    colIndex = nextColumn;
                                }
                            } else {
                                colIndex = nextColumn;
                            }

                            targetColumn = colIndex;
                            // A following cell without r then lands right after this one.
                            nextColumn = colIndex + 1;
                            cellType = getAttributeIgnoringNs(parser, "t");
                            String styleRef = getAttributeIgnoringNs(parser, "s");
                            styleId = -1;
                            if (styleRef != null) {
                                try {
                                    styleId = Integer.parseInt(styleRef);
                                } catch (Exception ignored) {
                                    // ignore
                                }
                            }

                            text = new StringBuilder();
                        } else if (text != null && ("v".equals(tag) || "t".equals(tag))) {
                            readingText = true;
                        }
                    } else if (event == XmlPullParser.TEXT) {
                        if (text != null && readingText) {
                            text.append(parser.getText());
                        }
                    } else if (event == XmlPullParser.END_TAG) {
                        String tag = parser.getName();
                        if ("v".equals(tag) || "t".equals(tag)) {
                            readingText = false;
                        } else if ("c".equals(tag) && text != null) {
                            String value = convertCellValue(cellType, text.toString(), sharedStrings);
                            Integer fillColor = null;
                            // A style index outside the list, or -1 when the cell had no s
                            // attribute, leaves the cell uncolored.
                            if (styleId >= 0 && styleId < fillColors.size()) {
                                fillColor = (Integer) fillColors.get(styleId);
                            }

                            // A cell seen before any <row> has currentRow -1 and is dropped.
                            if (currentRow >= 0 && targetColumn >= 0) {
                                Map<Integer, KeyColorPair> columnMap = (Map) rowMap.get(currentRow);
                                if (columnMap == null) {
                                    columnMap = new HashMap();
                                    rowMap.put(currentRow, columnMap);
                                }

                                columnMap.put(targetColumn, new KeyColorPair(value, fillColor));
                                if (currentRow > maxRow) {
                                    maxRow = currentRow;
                                }

                                if (targetColumn > maxColumn) {
                                    maxColumn = targetColumn;
                                }
                            }

                            // Clearing text closes the cell, so <v> or <t> text outside a cell is
                            // not captured.
                            text = null;
                            cellType = null;
                        }
                    }
                }
            }

            ArrayList values = new ArrayList();
            // Pads to maxRow + 1 rows by maxColumn + 1 columns with ("", null) cells; e.g. cells
            // only at A1 and C3 give a 3 by 3 grid with seven blanks, and rows missing from rowMap
            // become all-blank rows.
            if (maxRow >= 0 && maxColumn >= 0) {
                for (int rowIndex = 0; rowIndex <= maxRow; ++rowIndex) {
                    ArrayList<KeyColorPair> rowKeyColorPairs = new ArrayList();
                    Map<Integer, KeyColorPair> row = (Map) rowMap.get(rowIndex);

                    for (int columnIndex = 0; columnIndex <= maxColumn; ++columnIndex) {
                        KeyColorPair cell = row == null ? null : row.get(columnIndex);
                        if (cell == null) {
                            cell = new KeyColorPair("", (Integer) null);
                        }

                        rowKeyColorPairs.add(cell);
                    }

                    values.add(rowKeyColorPairs);
                }
            }

            return new com.google.android.flexbox.ExcelSheet(frozenColumns, values);
        }
    }

    public static String resolveRelationshipTarget(ZipFile zipFile, String relationshipId) throws IOException, XmlPullParserException {
        // Finds the Relationship whose Id equals relationshipId in the workbook's relationship
        // part and turns its Target into a path inside the zip. Returns null when the part or the
        // id is missing; relationshipId must be non-null, since equals is called on it.
        ZipEntry entry = zipFile.getEntry("xl/_rels/workbook.xml.rels");
        if (entry == null) {
            return null;
        }

        String target = null;
        try (InputStream inputStream = zipFile.getInputStream(entry)) {
            XmlPullParser parser = newXmlPullParser();
            parser.setInput(inputStream, "UTF-8");

            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "Relationship".equals(parser.getName())
                        && relationshipId.equals(getAttributeIgnoringNs(parser, "Id"))) {
                    target = getAttributeIgnoringNs(parser, "Target");
                    break;
                }
            }
        }

        if (target == null) {
            return null;
        }

        // An absolute target such as "/xl/worksheets/sheet1.xml" loses its leading slash, while a
        // relative "worksheets/sheet1.xml" is resolved against the xl folder by prefixing "xl/".
        if (target.startsWith("/")) {
            return target.substring(1);
        }

        return "xl/".concat(target);
    }

    public static ArrayList readCellFillColors(ZipFile zipFile, ArrayList themeColors) throws IOException, XmlPullParserException {
        // Builds one entry per <xf> under <cellXfs>, in order, holding the solid color of the fill
        // that xf references, so the result is indexed by a cell's s attribute as readSheetCells
        // expects. themeColors should come from readThemeColors so theme references resolve; a
        // missing styles part gives an empty list.
        ArrayList cellColors = new ArrayList();
        ZipEntry entry = zipFile.getEntry("xl/styles.xml");
        if (entry == null) {
            return cellColors;
        }

        ArrayList fillList = new ArrayList();
        ArrayList<Integer> cellFillIds = new ArrayList<>();
        try (InputStream inputStream = zipFile.getInputStream(entry)) {
            XmlPullParser parser = newXmlPullParser();
            parser.setInput(inputStream, "UTF-8");
            boolean inFills = false;
            boolean inFill = false;
            Integer fillColor = null;
            boolean solidFill = false;
            boolean inCellXfs = false;

            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("fills".equals(tag)) {
                        inFills = true;
                    } else if ("cellXfs".equals(tag)) {
                        inCellXfs = true;
                    } else if (inFills && "fill".equals(tag)) {
                        inFill = true;
                        // Each <fill> starts uncolored and non-solid, so an fgColor seen before
                        // its patternFill is ignored.
                        fillColor = null;
                        solidFill = false;
                    } else if (inFill && "patternFill".equals(tag)) {
                        String patternType = getAttributeIgnoringNs(parser, "patternType");
                        // A patternFill without patternType counts as solid here; any named
                        // pattern other than solid leaves the fill without a color.
                        solidFill = patternType == null || "solid".equals(patternType);
                    } else if (inFill && solidFill && "fgColor".equals(tag)) {
                        fillColor = parseStyleColor(parser, themeColors);
                    } else if (inCellXfs && "xf".equals(tag)) {
                        // The inCellXfs flag skips xf elements under cellStyleXfs, keeping
                        // positions aligned with the s indices cells use; a missing or unparsable
                        // fillId falls back to fill 0.
                        String fillIdAttr = getAttributeIgnoringNs(parser, "fillId");
                        int fillId;
                        if (fillIdAttr != null) {
                            try {
                                fillId = Integer.parseInt(fillIdAttr);
                            } catch (Exception ignored) {
                                fillId = 0;
                            }
                        } else {
                            fillId = 0;
                        }

                        cellFillIds.add(fillId);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String tag = parser.getName();
                    if ("fills".equals(tag)) {
                        inFills = false;
                    } else if ("cellXfs".equals(tag)) {
                        inCellXfs = false;
                    } else if (inFill && "fill".equals(tag)) {
                        // null is added for uncolored fills too, so fillList positions stay
                        // aligned with fillId values.
                        fillList.add(fillColor);
                        inFill = false;
                    }
                }
            }
        }

        for (Integer fillId : cellFillIds) {
            // An xf pointing past the fill list gets null rather than failing.
            if (fillId != null && fillId >= 0 && fillId < fillList.size()) {
                cellColors.add((Integer) fillList.get(fillId));
            } else {
                cellColors.add(null);
            }
        }

        return cellColors;
    }

    public static ArrayList readThemeColors(ZipFile zipFile) throws IOException, XmlPullParserException {
        // Collects the colors of the theme's color scheme in document order, one entry per sysClr
        // (its lastClr) or srgbClr (its val); parseStyleColor indexes this list by theme number. A
        // color element lacking its attribute adds null, which keeps later positions in place.
        ArrayList colors = new ArrayList();
        ZipEntry entry = zipFile.getEntry("xl/theme/theme1.xml");
        if (entry == null) {
            return colors;
        }

        try (InputStream inputStream = zipFile.getInputStream(entry)) {
            XmlPullParser parser = newXmlPullParser();
            parser.setInput(inputStream, "UTF-8");
            boolean inColorScheme = false;

            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    // strip the namespace prefix, e.g. "a:clrScheme"
                    String tag = parser.getName();
                    int colonIndex = tag != null ? tag.indexOf(':') : -1;
                    if (colonIndex >= 0) {
                        tag = tag.substring(colonIndex + 1);
                    }

                    if ("clrScheme".equals(tag)) {
                        inColorScheme = true;
                    } else if (inColorScheme && "sysClr".equals(tag)) {
                        colors.add(parseArgbColor(getAttributeIgnoringNs(parser, "lastClr")));
                    } else if (inColorScheme && "srgbClr".equals(tag)) {
                        colors.add(parseArgbColor(getAttributeIgnoringNs(parser, "val")));
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String tag = parser.getName();
                    int colonIndex = tag != null ? tag.indexOf(':') : -1;
                    if (colonIndex >= 0) {
                        tag = tag.substring(colonIndex + 1);
                    }

                    if ("clrScheme".equals(tag)) {
                        inColorScheme = false;
                    }
                }
            }
        }

        return colors;
    }

    public static HashMap countItemUsage(SQLiteDatabase db) {
        HashMap usageMap = new HashMap();
        // A null is_archived counts as not archived through IFNULL.
        Cursor cursor = db.rawQuery("SELECT item_ids FROM outfit_looks WHERE IFNULL(is_archived, 0) = 0", null);

        try {
            while (cursor.moveToNext()) {
                String itemIds = cursor.getString(0);
                // Counts how often each item id appears across the looks' comma-separated
                // item_ids; an id repeated within one look counts each time, and keys are the raw,
                // untrimmed id strings.
                if (!TextUtils.isEmpty(itemIds)) {
                    String[] itemIdArray = itemIds.split(",");

                    for (String itemId : itemIdArray) {
                        if (!TextUtils.isEmpty(itemId)) {
                            Integer currentCount = (Integer) usageMap.get(itemId);
                            usageMap.put(itemId, currentCount != null ? currentCount + 1 : 1);
                        }
                    }
                }
            }
        } finally {
            cursor.close();
        }

        return usageMap;
    }

    public static String formatNumber(double value) {
        // Whole values print without decimals, e.g. 3.0 gives "3" and 2.5 gives "2.5"; values
        // beyond int range fail the equality test and print through %s, e.g. 1.0E10.
        return value == (int) value ? String.format("%d", (int) value) : String.format("%s", value);
    }

    public static String escapeHtmlAttr(String value) {
        // & is replaced first so the entities added afterwards are not escaped a second time; e.g.
        // a"b gives a&quot;b, and null gives "".
        return value == null ? "" : value.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static String escapeHtmlText(String value) {
        // Same escaping as escapeHtmlAttr in a different order, plus newlines turned into <br>;
        // the <br> tags are added after < and > were escaped, so they stay markup.
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;").replace("\n", "<br>");
    }

    /**
     * Labels the day relative to midnight today, and only within the current year: at or after
     * midnight is 今天 (future times included), up to 24 hours before is 昨天, up to 48 hours before
     * is 前天. Other dates show month and day, with a two-digit year prefix when the year differs;
     * unparsable text is returned unchanged.
     */
    public static String formatRelativeTime(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) return "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();

        try {
            target.setTime(sdf.parse(dateStr));
        } catch (Exception e) {
            return dateStr;
        }

        int currentYear = now.get(Calendar.YEAR);
        int targetYear = target.get(Calendar.YEAR);

        Calendar todayStart = (Calendar) now.clone();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);

        long diff = todayStart.getTimeInMillis() - target.getTimeInMillis();
        String datePart;

        // The year test means that on the first day of a year an entry from the previous evening
        // skips 昨天 and shows its year, month and day instead.
        if (diff <= 0 && currentYear == targetYear) {
            datePart = "今天";
        } else if (diff <= 24 * 60 * 60 * 1000 && currentYear == targetYear) {
            datePart = "昨天";
        } else if (diff <= 2 * 24 * 60 * 60 * 1000 && currentYear == targetYear) {
            datePart = "前天";
        } else {
            if (currentYear == targetYear) {
                datePart = (target.get(Calendar.MONTH) + 1) + "月" + target.get(Calendar.DAY_OF_MONTH) + "日";
            } else {
                // targetYear % 100 drops leading zeros, so a year ending in 05 shows as "5年".
                String yearStr = String.valueOf(targetYear % 100) + "年";
                datePart = yearStr + (target.get(Calendar.MONTH) + 1) + "月" + target.get(Calendar.DAY_OF_MONTH) + "日";
            }
        }

        int hour = target.get(Calendar.HOUR_OF_DAY);
        int minute = target.get(Calendar.MINUTE);
        // Hours are not zero-padded but minutes are, e.g. "9:05".
        String timePart = hour + ":" + (minute < 10 ? StringUtils.concat("0", minute) : String.valueOf(minute));

        return datePart + " " + timePart;
    }

    public static String formatCompactDate(String dateStr) {
        // Any eight-character string is split 4-2-2 without checking for digits; other lengths and
        // null come back unchanged.
        return dateStr != null && dateStr.length() == 8 ? dateStr.substring(0, 4) + "-" + dateStr.substring(4, 6) + "-" + dateStr.substring(6, 8) : dateStr;
    }

    public static String formatFileSize(long bytes) {
        // Counts below 1024, negatives included, are printed raw in bytes.
        if (bytes < 1024) {
            return bytes + " B";
        } else {
            String[] units = new String[]{"KB", "MB", "GB", "TB"};
            int unitIndex = -1;

            double size;
            // unitIndex starts at -1 and grows with each division, so one division lands on KB:
            // 1536 gives "1.5 KB" and 5242880 gives "5.0 MB". The loop stops at TB, so larger
            // sizes stay in TB; the decimal separator follows the default locale.
            for (size = (double) bytes; size >= 1024.0 && unitIndex < units.length - 1; ++unitIndex) {
                size /= 1024.0;
            }

            return String.format(Locale.getDefault(), "%.1f %s", size, units[unitIndex]);
        }
    }

    public static String getLastResetLabel(Context context) {
        // Shows the stored lock timestamp plus one day as MM-dd HH:mm, the moment loadDailyState
        // will discard the state; a timestamp of zero or less gives "".
        long lastResetTimestamp = AppPreferences.getAppLock(context).timestamp;
        if (lastResetTimestamp <= 0L) {
            return "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            return sdf.format(new Date(lastResetTimestamp + 86400L * 1000L));
        }
    }

    /** HomeClickHandler's name for getLastResetLabel: when the app lock opens again; "" when it is not locked. */
    public static String getUnlockTime(Context context) {
        return getLastResetLabel(context);
    }

    public static LoadState loadDailyState(Context context) {
        LoadState state = AppPreferences.getAppLock(context);
        // Once 24 hours have passed since the stored timestamp, the state is replaced by a new
        // LoadState and saved, so a lock lasts one day; a timestamp of zero or less is never
        // expired here, and callers receive the replacement.
        if (state.timestamp > 0L && System.currentTimeMillis() - state.timestamp >= 86400L * 1000L) {
            state = new LoadState();
            AppPreferences.saveAppLock(context, state);
        }

        return state;
    }

    public static double roundToTwoDecimals(double value) {
        // BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 rounds half
        // up to 2.68, whereas Math.round(2.675 * 100) / 100.0 gives 2.67 because the product is
        // just below 267.5.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static String formatPrice(double value) {
        // The pattern always prints two decimals, e.g. 3 gives "3.00"; DecimalFormat takes its
        // symbols from the default locale, so the separator may be a comma.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(roundToTwoDecimals(value));
    }

    public static String formatPlainDecimal(double value) {
        // stripTrailingZeros turns 3.10 into "3.1" and 3.00 into "3"; toPlainString keeps 100 as
        // "100" rather than the exponent form 1E+2 the stripped value would otherwise print as.
        return BigDecimal.valueOf(roundToTwoDecimals(value)).stripTrailingZeros().toPlainString();
    }

    public static String formatDuration(int seconds) {
        // e.g. 3725 gives 1小时2分5秒 (3725 / 3600 = 1, 125 / 60 = 2, 3725 % 60 = 5), 125 gives 2分5秒,
        // and negative values fall through to the seconds form.
        if (seconds >= 3600) {
            return String.format("%d小时%d分%d秒", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        } else {
            return seconds >= 60 ? String.format("%d分%d秒", seconds / 60, seconds % 60) : String.format("%d秒", seconds);
        }
    }

    public static String columnIndexToName(int columnIndex) {
        StringBuilder name = new StringBuilder();

        int index;
        // The reverse of the column parsing in readSheetCells: each step takes index % 26 as a
        // letter and continues with index / 26 - 1, the -1 making the system bijective. 0 gives A,
        // 25 gives Z, 26 gives AA (26 % 26 = 0 is A, then 26 / 26 - 1 = 0 is A), 27 gives AB;
        // negative input gives "".
        for (index = columnIndex; index >= 0; index = index / 26 - 1) {
            name.insert(0, (char) (index % 26 + 65));
        }

        return name.toString();
    }

    /**
     * Renders a travel plan as a standalone HTML page: a header with name, dates, head count,
     * places and remark, then one section per trip day with its events, plus a small script for a
     * full-screen image viewer. HabitUtils.isNightMode picks one of two palettes. The passed
     * events are modified in place and the event list is sorted in place. dayPlaceNames maps a
     * 1-based day number to that day's place names.
     */
    public static String buildPlanHtml(Context context, TravelPlanBean plan, List infoList, List eventList, HashMap dayPlaceNames, boolean useProxy, StringTransformer imageUrlResolver) {
        boolean darkMode = HabitUtils.isNightMode(context);
        String bgColor = darkMode ? "#1F2025" : "#FFFFFF";
        String cardBg = darkMode ? "#262930" : "#F5F5F5";
        String textPrimary = darkMode ? "#E6EAF6" : "#333333";
        String textSecondary = darkMode ? "#99A0B0" : "#666666";
        String textTertiary = darkMode ? "#667085" : "#999999";
        String themeColor = darkMode ? "#5673ff" : "#007AFF";
        String dividerColor = darkMode ? "#333845" : "#E1E4E9";
        String todayBg = darkMode ? "#2A3050" : "#EBF2FF";
        String imgBg = darkMode ? "#2D323C" : "#EEEEEE";
        String linkColor = darkMode ? "#5673ff" : "#007AFF";
        // Null lists and maps are replaced by empty ones, so only plan itself must be non-null.
        List listInfo = infoList == null ? new ArrayList() : infoList;
        List listEvent = eventList == null ? new ArrayList() : eventList;
        HashMap namesMap = dayPlaceNames == null ? new HashMap() : dayPlaceNames;
        // linkMap and infoMap index the infos by id for the per-event lookups further down; infos
        // without a link stay out of linkMap.
        HashMap linkMap = new HashMap();
        HashMap infoMap = new HashMap();

        for (int i = 0; i < listInfo.size(); ++i) {
            TravelPlanInfoBean info = (TravelPlanInfoBean) listInfo.get(i);
            infoMap.put(info.getId(), info);
            if (!TextUtils.isEmpty(info.getLink())) {
                linkMap.put(info.getId(), info.getLink());
            }
        }

        for (int i = 0; i < listEvent.size(); ++i) {
            TravelEventBean event = (TravelEventBean) listEvent.get(i);

            for (int j = 0; j < listInfo.size(); ++j) {
                TravelPlanInfoBean info = (TravelPlanInfoBean) listInfo.get(j);
                // The info's type always overrides the event's, while the info's name is used only
                // when the event has none; the first info with a matching id wins.
                if (event.getInfoId().equals(info.getId())) {
                    if (TextUtils.isEmpty(event.getName())) {
                        event.setName(info.getName());
                    }

                    event.setType(info.getType());
                    break;
                }
            }

            // An event tied to no info and lacking a name is turned into a pending slot.
            if (!event.isPending() && TextUtils.isEmpty(event.getInfoId()) && TextUtils.isEmpty(event.getName())) {
                event.setPending(true);
            }
        }

        // Events are ordered by the int key that SortKeyExtractor(13) yields; Collections.sort is
        // stable, so ties keep their list order.
        Collections.sort(listEvent, Comparator.comparingInt(new SortKeyExtractor(13)));
        // getTripDays falls back to 3 days when the plan's dates are missing or unusable.
        int totalDays = getTripDays(plan);
        String startDateStr = plan.getStartDate();
        Date startDate = null;
        if (!TextUtils.isEmpty(startDateStr)) {
            try {
                // An unparsable start date leaves startDate null, so no day gets a calendar date
                // or the today style.
                startDate = new SimpleDateFormat("yyyy-MM-dd").parse(startDateStr);
            } catch (Exception ignored) {
                // ignore
            }
        }

        StringBuilder html = new StringBuilder();
        // The CSS is assembled around the palette strings chosen above; openImageViewer and
        // closeImageViewer return false so the onclick handlers that return their result cancel
        // the default action.
        html.append("<!DOCTYPE html><html lang=\"zh\"><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>")
                .append(escapeHtmlText(plan.getName()))
                .append("</title><style>*{margin:0;padding:0;box-sizing:border-box;} body{background:")
                .append(bgColor).append(";color:").append(textPrimary)
                .append(";font-family:-apple-system,BlinkMacSystemFont,'Segoe UI',Roboto,sans-serif;padding:16px;padding-bottom:80px;} .header{margin-bottom:20px;} .plan-name{font-size:22px;font-weight:700;margin-bottom:8px;} .plan-meta{font-size:14px;color:").append(textSecondary)
                .append(";margin-bottom:4px;} .plan-remark{font-size:14px;color:").append(textSecondary)
                .append(";margin-top:8px;line-height:1.6;} .day-section{margin-bottom:20px;} .day-header{display:flex;align-items:center;padding:10px 0;border-bottom:1px solid ").append(dividerColor)
                .append(";margin-bottom:8px;} .day-title{font-size:16px;font-weight:600;color:").append(themeColor)
                .append(";} .day-date{font-size:13px;color:").append(textTertiary)
                .append(";margin-left:10px;} .day-places{font-size:13px;color:").append(textSecondary)
                .append(";margin-left:auto;text-align:right;} .day-header.today{background:").append(todayBg)
                .append(";border-radius:8px;padding:10px 12px;border-bottom:none;} .event-item{display:flex;align-items:flex-start;padding:8px 12px;background:").append(cardBg)
                .append(";border-radius:8px;margin-bottom:6px;} .event-item.completed{opacity:0.5;text-decoration:line-through;} .pending-item{display:block;} .pending-main{display:flex;align-items:flex-start;} .event-time{width:50px;flex-shrink:0;font-size:14px;color:").append(textSecondary)
                .append(";padding-top:2px;} .event-content{flex:1;min-width:0;} .event-name{font-size:15px;font-weight:500;line-height:1.4;} .event-type{margin-right:6px;vertical-align:middle;} .event-remark{font-size:13px;color:").append(textSecondary)
                .append(";margin-top:4px;line-height:1.5;} .event-reservation{font-size:12px;margin-top:4px;} .event-images{display:flex;flex-wrap:wrap;gap:12px;margin-top:10px;} .event-image{display:block;flex:0 0 calc((100% - 24px) / 3);width:calc((100% - 24px) / 3);aspect-ratio:1 / 1;object-fit:cover;border-radius:8px;background:").append(imgBg)
                .append(";cursor:zoom-in;} .pending-scroll{display:flex;overflow-x:auto;gap:12px;margin-top:12px;padding-bottom:4px;-webkit-overflow-scrolling:touch;} .pending-scroll::-webkit-scrollbar{display:none;} .pending-card{flex-shrink:0;width:150px;padding:8px 10px;background:").append(imgBg)
                .append(";border-radius:8px;} .pending-card:first-child{margin-left:58px;} .pending-card-image{display:block;width:100%;aspect-ratio:1 / 1;object-fit:cover;border-radius:6px;background:").append(cardBg)
                .append(";margin-bottom:8px;cursor:zoom-in;} .pending-card-name{font-size:14px;font-weight:500;line-height:1.3;overflow:hidden;text-overflow:ellipsis;white-space:nowrap;} .pending-card-remark{font-size:12px;color:").append(textSecondary)
                .append(";margin-top:4px;line-height:1.4;display:-webkit-box;-webkit-line-clamp:2;-webkit-box-orient:vertical;overflow:hidden;} .pending-card-reservation{font-size:11px;color:").append(linkColor)
                .append(";margin-top:4px;} .empty-day{font-size:14px;color:").append(textTertiary)
                .append(";padding:12px;text-align:center;} .image-viewer{position:fixed;inset:0;background:rgba(0,0,0,0.88);display:none;align-items:center;justify-content:center;padding:20px;z-index:9999;} .image-viewer.show{display:flex;} .image-viewer img{max-width:100%;max-height:100%;border-radius:12px;object-fit:contain;} .image-viewer-close{position:absolute;top:18px;right:18px;width:36px;height:36px;padding:6px;border:none;border-radius:18px;background:rgba(255,255,255,0.2);cursor:pointer;} .image-viewer-close-icon{display:block;width:24px;height:24px;color:#fff;font-size:24px;line-height:24px;text-align:center;} a{color:").append(themeColor)
                .append(";text-decoration:none;} </style><script>function openImageViewer(src){var viewer=document.getElementById('imageViewer');var image=document.getElementById('imageViewerImg');if(!viewer||!image||!src){return false;}image.src=src;viewer.classList.add('show');return false;}function closeImageViewer(){var viewer=document.getElementById('imageViewer');var image=document.getElementById('imageViewerImg');if(viewer){viewer.classList.remove('show');}if(image){image.src='';}return false;}</script></head><body><div class=\"header\"><div class=\"plan-name\">")
                .append(escapeHtmlText(plan.getName())).append("</div>");
        String dateRange = "";
        String startDayStr = plan.getStartDate();
        String endDayStr = plan.getEndDate();
        // Both dates give "start ~ end"; either one alone is shown by itself, and neither gives no
        // line.
        if (!TextUtils.isEmpty(startDayStr) || !TextUtils.isEmpty(endDayStr)) {
            if (TextUtils.isEmpty(endDayStr)) {
                dateRange = startDayStr;
            } else {
                dateRange = TextUtils.isEmpty(startDayStr) ? endDayStr : startDayStr + " ~ " + endDayStr;
            }
        }

        if (!dateRange.isEmpty()) {
            html.append("<div class=\"plan-meta\">").append(escapeHtmlText(dateRange)).append("</div>");
        }

        if (plan.getCount() > 0) {
            html.append("<div class=\"plan-meta\">").append(plan.getCount()).append(" 人</div>");
        }

        String namesStr = plan.getPlaceNames();
        if (!TextUtils.isEmpty(namesStr)) {
            html.append("<div class=\"plan-meta\">").append(escapeHtmlText(namesStr)).append("</div>");
        }

        if (!TextUtils.isEmpty(plan.getRemark())) {
            html.append("<div class=\"plan-remark\">").append(escapeHtmlText(plan.getRemark())).append("</div>");
        }

        html.append("</div>");
        int currentDay = -1;
        if (startDate != null) {
            // Days since the start date, counting the start day as 1, select the section styled as
            // today; startDate is parsed at local midnight, so 36 hours after it floorDiv gives 1
            // and the result is day 2, while floorDiv keeps a future start negative so no day is
            // marked.
            long elapsedDays = Math.floorDiv(System.currentTimeMillis() - startDate.getTime(), 86400000L) + 1L;
            int totalPlanDays = getTripDays(plan);
            if (elapsedDays > 0L && elapsedDays <= totalPlanDays) {
                currentDay = (int) elapsedDays;
            }
        }

        for (int day = 1; day <= totalDays; ++day) {
            String dateStr = "";
            if (startDate != null && day > 0) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(startDate);
                cal.add(Calendar.DATE, day - 1);
                int month = cal.get(Calendar.MONTH) + 1;
                int dayOfMonth = cal.get(Calendar.DATE);
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
                // this array starting at 日.
                String[] weekDays = new String[]{"日", "一", "二", "三", "四", "五", "六"};
                String week = "周" + weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1];
                dateStr = month + "月" + dayOfMonth + "日 " + week;
            }

            // The lookup autoboxes day to an Integer, so the map's keys must be Integer day
            // numbers.
            List dayNames = (List) namesMap.get(day);
            String dayPlaceStr = "";
            if (dayNames != null && !dayNames.isEmpty()) {
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < dayNames.size(); ++i) {
                    if (i > 0) {
                        sb.append("、");
                    }

                    sb.append((String) dayNames.get(i));
                }

                dayPlaceStr = sb.toString();
            }

            boolean isToday = currentDay != -1 && day == currentDay;
            html.append("<div class=\"day-section\">");
            html.append("<div class=\"day-header").append(isToday ? " today" : "").append("\">");
            html.append("<span class=\"day-title\">第 ").append(day).append(" 天</span>");
            if (!dateStr.isEmpty()) {
                html.append("<span class=\"day-date\">").append(dateStr).append("</span>");
            }

            if (!dayPlaceStr.isEmpty()) {
                html.append("<span class=\"day-places\">").append(escapeHtmlText(dayPlaceStr)).append("</span>");
            }

            html.append("</div>");
            List<TravelEventBean> dayEvents = new ArrayList();

            // Events whose day lies outside 1 to totalDays appear in no section.
            for (int i = 0; i < listEvent.size(); ++i) {
                TravelEventBean event = (TravelEventBean) listEvent.get(i);
                if (event.getDay() == day) {
                    dayEvents.add(event);
                }
            }

            if (dayEvents.isEmpty()) {
                html.append("<div class=\"empty-day\">暂无安排</div>");
            } else {
                for (int i = 0; i < dayEvents.size(); ++i) {
                    TravelEventBean event = dayEvents.get(i);
                    if (event.isPending()) {
                        html.append("<div class=\"event-item pending-item").append(event.isCompleted() ? " completed" : "")
                                .append("\"><div class=\"pending-main\"><div class=\"event-time\">")
                                .append(event.getHour() != null ? escapeHtmlText(event.getHour()) : "")
                                .append("</div><div class=\"event-content\"><div class=\"event-name\">");
                        // Pending slots show the type's icon, and the name line is the type name,
                        // or 待定 when the type is outside 0 to 3.
                        if (event.getType() >= 0 && event.getType() < 4) {
                            html.append("<span class=\"event-type\">").append(placeIcons[event.getType()]).append("</span>");
                        }

                        html.append(event.getType() >= 0 && event.getType() < 4 ? placeTypeNames[event.getType()] : "待定").append("</div>");
                        if (!TextUtils.isEmpty(event.getRemark())) {
                            html.append("<div class=\"event-remark\">").append(escapeHtmlText(event.getRemark())).append("</div>");
                        }

                        html.append("</div></div>");
                        ArrayList pendingInfos = new ArrayList();
                        String type = "none";
                        String filterValue = "";
                        ArrayList infoIds = new ArrayList();
                        // attr is parsed three separate times, so malformed JSON leaves type
                        // "none", filterValue "" and no ids. The "value" key is read both ways: a
                        // string value gives a null array, and an array value gives its JSON text
                        // as filterValue.
                        String attr = event.getAttr();
                        if (!TextUtils.isEmpty(attr)) {
                            try {
                                JSONObject attrObj = new JSONObject(attr);
                                type = attrObj.optString("type", "none");
                            } catch (Exception ignored) {
                                // ignore
                            }
                        }

                        if (!TextUtils.isEmpty(attr)) {
                            try {
                                JSONObject attrObj = new JSONObject(attr);
                                filterValue = attrObj.optString("value", "");
                            } catch (Exception ignored) {
                                // ignore
                            }
                        }

                        if (!TextUtils.isEmpty(attr)) {
                            try {
                                JSONObject attrObj = new JSONObject(attr);
                                JSONArray jsonArray = attrObj.optJSONArray("value");
                                if (jsonArray != null) {
                                    for (int j = 0; j < jsonArray.length(); ++j) {
                                        infoIds.add(jsonArray.getString(j));
                                    }
                                }
                            } catch (Exception ignored) {
                                // ignore
                            }
                        }

                        // Only unused infos are offered. Type info keeps those whose id is listed;
                        // type place keeps infos of the event's type whose place names include
                        // filterValue, or all of that type when it is empty; any other type keeps
                        // infos of the event's type sharing a place with the event's day, keeping
                        // them too when the info has no place name or the day has no place list.
                        for (int j = 0; j < listInfo.size(); ++j) {
                            TravelPlanInfoBean info = (TravelPlanInfoBean) listInfo.get(j);
                            if ("info".equals(type)) {
                                if (!info.isUsed() && infoIds.contains(info.getId())) {
                                    pendingInfos.add(info);
                                }
                            } else if ("place".equals(type)) {
                                if (info.getType() == event.getType() && !info.isUsed()) {
                                    if (TextUtils.isEmpty(filterValue) || !TextUtils.isEmpty(info.getPlaceName()) && AppUtils.splitToDistinctList(info.getPlaceName()).contains(filterValue)) {
                                        pendingInfos.add(info);
                                    }
                                }
                            } else if (info.getType() == event.getType() && !info.isUsed()) {
                                boolean included = true;
                                if (!namesMap.isEmpty()) {
                                    int eventDay = event.getDay();
                                    List dayNamesList = (List) namesMap.get(eventDay);
                                    if (dayNamesList != null && !dayNamesList.isEmpty()) {
                                        String placeName = info.getPlaceName();
                                        if (!TextUtils.isEmpty(placeName)) {
                                            List infoPlaceNames = AppUtils.splitToDistinctList(placeName);
                                            boolean matched = false;

                                            for (Object o : infoPlaceNames) {
                                                String infoPlaceName = (String) o;
                                                if (dayNamesList.contains(infoPlaceName)) {
                                                    matched = true;
                                                    break;
                                                }
                                            }

                                            if (!matched) {
                                                included = false;
                                            }
                                        }
                                    }
                                }

                                if (included) {
                                    pendingInfos.add(info);
                                }
                            }
                        }

                        if (!pendingInfos.isEmpty()) {
                            html.append("<div class=\"pending-scroll\">");

                            for (int j = 0; j < pendingInfos.size(); ++j) {
                                TravelPlanInfoBean info = (TravelPlanInfoBean) pendingInfos.get(j);
                                html.append("<div class=\"pending-card\">");
                                // Only the first resolved image appears on a card.
                                ArrayList importImages = resolveImageUrls(context, info.getImages(), useProxy, imageUrlResolver);
                                if (!importImages.isEmpty()) {
                                    appendImageTag(html, (String) importImages.get(0), "pending-card-image");
                                }

                                html.append("<div class=\"pending-card-name\">").append(escapeHtmlText(info.getName())).append("</div>");
                                if (!TextUtils.isEmpty(info.getRemark())) {
                                    html.append("<div class=\"pending-card-remark\">").append(escapeHtmlText(info.getRemark())).append("</div>");
                                }

                                if (info.isReservation()) {
                                    html.append("<div class=\"pending-card-reservation\">需预约</div>");
                                }

                                html.append("</div>");
                            }

                            html.append("</div>");
                        }

                        html.append("</div>");
                    } else {
                        html.append("<div class=\"event-item").append(event.isCompleted() ? " completed" : "").append("\">");
                        html.append("<div class=\"event-time\">").append(event.getHour() != null ? escapeHtmlText(event.getHour()) : "").append("</div>");
                        html.append("<div class=\"event-content\">");
                        // The link comes from the event's info; the event name is escaped before
                        // it is wrapped in the anchor, and the href is escaped as an attribute.
                        String link = (String) linkMap.get(event.getInfoId());
                        String name = escapeHtmlText(event.getName() != null ? event.getName() : "");
                        html.append("<div class=\"event-name\">");
                        if (event.getType() >= 0 && event.getType() < 4) {
                            html.append("<span class=\"event-type\">").append(placeIcons[event.getType()]).append("</span>");
                        }

                        if (!TextUtils.isEmpty(link)) {
                            html.append("<a href=\"").append(escapeHtmlAttr(link)).append("\">").append(name).append("</a>");
                        } else {
                            html.append(name);
                        }

                        html.append("</div>");
                        if (!TextUtils.isEmpty(event.getRemark())) {
                            html.append("<div class=\"event-remark\">").append(escapeHtmlText(event.getRemark())).append("</div>");
                        }

                        // Status 0 or values outside 1 to 3 print no reservation line.
                        if (event.getReservationStatus() > 0 && event.getReservationStatus() < 4) {
                            html.append("<div class=\"event-reservation\">").append(reservationStatusLabels[event.getReservationStatus()]).append("</div>");
                        }

                        // The event's own images take precedence; the info's images are used only
                        // when the event's resolve to none.
                        ArrayList imageUrls = resolveImageUrls(context, event.getImages(), useProxy, imageUrlResolver);
                        if (imageUrls.isEmpty()) {
                            TravelPlanInfoBean infoBean = (TravelPlanInfoBean) infoMap.get(event.getInfoId());
                            if (infoBean != null) {
                                imageUrls = resolveImageUrls(context, infoBean.getImages(), useProxy, imageUrlResolver);
                            }
                        }

                        if (!imageUrls.isEmpty()) {
                            html.append("<div class=\"event-images\">");

                            for (int k = 0; k < imageUrls.size(); ++k) {
                                appendImageTag(html, (String) imageUrls.get(k), "event-image");
                            }

                            html.append("</div>");
                        }

                        html.append("</div></div>");
                    }
                }
            }

            html.append("</div>");
        }

        // A click anywhere on the overlay, including the enlarged image, closes it; the ids
        // imageViewer and imageViewerImg must match those the head script looks up.
        html.append("<div id=\"imageViewer\" class=\"image-viewer\" onclick=\"closeImageViewer()\">")
                .append("<button class=\"image-viewer-close\" onclick=\"return closeImageViewer()\"><span class=\"image-viewer-close-icon\">&times;</span></button>")
                .append("<img id=\"imageViewerImg\" src=\"\" alt=\"preview\">")
                .append("</div>")
                .append("</body></html>");
        return html.toString();
    }

    public static String getAttributeIgnoringNs(XmlPullParser parser, String name) {
        // A plain name match is tried first, then the first attribute whose name ends with ":" +
        // name, so "id" finds r:id but not sheetId; a null return means neither form exists.
        String value = parser.getAttributeValue(null, name);
        if (value == null) {
            for (int i = 0; i < parser.getAttributeCount(); ++i) {
                String attrName = parser.getAttributeName(i);
                if (attrName != null && attrName.endsWith(":" + name)) {
                    return parser.getAttributeValue(i);
                }
            }
        }

        return value;
    }

    public static Integer parseStyleColor(XmlPullParser parser, ArrayList themeColors) {
        // Attributes are tried in the order rgb, indexed, theme; an element with none of them
        // gives null.
        String rgb = getAttributeIgnoringNs(parser, "rgb");
        if (rgb != null) {
            return parseArgbColor(rgb);
        } else {
            String indexed = getAttributeIgnoringNs(parser, "indexed");
            if (indexed != null) {
                try {
                    int index = Integer.parseInt(indexed);
                    // An index outside the 64-entry palette, or unparsable text, gives null.
                    return index >= 0 && index < indexedColorPalette.length ? indexedColorPalette[index] : null;
                } catch (Exception ignored) {
                    return null;
                }
            } else {
                String themeAttr = getAttributeIgnoringNs(parser, "theme");
                if (themeAttr != null) {
                    try {
                        int themeIndex = Integer.parseInt(themeAttr);
                        // swap the light/dark pairs to match the order in the theme's color scheme
                        switch (themeIndex) {
                            case 0:
                                themeIndex = 1;
                                break;
                            case 1:
                                themeIndex = 0;
                                break;
                            case 2:
                                themeIndex = 3;
                                break;
                            case 3:
                                themeIndex = 2;
                                break;
                            default:
                                break;
                        }
                        // After the swap, theme "0" reads the list's second entry and theme "1"
                        // its first, while 2 and 3 trade places the same way; a number past the
                        // list's end gives null.
                        Integer themeColor = themeIndex >= 0 && themeIndex < themeColors.size() ? (Integer) themeColors.get(themeIndex) : null;
                        if (themeColor == null) {
                            return null;
                        } else {
                            String tintStr = getAttributeIgnoringNs(parser, "tint");
                            // A tint that fails to parse throws into the catch below, so the whole
                            // color becomes null.
                            double tint = tintStr == null ? 0.0 : Double.parseDouble(tintStr);
                            if (tint == 0.0) {
                                return themeColor;
                            }

                            // Each channel is adjusted by the same tint, then alpha is forced
                            // opaque.
                            int red = themeColor >> 16 & 255;
                            int green = themeColor >> 8 & 255;
                            int blue = themeColor & 255;
                            red = adjustBrightness(red, tint);
                            green = adjustBrightness(green, tint);
                            blue = adjustBrightness(blue, tint);
                            return 0xFF000000 | red << 16 | green << 8 | blue;
                        }
                    } catch (Exception ignored) {
                        return null;
                    }
                }
            }

            return null;
        }
    }

    public static int adjustBrightness(int channel, double factor) {
        // Negative factors darken toward 0 and positive ones lighten toward 255: channel 100 with
        // 0.5 gives 100 + 155 * 0.5 = 177.5, rounded to 178, and with -0.25 gives 75. The result
        // is clamped to 0 to 255.
        return Math.max(0, Math.min(255, (int) Math.round(factor < 0.0 ? (double) channel * (1.0 + factor) : (double) channel + (255.0 - (double) channel) * factor)));
    }

    public static String convertCellValue(String type, String raw, ArrayList sharedStrings) {
        // A cell without a type keeps its stored text, as does any type other than "s" and "b";
        // "s" looks up the shared string by index, giving "" when the index is out of range or
        // unparsable, and "b" maps "1" to TRUE and anything else to FALSE.
        if (type == null) {
            return raw;
        } else {
            String trimmed;
            switch (type) {
                case "s":
                    try {
                        int index = Integer.parseInt(raw.trim());
                        return index >= 0 && index < sharedStrings.size() ? (String) sharedStrings.get(index) : "";
                    } catch (Exception ignored) {
                        return "";
                    }
                case "b":
                    trimmed = raw.trim();
                    return "1".equals(trimmed) ? "TRUE" : "FALSE";
                default:
                    return raw;
            }
        }
    }

    public static String findOutfitCoverImage(SQLiteDatabase db, String tagIds) {
        // Only the first tag group is used: for each of its tag ids in order, the newest
        // non-archived item carrying that tag is checked, and the first non-empty image_url is
        // returned; no group or no match gives "".
        ArrayList nestedTagGroups = parseNestedIdGroups(tagIds);
        if (nestedTagGroups.isEmpty()) {
            return "";
        } else {
            Iterator tagIterator = ((List) nestedTagGroups.get(0)).iterator();

            while (tagIterator.hasNext()) {
                String tagId = (String) tagIterator.next();
                // Wrapping both the list and the id in commas makes instr match whole ids only: id
                // "1" matches in "3,1,5" but not in "11,2". Newer updated_at wins, then newer
                // created_at.
                Cursor cursor = db.rawQuery("SELECT image_url FROM outfit_items WHERE IFNULL(is_archived, 0) = 0 AND instr(',' || IFNULL(tag_ids, '') || ',', ',' || ? || ',') > 0 ORDER BY updated_at DESC, created_at DESC LIMIT 1", new String[]{tagId});

                try {
                    if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                        String coverImage = cursor.getString(0);
                        return coverImage;
                    }
                } finally {
                    cursor.close();
                }
            }

            return "";
        }
    }

    public static String resolveAndroidUri(Context context, String imageUrl) {
        if (imageUrl != null && imageUrl.startsWith("android://")) {
            String fileName = imageUrl.substring("android://".length());
            File imageFile = AppDataUtils.getFileInFilesDir(context, fileName);
            return imageFile.getAbsolutePath();
        } else {
            return imageUrl;
        }
    }

    public static ArrayList resolveImageUrls(Context context, ArrayList images, boolean useProxy, StringTransformer resolver) {
        ArrayList resolvedUrls = new ArrayList();
        // With useProxy false or no images the result is empty, so no image is rendered at all;
        // otherwise each non-empty entry goes through resolver, which must then be non-null, and
        // only non-empty results are kept.
        if (useProxy && images != null && !images.isEmpty()) {
            Iterator imageIterator = images.iterator();

            while (imageIterator.hasNext()) {
                String candidate = (String) imageIterator.next();
                if (!TextUtils.isEmpty(candidate)) {
                    String resolved = resolver.transform(candidate);
                    if (!TextUtils.isEmpty(resolved)) {
                        resolvedUrls.add(resolved);
                    }
                }
            }

            return resolvedUrls;
        } else {
            return resolvedUrls;
        }
    }

    public static LabeledFlag findOrCreateTag(Context context, String name) {
        // Blank or null names return null without opening the database.
        String trimmedName = name == null ? "" : name.trim();
        if (TextUtils.isEmpty(trimmedName)) {
            return null;
        }

        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // An existing tag with exactly the trimmed name is returned with false; otherwise a
            // new tag is inserted and returned with true.
            Cursor cursor = db.rawQuery("SELECT id FROM outfit_tags WHERE name = ? LIMIT 1", new String[]{trimmedName});
            try {
                if (cursor.moveToFirst()) {
                    return new LabeledFlag(cursor.getString(0), false);
                }
            } finally {
                cursor.close();
            }

            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            // The id is a random UUID with its dashes removed, 32 hex characters; created_at and
            // updated_at get the same timestamp.
            String tagId = UUID.randomUUID().toString().replace("-", "");
            ContentValues cv = new ContentValues();
            cv.put("id", tagId);
            cv.put("name", trimmedName);
            cv.put("created_at", timestamp);
            cv.put("updated_at", timestamp);
            db.insert("outfit_tags", null, cv);
            return new LabeledFlag(tagId, true);
        } finally {
            // The helper is closed in finally, so the early return for an existing tag closes it
            // too.
            helper.close();
        }
    }

    /**
     * An empty src appends nothing. The source appears twice: HTML-escaped in src, and
     * JavaScript-escaped then HTML-escaped inside onclick, since the attribute text is decoded
     * first and the script runs on the result.
     */
    public static void appendImageTag(StringBuilder html, String src, String className) {
        if (!TextUtils.isEmpty(src)) {
            // escape for the single-quoted JS string inside the onclick attribute
            String jsSrc = src.replace("\\", "\\\\");
            // Backslashes were doubled first, so the backslashes added by these later replacements
            // are not doubled again.
            jsSrc = jsSrc.replace("'", "\\'");
            jsSrc = jsSrc.replace("\"", "\\\"");
            jsSrc = jsSrc.replace("\n", "\\n");
            jsSrc = jsSrc.replace("\r", "\\r");
            // Splitting "</" keeps the text from reading as a closing tag inside the page.
            jsSrc = jsSrc.replace("</", "<\\/");
            html.append("<img class=\"").append(className).append("\" src=\"").append(escapeHtmlAttr(src)).append("\" alt=\"image\" onclick=\"return openImageViewer('").append(escapeHtmlAttr(jsSrc)).append("')\">");
        }
    }

    /**
     * Removes tagId from every item's comma-separated tag_ids and from every formula's combo
     * groups, writing back only rows that changed. A null db or empty tagId does nothing; empty
     * segments are dropped only on rows that changed.
     */
    public static void removeTagFromOutfits(SQLiteDatabase db, String tagId) {
        if (db != null && !TextUtils.isEmpty(tagId)) {
            Cursor cursor = db.rawQuery("SELECT id, tag_ids FROM outfit_items", null);

            ContentValues cv;
            try {
                while (cursor.moveToNext()) {
                    String itemId = cursor.getString(0);
                    String tagIdsString = cursor.getString(1);
                    if (!TextUtils.isEmpty(tagIdsString)) {
                        ArrayList newTagIds = new ArrayList();
                        boolean changed = false;
                        String[] split = tagIdsString.split(",");

                        for (String t : split) {
                            if (tagId.equals(t)) {
                                changed = true;
                            } else if (!TextUtils.isEmpty(t)) {
                                newTagIds.add(t);
                            }
                        }

                        if (changed) {
                            cv = new ContentValues();
                            cv.put("tag_ids", TextUtils.join(",", newTagIds));
                            db.update("outfit_items", cv, "id = ?", new String[]{itemId});
                        }
                    }
                }
            } finally {
                cursor.close();
            }

            cursor = db.rawQuery("SELECT id, combo_string FROM outfit_formulas", null);

            try {
                while (cursor.moveToNext()) {
                    String formulaId = cursor.getString(0);
                    String comboString = cursor.getString(1);
                    if (!TextUtils.isEmpty(comboString)) {
                        ArrayList newGroups = new ArrayList();
                        boolean changed = false;
                        ArrayList<String> rows = new ArrayList<>();
                        // parseCombo reads either stored form; each group is joined back to "a,b"
                        // so the loop below can split it. A malformed JSON combo throws
                        // IllegalArgumentException out of this method, leaving updates already
                        // made in place.
                        for (Object group : parseCombo(comboString)) rows.add(TextUtils.join(",", (List) group));
                        String[] groups = rows.toArray(new String[0]);
                        String[] groupArray = groups;
                        int groupCount = groups.length;

                        for (int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
                            String group = groupArray[groupIndex];
                            ArrayList ids = new ArrayList();
                            if (!TextUtils.isEmpty(group)) {
                                String[] idArr = group.split(",");
                                String[] idValues = idArr;
                                int idCount = idArr.length;

                                for (int idIndex = 0; idIndex < idCount; ++idIndex) {
                                    String id = idValues[idIndex];
                                    if (tagId.equals(id)) {
                                        changed = true;
                                    } else if (!TextUtils.isEmpty(id)) {
                                        ids.add(id);
                                    }
                                }
                            }

                            if (!ids.isEmpty()) {
                                newGroups.add(TextUtils.join(",", ids));
                            }
                        }

                        if (changed) {
                            cv = new ContentValues();
                            // The combo is written back in the pipe form whatever form it had,
                            // with groups left empty dropped: removing x from [["x"],["a","x"]]
                            // stores "a".
                            cv.put("combo_string", TextUtils.join("|", newGroups));
                            db.update("outfit_formulas", cv, "id = ?", new String[]{formulaId});
                        }
                    }
                }
            } finally {
                cursor.close();
            }

        }
    }

    public static void highlightText(TextView textView, String text, String query) {
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            SpannableString spannable = new SpannableString(text);
            if (!TextUtils.isEmpty(query)) {
                // Flag 66 combines Pattern.CASE_INSENSITIVE and UNICODE_CASE, and quoting makes
                // characters such as . or * match literally; find resumes after each match, so
                // matches never overlap. Span flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                Matcher m = Pattern.compile(Pattern.quote(query), 66).matcher(text);
                int color = textView.getContext().getColor(R.color.color_blue);

                while (m.find()) {
                    spannable.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), 33);
                }
            }

            textView.setText(spannable);
        }
    }

    /**
     * Shows a window of at most 50 characters (or just the match, if longer) around the first case-sensitive match, with only
     * that match colored. Without a match, or with null text or query, the full text is shown
     * plainly.
     */
    public static void highlightSnippet(Context context, TextView textView, String text, String query) {
        // cut a window of up to 50 characters (or the match alone, if longer) around the first match
        String snippet = null;
        if (text != null && query != null) {
            int idx = text.indexOf(query);
            if (idx != -1) {
                // e.g. a 10-character query at index 100 of a 300-character text: start = 100 - 40
                // / 2 = 80 and end = 80 + 50 = 130. At index 280, end is capped at 300 and start
                // is pulled back from 260 to 250, so the window still holds 50 characters when the
                // text allows.
                int snippetStart = Math.max(0, idx - Math.max(0, 50 - query.length()) / 2);
                int snippetEnd = Math.min(text.length(), snippetStart + Math.max(50, query.length()));
                if (snippetEnd - snippetStart < 50) {
                    snippetStart = Math.max(0, snippetEnd - 50);
                }

                snippet = text.substring(snippetStart, snippetEnd);
            }
        }

        if (snippet == null) {
            textView.setText(text);
        } else {
            // idx is the first occurrence in the whole text and the window starts at or before it,
            // so indexOf here finds that same occurrence.
            int start = snippet.indexOf(query);
            int end = start + query.length();
            SpannableString spannable = new SpannableString(snippet);
            int color = context.getColor(R.color.color_blue);
            spannable.setSpan(new ForegroundColorSpan(color), start, end, 33);
            textView.setText(spannable);
        }
    }

    public static void showTagMenu(final Context context, View anchor, final String tagId, String currentName, final Runnable onSuccess) {
        AppDatabaseHelper holder = new AppDatabaseHelper(context);
        SQLiteDatabase db = holder.getReadableDatabase();

        boolean isFixed = false;
        String currentCategory = null;

        Cursor c;
        try {
            // An unknown tagId leaves isFixed false and the category null; only is_fixed equal to
            // 1 counts as pinned.
            c = db.rawQuery("SELECT IFNULL(is_fixed, 0), category FROM outfit_tags WHERE id = ? LIMIT 1", new String[]{tagId});

            try {
                if (c.moveToFirst()) {
                    isFixed = c.getInt(0) == 1;
                    currentCategory = c.getString(1);
                }
            } finally {
                c.close();
            }
        } finally {
            // The helper is closed before the popup appears, so the handler does its own database
            // work later.
            holder.close();
        }

        ArrayList items = new ArrayList();
        // The first item reads unpin or pin to the home page depending on the current is_fixed
        // value; the choice is handled by TagOptionsHandler, which gets the same state.
        items.add(isFixed ? "取消置顶" : "置顶到首页");
        items.add("设置分类");
        items.add("重命名");
        items.add("删除标签");
        TextChoosePop pop = new TextChoosePop(context, null, items, null);
        pop.layoutHolder = new TagOptionsHandler(context, tagId, isFixed, onSuccess, currentCategory, currentName);
        // Without an anchor the popup uses its no-argument show form.
        if (anchor != null) {
            pop.showPopupWindow(anchor);
        } else {
            pop.showPopupWindow();
        }

    }

    public static int getTripDays(TravelPlanBean plan) {
        int tripDays = 3;
        String startDateStr = plan.getStartDate();
        String endDateStr = plan.getEndDate();
        if (!TextUtils.isEmpty(startDateStr) && !TextUtils.isEmpty(endDateStr)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate = sdf.parse(startDateStr);
                Date endDate = sdf.parse(endDateStr);
                if (startDate != null && endDate != null) {
                    // Start and end are inclusive: the same date gives 0 / 86400000 + 1 = 1 day,
                    // two days apart gives 3. A missing or unparsable date, or an end before the
                    // start, keeps the default 3, and long spans are capped at 365.
                    long diff = endDate.getTime() - startDate.getTime();
                    long totalDays = diff / (long) 86400000 + 1;
                    if (totalDays > 0L) {
                        tripDays = (int) Math.min(totalDays, 365L);
                    }
                }
            } catch (Exception ignored) {
                // ignore
            }

        }
        return tripDays;
    }

    public static int getCategoryIndex(String category) {
        if (!TextUtils.isEmpty(category)) {
            // Exact match against the first six entries; e.g. the third returns 2, while blank or
            // unknown text returns 6, the last entry.
            for (int i = 0; i < 6; ++i) {
                if (outfitCategories[i].equals(category)) {
                    return i;
                }
            }
        }

        return 6;
    }

    public static String formatTagNames(String tagIds, HashMap tagNameMap) {
        // Each group's known ids become #name tokens joined by spaces and groups are joined by
        // "|": [[a, b], [c]] with names x and y for a and b only gives "#x #y", since a group with
        // no known names is dropped.
        if (TextUtils.isEmpty(tagIds)) {
            return "";
        } else {
            ArrayList allGroups = parseNestedIdGroups(tagIds);
            ArrayList groupStrings = new ArrayList();
            Iterator groupIterator = allGroups.iterator();

            while (groupIterator.hasNext()) {
                List groupIds = (List) groupIterator.next();
                ArrayList names = new ArrayList();
                Iterator idIterator = groupIds.iterator();

                while (idIterator.hasNext()) {
                    String id = (String) idIterator.next();
                    String name = (String) tagNameMap.get(id);
                    if (!TextUtils.isEmpty(name)) {
                        names.add("#" + name);
                    }
                }

                if (!names.isEmpty()) {
                    groupStrings.add(TextUtils.join(" ", names));
                }
            }

            return TextUtils.join("|", groupStrings);
        }
    }

    public static String chineseMonthName(String monthStr) {
        String[] monthNames = new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
        // e.g. "03" parses to 3 and gives 三月; numbers outside 1 to 12 give 未知月份, while non-numeric
        // text throws NumberFormatException.
        int monthIndex = Integer.parseInt(monthStr) - 1;
        return monthIndex >= 0 && monthIndex < 12 ? monthNames[monthIndex] : "未知月份";
    }

    public static boolean tryLaunchLock(Activity activity, String packageName) {
        if (lockBypassed) {
            return false;
        } else {
            Context context = activity.getApplicationContext();
            // loadDailyState may first discard and save a state older than a day, so an expired
            // lock no longer applies.
            LoadState appLock = loadDailyState(context);
            if (!TextUtils.isEmpty(appLock.text)) {
                boolean shouldLock = false;
                // Mode 1 locks every caller, mode 3 only the call passing "all", and mode 2 only
                // packages listed in items; a state with empty text never locks.
                if (appLock.index == 1) {
                    shouldLock = true;
                } else if (appLock.index == 3) {
                    if ("all".equals(packageName)) {
                        shouldLock = true;
                    }
                } else if (appLock.index == 2) {
                    if (appLock.items == null) {
                        // Replacing a null list affects only this in-memory copy; nothing is
                        // saved.
                        appLock.items = new ArrayList();
                    }

                    if (appLock.items.contains(packageName)) {
                        shouldLock = true;
                    }
                }

                if (shouldLock) {
                    Intent intent = new Intent(activity, LockActivity.class);
                    // The caller's own intent travels to LockActivity under "targetIntent", and
                    // the caller is finished before returning true.
                    intent.putExtra("targetIntent", activity.getIntent());
                    activity.startActivity(intent);
                    activity.finish();
                    return true;
                }
            }
            return false;
        }
    }

    // The names other screens call these by (the same helpers as above).

    public static String today() {
        return todayDate();
    }

    public static String currentDateTime() {
        return now();
    }

    public static String currentTimestamp() {
        return now();
    }

    public static String currentTime() {
        return now();
    }

    public static String getCurrentTime() {
        return now();
    }

    /** The signed-in cloud user's id ("" when none). */
    public static String getCurrentUserId() {
        // Preferences are read through the application instance, so no Context parameter is
        // needed; a null userId becomes "".
        String userId = AppPreferences.getCloudSupabaseConfig(com.quasavik.mylibrary.MyLibraryApp.getInstance()).userId;
        return userId == null ? "" : userId;
    }

    /**
     * A formula's groups of tag ids. The formula screen stores them as a JSON array of id arrays
     * ([["a","b"],["c"]]); a tag removal rewrites them as "a,b|c".
     */
    public static ArrayList parseCombo(String combo) {
        // null and pipe text go to parseNestedIdGroups, which comes back here only for text
        // starting with "[". On the JSON path, empty ids and empty groups are kept, and malformed
        // JSON or a row that is not an array throws IllegalArgumentException carrying the text.
        if (combo == null || !combo.startsWith("[")) return parseNestedIdGroups(combo);
        ArrayList groups = new ArrayList();
        try {
            JSONArray rows = new JSONArray(combo);
            for (int i = 0; i < rows.length(); i++) {
                JSONArray row = rows.getJSONArray(i);
                ArrayList ids = new ArrayList();
                for (int j = 0; j < row.length(); j++) ids.add(row.getString(j));
                groups.add(ids);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(combo, e);
        }
        return groups;
    }

    public static HashMap queryItemLabels(SQLiteDatabase db, AbstractCollection ids) {
        // The same lookup as queryTagNames, so the labels come from outfit_tags.
        return queryTagNames(db, ids);
    }

    public static String findComboCover(SQLiteDatabase db, String combo) {
        ArrayList<String> rows = new ArrayList<>();
        // Converts either combo form to the pipe form and reuses findOutfitCoverImage, which looks
        // only at the first group; an empty first JSON group vanishes in the pipe form, so the
        // next group is used instead.
        for (Object group : parseCombo(combo)) rows.add(TextUtils.join(",", (List) group));
        return findOutfitCoverImage(db, TextUtils.join("|", rows));
    }

    public static String getImageSource(Context context, String imageUrl) {
        return resolveAndroidUri(context, imageUrl);
    }

    public static LabeledFlag addTag(Context context, String name) {
        return findOrCreateTag(context, name);
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
