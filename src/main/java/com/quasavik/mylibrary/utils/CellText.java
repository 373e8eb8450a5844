/*
 * Converts a travel plan to and from a one-sheet Excel workbook with eight fixed columns. On
 * import, importPlanExcel opens the file and readWorkbookSheet unzips and parses the first
 * worksheet and its shared strings into a grid of cells plus merged ranges. The header row is then
 * checked, and parseImportedPlan walks the data rows into info and event beans while collecting
 * each day's places; reportImportResult uploads those places per day and reports the counts. On
 * export, markUsedPlanInfos flags infos tied to fixed events, buildDayRows turns events into sheet
 * rows, and buildWorkbookParts renders them as worksheet XML and a shared string table. Pending
 * groups are marked by the six style ids in styleSetA and styleSetB, which the writer applies and
 * isBorderStyle recognises when reading back.
 */
package com.quasavik.mylibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.disposal.HabitUtils;

import app.holder.MultiTaskCallback;
import app.travel.async.TravelRepository;
import app.travel.async.TravelCallback;
import app.task3.ListenerC;
import table.CellValue;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.fragment.health.MultiStepCallback;
import com.google.android.material.datepicker.c_2;
import androidx.appcompat.widget.ChainStep;
import androidx.core.view.CellReference;
import graphics.FlaggedValue;
import workbook.WorkbookParts;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Every member is static, so the class works only as a namespace for the import and export
 * helpers.
 */
