/*
 * Describes, for each local SQLite table, a parameterised SELECT used to read rows for upload. It
 * turns those rows into CSV files, paged lists of Gson JsonObject, row counts, or a parsed column
 * description (ChatState). The queries map is the shared registry. queryJsonPage and countRows
 * bind the user id to the single ? in each statement and can wrap it with a date range taken from
 * dateColumns. parseSelectSpec parses the same SQL text to map exported aliases back to source
 * columns. Text cells go through putTypedValue, which uses each spec's long and double default
 * maps to coerce strings into numbers.
 */
package com.quasavik.mylibrary.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.CommonHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sync.ChatState;

/**
 * Holds only static members and is never instantiated here; being abstract just blocks direct
 * construction.
 */
public abstract class SyncSqlUtils {

    /**
     * Keyed by local table name. Each statement has exactly one ?, aliased as user_id, which
     * callers bind first. That ? only supplies an output column and does not filter rows. The
     * second argument is the comma-separated list of conflict-key export columns, or null. The
     * optional maps give per-column defaults that putTypedValue uses for long and double coercion.
     */
    public static final HashMap<String, RequestSpec> queries = new HashMap<>();
    /**
     * Maps a table name to the exported column compared against firstDate and lastDate. Tables
     * absent here are never date filtered, even when a range is passed.
     */
    public static final HashMap<String, String> dateColumns = new HashMap<>();
    static {
        // parseSelectSpec treats every entry that selects an id column, plain or aliased, as
        // append-only and never consults its conflict-key string. Only tables without an id, such
        // as tag, calendar_role or bill_class, have their keys mapped back to source columns.
        queries.put("countdown_day", new RequestSpec("SELECT id AS countdown_id, name, date, position, ? AS user_id FROM countdown_day WHERE id IS NOT NULL",
                "user_id,countdown_id"));
        queries.put("todo_day", new RequestSpec("SELECT id AS todo_id, name, status, priority, label, create_time, position, tags, finish_time, start_time, end_time, ? AS user_id FROM todo_day WHERE id IS NOT NULL",
                "user_id,todo_id"));
        // rowid is exported as position. Because the source column is rowid, parseSelectSpec marks
        // this table append-only despite its name-based key.
        queries.put("todo_day_tag", new RequestSpec("SELECT name, color, rowid AS position, ? AS user_id FROM todo_day_tag WHERE name IS NOT NULL",
                "user_id,name"));
        queries.put("todo", new RequestSpec("SELECT id AS todo_id, title, description, status, progress, priority, label, create_time, update_time, ? AS user_id FROM todo WHERE id IS NOT NULL",
                "user_id,todo_id"));
        // Has no id column, so the conflict columns are function and name, each exported under its
        // own name.
        queries.put("tag", new RequestSpec("SELECT function, name, attr, ? AS user_id FROM tag WHERE function IS NOT NULL AND name IS NOT NULL",
                "user_id,function,name"));
        // NULLIF turns an empty string into NULL before the integer cast, so a blank value exports
        // as JSON null. parseSelectSpec takes the NULLIF argument, autonomous_behavior, as the
        // source column.
        queries.put("calendar_role", new RequestSpec("SELECT name AS role_name, color, CAST(NULLIF(autonomous_behavior, '') AS INTEGER) AS autonomous_behavior, ? AS user_id FROM calendar_role WHERE name IS NOT NULL",
                "user_id,role_name"));
        // Has no id column, so the conflict keys map back to sources: task_name to name, role_name
        // to role, and date to date.
        queries.put("calendar_week", new RequestSpec("SELECT name AS task_name, role AS role_name, description, hour, CAST(NULLIF(finish, '') AS INTEGER) AS finish, date, position, ? AS user_id FROM calendar_week WHERE name IS NOT NULL AND role IS NOT NULL AND date IS NOT NULL",
                "user_id,task_name,role_name,date"));
        queries.put("bill_book", new RequestSpec("SELECT name, ? AS user_id FROM bill_book WHERE name IS NOT NULL",
                "user_id,name"));
        // COALESCE turns a NULL subclass into empty text, so such rows export '' rather than null.
        // parseSelectSpec reads subclass as the source and uses it with class and type as the
        // conflict columns.
        queries.put("bill_class", new RequestSpec("SELECT class, COALESCE(subclass, '') AS subclass, type, ? AS user_id FROM bill_class WHERE class IS NOT NULL AND type IS NOT NULL",
                "user_id,class,subclass,type"));
        queries.put("bill_wallet", new RequestSpec("SELECT name, amount, logo, type, color, ? AS user_id FROM bill_wallet WHERE name IS NOT NULL",
                "user_id,name"));
        // Also listed in dateColumns, so a date range filters on its unaliased date output column.
        queries.put("bill_pay", new RequestSpec("SELECT id AS pay_id, date, class, subclass, price, account, remark, type, book, not_calculate, image, actual_time, original_price, refund_price, ? AS user_id FROM bill_pay WHERE id IS NOT NULL",
                "user_id,pay_id"));
        // The select order, including cloud_id after user_id, becomes the order of JSON properties
        // and export columns.
        queries.put("contact", new RequestSpec("SELECT id AS contact_id, name, nickname, birthday, address, phone, email, photo, description, emotion_trigger, last_contact_time, relationship, importance, intimacy, favorability, is_archived, ? AS user_id, cloud_id FROM contact WHERE id IS NOT NULL",
                "user_id,contact_id"));
        // ========== 商品/物品 ==========

        // 1. goods_category 分类
        queries.put("goods_category", new RequestSpec("SELECT class, COALESCE(subclass, '') AS subclass, ? AS user_id FROM goods_category WHERE class IS NOT NULL",
                "user_id,class,subclass"));

        // 2. goods_v2 主表
        queries.put("goods_v2",
                new RequestSpec(
                        "SELECT id AS goods_id, name, class, subclass, price, count, remark, cover, expiration_time, unit_value, code, instructions, status, ? AS user_id FROM goods_v2 WHERE id IS NOT NULL",
                        "user_id,goods_id",
                        toLongMap("expiration_time", -1L, "unit_value", -1L),
                        toDoubleMap("price", 0.0, "count", 0.0)));

        // 3. goods_count 数量记录
        queries.put("goods_count",
                new RequestSpec(
                        "SELECT id AS count_id, parent_id, count, create_time, expiration_time, remark, ? AS user_id FROM goods_count WHERE id IS NOT NULL",
                        "user_id,count_id",
                        Collections.<String, Long>emptyMap(),
                        toDoubleMap("count", 0.0)));

        // 4. goods_disposal_records 处置记录
        queries.put("goods_disposal_records", new RequestSpec("SELECT id AS disposal_id, goods_id, disposed_type, disposed_at, selling_price, selling_platform, acquired_at, usage_count, usage_duration, recipient, note, ? AS user_id FROM goods_disposal_records WHERE id IS NOT NULL",
                "user_id,disposal_id",
                toLongMap("usage_count", 0L),
                toDoubleMap("selling_price", 0.0)));

        queries.put("habit_v2", new RequestSpec("SELECT id AS habit_id, title, description, multiple, show_type, temp_type, temp_value, position, color, is_archive, ? AS user_id FROM habit_v2 WHERE id IS NOT NULL",
                "user_id,habit_id"));
        // Has no id column, so the conflict columns resolve to habit_id, year and month.
        queries.put("habit_month", new RequestSpec("SELECT habit_id, year, month, date, ? AS user_id FROM habit_month WHERE habit_id IS NOT NULL",
                "user_id,habit_id,year,month"));
        queries.put("quick_start", new RequestSpec("SELECT name, logo, link, describe, category, type, ? AS user_id FROM quick_start WHERE name IS NOT NULL",
                "user_id,name"));
        queries.put("water", new RequestSpec("SELECT id AS water_id, name, value, create_time, type, ? AS user_id FROM water WHERE id IS NOT NULL",
                "user_id,water_id"));
        // Same NULLIF-then-CAST pattern as calendar_role: an empty value exports as null instead
        // of text.
        queries.put("water_temp", new RequestSpec("SELECT id AS temp_id, name, CAST(NULLIF(value, '') AS INTEGER) AS value, type, ? AS user_id FROM water_temp WHERE id IS NOT NULL",
                "user_id,temp_id"));
        // Although its key names goods_id, the id source column makes parseSelectSpec treat the
        // table as append-only, so that key is never resolved.
        queries.put("water_goods", new RequestSpec("SELECT id AS water_goods_id, goods_id, goods_name, value, type, ? AS user_id FROM water_goods WHERE id IS NOT NULL AND goods_id IS NOT NULL",
                "user_id,goods_id"));
        queries.put("movie_v2", new RequestSpec("SELECT id AS movie_id, original_title, overview, poster_path, backdrop_path, release_date, status, title, tag, create_time, last_time, progress, attr, media_type, rating, review, ? AS user_id FROM movie_v2 WHERE id IS NOT NULL",
                "user_id,movie_id"));
        queries.put("movie_category", new RequestSpec("SELECT name, color, ? AS user_id FROM movie_category WHERE name IS NOT NULL",
                "user_id,name"));
        queries.put("movie_media_type", new RequestSpec("SELECT name, color, ? AS user_id FROM movie_media_type WHERE name IS NOT NULL",
                "user_id,name"));
        // ========== 补充品 ==========

        // 补充品库、营养成分、摄入日志、个人需求
        queries.put("supplement_items", new RequestSpec(
                "SELECT id AS item_id, name, brand, unit, schedule_type, schedule_value, frequency, time_slots, my_daily_dose, suggested_daily_dose, notes, ? AS user_id FROM supplement_items", "user_id,item_id"));
        // The supplement statements carry no WHERE filter. supplement_id is exported under
        // item_id, the same alias supplement_items uses for its own id.
        queries.put("supplement_nutrients", new RequestSpec(
                "SELECT id AS nutrient_id, supplement_id AS item_id, nutrient_name, amount, unit, ? AS user_id FROM supplement_nutrients", "user_id,nutrient_id"));
        queries.put("supplement_intake_log", new RequestSpec(
                "SELECT id AS log_id, supplement_id AS item_id, date, actual_dose, slot_index, notes, ? AS user_id FROM supplement_intake_log", "user_id,log_id"));
        queries.put("supplement_requirements", new RequestSpec(
                "SELECT id AS requirement_id, nutrient_name, unit, daily_amount, max_safe_amount, is_focus, notes, sort_order, ? AS user_id FROM supplement_requirements", "user_id,requirement_id"));
        // ========== 情绪 ==========
        // 情绪表（含 evaluate_id / tags）
        queries.put("emotion_v2", new RequestSpec(
                "SELECT id, content, date, happiness_value, image, evaluate_id, type, tags, bill_id, is_favorite, ? AS user_id FROM emotion_v2 WHERE id IS NOT NULL", "id"));
        // 情绪标签表
        queries.put("emotion_tag", new RequestSpec(
                "SELECT name, description, ? AS user_id FROM emotion_tag WHERE name IS NOT NULL", "user_id,name"));
        // 情绪评论表（支持回复引用）
        queries.put("emotion_comment", new RequestSpec(
                "SELECT emotion_id, parent_id, reply_to_comment_id, content, image_url, created_at, updated_at, ? AS user_id FROM emotion_comment WHERE emotion_id IS NOT NULL", null));

        // ========== 卡片笔记 + 书籍卡片笔记 ==========
        queries.put("card_note", new RequestSpec(
                "SELECT id AS card_note_id, content, author, source, page, tags, is_article, link, is_pc, update_time, ? AS user_id FROM card_note WHERE id IS NOT NULL", "user_id,card_note_id"));
        queries.put("card_note_book", new RequestSpec(
                "SELECT id AS card_note_book_id, content, author, source, page, tags, is_article, link, is_pc, update_time, path, ? AS user_id FROM card_note_book WHERE id IS NOT NULL",
                "user_id,card_note_book_id"));

        // ========== 个人笔记 ==========

        // 1. 笔记分类表
        queries.put("personal_note_category", new RequestSpec(
                "SELECT id AS category_id, name, color, sort_order, ? AS user_id FROM personal_note_category WHERE id IS NOT NULL", "user_id,category_id"));

        // 2. 个人笔记表
        queries.put("personal_note", new RequestSpec(
                "SELECT id AS note_id, title, content, category_id, tags, create_time, update_time, ? AS user_id FROM personal_note WHERE id IS NOT NULL", "user_id,note_id"));
        // ========== 博主管理（含标签、访问记录） ==========
        queries.put("blogger_manager", new RequestSpec(
                "SELECT id AS blogger_id, name, avatar, category, tags, platform, link, update_frequency, create_time, update_time, last_visit_time, is_special_follow, is_archived, ? AS user_id FROM blogger_manager WHERE id IS NOT NULL", "user_id,blogger_id"));
        // Has no id column, so the conflict columns are name and category.
        queries.put("blogger_tag", new RequestSpec(
                "SELECT name, category, is_archived, ? AS user_id FROM blogger_tag WHERE name IS NOT NULL AND category IS NOT NULL", "user_id,name,category"));
        // Has a null conflict key and no id column, so parseSelectSpec returns it as non-append
        // with an empty conflict list.
        queries.put("blogger_visit_log", new RequestSpec(
                "SELECT blogger_id, visit_time, remark, ? AS user_id FROM blogger_visit_log WHERE blogger_id IS NOT NULL AND visit_time IS NOT NULL", null));
        queries.put("travel_plan", new RequestSpec(
                "SELECT id AS plan_id, name, start_date, end_date, remark, count, contact_id, personal_note_ids, multi_place_enabled, place_names, ? AS user_id FROM travel_plan WHERE id IS NOT NULL", "user_id,plan_id"));
        queries.put("travel_plan_info", new RequestSpec(
                "SELECT id AS info_id, parent_id, name, type, reservation, app_package_name, image, place_name, link, remark, ? AS user_id FROM travel_plan_info WHERE id IS NOT NULL AND parent_id IS NOT NULL", "user_id,info_id"));
        queries.put("travel_plan_event", new RequestSpec(
                "SELECT id AS event_id, info_id, parent_id, name, day, hour, reservation_status, reservation_date, image, remark, pending, type, completed, attr, ? AS user_id FROM travel_plan_event WHERE id IS NOT NULL AND parent_id IS NOT NULL", "user_id,event_id"));
        queries.put("travel_plan_day_place", new RequestSpec(
                "SELECT id AS day_place_id, parent_id, day, place_names, ? AS user_id FROM travel_plan_day_place WHERE id IS NOT NULL AND parent_id IS NOT NULL", "user_id,day_place_id"));
        // ========== 工作计划 ==========

        queries.put("work_groups", new RequestSpec(
                "SELECT id AS group_id, name, description, icon, color, start_date, end_date, status, sort_order, created_at, updated_at, parent_group_id, ? AS user_id FROM work_groups WHERE id IS NOT NULL", "user_id,group_id"));

        queries.put("work_stages", new RequestSpec(
                "SELECT id AS stage_id, name, description, status, sort_order, group_id, start_date, end_date, created_at, updated_at, ? AS user_id FROM work_stages WHERE id IS NOT NULL AND group_id IS NOT NULL", "user_id,stage_id"));

        queries.put("work_tasks", new RequestSpec(
                "SELECT id AS task_id, title, state, priority, description, group_id, stage_id, parent_id, due_date, started_at, completed_at, sort_order, is_favorite, created_at, updated_at, ? AS user_id FROM work_tasks WHERE id IS NOT NULL", "user_id,task_id"));

        queries.put("work_task_log", new RequestSpec("SELECT id AS log_id, task_id, type, field_name, old_value, new_value, content, created_at, ? AS user_id FROM work_task_log WHERE id IS NOT NULL AND task_id IS NOT NULL", "user_id,log_id"));

        queries.put("work_tags", new RequestSpec(
                "SELECT id AS tag_id, name, color, ? AS user_id FROM work_tags WHERE id IS NOT NULL", "user_id,tag_id"));

        // Has no id column, so the conflict columns are task_id and tag_id.
        queries.put("work_task_tags", new RequestSpec(
                "SELECT task_id, tag_id, ? AS user_id FROM work_task_tags WHERE task_id IS NOT NULL AND tag_id IS NOT NULL", "user_id,task_id,tag_id"));
        // ========== AI消息记录 ==========

        queries.put("ai_message", new RequestSpec(
                "SELECT id AS message_id, type, text, all_text, result_text, result_id, result_uri, finish, attr_1, attr_2, favorite, edited, edit_uri, create_time, finish_time, ? AS user_id FROM ai_message WHERE id IS NOT NULL",
                "user_id,message_id",
                toLongMap("finish", 0L, "favorite", 0L, "edited", 0L),
                Collections.<String, Double>emptyMap()));

        // 支持按日期范围筛选的表及其日期列
        dateColumns.put("countdown_day", "date");
        // Each value must be an output column of that table's query, because the filter is applied
        // to the query wrapped as a subquery. All five use the output name date.
        dateColumns.put("calendar_week", "date");
        dateColumns.put("bill_pay", "date");
        dateColumns.put("supplement_intake_log", "date");
        dateColumns.put("emotion_v2", "date");
    }


