/*
 * Stores investment items and their dated value records in SQLite and derives profit-and-loss
 * figures from them. Items in bill_invest_items carry a cost, and records in bill_invest_records
 * hold one value per date; an item's newest record is its current value, with cost as the fallback
 * when it has none. updateItemStats fills an item bean with current value, day and total PnL and a
 * consecutive-loss streak, while buildDailyPnl and buildMonthlySummary read a per-item
 * date-to-value TreeMap from loadValueHistory and use floorValue to carry the last known value
 * forward over days without a record. insert writes an item and its first record, then recomputes
 * the wallet total with updateWalletAmount inside one transaction.
 */
package com.quasavik.mylibrary.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quasavik.mylibrary.bean.BillInvestDayPnlBean;
import com.quasavik.mylibrary.bean.BillInvestItemBean;
import com.quasavik.mylibrary.bean.BillInvestRecordBean;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Made only of static members, so callers use it without an instance.
 */
public abstract class BillInvestDao {
    /**
     * parseItem reads every one of these columns by name with getColumnIndexOrThrow, so a query
     * that leaves one out throws instead of returning an item.
     */
    public static final String[] itemColumns = {"id", "wallet_id", "name", "type", "cost", "status", "created_at", "updated_at", "archived_at"};
    /**
     * parseRecord likewise needs every one of these columns in the cursor.
     */
    public static final String[] recordColumns = {"id", "item_id", "record_date", "value", "note", "created_at", "updated_at"};
    /**
     * Record dates are compared as text in SQL and parsed with this pattern, so stored dates must
     * start with a zero-padded yyyy-MM-dd.
     */
    public static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.getDefault());

    /**
     * Fills the item bean from the database: current value is the newest record's value, or cost
     * when there is none. Today's PnL compares the record dated currentDate with the newest record
     * before that date, or with cost when there is none. Example: cost 100, records 110 yesterday
     * and 105 today give current 105, today PnL -5, today rate -5/110*100 = -4.55, total PnL 5 and
     * total rate 5.00. The consecutive-loss fields are set only when a streak of two or more drops
     * is found.
     */
    public static void updateItemStats(SQLiteDatabase db, BillInvestItemBean item, String currentDate) {
        BillInvestRecordBean latest = findLatestRecord(db, item.getId());
        double currentValue = latest == null ? item.getCost() : latest.getValue();
        BillInvestRecordBean today = findRecordOnDate(item.getId(), db, currentDate);
        BillInvestRecordBean previous = findPreviousRecord(db, item.getId(), currentDate, null);

        double todayPnl = 0.0;
        double todayPnlRate = 0.0;
        if (today != null) {
            // With no earlier record, the first record is measured against cost, so a first record
            // equal to cost gives a day PnL of 0.
            double baseValue = previous == null ? item.getCost() : previous.getValue();
            todayPnl = today.getValue() - baseValue;
            // A base within 1e-6 of zero leaves the rate at 0 instead of dividing by it.
            if (Math.abs(baseValue) > 1e-6) {
                todayPnlRate = todayPnl * 100.0 / baseValue;
            }
        }

        double totalPnl = currentValue - item.getCost();
        // A cost of zero or below gives a total rate of 0 rather than a division by zero or a
        // sign-flipped rate.
        double totalPnlRate = item.getCost() <= 0 ? 0.0 : totalPnl * 100.0 / item.getCost();

        item.setCurrentValue(round2(currentValue));
        item.setTodayPnl(round2(todayPnl));
        item.setTodayPnlRate(round2(todayPnlRate));
        item.setTotalPnl(round2(totalPnl));
        item.setTotalPnlRate(round2(totalPnlRate));
        // An empty string, not null, marks an item with no records.
        item.setLastRecordDate(latest == null ? "" : latest.getRecordDate());

        // Takes at most the 31 newest values, newest first, so a streak can count at most 30
        // drops.
        Cursor cursor = db.query("bill_invest_records", new String[]{"value"}, "item_id = ?", new String[]{String.valueOf(item.getId())}, null, null, "record_date DESC, id DESC", "31");
        ArrayList<Double> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getDouble(0));
        }
        cursor.close();

        // With fewer than two values there is nothing to compare, and the bean's consecutive-loss
        // fields are left as they were.
        if (values.size() < 2) {
            return;
        }
        // Values are newest first; count the consecutive drops from the latest record backwards.
        int lossDays = 0;
        for (int i = 0; i < values.size() - 1; i++) {
            double today2 = values.get(i);
            double yesterday = values.get(i + 1);
            // Only a drop larger than 1e-6 counts; an equal or higher value ends the streak.
            if (today2 - yesterday < -1e-6) {
                lossDays++;
            } else {
                break;
            }
        }
        // A single-day drop is not reported; only streaks of two or more set the loss fields.
        if (lossDays < 2) {
            return;
        }
        // values.get(lossDays) is the value just before the streak began. Example: values 90, 95,
        // 100, 100 (newest first) give two drops, base 100, loss -10 and rate -10.00.
        double baseValue = values.get(lossDays);
        double latestValue = values.get(0);
        double lossAmount = latestValue - baseValue;
        double lossRate = Math.abs(baseValue) > 1e-6 ? round2(lossAmount / baseValue * 100.0) : 0.0;
        item.setConsecutiveLossDays(lossDays);
        item.setConsecutiveLossRate(lossRate);
        item.setConsecutiveLossAmount(round2(lossAmount));
    }

    /**
     * Returns null when no item has this id.
     */
    public static BillInvestItemBean findItem(SQLiteDatabase db, long itemId) {
        Cursor cursor = db.query("bill_invest_items", itemColumns, "id = ?", new String[]{String.valueOf(itemId)}, null, null, null, "1");
        BillInvestItemBean item = null;
        if (cursor.moveToFirst()) {
            item = parseItem(cursor);
        }
        cursor.close();
        return item;
    }

    /**
     * Builds one entry per calendar day from start to end inclusive, and an empty list for a
     * non-positive id, a null date, a reversed range or a missing item. Each day's value is the
     * newest record on or before that day, and its PnL is measured against the previous day's
     * carried value, or cost when there is none. Example: cost 100 with records 100 on the 1st and
     * 104 on the 3rd gives PnL 0, 0 and 4 with values 100, 100 and 104. Days before the first
     * record give PnL 0 and value 0.
     */
    public static ArrayList<BillInvestDayPnlBean> buildDailyPnl(Context context, long itemId, LocalDate start, LocalDate end) {
        if (itemId <= 0 || start == null || end == null || end.isBefore(start)) {
            return new ArrayList<>();
        }
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<BillInvestDayPnlBean> list = new ArrayList<>();
        BillInvestItemBean item = findItem(db, itemId);
        if (item == null) {
            helper.close();
            return list;
        }

        // loadValueHistory only reads items with status 1 in the item's own wallet.
        LinkedHashMap<Long, TreeMap<LocalDate, Double>> history = loadValueHistory(itemId, db, item.getWalletId());
        // loadValueHistory always adds a key for a positive id, but its map is empty for an item
        // that is not active, and the result is null when the wallet id is empty; floorValue
        // returns null for both cases, so every day comes out as 0.
        TreeMap<LocalDate, Double> values = (TreeMap) history.get(itemId);
        LocalDate current = start;
        while (!current.isAfter(end)) {
            Double currentValue = floorValue(values, current);
            Double previousValue = floorValue(values, current.minusDays(1));
            // With no value on or before this day, the PnL is 0 even if a previous value exists.
            double pnl = currentValue == null ? 0.0 : currentValue - (previousValue == null ? item.getCost() : previousValue);
            list.add(new BillInvestDayPnlBean(current.format(dateFormatter), round2(pnl), round2(currentValue == null ? 0.0 : currentValue)));
            current = current.plusDays(1);
        }
        helper.close();
        return list;
    }

    /**
     * Newest by record_date, then by highest id among records on the same date.
     */
    public static BillInvestRecordBean findLatestRecord(SQLiteDatabase db, long itemId) {
        Cursor cursor = db.query("bill_invest_records", recordColumns, "item_id = ?", new String[]{String.valueOf(itemId)}, null, null, "record_date DESC, id DESC", "1");
        BillInvestRecordBean record = null;
        if (cursor.moveToFirst()) {
            record = parseRecord(cursor);
        }
        cursor.close();
        return record;
    }

    /**
     * Finds the newest record dated strictly before date. When excludeId is positive, that record
     * is left out of the search; null or a value of 0 or below applies no exclusion.
     */
    public static BillInvestRecordBean findPreviousRecord(SQLiteDatabase db, long itemId, String date, Long excludeId) {
        StringBuilder selection = new StringBuilder("item_id = ? AND record_date < ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(String.valueOf(itemId));
        args.add(date);
        if (excludeId != null && excludeId > 0) {
            selection.append(" AND id != ?");
            args.add(String.valueOf(excludeId));
        }
        Cursor cursor = db.query("bill_invest_records", recordColumns, selection.toString(), args.toArray(new String[0]), null, null, "record_date DESC, id DESC", "1");
        BillInvestRecordBean record = null;
        if (cursor.moveToFirst()) {
            record = parseRecord(cursor);
        }
        cursor.close();
        return record;
    }

    public static BillInvestRecordBean findRecordById(SQLiteDatabase db, long recordId) {
        Cursor cursor = db.query("bill_invest_records", recordColumns, "id = ?", new String[]{String.valueOf(recordId)}, null, null, null, "1");
        BillInvestRecordBean record = null;
        if (cursor.moveToFirst()) {
            record = parseRecord(cursor);
        }
        cursor.close();
        return record;
    }

    /**
     * When several records share the date, the one with the highest id is returned.
     */
    public static BillInvestRecordBean findRecordOnDate(long itemId, SQLiteDatabase db, String date) {
        Cursor cursor = db.query("bill_invest_records", recordColumns, "item_id = ? AND record_date = ?", new String[]{String.valueOf(itemId), date}, null, null, "id DESC", "1");
        BillInvestRecordBean record = null;
        if (cursor.moveToFirst()) {
            record = parseRecord(cursor);
        }
        cursor.close();
        return record;
    }

    /**
     * Returns the value at the greatest date on or before date, or null when there is none, the
     * map is null or empty, or date is null. Example: with entries on the 1st (100) and 3rd (104),
     * the 2nd gives 100 and any day before the 1st gives null.
     */
    public static Double floorValue(TreeMap<LocalDate, Double> values, LocalDate date) {
        if (values == null || values.isEmpty() || date == null) {
            return null;
        }
        Map.Entry<LocalDate, Double> entry = values.floorEntry(date);
        return entry == null ? null : entry.getValue();
    }

    /**
     * Returns the item's wallet_id column, or an empty string for a missing item or a null column;
     * updateWalletAmount matches this same value against bill_wallet.name.
     */
    public static String findWalletName(SQLiteDatabase db, long itemId) {
        Cursor cursor = db.query("bill_invest_items", new String[]{"wallet_id"}, "id = ?", new String[]{String.valueOf(itemId)}, null, null, null, "1");
        String walletId = "";
        if (cursor.moveToFirst()) {
            walletId = cursor.getString(0);
        }
        cursor.close();
        return walletId == null ? "" : walletId;
    }

    /**
     * month is expected as yyyy-MM. For each active item of the wallet, the opening value is the
     * value carried to the last day of the previous month, or the item's cost when there is none.
     * The closing value is the value carried to the month's last day, or to today when today is
     * earlier. Example: opening 100 and closing 110 give a row with PnL 10 and rate 10.00. A parse
     * failure is printed and returns the summary as far as it was filled.
     */
    public static RouteStats buildMonthlySummary(Context context, String walletId, String month) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        RouteStats summary = new RouteStats();
        if (TextUtils.isEmpty(walletId) || TextUtils.isEmpty(month)) {
            helper.close();
            return summary;
        }
        try {
            LocalDate firstDay = LocalDate.parse(month + "-01", dateFormatter);
            // The previous month's last day, so a value recorded before the month counts as its
            // opening.
            LocalDate startBase = firstDay.minusDays(1);
            LocalDate endDay = firstDay.withDayOfMonth(firstDay.lengthOfMonth());
            LocalDate today = LocalDate.now();
            // For the current month, values are only carried up to today.
            if (endDay.isAfter(today)) {
                endDay = today;
            }

            // An id of -1 loads every active item in the wallet instead of one.
            LinkedHashMap<Long, TreeMap<LocalDate, Double>> history = loadValueHistory(-1, db, walletId);
            double totalCost = 0.0;
            double totalValue = 0.0;
            for (Map.Entry<Long, TreeMap<LocalDate, Double>> entry : history.entrySet()) {
                TreeMap<LocalDate, Double> values = entry.getValue();
                Double startValue = floorValue(values, startBase);
                Double endValue = floorValue(values, endDay);
                // Items with no record on or before the closing day are left out of the rows and
                // the totals.
                if (startValue == null && endValue == null) {
                    continue;
                }

                BillInvestItemBean item = findItem(db, entry.getKey());
                // A missing item row gives a cost of 0, which then also yields a rate of 0.
                double monthCost = startValue != null
                        ? startValue.doubleValue()
                        : (item == null ? 0.0 : item.getCost());
                double monthValue = endValue != null ? endValue.doubleValue() : monthCost;
                double pnl = round2(monthValue - monthCost);
                // Dividing by the absolute cost keeps the rate's sign equal to the PnL's sign when
                // the opening value is negative.
                double pnlRate = Math.abs(monthCost) > 1e-6 ? round2(pnl / Math.abs(monthCost) * 100.0) : 0.0;

                LocationPoint row = new LocationPoint();
                row.name = item == null ? "" : item.getName();
                round2(monthCost);
                round2(monthValue);
                // Each row keeps PnL in latitude and PnL rate in longitude.
                row.latitude = pnl;
                row.longitude = pnlRate;
                summary.points.add(row);

                totalCost += monthCost;
                totalValue += monthValue;
            }

            // The summary reuses its fields: totalDistance holds the summed opening values and
            // totalTime the total PnL.
            summary.totalDistance = round2(totalCost);
            round2(totalValue);
            double totalPnl = totalValue - totalCost;
            summary.totalTime = round2(totalPnl);
            if (Math.abs(totalCost) > 1e-6) {
                round2(totalPnl / Math.abs(totalCost) * 100.0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.close();
        return summary;
    }

    /**
     * Creates an item, its first record of date and cost, and the new wallet total in one
     * transaction, as the item edit form saves them. An empty type or "理财" is stored as "其他".
     * Returns the new item id, or -1 when nothing was written.
     */
    public static long insert(String name, String type, String date, String note, double cost, String walletId) {
        if (TextUtils.isEmpty(walletId) || TextUtils.isEmpty(name) || TextUtils.isEmpty(date)) {
            return -1;
        }
        String itemType = (TextUtils.isEmpty(type) || "理财".equals(type)) ? "其他" : type;
        // Opens the database through the application instance, since no Context is passed in.
        AppDatabaseHelper helper = new AppDatabaseHelper(com.quasavik.mylibrary.MyLibraryApp.getInstance());
        SQLiteDatabase db = helper.getWritableDatabase();
        long itemId = -1;
        db.beginTransaction();
        try {
            String now = AppUtils.now();
            ContentValues item = new ContentValues();
            item.put("wallet_id", walletId);
            item.put("name", name);
            item.put("type", itemType);
            item.put("cost", round2(cost));
            item.put("status", 1);
            item.put("created_at", now);
            item.put("updated_at", now);
            // insertOrThrow makes a failed insert throw into the catch block, so the transaction
            // rolls back and -1 is returned.
            itemId = db.insertOrThrow("bill_invest_items", null, item);
            ContentValues record = new ContentValues();
            record.put("item_id", itemId);
            record.put("record_date", date);
            // The first record equals the cost, so the item starts with zero total PnL.
            record.put("value", round2(cost));
            record.put("note", note);
            record.put("created_at", now);
            record.put("updated_at", now);
            db.insertOrThrow("bill_invest_records", null, record);
            // Runs inside the same transaction, so the total includes the record just written and
            // is rolled back with it.
            updateWalletAmount(db, walletId);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Reset because itemId may already hold the id of an item whose insert was rolled
            // back.
            itemId = -1;
        } finally {
            db.endTransaction();
            helper.close();
        }
        return itemId;
    }

    /**
     * Sums each active item's newest record value, or its cost when it has no records, rounds the
     * sum to 2 places and writes it as the amount of the bill_wallet row whose name equals
     * walletId. Example: one item at 110 and one with no records and cost 50 give 160. An empty id
     * does nothing.
     */
    public static void updateWalletAmount(SQLiteDatabase db, String walletId) {
        if (TextUtils.isEmpty(walletId)) {
            return;
        }
        // Each item costs one extra findLatestRecord query.
        Cursor itemCursor = db.query("bill_invest_items", new String[]{"id", "cost"}, "wallet_id = ? AND status = 1", new String[]{walletId}, null, null, null);
        double total = 0.0;
        while (itemCursor.moveToNext()) {
            long itemId = itemCursor.getLong(0);
            double fallback = itemCursor.getDouble(1);
            BillInvestRecordBean latest = findLatestRecord(db, itemId);
            total += latest == null ? fallback : latest.getValue();
        }
        itemCursor.close();
        ContentValues values = new ContentValues();
        values.put("amount", round2(total));
        // When no wallet row has this name, nothing is updated and no error is raised.
        db.update("bill_wallet", values, "name = ?", new String[]{walletId});
        round2(total);
    }

    /**
     * The cursor must be on a row and hold every item column, or getColumnIndexOrThrow throws.
     */
    public static BillInvestItemBean parseItem(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        String walletId = cursor.getString(cursor.getColumnIndexOrThrow("wallet_id"));
        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        // An empty type and the old "理财" type are both shown as "其他".
        if (TextUtils.isEmpty(type) || "\u7406\u8d22".equals(type)) {
            type = "\u5176\u4ed6";
        }
        return new BillInvestItemBean(
                id,
                walletId,
                name,
                type,
                cursor.getDouble(cursor.getColumnIndexOrThrow("cost")),
                cursor.getInt(cursor.getColumnIndexOrThrow("status")),
                cursor.getString(cursor.getColumnIndexOrThrow("created_at")),
                cursor.getString(cursor.getColumnIndexOrThrow("updated_at")),
                cursor.getString(cursor.getColumnIndexOrThrow("archived_at"))
        );
    }

    /**
     * The cursor must be on a row and hold every column in recordColumns.
     */
    public static BillInvestRecordBean parseRecord(Cursor cursor) {
        return new BillInvestRecordBean(
                cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("item_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("record_date")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("value")),
                cursor.getString(cursor.getColumnIndexOrThrow("note")),
                cursor.getString(cursor.getColumnIndexOrThrow("created_at")),
                cursor.getString(cursor.getColumnIndexOrThrow("updated_at"))
        );
    }

    /**
     * Returns the wallet's active items with the highest id first, each filled by updateItemStats
     * for today's date, so each item runs several extra queries. An empty wallet id gives an empty
     * list.
     */
    public static ArrayList<BillInvestItemBean> listActiveItems(SQLiteDatabase db, String walletId) {
        ArrayList<BillInvestItemBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(walletId)) {
            return list;
        }
        // Since every returned row has status 1, the order is in effect by id descending.
        Cursor cursor = db.query("bill_invest_items", itemColumns, "wallet_id = ? AND status = 1", new String[]{walletId}, null, null, "status DESC, id DESC");
        String today = AppUtils.todayDate();
        while (cursor.moveToNext()) {
            BillInvestItemBean item = parseItem(cursor);
            updateItemStats(db, item, today);
            list.add(item);
        }
        cursor.close();
        return list;
    }

    /**
     * Maps each active item id in the wallet to a TreeMap of record date to value. A positive
     * itemId limits the result to that item; any other value loads all active items in ascending
     * id order. An empty wallet id gives an empty map.
     */
    public static LinkedHashMap<Long, TreeMap<LocalDate, Double>> loadValueHistory(long itemId, SQLiteDatabase db, String walletId) {
        LinkedHashMap<Long, TreeMap<LocalDate, Double>> history = new LinkedHashMap<>();
        if (TextUtils.isEmpty(walletId)) {
            return history;
        }
        ArrayList<String> args = new ArrayList<>();
        // The LEFT JOIN keeps items that have no records, so each active item gets a key even when
        // its map is empty.
        StringBuilder sql = new StringBuilder("SELECT i.id, r.record_date, r.value FROM bill_invest_items i LEFT JOIN bill_invest_records r ON i.id = r.item_id WHERE i.wallet_id = ? AND i.status = 1 ");
        args.add(walletId);
        if (itemId > 0) {
            sql.append("AND i.id = ? ");
            args.add(String.valueOf(itemId));
        }
        // Ordering by id within a date makes the highest-id record of a day overwrite earlier ones
        // in the TreeMap.
        sql.append("ORDER BY i.id ASC, r.record_date ASC, r.id ASC");
        Cursor cursor = db.rawQuery(sql.toString(), args.toArray(new String[0]));
        while (cursor.moveToNext()) {
            long currentItemId = cursor.getLong(0);
            String recordDate = cursor.getString(1);
            // A null value comes only from an item with no joined record, whose date is also null
            // and is skipped below.
            double value = cursor.isNull(2) ? 0.0 : cursor.getDouble(2);
            history.putIfAbsent(currentItemId, new TreeMap<>());
            // The key is added before the date checks, so items whose records all fail to parse
            // still appear with an empty map.
            if (TextUtils.isEmpty(recordDate)) {
                continue;
            }
            LocalDate parsedDate = parseDate(recordDate);
            if (parsedDate == null) {
                continue;
            }
            history.get(currentItemId).put(parsedDate, value);
        }
        cursor.close();
        // Makes sure the requested id is always a key, even for an item that is archived, missing
        // or in another wallet.
        if (itemId > 0) {
            history.putIfAbsent(itemId, new TreeMap<>());
        }
        return history;
    }

    /**
     * Reads only the first 10 characters, so a stored date followed by a time still parses;
     * shorter or malformed text gives null.
     */
    public static LocalDate parseDate(String value) {
        if (TextUtils.isEmpty(value) || value.length() < 10) {
            return null;
        }
        try {
            return LocalDate.parse(value.substring(0, 10), dateFormatter);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rounds half away from zero on the double's decimal string form, so 1.005 gives 1.01 and
     * -2.345 gives -2.35.
     */
    public static double round2(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    // The names the invest screens call these by (the same helpers as above).
    public static final DateTimeFormatter DATE_FORMATTER = dateFormatter;

    public static Double findValue(TreeMap<LocalDate, Double> values, LocalDate date) {
        return floorValue(values, date);
    }

    public static ArrayList<BillInvestItemBean> queryItems(SQLiteDatabase db, String walletId) {
        return listActiveItems(db, walletId);
    }

    public static LinkedHashMap<Long, TreeMap<LocalDate, Double>> queryValueHistory(long itemId, SQLiteDatabase db, String walletId) {
        return loadValueHistory(itemId, db, walletId);
    }

    public static double round(double value) {
        return round2(value);
    }
}