public abstract class CellText {
    public static final String[] columnHeaders = {"日期", "地区", "类别", "时间", "名称", "备注", "预约状态", "链接"};
    /**
     * Category names indexed by info and event type 0 to 3. Import turns an exact text match into
     * its index, and export turns an index in that range back into text, leaving other types
     * blank.
     */
    public static final String[] categoryNames = {"餐厅", "景点", "酒店", "出行"};
    /**
     * Column C styles for a pending group: index 0 on the first or only line, 1 on middle lines
     * and 2 on the last line. styleSetB does the same for column D.
     */
    public static final int[] styleSetA = {21, 23, 25};
    public static final int[] styleSetB = {22, 24, 26};
    /**
     * Day zero of the spreadsheet date serial, so serial n is this date plus n days; for example,
     * serial 2 is 1900-01-01. Both the importer and the exporter count from it.
     */
    public static final LocalDate EXCEL_EPOCH = LocalDate.of(1899, 12, 30);
    /**
     * Parses the plan's start date in parseIsoDate, in a form such as 2024-05-01.
     */
    public static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.getDefault());
    /** The header row as fragment.health.MultiStepCallback names it. */
    public static final String[] COLUMNS = columnHeaders;

    /**
     * Imports an Excel sheet of the plan (TravelPlanDetailActivity's picker): the plan is loaded
     * first, then utils.TravelPlanTask reads the file off the main thread and saves what it finds.
     */
    public static void toolbarSearch(Context context, String planId, Uri uri, TravelCallback callback) {
        // The repository first loads the plan. The utils MultiStepCallback is handed everything
        // needed to continue once the plan arrives, including a Handler on the main looper and the
        // caller's callback.
        TravelRepository repository = HabitUtils.createTravelPlanService(context);
        repository.loadByPlanId(new com.quasavik.mylibrary.utils.MultiStepCallback(context, repository, planId, uri,
                new Handler(Looper.getMainLooper()), callback), planId);
    }

    /**
     * Walks the data rows of a parsed sheet and returns a ListenerC holding new info and event
     * beans plus their counts, while importState collects day numbering and places for
     * reportImportResult. A row is either single, giving one info and one fixed event, or the
     * start of a group. A group spans rows that share a pending style or a merged cell in column C
     * or D, and it gives one info per named row plus a single pending event. Rows whose day cannot
     * be resolved add nothing. Rows with an unknown category still record their place but create
     * no beans.
     */
    public static ListenerC parseImportedPlan(MultiStepCallback multiStepCallback, String planId, TravelPlanBean travelPlanBean) {
        // This method uses importState.b as the next free day number, c as the set of every place,
        // d as a day-to-places map, e as a date-to-day map and f_3 as an optional start date,
        // reading and updating them row by row.
        ChainStep importState = new ChainStep(travelPlanBean);
        ListenerC listener = new ListenerC(importState);
        // Row 1 holds the headers, so data starts at row 2. Rows are numbered from 1, as in the
        // sheet's cell references.
        int currentRow = 2;
        // Day of the last row that resolved to a positive day. It is reused for a blank date
        // before any real date has been mapped.
        int lastDay = 0;
        // multiStepCallback.index is the largest row number that held a cell, so trailing empty
        // rows are never visited.
        while (currentRow <= multiStepCallback.index) {
            c_2 rowData = multiStepCallback.buildDayRow(currentRow);
            CellValue cellData = multiStepCallback.getCellData(currentRow, 2);
            CellValue cellData2 = multiStepCallback.getCellData(currentRow, 3);
            boolean grouped;
            // A row starts a group when its column C or D cell carries one of the pending styles.
            // Failing that, it starts a group when either cell lies in a merged range covering
            // more than one row; a one-row merge does not count.
            if ((cellData == null || !isBorderStyle(cellData.style)) && (cellData2 == null || !isBorderStyle(cellData2.style))) {
                CellRange range = multiStepCallback.findRange(currentRow, 2);
                CellRange range2 = multiStepCallback.findRange(currentRow, 3);
                grouped = (range != null && range.lastRow > range.firstRow) || (range2 != null && range2.lastRow > range2.firstRow);
            } else {
                grouped = true;
            }
            int lastRow;
            if (grouped) {
                CellRange range3 = multiStepCallback.findRange(currentRow, 2);
                CellRange range4 = multiStepCallback.findRange(currentRow, 3);
                // The group ends at the furthest last row of the merged ranges on C and D, never
                // before the current row and never past the sheet's last row. Example: C merged
                // over rows 5 to 7 and D over 5 to 6 gives lastRow 7. A group found only by style,
                // with no merge, stays one row long.
                lastRow = range3 != null ? Math.max(currentRow, range3.lastRow) : currentRow;
                if (range4 != null) {
                    lastRow = Math.max(lastRow, range4.lastRow);
                }
                lastRow = Math.min(lastRow, multiStepCallback.index);
            } else {
                lastRow = currentRow;
            }
            // Column A text decides the day. A label like 第3天 is read directly as day 3; anything
            // else is tried as a date.
            String dateText = (String) rowData.b;
            int day = -1;
            if (!TextUtils.isEmpty(dateText)) {
                String trim = dateText.trim();
                // Only text that both starts with 第 and ends with 天 is tried here. A non-number in
                // between leaves day at -1, and the text falls through to date parsing.
                if (trim.startsWith("第") && trim.endsWith("天")) {
                    String replace = trim.replace("第", "").replace("天", "");
                    try {
                        day = Integer.parseInt(replace.trim());
                    } catch (NumberFormatException e) {
                        day = -1;
                    }
                }
            }
            // importState.b is kept one past the highest day seen, so day 3 raises it to at least
            // 4, and later rows with new dates are numbered after it.
            if (day > 0) {
                importState.b = Math.max(importState.b, day + 1);
            } else {
                LocalDate date = null;
                if (!TextUtils.isEmpty(dateText)) {
                    // 纯数字按 Excel 日期序列号解析
                    if (dateText.matches("\\d+(\\.\\d+)?")) {
                        try {
                            // The fraction, which carries a time of day, is dropped, so 45000.75
                            // is treated as 45000 days after EXCEL_EPOCH. The regex runs on
                            // untrimmed text, so padded numbers go on to the patterns below.
                            date = EXCEL_EPOCH.plusDays((long) Double.parseDouble(dateText));
                        } catch (Exception e) {
                        }
                    }
                    if (date == null) {
                        // Patterns are tried in order and the first that parses wins; text
                        // matching none leaves date null. For example, 3/15/2024 fails the first
                        // two patterns and is read by M/d/yyyy.
                        Iterator<DateTimeFormatter> it = Arrays.asList(
                                DateTimeFormatter.ofPattern("yyyy-MM-dd"),
                                DateTimeFormatter.ofPattern("yyyy/MM/dd"),
                                DateTimeFormatter.ofPattern("M/d/yyyy"),
                                DateTimeFormatter.ofPattern("yyyy.M.d")).iterator();
                        while (it.hasNext()) {
                            try {
                                date = LocalDate.parse(dateText.trim(), it.next());
                                break;
                            } catch (DateTimeParseException e) {
                            }
                        }
                    }
                }
                if (date == null) {
                    // A blank or unreadable date gives the previous row's day, or day 1, while the
                    // date map is still empty. After that it takes one below importState.b, never
                    // less than 1.
                    day = ((Map) importState.e).isEmpty() ? (lastDay > 0 ? lastDay : 1) : Math.max(1, importState.b - 1);
                } else {
                    // With a start date in importState.f_3, the day is the distance from it plus
                    // one: start 2024-05-01 and row date 2024-05-03 give day 3. A date before the
                    // start, or no start date at all, falls to the date map below.
                    LocalDate localDate = (LocalDate) importState.f_3;
                    long between = localDate != null ? ChronoUnit.DAYS.between(localDate, date) + 1 : 0;
                    if (between > 0) {
                        day = (int) between;
                        importState.b = Math.max(importState.b, day + 1);
                    } else {
                        // The map gives each distinct date a day number in first-seen order. The
                        // first new date takes importState.b, which then increases, and repeats of
                        // a date reuse its number.
                        Integer num = (Integer) ((Map) importState.e).get(date);
                        if (num != null) {
                            day = num;
                        } else {
                            day = importState.b;
                            importState.b = day + 1;
                            ((Map) importState.e).put(date, day);
                        }
                    }
                }
            }
            // Rows that end with no positive day are skipped whole, including any group they
            // start.
            if (day > 0) {
                lastDay = day;
                String place = (String) rowData.c;
                // The place is recorded both in the overall set and in this day's set. The linked
                // sets keep first-seen order and drop repeats, so reportImportResult sends each
                // day's places in sheet order.
                if (!TextUtils.isEmpty(place) && day > 0 && !TextUtils.isEmpty(place)) {
                    ((LinkedHashSet) importState.c).add(place);
                    LinkedHashSet linkedHashSet = (LinkedHashSet) ((LinkedHashMap) importState.d).get(day);
                    if (linkedHashSet == null) {
                        linkedHashSet = new LinkedHashSet<>();
                        ((LinkedHashMap) importState.d).put(day, linkedHashSet);
                    }
                    linkedHashSet.add(place);
                }
                String categoryText = (String) rowData.d;
                // The category must equal one of categoryNames exactly. Any other text leaves -1,
                // and the row or group then creates no beans.
                int category = -1;
                if (!TextUtils.isEmpty(categoryText)) {
                    for (int i = 0; i < 4; i++) {
                        if (categoryNames[i].equals(categoryText)) {
                            category = i;
                            break;
                        }
                    }
                }
                Object infos = listener.infos;
                Object timeText = rowData.e;
                // A single row yields an info and a fixed event that points to it through the info
                // id, but only if the category matched and the name is not empty. The event copies
                // the day, normalized time, category, name and remark.
                if (!grouped) {
                    if (category >= 0) {
                        String name = (String) rowData.f;
                        if (!TextUtils.isEmpty(name)) {
                            // statusOf's flag becomes the info's reservation argument and its code
                            // becomes the event's status argument. So 已预约 gives code 1 with the
                            // flag true, while unknown text gives -1 with the flag false.
                            FlaggedValue status = statusOf((String) rowData.h);
                            String remark = (String) rowData.g;
                            String link = (String) rowData.i;
                            TravelPlanInfoBean infoBean = new TravelPlanInfoBean(
                                    CommonHelper.randomUuidReplace("-", ""),
                                    planId, name, category, status.enabled, remark == null ? "" : remark,
                                    link == null ? "" : link, "", place == null ? "" : place, "");
                            ((List) infos).add(infoBean);
                            List events = (List) listener.events;
                            String time = normalizeTimeText((String) timeText);
                            TravelEventBean eventBean = new TravelEventBean(
                                    CommonHelper.randomUuidReplace("-", ""),
                                    infoBean.getId(), day, time, category, name, remark == null ? "" : remark,
                                    status.value, "", "");
                            eventBean.setParentId(planId);
                            eventBean.setPending(false);
                            eventBean.setAttr("");
                            events.add(eventBean);
                            // Each single row adds exactly one info and one event, so both counts
                            // rise together here.
                            listener.infoCount++;
                            listener.eventCount++;
                        }
                    }
                    currentRow++;
                    continue;
                }
                // In a group, the day, place, category and time come from its first row, while
                // name, remark, status and link are read from each row in turn; unnamed rows are
                // skipped. Example: rows 5 to 7 with names on 5 and 7 make two infos and one
                // pending event whose attr lists both ids.
                if (category >= 0) {
                    // 合并单元格内的每一行生成一条信息，整组对应一个待定行程
                    ArrayList<String> infoIds = new ArrayList<>();
                    for (; currentRow <= lastRow; currentRow++) {
                        c_2 groupRow = multiStepCallback.buildDayRow(currentRow);
                        String name = (String) groupRow.f;
                        if (!TextUtils.isEmpty(name)) {
                            boolean reservation = statusOf((String) groupRow.h).enabled;
                            String remark = (String) groupRow.g;
                            String link = (String) groupRow.i;
                            TravelPlanInfoBean infoBean = new TravelPlanInfoBean(
                                    CommonHelper.randomUuidReplace("-", ""),
                                    planId, name, category, reservation, remark == null ? "" : remark,
                                    link == null ? "" : link, "", place == null ? "" : place, "");
                            ((List) infos).add(infoBean);
                            infoIds.add(infoBean.getId());
                            listener.infoCount++;
                        }
                    }
                    List events = (List) listener.events;
                    String time = normalizeTimeText((String) timeText);
                    String attr;
                    // attr takes the form {"type":"info","value":[ids]}, the shape buildDayRows
                    // reads back to pick the infos for a pending row. With no named rows it stays
                    // empty.
                    if (!infoIds.isEmpty()) {
                        try {
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("type", "info");
                            JSONArray jSONArray = new JSONArray();
                            for (String infoId : infoIds) {
                                if (!TextUtils.isEmpty(infoId)) {
                                    jSONArray.put(infoId);
                                }
                            }
                            jSONObject.put("value", jSONArray);
                            attr = jSONObject.toString();
                        } catch (Exception e) {
                            attr = "";
                        }
                    } else {
                        attr = "";
                    }
                    // The pending event has no info id or name and a status of -1; what it groups
                    // is recorded only in attr.
                    TravelEventBean eventBean = new TravelEventBean(
                            CommonHelper.randomUuidReplace("-", ""),
                            "", day, time, category, "", "", -1, "", "");
                    eventBean.setParentId(planId);
                    eventBean.setPending(true);
                    eventBean.setAttr(attr != null ? attr : "");
                    events.add(eventBean);
                    listener.eventCount++;
                    // After the loop, currentRow already equals lastRow + 1. Grouped rows without
                    // a known category reach the same jump below, so a whole group is always
                    // skipped together.
                    currentRow = lastRow + 1;
                    continue;
                }
            }
            // Ungrouped rows reaching here advance by one, while groups with no resolved day or no
            // category skip past their last row.
            currentRow = lastRow + 1;
        }
        return listener;
    }

    /**
     * Opens the Uri, parses the workbook, checks the header and then builds the import. Each
     * failure is thrown as an Exception whose message starts with the import-failed text.
     */
    public static ListenerC importPlanExcel(Context context, String planId, TravelPlanBean travelPlanBean, Uri uri) throws Exception {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        ListenerC importListener;
        try {
            if (inputStream == null) {
                throw new Exception("导入失败：无法读取文件");
            }
            MultiStepCallback readWorkbookSheet = readWorkbookSheet(inputStream);
            // A missing first worksheet gives null. A highest row below 2 means the sheet holds at
            // most a header, leaving nothing to import.
            if (readWorkbookSheet == null || readWorkbookSheet.index < 2) {
                throw new Exception("导入失败：文件解析异常");
            }
            for (int col = 0; col < 8; col++) {
                String cellText = readWorkbookSheet.getCellText(1, col);
                if (!columnHeaders[col].equals(cellText)) {
                    throw new Exception("导入失败：不是旅游计划Excel文件");
                }
            }
            importListener = parseImportedPlan(readWorkbookSheet, planId, travelPlanBean);
        } catch (Throwable throwable) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable throwable2) {
                    throwable.addSuppressed(throwable2);
                }
            }
            throw throwable;
        }
        inputStream.close();
        return importListener;
    }

    /**
     * Same as appendStringCellInContext, except the string table is taken from
     * ThreadScopedMap.instances instead of an argument.
     */
    public static void appendSharedStringCell(StringBuilder sb, int row, String col, int style, String value) {
        appendStringCellInContext(sb, row, col, style, value, ThreadScopedMap.instances.get());
    }

    /**
     * Writes one string cell into sheet XML as an index into the shared string table held by
     * context. Null and empty text produce a styled empty cell that adds nothing to the table.
     */
    public static void appendStringCellInContext(StringBuilder sb, int row, String col, int style, String value, ThreadScopedMap context) {
        int index;
        if (value == null) {
            value = "";
        }
        if (TextUtils.isEmpty(value)) {
            appendEmptyCell(row, style, col, sb);
            return;
        }
        // count tallies every string cell written, including repeats, and becomes the sst count
        // attribute; entries.size() becomes uniqueCount.
        context.count++;
        Integer existing = context.entries.get(value);
        if (existing != null) {
            index = existing;
        } else {
            // A new string takes the next index, so writing A, B, A gives indexes 0, 1, 0, with
            // count 3 and two entries. buildWorkbookParts writes the table in entries' iteration
            // order, which must match these indexes.
            index = context.entries.size();
            context.entries.put(value, index);
        }
        // Produces, for example, <c r="B5" s="11" t="s"><v>0</v></c>, where t="s" tells the reader
        // the value is a shared string index.
        sb.append("<c r=\"");
        sb.append(col);
        sb.append(row);
        sb.append("\" s=\"");
        sb.append(style);
        sb.append("\" t=\"s\"><v>");
        sb.append(index);
        sb.append("</v></c>");
    }

    /**
     * Arguments come in the order row, style, column, builder, unlike the other writers. The cell
     * keeps its style, so borders and fills still show.
     */
    public static void appendEmptyCell(int row, int style, String column, StringBuilder sb) {
        sb.append("<c r=\"");
        sb.append(column);
        sb.append(row);
        sb.append("\" s=\"");
        sb.append(style);
        sb.append("\"/>");
    }

    /**
     * Always writes column D. A time in H:MM or HH:MM form with asInlineStr true becomes a numeric
     * fraction of a day; anything else, or any time with asInlineStr false, is written as shared
     * string text.
     */
    public static void appendTimeCell(StringBuilder sb, int rowIndex, int style, String timeValue, boolean asInlineStr) {
        String currentTime = timeValue == null ? "" : timeValue;
        if (TextUtils.isEmpty(currentTime)) {
            appendEmptyCell(rowIndex, style, "D", sb);
            return;
        }
        // Example: 9:30 becomes (9 × 60 + 30) / 1440, written as 0.3958333333 after
        // formatExcelNumber, while 9:5 does not match and stays text.
        if (!asInlineStr || TextUtils.isEmpty(currentTime) || !currentTime.matches("\\d{1,2}:\\d{2}")) {
            appendSharedStringCell(sb, rowIndex, "D", style, currentTime);
            return;
        }
        sb.append("<c r=\"");
        sb.append("D");
        sb.append(rowIndex);
        sb.append("\" s=\"");
        sb.append(style);
        sb.append("\"><v>");
        String[] parts = currentTime.split(":");
        // 时间按一天的比例写入
        sb.append(formatExcelNumber((Integer.parseInt(parts[0]) * 60.0 + Integer.parseInt(parts[1])) / 1440.0d));
        sb.append("</v></c>");
    }

    /**
     * Returns the first place listed for the day. It returns an empty string when the map, the
     * day's list or its first entry is missing.
     */
    public static String firstPlaceOfDay(HashMap<Integer, List<String>> dayPlaces, int day) {
        if (dayPlaces == null) {
            return "";
        }
        List<String> list = dayPlaces.get(day);
        if (list == null || list.isEmpty()) {
            return "";
        }
        String place = list.get(0);
        return place != null ? place : "";
    }

    /**
     * Takes the first item of AppUtils.splitToDistinctList, or an empty string when that list is
     * empty or its first item is null.
     */
    public static String extractFirstPlace(String placeName) {
        ArrayList<String> splitToDistinctList = AppUtils.splitToDistinctList(placeName);
        if (splitToDistinctList.isEmpty()) {
            return "";
        }
        String place = splitToDistinctList.get(0);
        return place != null ? place : "";
    }

    /**
     * Pads H:M style times to two digits each, so 9:5 becomes 09:05. Any other text is returned
     * trimmed, and null or blank gives an empty string. Each part has at most two digits, so
     * parseInt cannot overflow.
     */
    public static String normalizeTimeText(String rawTime) {
        String trimmed = (rawTime == null ? "" : rawTime).trim();
        if (TextUtils.isEmpty(trimmed)) {
            return "";
        }
        if (trimmed.matches("\\d{1,2}:\\d{1,2}")) {
            String[] parts = trimmed.split(":");
            return String.format(Locale.US, "%02d:%02d", new Object[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])});
        }
        return trimmed;
    }

    /**
     * Sets each info's used flag to whether some non-pending event names it by info id; every
     * other info is reset to unused. buildDayRows offers only unused infos to pending rows, so
     * running this first keeps infos already placed out of pending rows.
     */
    public static void markUsedPlanInfos(List<TravelPlanInfoBean> infos, List<TravelEventBean> events) {
        if (infos == null) {
            return;
        }
        HashSet<String> usedIds = new HashSet<>();
        if (events != null) {
            for (TravelEventBean eventBean : events) {
                if (eventBean != null && !eventBean.isPending() && !TextUtils.isEmpty(eventBean.getInfoId())) {
                    usedIds.add(eventBean.getInfoId());
                }
            }
        }
        for (TravelPlanInfoBean info : infos) {
            if (info != null) {
                info.setUsed(usedIds.contains(info.getId()));
            }
        }
    }

    public static ArrayList<PlanRow> buildDayRows(List<TravelPlanInfoBean> infos, List<TravelEventBean> events, HashMap<Integer, List<String>> dayPlaceMap) {
        List<TravelEventBean> sortedEvents = new ArrayList<>();
        if (events != null) {
            sortedEvents.addAll(events);
        }
        // Sorting a copy leaves the caller's list order intact. The sort is stable, so events on
        // the same day keep their input order and each day forms one run of rows, which
        // buildWorkbookParts relies on for its merges.
        Collections.sort(sortedEvents, Comparator.comparingInt(eventBean -> eventBean.getDay()));
        // Indexes infos by id for fixed events; a later info with the same id replaces an earlier
        // one.
        HashMap<String, TravelPlanInfoBean> infoById = new HashMap<>();
        if (infos != null) {
            for (TravelPlanInfoBean info : infos) {
                if (info != null && !TextUtils.isEmpty(info.getId())) {
                    infoById.put(info.getId(), info);
                }
            }
        }
        ArrayList<PlanRow> rows = new ArrayList<>();
        for (TravelEventBean eventBean : sortedEvents) {
            if (eventBean != null) {
                // A fixed event with neither info id nor name is turned into a pending one. This
                // changes the event object itself, which the caller also holds.
                if (!eventBean.isPending() && TextUtils.isEmpty(eventBean.getInfoId()) && TextUtils.isEmpty(eventBean.getName())) {
                    eventBean.setPending(true);
                }
                if (eventBean.isPending()) {
                    ArrayList<TravelPlanInfoBean> candidates = new ArrayList<>();
                    if (infos != null) {
                        String attrStr = eventBean.getAttr();
                        String attrType;
                        // attr is parsed three times: for its type, its value as text and its
                        // value as an array. An empty or unparseable attr counts as type none with
                        // no value.
                        if (TextUtils.isEmpty(attrStr)) {
                            attrType = "none";
                        } else {
                            try {
                                attrType = new JSONObject(attrStr).optString("type", "none");
                            } catch (Exception e) {
                                attrType = "none";
                            }
                        }
                        String placeValue = "";
                        if (!TextUtils.isEmpty(attrStr)) {
                            try {
                                placeValue = new JSONObject(attrStr).optString("value", "");
                            } catch (Exception e) {
                                placeValue = "";
                            }
                        }
                        ArrayList<String> selectedInfoIds = new ArrayList<>();
                        if (!TextUtils.isEmpty(attrStr)) {
                            try {
                                JSONArray jSONArray = new JSONObject(attrStr).optJSONArray("value");
                                if (jSONArray != null) {
                                    for (int i = 0; i < jSONArray.length(); i++) {
                                        selectedInfoIds.add(jSONArray.optString(i));
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        for (TravelPlanInfoBean info : infos) {
                            if (info != null) {
                                // Candidate rules depend on the attr type. For info, unused infos
                                // whose ids are listed are taken, with no type check. For place,
                                // unused infos of the event's type are taken if their split place
                                // names include the given place, or all of them when no place is
                                // given. For any other type, unused infos of the event's type are
                                // taken if their place names touch one of the day's places; infos
                                // without a place name pass, as do all infos when the day has no
                                // places.
                                if ("info".equals(attrType)) {
                                    if (!info.isUsed() && selectedInfoIds.contains(info.getId())) {
                                        candidates.add(info);
                                    }
                                } else if ("place".equals(attrType)) {
                                    if (info.getType() == eventBean.getType() && !info.isUsed()) {
                                        if (!TextUtils.isEmpty(placeValue)) {
                                            String placeName = info.getPlaceName();
                                            if (TextUtils.isEmpty(placeName)) {
                                                continue;
                                            } else {
                                                Iterator<String> it = AppUtils.splitToDistinctList(placeName).iterator();
                                                boolean matchesPlace = false;
                                                while (true) {
                                                    if (!it.hasNext()) {
                                                        break;
                                                    }
                                                    if (placeValue.equals(it.next())) {
                                                        matchesPlace = true;
                                                        break;
                                                    }
                                                }
                                                if (!matchesPlace) {
                                                    continue;
                                                }
                                            }
                                        }
                                        candidates.add(info);
                                    }
                                } else if (info.getType() == eventBean.getType() && !info.isUsed()) {
                                    int day = eventBean.getDay();
                                    if (dayPlaceMap != null && !dayPlaceMap.isEmpty()) {
                                        List<String> dayPlaces = dayPlaceMap.get(day);
                                        if (dayPlaces != null && !dayPlaces.isEmpty()) {
                                            String placeName2 = info.getPlaceName();
                                            if (!TextUtils.isEmpty(placeName2)) {
                                                Iterator<String> it2 = AppUtils.splitToDistinctList(placeName2).iterator();
                                                boolean matchesDayPlace = false;
                                                while (true) {
                                                    if (!it2.hasNext()) {
                                                        break;
                                                    } else if (dayPlaces.contains(it2.next())) {
                                                        matchesDayPlace = true;
                                                        break;
                                                    }
                                                }
                                                if (!matchesDayPlace) {
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                    candidates.add(info);
                                }
                            }
                        }
                    }
                    ArrayList<StringQuad> itemLines = new ArrayList<>();
                    // With no candidates, the row still gets one blank line so that it occupies a
                    // sheet line.
                    if (candidates.isEmpty()) {
                        itemLines.add(new StringQuad("", "", "", ""));
                    } else {
                        for (TravelPlanInfoBean info2 : candidates) {
                            String name = info2.getName();
                            String remark = info2.getRemark();
                            String reservationText;
                            // Infos carry only a reservation flag. True is written as 未预约, the
                            // text statusOf maps to code 0, and false as 无需预约.
                            if (info2.isReservation()) {
                                reservationText = "未预约";
                            } else {
                                reservationText = "无需预约";
                            }
                            itemLines.add(new StringQuad(name, remark, reservationText, info2.getLink()));
                        }
                    }
                    int day2 = eventBean.getDay();
                    String attrStrLoop = eventBean.getAttr();
                    String attrTypeLoop;
                    if (TextUtils.isEmpty(attrStrLoop)) {
                        attrTypeLoop = "none";
                    } else {
                        try {
                            attrTypeLoop = new JSONObject(attrStrLoop).optString("type", "none");
                        } catch (Exception e) {
                            attrTypeLoop = "none";
                        }
                    }
                    // 地区依次取自：指定地点、所选信息、同一天已有的行程、当天的首个地点
                    String placeName3 = null;
                    if ("place".equals(attrTypeLoop)) {
                        String value = "";
                        if (!TextUtils.isEmpty(attrStrLoop)) {
                            try {
                                value = new JSONObject(attrStrLoop).optString("value", "");
                            } catch (Exception e) {
                                value = "";
                            }
                        }
                        if (!TextUtils.isEmpty(value)) {
                            placeName3 = extractFirstPlace(value);
                        }
                    }
                    // For info attr, the place comes from the first candidate whose place name
                    // yields a non-empty first place.
                    if (placeName3 == null && "info".equals(attrTypeLoop)) {
                        for (TravelPlanInfoBean next : candidates) {
                            if (!(next == null || TextUtils.isEmpty(next.getPlaceName()))) {
                                String place = extractFirstPlace(next.getPlaceName());
                                if (!TextUtils.isEmpty(place)) {
                                    placeName3 = place;
                                    break;
                                }
                            }
                        }
                    }
                    // Searching back from the newest row finds the nearest earlier row of the same
                    // day, because rows arrive sorted by day.
                    if (placeName3 == null) {
                        int day3 = eventBean.getDay();
                        for (int i2 = rows.size() - 1; i2 >= 0; i2--) {
                            PlanRow existingRow = rows.get(i2);
                            if (existingRow.day == day3 && !TextUtils.isEmpty(existingRow.place)) {
                                placeName3 = existingRow.place;
                                break;
                            }
                        }
                    }
                    if (placeName3 == null) {
                        placeName3 = firstPlaceOfDay(dayPlaceMap, eventBean.getDay());
                    }
                    String eventCategoryName = "";
                    int typeForEvent = eventBean.getType();
                    // Types outside 0 to 3 get an empty category cell.
                    if (typeForEvent >= 0 && typeForEvent < 4) {
                        eventCategoryName = categoryNames[typeForEvent];
                    }
                    String eventTime = eventBean.getHour();
                    if (eventTime == null) {
                        eventTime = "";
                    }
                    rows.add(new PlanRow(day2, placeName3, eventCategoryName, eventTime, true, itemLines));
                } else {
                    // A fixed row takes its place from the linked info's first place, or from the
                    // day's first place when the info is missing or has none. The link is empty
                    // when there is no info.
                    TravelPlanInfoBean info3 = infoById.get(eventBean.getInfoId());
                    String placeName4 = (info3 == null || TextUtils.isEmpty(info3.getPlaceName())) ? firstPlaceOfDay(dayPlaceMap, eventBean.getDay()) : extractFirstPlace(info3.getPlaceName());
                    String link = info3 != null ? info3.getLink() : "";
                    int day4 = eventBean.getDay();
                    int typeForEvent2 = eventBean.getType();
                    String categoryName = (typeForEvent2 < 0 || typeForEvent2 >= 4) ? "" : categoryNames[typeForEvent2];
                    String eventTime2 = eventBean.getHour();
                    if (eventTime2 == null) {
                        eventTime2 = "";
                    }
                    String name3 = eventBean.getName();
                    if (name3 == null) {
                        name3 = "";
                    }
                    String remark2 = eventBean.getRemark();
                    if (remark2 == null) {
                        remark2 = "";
                    }
                    // Inverse of statusOf: codes 1, 2 and 0 get their texts, and any other code
                    // gets the no-reservation text.
                    int statusCode = eventBean.getReservationStatus();
                    String statusText;
                    if (statusCode == 1) {
                        statusText = "已预约";
                    } else if (statusCode == 2) {
                        statusText = "已候补";
                    } else if (statusCode == 0) {
                        statusText = "未预约";
                    } else {
                        statusText = "无需预约";
                    }
                    rows.add(new PlanRow(day4, placeName4, categoryName, eventTime2, false, Collections.singletonList(new StringQuad(name3, remark2, statusText, link))));
                }
            }
        }
        // With no events at all, every info becomes a one-line row on day 1 with no time, so the
        // export is not empty when infos exist.
        if (rows.isEmpty() && infos != null) {
            for (TravelPlanInfoBean infoBean : infos) {
                if (infoBean != null) {
                    String placeName5 = extractFirstPlace(infoBean.getPlaceName());
                    String typeName = "";
                    int typeForEvent3 = infoBean.getType();
                    if (typeForEvent3 >= 0 && typeForEvent3 < 4) {
                        typeName = categoryNames[typeForEvent3];
                    }
                    String planName = infoBean.getName();
                    String planRemark = infoBean.getRemark();
                    String reservationText;
                    if (infoBean.isReservation()) {
                        reservationText = "未预约";
                    } else {
                        reservationText = "无需预约";
                    }
                    rows.add(new PlanRow(1, placeName5, typeName, "", false, Collections.singletonList(new StringQuad(planName, planRemark, reservationText, infoBean.getLink()))));
                }
            }
        }
        return rows;
    }

    /**
     * Builds the success message from the import counts, then uploads each day's places from the
     * ChainStep kept in importState.state. Days with no places are left out, and when none remain
     * the callback succeeds at once.
     */
    public static void reportImportResult(TravelRepository repository, String planId, ListenerC importState, TravelCallback callback) {
        String msg = "导入成功：" + importState.infoCount + " 条信息，" + importState.eventCount + " 个行程位";
        ArrayList<Map.Entry<Integer, List<String>>> entriesToUpload = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) ((ChainStep) importState.state).d).entrySet()) {
            // Copies each set into a list, keeping the day order of the linked map.
            List<String> dayPlaces = new ArrayList<>((Collection) entry.getValue());
            if (!dayPlaces.isEmpty()) {
                entriesToUpload.add(new AbstractMap.SimpleEntry<>((Integer) entry.getKey(), dayPlaces));
            }
        }
        if (entriesToUpload.isEmpty()) {
            callback.onSuccess(new NameHolder(msg));
            return;
        }
        // Every MultiTaskCallback gets these same one-element arrays, so they share the remaining
        // upload count and the result flag across all uploads.
        int[] remainingCounter = {entriesToUpload.size()};
        boolean[] result = {false};
        for (Map.Entry<Integer, List<String>> entry : entriesToUpload) {
            int day = entry.getKey();
            List<String> dayPlaces = entry.getValue();
            repository.uploadPlanDays(day,
                new MultiTaskCallback(result, remainingCounter, callback, msg, 16),
                planId, dayPlaces);
        }
    }

    /**
     * Reads an xlsx stream and returns the first worksheet as a MultiStepCallback. Its host maps
     * each row to a column-to-cell map, its payload lists merged ranges, and its index is the
     * highest row seen. Returns null when sheet1.xml is absent.
     */
    public static MultiStepCallback readWorkbookSheet(InputStream inputStream) throws IOException, XmlPullParserException {
        HashMap<String, byte[]> entryMap = new HashMap<>();
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        byte[] buffer = new byte[4096];
        while (true) {
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            if (nextEntry == null) {
                break;
            }
            String entryName = nextEntry.getName();
            // Only the first worksheet and the shared strings are read into memory; all other
            // entries are passed over.
            if (!nextEntry.isDirectory() && ("xl/worksheets/sheet1.xml".equals(entryName) || "xl/sharedStrings.xml".equals(entryName))) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                while (true) {
                    int len = zipInputStream.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, len);
                }
                entryMap.put(entryName, outputStream.toByteArray());
            }
            zipInputStream.closeEntry();
        }
        byte[] sheetXml = entryMap.get("xl/worksheets/sheet1.xml");
        if (sheetXml == null) {
            return null;
        }
        // Shared strings are optional; without them, t="s" cells keep their raw index text.
        byte[] shareStringsXml = entryMap.get("xl/sharedStrings.xml");
        ArrayList<String> sharedStringList = new ArrayList<>();
        if (shareStringsXml != null) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new ByteArrayInputStream(shareStringsXml), "UTF-8");
            StringBuilder stringBuilder = new StringBuilder();
            boolean inSi = false;
            boolean inT = false;
            // Pull-parser event codes are 1 for end of document, 2 for start tag, 3 for end tag
            // and 4 for text. All t text inside one si is joined, so rich text split into runs
            // becomes one string, and each si's position in the list is its index.
            for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
                String tagName = parser.getName();
                if (eventType != 2) {
                    if (eventType != 4) {
                        if (eventType == 3) {
                            if ("t".equals(tagName)) {
                                inT = false;
                            } else if ("si".equals(tagName)) {
                                sharedStringList.add(stringBuilder.toString());
                                inSi = false;
                            }
                        }
                    } else if (inT) {
                        stringBuilder.append(parser.getText());
                    }
                } else if ("si".equals(tagName)) {
                    stringBuilder.setLength(0);
                    inSi = true;
                } else if (inSi && "t".equals(tagName)) {
                    inT = true;
                }
            }
        }
        // Cells are collected between a c start tag and its end tag. The text of the cell's v or t
        // element is buffered and saved when that element closes.
        MultiStepCallback parsedSheet = new MultiStepCallback(null);
        XmlPullParser parser2 = XmlPullParserFactory.newInstance().newPullParser();
        parser2.setInput(new ByteArrayInputStream(sheetXml), "UTF-8");
        StringBuilder stringBuilder2 = new StringBuilder();
        CellInfo cellInfo = null;
        String currentRef = null;
        boolean inV = false;
        boolean inT2 = false;
        // Uses the same event codes as above; text is kept only while inside a v or t element.
        for (int eventType2 = parser2.getEventType(); eventType2 != 1; eventType2 = parser2.next()) {
            String tagName2 = parser2.getName();
            if (eventType2 != 2) {
                if (eventType2 != 4) {
                    if (eventType2 == 3) {
                        if ("v".equals(tagName2) || "t".equals(tagName2)) {
                            if (cellInfo != null) {
                                cellInfo.rawText = stringBuilder2.toString();
                            }
                            if ("v".equals(tagName2)) {
                                inV = false;
                            } else {
                                inT2 = false;
                            }
                        } else if ("c".equals(tagName2)) {
                            // Cells without an r reference are dropped. A shared string index that
                            // is not a number, or is out of range, leaves the raw text as the
                            // cell's value.
                            if (!(currentRef == null || cellInfo == null)) {
                                String valueText = cellInfo.rawText != null ? cellInfo.rawText : "";
                                if ("s".equals(cellInfo.type)) {
                                    try {
                                        int index = Integer.parseInt(valueText);
                                        if (index >= 0 && index < sharedStringList.size()) {
                                            valueText = sharedStringList.get(index);
                                        }
                                    } catch (NumberFormatException e) {
                                    }
                                }
                                cellInfo.text = valueText;
                                // The reference, such as C5, is parsed into the row and column
                                // under which the cell is stored; a null parse drops the cell.
                                CellReference cellRef = CellReference.d(currentRef);
                                if (cellRef != null) {
                                    int row = cellRef.b;
                                    int col = cellRef.c;
                                    Map rowMap = (Map) ((Map) parsedSheet.host).get(row);
                                    if (rowMap == null) {
                                        rowMap = new HashMap<>();
                                        ((Map) parsedSheet.host).put(row, rowMap);
                                    }
                                    rowMap.put(col, cellInfo);
                                    parsedSheet.index = Math.max(parsedSheet.index, row);
                                }
                            }
                            cellInfo = null;
                            currentRef = null;
                        }
                    }
                } else if (inV || inT2) {
                    stringBuilder2.append(parser2.getText());
                }
            } else if ("c".equals(tagName2)) {
                currentRef = parser2.getAttributeValue(null, "r");
                String typeValue = parser2.getAttributeValue(null, "t");
                if (typeValue == null) {
                    typeValue = "";
                }
                String styleValue = parser2.getAttributeValue(null, "s");
                if (styleValue == null) {
                    styleValue = "";
                }
                // A missing or non-numeric s attribute gives style -1, which isBorderStyle never
                // matches.
                int styleIndex = -1;
                if (!TextUtils.isEmpty(styleValue)) {
                    try {
                        styleIndex = Integer.parseInt(styleValue);
                    } catch (NumberFormatException e) {
                        styleIndex = -1;
                    }
                }
                cellInfo = new CellInfo(typeValue, styleIndex);
                stringBuilder2.setLength(0);
            } else if ("v".equals(tagName2)) {
                stringBuilder2.setLength(0);
                inV = true;
            } else if ("t".equals(tagName2)) {
                stringBuilder2.setLength(0);
                inT2 = true;
            } else if ("mergeCell".equals(tagName2)) {
                CellRange range = null;
                String refValue = parser2.getAttributeValue(null, "ref");
                if (!TextUtils.isEmpty(refValue) && refValue.contains(":")) {
                    String[] parts = refValue.split(":");
                    if (parts.length == 2) {
                        CellReference first = CellReference.d(parts[0]);
                        CellReference second = CellReference.d(parts[1]);
                        if (!(first == null || second == null)) {
                            range = new CellRange(first.b, second.b, first.c, second.c);
                        }
                    }
                }
                if (range != null) {
                    ((List) parsedSheet.payload).add(range);
                }
            }
        }
        return parsedSheet;
    }

    /**
     * Returns null for empty text or text not in yyyy-MM-dd form, so a plan without a valid start
     * date exports with empty date cells.
     */
    public static LocalDate parseIsoDate(String dateText) {
        if (TextUtils.isEmpty(dateText)) {
            return null;
        }
        try {
            return LocalDate.parse(dateText, DATE_FORMAT);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * Prints the number with ten decimals, then strips trailing zeros and a bare point: 45000.0
     * gives 45000 and 0.5 gives 0.5. The end > 0 check keeps at least the first character.
     */
    public static String formatExcelNumber(double number) {
        String plain = String.format(Locale.US, "%.10f", Double.valueOf(number));
        int end = plain.length() - 1;
        while (end > 0 && plain.charAt(end) == '0') {
            end--;
        }
        if (plain.charAt(end) == '.') {
            end--;
        }
        return plain.substring(0, end + 1);
    }

    /**
     * Maps a status text to a code and a flag: 已预约 gives 1, 已候补 gives 2 and 未预约 gives 0, all with
     * the flag set. Anything else, including null and 无需预约, gives -1 without it.
     */
    public static FlaggedValue statusOf(String reservationText) {
        if ("已预约".equals(reservationText)) {
            return new FlaggedValue(1, true);
        } else if ("已候补".equals(reservationText)) {
            return new FlaggedValue(2, true);
        } else if ("未预约".equals(reservationText)) {
            return new FlaggedValue(0, true);
        } else {
            return new FlaggedValue(-1, false);
        }
    }

    /**
     * Renders rows as sheet1 XML and shared string XML, with each PlanRow taking one sheet line
     * per item and at least one. Column A is merged over each run of one day, B over each run with
     * the same day and place, and C and D over each pending row of several lines.
     */
    public static WorkbookParts buildWorkbookParts(TravelPlanBean plan, ArrayList<PlanRow> rows) {
        ThreadScopedMap context = new ThreadScopedMap();
        StringBuilder sheet = new StringBuilder();
        // Counts the header row plus each row's lines: rows with 1, 3 and 1 items give 6, so the
        // dimension and autoFilter cover A1:I6.
        int lastRowIndex = 1;
        for (PlanRow row : rows) {
            lastRowIndex += Math.max(1, row.items.size());
        }
        sheet.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:xdr=\"http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing\" xmlns:x14=\"http://schemas.microsoft.com/office/spreadsheetml/2009/9/main\" xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\" xmlns:etc=\"http://www.wps.cn/officeDocument/2017/etCustomData\"><sheetPr codeName=\"Sheet1\"/><dimension ref=\"A1:I");
        sheet.append(lastRowIndex);
        sheet.append("\"/><sheetViews><sheetView tabSelected=\"1\" workbookViewId=\"0\"><pane ySplit=\"1\" topLeftCell=\"A2\" activePane=\"bottomLeft\" state=\"frozen\"/><selection/><selection pane=\"bottomLeft\" activeCell=\"A2\" sqref=\"A2\"/></sheetView></sheetViews><sheetFormatPr defaultColWidth=\"10\" defaultRowHeight=\"20.4\"/><cols><col min=\"1\" max=\"1\" width=\"13.625\" style=\"1\" customWidth=\"1\"/><col min=\"2\" max=\"2\" width=\"10.875\" style=\"2\" customWidth=\"1\"/><col min=\"3\" max=\"3\" width=\"13.625\" style=\"1\" customWidth=\"1\"/><col min=\"4\" max=\"4\" width=\"29.375\" style=\"3\" customWidth=\"1\"/><col min=\"5\" max=\"5\" width=\"50.6442307692308\" style=\"1\" customWidth=\"1\"/><col min=\"6\" max=\"6\" width=\"44.875\" style=\"1\" customWidth=\"1\"/><col min=\"7\" max=\"7\" width=\"48.75\" style=\"1\" customWidth=\"1\"/><col min=\"8\" max=\"8\" width=\"21.25\" style=\"4\" customWidth=\"1\"/><col min=\"9\" max=\"9\" width=\"26.375\" style=\"4\" customWidth=\"1\"/></cols><sheetData><row r=\"1\" ht=\"21\" spans=\"1:9\">");
        appendStringCellInContext(sheet, 1, "A", 5, columnHeaders[0], context);
        appendStringCellInContext(sheet, 1, "B", 6, columnHeaders[1], context);
        appendStringCellInContext(sheet, 1, "C", 7, columnHeaders[2], context);
        appendStringCellInContext(sheet, 1, "D", 6, columnHeaders[3], context);
        appendStringCellInContext(sheet, 1, "E", 6, columnHeaders[4], context);
        appendStringCellInContext(sheet, 1, "F", 6, columnHeaders[5], context);
        appendStringCellInContext(sheet, 1, "G", 8, columnHeaders[6], context);
        appendStringCellInContext(sheet, 1, "H", 9, columnHeaders[7], context);
        appendEmptyCell(1, 16, "I", sheet);
        sheet.append("</row>");
        ArrayList<String> mergeRefs = new ArrayList<>();
        // A missing or invalid start date leaves every date cell empty. Otherwise, a row's first
        // line gets the serial of the start date plus the day minus one.
        LocalDate startDate = parseIsoDate(plan == null ? "" : plan.getStartDate());
        int dayStart = -1;
        String category = "";
        int nextRowIndex = 2;
        int day = -1;
        int categoryStart = -1;
        String lastKey = "";
        for (PlanRow row : rows) {
            int span = Math.max(1, row.items.size());
            if (day != row.day) {
                if (dayStart > 0) {
                    int endRow = nextRowIndex - 1;
                    if (endRow > dayStart) {
                        mergeRefs.add("A" + dayStart + ":A" + endRow);
                    }
                }
                dayStart = nextRowIndex;
                day = row.day;
            }
            String rowCategory = row.place == null ? "" : row.place;
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(row.day);
            keyBuilder.append("|");
            keyBuilder.append(rowCategory);
            String rowKey = keyBuilder.toString();
            // The key joins day and place, so the same place on two days starts a new run. B is
            // merged only when the run spans several lines and its place is not empty; here
            // category holds the run's place text.
            if (!TextUtils.equals(lastKey, rowKey)) {
                if (categoryStart > 0) {
                    int endRow = nextRowIndex - 1;
                    if (endRow > categoryStart && !TextUtils.isEmpty(category)) {
                        mergeRefs.add("B" + categoryStart + ":B" + endRow);
                    }
                }
                category = rowCategory;
                categoryStart = nextRowIndex;
                lastKey = rowKey;
            }
            // A pending row with several candidate lines merges C and D over them, so its category
            // and time appear once. On import, these merges or the styles below mark the group.
            if (row.pending && span > 1) {
                int endRow = nextRowIndex + span - 1;
                mergeRefs.add("C" + nextRowIndex + ":C" + endRow);
                mergeRefs.add("D" + nextRowIndex + ":D" + endRow);
            }
            for (int localIndex = 0; localIndex < span; localIndex++) {
                StringQuad line = row.items.get(Math.min(localIndex, row.items.size() - 1));
                int rowIndex = nextRowIndex + localIndex;
                sheet.append("<row r=\"");
                sheet.append(rowIndex);
                sheet.append("\" ht=\"21\" spans=\"1:9\">");
                Double dateSerial = null;
                // Only the first line of a row carries the date; later lines get an empty styled
                // cell.
                if (localIndex == 0 && startDate != null && row.day > 0) {
                    dateSerial = Double.valueOf((double) ChronoUnit.DAYS.between(EXCEL_EPOCH, startDate.plusDays((long) (row.day - 1))));
                }
                if (dateSerial == null) {
                    appendEmptyCell(rowIndex, 10, "A", sheet);
                } else {
                    sheet.append("<c r=\"");
                    sheet.append("A");
                    sheet.append(rowIndex);
                    sheet.append("\" s=\"");
                    sheet.append(10);
                    sheet.append("\"><v>");
                    sheet.append(formatExcelNumber(dateSerial));
                    sheet.append("</v></c>");
                }
                appendSharedStringCell(sheet, rowIndex, "B", 11, localIndex == 0 ? rowCategory : "");
                // Pending rows write category and time only on the first line, with the time
                // always as text. The first, middle and last line styles let a reader find the
                // group even without merges. Example: three lines use 21, 23, 25 in C and 22, 24,
                // 26 in D.
                if (row.pending) {
                    int styleA = styleSetA[0];
                    if (span > 1) {
                        styleA = localIndex == 0 ? styleSetA[0] : localIndex == span - 1 ? styleSetA[2] : styleSetA[1];
                    }
                    appendSharedStringCell(sheet, rowIndex, "C", styleA, localIndex == 0 ? row.category : "");
                    int styleB = styleSetB[0];
                    if (span > 1) {
                        styleB = localIndex == 0 ? styleSetB[0] : localIndex == span - 1 ? styleSetB[2] : styleSetB[1];
                    }
                    appendTimeCell(sheet, rowIndex, styleB, localIndex == 0 ? row.time : "", false);
                } else {
                    // Fixed rows write the time as a day fraction with style 13 when it is H:MM or
                    // HH:MM, and as text with style 17 otherwise.
                    appendSharedStringCell(sheet, rowIndex, "C", 12, row.category);
                    int timeStyle = 17;
                    if (!TextUtils.isEmpty(row.time) && row.time.matches("\\d{1,2}:\\d{2}")) {
                        timeStyle = 13;
                    }
                    appendTimeCell(sheet, rowIndex, timeStyle, row.time, true);
                }
                appendSharedStringCell(sheet, rowIndex, "E", 18, line.name);
                appendSharedStringCell(sheet, rowIndex, "F", 18, line.label);
                appendSharedStringCell(sheet, rowIndex, "G", 19, line.value);
                appendSharedStringCell(sheet, rowIndex, "H", 16, line.extra);
                appendEmptyCell(rowIndex, 16, "I", sheet);
                sheet.append("</row>");
            }
            nextRowIndex += span;
        }
        // The last day run and the last place run are closed here, because no later change of key
        // would close them.
        if (dayStart > 0) {
            int endRow = nextRowIndex - 1;
            if (endRow > dayStart) {
                mergeRefs.add("A" + dayStart + ":A" + endRow);
            }
        }
        if (categoryStart > 0) {
            int endRow = nextRowIndex - 1;
            if (endRow > categoryStart && !TextUtils.isEmpty(category)) {
                mergeRefs.add("B" + categoryStart + ":B" + endRow);
            }
        }
        sheet.append("</sheetData>");
        sheet.append("<sheetProtection formatCells=\"0\" formatColumns=\"0\" formatRows=\"0\" insertRows=\"0\" insertColumns=\"0\" insertHyperlinks=\"0\" deleteColumns=\"0\" deleteRows=\"0\" sort=\"0\" autoFilter=\"0\" pivotTables=\"0\"/>");
        sheet.append("<autoFilter ref=\"A1:I");
        sheet.append(lastRowIndex);
        sheet.append("\" xmlns:etc=\"http://www.wps.cn/officeDocument/2017/etCustomData\" etc:filterBottomFollowUsedRange=\"1\"><extLst/></autoFilter>");
        if (!mergeRefs.isEmpty()) {
            sheet.append("<mergeCells count=\"");
            sheet.append(mergeRefs.size());
            sheet.append("\">");
            for (String mergeRef : mergeRefs) {
                sheet.append("<mergeCell ref=\"");
                sheet.append(mergeRef);
                sheet.append("\"/>");
            }
            sheet.append("</mergeCells>");
        }
        // The list validation limits column G, from row 2 to the last sheet row, to the four
        // status texts that statusOf and buildDayRows use.
        CommonHelper.appendAll(sheet, "<dataValidations count=\"1\"><dataValidation type=\"list\" allowBlank=\"1\" showInputMessage=\"1\" showErrorMessage=\"1\" sqref=\"G2:G1048576\"><formula1>&quot;无需预约,未预约,已预约,已候补&quot;</formula1></dataValidation></dataValidations>", "<pageMargins left=\"0.7\" right=\"0.7\" top=\"0.75\" bottom=\"0.75\" header=\"0.3\" footer=\"0.3\"/>", "<pageSetup paperSize=\"9\" orientation=\"portrait\"/>", "<headerFooter/>");
        sheet.append("</worksheet>");
        StringBuilder shared = new StringBuilder();
        shared.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><sst xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" count=\"");
        shared.append(context.count);
        shared.append("\" uniqueCount=\"");
        shared.append(context.entries.size());
        shared.append("\">");
        // Strings are written in entries' iteration order, so each one's position matches the
        // index put in the cells. The five XML special characters are escaped, and leading or
        // trailing spaces are kept with xml:space.
        for (String key : context.entries.keySet()) {
            shared.append("<si><t");
            if (key.startsWith(" ") || key.endsWith(" ")) {
                shared.append(" xml:space=\"preserve\"");
            }
            shared.append(">");
            shared.append(key.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;"));
            shared.append("</t></si>");
        }
        shared.append("</sst>");
        return new WorkbookParts(sheet.toString(), shared.toString(), 2);
    }

    /**
     * 检查单元格样式ID是否属于待定行程分组所用的样式。
     */
    public static boolean isBorderStyle(int styleId) {
        // Covers all six pending styles, 21 to 26; the importer treats a C or D cell with any of
        // them as part of a group.
        for (int i = 0; i < 3; i++) {
            if (styleId == styleSetA[i]) {
                return true;
            }
        }
        for (int i = 0; i < 3; i++) {
            if (styleId == styleSetB[i]) {
                return true;
            }
        }
        return false;
    }
}