    // ========================= 处理CSV导出相关方法 =============================
    public static File exportCsv(Context context, String name, String sql, String[] selection) {
        // Writes the full result of sql, with selection bound to its ? placeholders, to name.csv
        // in the app-specific external files directory. FileWriter replaces any existing file of
        // that name. Returns the file, or null on an IOException.
        FileWriter writer = null;
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only IOException is caught. SQLite runtime errors from rawQuery propagate, and the
            // finally block still closes the cursor, the writer and the helper.
            cursor = db.rawQuery(sql, selection);
            File csvFile = new File(context.getExternalFilesDir(null), name + ".csv");
            writer = new FileWriter(csvFile);
            writeCsv(cursor, writer);
            return csvFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs after the cursor is closed, so the cursor is released before the database it
            // reads from.
            dbHelper.close();
        }
    }

    /**
     * 获取文件的URI
     *
     * @param context 上下文，用于获取FileProvider配置
     * @param file    需要获取URI的文件
     * @return 文件的URI，如果文件为null则返回null
     */
    public static Uri getFileUri(Context context, File file) {
        // Lets a null result from exportCsv pass straight through.
        if (file == null) {
            return null;
        }
        // The authority is the package name plus .provider and must match the FileProvider
        // declared in the manifest. FileProvider throws IllegalArgumentException for a file
        // outside its configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    // 将数据写入 CSV 文件
    public static void writeCsv(Cursor cursor, FileWriter writer) throws IOException {
        // 获取列名并写入 CSV 头部
        String[] columnNames = cursor.getColumnNames();
        // The header and the rows use the same escaping and \n line endings. The writer is left
        // open for the caller to close.
        StringBuilder header = new StringBuilder();
        for (int i = 0; i < columnNames.length; i++) {
            header.append(escapeCsv(columnNames[i]));
            if (i < columnNames.length - 1) {
                header.append(",");
            }
        }
        writer.write(header + "\n");
        // 读取每一行数据并转换为 CSV 格式
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // A NULL cell comes back as null and is written as an empty field, so it reads the
                // same as an empty string.
                String value = cursor.getString(i);
                row.append(escapeCsv(value));
                if (i < cursor.getColumnCount() - 1) {
                    row.append(",");
                }
            }
            writer.write(row + "\n");
        }
    }

    // 处理 CSV 特殊字符（如逗号、引号等）
    public static String escapeCsv(String value) {
        // Null becomes an empty field. Example: He said "hi", contains a quote and a comma. Its
        // quotes are doubled and the whole value is placed between quote strings, giving "He said
        // ""hi""," while plain abc is returned unchanged.
        if (value == null) return "";
        // 如果字段中包含逗号、引号、或换行符，则使用双引号将其包围
        if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
            // 对双引号进行转义（CSV要求双引号用两个双引号表示）
            value = value.replace("\"", "\"\"");
            // 用双引号将字段包围起来
            value = CommonHelper.concatThree("\"", value, "\"");
        }
        return value;
    }

    // ========================= 处理上传和同步相关方法 =============================

    /**
     * 根据表名分页查询并返回 JsonObject 列表
     * 支持日期范围过滤，如果提供了firstDate和lastDate且该表有日期列则进行时间范围筛选
     *
     * @param context    上下文
     * @param tableName  表名
     * @param userId     用户ID
     * @param offset     分页偏移量
     * @param firstDate  起始日期（可为null，为null时不进行时间筛选）
     * @param lastDate   结束日期（可为null，为null时不进行时间筛选）
     * @return 查询结果，每行一个 JsonObject；表名未知或用户ID为空时返回空列表
     */
    public static ArrayList<JsonObject> queryJsonPage(Context context, String tableName, String userId, int offset, String firstDate, String lastDate) {
        // An unknown table, or a null or empty userId, returns the empty list without opening the
        // database.
        ArrayList<JsonObject> jsonPage = new ArrayList<>();
        RequestSpec spec = queries.get(tableName);
        if (spec == null || userId == null || userId.isEmpty()) {
            return jsonPage;
        }
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor currentCursor;
            // Both dates must be non-empty to filter. A range is then applied only if the table is
            // in dateColumns, so other tables return unfiltered pages.
            boolean hasDateRange = firstDate != null && !firstDate.isEmpty() && lastDate != null && !lastDate.isEmpty();
            String dateColumn = hasDateRange ? dateColumns.get(tableName) : null;
            String sql = spec.name;
            if (dateColumn == null) {
                // A page holds at most 100 rows; for example, offset 200 yields result rows 201 to
                // 300. offset is an int concatenated into the SQL.
                String paginatedSql = sql + " LIMIT 100 OFFSET " + offset;
                cursor = db.rawQuery(paginatedSql, new String[]{userId});
            } else {
                // Wrapping the spec query as a subquery lets the filter use the aliased output
                // column. Binding order is userId for the inner ?, then firstDate and lastDate,
                // and both bounds are inclusive. Text values compare character by character, so
                // date strings must share one zero-padded format to order as expected.
                String paginatedSql = "SELECT * FROM (" + sql + ") WHERE "
                        + dateColumn + " >= ? AND "
                        + dateColumn + " <= ? LIMIT 100 OFFSET " + offset;
                cursor = db.rawQuery(paginatedSql, new String[]{userId, firstDate, lastDate});
            }
            currentCursor = cursor;
            while (currentCursor.moveToNext()) {
                JsonObject obj = new JsonObject();
                for (int i = 0; i < currentCursor.getColumnCount(); i++) {
                    String columnName = currentCursor.getColumnName(i);
                    // The storage type of each cell in the row picks the JSON type. Only text
                    // cells consult the spec's default maps, so an INTEGER cell is emitted as-is
                    // even when its column has a long default.
                    int type = currentCursor.getType(i);

                    switch (type) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            obj.addProperty(columnName, currentCursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            obj.addProperty(columnName, currentCursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            // user_id arrives here as text because it was bound as a string.
                            putTypedValue(obj, spec, columnName, currentCursor.getString(i));
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            // SQL NULL becomes an explicit JSON null, not a missing property.
                            obj.add(columnName, JsonNull.INSTANCE);
                            break;
                        default:
                            // The only remaining cursor type is BLOB, which is read through
                            // getString.
                            obj.addProperty(columnName, currentCursor.getString(i));
                            break;
                    }
                }
                jsonPage.add(obj);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // There is no catch here, so query errors reach the caller after the cursor and helper
            // are closed. countRows differs and returns 0 instead.
            dbHelper.close();
        }
        return jsonPage;
    }

    /**
     * 返回符合条件的数据条数，不解析数据内容。
     * 与queryJsonPage逻辑一致，但只返回符合条件的记录数。
     *
     * @param context   上下文
     * @param tableName 表名
     * @param userId    用户ID
     * @param firstDate 起始日期
     * @param lastDate  结束日期
     * @return 符合条件的数据条数
     */
    public static int countRows(Context context, String tableName, String userId, String firstDate, String lastDate) {
        // Unlike queryJsonPage, a null userId does not stop the query; it is bound as an empty
        // string. Since the ? only feeds the output column, the count is the same either way.
        RequestSpec spec = queries.get(tableName);
        if (spec == null) {
            return 0;
        }
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        Cursor cursor = null;
        try {
            // 与 queryJsonPage 一致：仅传入时间范围才加时间过滤
            boolean hasDateRange = firstDate != null && !firstDate.isEmpty() && lastDate != null && !lastDate.isEmpty();
            String dateColumn = hasDateRange ? dateColumns.get(tableName) : null;
            String sql = spec.name;
            if (dateColumn == null) {
                // There is no LIMIT, so this counts every row that the query, plus the date range
                // if any, yields across all pages. Example: 250 rows need pages at offsets 0, 100
                // and 200.
                String countQuery = "SELECT COUNT(*) FROM (" + sql + ")";
                cursor = dbHelper.getReadableDatabase().rawQuery(countQuery,
                        new String[]{userId != null ? userId : ""});
            } else {
                String countQuery = "SELECT COUNT(*) FROM (" + sql + ") WHERE "
                        + dateColumn + " >= ? AND " + dateColumn + " <= ?";
                cursor = dbHelper.getReadableDatabase().rawQuery(countQuery,
                        new String[]{userId != null ? userId : "", firstDate, lastDate});
            }
            // COUNT(*) returns one row. Both the false branch and the catch report 0, so a failure
            // looks the same as an empty table.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) cursor.close();
            dbHelper.close();
        }
    }

    // 解析表的上传 SQL，得到表名、导出列、源列、是否含自增主键及冲突键对应的源列
    public static ChatState parseSelectSpec(String tableName) {
        // Returns null for an unknown table, while an unparseable statement throws
        // IllegalStateException instead.
        RequestSpec spec = queries.get(tableName);
        if (spec == null) {
            return null;
        }
        String sql = spec.name;
        // The SQL is uppercased only to locate keywords. Substrings are cut from the original sql,
        // so alias and column case is kept. The first " FROM " is used, so no select item may
        // contain that word surrounded by spaces.
        String upperSql = sql.toUpperCase(Locale.US);
        int fromIndex = upperSql.indexOf(" FROM ");
        if (!upperSql.startsWith("SELECT ") || fromIndex < 0) {
            throw new IllegalStateException("无法解析 " + tableName + " 的上传 SQL: " + sql);
        }

        String selectList = sql.substring("SELECT ".length(), fromIndex).trim();
        String[] fromParts = sql.substring(fromIndex + " FROM ".length()).trim().split("\\s+");
        String table = fromParts[0];

        ArrayList<String> exportColumns = new ArrayList<>();
        ArrayList<String> sourceColumns = new ArrayList<>();
        ArrayList<String> selectedItems = new ArrayList<>();
        // Splits on commas at parenthesis depth 0 only, so CAST(NULLIF(x, '') AS INTEGER) AS x
        // stays one item. Commas inside quoted text are not tracked.
        int depth = 0;
        int start = 0;
        for (int i = 0; i < selectList.length(); i++) {
            char ch = selectList.charAt(i);
            if (ch == '(') {
                depth++;
            } else if (ch == ')') {
                depth--;
            } else if (ch == ',' && depth == 0) {
                selectedItems.add(selectList.substring(start, i));
                start = i + 1;
            }
        }
        selectedItems.add(selectList.substring(start));

        for (String item : selectedItems) {
            String selected = item.trim();
            // The "? AS user_id" item is skipped, so user_id never appears in the export or source
            // lists.
            if (selected.isEmpty() || selected.startsWith("?")) {
                continue;
            }
            // A trailing AS alias wins. A CAST's inner AS INTEGER is not at the end, so
            // CAST(NULLIF(value, '') AS INTEGER) AS value exports as value. A bare word exports
            // under its own name.
            Matcher expressionAlias = Pattern.compile("(?i)\\s+AS\\s+(\\w+)$").matcher(selected);
            String exportColumn;
            if (expressionAlias.find()) {
                exportColumn = expressionAlias.group(1);
            } else if (selected.matches("\\w+")) {
                exportColumn = selected;
            } else {
                exportColumn = null;
            }

            Matcher nullifSource = Pattern.compile("(?i)NULLIF\\(\\s*(\\w+)").matcher(selected);
            Matcher coalesceSource = Pattern.compile("(?i)COALESCE\\(\\s*(\\w+)").matcher(selected);
            String sourceColumn;
            if (nullifSource.find()) {
                sourceColumn = nullifSource.group(1);
            } else if (coalesceSource.find()) {
                sourceColumn = coalesceSource.group(1);
            } else {
                Matcher plainColumn = Pattern.compile("^(\\w+)(\\s+AS\\s+\\w+)?$").matcher(selected);
                sourceColumn = plainColumn.matches() ? plainColumn.group(1) : null;
            }

            // Any other expression shape throws rather than adding half a pair, which keeps the
            // export and source lists index-aligned.
            if (exportColumn == null || sourceColumn == null) {
                throw new IllegalStateException("无法解析 " + tableName + " 的上传列: " + selected);
            }
            exportColumns.add(exportColumn);
            sourceColumns.add(sourceColumn);
        }

        boolean isAppend = sourceColumns.contains("id") || sourceColumns.contains("rowid");
        ArrayList<String> conflictColumns = new ArrayList<>();
        if (!isAppend && spec.value != null) {
            // Each key is an export alias mapped to its source through the aligned lists, e.g.
            // calendar_role's role_name resolves to name. A key missing from the select list
            // throws.
            for (String conflictColumn : spec.value.split(",")) {
                if ("user_id".equals(conflictColumn)) {
                    continue;
                }
                int columnIndex = exportColumns.indexOf(conflictColumn);
                String sourceColumn = columnIndex >= 0 ? sourceColumns.get(columnIndex) : null;
                if (sourceColumn == null) {
                    throw new IllegalStateException("无法解析 " + tableName + " 的冲突键: " + conflictColumn);
                }
                conflictColumns.add(sourceColumn);
            }
        }
        // A non-append table with a null conflict spec, such as blogger_visit_log, gets an empty
        // conflict list.
        return new ChatState(table, exportColumns, sourceColumns, isAppend, conflictColumns);
    }

    /**
     * A column in the long map is handled before the double map is checked. Columns in neither map
     * are emitted as the raw string.
     */
    public static void putTypedValue(JsonObject out, RequestSpec spec, String columnName, String value) {
        if (spec.headers.containsKey(columnName)) {
            Long intValue = null;
            if (value != null && !value.trim().isEmpty()) {
                String text = value.trim();
                try {
                    // Integral text parses directly. Failing that, a double with no fractional
                    // part is accepted, e.g. "3.0" gives 3. "3.5", "abc" or blank text falls back
                    // to the default, such as -1 for expiration_time in goods_v2.
                    intValue = Long.parseLong(text);
                } catch (NumberFormatException ignored) {
                    try {
                        double number = Double.parseDouble(text);
                        if (!Double.isNaN(number)
                                && !Double.isInfinite(number)
                                && number == Math.rint(number)) {
                            // Java's double-to-long narrowing clamps, so an integral value beyond
                            // long range, such as 1e30, becomes Long.MAX_VALUE.
                            intValue = (long) number;
                        }
                    } catch (NumberFormatException ignored2) {
                    }
                }
            }
            // A key present with a null value defaults to 0.
            long defaultValue = spec.headers.get(columnName) != null ? spec.headers.get(columnName) : 0L;
            out.addProperty(columnName, intValue != null ? intValue : defaultValue);
            return;
        }

        if (spec.query.containsKey(columnName)) {
            Double doubleValue = null;
            if (value != null && !value.trim().isEmpty()) {
                try {
                    double number = Double.parseDouble(value.trim());
                    // Double.parseDouble accepts "NaN" and "Infinity", but they are rejected here.
                    // Such text yields the default, e.g. 0.0 for price in goods_v2.
                    if (!Double.isNaN(number) && !Double.isInfinite(number)) {
                        doubleValue = number;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
            double defaultValue = spec.query.get(columnName) != null ? spec.query.get(columnName) : 0d;
            out.addProperty(columnName, doubleValue != null ? doubleValue : defaultValue);
            return;
        }

        // Gson stores a null String as JSON null.
        out.addProperty(columnName, value);
    }

    /**
     * 辅助方法：构建 long 类型字段的默认值映射
     */
    public static HashMap<String, Long> toLongMap(Object... kv) {
        // Arguments alternate name and value, and an odd trailing name is dropped. Values must be
        // Long literals such as -1L, since an Integer fails the cast with ClassCastException.
        HashMap<String, Long> map = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put((String) kv[i], (Long) kv[i + 1]);
        }
        return map;
    }

    /**
     * 辅助方法：构建 double 类型字段的默认值映射
     */
    public static HashMap<String, Double> toDoubleMap(Object... kv) {
        // Same pairing as toLongMap. Values must be Double literals such as 0.0, since an Integer
        // such as 0 fails the cast with ClassCastException.
        HashMap<String, Double> map = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put((String) kv[i], (Double) kv[i + 1]);
        }
        return map;
    }
}
